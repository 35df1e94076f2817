package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;
import java.util.Map;

public class CSNewGenPrintUtil {

    /**
     * mContext is read for the device id, number formatting, the price helpers, the QR helper and
     * the branding string resource. It must be set before printSaleOrder runs.
     */
    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Nothing in the shown code puts entries into this map. Every setting read in printSaleOrder
     * comes from whatever the map holds when the thread runs, and otherwise from the default each
     * getter is given.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();//保留此句代码
    /**
     * This field is shared by every call on this instance. Two printSaleOrder calls running at
     * once both write to it from their own threads.
     */
    int ret = -1;//定义一个变量用来存储各类接口返回值

    /**
     * Returns at once. The receipt is built and printed on a new thread, so the caller gets no
     * result and no error. The settings, column widths, company, store and customer are read once
     * per call, before the copy loop starts.
     */
    public void printSaleOrder(SaleOrder saleOrder){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Check Receipt settings are enabled/disabled
                Boolean isPrintHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                // Neither the print theme nor the paper size below feeds into the layout. Column
                // widths come from SettingService.getPrintingSize() instead.
                String printTheme = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_THEME","EN");
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddr = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean isPrintCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean isPrintStoreAddr = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean isPrintStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean isPrintStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean isPrintPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean isPrintShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                // The minimum-rows value is fetched but not kept, so it has no effect on the
                // layout.
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesman = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean isPrintHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean isPrintOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean isPrintTCAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean isPrintMOP = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");

                Boolean isEnableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean isEnableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean isEnableCompositeScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String saoCaption = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_ORDER_HEADER","SALE ORDER");
                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpence = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean isPrintQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean isPrintUPIQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_UPI_QR_CODE");
                Boolean isHideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");

                // Column widths are counted in characters, not printer dots. Each header and item
                // row must add up to the DOTS_PER_LINE value for its size: 48 for 80 mm, 64 for
                // 110 mm and 32 for 58 mm. The header widths must equal the column widths, so that
                // labels sit over their values.
                int DOTS_PER_LINE_80 = 48;
                int LEFT_ALIGN_NAME_80 = 36;
                int LEFT_ALIGN_ITEM_HEADER_80 = 19;
                int LEFT_ALIGN_TAX_PER_HEADER_80 = 5;
                int RIGHT_ALIGN_QTY_HEADER_80 = 8;
                int RIGHT_ALIGN_PRICE_HEADER_80 = 8;
                int RIGHT_ALIGN_AMOUNT_HEADER_80 = 8;
                int LEFT_ALIGN_ITEM_COL_80 = 19;
                int LEFT_ALIGN_TAX_PER_COL_80 = 5;
                int RIGHT_ALIGN_QTY_COL_80 = 8;
                int RIGHT_ALIGN_PRICE_COL_80 = 8;
                int RIGHT_ALIGN_AMOUNT_COL_80 = 8;
                // The total row also fills the line: 27+5+16 = 48. The 110 mm set gives 36+8+20 =
                // 64, and the 58 mm set gives 10+6+16 = 32.
                int LEFT_ALIGN_TOTAL_80 = 27;
                int RIGHT_ALIGN_TOTAL_QTY_80 = 5;
                int RIGHT_ALIGN_TOTAL_NET_AMT_80 = 16;
                int RIGHT_ALIGN_SUMMARY_80 = 32;

                int DOTS_PER_LINE_110 = 64;
                int LEFT_ALIGN_NAME_110 = 56;
                int LEFT_ALIGN_ITEM_HEADER_110 = 26;
                int RIGHT_ALIGN_QTY_HEADER_110 = 10;
                int RIGHT_ALIGN_TAX_PER_HEADER_110 = 8;
                int RIGHT_ALIGN_PRICE_HEADER_110 = 10;
                int RIGHT_ALIGN_AMOUNT_HEADER_110 = 10;
                int LEFT_ALIGN_ITEM_COL_110 = 26;
                int RIGHT_ALIGN_QTY_COL_110 = 10;
                int RIGHT_ALIGN_TAX_PER_COL_110 = 8;
                int RIGHT_ALIGN_PRICE_COL_110 = 10;
                int RIGHT_ALIGN_AMOUNT_COL_110 = 10;
                int LEFT_ALIGN_TOTAL_110 = 36;
                int RIGHT_ALIGN_TOTAL_QTY_110 = 8;
                int RIGHT_ALIGN_TOTAL_NET_AMT_110 = 20;
                int RIGHT_ALIGN_SUMMARY_110 = 20;

                int DOTS_PER_LINE_58 = 32;
                int LEFT_ALIGN_NAME_58 = 24;
                int LEFT_ALIGN_ITEM_HEADER_58 = 5;
                int RIGHT_ALIGN_QTY_HEADER_58 = 6;
                int RIGHT_ALIGN_TAX_PER_HEADER_58 = 5;
                int RIGHT_ALIGN_PRICE_HEADER_58 = 8;
                int RIGHT_ALIGN_AMOUNT_HEADER_58 = 8;
                int LEFT_ALIGN_ITEM_COL_58 = 5;
                int RIGHT_ALIGN_QTY_COL_58 = 6;
                int RIGHT_ALIGN_TAX_PER_COL_58 = 5;
                int RIGHT_ALIGN_PRICE_COL_58 = 8;
                int RIGHT_ALIGN_AMOUNT_COL_58 = 8;
                int LEFT_ALIGN_TOTAL_58 = 10;
                int RIGHT_ALIGN_TOTAL_QTY_58 = 6;
                int RIGHT_ALIGN_TOTAL_NET_AMT_58 = 16;
                int RIGHT_ALIGN_SUMMARY_58 = 16;


                // StringAlign modes: 0 = left, 1 = center, 2 = right
                StringAlign CENTER_ALIGN_FULL;
                StringAlign LEFT_ALIGN_FULL;
                StringAlign LEFT_ALIGN_NAME;
                StringAlign RIGHT_ALIGN_FULL;
                StringAlign LEFT_ALIGN_HALF;
                StringAlign RIGHT_ALIGN_HALF;
                StringAlign LEFT_ALIGN_ITEM_HEADER;
                StringAlign LEFT_ALIGN_TAX_PER_HEADER;
                StringAlign RIGHT_ALIGN_QTY_HEADER;
                StringAlign RIGHT_ALIGN_PRICE_HEADER;
                StringAlign RIGHT_ALIGN_AMOUNT_HEADER;
                StringAlign LEFT_ALIGN_ITEM_COL;
                StringAlign LEFT_ALIGN_TAX_PER_COL;
                StringAlign RIGHT_ALIGN_QTY_COL;
                StringAlign RIGHT_ALIGN_PRICE_COL;
                StringAlign RIGHT_ALIGN_AMOUNT_COL;
                StringAlign LEFT_ALIGN_TOTAL;
                StringAlign RIGHT_ALIGN_TOTAL_QTY;
                StringAlign RIGHT_ALIGN_TOTAL_NET_AMT;
                StringAlign LEFT_ALIGN_SUMMARY;

                // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the
                // 58 mm layout.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    CENTER_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_80,1);
                    LEFT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_80,0);
                    // The name formatter uses mode 1, like CENTER_ALIGN_FULL, but over a narrower
                    // width than the full line: 36 of 48 characters here.
                    LEFT_ALIGN_NAME = new StringAlign(LEFT_ALIGN_NAME_80,1);
                    RIGHT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_80,2);
                    // The half-width formatters split one line between two fields, 24 and 24
                    // characters on 80 mm. The order number and date are printed side by side with
                    // them.
                    LEFT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_80/2,0);
                    RIGHT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_80/2,2);
                    LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_80,0);
                    LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(LEFT_ALIGN_TAX_PER_HEADER_80,1);
                    RIGHT_ALIGN_QTY_HEADER = new StringAlign(RIGHT_ALIGN_QTY_HEADER_80,1);
                    RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_80,2);
                    RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_80,2);
                    LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_80,0);
                    LEFT_ALIGN_TAX_PER_COL = new StringAlign(LEFT_ALIGN_TAX_PER_COL_80,1);
                    RIGHT_ALIGN_QTY_COL = new StringAlign(RIGHT_ALIGN_QTY_COL_80,1);
                    RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_80,2);
                    RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_80,2);
                    LEFT_ALIGN_TOTAL = new StringAlign(LEFT_ALIGN_TOTAL_80,0);
                    RIGHT_ALIGN_TOTAL_QTY = new StringAlign(RIGHT_ALIGN_TOTAL_QTY_80,1);
                    RIGHT_ALIGN_TOTAL_NET_AMT = new StringAlign(RIGHT_ALIGN_TOTAL_NET_AMT_80,2);
                    LEFT_ALIGN_SUMMARY = new StringAlign(RIGHT_ALIGN_SUMMARY_80,0);

                    // The composite scheme drops the tax column and gives its width to the other
                    // columns, so a row still fills 48 characters. Without the scheme: 19+5+8+8+8
                    // = 48. With it: 20+0+8+10+10 = 48. Change these offsets together, or rows
                    // will wrap or fall short.
                    if(isEnableCompositeScheme) {
                        LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_80+1,0);
                        LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(LEFT_ALIGN_TAX_PER_HEADER_80-5,1);
                        RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_80+2,2);
                        RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_80+2,2);
                        LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_80+1,0);
                        LEFT_ALIGN_TAX_PER_COL = new StringAlign(LEFT_ALIGN_TAX_PER_COL_80-5,1);
                        RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_80+2,2);
                        RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_80+2,2);
                    }
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    CENTER_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_110,1);
                    LEFT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_110,0);
                    LEFT_ALIGN_NAME = new StringAlign(LEFT_ALIGN_NAME_110,1);
                    RIGHT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_110,2);
                    LEFT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_110/2,0);
                    RIGHT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_110/2,2);
                    LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_110,0);
                    LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(RIGHT_ALIGN_TAX_PER_HEADER_110,1);
                    RIGHT_ALIGN_QTY_HEADER = new StringAlign(RIGHT_ALIGN_QTY_HEADER_110,1);
                    RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_110,2);
                    RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_110,2);
                    LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_110,0);
                    LEFT_ALIGN_TAX_PER_COL = new StringAlign(RIGHT_ALIGN_TAX_PER_COL_110,1);
                    RIGHT_ALIGN_QTY_COL = new StringAlign(RIGHT_ALIGN_QTY_COL_110,1);
                    RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_110,2);
                    RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_110,2);
                    LEFT_ALIGN_TOTAL = new StringAlign(LEFT_ALIGN_TOTAL_110,0);
                    RIGHT_ALIGN_TOTAL_QTY = new StringAlign(RIGHT_ALIGN_TOTAL_QTY_110,1);
                    RIGHT_ALIGN_TOTAL_NET_AMT = new StringAlign(RIGHT_ALIGN_TOTAL_NET_AMT_110,2);
                    LEFT_ALIGN_SUMMARY = new StringAlign(RIGHT_ALIGN_SUMMARY_110,0);

                    // The 110 mm layout has the same composite rule: the 8-wide tax column becomes
                    // 0 and the item column grows by 8. Without the scheme: 26+8+10+10+10 = 64.
                    // With it: 34+0+10+10+10 = 64.
                    if(isEnableCompositeScheme) {
                        LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_110+8,0);
                        LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(RIGHT_ALIGN_TAX_PER_HEADER_110-8,1);
                        RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_110,2);
                        RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_110,2);
                        LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_110+8,0);
                        LEFT_ALIGN_TAX_PER_COL = new StringAlign(RIGHT_ALIGN_TAX_PER_COL_110-8,1);
                        RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_110,2);
                        RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_110,2);
                    }
                }else{
                    CENTER_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_58,1);
                    LEFT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_58,0);
                    LEFT_ALIGN_NAME = new StringAlign(LEFT_ALIGN_NAME_58,1);
                    RIGHT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_58,2);
                    LEFT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_58/2,0);
                    RIGHT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_58/2,2);
                    LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_58,0);
                    LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(RIGHT_ALIGN_TAX_PER_HEADER_58,1);
                    RIGHT_ALIGN_QTY_HEADER = new StringAlign(RIGHT_ALIGN_QTY_HEADER_58,1);
                    RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_58,2);
                    RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_58,2);
                    LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_58,0);
                    LEFT_ALIGN_TAX_PER_COL = new StringAlign(RIGHT_ALIGN_TAX_PER_COL_58,1);
                    RIGHT_ALIGN_QTY_COL = new StringAlign(RIGHT_ALIGN_QTY_COL_58,1);
                    RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_58,2);
                    RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_58,2);
                    LEFT_ALIGN_TOTAL = new StringAlign(LEFT_ALIGN_TOTAL_58,0);
                    RIGHT_ALIGN_TOTAL_QTY = new StringAlign(RIGHT_ALIGN_TOTAL_QTY_58,1);
                    RIGHT_ALIGN_TOTAL_NET_AMT = new StringAlign(RIGHT_ALIGN_TOTAL_NET_AMT_58,2);
                    LEFT_ALIGN_SUMMARY = new StringAlign(RIGHT_ALIGN_SUMMARY_58,0);

                    // The 58 mm composite layout: item goes 5 to 8, tax goes 5 to 0, and price and
                    // amount go 8 to 9 each. The row stays at 8+6+9+9 = 32.
                    if(isEnableCompositeScheme) {
                        LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_58+3,0);
                        LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(RIGHT_ALIGN_TAX_PER_HEADER_58-5,1);
                        RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_58+1,2);
                        RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_58+1,2);
                        LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_58+3,0);
                        LEFT_ALIGN_TAX_PER_COL = new StringAlign(RIGHT_ALIGN_TAX_PER_COL_58-5,1);
                        RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_58+1,2);
                        RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_58+1,2);
                    }
                }


                // Print Start
                ret = posApiHelper.PrintInit(2, 24, 24, 0);//初始化，请勿删除

                Customer customer = null;
                Double partyBalance = 0.0;
                // Both the customer and the party balance are looked up only when the order has a
                // non-empty customer uid. The balance stays 0.0 when there is no customer or no
                // ledger entry.
                if(saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }
                String companyName = "";
                String companyBrandPhone = null;
                String companyBrandEmail = null;
                String companyAddrLine1 = null;
                String companyAddrLine2 = null;
                String companyCity = null;
                String companyPinCode = null;
                String companyState = null;
                String companyGSTNumber = null;
                String companyLogo = null;

                String companyBankName = "";
                String companyBankAccNo = "";
                String companyBankIfsc = "";

                String taxRegLabelGlobal = "";
                String taxLabelGlobal = "";

                String storeName = null;
                String storeAddrLine1 = null;
                String storeAddrLine2 = null;
                String storeCity = null;
                String storePinCode = null;
                String storeState = null;
                String storeGSTNumber = null;
                String storePhone = null;
                String storeEmail = null;

                String storeBankName = "";
                String storeBankAccNo = "";
                String storeBankIfsc = "";

                // These defaults remain when the device, store or company lookup finds nothing.
                // The company fields then stay null, or "" for the name, bank and tax labels, and
                // only non-empty parts are printed.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                // The lookup chain runs from this device's id to its store to the store's company.
                // Store fields are filled even when the company is not found.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            companyName = company.getName();
                            companyBrandPhone = company.getBrandPhone();
                            companyBrandEmail = company.getBrandEmail();
                            companyAddrLine1 = company.getAddressLine1();
                            companyAddrLine2 = company.getAddressLine2();
                            companyCity = company.getCity();
                            companyPinCode = company.getPinCode();
                            companyState = company.getState();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyLogo = company.getLogo();

                            // Bank fields and tax labels are turned from null into "", so the text
                            // built from them never contains "null".
                            companyBankName = company.getBankName()==null?"":company.getBankName();
                            companyBankAccNo = company.getBankAccNo()==null?"":company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC()==null?"":company.getBankIFSC();
                            taxRegLabelGlobal = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                            taxLabelGlobal = company.getTaxLabel()==null?"":company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        storeName = store.getName();
                        storeAddrLine1 = store.getAddressLine1();
                        storeAddrLine2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storePinCode = store.getPinCode();
                        storeState = store.getState();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();

                        storeBankName = store.getBankName()==null?"":store.getBankName();
                        storeBankAccNo = store.getBankAccNo()==null?"":store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC()==null?"":store.getBankIFSC();
                    }
                }


                // Any exception in the loop is caught and dropped, so printing simply stops
                // partway with no message. That covers a null tax type, quantity, mode of payment
                // or product, and a null mContext.
                try{
                    // An empty string formatted with "-" as the second argument is the rule line
                    // used throughout. It is built once with the full-width centre formatter, so
                    // its width follows the paper size.
                    String DOTTED_LINE = CENTER_ALIGN_FULL.format("","-");
                    int noOfPrint = SettingService.getNoOfPrint();
                    Integer itemTableInclusive = SettingService.isItemTableInclusive();
                    // Each copy rebuilds and prints the whole receipt as its own job. With
                    // noOfPrint at 0 or below, the loop body never runs and nothing is printed
                    // after PrintInit.
                    for (int i = 0; i< noOfPrint; i++) {
                        // When the logo string has no comma, indexOf gives -1, so the substring
                        // starts at 0 and the whole string is decoded.
                        if (companyLogo != null && !companyLogo.isEmpty() && isPrintCompanyLogo) {
                            // Logo is stored as a data URI; decode the part after the comma
                            byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                            // BitmapFactory returns null when the bytes do not form an image it
                            // can decode.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posApiHelper.PrintSetAlign(1);
                            posApiHelper.PrintBmp(bitmap);
                        }

                        // A non-zero result here returns from run() and ends every remaining copy
                        // as well as this one. Lines already buffered for this copy are never
                        // started, because PrintStart below is skipped.
                        posApiHelper.PrintSetAlign(0);
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                        if (ret != 0) {
                            return;
                        }

                        if(companyName != null && !companyName.isEmpty() && isPrintCompanyName) {
                            posApiHelper.PrintStr(LEFT_ALIGN_NAME.format(companyName,null));
                        }
                        // Return to the 24x24 body font after the name line. The store name below
                        // is printed in this size.
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                        if (ret != 0) {
                            return;
                        }

                        if(storeName != null && !storeName.isEmpty() && isPrintStoreName) {
                            posApiHelper.PrintStr(LEFT_ALIGN_NAME.format(storeName,null));
                        }

                        // Company and store details are alternatives: when both flags are on, only
                        // the company's are printed. The same rule applies to contact, email, tax
                        // number and bank details below.
                        if(isPrintCompanyAddr){
                            if(companyAddrLine1 != null && !companyAddrLine1.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(companyAddrLine1,null));
                            }

                            if(companyAddrLine2 != null && !companyAddrLine2.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(companyAddrLine2,null));
                            }

                            if(companyCity != null && !companyCity.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(companyCity,null));
                            }

                            if(companyState != null && !companyState.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(companyState,null));
                            }

                            if(companyPinCode != null && !companyPinCode.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(companyPinCode,null));
                            }

                        }else if(isPrintStoreAddr){
                            if(storeAddrLine1 != null && !storeAddrLine1.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(storeAddrLine1,null));
                            }

                            if(storeAddrLine2 != null && !storeAddrLine2.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(storeAddrLine2,null));
                            }

                            if(storeCity != null && !storeCity.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(storeCity,null));
                            }

                            if(storeState != null && !storeState.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(storeState,null));
                            }

                            if(storePinCode != null && !storePinCode.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(storePinCode,null));
                            }
                        }

                        if(isPrintCompanyContact){
                            if(companyBrandPhone != null && !companyBrandPhone.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(companyBrandPhone,null));
                            }
                        }else if(isPrintStoreContact){
                            if(storePhone != null && !storePhone.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(storePhone,null));
                            }
                        }
                        if(isPrintCompanyEmail){
                            if(companyBrandEmail != null && !companyBrandEmail.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(companyBrandEmail,null));
                            }
                        }else if(isPrintStoreEmail){
                             if(storeEmail != null && !storeEmail.isEmpty()) {
                                posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(storeEmail,null));
                            }
                        }

                        // The registration label follows the tax type: "GSTIN" for GST, the
                        // company's label for GST_GLOBAL, and "TRN" for anything else. With the
                        // flag on but no number stored, the label still prints with an empty
                        // value.
                        String msgGSTNumber = "";
                        if(taxType.equals(TaxType.GST)){
                            if(isPrintCompanyGSTIN) {
                                msgGSTNumber = "GSTIN : "+(companyGSTNumber==null?"":companyGSTNumber);
                            }else if(isPrintStoreGSTIN) {
                                msgGSTNumber = "GSTIN : "+(storeGSTNumber==null?"":storeGSTNumber);
                            }
                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            if(isPrintCompanyGSTIN) {
                                msgGSTNumber = taxRegLabelGlobal+" : "+(companyGSTNumber==null?"":companyGSTNumber);
                            }else if(isPrintStoreGSTIN) {
                                msgGSTNumber = taxRegLabelGlobal+" : "+(storeGSTNumber==null?"":storeGSTNumber);
                            }
                        }else{
                            if(isPrintCompanyGSTIN) {
                                msgGSTNumber = "TRN : "+(companyGSTNumber==null?"":companyGSTNumber);
                            }else if(isPrintStoreGSTIN) {
                                msgGSTNumber = "TRN : "+(storeGSTNumber==null?"":storeGSTNumber);
                            }
                        }
                        if(msgGSTNumber != null && !msgGSTNumber.isEmpty()) {
                            msgGSTNumber = CENTER_ALIGN_FULL.format(msgGSTNumber,null);
                            posApiHelper.PrintStr(msgGSTNumber);
                        }

                        posApiHelper.PrintStr("\n");

                        posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(saoCaption,null));

                        // The prefix and number are joined with no separator, and either one may
                        // be missing. The date is converted from the stored
                        // "yyyy-MM-dd'T'HH:mm:ss" form to "dd-MM-yyyy".
                        String billNo = LEFT_ALIGN_HALF.format("Order.No:"+(saleOrder.getSaoNoPrefix()==null?"":saleOrder.getSaoNoPrefix())+(saleOrder.getSaoNumber()==null?"":saleOrder.getSaoNumber()),null);
                        String date = RIGHT_ALIGN_HALF.format("Date:"+ GeneralMethods.convertDateFormat(saleOrder.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy"),null);
                        billNo = billNo + date;
                        posApiHelper.PrintStr(billNo);

                        // The customer line always prints. With no customer uid, or none found, it
                        // reads "Customer: " with no name.
                        String customerName = "Customer: ";
                        String customerAddress = "";
                        String customerPhone = "";
                        String customerGST = "";
                        if(customer != null){
                            customerName = customerName+customer.getCusName();

                            customerAddress = customerAddress+(customer.getCusAddressLine1()==null || customer.getCusAddressLine1().isEmpty()?"":customer.getCusAddressLine1()+", ");
                            customerAddress = customerAddress+(customer.getCusAddressLine2()==null || customer.getCusAddressLine2().isEmpty()?"":customer.getCusAddressLine2()+", ");
                            customerAddress = customerAddress+(customer.getCusCity()==null || customer.getCusCity().isEmpty()?"":customer.getCusCity()+", ");
                            customerAddress = customerAddress+(customer.getCusPinCode()==null || customer.getCusPinCode().isEmpty()?" ":customer.getCusPinCode()+", ");
                            customerAddress = customerAddress+(customer.getCusLandmark()==null || customer.getCusLandmark().isEmpty()?"":customer.getCusLandmark()+", ");

                            // Once a customer is found, the phone and tax-registration strings
                            // always hold at least their label. So they print even when the number
                            // is empty, and the GST line depends only on isPrintPartyGSTIN.
                            customerPhone = "Ph: "+(customer.getCusPhone()==null || customer.getCusPhone().isEmpty()?"":customer.getCusPhone());

                            customerGST = (taxType.equals(TaxType.GST))?"GSTIN: ":((taxType.equals(TaxType.GST_GLOBAL))?taxRegLabelGlobal+" : ":"TRN : ");
                            customerGST = customerGST+(customer.getCusTaxRegNo()==null || customer.getCusTaxRegNo().isEmpty()?"":customer.getCusTaxRegNo());
                        }
                        customerName = LEFT_ALIGN_FULL.format(customerName, null);
                        posApiHelper.PrintStr(customerName);
                        if(customerAddress != null && !customerAddress.isEmpty()) {
                            customerAddress = LEFT_ALIGN_FULL.format(customerAddress, null);
                            posApiHelper.PrintStr(customerAddress);
                        }

                        if(customerPhone != null && !customerPhone.isEmpty()) {
                            customerPhone = LEFT_ALIGN_FULL.format(customerPhone,null);
                            posApiHelper.PrintStr(customerPhone);
                        }

                        if(customerGST != null && !customerGST.isEmpty() && isPrintPartyGSTIN) {
                            customerGST = LEFT_ALIGN_FULL.format(customerGST,null);
                            posApiHelper.PrintStr(customerGST);
                        }

                        // The font is set again before the item table, so the table always prints
                        // in 24x24 whatever happened above.
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                        if (ret != 0) {
                            return;
                        }
                        // Each rule line is printed at gray level 5, and level 4 is restored for
                        // the text that follows. Every dotted line below uses the same pair of
                        // calls.
                        posApiHelper.PrintSetGray(5);

                        posApiHelper.PrintStr(DOTTED_LINE);

                        posApiHelper.PrintSetGray(4);

                        String itemHeader = "";
                        if(isEnableCompositeScheme){
                            itemHeader = LEFT_ALIGN_ITEM_HEADER.format("ITEM", null)
                                        +RIGHT_ALIGN_QTY_HEADER.format("QTY", null)
                                        +RIGHT_ALIGN_PRICE_HEADER.format("PRICE", null)
                                        +RIGHT_ALIGN_AMOUNT_HEADER.format("AMOUNT", null);
                        }else{
                            // The tax column title follows the tax type: "GST", the company's
                            // label for GST_GLOBAL, or "VAT" for anything else.
                            String taxTitle = (taxType.equals(TaxType.GST))?"GST":((taxType.equals(TaxType.GST_GLOBAL))?taxLabelGlobal:"VAT");
                            itemHeader = LEFT_ALIGN_ITEM_HEADER.format("ITEM", null)
                                        +LEFT_ALIGN_TAX_PER_HEADER.format(taxTitle,null)
                                        +RIGHT_ALIGN_QTY_HEADER.format("QTY", null)
                                        +RIGHT_ALIGN_PRICE_HEADER.format("PRICE", null)
                                        +RIGHT_ALIGN_AMOUNT_HEADER.format("AMOUNT", null);
                        }
                        posApiHelper.PrintStr(itemHeader);

                        posApiHelper.PrintSetGray(5);

                        posApiHelper.PrintStr(DOTTED_LINE);

                        posApiHelper.PrintSetGray(4);

                        Double qty = 0.0;
                        // Net amount per tax percentage, for the tax summary
                        HashMap<Double,Double> taxSummaryMap=new HashMap<>();
                        for(SaleOrderLineItem saleOrderLineItem : saleOrder.getSaleOrderLineItems()){
                            Product product = productService.findByUid(saleOrderLineItem.getSolItemUid());

                            Double rate = saleOrderLineItem.getSolRate()==null?0.0:saleOrderLineItem.getSolRate();
                            Double discountPer = saleOrderLineItem.getSolDiscountPer()==null?0.0:saleOrderLineItem.getSolDiscountPer();
                            Double taxPer = saleOrderLineItem.getSolTaxPer()==null?0.0:saleOrderLineItem.getSolTaxPer();
                            Double KFCessPer = saleOrderLineItem.getSolKFCessPer()==null?0.0:saleOrderLineItem.getSolKFCessPer();
                            Double cessPer = saleOrderLineItem.getSolCessPer()==null?0.0:saleOrderLineItem.getSolCessPer();
                            Double addCessRate = saleOrderLineItem.getSolAddCessRate()==null?0.0:saleOrderLineItem.getSolAddCessRate();
                            Double prevTaxAmount = 0.0;
                            // Net amounts are grouped by the exact tax-percentage Double. Two
                            // lines at 18.0 with net amounts 100 and 50 give one entry of 18.0 →
                            // 150. A line with a null percentage is counted under 0.0.
                            if (taxSummaryMap.containsKey(taxPer)) {
                                prevTaxAmount = (Double) taxSummaryMap.get(taxPer);
                            }
                            taxSummaryMap.put(taxPer, prevTaxAmount + (saleOrderLineItem.getSolNetAmount()==null?0.0:saleOrderLineItem.getSolNetAmount()));
                            // The quantity is unboxed and added to the running total printed in
                            // the total row.
                            qty = qty+saleOrderLineItem.getSolQty();

                            String price = "";
                            String netAmount = "";
                            // A value of 1 shows the price from getNetPrice and the line's
                            // SolAmount. Any other value shows the price from getGrossPrice and
                            // SolNetAmount. The total row below follows the same switch, so the
                            // table and its total agree.
                            if(itemTableInclusive==1){
                                price = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext, rate,taxPer,discountPer, saleOrderLineItem.getSolTaxIncl(), KFCessPer,cessPer,addCessRate));
                                netAmount = GeneralMethods.formatNumber(mContext,saleOrderLineItem.getSolAmount());
                            }else{
                                price = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, rate,taxPer,discountPer, saleOrderLineItem.getSolTaxIncl(), KFCessPer,cessPer,addCessRate));
                                netAmount = GeneralMethods.formatNumber(mContext,saleOrderLineItem.getSolNetAmount());
                            }

                            // The item cell is left blank because the item name is printed on its
                            // own full-width line above this row. The row only carries tax,
                            // quantity, price and amount.
                            String itemDetail = "";
                            if(isEnableCompositeScheme) {
                                itemDetail = LEFT_ALIGN_ITEM_COL.format("", null)
                                        + RIGHT_ALIGN_QTY_COL.format(saleOrderLineItem.getSolQty().toString(), null)
                                        + RIGHT_ALIGN_PRICE_COL.format(price, null)
                                        + RIGHT_ALIGN_AMOUNT_COL.format(netAmount, null);
                            }else{
                                itemDetail = LEFT_ALIGN_ITEM_COL.format("", null)
                                        + LEFT_ALIGN_TAX_PER_COL.format(taxPer+"%", null)
                                        + RIGHT_ALIGN_QTY_COL.format(saleOrderLineItem.getSolQty().toString(), null)
                                        + RIGHT_ALIGN_PRICE_COL.format(price, null)
                                        + RIGHT_ALIGN_AMOUNT_COL.format(netAmount, null);
                            }

                            String name = LEFT_ALIGN_FULL.format(saleOrderLineItem.getSolItemName(),null);
                            posApiHelper.PrintStr(name);

                            // These three blocks dereference the product found for the line. When
                            // a flag is on and the lookup finds nothing, the call throws and the
                            // outer catch ends the print.
                            if(isPrintRegionalName){
                                if(product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                                    String regionalName = LEFT_ALIGN_FULL.format(product.getRegionalName(),null);
                                    posApiHelper.PrintStr(regionalName);
                                }
                            }
                            if(isPrintItemCode){
                                if(product.getCode()!=null && !product.getCode().isEmpty()){
                                    String itemCode = LEFT_ALIGN_FULL.format("Code: "+product.getCode(),null);
                                    posApiHelper.PrintStr(itemCode);
                                }
                            }
                            if(isPrintHsnCode){
                                if(product.getHsnCode()!=null && !product.getHsnCode().isEmpty()){
                                    String hsnCode = LEFT_ALIGN_FULL.format("HSN: "+product.getHsnCode(),null);
                                    posApiHelper.PrintStr(hsnCode);
                                }
                            }

                            // The whole item row is passed through the full-width right formatter
                            // before printing.
                            itemDetail = RIGHT_ALIGN_FULL.format(itemDetail,null);
                            posApiHelper.PrintStr(itemDetail);

                        }

                        posApiHelper.PrintSetGray(5);

                        posApiHelper.PrintStr(DOTTED_LINE);

                        posApiHelper.PrintSetGray(4);

                        // Matches the item table mode: SaoAmount goes with SolAmount lines, and
                        // SaoNetAmount goes with SolNetAmount lines.
                        String inclusiveAmount="";
                        if(itemTableInclusive==1){
                            inclusiveAmount = GeneralMethods.formatNumber(mContext,saleOrder.getSaoAmount());
                        }else{
                            inclusiveAmount = GeneralMethods.formatNumber(mContext,saleOrder.getSaoNetAmount());
                        }

                        // The total row holds the "Total" label, the summed quantity and the
                        // amount chosen above, in widths that fill one line.
                        String totalQty = LEFT_ALIGN_TOTAL.format("Total", null)
                                +RIGHT_ALIGN_TOTAL_QTY.format(GeneralMethods.formatNumber(mContext, qty), null)
                                +RIGHT_ALIGN_TOTAL_NET_AMT.format(inclusiveAmount, null);
                        posApiHelper.PrintStr(totalQty);

                        posApiHelper.PrintSetGray(5);

                        posApiHelper.PrintStr(DOTTED_LINE);

                        posApiHelper.PrintSetGray(4);

                        // The tax summary and the rule after it appear only outside the composite
                        // scheme. The rule still prints when tax details are turned off.
                        if(!isEnableCompositeScheme) {
                            if (isPrintTaxDetails) {
                                String taxSummaryHeader = " " + RIGHT_ALIGN_AMOUNT_COL.format("Gross", null)
                                        + RIGHT_ALIGN_AMOUNT_COL.format("Tax", null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(taxSummaryHeader, null));

                                // HashMap gives no fixed order, so the tax-summary rows may come
                                // out in any order of percentage.
                                for (Map.Entry<Double,Double> mapEntry : taxSummaryMap.entrySet()) {
                                    Double taxPer = Double.valueOf(mapEntry.getKey().toString());
                                    Double totalNetAmount = Double.valueOf(mapEntry.getValue().toString());
                                    if(taxType.equals(TaxType.GST)){
                                        // GST is split into two equal halves
                                        Double firstHalfPer = taxPer / 2.0;
                                        Double secondHalfPer = taxPer / 2.0;
                                        Double firstHalfAmount = totalNetAmount * (firstHalfPer / 100.0);
                                        Double secondHalfAmount = totalNetAmount * (secondHalfPer / 100.0);
                                        String firstLabel;
                                        String secondLabel;
                                        // STATE pairs the central half with SGST. Any other
                                        // location type pairs it with UTGST.
                                        if(locationType.equals(LocationType.STATE)){
                                            firstLabel = "CGST@" + firstHalfPer + "%";
                                            secondLabel = "SGST@" + secondHalfPer + "%";
                                        }else{
                                            firstLabel = "CGST@" + firstHalfPer + "%";
                                            secondLabel = "UTGST@" + secondHalfPer + "%";
                                        }
                                        String firstDetail = firstLabel + " "
                                                + RIGHT_ALIGN_AMOUNT_COL.format(GeneralMethods.formatNumber(mContext, totalNetAmount), null)
                                                + RIGHT_ALIGN_AMOUNT_COL.format(GeneralMethods.formatNumber(mContext, firstHalfAmount), null);
                                        String secondDetail = secondLabel + " "
                                                + RIGHT_ALIGN_AMOUNT_COL.format(GeneralMethods.formatNumber(mContext, totalNetAmount), null)
                                                + RIGHT_ALIGN_AMOUNT_COL.format(GeneralMethods.formatNumber(mContext, secondHalfAmount), null);
                                        posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(firstDetail, null));
                                        posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(secondDetail, null));
                                    }else if(taxType.equals(TaxType.GST_GLOBAL)){
                                        // A single rate covers the whole amount here, for example
                                        // 5.0% on 200 gives 10. The label comes from the company's
                                        // own tax label, which is "" when the company sets none.
                                        Double taxAmount = totalNetAmount * (taxPer / 100.0);
                                        String taxLabel = taxLabelGlobal + "@" + taxPer + "%";
                                        String taxDetail = taxLabel + " "
                                                + RIGHT_ALIGN_AMOUNT_COL.format(GeneralMethods.formatNumber(mContext, totalNetAmount), null)
                                                + RIGHT_ALIGN_AMOUNT_COL.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(taxDetail, null));
                                    }else{
                                        Double taxAmount = totalNetAmount * (taxPer / 100.0);
                                        String taxLabel = "VAT@" + taxPer + "%";
                                        String taxDetail = taxLabel + " "
                                                + RIGHT_ALIGN_AMOUNT_COL.format(GeneralMethods.formatNumber(mContext, totalNetAmount), null)
                                                + RIGHT_ALIGN_AMOUNT_COL.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(taxDetail, null));
                                    }
                                }
                            }
                            posApiHelper.PrintSetGray(5);

                            posApiHelper.PrintStr(DOTTED_LINE);

                            posApiHelper.PrintSetGray(4);
                        }

                        // The summary block is chosen in a fixed order. The composite scheme wins
                        // whatever the tax type; after that come GST, GST_GLOBAL and VAT, and the
                        // last branch covers any other tax type. Only the VAT branch prints gross,
                        // before-VAT, VAT and VAT-inclusive amounts.
                        if(isEnableCompositeScheme) {
                            if(isPrintDiscount){
                                String totalDiscount = RIGHT_ALIGN_FULL.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(totalDiscount, null));
                            }
                            if(isPrintBillDiscount){
                                String billDiscount = RIGHT_ALIGN_FULL.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(billDiscount, null));
                            }

                            if(isPrintOtherExpence){
                                String otherExpense = RIGHT_ALIGN_FULL.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(otherExpense, null));
                            }

                            if(isPrintFreightCharge){
                                String freightCharge = RIGHT_ALIGN_FULL.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(freightCharge, null));
                            }
                            if(isPrintRoundOff){
                                String roundOff = RIGHT_ALIGN_FULL.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(roundOff, null));
                            }

                            String payAmt = RIGHT_ALIGN_FULL.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                            posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(payAmt, null));
                        }else if(taxType.equals(TaxType.GST)){
                            if(isPrintDiscount){
                                String totalDiscount = RIGHT_ALIGN_FULL.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(totalDiscount, null));
                            }

                            // A null cess amount on the order prints as 0 instead of being
                            // skipped.
                            if(isEnableKFCess){
                                String KFCess = RIGHT_ALIGN_FULL.format("KFCess: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoKFCessAmount()==null?0.0:saleOrder.getSaoKFCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(KFCess, null));
                            }

                            if(isEnableCess){
                                String Cess = RIGHT_ALIGN_FULL.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoCessAmount() == null?0.0:saleOrder.getSaoCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(Cess, null));
                                String addCess = RIGHT_ALIGN_FULL.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoAddCessAmount() == null?0.0:saleOrder.getSaoAddCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(addCess, null));
                            }

                            if(isPrintBillDiscount){
                                String billDiscount = RIGHT_ALIGN_FULL.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(billDiscount, null));
                            }

                            if(isPrintOtherExpence){
                                String otherExpense = RIGHT_ALIGN_FULL.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(otherExpense, null));
                            }

                            if(isPrintFreightCharge){
                                String freightCharge = RIGHT_ALIGN_FULL.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(freightCharge, null));
                            }
                            if(isPrintRoundOff){
                                String roundOff = RIGHT_ALIGN_FULL.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(roundOff, null));
                            }
                            String payAmt = RIGHT_ALIGN_FULL.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                            posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(payAmt, null));
                        }else if(taxType.equals(TaxType.GST_GLOBAL)){
                            if(isPrintDiscount){
                                String totalDiscount = RIGHT_ALIGN_FULL.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(totalDiscount, null));
                            }

                            if(isEnableKFCess){
                                String KFCess = RIGHT_ALIGN_FULL.format("KFCess: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoKFCessAmount()==null?0.0:saleOrder.getSaoKFCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(KFCess, null));
                            }

                            if(isEnableCess){
                                String Cess = RIGHT_ALIGN_FULL.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoCessAmount() == null?0.0:saleOrder.getSaoCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(Cess, null));
                                String addCess = RIGHT_ALIGN_FULL.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoAddCessAmount() == null?0.0:saleOrder.getSaoAddCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(addCess, null));
                            }

                            if(isPrintBillDiscount){
                                String billDiscount = RIGHT_ALIGN_FULL.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(billDiscount, null));
                            }

                            if(isPrintOtherExpence){
                                String otherExpense = RIGHT_ALIGN_FULL.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(otherExpense, null));
                            }

                            if(isPrintFreightCharge){
                                String freightCharge = RIGHT_ALIGN_FULL.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(freightCharge, null));
                            }
                            if(isPrintRoundOff){
                                String roundOff = RIGHT_ALIGN_FULL.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(roundOff, null));
                            }
                            String payAmt = RIGHT_ALIGN_FULL.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                            posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(payAmt, null));
                        }else if(taxType.equals(TaxType.VAT)) {

                            if(isPrintGrossAmount){
                                String grossAmount = RIGHT_ALIGN_FULL.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(grossAmount, null));
                            }
                            if(isPrintDiscount){
                                String discount = RIGHT_ALIGN_FULL.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(discount, null));
                            }

                            String amtBeforeVat = RIGHT_ALIGN_FULL.format("Total Before VAT : "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount()), null);
                            posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(amtBeforeVat, null));

                            String vatAmount = RIGHT_ALIGN_FULL.format("VAT Amount : "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount()), null);
                            posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(vatAmount, null));

                            if(isEnableKFCess){
                                String KFCess = RIGHT_ALIGN_FULL.format("KFCess: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoKFCessAmount()==null?0.0:saleOrder.getSaoKFCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(KFCess, null));
                            }

                            if(isEnableCess){
                                String Cess = RIGHT_ALIGN_FULL.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoCessAmount() == null?0.0:saleOrder.getSaoCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(Cess, null));
                                String addCess = RIGHT_ALIGN_FULL.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoAddCessAmount() == null?0.0:saleOrder.getSaoAddCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(addCess, null));
                            }

                            String vatInclusiveAmount = RIGHT_ALIGN_FULL.format("VAT Inclusive Amount : "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount()), null);
                            posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(vatInclusiveAmount, null));
                            if(isPrintBillDiscount){
                                String billDiscount = RIGHT_ALIGN_FULL.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(billDiscount, null));
                            }
                            if(isPrintOtherExpence){
                                String otherExpense = RIGHT_ALIGN_FULL.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(otherExpense, null));
                            }

                            if(isPrintFreightCharge){
                                String freightCharge = RIGHT_ALIGN_FULL.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(freightCharge, null));
                            }
                            if(isPrintRoundOff){
                                String roundOff = RIGHT_ALIGN_FULL.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(roundOff, null));
                            }
                            String payAmt = RIGHT_ALIGN_FULL.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                            posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(payAmt, null));

                        }else{

                            if(isPrintDiscount){
                                String totalDiscount = RIGHT_ALIGN_FULL.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(totalDiscount, null));
                            }

                            if(isEnableKFCess){
                                String KFCess = RIGHT_ALIGN_FULL.format("KFCess: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoKFCessAmount()==null?0.0:saleOrder.getSaoKFCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(KFCess, null));
                            }

                            if(isEnableCess){
                                String Cess = RIGHT_ALIGN_FULL.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoCessAmount() == null?0.0:saleOrder.getSaoCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(Cess, null));
                                String addCess = RIGHT_ALIGN_FULL.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, (saleOrder.getSaoAddCessAmount() == null?0.0:saleOrder.getSaoAddCessAmount())), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(addCess, null));
                            }

                            if(isPrintBillDiscount){
                                String billDiscount = RIGHT_ALIGN_FULL.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(billDiscount, null));
                            }

                            if(isPrintOtherExpence){
                                String otherExpense = RIGHT_ALIGN_FULL.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(otherExpense, null));
                            }

                            if(isPrintFreightCharge){
                                String freightCharge = RIGHT_ALIGN_FULL.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(freightCharge, null));
                            }
                            if(isPrintRoundOff){
                                String roundOff = RIGHT_ALIGN_FULL.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null);
                                posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(roundOff, null));
                            }
                            String payAmt = RIGHT_ALIGN_FULL.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()), null);
                            posApiHelper.PrintStr(RIGHT_ALIGN_FULL.format(payAmt, null));

                        }

                        posApiHelper.PrintSetGray(5);

                        posApiHelper.PrintStr(DOTTED_LINE);

                        posApiHelper.PrintSetGray(4);

                        String paymentMode = "";
                        // Only 0 and 2 are named. Any other mode-of-payment value leaves the mode
                        // blank, so "Payment Mode:" prints with nothing after it.
                        if(saleOrder.getSaoMOP().equals(0)){
                            paymentMode = paymentMode + "CASH";
                        }else if(saleOrder.getSaoMOP().equals(2)){
                            paymentMode = paymentMode + "CREDIT";
                        }
                        if(isPrintMOP){
                            String payment = LEFT_ALIGN_FULL.format("Payment Mode:" + paymentMode, null);
                            posApiHelper.PrintStr(payment);
                        }

                        // This is the ledger balance read before printing began. It is 0.0 when
                        // there is no customer or no ledger entry.
                        if(isPrintPartyBalance){
                            String partyBalanceText = LEFT_ALIGN_FULL.format("Party Balance: "+ GeneralMethods.formatNumber(mContext,partyBalance),null);
                            posApiHelper.PrintStr(partyBalanceText);
                        }

                        if(isPrintSalesman){
                            // The salesman is the user whose uid created the order. When that user
                            // is not found, the line prints with a blank name.
                            User user = userService.findByUid(saleOrder.getSaoCreatedBy());
                            String salesMan = "";
                            if(user != null){
                                salesMan = user.getUsername();
                            }
                            String salesmanStr = LEFT_ALIGN_FULL.format("Sales man : "+salesMan,null);
                            posApiHelper.PrintStr(salesmanStr);
                        }

                        if(isPrintCompanyBankInfo){
                            posApiHelper.PrintStr(LEFT_ALIGN_FULL.format("::Bank Details::",null));
                            posApiHelper.PrintStr(LEFT_ALIGN_FULL.format("Bank: "+companyBankName,null));
                            posApiHelper.PrintStr(LEFT_ALIGN_FULL.format("Acc No: "+companyBankAccNo,null));
                            posApiHelper.PrintStr(LEFT_ALIGN_FULL.format("IFSC: "+companyBankIfsc,null));
                        }else if(isPrintStoreBankInfo){
                            posApiHelper.PrintStr(LEFT_ALIGN_FULL.format("::Bank Details::",null));
                            posApiHelper.PrintStr(LEFT_ALIGN_FULL.format("Bank: "+storeBankName,null));
                            posApiHelper.PrintStr(LEFT_ALIGN_FULL.format("Acc No: "+storeBankAccNo,null));
                            posApiHelper.PrintStr(LEFT_ALIGN_FULL.format("IFSC: "+storeBankIfsc,null));
                        }

                        // The narration and the terms are joined with a newline. With no narration
                        // but terms turned on, the text begins with that newline and still prints,
                        // because it is not empty.
                        String narration = (saleOrder.getSaoNarration()==null?"":saleOrder.getSaoNarration())+
                                           (isPrintTCAndConditions?"\n"+termsAndConditions:"");
                        if(narration != null && !narration.isEmpty()) {
                            narration = CENTER_ALIGN_FULL.format(narration,null);
                            posApiHelper.PrintStr(narration);
                        }

                        // The signature block is a rule line, "For " and the company name, two
                        // blank lines, then the signature text. When no company was found, it
                        // reads "For " alone.
                        if(isPrintSignature){
                            posApiHelper.PrintStr(CENTER_ALIGN_FULL.format("","-"));

                            String forCompanyName = "For "+companyName;
                            posApiHelper.PrintStr(CENTER_ALIGN_FULL.format(forCompanyName,null));
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr(CENTER_ALIGN_FULL.format( signText,null));
                        }
                        if(isPrintQRCode){
                            // The QR code is printed only when the helper returns a bitmap.
                            // Alignment goes back to left afterwards, so the lines that follow are
                            // not centred.
                            Bitmap qrBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber, saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
                            if(qrBitmap != null) {
                                posApiHelper.PrintSetAlign(1);
                                posApiHelper.PrintBmp(qrBitmap);
                                posApiHelper.PrintSetAlign(0);
                            }
                        }
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        // The branding line comes from a string resource and is left out only when
                        // HIDE_COMPANY_BRANDING is on.
                        if(!isHideCompanyBranding){
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr(mContext.getResources().getString(R.string.CompanyBranding));
                        }
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");


                        // PrintStart sends this copy's buffered lines to the printer. A non-zero
                        // result returns from run(), so later copies are not printed. Each pass of
                        // the loop therefore needs its own PrintStart; moving this call out of the
                        // loop would merge all copies into one job.
                        ret = posApiHelper.PrintStart();//开始打印。
                        if (ret != 0) {
                            return;
                        }
                    }
                }catch (Exception ex){

                }
            }
        }).start();
    }
}
