package com.talvolio.app.xeniamobi.utils.CIONTEK;

import android.content.Context;
import android.util.Log;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.service.AccountLedgerService;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.model.service.VendorService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.helper.StringAlign;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Base64;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.AccountLedger;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.Vendor;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Prints receipts, sales and KOTs on CIONTEK terminals through CSPosApiHelper.
 */
public class CSNewGenPrintUtil {
    private static CSNewGenPrintUtil mCionteckPrintUtil;
    // Print jobs run one after another on this queue, so two jobs never mix on the paper.
    private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    VendorService vendorService = new VendorService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    /**
     * Replaced on every repeated getInstance call, so settings changed after construction are seen
     * by the next print.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    CSPosApiHelper posApiHelper = CSPosApiHelper.getInstance();
    KOTService kotService = new KOTService();
    /**
     * Holds only the result of the most recent printer call. Each step in printSample overwrites
     * it, and the last value is from PrintCheckStatus.
     */
    int ret = -1;
    private Context mContext;
    SessionManager sessionManager;
    User mUser;
    Company mCompany;

    /**
     * A logged-in user is required. mUser is dereferenced here, so a missing session user throws
     * before the instance is stored.
     */
    public CSNewGenPrintUtil(Context mContext) {
        this.mContext = mContext;
        sessionManager = new SessionManager(mContext);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        CSPosApiHelper.getInstance();
        // Gray level 4 is set once, at construction, and applies to every later print job from
        // this instance.
        posApiHelper.PrintSetGray(4);
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());
    }

    /**
     * One instance is kept for the process and built with the first context. Later calls only
     * reload the company settings map, so the context, user and company from the first call are
     * kept.
     */
    public static CSNewGenPrintUtil getInstance(Context context) {
        if (mCionteckPrintUtil == null) {
            mCionteckPrintUtil = new CSNewGenPrintUtil(context);
        } else {
            mCionteckPrintUtil.companySettingsMap = mCionteckPrintUtil.companySettingService.findAllSettingsAsMap();
        }
        return mCionteckPrintUtil;
    }

    /**
     * Runs on the print queue so the caller is not blocked while the printer works. A failed
     * PrintStart is only logged and is never passed back.
     */
    public void printSample() {
        printQueue.execute(new Runnable() {
            public void run() {
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x0);
                posApiHelper.PrintStr("中文:你好，好久不见。 مندوب المبيعات\n");
                posApiHelper.PrintStr("英语:Hello, Long time no see\n");
                posApiHelper.PrintStr("西班牙语:España, ¡Hola! Cuánto tiempo sin verte!\n");
                posApiHelper.PrintStr("法语:Bonjour! Ça fait longtemps!\n");
                posApiHelper.PrintStr("Italian :Ciao, non CI vediamo da Molto Tempo.\n");
                // Prints the first block queued since PrintInit. The lines after it form a second
                // block that the next PrintStart prints.
                ret = posApiHelper.PrintStart();
                posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                posApiHelper.PrintStr("商户存根MERCHANT COPY\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x0);
                posApiHelper.PrintStr("商户名称(MERCHANT NAME):\n");
                posApiHelper.PrintStr("中国银联直连测试" + "\n");
                posApiHelper.PrintStr("商户编号(MERCHANT NO):\n");
                posApiHelper.PrintStr("    " + "001420183990573" + "\n");
                posApiHelper.PrintStr("终端编号(TERMINAL NO):" + "00026715" + "\n");
                posApiHelper.PrintStr("操作员号(OPERATOR NO):" + "12345678" + "\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintStr("发卡行(ISSUER):" + "01020001 工商银行" + "\n");
                posApiHelper.PrintStr("卡号(CARD NO):\n");
                posApiHelper.PrintStr("    " + "9558803602109503920" + "\n");
                posApiHelper.PrintStr("收单行(ACQUIRER):" + "03050011民生银行" + "\n");
                posApiHelper.PrintStr("交易类型(TXN. TYPE):" + "消费/SALE" + "\n");
                posApiHelper.PrintStr("卡有效期(EXP. DATE):" + "2013/08" + "\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintStr("批次号(BATCH NO)  :" + "000023" + "\n");
                posApiHelper.PrintStr("凭证号(VOUCHER NO):" + "000018" + "\n");
                posApiHelper.PrintStr("授权号(AUTH NO)   :" + "987654" + "\n");
                posApiHelper.PrintStr("日期/时间(DATE/TIME):\n");
                posApiHelper.PrintStr("    " + "2008/01/28 16:46:32" + "\n");
                posApiHelper.PrintStr("交易参考号(REF. NO):" + "200801280015" + "\n");
                posApiHelper.PrintStr("金额(AMOUNT):  RMB:" + "2.55" + "\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintStr("备注/REFERENCE\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x0);
                posApiHelper.PrintStr("持卡人签名(CARDHOLDER SIGNATURE)\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("- - - - - - - - - - - - - - - - - - - - - - - -\n");
                posApiHelper.PrintStr("  本人确认以上交易，同意将其计入本卡帐户\n");
                posApiHelper.PrintStr("  I ACKNOWLEDGE SATISFACTORY RECEIPT\n");
                ret = posApiHelper.PrintStart();
                // A nonzero result from the second PrintStart is logged as an error, but printing
                // still goes on to the status check.
                Log.d("", "Lib_PrnStart ret = " + ret);
                if (ret != 0) {
                    Log.e("printsample", "Lib_PrnStart fail, ret = " + ret);
                }
                ret = posApiHelper.PrintCheckStatus();
                Log.e("printsample", "PrintCheckStatus = " + ret);
            }
        });

    }

    public void printSale(Sale sale) {
        // Both theme branches use the English layout. A null theme throws on equals.
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_Sale(sale);
        } else {
            print_EN_Sale(sale);
        }
    }

    /**
     * As with sales, every theme ends in print_EN_Kot. IsCopy and MasPrinter are passed through
     * unchanged.
     */
    public void printKot(KOT kot, boolean IsCopy, Printers MasPrinter) {
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_Kot(kot, IsCopy, MasPrinter);
        } else {
            print_EN_Kot(kot, IsCopy, MasPrinter);
        }
    }

    /**
     * The first width is the text's own length, so only the second width is chosen by the caller.
     * Null text throws.
     */
    public String getClearFormattedText(int length, String text) {

        return new StringAlign(text.length(), length).format(text, null);
    }

    /**
     * Both widths go straight to StringAlign, and no null handler is passed to format.
     */
    public String getFormattedText(int columnOneLen, int ColumnTwoLen, String text) {
        return new StringAlign(columnOneLen, ColumnTwoLen).format(text, null);
    }


    /**
     * Prints a kitchen order ticket on the print queue, so the call returns before printing ends and
     * printer results are only kept in ret. IsCopy adds "-Copy" to the header. MasPrinter supplies
     * the paper size and the number of copies.
     */
    public void print_EN_Kot(final KOT kot, final boolean IsCopy,final Printers MasPrinter) {

        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                SettingService.getDevicePrinterTheme();

                // String settings missing from companySettingsMap fall back to the defaults given
                // here, such as "KOT" for the header.
                Boolean isPrintItemCodeChecked = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintRegionalNameChecked = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPrintCompositSchemeChecked = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                //Kitchen Order Settings
                String SET_KOT_HEADER = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");

                Boolean isHideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign lineItemQty;
                StringAlign lineItemName;

                StringAlign customerDetail;
                StringAlign priceLeftValueAlign;
                StringAlign priceRightValueAlign;

                StringAlign gstLeftValueAlign;
                StringAlign gstRightValueAlign;

                StringAlign itemValueAlign;
                StringAlign dottedValueAlign;
                StringAlign labelLeftValueAlign;
                StringAlign labelRightValueAlign;

                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    // EIGHTY paper uses 48 columns. An item row is 5 + 25 + 18 = 48 and a price
                    // pair is 24 + 24 = 48, so both fill the line exactly. MasPrinter must carry a
                    // non-null print size, because equals is called on it.
                    itemValueAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    customerDetail = new StringAlign(48, StringAlign.JUST_LEFT);
                    priceLeftValueAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    priceRightValueAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                    dottedValueAlign = new StringAlign(48, StringAlign.JUST_RIGHT);

                    lineItemName = new StringAlign(25, StringAlign.JUST_LEFT);

                    lineItemQty = new StringAlign(18, StringAlign.JUST_RIGHT);

                    gstLeftValueAlign = new StringAlign(5, StringAlign.JUST_LEFT);

                    gstRightValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    labelLeftValueAlign = new StringAlign(33, StringAlign.JUST_LEFT);

                    // This later assignment is the one in effect: 38 + 10 = 48 matches the line
                    // width.
                    labelLeftValueAlign = new StringAlign(38, StringAlign.JUST_LEFT);

                    labelRightValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    // ONE_HUNDRED_AND_TEN paper uses 64 columns. An item row is 5 + 36 + 20 = 61,
                    // leaving 3 columns, and a price pair is 32 + 32.
                    itemValueAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    customerDetail = new StringAlign(64, StringAlign.JUST_LEFT);
                    priceLeftValueAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    priceRightValueAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    dottedValueAlign = new StringAlign(64, StringAlign.JUST_RIGHT);

                    lineItemName = new StringAlign(36, StringAlign.JUST_LEFT);

                    lineItemQty = new StringAlign(20, StringAlign.JUST_RIGHT);

                    gstLeftValueAlign = new StringAlign(5, StringAlign.JUST_LEFT);

                    gstRightValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    labelLeftValueAlign = new StringAlign(49, StringAlign.JUST_LEFT);

                    // The label row in effect is 36 + 10 = 46 of the 64 columns.
                    labelLeftValueAlign = new StringAlign(36, StringAlign.JUST_LEFT);

                    labelRightValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else {
                    // Any other size name, including an unknown one, gets the 32-column layout: 3
                    // + 24 + 5 for item rows and 16 + 16 for pairs.
                    itemValueAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    customerDetail = new StringAlign(32, StringAlign.JUST_LEFT);
                    priceLeftValueAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    priceRightValueAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    dottedValueAlign = new StringAlign(32, StringAlign.JUST_RIGHT);

                    lineItemName = new StringAlign(24, StringAlign.JUST_LEFT);

                    lineItemQty = new StringAlign(5, StringAlign.JUST_RIGHT);

                    gstLeftValueAlign = new StringAlign(3, StringAlign.JUST_LEFT);

                    gstRightValueAlign = new StringAlign(5, StringAlign.JUST_RIGHT);

                    labelLeftValueAlign = new StringAlign(24, StringAlign.JUST_LEFT);

                    // The label row in effect is 22 + 10 = 32 columns.
                    labelLeftValueAlign = new StringAlign(22, StringAlign.JUST_LEFT);

                    labelRightValueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                LocationType stateStr = LocationType.STATE;

                String NAME = "";

                // Device, store and company are looked up in turn. A missing link at any step
                // leaves NAME empty and stateStr at STATE.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            NAME = company.getName();
                            stateStr = company.getCompanyLocationType();
                        }
                    }
                }

                // The rule line is built with itemValueAlign, so it follows the full width of the
                // chosen layout.
                String partition = itemValueAlign.format("", "-");
                String partitionLabel = priceRightValueAlign.format("", "-");
                String dashedPartition = itemValueAlign.format("", "\u00B7");

                // Each pass of the loop below prints one full copy and ends with PrintStart. A
                // count of 0 prints nothing, and a null count fails when it is unboxed.
                Integer numOrder = Integer.valueOf(MasPrinter.getPtrNoOffPrints());

                for (int j = 0; j < numOrder; j++) {
                    //Header ------------------------------------------------------------------------------------
                    posApiHelper.PrintSetAlign(1);
                    // Any nonzero return from PrintSetFont leaves the copy loop, not just this
                    // section. PrintStart is then not reached for this copy, and no further copies
                    // print.
                    ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                    if (ret != 0) {
                        break;
                    }
                    if (IsCopy){
                        posApiHelper.PrintStr(SET_KOT_HEADER+"-Copy");
                    } else{
                        posApiHelper.PrintStr(SET_KOT_HEADER);
                    }
                    posApiHelper.PrintStr("\n");

                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0x0);
                    if (ret != 0) {
                        break;
                    }
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // A null prefix or number prints as empty. Prefix "K" with number 12 gives
                    // "KOT No:K12".
                    String KOTNo = kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix();
                    KOTNo += kot.getKotNo() == null ? "" : kot.getKotNo();
                    String billNoText = priceLeftValueAlign.format("KOT No:" + KOTNo, null);


                    // The KOT date must be in yyyy-MM-dd'T'HH:mm:ss form. The date prints as
                    // dd-MM-yyyy, and the line below prints the time in 12-hour form with a
                    // marker, so 14:05 becomes 02:05 PM.
                    String billDate = priceRightValueAlign.format("Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    posApiHelper.PrintSetAlign(0);
                    posApiHelper.PrintStr(billNoText+billDate+ "");
                    posApiHelper.PrintStr("\n");
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    String billDateTime = dottedValueAlign.format(GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                    posApiHelper.PrintStr(billDateTime + "");
                    posApiHelper.PrintStr("\n");
                    // Dividers print at gray level 5, and setting level 4 again afterwards keeps
                    // the following text at 4.
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                    if (ret != 0) {
                        break;
                    }
                    //KOT Type**************************************************************
                    String KOTStatus ="";
                    // A cancelled status takes precedence over the modified flag, so a cancelled
                    // modified order reads CANCELED.
                    if(kot.getKotOrderStatus() == KotOrderType.KOT_CANCELED.intValue()){
                        KOTStatus = "Status:CANCELED";
                    }else if (kot.getIsModifiedOrder()){
                        KOTStatus = "Status:Modified";
                    }else {
                        KOTStatus = "Status:New";
                    }

                   String typeText = priceLeftValueAlign.format("Type:" +  GeneralMethods.getDiningType(mContext, kot.getKotDinningType()), null);
                    String statusText = priceRightValueAlign.format(KOTStatus, null);
                    String title = typeText + statusText;
                    posApiHelper.PrintStr(title + "");
                    posApiHelper.PrintStr("\n");

                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                    if (ret != 0) {
                        break;
                    }
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    //User--------------------------------------------------------------------------------------
                    User tmpUser = userService.findByUid(kot.getCreatedBy());
                    // A missing user or a missing name prints as "--".
                    if (tmpUser == null || tmpUser.getName() == null) {
                        posApiHelper.PrintStr(customerDetail.format("Order by:--", null));
                    } else {
                        posApiHelper.PrintStr(customerDetail.format("Order by:" + tmpUser.getName(), null));
                    }

                    //TableNo---------------------------------------------------------------------------------
                    if (kot.getKotTableName() == null){
                        String TableNo = "Table:--";
                        posApiHelper.PrintStr(customerDetail.format(TableNo, null));

                    } else {
                        String TableNo = "Table:" + kot.getKotTableName();
                        posApiHelper.PrintStr(customerDetail.format(TableNo, null));
                    }

                    //Customer-----------------------------------------------------------------------
                    String customerName = "";
                    // A null or empty customer name still prints the "Customer: " label with
                    // nothing after it.
                    if(kot.getCustomerName() != null && !kot.getCustomerName().isEmpty()){
                        customerName = kot.getCustomerName();
                    }
                    String CustomerType = "Customer: " + customerName;
                    posApiHelper.PrintStr(customerDetail.format(CustomerType, null));
                    posApiHelper.PrintStr("\n");

                    String CustomerNames = "";
                    if (!CustomerNames.isEmpty()) {
                        posApiHelper.PrintStr(customerDetail.format(CustomerNames, null));
                        posApiHelper.PrintStr("\n");
                    }

                    String CustomerGST = "";
                    if (!CustomerGST.isEmpty()) {
                        posApiHelper.PrintStr(customerDetail.format(CustomerGST, null));
                        posApiHelper.PrintStr("\n");
                    }

                    //Vehicle Number-------------------------------------------------------------------
                    if (kot.getExtras() != null && !kot.getExtras().isEmpty()) {
                        String RemarkValue = "";
                        if(kot.getExtras() != null){
                            RemarkValue = kot.getExtras();
                        }
                        String remarkText = "Vehicle Number:" + RemarkValue;
                        posApiHelper.PrintStr(customerDetail.format(remarkText, null));
                        posApiHelper.PrintStr("\n");
                    }
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    //Item Div--------------------------------------------------------------------------------------------------
                    String itemsDiv = gstLeftValueAlign.format("No", null) + lineItemName.format("ITEM", null) + lineItemQty.format("QTY", null);
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr(itemsDiv + "");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);


                    //---------------------------------------------------------------------------------------------------------
                    Double GrandTotalQty = 0.0;

                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                    if (ret != 0) {
                        break;
                    }

                    HashMap<String, KOTLineItem> newItemsMap = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> modifiedItemsMap = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> deletedItemsMap = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> addNewItemsMap = new HashMap<String, KOTLineItem>();
                    HashMap<String, Double> modifiedItemsQtyMap = new HashMap<String, Double>();

                    // Each change map is parsed from a JSON object, and the lookups below treat
                    // its keys as item uids. A null or "" value skips parsing. JSON that fails to
                    // parse leaves the map empty, so that section simply drops out of the slip.
                    try{
                        if(kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")){
                            Gson gson = new Gson();
                            modifiedItemsMap = gson.fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {}.getType());
                        }

                    }catch (Exception ex){
                        modifiedItemsMap = new HashMap<String, KOTLineItem>();
                    }

                    try{
                        if(kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")){
                            Gson gson = new Gson();
                            deletedItemsMap = gson.fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {}.getType());
                        }

                    }catch (Exception ex){
                        deletedItemsMap = new HashMap<String, KOTLineItem>();
                    }

                    try{
                        if(kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")){
                            Gson gson = new Gson();
                            addNewItemsMap = gson.fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {}.getType());
                        }

                    }catch (Exception ex){
                        addNewItemsMap = new HashMap<String, KOTLineItem>();
                    }

                    Boolean checkIfAddOnlyItems = true;
                    //Handle for new Modifier Order - for only Newly Added items
                    if(!addNewItemsMap.isEmpty() && kot.getKotOrderStatus() != KotOrderType.KOT_CANCELED.intValue() && modifiedItemsMap.isEmpty() && deletedItemsMap.isEmpty()){
                        // Only an add-only change (new items, nothing modified or deleted, not
                        // cancelled) skips the full item list and prints just the NEWLY ADDED
                        // ITEMS section. Every other mix keeps the full list, and so does a
                        // cancelled KOT.
                        checkIfAddOnlyItems = false;
                    }

                    //START PRINTING LINE ITEMS FOR MAIN KOT
                    if(checkIfAddOnlyItems){
                        int rowNo = 0;
                        for (KOTLineItem lineItem : kot.getKotLineItems()) {

                            posApiHelper.PrintStr("\n");

                            // The product is dereferenced only when regional name or item code
                            // printing is on. With either setting on, the item uid must resolve to
                            // a product.
                            Product tmpItem = productService.findByUid(lineItem.getItemUid());

                            // Every kot line adds to the total here, whether or not it is printed.
                            // Lines of 2 and 1.5 give 3.5. A modified line adds its kot quantity,
                            // not the quantity from modifiedItemsMap.
                            GrandTotalQty += lineItem.getQty();
                            rowNo++;

                            String RowNo = String.valueOf(rowNo);
                            String lineItemQtyStr = lineItem.getQty().toString();
                            //Handle for new Modifier Order - for modified order items (For Order Type- Modified)
                            if(modifiedItemsMap.containsKey(lineItem.getItemUid())){
                                // Modified items get a leading "*" and show the quantity stored in
                                // modifiedItemsMap. The MODIFIED ITEMS section below shows the kot
                                // line's own quantity for the same item.
                                RowNo = "*"+ String.valueOf(rowNo);
                                lineItemQtyStr = String.valueOf(modifiedItemsMap.get(lineItem.getItemUid()).getQty());
                                // The kot line's own quantity is saved here by item uid for the
                                // MODIFIED ITEMS section, which reads it back later. So this loop
                                // must run before that section, and every modified item's uid must
                                // also appear among the kot line items, or that later lookup gets
                                // null.
                                modifiedItemsQtyMap.put(lineItem.getItemUid(), lineItem.getQty());
                            }

                            //Handle for new Modifier Order - for newly added order items (For Order Type- Modified)
                            if(addNewItemsMap.containsKey(lineItem.getItemUid())){
                                // Newly added items are counted and numbered here but printed only
                                // in their own section, so row numbers in the full list skip them.
                                // With lines A, B (new) and C, the list shows rows 1 and 3 only.
                                RowNo = String.valueOf(lineItem.getQty());
                                RowNo = String.valueOf(rowNo);

                            }else{
                                posApiHelper.PrintStr("\n");

                                String formattedItemsWithQty = gstLeftValueAlign.format(RowNo, null) + lineItemName.format(lineItem.getItemName(), null) + lineItemQty.format(lineItemQtyStr, null);
                                posApiHelper.PrintStr(formattedItemsWithQty + "");
                                posApiHelper.PrintStr("\n");

                                if(isPrintRegionalNameChecked && tmpItem.getRegionalName() != null && !tmpItem.getRegionalName().isEmpty()) {
                                    posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItem.getRegionalName(), null) + "");
                                    posApiHelper.PrintStr("\n");
                                }

                                if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                    posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(lineItem.getModifiers(), null) + "");
                                    posApiHelper.PrintStr("\n");
                                }

                                if(isPrintItemCodeChecked && tmpItem.getCode() != null && !tmpItem.getCode().isEmpty()) {
                                    String tmpItemCode = "Code: " +tmpItem.getCode();
                                    posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItemCode, null) + "");
                                    posApiHelper.PrintStr("\n");
                                }
                            }

                        }

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }
                    }

                    //START PRINTING LINE ITEMS FOR MODIFIER KOT -> Newly Added items
                    if((!addNewItemsMap.isEmpty() && kot.getKotOrderStatus() != KotOrderType.KOT_CANCELED.intValue())){

                        // After a printed full list, a divider and the title font separate it from
                        // this section. In the add-only case this section follows the column
                        // header directly.
                        if(checkIfAddOnlyItems){
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(partition);
                            posApiHelper.PrintSetGray(4);


                            ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                            if (ret != 0) {
                                break;
                            }
                        }

                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr(itemValueAlign.format("NEWLY ADDED ITEMS", null));
                        posApiHelper.PrintStr("\n");

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }

                        int rowNo = 0;
                        for (String key : addNewItemsMap.keySet()){
                            KOTLineItem tmpNewAddedLineItem = addNewItemsMap.get(key);

                            Product tmpItem = productService.findByUid(tmpNewAddedLineItem.getItemUid());

                            //to avoid repetition
                            if(!checkIfAddOnlyItems){
                                // The full list, when printed, has already counted these items, so
                                // they add to the total only in the add-only case.
                                GrandTotalQty += tmpNewAddedLineItem.getQty();
                            }

                            rowNo++;
                            String RowLineNo = String.valueOf(rowNo);

                            posApiHelper.PrintStr("\n");

                            String formattedItemsWithQty = gstLeftValueAlign.format(RowLineNo, null) + lineItemName.format(tmpNewAddedLineItem.getItemName(), null) + lineItemQty.format(String.valueOf(tmpNewAddedLineItem.getQty()), null);
                            posApiHelper.PrintStr(formattedItemsWithQty + "");
                            posApiHelper.PrintStr("\n");

                            if(isPrintRegionalNameChecked && tmpItem.getRegionalName() != null && !tmpItem.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItem.getRegionalName(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if (tmpNewAddedLineItem.getModifiers() != null && !tmpNewAddedLineItem.getModifiers().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpNewAddedLineItem.getModifiers(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if(isPrintItemCodeChecked && tmpItem.getCode() != null && !tmpItem.getCode().isEmpty()) {
                                String tmpItemCode = "Code: " +tmpItem.getCode();
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItemCode, null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                        }
                    }

                    //START PRINTING LINE ITEMS FOR MODIFIER KOT -> modified items
                    if((!modifiedItemsMap.isEmpty() && kot.getKotOrderStatus() != KotOrderType.KOT_CANCELED.intValue())){
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(partition);
                        posApiHelper.PrintSetGray(4);


                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                        if (ret != 0) {
                            break;
                        }

                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr(itemValueAlign.format("MODIFIED ITEMS", null));
                        posApiHelper.PrintStr("\n");

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }

                        int rowNo = 0;
                        for (String key : modifiedItemsMap.keySet()){
                            KOTLineItem tmpnewModifiedLineItem = modifiedItemsMap.get(key);

                            Product tmpItem = productService.findByUid(tmpnewModifiedLineItem.getItemUid());
                            rowNo++;
                            String RowLineNo = String.valueOf(rowNo);

                            posApiHelper.PrintStr("\n");

                            // Name and modifiers come from modifiedItemsMap, but the quantity
                            // comes from modifiedItemsQtyMap, which holds the kot line's quantity
                            // saved during the full list.
                            String formattedItemsWithQty = gstLeftValueAlign.format(RowLineNo, null) + lineItemName.format(tmpnewModifiedLineItem.getItemName(), null) + lineItemQty.format(String.valueOf(modifiedItemsQtyMap.get(tmpnewModifiedLineItem.getItemUid()).toString()), null);
                            posApiHelper.PrintStr(formattedItemsWithQty + "");
                            posApiHelper.PrintStr("\n");

                            if(isPrintRegionalNameChecked && tmpItem.getRegionalName() != null && !tmpItem.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItem.getRegionalName(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if (tmpnewModifiedLineItem.getModifiers() != null && !tmpnewModifiedLineItem.getModifiers().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpnewModifiedLineItem.getModifiers(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if(isPrintItemCodeChecked && tmpItem.getCode() != null && !tmpItem.getCode().isEmpty()) {
                                String tmpItemCode = "Code: " +tmpItem.getCode();
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItemCode, null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                        }
                    }

                    // Cancelled items print whatever the KOT status is, unlike the newly added and
                    // modified sections, which are left out for a cancelled KOT. Cancelled
                    // quantities never add to the total.
                    if((!deletedItemsMap.isEmpty())){
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(partition);
                        posApiHelper.PrintSetGray(4);


                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16,  (byte) 0x33);
                        if (ret != 0) {
                            break;
                        }

                        posApiHelper.PrintStr(itemValueAlign.format("CANCELLED ITEMS", null));
                        posApiHelper.PrintStr("\n");

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }

                        int rowNo = 0;
                        for (String key : deletedItemsMap.keySet()){
                            KOTLineItem tmpNewDeletedLineItem = deletedItemsMap.get(key);


                            Product tmpItem = productService.findByUid(tmpNewDeletedLineItem.getItemUid());
                            rowNo++;
                            String RowLineNo = String.valueOf(rowNo);

                            posApiHelper.PrintStr("\n");

                            String formattedItemsWithQty = gstLeftValueAlign.format(RowLineNo, null) + lineItemName.format(tmpNewDeletedLineItem.getItemName(), null) + lineItemQty.format(tmpNewDeletedLineItem.getQty().toString(), null);
                            posApiHelper.PrintStr(formattedItemsWithQty + "");
                            posApiHelper.PrintStr("\n");

                            if(isPrintRegionalNameChecked && tmpItem.getRegionalName() != null && !tmpItem.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItem.getRegionalName(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if (tmpNewDeletedLineItem.getModifiers() != null && !tmpNewDeletedLineItem.getModifiers().isEmpty()) {
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpNewDeletedLineItem.getModifiers(), null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                            if(isPrintItemCodeChecked && tmpItem.getCode() != null && !tmpItem.getCode().isEmpty()) {
                                String tmpItemCode = "Code: " +tmpItem.getCode();
                                posApiHelper.PrintStr(gstLeftValueAlign.format("", null) + lineItemName.format(tmpItemCode, null) + "");
                                posApiHelper.PrintStr("\n");
                            }

                        }
                    }
                    //END--------------------------------------------------------------------------------------

                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    // Total Items is the sum of quantities, not a count of lines.
                    String grandTotalqtyTextStr = labelLeftValueAlign.format("Total Items", null) + labelRightValueAlign.format(GeneralMethods.formatNumber(mContext, GrandTotalQty), null);
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr(grandTotalqtyTextStr + "");
                    posApiHelper.PrintStr("\n");

                    posApiHelper.PrintSetGray(5);
                    posApiHelper.PrintStr(partition);
                    posApiHelper.PrintSetGray(4);

                    //Company Branding --------------------------------------------------------------
                    if (!isHideCompanyBranding) {
                        // The text comes from the CompanyBranding string resource and is left out
                        // when HIDE_COMPANY_BRANDING is on.
                        posApiHelper.PrintStr("\n");
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24,  (byte) 0);
                        if (ret != 0) {
                            break;
                        }
                        posApiHelper.PrintStr(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");

                    // PrintStart's result goes into ret but is not checked, so the next copy
                    // starts either way.
                    ret = posApiHelper.PrintStart();

                }

            }
        });
    }

    /**
     * Prints the given sale as a text receipt, SettingService.getNoOfPrint() times. The work runs
     * on the print queue, so this method returns before printing starts and reports no result to the
     * caller.
     */
    public void print_EN_Sale(
            final Sale sale
    ) {
        // Everything below runs off the caller's thread. Any exception inside the try block is
        // swallowed at the bottom, and the rest of that job is dropped without notice.
        printQueue.execute(new Runnable() {
            public void run() {

                // Every flag starts as false and is then set from the settings map, one key per
                // flag.
                Boolean showLogo = false, showCompanyName = false, showCompanyAddress = false, showCompanyContact = false, showCompanyEmail = false, showCompanyBankInfo = false, showCompanyGstin = false, showStoreName = false, showStoreAddress = false, showStoreContact = false, showStoreEmail = false, showStoreBankInfo = false, showStoreGstin = false, showPartyGstin = false, showTaxDetails = false, showReceivedAmount = false, showBalanceAmount = false, showSalesMan = false, showPartyBalance = false, showItemCode = false, showHsnCode = false, showRegionalName = false, showPaymentReference = false, showTermsAndConditions = false, showSignature = false, showPaymentMode = false, showKfCess = false, showCess = false, showCompositeScheme = false, showGrossAmount = false, showDiscount = false, showInvoiceDiscount = false, showBillDiscount = false, showOtherExpense = false, showFreightCharge = false, showRoundOff = false, showQrCode = false, showUpiQrCode = false, hideCompanyBranding = false, showKotTable = false, showKotDining = false;

                String termsAndConditions = "", signature = "";
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                showLogo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                showCompanyName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                showCompanyAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                showCompanyContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                showCompanyEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                showCompanyBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                showCompanyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                showStoreName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                showStoreAddress = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                showStoreContact = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                showStoreEmail = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                showStoreBankInfo = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                showStoreGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                showPartyGstin = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                CompanySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                showTaxDetails = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                showReceivedAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                showBalanceAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                showSalesMan = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                showPartyBalance = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                showItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                showHsnCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                showRegionalName = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                showPaymentReference = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                showTermsAndConditions = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                showSignature = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                signature = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                showPaymentMode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                showKfCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                showCess = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                showCompositeScheme = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // Falls back to "SALE" as the receipt title when no header text is configured.
                String saleHeaderText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                showGrossAmount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                showDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                showInvoiceDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                showBillDiscount = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                showOtherExpense = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                showFreightCharge = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                showRoundOff = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                showQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                showUpiQrCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                Boolean showKotWaiter = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                showKotTable = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                showKotDining = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

                StringAlign sa_center = null, sa_left = null, sa_center_small = null, sa_right = null, sa_item = null, sa_date = null,
                        sa_col_item_name = null, sa_col_tax = null, sa_col_qty = null, sa_col_price = null, sa_col_amount = null,
                        sa_col_item_name_body = null, sa_col_tax_body = null, sa_col_qty_body = null, sa_col_price_body = null, sa_col_amount_body = null,
                        sa_col_total_name = null, sa_col_total_qty = null, sa_col_total_amount = null;


                // Picks the line width in characters. EIGHTY gives 48, ONE_HUNDRED_AND_TEN gives
                // 64, and any other size gives 32. The column widths in each branch add up to that
                // line width. On 80 mm, for example, item 19 + tax 5 + qty 8 + price 8 + amount 8
                // = 48, and the total row is 27 + 5 + 16 = 48.
                boolean mm80 = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);

                if (mm80) {
                    // Full-width aligners for centred, left and right text. The second argument
                    // sets the alignment, as in the comment above.
                    sa_center = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa_left = new StringAlign(48, StringAlign.JUST_LEFT);
                    // A narrower centred field used for the company and store names.
                    sa_center_small = new StringAlign(36, StringAlign.JUST_CENTER);
                    sa_right = new StringAlign(48, StringAlign.JUST_RIGHT);
                    // Two half-width fields, 24 + 24 = 48, so the invoice number and the date
                    // share one line.
                    sa_item = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa_date = new StringAlign(24, StringAlign.JUST_RIGHT);
                    sa_col_item_name = new StringAlign(19, StringAlign.JUST_LEFT);
                    sa_col_tax = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa_col_qty = new StringAlign(8, StringAlign.JUST_CENTER);
                    sa_col_price = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa_col_amount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa_col_item_name_body = new StringAlign(19, StringAlign.JUST_LEFT);
                    sa_col_tax_body = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa_col_qty_body = new StringAlign(8, StringAlign.JUST_CENTER);
                    sa_col_price_body = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa_col_amount_body = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa_col_total_name = new StringAlign(27, StringAlign.JUST_LEFT);
                    sa_col_total_qty = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa_col_total_amount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);

                    // The composite scheme has no tax column. Its width is set to 0 and the space
                    // goes to the other columns, so the row still fills the line: 20 + 0 + 8 + 10
                    // + 10 = 48.
                    if (showCompositeScheme) {
                        sa_col_item_name = new StringAlign(20, StringAlign.JUST_LEFT);
                        sa_col_tax = new StringAlign(0, StringAlign.JUST_CENTER);
                        sa_col_price = new StringAlign(10, StringAlign.JUST_RIGHT);
                        sa_col_amount = new StringAlign(10, StringAlign.JUST_RIGHT);
                        sa_col_item_name_body = new StringAlign(20, StringAlign.JUST_LEFT);
                        sa_col_tax_body = new StringAlign(0, StringAlign.JUST_CENTER);
                        sa_col_price_body = new StringAlign(10, StringAlign.JUST_RIGHT);
                        sa_col_amount_body = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // 110 size: 26 + 10 + 8 + 10 + 10 = 64 for item rows, and 36 + 8 + 20 = 64 for
                    // the total row.
                    sa_center = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa_left = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa_center_small = new StringAlign(56, StringAlign.JUST_CENTER);
                    sa_right = new StringAlign(64, StringAlign.JUST_RIGHT);
                    sa_item = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa_date = new StringAlign(32, StringAlign.JUST_RIGHT);
                    sa_col_item_name = new StringAlign(26, StringAlign.JUST_LEFT);
                    sa_col_qty = new StringAlign(10, StringAlign.JUST_CENTER);
                    sa_col_tax = new StringAlign(8, StringAlign.JUST_CENTER);
                    sa_col_price = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa_col_amount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa_col_item_name_body = new StringAlign(26, StringAlign.JUST_LEFT);
                    sa_col_qty_body = new StringAlign(10, StringAlign.JUST_CENTER);
                    sa_col_tax_body = new StringAlign(8, StringAlign.JUST_CENTER);
                    sa_col_price_body = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa_col_amount_body = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa_col_total_name = new StringAlign(36, StringAlign.JUST_LEFT);
                    sa_col_total_qty = new StringAlign(8, StringAlign.JUST_CENTER);
                    sa_col_total_amount = new StringAlign(20, StringAlign.JUST_RIGHT);
                    new StringAlign(20, StringAlign.JUST_LEFT);

                    // 34 + 0 + 10 + 10 + 10 = 64 once the tax column is dropped.
                    if (showCompositeScheme) {
                        sa_col_item_name = new StringAlign(34, StringAlign.JUST_LEFT);
                        sa_col_tax = new StringAlign(0, StringAlign.JUST_CENTER);
                        sa_col_price = new StringAlign(10, StringAlign.JUST_RIGHT);
                        sa_col_amount = new StringAlign(10, StringAlign.JUST_RIGHT);
                        sa_col_item_name_body = new StringAlign(34, StringAlign.JUST_LEFT);
                        sa_col_tax_body = new StringAlign(0, StringAlign.JUST_CENTER);
                        sa_col_price_body = new StringAlign(10, StringAlign.JUST_RIGHT);
                        sa_col_amount_body = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }
                else {
                    // Default size: 5 + 5 + 6 + 8 + 8 = 32 for item rows, and 10 + 6 + 16 = 32 for
                    // the total row. The item-name column is this narrow because names print on
                    // their own line above each row.
                    sa_center = new StringAlign(32, StringAlign.JUST_CENTER);
                    sa_left = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa_center_small = new StringAlign(24, StringAlign.JUST_CENTER);
                    sa_right = new StringAlign(32, StringAlign.JUST_RIGHT);
                    sa_item = new StringAlign(16, StringAlign.JUST_LEFT);
                    sa_date = new StringAlign(16, StringAlign.JUST_RIGHT);
                    sa_col_item_name = new StringAlign(5, StringAlign.JUST_LEFT);
                    sa_col_tax = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa_col_qty = new StringAlign(6, StringAlign.JUST_CENTER);
                    sa_col_price = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa_col_amount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa_col_item_name_body = new StringAlign(5, StringAlign.JUST_LEFT);
                    sa_col_tax_body = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa_col_qty_body = new StringAlign(6, StringAlign.JUST_CENTER);
                    sa_col_price_body = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa_col_amount_body = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa_col_total_name = new StringAlign(10, StringAlign.JUST_LEFT);
                    sa_col_total_qty = new StringAlign(6, StringAlign.JUST_CENTER);
                    sa_col_total_amount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(16, StringAlign.JUST_LEFT);
                    // 8 + 0 + 6 + 9 + 9 = 32 once the tax column is dropped.
                    if (showCompositeScheme) {
                        sa_col_item_name = new StringAlign(8, StringAlign.JUST_LEFT);
                        sa_col_tax = new StringAlign(0, StringAlign.JUST_CENTER);
                        sa_col_price = new StringAlign(9, StringAlign.JUST_RIGHT);
                        sa_col_amount = new StringAlign(9, StringAlign.JUST_RIGHT);
                        sa_col_item_name_body = new StringAlign(8, StringAlign.JUST_LEFT);
                        sa_col_tax_body = new StringAlign(0, StringAlign.JUST_CENTER);
                        sa_col_price_body = new StringAlign(9, StringAlign.JUST_RIGHT);
                        sa_col_amount_body = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // The printer is set up before any other print call. The result is stored in ret
                // and not checked at this point.
                ret = posApiHelper.PrintInit(2,24,24,0);
                // These defaults stay in force when no company is found for this device, so such
                // receipts print with GST labels and a CGST/SGST split.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Customer customer = null;
                Double customerBalance = 0.0;
                // The customer and the ledger balance are looked up only for a non-empty customer
                // uid. Without a ledger row the party balance prints as 0.0.
                if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger!=null){
                        customerBalance = accountLedger.getBalance();
                    }
                }
                // Company and store details are resolved through the chain device → store →
                // company. If any link is missing, the fields keep their defaults below: "" or
                // null.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = "", companyState = null, companyAddressLine2 = null, companyGSTNumber = null,
                        companyPinCode = null, companyCity = null, companyPhone = null, companyEmail = null,
                        companyBankName = "", companyBankAccNo = "", companyBankIfsc = "", companyLogo = null,
                        taxRegLabel = "", taxLabel = "", companyAddressLine1 = null, storePhone = null, storeEmail = null, storeAddressLine1 = null,
                        storeAddressLine2 = null, storePinCode = null, storeGSTNumber = null, storeCity = null, storeState = null,
                        storeName = null, storeBankName = "", storeBankAccNo = "", storeBankIfsc = "";
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Null bank details and tax labels become "" so the lines that build
                            // on them later print blank values instead of "null".
                            companyBankName = company.getBankName() == null?"":company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null?"":company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC() == null?"":company.getBankIFSC();
                            taxRegLabel = company.getTaxRegLabel() == null?"":company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null?"":company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        // Store fields are still filled when the store's company can't be found.
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName() == null?"":store.getBankName();
                        storeBankAccNo = store.getBankAccNo() == null?"":store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC() == null?"":store.getBankIFSC();
                    }

                }
                ret = posApiHelper.PrintCheckStatus();
                try {
                    // Formats an empty string with "-" as the second argument. The result is the
                    // full-width separator line used throughout the receipt.
                    String dashLine = sa_center.format("","-");
                    Integer noOfPrint = SettingService.getNoOfPrint();
                    Integer itemTaxInclusive = SettingService.isItemTableInclusive();
                    // The whole receipt, logo through trailing feeds, is built and started once
                    // per copy. A count of 0 prints nothing.
                    for (int printCount = 0; printCount < noOfPrint; printCount++) {
                        if (companyLogo!=null && !companyLogo.isEmpty() && showLogo) {
                            // Drops everything up to the first comma, so a data-URI prefix such as
                            // "data:image/png;base64," is removed. With no comma, indexOf returns
                            // -1, +1 gives 0, and the whole string is decoded.
                            final String encodedImage = companyLogo.substring(companyLogo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
                            // BitmapFactory returns null when the bytes aren't a decodable image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            posApiHelper.PrintSetAlign(1); // left = 0, center = 1, right = 2
                            posApiHelper.PrintBmp(bitmap);
                        }
                        posApiHelper.PrintSetAlign(0); // left = 0, center = 1, right = 2
                        // If setting the font fails, run() returns at once. This copy is not
                        // started and no further copies are printed. The same applies to the other
                        // PrintSetFont checks.
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte)51);
                        if (ret != 0) {
                            return;
                        }
                        if (companyName!=null && !companyName.isEmpty() && showCompanyName) {
                            posApiHelper.PrintStr(sa_center_small.format(companyName, null));
                        }
                        // Switches back to the regular font after the company name. The store name
                        // and all later text use this font.
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)0);
                        if (ret != 0) {
                            return;
                        }
                        if (storeName != null && !storeName.isEmpty() && showStoreName) {
                            posApiHelper.PrintStr(sa_center_small.format(storeName, null));
                        }

                        // Company address takes priority. The store address prints only when the
                        // company address is switched off. Contact, email, tax number and bank
                        // details follow the same rule.
                        if (showCompanyAddress) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyAddressLine1, null));
                            }
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyAddressLine2, null));
                            }
                            if (companyCity != null && !companyCity.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyCity, null));
                            }
                            if (companyState != null && !companyState.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyState, null));
                            }
                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyPinCode, null));
                            }
                        } else if (showStoreAddress) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format( storeAddressLine1, null));
                            }
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storeAddressLine2, null));
                            }
                            if (storeCity != null && !storeCity.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storeCity, null));
                            }
                            if (storeState != null && !storeState.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storeState, null));
                            }
                            if (storePinCode != null && !storePinCode.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storePinCode, null));
                            }
                        }

                        if (showCompanyContact) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyPhone, null));
                            }
                        } else if (showStoreContact) {
                            if (storePhone != null && !storePhone.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storePhone, null));
                            }
                        }

                        if (showCompanyEmail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(companyEmail, null));
                            }
                        } else if (showStoreEmail) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                posApiHelper.PrintStr(sa_center.format(storeEmail, null));
                            }
                        }

                        // The label depends on the tax type. GST prints "GSTIN", GST_GLOBAL prints
                        // the company's own taxRegLabel, and any other type prints "TRN". When the
                        // enabled number is null, the label still prints with an empty value.
                        String gstLine = "";
                        if (taxType.equals(TaxType.GST)) {
                            if (showCompanyGstin) {
                                gstLine += "GSTIN : " + (companyGSTNumber == null?"" :companyGSTNumber);
                            } else if (showStoreGstin) {
                                gstLine += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (showCompanyGstin) {
                                gstLine += taxRegLabel+" : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (showStoreGstin) {
                                gstLine += taxRegLabel+" : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else {
                            if (showCompanyGstin) {
                                gstLine += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (showStoreGstin) {
                                gstLine += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }
                        if (gstLine != null && !gstLine.isEmpty()) {
                            posApiHelper.PrintStr(sa_center.format(gstLine, null));
                        }
                        // A blank line between the header block and the sale title.
                        posApiHelper.PrintStr("\n");

                        posApiHelper.PrintStr(sa_center.format(saleHeaderText, null));


                        // Invoice number on the left, date on the right
                        String saleNo = "Inv.No:"
                                +(sale.getSalesNoPrefix() == null?"" : sale.getSalesNoPrefix())
                                +(sale.getSalesNo() == null?"" : sale.getSalesNo());
                        // Invoice number in the left half, date in the right half.
                        String tmpStr = sa_item.format(saleNo, null);
                        String saleDate = "Date:"
                                + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                        tmpStr += sa_date.format(saleDate, null);

                        posApiHelper.PrintStr(tmpStr);
                        // Time, right aligned
                        String saleTime = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                        // The time prints on its own right-aligned line, in 12-hour form with
                        // AM/PM.
                        tmpStr = sa_right.format(saleTime, null);
                        posApiHelper.PrintStr(tmpStr);

                        String customerLine = "";
                        String customerAddressLine1 = "";
                        String customerPhoneLine = "";
                        String customerTaxRegNo = "";
                        // A registered customer gets address, phone and tax lines. A walk-in sale
                        // prints only the name stored on the sale and a tax line.
                        if(customer!=null){
                            customerLine += "Customer: "+customer.getCusName();
                            customerAddressLine1 += "";
                            customerAddressLine1 += (customer.getCusAddressLine1()!=null && !customer.getCusAddressLine1().isEmpty()?customer.getCusAddressLine1()+", ":"");
                            customerAddressLine1 += (customer.getCusAddressLine2()!=null && !customer.getCusAddressLine2().isEmpty()?customer.getCusAddressLine2()+", ":"");
                            customerAddressLine1 += (customer.getCusCity()!=null && !customer.getCusCity().isEmpty()?customer.getCusCity()+", ":"");
                            // A missing pin code appends a single space rather than nothing. So
                            // for a registered customer the address line is never empty and is
                            // always printed.
                            customerAddressLine1 += (customer.getCusPinCode()!=null && !customer.getCusPinCode().isEmpty()?customer.getCusPinCode()+", ":" ");
                            customerAddressLine1 += (customer.getCusLandmark()!=null && !customer.getCusLandmark().isEmpty()?customer.getCusLandmark()+", ":"");
                            // "Ph: " is always present for a registered customer, so this line
                            // prints even when there is no phone number.
                            customerPhoneLine += "Ph: "+(customer.getCusPhone()!=null && !customer.getCusPhone().isEmpty()?customer.getCusPhone():"");
                            // The label is always prepended, so this string is never empty.
                            // Whether it prints depends only on showPartyGstin.
                            customerTaxRegNo += (taxType.equals(TaxType.GST)?"GSTIN: ":taxType.equals(TaxType.GST_GLOBAL)?taxRegLabel+" : ":"TRN : ")
                                    + (sale.getCustomerTaxRegNo()!=null && !sale.getCustomerTaxRegNo().isEmpty()?sale.getCustomerTaxRegNo():"");
                        }else{
                            customerLine = "Customer: "+(sale.getCustomerName()!=null && !sale.getCustomerName().isEmpty()?sale.getCustomerName():"");
                            customerTaxRegNo += (taxType.equals(TaxType.GST)?"GSTIN: ":taxType.equals(TaxType.GST_GLOBAL)?taxRegLabel+" : ":"TRN : ")
                                    + (sale.getCustomerTaxRegNo()!=null && !sale.getCustomerTaxRegNo().isEmpty()?sale.getCustomerTaxRegNo():"");
                        }
                        posApiHelper.PrintStr(sa_left.format(customerLine,null));
                        if(customerAddressLine1!=null && !customerAddressLine1.isEmpty()){
                            posApiHelper.PrintStr(sa_left.format(customerAddressLine1,null));
                        }
                        if(customerPhoneLine!=null && !customerPhoneLine.isEmpty()){
                            posApiHelper.PrintStr(sa_left.format(customerPhoneLine,null));
                        }
                        if(customerTaxRegNo!=null && !customerTaxRegNo.isEmpty() && showPartyGstin){
                            posApiHelper.PrintStr(sa_left.format(customerTaxRegNo,null));
                        }
                        // The sale's extras field prints as the vehicle number whenever it is
                        // non-empty.
                        if(sale.getExtras() != null && !sale.getExtras().isEmpty()){
                            posApiHelper.PrintStr(sa_left.format("Vehicle Number:"+(sale.getExtras() == null ? "" : sale.getExtras()), null));
                        }

                        // Waiter, table and dining lines print only for restaurant companies.
                        if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                            if (showKotWaiter) {
                                String waiterName = "--";
                                try {
                                    if(sale.getSaleKotUid() != null){
                                        // saleKotUid holds a JSON array of KOT ids, and only the
                                        // first one is used. If the text isn't valid JSON, or the
                                        // array is empty, a JSONException is caught and the value
                                        // stays "--".
                                        JSONArray kots = new JSONArray(sale.getSaleKotUid());
                                        waiterName = kotService.findWaiterByID(kots.getString(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If the KOT yields no waiter, the sale's user name is printed
                                // instead, or "--" when that is null too.
                                if (waiterName == null || waiterName.equals("--")){
                                    waiterName = sale.getUserName() == null?"--":sale.getUserName();
                                }
                                String tmpString = "Waiter:"+waiterName;
                                posApiHelper.PrintStr(sa_left.format(tmpString, null));
                            }
                            if (showKotTable) {
                                String tableName = "--";
                                try {
                                    if(sale.getSaleKotUid() != null){
                                        JSONArray kots = new JSONArray(sale.getSaleKotUid());
                                        tableName = kotService.findTableByID(kots.getString(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String tmpString = "Table :"+(tableName == null?"--":tableName);
                                posApiHelper.PrintStr(sa_left.format(tmpString, null));
                            }
                            if (showKotDining) {
                                String diningType = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                                String tmpString = "Dining Type:"+(diningType == null?"--":diningType);
                                posApiHelper.PrintStr(sa_left.format(tmpString, null));
                            }
                        }

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);
                        if (ret != 0) {
                            return;
                        }
                        // Separators print at gray level 5. The level goes back to 4 for the text
                        // that follows, and every separator below uses the same pair.
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);
                        String defHeaderLine = "";
                        // Header columns must match the body columns built per line item. The
                        // composite layout leaves out the tax column in both.
                        if (showCompositeScheme) {
                            defHeaderLine += sa_col_item_name.format("ITEM", null);
                            defHeaderLine += sa_col_qty.format("QTY", null);
                            defHeaderLine += sa_col_price.format("PRICE", null);
                            defHeaderLine += sa_col_amount.format("AMOUNT", null);
                        }else {
                            defHeaderLine += sa_col_item_name.format("ITEM", null);
                            // The tax column title follows the tax type: "GST", the company's
                            // taxLabel for GST_GLOBAL, or "VAT".
                            String taxColumn = "GST";
                            if (taxType.equals(TaxType.GST)) {
                                taxColumn = "GST";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxColumn = taxLabel;
                            } else {
                                taxColumn = "VAT";
                            }
                            defHeaderLine += sa_col_tax.format(taxColumn, null);
                            defHeaderLine += sa_col_qty.format("QTY", null);
                            defHeaderLine += sa_col_price.format("PRICE", null);
                            defHeaderLine += sa_col_amount.format("AMOUNT", null);
                        }
                        posApiHelper.PrintStr(defHeaderLine);
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);


                        Double defLineQty = 0.0;
                        Double defDiscount = 0.0;
                        Double defTaxPer = 0.0;
                        String defTaxAmount = "";
                        String defItemQty = "";
                        String defItemPrice = "";
                        String defGrandTotal = "";
                        Double defQtyTotal = 0.0;
                        Product product;
                        // Taxable amount per tax percentage, for the tax summary
                        HashMap<Double, Double> taxReportMap = new HashMap<>();
                        for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                            posApiHelper.PrintStr("\n");
                            product = productService.findByUid(saleLineItem.getItemUid());
                            Double itemPriceBeforeTax = saleLineItem.getItemRate() == null ?0.0:saleLineItem.getItemRate();
                            defDiscount = saleLineItem.getDiscountPerc() == null ?0.0:saleLineItem.getDiscountPerc();
                            defTaxPer = saleLineItem.getTaxPer() == null ?0.0:saleLineItem.getTaxPer();
                            Double kfCessPer = saleLineItem.getKfCessPer() == null ?0.0:saleLineItem.getKfCessPer();
                            Double cessPer = saleLineItem.getCessPer() == null ?0.0:saleLineItem.getCessPer();
                            Double addCessPer = saleLineItem.getAddCessRate() == null ?0.0:saleLineItem.getAddCessRate();

                            // Adds each line's amount to a running total for its tax rate. For
                            // example, two 18% lines of 100.0 and 50.0 leave 18.0 → 150.0. Keys
                            // are Double values, so only rates that are exactly equal are merged.
                            Double reportAmount = taxReportMap.containsKey(defTaxPer) ? taxReportMap.get(defTaxPer) : 0.0;
                            reportAmount += (saleLineItem.getAmount() == null ? 0.0 : saleLineItem.getAmount());
                            taxReportMap.put(defTaxPer, reportAmount);

                            defLineQty = saleLineItem.getQty();
                            defItemQty = defLineQty.toString();
                            defQtyTotal += defLineQty;
                            // When the item table is tax-inclusive (setting value 1), each row
                            // shows the net price and net amount. Otherwise it shows the gross
                            // price and gross amount.
                            if(itemTaxInclusive==IndicatorStatus.YES){
                                defItemPrice = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext, itemPriceBeforeTax, defDiscount, defTaxPer, saleLineItem.getSalesInc(), kfCessPer, cessPer, addCessPer));
                                defGrandTotal = GeneralMethods.formatNumber(mContext,saleLineItem.getNetAmount());
                            }else{
                                defItemPrice = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, itemPriceBeforeTax, defDiscount, defTaxPer, saleLineItem.getSalesInc(), kfCessPer, cessPer, addCessPer));
                                defGrandTotal = GeneralMethods.formatNumber(mContext,saleLineItem.getGrossAmount());
                            }

                            // Holds the line's tax rate as text, e.g. "18.0%", for the tax column.
                            // It is cleared after each line, at the end of the loop.
                            defTaxAmount += saleLineItem.getTaxPer().toString() + "%";


                            String defItemLine = "";
                            if (showCompositeScheme) {
                                // The item-name column stays blank in the figures row because the
                                // name has already printed on its own line above.
                                defItemLine += sa_col_item_name_body.format("", null);
                                defItemLine += sa_col_qty_body.format(defItemQty, null);
                                defItemLine += sa_col_price_body.format(defItemPrice, null);
                                defItemLine += sa_col_amount_body.format(defGrandTotal, null);
                            }else{
                                defItemLine += sa_col_item_name_body.format("", null);
                                defItemLine += sa_col_tax_body.format(defTaxAmount, null);
                                defItemLine += sa_col_qty_body.format(defItemQty, null);
                                defItemLine += sa_col_price_body.format(defItemPrice, null);
                                defItemLine += sa_col_amount_body.format(defGrandTotal, null);
                            }

                            // Per line item: name first, then regional name, code and HSN when
                            // enabled and present, then the right-aligned row of figures.
                            posApiHelper.PrintStr(sa_left.format(saleLineItem.getItemName(),null));
                            if (showRegionalName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(sa_left.format(product.getRegionalName(),null));
                            }
                            if (showItemCode && product.getCode()!=null && !product.getCode().isEmpty()) {
                                posApiHelper.PrintStr(sa_left.format("Code: "+product.getCode(),null));
                            }
                            if (showHsnCode && product.getHsnCode()!=null && !product.getHsnCode().isEmpty()) {
                                posApiHelper.PrintStr(sa_left.format("HSN: "+product.getHsnCode(),null));
                            }
                            posApiHelper.PrintStr(sa_right.format(defItemLine, null));
                            // Reset so the next line's tax column doesn't carry this line's rate.
                            defTaxAmount = "";

                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);
                        String defTotalLine = "";
                        // The Total row uses the sale's gross amount in tax-inclusive mode and its
                        // total amount otherwise, matching the per-line choice above.
                        defGrandTotal = itemTaxInclusive==IndicatorStatus.YES?GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()):GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
                        defTotalLine += sa_col_total_name.format("Total", null);
                        defTotalLine += sa_col_total_qty.format(GeneralMethods.formatNumber(mContext, defQtyTotal), null);
                        defTotalLine += sa_col_total_amount.format(defGrandTotal, null);
                        String tmpString = defTotalLine;
                        posApiHelper.PrintStr(tmpString);
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);


                        if (showDiscount) {
                            tmpString = sa_right.format("Discount: "+GeneralMethods.formatNumber(mContext,(sale.getItemDiscount() == null?0.0:sale.getItemDiscount())), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString, null));
                        }
                        if (showInvoiceDiscount) {
                            tmpString = sa_right.format("Invoice Discount : "+GeneralMethods.formatNumber(mContext,sale.getInvoiceDiscount()), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString, null));
                        }
                        // The composite scheme skips the tax summary and its separator entirely.
                        if (!showCompositeScheme) {
                            if (showTaxDetails) {
                                // Column titles for the summary: the taxable amount, then the tax
                                // on it.
                                String taxReportLine = " "+sa_col_amount_body.format("Gross", null) + sa_col_amount_body.format("Tax", null);
                                posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                // One block per distinct tax rate. Because the map is a HashMap,
                                // the order of rates on the receipt is not fixed.
                                for (Map.Entry taxReportItem : taxReportMap.entrySet()) {
                                    Double taxPercentage = Double.parseDouble(taxReportItem.getKey().toString());
                                    Double taxableAmount = Double.parseDouble(taxReportItem.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        String tempTaxPer1 = "", tempTaxPer2 = "";
                                        Double taxReportPer1 = taxPercentage / 2;
                                        Double taxReportPer2 = taxPercentage / 2;
                                        Double taxAmount1 = taxableAmount * (taxReportPer1 / 100);
                                        Double taxAmount2 = taxableAmount * (taxReportPer2 / 100);
                                        // LocationType.STATE labels the second half SGST. Any
                                        // other location type labels it UTGST.
                                        if(locationType.equals(LocationType.STATE)){
                                            tempTaxPer1 = "CGST@"+taxReportPer1+"%";
                                            tempTaxPer2 = "SGST@"+taxReportPer2+"%";
                                        }else{
                                            tempTaxPer1 = "CGST@"+taxReportPer1+"%";
                                            tempTaxPer2 = "UTGST@"+taxReportPer2+"%";
                                        }
                                        taxReportLine = tempTaxPer1+ " " +sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxableAmount), null)+sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxAmount1), null);
                                        posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                        taxReportLine = tempTaxPer2+ " " +sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxableAmount), null)+sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxAmount2), null);
                                        posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        String tempTaxPer1 = "";
                                        Double taxReportPer1 = taxPercentage;
                                        // GST_GLOBAL prints one line under the company's taxLabel.
                                        // For example, 5% on 200.0 gives 10.0.
                                        Double taxAmount1 = taxableAmount * (taxReportPer1 / 100);
                                        tempTaxPer1 = taxLabel+"@"+taxReportPer1+"%";
                                        taxReportLine = tempTaxPer1+ " " +sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxableAmount), null)+sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxAmount1), null);
                                        posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                    } else {
                                        String tempTaxPer1 = "";
                                        Double taxReportPer1 = taxPercentage;
                                        // Other tax types print one VAT line at the full rate.
                                        Double taxAmount1 = taxableAmount * (taxReportPer1 / 100);
                                        tempTaxPer1 = "VAT@"+taxReportPer1+"%";
                                        taxReportLine = tempTaxPer1+ " " +sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxableAmount), null)+sa_col_amount_body.format(GeneralMethods.formatNumber(mContext,taxAmount1), null);
                                        posApiHelper.PrintStr(sa_right.format(taxReportLine,null));
                                    }
                                }
                            }
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(dashLine);
                            posApiHelper.PrintSetGray(4);
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);
                        // The composite scheme is checked first, so its footer replaces the
                        // tax-type footers whatever the tax type is. Every branch ends with the
                        // sale's net amount as "Bill Amount".
                        if (showCompositeScheme) {
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        } else if (taxType.equals(TaxType.GST)) {
                            if (showKfCess) {
                                tmpString = sa_right.format("KFCess: "+GeneralMethods.formatNumber(mContext,(sale.getKfCessAmount() == null?0.0:sale.getKfCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showCess) {
                                tmpString = sa_right.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,(sale.getCessAmount() == null?0.0:sale.getCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                                tmpString = sa_right.format("Add Cess: "+GeneralMethods.formatNumber(mContext,(sale.getAddCessAmount() == null?0.0:sale.getAddCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (showKfCess) {
                                tmpString = sa_right.format("KFCess: "+GeneralMethods.formatNumber(mContext,(sale.getKfCessAmount() == null?0.0:sale.getKfCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showCess) {
                                tmpString = sa_right.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,(sale.getCessAmount() == null?0.0:sale.getCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                                tmpString = sa_right.format("Add Cess: "+GeneralMethods.formatNumber(mContext,(sale.getAddCessAmount() == null?0.0:sale.getAddCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        } else if (taxType.equals(TaxType.VAT)) {
                            // Only the VAT footer shows the amounts before and after VAT. Its
                            // gross-amount line is printed from the sale's total amount.
                            if (showGrossAmount) {
                                tmpString = sa_right.format("Gross Amount: "+GeneralMethods.formatNumber(mContext,(sale.getTotalAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            tmpString = sa_right.format("Total Before VAT : "+ GeneralMethods.formatNumber(mContext,(sale.getAmount())),null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            tmpString = sa_right.format("VAT Amount : "+ GeneralMethods.formatNumber(mContext,(sale.getTaxAmount())),null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            if (showKfCess) {
                                tmpString = sa_right.format("KFCess: "+GeneralMethods.formatNumber(mContext,(sale.getKfCessAmount() == null?0.0:sale.getKfCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showCess) {
                                tmpString = sa_right.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,(sale.getCessAmount() == null?0.0:sale.getCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                                tmpString = sa_right.format("Add Cess: "+GeneralMethods.formatNumber(mContext,(sale.getAddCessAmount() == null?0.0:sale.getAddCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            tmpString = sa_right.format("VAT Inclusive Amount : "+ GeneralMethods.formatNumber(mContext,(sale.getGrossAmount())),null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        } else {
                            if (showKfCess) {
                                tmpString = sa_right.format("KFCess: "+GeneralMethods.formatNumber(mContext,(sale.getKfCessAmount() == null?0.0:sale.getKfCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showCess) {
                                tmpString = sa_right.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,(sale.getCessAmount() == null?0.0:sale.getCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                                tmpString = sa_right.format("Add Cess: "+GeneralMethods.formatNumber(mContext,(sale.getAddCessAmount() == null?0.0:sale.getAddCessAmount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString,null));
                            }
                            if (showBillDiscount) {
                                tmpString = sa_right.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,(sale.getDiscount())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showOtherExpense) {
                                tmpString = sa_right.format("Other Expense: "+GeneralMethods.formatNumber(mContext,(sale.getOtherExpense())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showFreightCharge) {
                                tmpString = sa_right.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,(sale.getFreightCharge())), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            if (showRoundOff) {
                                tmpString = sa_right.format("Round Off : "+(GeneralMethods.formatNumber(mContext,(sale.getRoundOff()))), null);
                                posApiHelper.PrintStr(sa_right.format(tmpString, null));
                            }
                            tmpString = sa_right.format("Bill Amount : "+(GeneralMethods.formatNumber(mContext,(sale.getNetAmount()))), null);
                            posApiHelper.PrintStr(sa_right.format(tmpString,null));
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(dashLine);
                        posApiHelper.PrintSetGray(4);
                        // Payment types: 0 = cash, 1 = card, 2 = credit, 3 = cash and card
                        String paymentModeName = "";
                        String paymentLine = "";
                        // Payment type 3 leaves the mode name empty. Its received line lists cash,
                        // card and the returned amount. A type outside 0–3 leaves both the mode
                        // and the received line empty.
                        if(sale.getPaymentType().equals(PaymentType.CASH)){
                            paymentModeName += "CASH";
                            paymentLine = "Received:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Return:"+GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());
                        } else if(sale.getPaymentType().equals(PaymentType.CARD)){
                            paymentModeName += "CARD";
                            paymentLine = "Received:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived());
                        } else if(sale.getPaymentType().equals(PaymentType.CREDIT)){
                            paymentModeName += "CREDIT";
                        } else if(sale.getPaymentType().equals(PaymentType.MIXED)){
                            paymentModeName += "";
                            paymentLine = "Cash:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Card:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived())+" Return:"+GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());
                        }
                        if (showPaymentMode) {
                            posApiHelper.PrintStr(sa_left.format("Payment Mode:"+paymentModeName, null));
                        }
                        if (showPaymentReference && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                            posApiHelper.PrintStr(sa_center.format("Reference No: "+sale.getPaymentRef(),null));
                        }
                        if (showReceivedAmount) {
                            posApiHelper.PrintStr(sa_left.format(paymentLine, null));
                        }
                        if (showBalanceAmount) {
                            Double grossAmountVal = sale.getNetAmount();
                            Double cashVal = sale.getCashReceived();
                            Double cardVal = sale.getCardReceived();
                            Double returnAmountVal = sale.getReturnedAmount();
                            Double balance = 0.0;
                            // Balance = amount paid − net amount − returned amount. For example,
                            // cash 500.0 on a 420.0 bill with 80.0 returned gives 0.0. Credit
                            // sales (type 2) print net − returned. Unknown types print 0.0.
                            if (sale.getPaymentType().equals(PaymentType.CASH)) {
                                balance = cashVal - grossAmountVal - returnAmountVal;
                            } else if (sale.getPaymentType().equals(PaymentType.CARD)) {
                                balance = cardVal - grossAmountVal - returnAmountVal;
                            } else if (sale.getPaymentType().equals(PaymentType.CREDIT)) {
                                balance = grossAmountVal - returnAmountVal;
                            } else if (sale.getPaymentType().equals(PaymentType.MIXED)) {
                                balance = cashVal + cardVal - grossAmountVal - returnAmountVal;
                            }
                            posApiHelper.PrintStr(sa_left.format("Balance :"+(GeneralMethods.formatNumber(mContext,balance)), null));
                        }

                        // customerBalance was read once, before printing. It stays 0.0 for walk-in
                        // sales and for customers with no ledger row.
                        if (showPartyBalance) {
                            posApiHelper.PrintStr(sa_left.format("Party Balance: "+GeneralMethods.formatNumber(mContext,customerBalance),null));
                        }
                        if (showSalesMan) {
                            String salesMan = "Sales man : "+(sale.getUserName() == null?"":sale.getUserName());
                            posApiHelper.PrintStr(sa_left.format(salesMan,null));
                        }
                        if (showCompanyBankInfo) {
                            posApiHelper.PrintStr(sa_left.format("::Bank Details::",null));
                            posApiHelper.PrintStr(sa_left.format("Bank: "+companyBankName,null));
                            posApiHelper.PrintStr(sa_left.format("Acc No: "+companyBankAccNo,null));
                            posApiHelper.PrintStr(sa_left.format("IFSC: "+companyBankIfsc,null));
                        } else if (showStoreBankInfo) {
                            posApiHelper.PrintStr(sa_left.format("::Bank Details::",null));
                            posApiHelper.PrintStr(sa_left.format("Bank: "+storeBankName,null));
                            posApiHelper.PrintStr(sa_left.format("Acc No: "+storeBankAccNo,null));
                            posApiHelper.PrintStr(sa_left.format("IFSC: "+storeBankIfsc,null));
                        }

                        String notes = sale.getNotes() == null?"":sale.getNotes();
                        String customNotes = "";
                        // Terms are appended after the sale notes, on a new line, only when
                        // enabled. With terms enabled this string always contains "\n", so the
                        // block always prints.
                        customNotes +=   notes + ((showTermsAndConditions == true) ? "\n" + termsAndConditions : "");
                        if (customNotes!=null && !customNotes.isEmpty()) {
                            tmpString = sa_center.format(customNotes, null);
                            posApiHelper.PrintStr(tmpString);
                        }
                        if (showSignature) {
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(dashLine);

                            posApiHelper.PrintSetGray(4);
                            // The signature block uses the company name, even when the store
                            // details were shown above.
                            posApiHelper.PrintStr(sa_center.format("For "+companyName, null));
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr(sa_center.format(signature, null));
                        }
                        if (showQrCode) {
                            // The invoice QR encodes company name, tax number, sale date, net
                            // amount and tax amount. Nothing prints when no bitmap comes back.
                            Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNumber, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                            if (bitmap != null) {
                                posApiHelper.PrintSetAlign(1); // left = 0, center = 1, right = 2
                                posApiHelper.PrintBmp(bitmap);
                                posApiHelper.PrintSetAlign(0); // left = 0, center = 1, right = 2
                            }
                        }
                        if (showUpiQrCode) {
                            try {
                                posApiHelper.PrintSetGray(5);
                                posApiHelper.PrintStr(dashLine);

                                posApiHelper.PrintSetGray(4);
                                // Prints the UPI address as text above the code.
                                posApiHelper.PrintStr(sa_center.format("UPI :"+sale.getVpaAddress(), null));
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                // Encodes the sale's UPI payment link as a 250×250 QR code. If
                                // encoding fails, the catch below skips it and the rest of the
                                // receipt still prints.
                                Bitmap bitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                                if (bitmap != null) {
                                    posApiHelper.PrintSetAlign(1); // left = 0, center = 1, right = 2
                                    posApiHelper.PrintBmp(bitmap);
                                    posApiHelper.PrintSetAlign(0); // left = 0, center = 1, right = 2
                                }
                            } catch (Exception e) {
                                // the UPI QR code is left out when it can't be generated
                            }
                        }
                        // Blank lines and optional branding at the end of the receipt
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        // The branding string from resources prints unless HIDE_COMPANY_BRANDING
                        // is enabled.
                        if (!hideCompanyBranding) {
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr(mContext.getResources().getString(R.string.CompanyBranding));
                        }
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        // Starts printing the content built in this iteration, so each copy is
                        // printed separately.
                        ret = posApiHelper.PrintStart();
                    }
                }
                catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Prints a sale-return receipt on the print queue, so the method returns before
     * anything prints. Outcomes are visible only through the ret field. Flags and texts come from
     * companySettingsMap and SettingService when the job starts.
     */
    public void printSaleReturn(final SaleReturn obj) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                DeviceInfo deviceInfo;
                Store store;
                Company company;
                String companyName = "";
                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyGSTNumber = null;
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");

                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyMail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreMail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

                Boolean printPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printTermsAndCond = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String settingTermsAndCond = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String settingSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPayModeWithPrintHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean printKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean printCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean printComposite = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                // "SALE RETURN" is the title when no header text is configured.
                String settingSalesReturnText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean printGrossWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscountWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOffWithPrintDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQRCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");

                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // Alignment code 1, centre, used for the logo and the QR image.
                byte nAlignWQRCode = 1;
                StringAlign saFullWQRCode;
                StringAlign saLeftFullW;
                StringAlign saCenterFullW;
                StringAlign saRightFullW;
                StringAlign saLeftHalfW;
                StringAlign saRightHalfW;
                StringAlign saLItem;
                StringAlign saLTax;
                StringAlign saLQty;
                StringAlign saLRate;
                StringAlign saLAmount;
                StringAlign saRItem;
                StringAlign saRTax;
                StringAlign saRQty;
                StringAlign saRRate;
                StringAlign saRAmount;
                StringAlign saTRItem;
                StringAlign saTRQty;
                StringAlign saTRAmount;

                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Widths are in characters. Each paper size has one full-line width: 48 here,
                    // 64 for 110 and 32 otherwise. Every row type splits that width exactly. Here
                    // the item row is 19+5+8+8+8 = 48 and the totals row is 27+5+16 = 48, so
                    // widening one column means narrowing another in the same row.
                    saFullWQRCode = new StringAlign(48, StringAlign.JUST_CENTER);
                    saLeftFullW = new StringAlign(48, StringAlign.JUST_LEFT);
                    // The company and store names use this narrower centred width: 36 here, 56 at
                    // 110 and 24 otherwise.
                    saCenterFullW = new StringAlign(36, StringAlign.JUST_CENTER);
                    saRightFullW = new StringAlign(48, StringAlign.JUST_RIGHT);
                    saLeftHalfW = new StringAlign(24, StringAlign.JUST_LEFT);
                    saRightHalfW = new StringAlign(24, StringAlign.JUST_RIGHT);

                    saLItem = new StringAlign(19, StringAlign.JUST_LEFT);
                    saLTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    saLQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    saLRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saLAmount = new StringAlign(8, StringAlign.JUST_RIGHT);

                    saRItem = new StringAlign(19, StringAlign.JUST_LEFT);
                    saRTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    saRQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    saRRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saRAmount = new StringAlign(8, StringAlign.JUST_RIGHT);

                    saTRItem = new StringAlign(27, StringAlign.JUST_LEFT);
                    saTRQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    saTRAmount = new StringAlign(16, StringAlign.JUST_RIGHT);

                    StringAlign saSignatureFor = new StringAlign(32, StringAlign.JUST_LEFT);

                    // The composite scheme drops the tax column by giving it width 0 and hands its
                    // 5 characters to item, rate and amount: 20+0+8+10+10 = 48. Quantity keeps its
                    // 8.
                    if (printComposite) {
                        saLItem = new StringAlign(20, StringAlign.JUST_LEFT);
                        saLTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        saLRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saLAmount = new StringAlign(10, StringAlign.JUST_RIGHT);

                        saRItem = new StringAlign(20, StringAlign.JUST_LEFT);
                        saRTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        saRRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saRAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // Same rule at 64 columns: the item row is 26+10+8+10+10 = 64 and the totals
                    // row is 36+8+20 = 64.
                    saFullWQRCode = new StringAlign(64, StringAlign.JUST_CENTER);
                    saLeftFullW = new StringAlign(64, StringAlign.JUST_LEFT);
                    saCenterFullW = new StringAlign(56, StringAlign.JUST_CENTER);
                    saRightFullW = new StringAlign(64, StringAlign.JUST_RIGHT);
                    saLeftHalfW = new StringAlign(32, StringAlign.JUST_LEFT);
                    saRightHalfW = new StringAlign(32, StringAlign.JUST_RIGHT);

                    saLItem = new StringAlign(26, StringAlign.JUST_LEFT);
                    saLQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    saLTax = new StringAlign(8, StringAlign.JUST_CENTER);
                    saLRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                    saLAmount = new StringAlign(10, StringAlign.JUST_RIGHT);

                    saRItem = new StringAlign(26, StringAlign.JUST_LEFT);
                    saRQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    saRTax = new StringAlign(8, StringAlign.JUST_CENTER);
                    saRRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                    saRAmount = new StringAlign(10, StringAlign.JUST_RIGHT);

                    saTRItem = new StringAlign(36, StringAlign.JUST_LEFT);
                    saTRQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    saTRAmount = new StringAlign(20, StringAlign.JUST_RIGHT);

                    StringAlign saSignatureFor = new StringAlign(20, StringAlign.JUST_LEFT);

                    // Under composite the 8 tax characters move to the item column: 34+0+10+10+10
                    // = 64.
                    if (printComposite) {
                        saLItem = new StringAlign(34, StringAlign.JUST_LEFT);
                        saLTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        saLRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saLAmount = new StringAlign(10, StringAlign.JUST_RIGHT);

                        saRItem = new StringAlign(34, StringAlign.JUST_LEFT);
                        saRTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        saRRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                        saRAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    // Any other printing size falls back to 32 columns. The item row is 5+5+6+8+8
                    // = 32, the composite row is 8+0+6+9+9 = 32 and the totals row is 10+6+16 =
                    // 32. A 5-wide item column is enough because item rows leave it blank; names
                    // go on their own full-width line.
                    saFullWQRCode = new StringAlign(32, StringAlign.JUST_CENTER);
                    saLeftFullW = new StringAlign(32, StringAlign.JUST_LEFT);
                    saCenterFullW = new StringAlign(24, StringAlign.JUST_CENTER);
                    saRightFullW = new StringAlign(32, StringAlign.JUST_RIGHT);

                    saLeftHalfW = new StringAlign(16, StringAlign.JUST_LEFT);
                    saRightHalfW = new StringAlign(16, StringAlign.JUST_RIGHT);

                    saLItem = new StringAlign(5, StringAlign.JUST_LEFT);
                    saLTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    saLQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    saLRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saLAmount = new StringAlign(8, StringAlign.JUST_RIGHT);

                    saRItem = new StringAlign(5, StringAlign.JUST_LEFT);
                    saRTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    saRQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    saRRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    saRAmount = new StringAlign(8, StringAlign.JUST_RIGHT);

                    saTRItem = new StringAlign(10, StringAlign.JUST_LEFT);
                    saTRQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    saTRAmount = new StringAlign(16, StringAlign.JUST_RIGHT);

                    StringAlign saSignatureFor = new StringAlign(16, StringAlign.JUST_LEFT);

                    if (printComposite) {
                        saLItem = new StringAlign(8, StringAlign.JUST_LEFT);
                        saLTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        saLRate = new StringAlign(9, StringAlign.JUST_RIGHT);
                        saLAmount = new StringAlign(9, StringAlign.JUST_RIGHT);

                        saRItem = new StringAlign(8, StringAlign.JUST_LEFT);
                        saRTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        saRRate = new StringAlign(9, StringAlign.JUST_RIGHT);
                        saRAmount = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                TaxType companyTaxType = TaxType.GST;
                String gstr = "GSTIN";
                String taxLabel = "";
                LocationType companyLocationType = LocationType.STATE;

                Customer customerDetails = null;
                // The customer is looked up only for a non-empty uid. Without one, the customer
                // section reduces to the bare "Customer: " label.
                if (obj.getSarCustomerUid() != null && !obj.getSarCustomerUid().isEmpty()) {
                    customerDetails = customerService.findByUid(obj.getSarCustomerUid());
                }

                Double currentBalance = 0.00;
                if (obj.getSarCustomerUid() != null && !obj.getSarCustomerUid().isEmpty()) {
                    AccountLedger partyDetails = accountLedgerService.findPartyWithBalance(obj.getSarCustomerUid());
                    if (partyDetails != null) {
                        currentBalance = partyDetails.getBalance();
                    }
                }

                //Device Info
                String androidId = GeneralMethods.getAndroidSecureID(mContext);
                // The device record, keyed by the Android secure id, decides which store and
                // company fill the header.
                deviceInfo = deviceInfoService.findByDeviceUid(androidId);

                String headerLogo = null;
                String city = null;
                String pinCode = null;
                String region = null;
                String phone = null;
                String email = null;
                String companyCity = null;
                String companyPin = null;
                String companyRegion = null;
                String companyPhone = null;
                String companyEmail = null;

                String storeGSTNumber = null;

                String companyRegType = "";
                String companyTaxLabel = "";

                // store is assigned inside the condition. Header fields fill only when this device
                // has a record and its store exists. Otherwise they stay null (companyName stays
                // ""), and each header line below is skipped by its null or empty check.
                if (deviceInfo != null && (store = storeService.findByUid(deviceInfo.getStoreUid())) != null) {
                    company = companyService.findByUId(store.getCompanyUid());

                    // The tax type, location type and labels keep their defaults (GST, STATE, "")
                    // unless the company record is found.
                    if (company != null) {
                        headerLogo = company.getLogo();
                        companyName = company.getName();
                        companyAddressLine1 = company.getAddressLine1();
                        companyAddressLine2 = company.getAddressLine2();
                        companyGSTNumber = company.getCompanyGSTNumber();
                        companyPin = company.getPinCode();
                        companyCity = company.getCity();
                        companyRegion = company.getState();
                        companyPhone = company.getBrandPhone();
                        companyEmail = company.getBrandEmail();

                        // A null label keeps "", so later concatenations never print "null".
                        if (company.getTaxRegLabel() != null) {
                            companyRegType = company.getTaxRegLabel();
                        }

                        if (company.getTaxLabel() != null) {
                            companyTaxLabel = company.getTaxLabel();
                        }

                        companyTaxType = company.getCompanyTaxType();
                        companyLocationType = company.getCompanyLocationType();
                    }

                    storeName = store.getName();
                    storeAddressLine1 = store.getAddressLine1();
                    storeAddressLine2 = store.getAddressLine2();
                    storeGSTNumber = store.getStoreGSTNumber();
                    pinCode = store.getPinCode();
                    city = store.getCity();
                    region = store.getState();
                    phone = store.getPhone();
                    email = store.getEmail();
                }

                // gstr labels the company or store registration line. It is "GSTIN" for GST, the
                // company's own registration label for GST_GLOBAL, and "TRN" for anything else.
                // taxLabel is set only for GST_GLOBAL and stays "" otherwise.
                try {
                    //Tax labels
                    if (companyTaxType.equals(TaxType.GST)) {
                        gstr = "GSTIN";
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        gstr = companyRegType;
                        taxLabel = companyTaxLabel;
                    } else {
                        gstr = "TRN";
                    }

                    // Formatting "" with "-" as the second argument yields a full-width dashed
                    // line. It is reused as the separator between every section.
                    String equalLine = saFullWQRCode.format("", "-");
                    Integer noOfPrints = SettingService.getNoOfPrint();
                    Integer isItemTableInclusive = SettingService.isItemTableInclusive();
                    // Each pass builds and starts one complete copy, so the logo decode, salesman
                    // lookup and QR generation run again for every copy. A copy count of 0 prints
                    // nothing.
                    for (int i = 0; i < noOfPrints; i++) {
                        //Logo
                        if (headerLogo != null && !headerLogo.isEmpty() && printCompanyLogo) {
                            // Text up to the first comma is dropped, as with a data-URI prefix.
                            // With no comma, indexOf returns -1, so the substring starts at 0 and
                            // the whole string is decoded. Base64.decode throws on malformed
                            // input, which lands in the catch at the end and ends the whole job.
                            String encodeImage = headerLogo.substring(headerLogo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(encodeImage, Base64.DEFAULT);
                            Bitmap bitmapLogo = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            // The logo is centred with code 1. Alignment is set back to left
                            // before the header text.
                            posApiHelper.PrintSetAlign(nAlignWQRCode);
                            posApiHelper.PrintBmp(bitmapLogo);
                        }

                        //Header
                        posApiHelper.PrintSetAlign(0);
                        // Alignment returns to left here, so text does not stay centred after the
                        // logo. A failed font change then stops every remaining copy: break leaves
                        // the copy loop before PrintStart is reached for the current copy.
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                        if (ret != 0) {
                            break;
                        }

                        if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                            String companyString = saCenterFullW.format(companyName, null);
                            posApiHelper.PrintStr(companyString);
                        }

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                        if (ret != 0) {
                            break;
                        }

                        //Line 1
                        if (storeName != null && !storeName.isEmpty() && printStoreName) {
                            String storeNameStr = saCenterFullW.format(storeName, null);
                            posApiHelper.PrintStr(storeNameStr);
                        }

                        // The company address takes precedence; the store address prints only when
                        // the company address setting is off. Contact, email and registration
                        // number below follow the same company-first rule.
                        if (printCompanyAddress) {
                            //Line 2(Company / Store)
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                String companyAddress1 = saFullWQRCode.format(companyAddressLine1, null);
                                posApiHelper.PrintStr(companyAddress1);
                            }

                            //Line 3
                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                String companyAddress2 = saFullWQRCode.format(companyAddressLine2, null);
                                posApiHelper.PrintStr(companyAddress2);
                            }

                            //Line 4
                            if (companyCity != null && !companyCity.isEmpty()) {
                                String companyCityStr = saFullWQRCode.format(companyCity, null);
                                posApiHelper.PrintStr(companyCityStr);
                            }

                            //Line 5
                            if (companyRegion != null && !companyRegion.isEmpty()) {
                                String companyRegionString = saFullWQRCode.format(companyRegion, null);
                                posApiHelper.PrintStr(companyRegionString);
                            }

                            //Line 6
                            if (companyPin != null && !companyPin.isEmpty()) {
                                String companyPinString = saFullWQRCode.format(companyPin, null);
                                posApiHelper.PrintStr(companyPinString);
                            }
                        } else if (printStoreAddress) {
                            //Line 2(Company / Store)
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                String storeAddress1 = saFullWQRCode.format(storeAddressLine1, null);
                                posApiHelper.PrintStr(storeAddress1);
                            }

                            //Line 3(Company / Store)
                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                String storeAddress2 = saFullWQRCode.format(storeAddressLine2, null);
                                posApiHelper.PrintStr(storeAddress2);
                            }

                            //Line 4(Company / Store)
                            if (city != null && !city.isEmpty()) {
                                String cityString = saFullWQRCode.format(city, null);
                                posApiHelper.PrintStr(cityString);
                            }

                            if (region != null && !region.isEmpty()) {
                                String regionString = saFullWQRCode.format(region, null);
                                posApiHelper.PrintStr(regionString);
                            }

                            //Line 5(Company / Store)
                            if (pinCode != null && !pinCode.isEmpty()) {
                                String pinCodeString = saFullWQRCode.format(pinCode, null);
                                posApiHelper.PrintStr(pinCodeString);
                            }
                        }

                        if (printCompanyContact) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                String companyPhoneString = saFullWQRCode.format(companyPhone, null);
                                posApiHelper.PrintStr(companyPhoneString);
                            }
                        } else if (printStoreContact) {
                            if (phone != null && !phone.isEmpty()) {
                                String phoneString = saFullWQRCode.format(phone, null);
                                posApiHelper.PrintStr(phoneString);
                            }
                        }

                        if (printCompanyMail) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                String emailString = saFullWQRCode.format(companyEmail, null);
                                posApiHelper.PrintStr(emailString);
                            }
                        } else if (printStoreMail) {
                            if (email != null && !email.isEmpty()) {
                                String emailString = saFullWQRCode.format(email, null);
                                posApiHelper.PrintStr(emailString);
                            }
                        }

                        //Tax registration number
                        String taxRegNoLabel = "";
                        // All three branches build "label : number" the same way; only gstr,
                        // chosen above, differs. A null number prints as "", so an enabled setting
                        // with no stored number still prints "GSTIN : ".
                        if (companyTaxType.equals(TaxType.GST)) {
                            if (printCompanyGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if (printCompanyGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        } else {
                            if (printCompanyGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                            } else if (printStoreGSTIN) {
                                taxRegNoLabel = taxRegNoLabel + gstr + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                            }
                        }

                        // This is empty only when neither registration setting is on, and then the
                        // line is skipped.
                        if (taxRegNoLabel != null && !taxRegNoLabel.isEmpty()) {
                            String companyRegNoStr = saFullWQRCode.format(taxRegNoLabel, null);
                            posApiHelper.PrintStr(companyRegNoStr);
                        }

                        // A blank line separates the header block from the title.
                        posApiHelper.PrintStr("\n");

                        //Title
                        String subHeaderStr = saFullWQRCode.format(settingSalesReturnText, null);
                        posApiHelper.PrintStr(subHeaderStr);

                        //Line 1
                        String invNumberLine1 = saLeftHalfW.format("Ret.No:" + (obj.getSarNoPrefix() == null ? "" : obj.getSarNoPrefix()) + (obj.getSarNumber() == null ? "" : obj.getSarNumber()), null);
                        // The stored timestamp is reduced to day-month-year, and the time part is
                        // dropped.
                        String invDateLine1 = saRightHalfW.format("Date:" + GeneralMethods.convertDateFormat(obj.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        String dateLine1 = invNumberLine1 + invDateLine1;
                        posApiHelper.PrintStr(dateLine1);

                        //Line 2
                        String customerLabel = "Customer: ";
                        // The "Customer: " label prints even when no customer is attached.
                        if (customerDetails != null) {
                            customerLabel += customerDetails.getCusName();
                        }

                        //Customer Address
                        String customerAddress = "";
                        if (customerDetails != null) {
                            if (customerDetails.getCusAddressLine1() != null && !customerDetails.getCusAddressLine1().isEmpty()) {
                                customerAddress += customerDetails.getCusAddressLine1() + ", ";
                            }

                            if (customerDetails.getCusAddressLine2() != null && !customerDetails.getCusAddressLine2().isEmpty()) {
                                customerAddress += customerDetails.getCusAddressLine2() + ", ";
                            }

                            if (customerDetails.getCusCity() != null && !customerDetails.getCusCity().isEmpty()) {
                                customerAddress += customerDetails.getCusCity() + ", ";
                            }

                            // A missing pin code adds a single space instead of ", ". Every other
                            // part ends with ", ", so a non-empty address keeps a trailing
                            // separator.
                            if (customerDetails.getCusPinCode() != null && !customerDetails.getCusPinCode().isEmpty()) {
                                customerAddress += customerDetails.getCusPinCode() + ", ";
                            } else {
                                customerAddress += " ";
                            }

                            if (customerDetails.getCusLandmark() != null && !customerDetails.getCusLandmark().isEmpty()) {
                                customerAddress += customerDetails.getCusLandmark() + ", ";
                            }
                        }

                        //Customer Phone
                        String customerPHONE = "";
                        // "Ph: " prints for any attached customer, even without a phone number.
                        if (customerDetails != null) {
                            customerPHONE = "Ph: ";
                            if (customerDetails.getCusPhone() != null && !customerDetails.getCusPhone().isEmpty()) {
                                customerPHONE += customerDetails.getCusPhone();
                            }
                        }

                        // The customer label follows the same tax-type rule as gstr but has its
                        // own spacing: "GSTIN: ", the company label plus " : ", or "TRN : ".
                        String customerGSTIN = "";
                        String customerGSTLabel = "";
                        //GetGST label
                        if (companyTaxType.equals(TaxType.GST)) {
                            customerGSTLabel = "GSTIN: ";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            customerGSTLabel = companyRegType + " : ";
                        } else {
                            customerGSTLabel = "TRN : ";
                        }

                        // With printPartyGSTIN on, the label alone prints when the customer has no
                        // tax number.
                        if (customerDetails != null) {
                            customerGSTIN = customerGSTLabel;
                            if (customerDetails.getCusTaxRegNo() != null && !customerDetails.getCusTaxRegNo().isEmpty()) {
                                customerGSTIN += customerDetails.getCusTaxRegNo();
                            }
                        }

                        //Line 1
                        String customerHeaderStr = saLeftFullW.format(customerLabel, null);
                        posApiHelper.PrintStr(customerHeaderStr);

                        //Line 2
                        if (customerAddress != null && !customerAddress.isEmpty()) {
                            String customerAddressStr = saLeftFullW.format(customerAddress, null);
                            posApiHelper.PrintStr(customerAddressStr);
                        }

                        //Line 3
                        if (customerPHONE != null && !customerPHONE.isEmpty()) {
                            String customerPhoneStr = saLeftFullW.format(customerPHONE, null);
                            posApiHelper.PrintStr(customerPhoneStr);
                        }

                        //Line 4
                        if (customerGSTIN != null && !customerGSTIN.isEmpty()) {
                            if (printPartyGSTIN) {
                                String customerGSTINStr = saLeftFullW.format(customerGSTIN, null);
                                posApiHelper.PrintStr(customerGSTINStr);
                            }
                        }

                        //Line 5
                        String invoiceNoTitle = saLeftHalfW.format("Inv.No:" + (obj.getSarInvoiceNumber() == null ? "" : obj.getSarInvoiceNumber()), null);
                        // Built like the return-number line, so the invoice number and invoice
                        // date share one full line.
                        String invoiceDateTitle = saRightHalfW.format("Inv.Date:" + GeneralMethods.convertDateFormat(obj.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                        String invoiceDateLine = invoiceNoTitle + invoiceDateTitle;
                        posApiHelper.PrintStr(invoiceDateLine);

                        //Print Table Header
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                        if (ret != 0) {
                            break;
                        }

                        //Table Header
                        posApiHelper.PrintSetGray(5);
                        // Separators print at gray 5, and each one is followed by a reset to 4, so
                        // the text after a rule keeps the body level. Move these calls as a group.
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        String headerLine = "";
                        // Header columns must keep the order and widths of the item rows below.
                        // The composite header leaves out the tax column, matching the composite
                        // item row.
                        if (printComposite) {
                            headerLine = saLItem.format("ITEM", null) + saLQty.format("QTY", null) + saLRate.format("PRICE", null) + saLAmount.format("AMOUNT", null);
                        } else {
                            headerLine = saLItem.format("ITEM", null);
                            // The VAT header is used for every tax type other than GST and
                            // GST_GLOBAL. GST_GLOBAL uses the company tax label, which is "" when
                            // the company has none.
                            String taxHeaderTitle = "VAT";
                            if (companyTaxType.equals(TaxType.GST)) {
                                taxHeaderTitle = "GST";
                            } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                taxHeaderTitle = taxLabel;
                            }
                            headerLine += saLTax.format(taxHeaderTitle, null) + saLQty.format("QTY", null) + saLRate.format("PRICE", null) + saLAmount.format("AMOUNT", null);
                        }
                        posApiHelper.PrintStr(headerLine);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        Double totalPureQty = 0.00;
                        // Net amounts are summed per tax rate, so the tax summary prints one row
                        // per distinct rate. Lines at 5% with net 100 and 200, plus one at 12%
                        // with net 50, give {5.0=300.0, 12.0=50.0}. Keys are boxed Doubles, so two
                        // rates merge only when they are exactly equal. A null rate counts as 0.0.
                        HashMap<Double, Double> taxCalcMap = new HashMap<>();
                        for (SaleReturnLineItem saleReturnLineItem : obj.getSaleReturnLineItems()) {
                            Product itemDetails = productService.findByUid(saleReturnLineItem.getSrlItemUid());
                            Double price = saleReturnLineItem.getSrlRate() == null ? 0.00 : saleReturnLineItem.getSrlRate();
                            Double discPer = saleReturnLineItem.getSrlDiscountPer() == null ? 0.00 : saleReturnLineItem.getSrlDiscountPer();
                            Double taxPer = saleReturnLineItem.getSrlTaxPer() == null ? 0.00 : saleReturnLineItem.getSrlTaxPer();
                            Double kfCessPer = saleReturnLineItem.getSrlKFCessPer() == null ? 0.00 : saleReturnLineItem.getSrlKFCessPer();
                            Double cessPer = saleReturnLineItem.getSrlCessPer() == null ? 0.00 : saleReturnLineItem.getSrlCessPer();
                            Double addtionalCessRate = saleReturnLineItem.getSrlAddCessRate() == null ? 0.00 : saleReturnLineItem.getSrlAddCessRate();

                            //Net amount per tax rate
                            Double taxCalc = 0.00;
                            Double addedTax = 0.00;
                            if (taxCalcMap.containsKey(taxPer)) {
                                taxCalc = taxCalcMap.get(taxPer);
                            }
                            Double netAmount = saleReturnLineItem.getSrlNetAmount() == null ? 0.00 : saleReturnLineItem.getSrlNetAmount();
                            addedTax = taxCalc + netAmount;
                            taxCalcMap.put(taxPer, addedTax);

                            // Adds the raw quantity of every line; the sum appears in the totals
                            // row.
                            totalPureQty += saleReturnLineItem.getSrlQty();
                            String amountLine = "";
                            String netAmountLine = "";
                            // The inclusive setting switches both columns together. When it is on,
                            // the price column uses getNetPrice and the amount column uses the
                            // line amount. Otherwise it uses getGrossPrice and the line net
                            // amount. The bill total below follows the same switch.
                            if (isItemTableInclusive == IndicatorStatus.YES) {
                                Double itemPrice = GeneralMethods.getNetPrice(mContext, price, discPer, taxPer, saleReturnLineItem.getSrlTaxIncl(),
                                        kfCessPer, cessPer, addtionalCessRate);
                                amountLine = GeneralMethods.formatNumber(mContext, itemPrice);
                                netAmountLine = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlAmount());
                            } else {
                                Double itemPrice = GeneralMethods.getGrossPrice(mContext, price, discPer, taxPer, saleReturnLineItem.getSrlTaxIncl(),
                                        kfCessPer, cessPer, addtionalCessRate);
                                amountLine = GeneralMethods.formatNumber(mContext, itemPrice);
                                netAmountLine = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlNetAmount());
                            }

                            //Item Line
                            StringBuilder itemRow = new StringBuilder();
                            // The item column is filled with "" in both layouts because the
                            // product name prints on its own full-width line above. This row
                            // carries only tax, quantity, price and amount, in the same order and
                            // widths as the header.
                            if (printComposite) {
                                itemRow.append(saRItem.format("", null))
                                        .append(saRQty.format(saleReturnLineItem.getSrlQty().toString(), null))
                                        .append(saRRate.format(amountLine, null))
                                        .append(saRAmount.format(netAmountLine, null));
                            } else {
                                itemRow.append(saRItem.format("", null))
                                        .append(saRTax.format(taxPer + "%", null))
                                        .append(saRQty.format(saleReturnLineItem.getSrlQty().toString(), null))
                                        .append(saRRate.format(amountLine, null))
                                        .append(saRAmount.format(netAmountLine, null));
                            }

                            //Item Name Line
                            String itemLine1 = saleReturnLineItem.getSrlItemName();
                            // The name line comes first, then the optional regional name, code and
                            // HSN lines, then the numbers row.
                            String itemNameStr = saLeftFullW.format(itemLine1, null);
                            posApiHelper.PrintStr(itemNameStr);

                            //Item Regional Name Line
                            if (printRegionalName) {
                                String itemRegionalNameLine = itemDetails.getRegionalName();
                                if (itemRegionalNameLine != null && !itemRegionalNameLine.isEmpty()) {
                                    String itemRegNameStr = saLeftFullW.format(itemRegionalNameLine, null);
                                    posApiHelper.PrintStr(itemRegNameStr);
                                }
                            }

                            //Item Code Line
                            if (printItemCode) {
                                String itemCodeLine = itemDetails.getCode();
                                if (itemCodeLine != null && !itemCodeLine.isEmpty()) {
                                    itemCodeLine = "Code: " + itemCodeLine;
                                    String itemCodeStr = saLeftFullW.format(itemCodeLine, null);
                                    posApiHelper.PrintStr(itemCodeStr);
                                }
                            }

                            //HSN Code Line
                            if (printHSNCode) {
                                String itemHSNLine = itemDetails.getHsnCode();
                                if (itemHSNLine != null && !itemHSNLine.isEmpty()) {
                                    itemHSNLine = "HSN: " + itemHSNLine;
                                    String itemHSNStr = saLeftFullW.format(itemHSNLine, null);
                                    posApiHelper.PrintStr(itemHSNStr);
                                }
                            }

                            //Item QTY, Price Line
                            String rItem = saRightFullW.format(itemRow.toString(), null);
                            // The row already spans the full width; this keeps it right-aligned in
                            // the full line.
                            posApiHelper.PrintStr(rItem);
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        //Bill Total
                        String totalAmount = "";
                        // Follows the same inclusive switch as the item rows, so the total sits
                        // under a matching amount column: SarAmount when inclusive, SarNetAmount
                        // otherwise.
                        if (isItemTableInclusive == IndicatorStatus.YES) {
                            totalAmount = GeneralMethods.formatNumber(mContext, obj.getSarAmount().doubleValue());
                        } else {
                            totalAmount = GeneralMethods.formatNumber(mContext, obj.getSarNetAmount().doubleValue());
                        }
                        StringBuilder totalRow = new StringBuilder();
                        totalRow.append(saTRItem.format("Total", null))
                                .append(saTRQty.format(GeneralMethods.formatNumber(mContext, totalPureQty), null))
                                .append(saTRAmount.format(totalAmount, null));
                        posApiHelper.PrintStr(totalRow.toString());

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        // The per-rate breakdown and its closing rule print only outside the
                        // composite scheme. With tax details off, only the rule prints.
                        if (printComposite == false) {
                            //Gross Title
                            if (printTaxDetails) {
                                StringBuilder titleTaxRow = new StringBuilder();
                                // The leading space and the two amount-width columns line up the
                                // Gross and Tax titles with the per-rate rows below, which use the
                                // same saRAmount width.
                                titleTaxRow.append(" ")
                                        .append(saRAmount.format("Gross", null))
                                        .append(saRAmount.format("Tax", null));
                                posApiHelper.PrintStr(saRightFullW.format(titleTaxRow.toString(), null));

                                // HashMap has no fixed iteration order, so the per-rate rows are
                                // not sorted by rate. They need not follow the order in which the
                                // rates first appeared either.
                                for (Map.Entry<Double, Double> m : taxCalcMap.entrySet()) {
                                    Double rate = Double.valueOf(m.getKey().toString());
                                    Double netAmt = Double.valueOf(m.getValue().toString());

                                    //Tax
                                    if (companyTaxType.equals(TaxType.GST)) {
                                        Double cgst = rate / 2;
                                        Double sgst = rate / 2;
                                        Double cgstAmount = netAmt * (cgst / 100);
                                        Double sgstAmount = netAmt * (sgst / 100);

                                        String cgstTitle = "";
                                        String sgstTitle = "";
                                        // Only the second label depends on the location type:
                                        // STATE prints SGST and any other location prints UTGST.
                                        // The amounts are the same either way.
                                        if (companyLocationType.equals(LocationType.STATE)) {
                                            cgstTitle = "CGST@" + cgst + "%";
                                            sgstTitle = "SGST@" + sgst + "%";
                                        } else {
                                            cgstTitle = "CGST@" + cgst + "%";
                                            sgstTitle = "UTGST@" + sgst + "%";
                                        }

                                        StringBuilder cgstValues = new StringBuilder();
                                        cgstValues.append(cgstTitle).append(" ")
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, netAmt), null))
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, cgstAmount), null));
                                        String cgstRowLine = saRightFullW.format(cgstValues.toString(), null);
                                        posApiHelper.PrintStr(cgstRowLine);

                                        StringBuilder sgstValues = new StringBuilder();
                                        sgstValues.append(sgstTitle).append(" ")
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, netAmt), null))
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, sgstAmount), null));
                                        String sgstRowLine = saRightFullW.format(sgstValues.toString(), null);
                                        posApiHelper.PrintStr(sgstRowLine);
                                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                        // GST_GLOBAL prints one row per rate under the company's
                                        // own tax label. Rate 5 and net 200 give the label
                                        // followed by "@5.0%", with a tax of 10.
                                        Double tax = rate;
                                        Double taxAmount = netAmt * (tax / 100);

                                        String taxTitle = "";
                                        taxTitle = taxLabel + "@" + tax + "%";

                                        StringBuilder taxValues = new StringBuilder();
                                        taxValues.append(taxTitle).append(" ")
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, netAmt), null))
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null));
                                        String taxRowLine = saRightFullW.format(taxValues.toString(), null);
                                        posApiHelper.PrintStr(taxRowLine);
                                    } else {
                                        // Every tax type other than GST and GST_GLOBAL is labelled
                                        // VAT in this breakdown, with the full rate applied to the
                                        // net amount.
                                        Double tax = rate;
                                        Double taxAmount = netAmt * (tax / 100);

                                        String taxTitle = "";
                                        taxTitle = "VAT" + "@" + tax + "%";

                                        StringBuilder taxValues = new StringBuilder();
                                        taxValues.append(taxTitle).append(" ")
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, netAmt), null))
                                                .append(saRAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null));
                                        String taxRowLine = saRightFullW.format(taxValues.toString(), null);
                                        posApiHelper.PrintStr(taxRowLine);
                                    }
                                }
                            }
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(equalLine);
                            posApiHelper.PrintSetGray(4);
                        }

                        // Composite is checked first, so a composite company gets this block
                        // whatever its tax type, and it shows no cess lines. Of the remaining
                        // blocks, only VAT adds gross, total before VAT, VAT amount and
                        // VAT-inclusive amount.
                        if (printComposite) {
                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));

                        } else if (companyTaxType.equals(TaxType.GST)) {
                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //KF-Cess
                            if (printKFCess) {
                                // An unset cess amount prints as 0.00.
                                String kfCessTitle = saRightFullW.format("KFCess: " + GeneralMethods.formatNumber(mContext, obj.getSarKFCessAmount() == null ? 0.00 : obj.getSarKFCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(kfCessTitle, null));
                            }

                            //Cess
                            if (printCess) {
                                String cessTitle = saRightFullW.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, obj.getSarCessAmount() == null ? 0.00 : obj.getSarCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(cessTitle, null));

                                String addCessTitle = saRightFullW.format("Add Cess: " + GeneralMethods.formatNumber(mContext, obj.getSarAddCessAmount() == null ? 0.00 : obj.getSarAddCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(addCessTitle, null));
                            }

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));

                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //KF-Cess
                            if (printKFCess) {
                                String kfCessTitle = saRightFullW.format("KFCess: " + GeneralMethods.formatNumber(mContext, obj.getSarKFCessAmount() == null ? 0.00 : obj.getSarKFCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(kfCessTitle, null));
                            }

                            //Cess
                            if (printCess) {
                                String cessTitle = saRightFullW.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, obj.getSarCessAmount() == null ? 0.00 : obj.getSarCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(cessTitle, null));

                                String addCessTitle = saRightFullW.format("Add Cess: " + GeneralMethods.formatNumber(mContext, obj.getSarAddCessAmount() == null ? 0.00 : obj.getSarAddCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(addCessTitle, null));
                            }

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));

                        } else if (companyTaxType.equals(TaxType.VAT)) {
                            //Gross
                            if (printGrossWithPrintDetail) {
                                // Only the VAT summary prints these extra subtotals; the gross
                                // line is optional and the two totals that follow always print.
                                String grossTitle = saRightFullW.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, obj.getSarGrossAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(grossTitle, null));
                            }

                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //Total Before VAT
                            String totalBeforeVatTitle = saRightFullW.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, obj.getSarNetAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(totalBeforeVatTitle, null));

                            //VAT Amount
                            String vatAmountTitle = saRightFullW.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTaxAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(vatAmountTitle, null));

                            //KF-Cess
                            if (printKFCess) {
                                String kfCessTitle = saRightFullW.format("KFCess: " + GeneralMethods.formatNumber(mContext, obj.getSarKFCessAmount() == null ? 0.00 : obj.getSarKFCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(kfCessTitle, null));
                            }

                            //Cess
                            if (printCess) {
                                String cessTitle = saRightFullW.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, obj.getSarCessAmount() == null ? 0.00 : obj.getSarCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(cessTitle, null));

                                String addCessTitle = saRightFullW.format("Add Cess: " + GeneralMethods.formatNumber(mContext, obj.getSarAddCessAmount() == null ? 0.00 : obj.getSarAddCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(addCessTitle, null));
                            }

                            //VAT Inclusive Amount
                            String vatInclusiveAmountTitle = saRightFullW.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(vatInclusiveAmountTitle, null));

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));

                        } else {
                            //Discount
                            String discountTitle = "";
                            if (printDiscountWithPrintDetail) {
                                discountTitle = saRightFullW.format("Discount: " + GeneralMethods.formatNumber(mContext, obj.getSarDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(discountTitle, null));
                            }

                            //KF-Cess
                            if (printKFCess) {
                                String kfCessTitle = saRightFullW.format("KFCess: " + GeneralMethods.formatNumber(mContext, obj.getSarKFCessAmount() == null ? 0.00 : obj.getSarKFCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(kfCessTitle, null));
                            }

                            //Cess
                            if (printCess) {
                                String cessTitle = saRightFullW.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, obj.getSarCessAmount() == null ? 0.00 : obj.getSarCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(cessTitle, null));

                                String addCessTitle = saRightFullW.format("Add Cess: " + GeneralMethods.formatNumber(mContext, obj.getSarAddCessAmount() == null ? 0.00 : obj.getSarAddCessAmount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(addCessTitle, null));
                            }

                            //Bill Discount
                            String billDiscountTitle = "";
                            if (printBillDiscWithPrintDetail) {
                                billDiscountTitle = saRightFullW.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, obj.getSarBillDiscount()), null);
                                posApiHelper.PrintStr(saRightFullW.format(billDiscountTitle, null));
                            }

                            //Other Expense
                            String expenseTitle = "";
                            if (printOtherExpWithPrintDetail) {
                                expenseTitle = saRightFullW.format("Other Expense: " + GeneralMethods.formatNumber(mContext, obj.getSarOtherExpense()), null);
                                posApiHelper.PrintStr(saRightFullW.format(expenseTitle, null));
                            }

                            //Freight Charge
                            String freightTitle = "";
                            if (printFreightWithPrintDetail) {
                                freightTitle = saRightFullW.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, obj.getSarFreightCharge()), null);
                                posApiHelper.PrintStr(saRightFullW.format(freightTitle, null));
                            }

                            //Round Off
                            String roundOffTitle = "";
                            if (printRoundOffWithPrintDetail) {
                                roundOffTitle = saRightFullW.format("Round Off : " + GeneralMethods.formatNumber(mContext, obj.getSarRoundOff()), null);
                                posApiHelper.PrintStr(saRightFullW.format(roundOffTitle, null));
                            }

                            //Bill Amount
                            String billAmountTitle = saRightFullW.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, obj.getSarTotalAmount()), null);
                            posApiHelper.PrintStr(saRightFullW.format(billAmountTitle, null));
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(equalLine);
                        posApiHelper.PrintSetGray(4);

                        String paymentMOP = "";
                        String receivedAmount = "";
                        // Payment mode 0 prints CASH with the paid amount, and 2 prints CREDIT.
                        // Any other code leaves both strings empty.
                        if (obj.getSarMOP().equals(PaymentType.CASH)) {
                            paymentMOP += "CASH";
                            Double paidAmount = obj.getSarPaidAmount();
                            receivedAmount = "Paid:" + GeneralMethods.formatNumber(mContext, paidAmount);
                        } else if (obj.getSarMOP().equals(PaymentType.CREDIT)) {
                            paymentMOP += "CREDIT";
                        }

                        //Payment Mode
                        if (printPayModeWithPrintHeader) {
                            String paymentModeTitle = saLeftFullW.format("Payment Mode:" + paymentMOP, null);
                            posApiHelper.PrintStr(paymentModeTitle);
                        }

                        //Paid:
                        if (printReceivedAmount) {
                            // receivedAmount is empty unless the mode is cash, so with this
                            // setting on a non-cash return prints an empty full-width line.
                            String paidTitle = saLeftFullW.format(receivedAmount, null);
                            posApiHelper.PrintStr(paidTitle);
                        }

                        //Balance:
                        if (printBalanceAmount) {
                            Double sarTotalAmount = obj.getSarTotalAmount();
                            Double paidAmount = obj.getSarPaidAmount();
                            // The balance is total minus paid: a total of 500 and 300 paid print
                            // 200.
                            Double balanceAmt = sarTotalAmount - paidAmount;
                            String balanceLabel = saLeftFullW.format("Balance :" + GeneralMethods.formatNumber(mContext, balanceAmt), null);
                            posApiHelper.PrintStr(balanceLabel);
                        }

                        //Party Balance:
                        if (printPartyBalance) {
                            // currentBalance is looked up once before the copy loop. It stays 0.00
                            // when there is no customer or no ledger entry.
                            String partyBal = saLeftFullW.format("Party Balance: " + GeneralMethods.formatNumber(mContext, currentBalance), null);
                            posApiHelper.PrintStr(partyBal);
                        }

                        //Sales man:
                        if (printSalesMan) {
                            // When the user is not found, the name is blank but the label still
                            // prints.
                            User salesMan = userService.findByUid(obj.getSarCreatedBy());
                            String salesManName = "";
                            if (salesMan != null) {
                                salesManName = salesMan.getUsername();
                            }
                            String salesManLabel = saLeftFullW.format("Sales man : " + salesManName, null);
                            posApiHelper.PrintStr(salesManLabel);
                        }

                        //Narration
                        String termsCondition = obj.getSarNarration();

                        //Narration Label
                        String termsAndCond = "";
                        // The narration comes first and the configured terms follow on a new line.
                        // With terms enabled the text is at least "\n", so this block prints even
                        // when both parts are empty.
                        if (termsCondition == null) termsCondition = "";
                        termsAndCond += termsCondition;

                        if (printTermsAndCond) {
                            String newLineString = "\n";
                            termsAndCond += newLineString + settingTermsAndCond;
                        }

                        //Terms and Condition
                        if (termsAndCond != null && !termsAndCond.isEmpty()) {
                            String termsAndCondStr = saFullWQRCode.format(termsAndCond, null);
                            posApiHelper.PrintStr(termsAndCondStr);
                        }

                        //Signature
                        if (printSignature) {
                            // Prints a dashed line, "For" plus the company name, two blank lines
                            // as signing space, and then the configured signature text.
                            String signatureLine = saFullWQRCode.format("", "-");
                            posApiHelper.PrintStr(signatureLine);

                            String signatureStr = saFullWQRCode.format("For " + companyName, null);
                            posApiHelper.PrintStr(signatureStr);

                            String newLineString = "\n";
                            posApiHelper.PrintStr(newLineString);
                            posApiHelper.PrintStr(newLineString);
                            String finalSignature = saFullWQRCode.format(settingSignatureText, null);
                            posApiHelper.PrintStr(finalSignature);
                        }

                        //QR Code
                        if (printQRCode) {
                            Bitmap qrBitmapImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,
                                    companyName,
                                    companyGSTNumber,
                                    obj.getSarDate(),
                                    obj.getSarTotalAmount(),
                                    obj.getSarTaxAmount());
                            // The QR block is skipped when no image is produced.
                            if (qrBitmapImage != null) {
                                // The QR is centred, then alignment returns to left for the lines
                                // that follow.
                                posApiHelper.PrintSetAlign(nAlignWQRCode);
                                posApiHelper.PrintBmp(qrBitmapImage);

                                posApiHelper.PrintSetAlign(0);
                            }
                        }

                        String newLineString = "\n";
                        posApiHelper.PrintStr(newLineString);
                        posApiHelper.PrintStr(newLineString);

                        if (!hideCompanyBranding) {
                            // The branding text comes from a string resource, so mContext must be
                            // set before printing.
                            String companyBranding = mContext.getResources().getString(R.string.CompanyBranding);
                            posApiHelper.PrintStr(newLineString);
                            posApiHelper.PrintStr(companyBranding);
                        }

                        String blankSpace = "\n";
                        posApiHelper.PrintStr(blankSpace);
                        posApiHelper.PrintStr(blankSpace);
                        posApiHelper.PrintStr(blankSpace);
                        posApiHelper.PrintStr(blankSpace);
                        posApiHelper.PrintStr(blankSpace);
                        // One PrintStart per copy covers everything queued during this pass. ret
                        // keeps the result of the last copy.
                        ret = posApiHelper.PrintStart();
                    }
                } catch (Exception e) {
                    // Any exception ends the job without printing the rest of the current copy.
                    // Copies already started stay printed, and nothing is reported to the caller.
                    return;
                }
            }
        });
    }

    /**
     * Returns at once. The receipt is built and printed on the print queue, so the caller gets no
     * result and no error. The settings, column widths, company, store and customer are read once
     * per call, before the copy loop starts.
     */
    public void printSaleOrder(SaleOrder saleOrder){
        printQueue.execute(new Runnable() {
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
                    CENTER_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_80,StringAlign.JUST_CENTER);
                    LEFT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_80,StringAlign.JUST_LEFT);
                    // The name formatter is centred, like CENTER_ALIGN_FULL, but over a narrower
                    // width than the full line: 36 of 48 characters here.
                    LEFT_ALIGN_NAME = new StringAlign(LEFT_ALIGN_NAME_80,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_80,StringAlign.JUST_RIGHT);
                    // The half-width formatters split one line between two fields, 24 and 24
                    // characters on 80 mm. The order number and date are printed side by side with
                    // them.
                    LEFT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_80/2,StringAlign.JUST_LEFT);
                    RIGHT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_80/2,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_80,StringAlign.JUST_LEFT);
                    LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(LEFT_ALIGN_TAX_PER_HEADER_80,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_QTY_HEADER = new StringAlign(RIGHT_ALIGN_QTY_HEADER_80,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_80,StringAlign.JUST_RIGHT);
                    RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_80,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_80,StringAlign.JUST_LEFT);
                    LEFT_ALIGN_TAX_PER_COL = new StringAlign(LEFT_ALIGN_TAX_PER_COL_80,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_QTY_COL = new StringAlign(RIGHT_ALIGN_QTY_COL_80,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_80,StringAlign.JUST_RIGHT);
                    RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_80,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_TOTAL = new StringAlign(LEFT_ALIGN_TOTAL_80,StringAlign.JUST_LEFT);
                    RIGHT_ALIGN_TOTAL_QTY = new StringAlign(RIGHT_ALIGN_TOTAL_QTY_80,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_TOTAL_NET_AMT = new StringAlign(RIGHT_ALIGN_TOTAL_NET_AMT_80,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_SUMMARY = new StringAlign(RIGHT_ALIGN_SUMMARY_80,StringAlign.JUST_LEFT);

                    // The composite scheme drops the tax column and gives its width to the other
                    // columns, so a row still fills 48 characters. Without the scheme: 19+5+8+8+8
                    // = 48. With it: 20+0+8+10+10 = 48. Change these offsets together, or rows
                    // will wrap or fall short.
                    if(isEnableCompositeScheme) {
                        LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_80+1,StringAlign.JUST_LEFT);
                        LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(LEFT_ALIGN_TAX_PER_HEADER_80-5,StringAlign.JUST_CENTER);
                        RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_80+2,StringAlign.JUST_RIGHT);
                        RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_80+2,StringAlign.JUST_RIGHT);
                        LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_80+1,StringAlign.JUST_LEFT);
                        LEFT_ALIGN_TAX_PER_COL = new StringAlign(LEFT_ALIGN_TAX_PER_COL_80-5,StringAlign.JUST_CENTER);
                        RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_80+2,StringAlign.JUST_RIGHT);
                        RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_80+2,StringAlign.JUST_RIGHT);
                    }
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    CENTER_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_110,StringAlign.JUST_CENTER);
                    LEFT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_110,StringAlign.JUST_LEFT);
                    LEFT_ALIGN_NAME = new StringAlign(LEFT_ALIGN_NAME_110,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_110,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_110/2,StringAlign.JUST_LEFT);
                    RIGHT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_110/2,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_110,StringAlign.JUST_LEFT);
                    LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(RIGHT_ALIGN_TAX_PER_HEADER_110,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_QTY_HEADER = new StringAlign(RIGHT_ALIGN_QTY_HEADER_110,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_110,StringAlign.JUST_RIGHT);
                    RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_110,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_110,StringAlign.JUST_LEFT);
                    LEFT_ALIGN_TAX_PER_COL = new StringAlign(RIGHT_ALIGN_TAX_PER_COL_110,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_QTY_COL = new StringAlign(RIGHT_ALIGN_QTY_COL_110,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_110,StringAlign.JUST_RIGHT);
                    RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_110,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_TOTAL = new StringAlign(LEFT_ALIGN_TOTAL_110,StringAlign.JUST_LEFT);
                    RIGHT_ALIGN_TOTAL_QTY = new StringAlign(RIGHT_ALIGN_TOTAL_QTY_110,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_TOTAL_NET_AMT = new StringAlign(RIGHT_ALIGN_TOTAL_NET_AMT_110,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_SUMMARY = new StringAlign(RIGHT_ALIGN_SUMMARY_110,StringAlign.JUST_LEFT);

                    // The 110 mm layout has the same composite rule: the 8-wide tax column becomes
                    // 0 and the item column grows by 8. Without the scheme: 26+8+10+10+10 = 64.
                    // With it: 34+0+10+10+10 = 64.
                    if(isEnableCompositeScheme) {
                        LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_110+8,StringAlign.JUST_LEFT);
                        LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(RIGHT_ALIGN_TAX_PER_HEADER_110-8,StringAlign.JUST_CENTER);
                        RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_110,StringAlign.JUST_RIGHT);
                        RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_110,StringAlign.JUST_RIGHT);
                        LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_110+8,StringAlign.JUST_LEFT);
                        LEFT_ALIGN_TAX_PER_COL = new StringAlign(RIGHT_ALIGN_TAX_PER_COL_110-8,StringAlign.JUST_CENTER);
                        RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_110,StringAlign.JUST_RIGHT);
                        RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_110,StringAlign.JUST_RIGHT);
                    }
                }else{
                    CENTER_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_58,StringAlign.JUST_CENTER);
                    LEFT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_58,StringAlign.JUST_LEFT);
                    LEFT_ALIGN_NAME = new StringAlign(LEFT_ALIGN_NAME_58,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_FULL = new StringAlign(DOTS_PER_LINE_58,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_58/2,StringAlign.JUST_LEFT);
                    RIGHT_ALIGN_HALF = new StringAlign(DOTS_PER_LINE_58/2,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_58,StringAlign.JUST_LEFT);
                    LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(RIGHT_ALIGN_TAX_PER_HEADER_58,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_QTY_HEADER = new StringAlign(RIGHT_ALIGN_QTY_HEADER_58,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_58,StringAlign.JUST_RIGHT);
                    RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_58,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_58,StringAlign.JUST_LEFT);
                    LEFT_ALIGN_TAX_PER_COL = new StringAlign(RIGHT_ALIGN_TAX_PER_COL_58,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_QTY_COL = new StringAlign(RIGHT_ALIGN_QTY_COL_58,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_58,StringAlign.JUST_RIGHT);
                    RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_58,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_TOTAL = new StringAlign(LEFT_ALIGN_TOTAL_58,StringAlign.JUST_LEFT);
                    RIGHT_ALIGN_TOTAL_QTY = new StringAlign(RIGHT_ALIGN_TOTAL_QTY_58,StringAlign.JUST_CENTER);
                    RIGHT_ALIGN_TOTAL_NET_AMT = new StringAlign(RIGHT_ALIGN_TOTAL_NET_AMT_58,StringAlign.JUST_RIGHT);
                    LEFT_ALIGN_SUMMARY = new StringAlign(RIGHT_ALIGN_SUMMARY_58,StringAlign.JUST_LEFT);

                    // The 58 mm composite layout: item goes 5 to 8, tax goes 5 to 0, and price and
                    // amount go 8 to 9 each. The row stays at 8+6+9+9 = 32.
                    if(isEnableCompositeScheme) {
                        LEFT_ALIGN_ITEM_HEADER = new StringAlign(LEFT_ALIGN_ITEM_HEADER_58+3,StringAlign.JUST_LEFT);
                        LEFT_ALIGN_TAX_PER_HEADER = new StringAlign(RIGHT_ALIGN_TAX_PER_HEADER_58-5,StringAlign.JUST_CENTER);
                        RIGHT_ALIGN_PRICE_HEADER = new StringAlign(RIGHT_ALIGN_PRICE_HEADER_58+1,StringAlign.JUST_RIGHT);
                        RIGHT_ALIGN_AMOUNT_HEADER = new StringAlign(RIGHT_ALIGN_AMOUNT_HEADER_58+1,StringAlign.JUST_RIGHT);
                        LEFT_ALIGN_ITEM_COL = new StringAlign(LEFT_ALIGN_ITEM_COL_58+3,StringAlign.JUST_LEFT);
                        LEFT_ALIGN_TAX_PER_COL = new StringAlign(RIGHT_ALIGN_TAX_PER_COL_58-5,StringAlign.JUST_CENTER);
                        RIGHT_ALIGN_PRICE_COL = new StringAlign(RIGHT_ALIGN_PRICE_COL_58+1,StringAlign.JUST_RIGHT);
                        RIGHT_ALIGN_AMOUNT_COL = new StringAlign(RIGHT_ALIGN_AMOUNT_COL_58+1,StringAlign.JUST_RIGHT);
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
                            if(itemTableInclusive==IndicatorStatus.YES){
                                price = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext, rate,discountPer,taxPer, saleOrderLineItem.getSolTaxIncl(), KFCessPer,cessPer,addCessRate));
                                netAmount = GeneralMethods.formatNumber(mContext,saleOrderLineItem.getSolAmount());
                            }else{
                                price = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, rate,discountPer,taxPer, saleOrderLineItem.getSolTaxIncl(), KFCessPer,cessPer,addCessRate));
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
                        if(itemTableInclusive==IndicatorStatus.YES){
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
                        if(saleOrder.getSaoMOP().equals(PaymentType.CASH)){
                            paymentMode = paymentMode + "CASH";
                        }else if(saleOrder.getSaoMOP().equals(PaymentType.CREDIT)){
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
        });
    }
    
    public void printPurchase(Purchase purchase) {
        
        // All printing runs on the print queue, so the caller returns at once and gets no
        // result or error back. A return inside run() stops this job only, including any remaining
        // copies.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                // Every setting is read from companySettingsMap. Missing keys fall back to the
                // defaults given here: 0 minimum rows, "A4" paper size, "PURCHASE" as the header
                // title, and "" for the terms and signature text.
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyNameFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddressFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContactFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmailFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGSTNoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreNameFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddressFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContactFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmailFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGSTNoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyGSTNoFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printShippingAddressFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                Integer printMinRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printTaxableCategory = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String receiptTerms = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignatureText = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCessFlag = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCessFlag = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositSchemeFlag = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPageSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String header = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
                Boolean printGrossAmountFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscountFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscountFlg = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                // These widths and aligners are fixed once per job from the printing size and stay
                // the same for every copy.
                int headerWidth, nameWidth, invWidth, dateWidth, itemWidth, gstWidth, qtyWidth, rateWidth, amountWidth;
                int itemTotalWidth, gstTotalWidth, qtyTotalWidth, rateTotalWidth, amountTotalWidth;
                int totalDescWidth,totalQtyWidth,totalAmtWidth;
                StringAlign headerAlign, nameAlign, alignLeft, headerRight, invoiceAlign, dateAlign;
                StringAlign alignLeftFormat, itemAlign, gstAlign, qtyAlign, rateAlign, amountAlign;
                StringAlign itemTotalAlign, gstTotalAlign, qtyTotalAlign, rateTotalAlign, amountTotalAlign;
                StringAlign totalDescAlign, totalQtyAlign, totalAmtAlign;

                // Each printing size sets column widths that add up to headerWidth, which keeps
                // the table rows as wide as the separator. EIGHTY gives 19+5+8+8+8 = 48,
                // ONE_HUNDRED_AND_TEN gives 26+8+10+10+10 = 64, and other sizes give 5+5+6+8+8 =
                // 32. The totals row follows the same rule: 27+5+16, 36+8+20 and 10+6+16. Inv.No
                // plus Date follows it too: 24+24, 32+32 and 16+16.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerWidth = 48;
                    headerAlign = new StringAlign(headerWidth, StringAlign.JUST_CENTER);
                    alignLeft = new StringAlign(headerWidth, StringAlign.JUST_LEFT);
                    nameWidth = 36;
                    nameAlign = new StringAlign(nameWidth, StringAlign.JUST_CENTER);
                    invWidth = 24;
                    invoiceAlign = new StringAlign(invWidth, StringAlign.JUST_LEFT);
                    dateWidth = 24;
                    dateAlign = new StringAlign(dateWidth, StringAlign.JUST_RIGHT);
                    itemWidth = 19;
                    itemAlign = new StringAlign(itemWidth, StringAlign.JUST_LEFT);
                    gstWidth = 5;
                    gstAlign = new StringAlign(gstWidth, StringAlign.JUST_CENTER);
                    qtyWidth = 8;
                    qtyAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                    rateWidth = 8;
                    rateAlign = new StringAlign(rateWidth, StringAlign.JUST_RIGHT);
                    amountWidth = 8;
                    amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);
                    itemTotalWidth = 19;
                    itemTotalAlign = new StringAlign(itemTotalWidth, StringAlign.JUST_LEFT);
                    gstTotalWidth = 5;
                    gstTotalAlign = new StringAlign(gstTotalWidth, StringAlign.JUST_CENTER);
                    qtyTotalWidth = 8;
                    qtyTotalAlign = new StringAlign(qtyTotalWidth, StringAlign.JUST_CENTER);
                    rateTotalWidth = 8;
                    rateTotalAlign = new StringAlign(rateTotalWidth, StringAlign.JUST_RIGHT);
                    amountTotalWidth = 8;
                    amountTotalAlign = new StringAlign(amountTotalWidth, StringAlign.JUST_RIGHT);
                    totalDescWidth = 27;
                    totalDescAlign = new StringAlign(totalDescWidth, StringAlign.JUST_LEFT);
                    totalQtyWidth = 5;
                    totalQtyAlign = new StringAlign(totalQtyWidth, StringAlign.JUST_CENTER);
                    totalAmtWidth = 16;
                    totalAmtAlign = new StringAlign(totalAmtWidth, StringAlign.JUST_RIGHT);
                    alignLeftFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    headerRight = new StringAlign(headerWidth, StringAlign.JUST_RIGHT);
                    // The composite scheme drops the tax column to width 0 and shares its space
                    // among the other columns, still totalling 48: 20+8+10+10. Header and
                    // line-item widths must change together or the columns stop lining up.
                    if (enableCompositSchemeFlag) {
                        itemTotalWidth = 20;
                        itemTotalAlign = new StringAlign(itemTotalWidth, StringAlign.JUST_LEFT);
                        gstTotalWidth = 0;
                        gstTotalAlign = new StringAlign(gstTotalWidth, StringAlign.JUST_CENTER);
                        rateTotalWidth = amountTotalWidth = 10;
                        rateTotalAlign = new StringAlign(rateTotalWidth, StringAlign.JUST_RIGHT);
                        amountTotalAlign = new StringAlign(amountTotalWidth, StringAlign.JUST_RIGHT);
                        itemWidth = 20;
                        itemAlign = new StringAlign(itemWidth, StringAlign.JUST_LEFT);
                        gstWidth = 0;
                        gstAlign = new StringAlign(gstWidth, StringAlign.JUST_CENTER);
                        rateWidth = amountWidth = 10;
                        rateAlign = new StringAlign(rateWidth, StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerWidth = 64;
                    headerAlign = new StringAlign(headerWidth, StringAlign.JUST_CENTER);
                    alignLeft = new StringAlign(headerWidth, StringAlign.JUST_LEFT);
                    nameWidth = 56;
                    nameAlign = new StringAlign(nameWidth, StringAlign.JUST_CENTER);
                    invWidth = 32;
                    invoiceAlign = new StringAlign(invWidth, StringAlign.JUST_LEFT);
                    dateWidth = 32;
                    dateAlign = new StringAlign(dateWidth, StringAlign.JUST_RIGHT);
                    itemWidth = 26;
                    itemAlign = new StringAlign(itemWidth, StringAlign.JUST_LEFT);
                    gstWidth = 8;
                    gstAlign = new StringAlign(gstWidth, StringAlign.JUST_CENTER);
                    qtyWidth = 10;
                    qtyAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                    rateWidth = 10;
                    rateAlign = new StringAlign(rateWidth, StringAlign.JUST_RIGHT);
                    amountWidth = 10;
                    amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);
                    itemTotalWidth = 26;
                    itemTotalAlign = new StringAlign(itemTotalWidth, StringAlign.JUST_LEFT);
                    qtyTotalWidth = 10;
                    qtyTotalAlign = new StringAlign(qtyTotalWidth, StringAlign.JUST_CENTER);
                    gstTotalWidth = 8;
                    gstTotalAlign = new StringAlign(gstTotalWidth, StringAlign.JUST_CENTER);
                    amountTotalWidth = 10;
                    amountTotalAlign = new StringAlign(amountTotalWidth, StringAlign.JUST_RIGHT);
                    rateTotalWidth = 10;
                    rateTotalAlign = new StringAlign(rateTotalWidth, StringAlign.JUST_RIGHT);
                    totalDescWidth = 36;
                    totalDescAlign = new StringAlign(totalDescWidth, StringAlign.JUST_LEFT);
                    totalQtyWidth = 8;
                    totalQtyAlign = new StringAlign(totalQtyWidth, StringAlign.JUST_CENTER);
                    totalAmtWidth = 20;
                    totalAmtAlign = new StringAlign(totalAmtWidth, StringAlign.JUST_RIGHT);
                    alignLeftFormat = new StringAlign(20, StringAlign.JUST_LEFT);
                    headerRight = new StringAlign(headerWidth, StringAlign.JUST_RIGHT);
                    // Composite layout at this size is 34+10+10+10 = 64, with no tax column.
                    if (enableCompositSchemeFlag) {
                        itemTotalWidth = 34;
                        itemTotalAlign = new StringAlign(itemTotalWidth, StringAlign.JUST_LEFT);
                        gstTotalWidth = 0;
                        gstTotalAlign = new StringAlign(gstTotalWidth, StringAlign.JUST_CENTER);
                        rateTotalWidth = amountTotalWidth = 10;
                        rateTotalAlign = new StringAlign(rateTotalWidth, StringAlign.JUST_RIGHT);
                        amountTotalAlign = new StringAlign(amountTotalWidth, StringAlign.JUST_RIGHT);
                        itemWidth = 34;
                        itemAlign = new StringAlign(itemWidth, StringAlign.JUST_LEFT);
                        gstWidth = 0;
                        gstAlign = new StringAlign(gstWidth, StringAlign.JUST_CENTER);
                        rateWidth = amountWidth = 10;
                        rateAlign = new StringAlign(rateWidth, StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);
                    }
                } else {
                    headerWidth = 32;
                    headerAlign = new StringAlign(headerWidth, StringAlign.JUST_CENTER);
                    alignLeft = new StringAlign(headerWidth, StringAlign.JUST_LEFT);
                    nameWidth = 24;
                    nameAlign = new StringAlign(nameWidth, StringAlign.JUST_CENTER);
                    invWidth = 16;
                    invoiceAlign = new StringAlign(invWidth, StringAlign.JUST_LEFT);
                    dateWidth = 16;
                    dateAlign = new StringAlign(dateWidth, StringAlign.JUST_RIGHT);
                    itemWidth = 5;
                    itemAlign = new StringAlign(itemWidth, StringAlign.JUST_LEFT);
                    gstWidth = 5;
                    gstAlign = new StringAlign(gstWidth, StringAlign.JUST_CENTER);
                    qtyWidth = 6;
                    qtyAlign = new StringAlign(qtyWidth, StringAlign.JUST_CENTER);
                    rateWidth = 8;
                    rateAlign = new StringAlign(rateWidth, StringAlign.JUST_RIGHT);
                    amountWidth = 8;
                    amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);
                    itemTotalWidth = 5;
                    itemTotalAlign = new StringAlign(itemTotalWidth, StringAlign.JUST_LEFT);
                    gstTotalWidth = 5;
                    gstTotalAlign = new StringAlign(gstTotalWidth, StringAlign.JUST_CENTER);
                    qtyTotalWidth = 6;
                    qtyTotalAlign = new StringAlign(qtyTotalWidth, StringAlign.JUST_CENTER);
                    rateTotalWidth = 8;
                    rateTotalAlign = new StringAlign(rateTotalWidth, StringAlign.JUST_RIGHT);
                    amountTotalWidth = 8;
                    amountTotalAlign = new StringAlign(amountTotalWidth, StringAlign.JUST_RIGHT);
                    totalDescWidth = 10;
                    totalDescAlign = new StringAlign(totalDescWidth, StringAlign.JUST_LEFT);
                    totalQtyWidth = 6;
                    totalQtyAlign = new StringAlign(totalQtyWidth, StringAlign.JUST_CENTER);
                    totalAmtWidth = 16;
                    totalAmtAlign = new StringAlign(totalAmtWidth, StringAlign.JUST_RIGHT);
                    alignLeftFormat = new StringAlign(16, StringAlign.JUST_LEFT);
                    headerRight = new StringAlign(headerWidth, StringAlign.JUST_RIGHT);
                    // Composite layout at this size is 8+6+9+9 = 32, with no tax column.
                    if (enableCompositSchemeFlag) {
                        itemTotalWidth = 8;
                        itemTotalAlign = new StringAlign(itemTotalWidth, StringAlign.JUST_LEFT);
                        gstTotalWidth = 0;
                        gstTotalAlign = new StringAlign(gstTotalWidth, StringAlign.JUST_CENTER);
                        rateTotalWidth = amountTotalWidth = 9;
                        rateTotalAlign = new StringAlign(rateTotalWidth, StringAlign.JUST_RIGHT);
                        amountTotalAlign = new StringAlign(amountTotalWidth, StringAlign.JUST_RIGHT);
                        itemWidth = 8;
                        itemAlign = new StringAlign(itemWidth, StringAlign.JUST_LEFT);
                        gstWidth = 0;
                        gstAlign = new StringAlign(gstWidth, StringAlign.JUST_CENTER);
                        rateWidth = amountWidth = 9;
                        rateAlign = new StringAlign(rateWidth, StringAlign.JUST_RIGHT);
                        amountAlign = new StringAlign(amountWidth, StringAlign.JUST_RIGHT);
                    }
                }

                // Printer initialisation runs once for all copies; every per-copy call below comes
                // after it.
                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                Vendor vendor = null;
                Double partyBalance = 0.0;

                // The vendor and its balance are looked up only when a vendor uid is present. With
                // no ledger entry, the party balance stays 0.0.
                if (purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());

                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    if (accountLedger != null)
                        partyBalance = accountLedger.getBalance();
                }

                // The header data comes from a chain: the device is found by its Android secure
                // ID, then its store, then that store's company. A missing link leaves the related
                // fields as "" and keeps the GST / STATE defaults.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;

                String companyName = "", storeName = "";
                String companyAddressLine1 = "", companyAddressLine2 = "", storeAddressLine1 = "", storeAddressLine2 = "";
                String companyGstNumber = "", storeGstNumber = "", companyLogoImagePath = "";
                String companyPinCode = "", companyCity = "", companyState = "", storePinCode = "", storeCity = "", storeState = "";
                String companyPhone = "", companyEmail = "", storePhone = "", storeEmail = "";
                String companyBankName = "", companyAccNo = "", companyIFSC = "", storeBankName = "", storeAccNo = "", storeIFSC = "";
                String companyTaxRegLabel = "", companyTaxLabel = "";

                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyLogoImagePath = company.getLogo();
                            companyGstNumber = company.getCompanyGSTNumber();
                            companyBankName = company.getBankName()==null?"":company.getBankName();
                            companyAccNo = company.getBankAccNo()==null?"":company.getBankAccNo();
                            companyIFSC = company.getBankIFSC()==null?"":company.getBankIFSC();
                            companyTaxRegLabel = (company.getTaxRegLabel() == null) ? "" : company.getTaxRegLabel();
                            companyTaxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();
                            // The company's tax and location types replace the defaults above.
                            // They decide which tax labels, breakdown and footer lines are
                            // printed.
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeGstNumber = store.getStoreGSTNumber();
                        storeBankName = store.getBankName()==null?"":store.getBankName();
                        storeAccNo = store.getBankAccNo()==null?"":store.getBankAccNo();
                        storeIFSC = store.getBankIFSC()==null?"":store.getBankIFSC();
                    }
                }

                try {
                    String line = "";
                    // The separator is a row of '-' exactly headerWidth characters long: 32, 48 or
                    // 64.
                    String separator = headerAlign.format("", "-");
                    Integer noOfPrints = SettingService.getNoOfPrint();
                    Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                    // Each copy rebuilds the full receipt and ends with its own PrintStart. If
                    // noOfPrints is 0, nothing is printed after PrintInit.
                    for (int i = 0; i < noOfPrints; i++) {
                        if (companyLogoImagePath != null && !companyLogoImagePath.isEmpty() && printCompanyLogo) {
                            // The logo setting may hold a data URI such as
                            // "data:image/png;base64,<data>", so everything up to and including
                            // the first comma is dropped before Base64 decoding. If there is no
                            // comma, indexOf returns -1, the substring starts at 0, and the whole
                            // string is decoded.
                            String cLogoStr = companyLogoImagePath.substring(companyLogoImagePath.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(cLogoStr, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            posApiHelper.PrintSetAlign(1);
                            posApiHelper.PrintBmp(decodedByte);
                        }

                        // The company name gets its own font call. Everything after it uses the
                        // 24x24 font set next.
                        posApiHelper.PrintSetAlign(0);
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);

                        // A non-zero return from a font call abandons the whole job: no more lines
                        // are sent, no further copies are made, and PrintStart is never reached.
                        if (ret != 0) {
                            return;
                        }

                        // The company name uses nameAlign, which centres it in a width narrower
                        // than the header (24, 36 or 56). Both name checks run after their font
                        // calls, so a failed font call returns before anything is printed.
                        if (companyName != null && !companyName.isEmpty() && printCompanyNameFlg) {
                            final String strCompanyName = nameAlign.format(companyName,null);
                            posApiHelper.PrintStr(strCompanyName);
                        }

                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);

                        if (ret != 0) {
                            return;
                        }

                        if (storeName != null && !storeName.isEmpty() && printStoreNameFlg) {
                            final String strStoreName = nameAlign.format(storeName,null);
                            posApiHelper.PrintStr(strStoreName);
                        }

                        // The company address takes priority: store address lines print only when
                        // the company-address flag is off. Contact, email and GSTIN below follow
                        // the same company-first rule.
                        if (printCompanyAddressFlg) {
                            if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                                final String strCompanyAddressLine1 = headerAlign.format(companyAddressLine1,null);
                                posApiHelper.PrintStr(strCompanyAddressLine1);
                            }

                            if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                                final String strCompanyAddressLine2 = headerAlign.format(companyAddressLine2,null);
                                posApiHelper.PrintStr(strCompanyAddressLine2);
                            }

                            if (companyCity != null && !companyCity.isEmpty()) {
                                final String strCompanyCity = headerAlign.format(companyCity,null);
                                posApiHelper.PrintStr(strCompanyCity);
                            }

                            if (companyState != null && !companyState.isEmpty()) {
                                final String strCompanyState = headerAlign.format(companyState,null);
                                posApiHelper.PrintStr(strCompanyState);
                            }

                            if (companyPinCode != null && !companyPinCode.isEmpty()) {
                                final String strCompanyPinCode = headerAlign.format(companyPinCode,null);
                                posApiHelper.PrintStr(strCompanyPinCode);
                            }
                        } else if (printStoreAddressFlg) {
                            if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                                final String strStoreAddressLine1 = headerAlign.format(storeAddressLine1,null);
                                posApiHelper.PrintStr(strStoreAddressLine1);
                            }

                            if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                                final String strStoreAddressLine2 = headerAlign.format(storeAddressLine2,null);
                                posApiHelper.PrintStr(strStoreAddressLine2);
                            }

                            if (storeCity != null && !storeCity.isEmpty()) {
                                final String strStoreCity = headerAlign.format(storeCity,null);
                                posApiHelper.PrintStr(strStoreCity);
                            }

                            if (storeState != null && !storeState.isEmpty()) {
                                final String strStoreState = headerAlign.format(storeState,null);
                                posApiHelper.PrintStr(strStoreState);
                            }

                            if (storePinCode != null && !storePinCode.isEmpty()) {
                                final String strStorePinCode = headerAlign.format(storePinCode,null);
                                posApiHelper.PrintStr(strStorePinCode);
                            }
                        }

                        if (printCompanyContactFlg) {
                            if (companyPhone != null && !companyPhone.isEmpty()) {
                                final String strCompanyPhone = headerAlign.format(companyPhone,null);
                                posApiHelper.PrintStr(strCompanyPhone);
                            }
                        } else if (printStoreContactFlg) {
                            if (storePhone != null && !storePhone.isEmpty()) {
                                final String strStorePhone = headerAlign.format(storePhone,null);
                                posApiHelper.PrintStr(strStorePhone);
                            }
                        }

                        if (printCompanyEmailFlg) {
                            if (companyEmail != null && !companyEmail.isEmpty()) {
                                final String strCompanyEmail = headerAlign.format(companyEmail,null);
                                posApiHelper.PrintStr(strCompanyEmail);
                            }
                        } else if (printStoreEmailFlg) {
                            if (storeEmail != null && !storeEmail.isEmpty()) {
                                final String strStoreEmail = headerAlign.format(storeEmail,null);
                                posApiHelper.PrintStr(strStoreEmail);
                            }
                        }

                        // The registration label depends on the tax type: GST prints "GSTIN",
                        // GST_GLOBAL prints the company's own label, and any other type prints
                        // "TRN". If neither GSTIN flag is set, line stays empty and nothing is
                        // printed.
                        if (taxType.equals(TaxType.GST)) {
                            line = "";
                            if(printCompanyGSTNoFlg) {
                                line = line + "GSTIN : " + (companyGstNumber == null ? "" : companyGstNumber);
                            } else if(printStoreGSTNoFlg) {
                                line = line + "GSTIN : " + (storeGstNumber == null ? "" : storeGstNumber);
                            }
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            line = "";
                            if(printCompanyGSTNoFlg) {
                                line = line + companyTaxRegLabel + " : " + (companyGstNumber == null ? "" : companyGstNumber);
                            } else if(printStoreGSTNoFlg) {
                                line = line + companyTaxRegLabel + " : " + (storeGstNumber == null ? "" : storeGstNumber);
                            }
                        } else {
                            line = "";
                            if(printCompanyGSTNoFlg) {
                                line = line + "TRN : " + (companyGstNumber == null ? "" : companyGstNumber);
                            } else if(printStoreGSTNoFlg) {
                                line = line + "TRN : " + (storeGstNumber == null ? "" : storeGstNumber);
                            }
                        }
                        if (line != null && !line.isEmpty()) {
                            final String strCompanyGST = headerAlign.format(line,null);
                            posApiHelper.PrintStr(strCompanyGST);
                        }

                        // This blank line separates the company and store block from the purchase
                        // title.
                        posApiHelper.PrintStr("\n");

                        // The title comes from SET_PURCHASE_HEADER and is centred across the full
                        // header width.
                        String info = headerAlign.format(header,null);
                        posApiHelper.PrintStr(info);

                        // Inv.No is left-aligned and Date right-aligned in two halves of equal
                        // width, so together they fill one header-wide line. The stored date is
                        // parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.
                        String str11 = invoiceAlign.format("Inv.No:" + (purchase.getPurNumber() == null ? "" : purchase.getPurNumber()),null) + dateAlign.format("Date:" + GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"),null);
                        posApiHelper.PrintStr(str11);

                        // The time is printed alone on the next line, right-aligned across the
                        // full header width.
                        final String time = headerRight.format(GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"),null);
                        posApiHelper.PrintStr(time);

                        if (vendor != null) {
                            String custData = "Vendor: " + vendor.getVenName();
                            String cust1 = "";
                            if (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty())
                                cust1 = vendor.getVenAddressLine1()+", ";
                            if (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty())
                                cust1 += vendor.getVenAddressLine2()+", ";
                            if (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty())
                                cust1 += vendor.getVenCity()+", ";
                            if (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty())
                                cust1 += vendor.getVenPinCode()+", ";
                            else
                                cust1 += " ";

                            // cust2 always starts with "Ph: ", so it is never empty and the phone
                            // line prints even without a number.
                            String cust2 = "Ph: ";
                            if (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty())
                                cust2 += vendor.getVenPhone();

                            // cust3 always holds at least a label, so whether it prints depends
                            // only on the party-GSTIN flag.
                            String cust3 = "";
                            if (taxType.equals(TaxType.GST)) {
                                cust3 = "GSTIN: ";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                cust3 = companyTaxRegLabel + " : ";
                            } else {
                                cust3 = "TRN : ";
                            }
                            if (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()) {
                                cust3 += vendor.getVenTaxRegNo();
                            }

                            posApiHelper.PrintStr(alignLeft.format(custData,null));
                            if (cust1 != null && !cust1.isEmpty())
                                posApiHelper.PrintStr(alignLeft.format(cust1,null));

                            if (cust2 != null && !cust2.isEmpty())
                                posApiHelper.PrintStr(alignLeft.format(cust2,null));

                            if (cust3 != null && !cust3.isEmpty() && printPartyGSTNoFlg)
                                posApiHelper.PrintStr(alignLeft.format(cust3,null));
                        } else {
                            // With no vendor record, only the name stored on the purchase is
                            // printed, or an empty name if there is none.
                            String custData = "Vendor: " + (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName());
                            posApiHelper.PrintStr(alignLeft.format(custData,null));
                        }
                        // The table font is set again before the item section; a non-zero result
                        // stops the job here as well.
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);

                        if (ret != 0) {
                            return;
                        }
                        // Separator rows print at gray level 5. The level goes back to 4 straight
                        // after, so body text always prints at 4.
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);

                        info = "";
                        // Under the composite scheme the header has no tax column, matching the
                        // zero-width tax column in the rows.
                        if (enableCompositSchemeFlag) {
                            info = itemAlign.format("ITEM",null) + qtyAlign.format("QTY",null) + rateAlign.format("PRICE",null) + amountAlign.format("AMOUNT",null);
                        } else {
                            // The tax column header is "VAT" unless the tax type is GST or
                            // GST_GLOBAL.
                            String taxLabel = "VAT";
                            if (taxType.equals(TaxType.GST)) {
                                taxLabel = "GST";
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                taxLabel = companyTaxLabel;
                            }
                            info = itemAlign.format("ITEM",null) + gstAlign.format(taxLabel,null) + qtyAlign.format("QTY",null) + rateAlign.format("PRICE",null) + amountAlign.format("AMOUNT",null);
                        }
                        posApiHelper.PrintStr(info);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);
                        Double qtyTotal = 0.0;
                        HashMap<Double, Double> taxSummaryMap = new HashMap<>();

                        // Each line item prints its name on one line, then the optional regional
                        // name, code and HSN lines, and finally one row of numbers.
                        for (PurchaseLineItem model : purchase.getPurchaseLineItems()) {
                            Product product = productService.findByUid(model.getPulItemUid());
                            final Double rate = (model.getPulRate() == null) ? 0 : model.getPulRate();
                            final Double discPer = (model.getPulDiscountPer() == null) ? 0 : model.getPulDiscountPer();
                            final Double taxPer = (model.getPulTaxPer() == null) ? 0 : model.getPulTaxPer();
                            final Double kfCessPer = (model.getPulKFCessPer() == null) ? 0 : model.getPulKFCessPer();
                            final Double cessPer = (model.getPulCessPer() == null) ? 0 : model.getPulCessPer();
                            final Double aCessRate = (model.getPulAddCessRate() == null) ? 0 : model.getPulAddCessRate();

                            Double taxWiseNetAmt = 0.0;
                            // taxSummaryMap groups line net amounts by their exact tax percent,
                            // giving one row per rate in the tax breakdown. For example, items at
                            // 5% with nets 100 and 200 plus one at 12% with net 50 give
                            // {5.0=300.0, 12.0=50.0}. Keys are Doubles compared by equals, so 5
                            // and 5.0 merge, but any tiny difference in the stored percent makes a
                            // separate row.
                            if (taxSummaryMap.containsKey(taxPer)) {
                                taxWiseNetAmt = taxSummaryMap.get(taxPer);
                            }
                            taxWiseNetAmt += (model.getPulNetAmount() == null) ? 0 : model.getPulNetAmount();
                            taxSummaryMap.put(taxPer, taxWiseNetAmt);

                            // The quantity total adds raw quantities across all items, whatever
                            // unit each item uses.
                            qtyTotal += model.getPulQty();
                            Double totalGstPer = taxPer + kfCessPer + cessPer;
                            Double mrpValue = 0.0;

                            final String price1, netAmt;
                            // Inclusive mode prints the net price with pulAmount, and exclusive
                            // mode prints the gross price with pulNetAmount. The total row below
                            // makes the same choice between purAmount and purNetAmount, so the
                            // total always matches the column above it.
                            if (isItemTableInclusive == IndicatorStatus.YES) {
                                price1 = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discPer, taxPer, model.getPulTaxIncl(), kfCessPer, cessPer, aCessRate));
                                netAmt = GeneralMethods.formatNumber(mContext, model.getPulAmount());
                            } else {
                                price1 = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discPer, taxPer, model.getPulTaxIncl(), kfCessPer, cessPer, aCessRate));
                                netAmt = GeneralMethods.formatNumber(mContext, model.getPulNetAmount());
                            }
                            String strItem = "";
                            if (enableCompositSchemeFlag) {
                                // The item column is filled with blanks because the item name is
                                // printed on its own line above. The blanks push the numbers right
                                // so they sit under their header labels.
                                strItem = itemTotalAlign.format("",null) + qtyTotalAlign.format(model.getPulQty().toString(),null) + rateTotalAlign.format(price1,null) + amountTotalAlign.format(netAmt,null);
                            } else {
                                // The tax percent is printed with Double.toString. For example,
                                // 18.0 becomes "18.0%", which is 5 characters and exactly fills
                                // the 5-wide column on the EIGHTY and default layouts.
                                strItem = itemTotalAlign.format("",null) + gstTotalAlign.format(model.getPulTaxPer().toString()+"%",null) + qtyTotalAlign.format(model.getPulQty().toString(),null) + rateTotalAlign.format(price1,null) + amountTotalAlign.format(netAmt,null);
                            }

                            posApiHelper.PrintStr(alignLeft.format(model.getPulItemName(),null));
                            if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                posApiHelper.PrintStr(alignLeft.format(product.getRegionalName(),null));
                            }
                            if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                posApiHelper.PrintStr(alignLeft.format("Code: " + product.getCode(),null));
                            }
                            if (printTaxableCategory && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                posApiHelper.PrintStr(alignLeft.format("HSN: " + product.getHsnCode(),null));
                            }
                            // strItem is already as wide as the header, so right-aligning it at
                            // full width keeps the numbers under their header labels.
                            posApiHelper.PrintStr(headerRight.format(strItem,null));
                        }
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);

                        final String netAmountText;
                        // This must make the same inclusive/exclusive choice as the line items, or
                        // the Total would not equal the sum of the amount column.
                        if (isItemTableInclusive == IndicatorStatus.YES) {
                            netAmountText = GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                        } else {
                            netAmountText = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                        }

                        // The total row uses its own three-column split, with the description, the
                        // summed quantity and the net amount.
                        info = totalDescAlign.format("Total",null) + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, qtyTotal),null) + totalAmtAlign.format(netAmountText,null);
                        posApiHelper.PrintStr(info);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);

                        // The tax breakdown and its closing separator are printed only when the
                        // composite scheme is off. The separator still prints when tax details are
                        // turned off.
                        if (!enableCompositSchemeFlag) {
                            String taxTotalText;
                            if (printTaxDetails) {
                                // The leading space and the two amount-width labels put "Gross"
                                // and "Tax" above the amount columns of the rows below.
                                info = " " + amountTotalAlign.format("Gross",null) + amountTotalAlign.format("Tax",null);
                                posApiHelper.PrintStr(headerRight.format(info,null));

                                // HashMap iteration order is not defined, so the printed order of
                                // tax rates can differ from the order the items appeared in.
                                for (Map.Entry<Double, Double> pair : taxSummaryMap.entrySet()) {
                                    Double taxRate = Double.valueOf(pair.getKey().toString());
                                    Double netAmount = Double.valueOf(pair.getValue().toString());
                                    if (taxType.equals(TaxType.GST)) {
                                        // A GST rate is split into two equal halves, each applied
                                        // to the full net amount. For example, 18% on 1000 prints
                                        // two lines at 9.0%, each with net 1000 and tax 90.
                                        Double sgstRate = taxRate / 2;
                                        Double cgstRate = taxRate / 2;
                                        Double sgstAmount = netAmount * (sgstRate / 100);
                                        Double cgstAmount = netAmount * (cgstRate / 100);
                                        String taxType1, taxType2;
                                        // A STATE location prints the halves as CGST and SGST, and
                                        // any other location prints CGST and UTGST. taxType1 takes
                                        // sgstRate, but both halves hold the same value, so the
                                        // printed rates are equal.
                                        if (locationType.equals(LocationType.STATE)) {
                                            taxType1 = "CGST@" + sgstRate + "%";
                                            taxType2 = "SGST@" + cgstRate + "%";
                                        } else {
                                            taxType1 = "CGST@" + sgstRate + "%";
                                            taxType2 = "UTGST@" + cgstRate + "%";
                                        }
                                        // Each half prints the full net amount and only its own
                                        // half of the tax, so the two tax columns add up to the
                                        // whole tax for that rate.
                                        info = taxType1 + " " + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, netAmount),null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, sgstAmount),null);
                                        taxTotalText = taxType2 + " " + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, netAmount),null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount),null);
                                        posApiHelper.PrintStr(headerRight.format(info,null));
                                        posApiHelper.PrintStr(headerRight.format(taxTotalText,null));
                                    } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        // For GST_GLOBAL the whole rate prints on one line under
                                        // the company's own tax label. For example, 5% on 200
                                        // gives a tax of 10.
                                        Double gstAmount = netAmount * (taxRate / 100);
                                        String _taxType = companyTaxLabel + "@" + taxRate + "%";
                                        taxTotalText = _taxType + " " + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, netAmount),null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, gstAmount),null);
                                        posApiHelper.PrintStr(headerRight.format(taxTotalText,null));
                                    } else {
                                        // Every tax type other than GST and GST_GLOBAL falls
                                        // through to a single VAT line, worked out the same way as
                                        // the GST_GLOBAL line.
                                        Double vatAmount = netAmount * (taxRate / 100);
                                        String _taxType = "VAT@" + taxRate + "%";
                                        taxTotalText = _taxType + " " + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, netAmount),null) + amountTotalAlign.format(GeneralMethods.formatNumber(mContext, vatAmount),null);
                                        posApiHelper.PrintStr(headerRight.format(taxTotalText,null));
                                    }
                                }
                            }
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(separator);
                            posApiHelper.PrintSetGray(4);
                        }

                        // The footer branch depends first on the composite scheme, which overrides
                        // the tax type. After that it depends on GST, GST_GLOBAL, VAT or any other
                        // type. Every branch ends with the Bill Amount line, whatever the flags.
                        String str1 = "";
                        if (enableCompositSchemeFlag) {
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        } else if (taxType.equals(TaxType.GST)) {
                            // GST footer order is discount, cess lines, bill discount, other
                            // expense, freight charge, round off, then Bill Amount.
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableKFCessFlag) {
                                str1 = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null) ? 0 : purchase.getPurKFCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            // The cess flag prints both the cess amount and the additional cess
                            // amount. A null amount prints as 0.
                            if (enableCessFlag) {
                                str1 = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null) ? 0 : purchase.getPurCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                                str1 = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null) ? 0 : purchase.getPurAddCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableKFCessFlag) {
                                str1 = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null) ? 0 : purchase.getPurKFCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableCessFlag) {
                                str1 = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null) ? 0 : purchase.getPurCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                                str1 = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null) ? 0 : purchase.getPurAddCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        } else if (taxType.equals(TaxType.VAT)) {
                            // Only the VAT branch prints gross amount, total before VAT, VAT
                            // amount and the VAT-inclusive amount. The bill-level adjustments come
                            // after that VAT-inclusive figure.
                            if (printGrossAmountFlg) {
                                str1 = "Gross Amount: " + GeneralMethods.formatNumber(mContext, purchase.getPurGrossAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                            str1 = "VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));

                            if (enableKFCessFlag) {
                                str1 = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null) ? 0 : purchase.getPurKFCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableCessFlag) {
                                str1 = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null) ? 0 : purchase.getPurCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                                str1 = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null) ? 0 : purchase.getPurAddCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            // purAmount is printed here as the VAT-inclusive total. It is the same
                            // field the inclusive item-table mode uses for its total.
                            str1 = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        } else {
                            if (printDiscountFlg) {
                                str1 = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null) ? 0 : purchase.getPurDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableKFCessFlag) {
                                str1 = "KFCess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurKFCessAmount() == null) ? 0 : purchase.getPurKFCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (enableCessFlag) {
                                str1 = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (purchase.getPurCessAmount() == null) ? 0 : purchase.getPurCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                                str1 = "Add Cess: " + GeneralMethods.formatNumber(mContext, (purchase.getPurAddCessAmount() == null) ? 0 : purchase.getPurAddCessAmount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }

                            if (printBillDiscountFlg) {
                                str1 = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printOtherExpense) {
                                str1 = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printFreightCharge) {
                                str1 = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            if (printRoundOff) {
                                str1 = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                str1 = headerRight.format(str1,null);
                                posApiHelper.PrintStr(headerRight.format(str1,null));
                            }
                            str1 = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            str1 = headerRight.format(str1,null);
                            posApiHelper.PrintStr(headerRight.format(str1,null));
                        }

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(separator);
                        posApiHelper.PrintSetGray(4);
                        // mode of payment: 0 cash, 1 card, 2 credit
                        String paymentMode = "";
                        if (purchase.getPurMOP().equals(PaymentType.CASH)) {
                            paymentMode = "CASH";
                        } else if (purchase.getPurMOP().equals(PaymentType.CARD))
                            paymentMode = "CARD";
                        else if (purchase.getPurMOP().equals(PaymentType.CREDIT))
                            paymentMode = "CREDIT";

                        if (printPaymentMode) {
                            final String strPaymentMode = alignLeft.format("Payment Mode:" + paymentMode,null);
                            posApiHelper.PrintStr(strPaymentMode);
                        }
                        // partyBalance is the ledger balance read before printing, or 0.0 when
                        // there is no vendor or ledger entry.
                        if (printPartyBalance) {
                            final String strPaymentMode = alignLeft.format("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance),null);
                            posApiHelper.PrintStr(strPaymentMode);
                        }
                        if (printSalesMan) {
                            final String strPaymentMode = alignLeft.format("Sales man : " + (purchase.getUserName() == null ? "" : purchase.getUserName()),null);
                            posApiHelper.PrintStr(strPaymentMode);
                        }

                        // The terms are added after a newline even when the narration is empty, so
                        // the remarks then begin with a blank line.
                        String remarks = purchase.getPurNarration() == null ? "" : purchase.getPurNarration();
                        remarks += ((printTermsConditions) ? "\n" + receiptTerms : "");
                        if (remarks != null && !remarks.isEmpty()) {
                            final String strRemarks = headerAlign.format(remarks,null);
                            posApiHelper.PrintStr(strRemarks);
                        }
                        // The signature block is a separator, then "For" and the company name,
                        // then two blank lines left for signing, then the signature text.
                        if (printSignatureText) {
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(separator);
                            posApiHelper.PrintSetGray(4);
                            final String companyGst = headerAlign.format("For " + companyName,null);
                            posApiHelper.PrintStr(companyGst);
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr("\n");
                            final String sText = headerAlign.format(signatureText,null);
                            posApiHelper.PrintStr(sText);
                        }
                        // Seven blank lines are queued after the content, before PrintStart sends
                        // this copy to the printer.
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        ret = posApiHelper.PrintStart();

                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Queues the job and returns at once, so the caller is not told whether
     * printing succeeded. Settings are read when the job runs, not when the method is called.
     */
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn){
        Thread thread=new Thread(new Runnable(){
            public void run(){
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printVendorGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                Integer NoOfMinimumRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printGSTDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");

                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");

                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");

                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean printOriginalOrDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                // The terms and signature texts default to "" and are printed only when their
                // flags are on.
                String setTermsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");

                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");

                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");


                String printSize = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                // When no custom heading is set, "PURCHASE RETURN" is passed as the default
                // heading.
                String purchaseReturnHeadername = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_RETURN_HEADER","PURCHASE RETURN");
                Boolean grossAmountShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean discountShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean billDiscountShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean otherExpenseShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean freightChargeShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean roundOffShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");

                StringAlign fullCSAlign = null,fullLSAlign = null,monthlyLSAlign=null,fullRSAlign = null;
                StringAlign halfLSAlign = null,halfRSAlign = null, itemLSAlign = null, taxCSAlign = null, qtyCSAlign = null,priceCSAlign = null,amountCSAlign = null;
                StringAlign groupItemRSAlign=null,groupTotalLSAlign=null,groupTotalQtyCSAlign=null,groupTotalAmountRSAlign=null;

                StringAlign itemLSAlignItemWise = null,itemCSAlignItemWise=null,qtyRSAlignItemWise=null,priceRSAlignItemWise=null,amountRSAlignItemWise = null;

                // Column widths must add up to the full line width of each paper size. For EIGHTY
                // the item row is 19+5+8+8+8 = 48 and the total row is 27+5+16 = 48, both matching
                // the 48-character full line.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    fullCSAlign = new StringAlign(48,StringAlign.JUST_CENTER);
                    fullLSAlign = new StringAlign(48,StringAlign.JUST_LEFT);
                    // This aligner centres in a field narrower than the full line: 36 of
                    // 48, 56 of 64 and 24 of 32. It is used for the company and store name lines.
                    monthlyLSAlign = new StringAlign(36,StringAlign.JUST_CENTER);
                    fullRSAlign = new StringAlign(48,StringAlign.JUST_RIGHT);
                    halfLSAlign = new StringAlign(24,StringAlign.JUST_LEFT);
                    halfRSAlign = new StringAlign(24,StringAlign.JUST_RIGHT);

                    itemLSAlign = new StringAlign(19,StringAlign.JUST_LEFT);
                    taxCSAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    qtyCSAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    priceCSAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountCSAlign = new StringAlign(8,StringAlign.JUST_RIGHT);

                    itemLSAlignItemWise = new StringAlign(19,StringAlign.JUST_LEFT);
                    itemCSAlignItemWise = new StringAlign(5,StringAlign.JUST_CENTER);
                    qtyRSAlignItemWise = new StringAlign(8,StringAlign.JUST_CENTER);
                    priceRSAlignItemWise = new StringAlign(8,StringAlign.JUST_RIGHT);
                    amountRSAlignItemWise = new StringAlign(8,StringAlign.JUST_RIGHT);

                    groupTotalLSAlign = new StringAlign(27,StringAlign.JUST_LEFT);
                    groupTotalQtyCSAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    groupTotalAmountRSAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
                    groupItemRSAlign = new StringAlign(32,StringAlign.JUST_LEFT);

                    // In composite scheme the tax column shrinks to width 0 and its characters go
                    // to the item, price and amount columns. The row becomes 20+0+8+10+10 = 48, so
                    // the line width is unchanged.
                    if(enableCompositScheme){
                        itemLSAlignItemWise = new StringAlign(20,StringAlign.JUST_LEFT);
                        itemCSAlignItemWise = new StringAlign(0,StringAlign.JUST_CENTER);
                        priceRSAlignItemWise = new StringAlign(10,StringAlign.JUST_RIGHT);
                        amountRSAlignItemWise = new StringAlign(10,StringAlign.JUST_RIGHT);

                        itemLSAlign = new StringAlign(20,StringAlign.JUST_LEFT);
                        taxCSAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        priceCSAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        amountCSAlign = new StringAlign(10,StringAlign.JUST_RIGHT);

                    }

                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    // For ONE_HUNDRED_AND_TEN the full line is 64 characters. The item row is
                    // 26+10+8+10+10 = 64 and the total row is 36+8+20 = 64.
                    fullCSAlign = new StringAlign(64,StringAlign.JUST_CENTER);
                    fullLSAlign = new StringAlign(64,StringAlign.JUST_LEFT);
                    monthlyLSAlign = new StringAlign(56,StringAlign.JUST_CENTER);
                    fullRSAlign = new StringAlign(64,StringAlign.JUST_RIGHT);
                    halfLSAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    halfRSAlign = new StringAlign(32,StringAlign.JUST_RIGHT);


                    itemLSAlign = new StringAlign(26,StringAlign.JUST_LEFT);
                    qtyCSAlign = new StringAlign(10,StringAlign.JUST_CENTER);
                    taxCSAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    priceCSAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountCSAlign = new StringAlign(10,StringAlign.JUST_RIGHT);

                    itemLSAlignItemWise = new StringAlign(26,StringAlign.JUST_LEFT);
                    qtyRSAlignItemWise = new StringAlign(10,StringAlign.JUST_CENTER);
                    itemCSAlignItemWise = new StringAlign(8,StringAlign.JUST_CENTER);
                    priceRSAlignItemWise = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountRSAlignItemWise = new StringAlign(10,StringAlign.JUST_RIGHT);

                    groupTotalLSAlign = new StringAlign(36,StringAlign.JUST_LEFT);
                    groupTotalQtyCSAlign = new StringAlign(8,StringAlign.JUST_CENTER);
                    groupTotalAmountRSAlign = new StringAlign(20,StringAlign.JUST_RIGHT);
                    groupItemRSAlign = new StringAlign(20,StringAlign.JUST_LEFT);

                    // The composite layout here is 34+0+10+10+10 = 64, keeping the 64-character
                    // line.
                    if(enableCompositScheme){
                        itemLSAlignItemWise = new StringAlign(34,StringAlign.JUST_LEFT);
                        itemCSAlignItemWise = new StringAlign(0,StringAlign.JUST_CENTER);
                        priceRSAlignItemWise = new StringAlign(10,StringAlign.JUST_RIGHT);
                        amountRSAlignItemWise = new StringAlign(10,StringAlign.JUST_RIGHT);

                        itemLSAlign = new StringAlign(34,StringAlign.JUST_LEFT);
                        taxCSAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        priceCSAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                        amountCSAlign = new StringAlign(10,StringAlign.JUST_RIGHT);
                    }
                } else {

                    // Any other printing size uses a 32-character line. The item row is 5+6+5+8+8
                    // = 32 and the total row is 10+6+16 = 32.
                    fullCSAlign = new StringAlign(32,StringAlign.JUST_CENTER);
                    fullLSAlign = new StringAlign(32,StringAlign.JUST_LEFT);
                    monthlyLSAlign = new StringAlign(24,StringAlign.JUST_CENTER);
                    fullRSAlign = new StringAlign(32,StringAlign.JUST_RIGHT);
                    halfLSAlign = new StringAlign(16,StringAlign.JUST_LEFT);
                    halfRSAlign = new StringAlign(16,StringAlign.JUST_RIGHT);

                    // The item column is only 5 characters here. That is one reason each item name
                    // is printed on its own full-width line and the item column of the numeric row
                    // is left blank.
                    itemLSAlign = new StringAlign(5,StringAlign.JUST_LEFT);
                    qtyCSAlign = new StringAlign(6,StringAlign.JUST_CENTER);
                    taxCSAlign = new StringAlign(5,StringAlign.JUST_CENTER);
                    priceCSAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountCSAlign = new StringAlign(8,StringAlign.JUST_RIGHT);

                    itemLSAlignItemWise = new StringAlign(5,StringAlign.JUST_LEFT);
                    qtyRSAlignItemWise = new StringAlign(6,StringAlign.JUST_CENTER);
                    itemCSAlignItemWise = new StringAlign(5,StringAlign.JUST_CENTER);
                    priceRSAlignItemWise = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountRSAlignItemWise = new StringAlign(8,StringAlign.JUST_RIGHT);

                    groupTotalLSAlign = new StringAlign(10,StringAlign.JUST_LEFT);
                    groupTotalQtyCSAlign = new StringAlign(6,StringAlign.JUST_CENTER);
                    groupTotalAmountRSAlign = new StringAlign(16,StringAlign.JUST_RIGHT);
                    groupItemRSAlign = new StringAlign(16,StringAlign.JUST_LEFT);

                    // The composite layout for the 32-character line is 8+6+0+9+9 = 32.
                    if(enableCompositScheme){
                        itemLSAlignItemWise = new StringAlign(8,StringAlign.JUST_LEFT);
                        itemCSAlignItemWise = new StringAlign(0,StringAlign.JUST_CENTER);
                        priceRSAlignItemWise = new StringAlign(9,StringAlign.JUST_RIGHT);
                        amountRSAlignItemWise = new StringAlign(9,StringAlign.JUST_RIGHT);

                        itemLSAlign = new StringAlign(8,StringAlign.JUST_LEFT);
                        taxCSAlign = new StringAlign(0,StringAlign.JUST_CENTER);
                        priceCSAlign = new StringAlign(9,StringAlign.JUST_RIGHT);
                        amountCSAlign = new StringAlign(9,StringAlign.JUST_RIGHT);

                    }
                }

                // The printer is initialised once for all copies. The value kept in ret is
                // overwritten by the later printer calls.
                ret = posApiHelper.PrintInit(2, 24, 24, 0);


                // These defaults stay in force when no device, store or company is found.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                // The vendor stays null and the party balance stays 0.0 unless the return has a
                // non-empty vendor uid. The balance is also left at 0.0 when no ledger entry is
                // found.
                Vendor vendor = null;
                Double partyBalance = 0.0;

                if(purchaseReturn.getPrrVendorUid() !=null && !purchaseReturn.getPrrVendorUid().isEmpty()){
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // The store is taken from the device record matched by the Android secure id.
                // Without that record, every company and store field stays null or empty, and
                // those header lines are skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                String brandFullName = "";
                String brandAddressLine1 = null;
                String brandAddressLine2 = null;
                String brandLocalAreaName = null;

                String brandGSTNumber = null;

                String brandPinCode = null;
                String brandTerritory = null;
                String brandState = null;

                String brandPhone = null;
                String brandEmail = null;

                String brandBankName = null;
                String brandBankAccNo = null;
                String brandBankIFSC = null;

                String brandLogoImage = null;
                String taxRegLabel = "";
                String taxLabel = "";

                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeGSTNumber = null;
                String storePinCode = null;
                String storeTerritory = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;

                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            brandLogoImage = company.getLogo();
                            brandFullName = company.getName();
                            brandAddressLine1 = company.getAddressLine1();
                            brandAddressLine2 = company.getAddressLine2();
                            brandGSTNumber = company.getCompanyGSTNumber();
                            brandPinCode = company.getPinCode();
                            brandTerritory = company.getCity();
                            brandState = company.getState();
                            brandPhone = company.getBrandPhone();
                            brandEmail = company.getBrandEmail();

                            brandBankName = (company.getBankName() == null) ? "" : company.getBankName();
                            brandBankAccNo = (company.getBankAccNo() == null) ? "" : company.getBankAccNo();
                            brandBankIFSC = (company.getBankIFSC() == null) ? "" : company.getBankIFSC();

                            // The labels default to "" because they are concatenated into the tax
                            // captions for GST_GLOBAL.
                            taxRegLabel = (company.getTaxRegLabel() == null) ? "" : company.getTaxRegLabel();
                            taxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();

                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }

                        // The store name is shown under the company name when printing the store
                        // name is enabled.
                        brandLocalAreaName = store.getName();

                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeTerritory = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        String storeBankName = (store.getBankName() == null) ? "" : store.getBankName();
                        String storeBankAccNo = (store.getBankAccNo() == null) ? "" : store.getBankAccNo();
                        String storeBankIFSC = (store.getBankIFSC() == null) ? "" : store.getBankIFSC();

                    }
                }

                try {

                    //Head Line Spacing Tab
                    String headLineSpace = fullCSAlign.format("","-");

                    // With a copy count of zero or less, the loop body never runs and only the
                    // initialisation above has taken place.
                    int noOfPrint = SettingService.getNoOfPrint();
                    Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                    // Each iteration lays out and starts one complete copy. Vendor, ledger,
                    // device, store and company lookups happen once before the loop. Product and
                    // user lookups repeat for every copy.
                    for (int index = 0; index < noOfPrint; index++){
                        // Print Logo
                        if (brandLogoImage != null && !brandLogoImage.isEmpty() && printCompanyLogo) {
                            // The logo text may carry a prefix ending in a comma, so only the part
                            // after the first comma is Base64-decoded. With no comma, indexOf
                            // gives -1, the substring starts at 0 and the whole string is decoded.
                            String brandLogoImageEncoded = brandLogoImage.substring(brandLogoImage.indexOf(",") + 1);
                            byte[] brandLogoImageDecode = Base64.decode(brandLogoImageEncoded, Base64.DEFAULT);
                            // BitmapFactory.decodeByteArray returns null when the bytes do not
                            // form a decodable image.
                            Bitmap img = BitmapFactory.decodeByteArray(brandLogoImageDecode, 0, brandLogoImageDecode.length);
                            posApiHelper.PrintSetAlign(1);
                            posApiHelper.PrintBmp(img);
                        }

                        posApiHelper.PrintSetAlign(0);

                        // A non-zero result from PrintSetFont returns from run(), so this copy and
                        // every remaining copy stop before PrintStart is reached. The same check
                        // follows each later font change.
                        ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) (0x33));
                        if (ret != 0) {
                            return;
                        }

                        //Company Name
                        if(brandFullName != null && !brandFullName.isEmpty() && printCompanyName){
                            // The company name follows the font change to 16/16 with style 0x33
                            // and uses the narrower centred field.
                            posApiHelper.PrintStr(monthlyLSAlign.format(brandFullName,null));
                        }

                        // The font is set back to 24/24 with style 0 for the rest of the header.
                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) (0));
                        if (ret != 0) {
                            return;
                        }
                        //Store Name
                        if(brandLocalAreaName != null && !brandLocalAreaName.isEmpty() && printStoreName){
                            posApiHelper.PrintStr(monthlyLSAlign.format(brandLocalAreaName,null));
                        }

                        // The company address takes precedence; the store address prints only when
                        // the company address setting is off. Contact and email follow the same
                        // rule below.
                        if(printCompanyAddress){
                            if(brandAddressLine1 != null && !brandAddressLine1.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandAddressLine1,null));
                            }
                            if(brandAddressLine2 != null && !brandAddressLine2.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandAddressLine2,null));
                            }
                            if(brandTerritory != null && !brandTerritory.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandTerritory,null));
                            }
                            if(brandState != null && !brandState.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandState,null));
                            }
                            if(brandPinCode != null && !brandPinCode.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandPinCode,null));
                            }
                        } else if(printStoreAddress){
                            if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeAddressLine1,null));
                            }
                            if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeAddressLine2,null));
                            }
                            if(storeTerritory != null && !storeTerritory.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeTerritory,null));
                            }
                            if(storeState != null && !storeState.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeState,null));
                            }
                            if(storePinCode != null && !storePinCode.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storePinCode,null));
                            }
                        }

                        if(printCompanyContact){
                            if (brandPhone != null && !brandPhone.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandPhone,null));
                            }

                        } else if(printStoreContact){
                            if(storePhone != null && !storePhone.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storePhone,null));
                            }
                        }



                        if(printCompanyEmail){
                            if (brandEmail != null && !brandEmail.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(brandEmail,null));
                            }
                        } else if(printStoreEmail){
                            if(storeEmail != null && !storeEmail.isEmpty()){
                                posApiHelper.PrintStr(fullCSAlign.format(storeEmail,null));
                            }
                        }


                        String taxRegNumber = "";

                        // The company number takes precedence over the store number, and the label
                        // depends on the tax type. With neither setting on, the string stays empty
                        // and nothing prints. With a setting on but a null number, the label
                        // prints with an empty value.
                        if(companyTaxType.equals(TaxType.GST)){
                            if(printCompanyGSTNumber){
                                taxRegNumber +="GSTIN : "+((brandGSTNumber == null)?"":brandGSTNumber);
                            } else if(printStoreGSTNumber){
                                taxRegNumber +="GSTIN : "+((storeGSTNumber == null)?"":storeGSTNumber);
                            }
                        } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){

                            if(printCompanyGSTNumber){
                                taxRegNumber +=taxRegLabel+" : "+((brandGSTNumber == null)?"":brandGSTNumber);
                            } else if(printStoreGSTNumber){
                                taxRegNumber +=taxRegLabel+" : "+((storeGSTNumber == null)?"":storeGSTNumber);
                            }
                        } else {
                            if(printCompanyGSTNumber){
                                taxRegNumber +="TRN : "+((brandGSTNumber == null)?"":brandGSTNumber);
                            } else if(printStoreGSTNumber){
                                taxRegNumber +="TRN : "+((storeGSTNumber == null)?"":storeGSTNumber);
                            }
                        }

                        if(taxRegNumber != null && !taxRegNumber.isEmpty()){
                            posApiHelper.PrintStr(fullCSAlign.format(taxRegNumber,null));
                        }

                        //Line Spacing
                        posApiHelper.PrintStr("\n");

                        //Purchase Return Header
                        posApiHelper.PrintStr(fullCSAlign.format(purchaseReturnHeadername,null));

                        // The return number is the prefix followed by the number, with null parts
                        // treated as "". Example: prefix "PR" and number 12 give "Ret.No:PR12".
                        // The date is converted from the stored yyyy-MM-dd'T'HH:mm:ss form to
                        // dd-MM-yyyy.
                        String referenceDateNumberWise = halfLSAlign.format("Ret.No:"+((purchaseReturn.getPrrNoPrefix() == null)?"":purchaseReturn.getPrrNoPrefix())+((purchaseReturn.getPrrNumber() == null)?"":purchaseReturn.getPrrNumber()),null)
                                + halfRSAlign.format("Date:"+ GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"),null);


                        posApiHelper.PrintStr(referenceDateNumberWise);

                        String vendorDetail = "";
                        String vendorAddress = "";
                        String vendorContact = "";
                        String vendorGSTNumber = "";

                        // For a found vendor, each address part is followed by ", ". A missing pin
                        // code appends a single space instead, so the address is never empty and
                        // its line always prints. The contact always starts with "Ph: " and the
                        // tax line always has a label, so both print even when the values are
                        // empty.
                        if(vendor != null){

                            vendorDetail = "Vendor: "+vendor.getVenName();
                            vendorAddress += ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty())?vendor.getVenAddressLine1()+", ":"");
                            vendorAddress += ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty())?vendor.getVenAddressLine2()+", ":"");
                            vendorAddress += ((vendor.getVenCity()!= null && !vendor.getVenCity().isEmpty())?vendor.getVenCity()+", ":"");
                            vendorAddress += ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty())?vendor.getVenPinCode()+", ":" ");

                            vendorContact = "Ph: " + ((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty())?vendor.getVenPhone():"");

                            // The vendor tax label follows the same rule as the header: GST gives
                            // "GSTIN: ", GST_GLOBAL gives the company tax registration label, and
                            // anything else gives "TRN : ".
                            vendorGSTNumber  = ((companyTaxType.equals(TaxType.GST))?"GSTIN: ":((companyTaxType.equals(TaxType.GST_GLOBAL))?taxRegLabel+" : ":"TRN : ")) + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty())?vendor.getVenTaxRegNo():"");

                        } else {

                            // Without a vendor record, only the name stored on the return is
                            // shown. Address, contact and tax lines stay empty and are skipped.
                            vendorDetail = "Vendor: ";
                            vendorDetail += ((purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty())?purchaseReturn.getPrrVendorName():"");

                        }

                        posApiHelper.PrintStr(fullLSAlign.format(vendorDetail,null));

                        if(vendorAddress != null && !vendorAddress.isEmpty()){
                            posApiHelper.PrintStr(fullLSAlign.format(vendorAddress,null));
                        }

                        if(vendorContact != null && !vendorContact.isEmpty()){
                            posApiHelper.PrintStr(fullLSAlign.format(vendorContact,null));
                        }

                        if(vendorGSTNumber != null && !vendorGSTNumber.isEmpty() && printVendorGSTNumber){
                            posApiHelper.PrintStr(fullLSAlign.format(vendorGSTNumber,null));
                        }

                        // The invoice reference uses the same two half-width fields as the return
                        // number line, with the left half left-aligned and the right half
                        // right-aligned.
                        String invoiceNumberFrom = halfLSAlign.format("Inv.No:"+((purchaseReturn.getPrrInvoiceNumber() == null)?"":purchaseReturn.getPrrInvoiceNumber()),null)
                                + halfRSAlign.format("Inv.Date:"+ GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"),null);


                        posApiHelper.PrintStr(invoiceNumberFrom);


                        ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) (0));
                        if (ret != 0) {
                            return;
                        }

                        // The rule is printed darker than the text, and gray level 4 is restored
                        // for the lines that follow.
                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        String tableHeader = "";

                        // The table header has the same columns as the item rows. Composite scheme
                        // omits the tax column. Otherwise the column is headed "GST", the company
                        // tax label, or "VAT", depending on the tax type.
                        if(enableCompositScheme){
                            tableHeader = itemLSAlign.format("ITEM",null)
                                    + qtyCSAlign.format("QTY", null)+ priceCSAlign.format("PRICE", null)
                                    + amountCSAlign.format("AMOUNT", null) ;
                        } else {
                            tableHeader = itemLSAlign.format("ITEM",null)
                                    + taxCSAlign.format((companyTaxType.equals(TaxType.GST))?"GST":((companyTaxType.equals(TaxType.GST_GLOBAL))?taxLabel:"VAT"), null)
                                    + qtyCSAlign.format("QTY", null)+ priceCSAlign.format("PRICE", null)
                                    + amountCSAlign.format("AMOUNT", null) ;

                        }

                        posApiHelper.PrintStr(tableHeader);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        Double totalItemQuantity = 0.0;
                        // Net amount per tax rate, used for the tax summary
                        HashMap<Double,Double> tempTotalTaxAmount = new HashMap<>();

                        for (PurchaseReturnLineItem purchaseReturnLineItem : purchaseReturn.getPurchaseReturnLineItems()){

                            Product product = productService.findByUid(purchaseReturnLineItem.getPrlItemUid());

                            Double item_rate = (purchaseReturnLineItem.getPrlRate() == null) ? 0.0 : purchaseReturnLineItem.getPrlRate();
                            Double item_discountRate = (purchaseReturnLineItem.getPrlDiscountPer() == null) ? 0.0 : purchaseReturnLineItem.getPrlDiscountPer();

                            Double item_taxRate = (purchaseReturnLineItem.getPrlTaxPer() == null) ? 0.0 : purchaseReturnLineItem.getPrlTaxPer();
                            Double item_kfCessRate = (purchaseReturnLineItem.getPrlKFCessPer() == null) ? 0.0 : purchaseReturnLineItem.getPrlKFCessPer();
                            Double item_cessRate = (purchaseReturnLineItem.getPrlCessPer() == null) ? 0.0 : purchaseReturnLineItem.getPrlCessPer();
                            Double item_addCessRate = (purchaseReturnLineItem.getPrlAddCessRate() == null) ? 0.0 : purchaseReturnLineItem.getPrlAddCessRate();

                            Double taxAmount = 0.0;
                            // Lines with the same tax percentage add their net amounts into one
                            // entry, and a null rate is grouped under 0.0. Example: two lines at
                            // 5.0 with net 100 and 50 give 5.0 → 150.
                            if(tempTotalTaxAmount.containsKey(item_taxRate)){
                                taxAmount = tempTotalTaxAmount.get(item_taxRate);
                            }

                            Double taxAmountUpdate = taxAmount + ((purchaseReturnLineItem.getPrlNetAmount() == null)?0.0:purchaseReturnLineItem.getPrlNetAmount());
                            tempTotalTaxAmount.put(item_taxRate,taxAmountUpdate);

                            totalItemQuantity = totalItemQuantity + purchaseReturnLineItem.getPrlQty();

                            Double taxApplied = item_taxRate + item_kfCessRate + item_cessRate;

                            Double lineItemDiscountAmount =  0.0;



                            String grossRate = "";
                            String itemAmount = "";

                            // The inclusive flag value 1 selects the net price and PrlAmount. Any
                            // other value selects the gross price and PrlNetAmount. The total at
                            // 624 uses the same flag, so the amount column and the total come from
                            // matching fields.
                            if (isItemTableInclusive == IndicatorStatus.YES){
                                grossRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext,item_rate,item_discountRate,item_taxRate,purchaseReturnLineItem.getPrlTaxIncl(),item_kfCessRate,item_cessRate,item_addCessRate));
                                itemAmount = GeneralMethods.formatNumber(mContext,purchaseReturnLineItem.getPrlAmount());
                            } else {
                                grossRate = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext,item_rate,item_discountRate,item_taxRate,purchaseReturnLineItem.getPrlTaxIncl(),item_kfCessRate,item_cessRate,item_addCessRate));
                                itemAmount = GeneralMethods.formatNumber(mContext,purchaseReturnLineItem.getPrlNetAmount());
                            }

                            String printItemTable = "";

                            if(enableCompositScheme){
                                // The item column is filled with an empty string because the item
                                // name is printed on its own line above this row.
                                printItemTable = itemLSAlignItemWise.format("",null)
                                        + qtyRSAlignItemWise.format(purchaseReturnLineItem.getPrlQty().toString(),null)
                                        + priceRSAlignItemWise.format((grossRate),null)
                                        + amountRSAlignItemWise.format((itemAmount),null);


                            } else {
                                // The tax cell is the Double's own text plus "%", so 18.0 prints
                                // as "18.0%". It reads getPrlTaxPer directly, not the
                                // null-defaulted item_taxRate.
                                printItemTable = itemLSAlignItemWise.format("",null)
                                        + itemCSAlignItemWise.format(purchaseReturnLineItem.getPrlTaxPer().toString()+"%",null)
                                        + qtyRSAlignItemWise.format(purchaseReturnLineItem.getPrlQty().toString(),null)
                                        + priceRSAlignItemWise.format((grossRate),null)
                                        + amountRSAlignItemWise.format((itemAmount),null);

                            }



                            // Each item prints its name at full width first. Then, if enabled and
                            // non-empty, it prints the regional name, code and HSN. The numeric
                            // row comes last, right-aligned at full width.
                            posApiHelper.PrintStr(fullLSAlign.format(purchaseReturnLineItem.getPrlItemName(),null));
                            if(printRegionalName){
                                if(product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                                    posApiHelper.PrintStr(fullLSAlign.format(product.getRegionalName(),null));
                                }
                            }
                            if(printItemCode){
                                if(product.getCode() != null && !product.getCode().isEmpty()){
                                    posApiHelper.PrintStr(fullLSAlign.format("Code: "+product.getCode(),null));
                                }
                            }

                            if(printHsnCode){
                                if(product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                                    posApiHelper.PrintStr(fullLSAlign.format("HSN: "+product.getHsnCode(),null));
                                }
                            }
                            posApiHelper.PrintStr(fullRSAlign.format(printItemTable,null));
                        }

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        String totalTableString = "";
                        String groupTotalAmount  = "";

                        if (isItemTableInclusive == IndicatorStatus.YES){
                            groupTotalAmount  = GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrAmount());
                        } else {
                            groupTotalAmount  = GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrNetAmount());
                        }

                        // The total row shows the summed quantity and the same amount field that
                        // the item rows use.
                        totalTableString = groupTotalLSAlign.format("Total",null)
                                + groupTotalQtyCSAlign.format(GeneralMethods.formatNumber(mContext,totalItemQuantity),null)
                                + groupTotalAmountRSAlign.format(groupTotalAmount,null);

                        posApiHelper.PrintStr(totalTableString);

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        String extraStr = "";

                        // The tax breakdown needs both the non-composite scheme and the tax
                        // details setting. The closing rule prints whenever the scheme is not
                        // composite.
                        if(!enableCompositScheme){

                            if(printGSTDetails){
                                extraStr = " "
                                        + amountRSAlignItemWise.format(("Gross"),null)
                                        + amountRSAlignItemWise.format(("Tax"),null);

                                posApiHelper.PrintStr(fullRSAlign.format(extraStr,null));

                                // HashMap iteration order is unspecified, so the tax rows are not
                                // sorted by rate.
                                for (Map.Entry<Double, Double> tempLineItem : tempTotalTaxAmount.entrySet()){

                                    Double vatGST = Double.valueOf(tempLineItem.getKey().toString());
                                    Double lineItemAmount = Double.valueOf(tempLineItem.getValue().toString());

                                    if(companyTaxType.equals(TaxType.GST)){
                                        Double cgstGST = (vatGST/2);
                                        Double sgstGST = (vatGST/2);

                                        Double cgstGSTAmount = (lineItemAmount * (cgstGST/100));
                                        Double sgstGSTAmount = (lineItemAmount * (sgstGST/100));

                                        String crstTaxFrom = ((companyLocationType.equals(LocationType.STATE))?"CGST@"+cgstGST+"%":"CGST@"+cgstGST+"%");
                                        String sgstTaxFrom = ((companyLocationType.equals(LocationType.STATE))?"SGST@"+sgstGST+"%":"UTGST@"+sgstGST+"%");

                                        String cgstGSTLine = crstTaxFrom + " " +amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,lineItemAmount)),null)
                                                + amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,cgstGSTAmount)),null);

                                        String sgstGSTLine = sgstTaxFrom + " " +amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,lineItemAmount)),null)
                                                + amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,sgstGSTAmount)),null);


                                        posApiHelper.PrintStr(fullRSAlign.format(cgstGSTLine,null));
                                        posApiHelper.PrintStr(fullRSAlign.format(sgstGSTLine,null));

                                    } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                                        // GST_GLOBAL prints a single row labelled with the company
                                        // tax label. Example: rate 5.0 on net 200 gives 10.0.
                                        Double globalGSTAmount = (lineItemAmount * (vatGST/100));
                                        String globalTaxForm = taxLabel+"@"+vatGST+"%";
                                        String globalGSTLIne = globalTaxForm + " " + amountRSAlignItemWise.format(GeneralMethods.formatNumber(mContext,lineItemAmount),null)
                                                + amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,globalGSTAmount)),null);

                                        posApiHelper.PrintStr(fullRSAlign.format(globalGSTLIne,null));

                                    } else {
                                        // Every other tax type prints one VAT row, computed the
                                        // same way as GST_GLOBAL.
                                        Double vatAmount = (lineItemAmount * (vatGST/100));
                                        String vatFrom = "VAT@"+vatGST+"%";
                                        String vatLine = vatFrom + " " + amountRSAlignItemWise.format(GeneralMethods.formatNumber(mContext,lineItemAmount),null)
                                                + amountRSAlignItemWise.format((GeneralMethods.formatNumber(mContext,vatAmount)),null);

                                        posApiHelper.PrintStr(fullRSAlign.format(vatLine,null));

                                    }
                                }
                            }

                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(headLineSpace);
                            posApiHelper.PrintSetGray(4);
                        }



                        // The composite scheme is checked before the tax type, so its summary is
                        // used whatever the tax type. It has no cess lines.
                        if(enableCompositScheme){

                            if(discountShow){
                                // Only the discount and cess amounts are defaulted to 0.0 when
                                // null. The other amounts go to formatNumber as stored.
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(billDiscountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                        } else if(companyTaxType.equals(TaxType.GST)){
                            if(discountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableKFCess){
                                String invoiceSummaryTable = fullRSAlign.format(("KFCess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrKFCessAmount() == null)?0.0:purchaseReturn.getPrrKFCessAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableCess){
                                String cessInvoiceSummaryTable = fullRSAlign.format(("Cess Amt: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrCessAmount() == null)?0.0:purchaseReturn.getPrrCessAmount())),null);
                                String addCessInvoiceSummaryTable = fullRSAlign.format(("Add Cess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrAddCessAmount() == null)?0.0:purchaseReturn.getPrrAddCessAmount())),null);

                                posApiHelper.PrintStr(fullRSAlign.format(cessInvoiceSummaryTable,null));
                                posApiHelper.PrintStr(fullRSAlign.format(addCessInvoiceSummaryTable,null));
                            }

                            if(billDiscountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                        } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                            if(discountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableKFCess){
                                String invoiceSummaryTable = fullRSAlign.format(("KFCess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrKFCessAmount() == null)?0.0:purchaseReturn.getPrrKFCessAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableCess){
                                String cessInvoiceSummaryTable = fullRSAlign.format(("Cess Amt: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrCessAmount() == null)?0.0:purchaseReturn.getPrrCessAmount())),null);
                                String addCessInvoiceSummaryTable = fullRSAlign.format(("Add Cess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrAddCessAmount() == null)?0.0:purchaseReturn.getPrrAddCessAmount())),null);

                                posApiHelper.PrintStr(fullRSAlign.format(cessInvoiceSummaryTable,null));
                                posApiHelper.PrintStr(fullRSAlign.format(addCessInvoiceSummaryTable,null));
                            }

                            if(billDiscountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                        } else if(companyTaxType.equals(TaxType.VAT)){

                            // The VAT order differs. It prints gross amount, discount, total
                            // before VAT, VAT amount and cesses, then the VAT-inclusive amount.
                            // After that come the bill-level adjustments and the bill amount.
                            if(grossAmountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Gross Amount: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrGrossAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(discountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceTotalVATSummaryTable = fullRSAlign.format(("Total Before VAT : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrNetAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceTotalVATSummaryTable,null));

                            String invoiceVATSummaryTable = fullRSAlign.format(("VAT Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTaxAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceVATSummaryTable,null));

                            if(enableKFCess){
                                String invoiceSummaryTable = fullRSAlign.format(("KFCess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrKFCessAmount() == null)?0.0:purchaseReturn.getPrrKFCessAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableCess){
                                String cessInvoiceSummaryTable = fullRSAlign.format(("Cess Amt: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrCessAmount() == null)?0.0:purchaseReturn.getPrrCessAmount())),null);
                                String addCessInvoiceSummaryTable = fullRSAlign.format(("Add Cess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrAddCessAmount() == null)?0.0:purchaseReturn.getPrrAddCessAmount())),null);

                                posApiHelper.PrintStr(fullRSAlign.format(cessInvoiceSummaryTable,null));
                                posApiHelper.PrintStr(fullRSAlign.format(addCessInvoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("VAT Inclusive Amount : " +GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                            if(billDiscountShow){
                                String billDiscInvoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(billDiscInvoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String otherExpInvoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(otherExpInvoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String freightInvoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(freightInvoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String roundOffInvoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(roundOffInvoiceSummaryTable,null));
                            }

                            String invoiceTotalSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceTotalSummaryTable,null));

                        } else {
                            if(discountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Discount: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrDiscount() == null)?0.0:purchaseReturn.getPrrDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableKFCess){
                                String invoiceSummaryTable = fullRSAlign.format(("KFCess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrKFCessAmount() == null)?0.0:purchaseReturn.getPrrKFCessAmount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(enableCess){
                                String cessInvoiceSummaryTable = fullRSAlign.format(("Cess Amt: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrCessAmount() == null)?0.0:purchaseReturn.getPrrCessAmount())),null);
                                String addCessInvoiceSummaryTable = fullRSAlign.format(("Add Cess: " + GeneralMethods.formatNumber(mContext,(purchaseReturn.getPrrAddCessAmount() == null)?0.0:purchaseReturn.getPrrAddCessAmount())),null);

                                posApiHelper.PrintStr(fullRSAlign.format(cessInvoiceSummaryTable,null));
                                posApiHelper.PrintStr(fullRSAlign.format(addCessInvoiceSummaryTable,null));
                            }

                            if(billDiscountShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Bill Discount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrBillDiscount())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(otherExpenseShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Other Expense: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrOtherExpense())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(freightChargeShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Freight Charge: " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrFreightCharge())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            if(roundOffShow){
                                String invoiceSummaryTable = fullRSAlign.format(("Round Off : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrRoundOff())),null);
                                posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));
                            }

                            String invoiceSummaryTable = fullRSAlign.format(("Bill Amount : " + GeneralMethods.formatNumber(mContext,purchaseReturn.getPrrTotalAmount())),null);
                            posApiHelper.PrintStr(fullRSAlign.format(invoiceSummaryTable,null));

                        }

                        posApiHelper.PrintSetGray(5);
                        posApiHelper.PrintStr(headLineSpace);
                        posApiHelper.PrintSetGray(4);

                        String paymentMode = "";

                        // Payment mode codes are 0 CASH, 1 CARD and 2 CREDIT. Code 3 and any other
                        // value leave the mode blank.
                        if(purchaseReturn.getPrrMOP().equals(PaymentType.CASH)){
                            paymentMode += "CASH";
                        } else if(purchaseReturn.getPrrMOP().equals(PaymentType.CARD)){
                            paymentMode += "CARD";
                        } else if(purchaseReturn.getPrrMOP().equals(PaymentType.CREDIT)){
                            paymentMode += "CREDIT";
                        } else if(purchaseReturn.getPrrMOP().equals(PaymentType.MIXED)){
                            paymentMode += "";
                        }

                        if(printPaymentMode){
                            posApiHelper.PrintStr(fullLSAlign.format("Payment Mode:"+paymentMode,null));
                        }

                        if(printPartyBalance){
                            posApiHelper.PrintStr(fullLSAlign.format("Party Balance: "+ GeneralMethods.formatNumber(mContext,partyBalance),null));
                        }


                        if(printSalesMan){
                            // The name comes from the user who created the return. It is empty
                            // when no user matches, but the label still prints.
                            User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                            String salesManName = "";
                            if(user != null){
                                salesManName = user.getUsername();
                            }
                            posApiHelper.PrintStr(fullLSAlign.format("Sales man : "+salesManName,null));
                        }

                        // The narration is followed by a newline and the terms when terms printing
                        // is on. Example: narration "Damaged" with terms "T&C" gives
                        // "Damaged\nT&C". A null narration with terms off gives "" and prints
                        // nothing. With terms on but empty, the text is "\n" and still prints.
                        String originalText = ((purchaseReturn.getPrrNarration() == null)?"":purchaseReturn.getPrrNarration())+((printTermsAndConditions)?"\n"+setTermsAndConditions:"");

                        if(originalText != null && !originalText.isEmpty()){
                            posApiHelper.PrintStr(fullCSAlign.format(originalText,null));
                        }

                        // The signature block prints a rule and "For" plus the company name. Two
                        // blank lines leave room to sign, and the signature text follows.
                        if(printSignature){
                            posApiHelper.PrintSetGray(5);
                            posApiHelper.PrintStr(headLineSpace);
                            posApiHelper.PrintSetGray(4);
                            posApiHelper.PrintStr(fullCSAlign.format("For "+brandFullName,null));
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr("\n");
                            posApiHelper.PrintStr(fullCSAlign.format(setSignatureText,null));
                        }


                        // Seven blank lines end each copy before it is sent with PrintStart.
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        posApiHelper.PrintStr("\n");
                        // PrintStart runs once per copy, and its result goes into ret without
                        // being checked before the next copy begins.
                        ret = posApiHelper.PrintStart();
                    }
                } catch (Exception e){
                    // Any error stops printing silently
                }
            }
        });printQueue.execute(thread);
    }

    // *************************************************************************************
    // ************************************ Receipt ****************************************
    // *************************************************************************************
    // Prints a payment receipt on the POS printer in a background thread, using the
    // company and store details and the printing settings.
    public void printReceipt(final Voucher voucher) {
        // Each call queues its job on the print queue, so the database lookups and printer calls
        // never run on the caller's thread. Two overlapping calls use posApiHelper and ret one
        // after the other.
        printQueue.execute(new Runnable() {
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
                    titleAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    detailAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    billRightAlignString = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemLeftAlignString = new StringAlign(24, StringAlign.JUST_LEFT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    titleAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    detailAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    billRightAlignString = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itemLeftAlignString = new StringAlign(32, StringAlign.JUST_LEFT);
                } else {
                    titleAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    detailAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    billRightAlignString = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemLeftAlignString = new StringAlign(16, StringAlign.JUST_LEFT);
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

                    // A non-zero status ends the job here, before PrintStart, so nothing after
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
        });
    }

    /**
     * Returns at once: all lookups and printing run on the print queue, and no result is passed back
     * to the caller. fromDate and toDate must be in "yyyy-MM-dd
     * HH:mm:ss", as the report screens pass them. reportType 0 prints sales, 1 returns
     * and 2 receipts. Any other value prints only the header and footer.
     */
    public void printDailySummaryReport(final String fromDate, final String toDate, final int reportType, final DailySummary dailySummary){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign fullCenter = null;
                StringAlign rightAlign = null;
                StringAlign leftAlign = null;
                StringAlign halfCenter = null;
                StringAlign totalLength = null;
                // Each label column and value column add up to the full line width. For 80 mm
                // paper that is 38 + 10 = 48 characters, for 110 mm 52 + 12 = 64, and for the
                // default 22 + 10 = 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    fullCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    totalLength = new StringAlign(48, StringAlign.JUST_LEFT);
                    leftAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    halfCenter = new StringAlign(38, StringAlign.JUST_LEFT);
                    rightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    fullCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    totalLength = new StringAlign(64, StringAlign.JUST_LEFT);
                    leftAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    halfCenter = new StringAlign(52, StringAlign.JUST_LEFT);
                    rightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

                } else {
                    fullCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    totalLength = new StringAlign(32, StringAlign.JUST_LEFT);
                    leftAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    halfCenter = new StringAlign(22, StringAlign.JUST_LEFT);
                    rightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                // These defaults are used when no device, store or company record is found. The
                // report then prints without a company name and splits tax as CGST/SGST.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                String companyName = null;
                String gstNo = "";
                String gstLabel = "";
                DeviceInfo deviceInfoObj = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfoObj != null){
                    Store storeObj = storeService.findByUid(deviceInfoObj.getStoreUid());
                    if(storeObj != null){
                        Company companyObj = companyService.findByUId(storeObj.getCompanyUid());
                        if(companyObj != null){
                            companyName = companyObj.getName();
                            // A null tax label from the company keeps the empty-string default
                            // rather than replacing it with null.
                            gstNo = companyObj.getTaxRegLabel() != null ? companyObj.getTaxRegLabel() : gstNo;
                            gstLabel = companyObj.getTaxLabel() != null ? companyObj.getTaxLabel() : gstLabel;
                            taxType = companyObj.getCompanyTaxType();
                            locationType = companyObj.getCompanyLocationType();
                        }
                    }
                }
                Message msg = Message.obtain();
                Message updateMsg = Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0x33);
                // A non-zero result from the font setup ends the job before any line is sent to
                // the printer.
                if (ret != 0) {
                    return;
                }

                if(companyName != null && !companyName.isEmpty()){
                    posApiHelper.PrintStr(leftAlign.format(companyName, null));
                }
                // The company name and report period use the 16-point font, and the headings and
                // body lines use 24.
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0);
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(fullCenter.format("Daily Summary Report", "-"));
                // An empty string padded with "-" gives a divider across the full line width.
                posApiHelper.PrintStr(fullCenter.format("", "-"));
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0);
                String fromDateNew = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String toDateNew = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(fullCenter.format("Report Period : "+ fromDateNew + " To " +toDateNew, null));
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0);
                posApiHelper.PrintStr(fullCenter.format("", "-"));
                // The sales (0) and returns (1) blocks print the same rows and differ only in the
                // first label. Edit both together to keep the two layouts alike.
                if(reportType == 0){
                    String noOfTranDetail = halfCenter.format("Total No Of Transactions", null) + rightAlign.format("" + dailySummary.getNoOfSales(), null);
                    posApiHelper.PrintStr(noOfTranDetail);

                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    String cashTranDetail = halfCenter.format("Cash Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()), null);
                    posApiHelper.PrintStr(cashTranDetail);
                    String cardTranDetail = halfCenter.format("Card Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    posApiHelper.PrintStr(cardTranDetail);
                    String creditTranDetail = halfCenter.format("Credit Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    posApiHelper.PrintStr(creditTranDetail);
                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    String totalAmountDetail = halfCenter.format("Total Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    posApiHelper.PrintStr(totalAmountDetail);
                    // VAT prints one tax row, and GST_GLOBAL prints one row under the company's
                    // own tax label. Every other tax type splits the tax amount in half.
                    if(taxType.equals(TaxType.VAT)){
                        String vatDetail = halfCenter.format("VAT", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        posApiHelper.PrintStr(vatDetail);
                    } else if (taxType.equals(TaxType.GST_GLOBAL)){
                        String gstDetail = halfCenter.format(gstLabel, null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        posApiHelper.PrintStr(gstDetail);
                    } else {
                        // The tax is split evenly between the two rows. For example, a tax amount
                        // of 18.00 prints 9.00 on the CGST row and 9.00 on the second row.
                        Double cgst = dailySummary.getTaxAmount()/2.0;
                        Double sgst =  dailySummary.getTaxAmount()/2.0;
                        String cgstDetail = halfCenter.format("CGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, cgst), null);
                        posApiHelper.PrintStr(cgstDetail);
                        // The second half is labelled SGST only for LocationType.STATE. Any other
                        // location type prints the same amount as UTGST.
                        if (locationType.equals(LocationType.STATE)) {
                            String sgstDetail = halfCenter.format("SGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            posApiHelper.PrintStr(sgstDetail);
                        } else {
                            String utgstDetail = halfCenter.format("UTGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            posApiHelper.PrintStr(utgstDetail);
                        }
                    }
                    String grossDetail = halfCenter.format("Gross Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    posApiHelper.PrintStr(grossDetail);
                    String billDiscountDetail = halfCenter.format("Bill Discount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    posApiHelper.PrintStr(billDiscountDetail);
                    String roundOffDetail = halfCenter.format("Round Off", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    posApiHelper.PrintStr(roundOffDetail);
                    String netAmountDetail = halfCenter.format("Net Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    posApiHelper.PrintStr(netAmountDetail);
                } else if(reportType == 1){
                    // The returns count is read from getNoOfSales, the same field the sales report
                    // uses for its transaction count.
                    String noOfRetuDetail = halfCenter.format("Total No Of Returns", null) + rightAlign.format("" + dailySummary.getNoOfSales(), null);
                    posApiHelper.PrintStr(noOfRetuDetail);
                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    String cashTranDetail = halfCenter.format("Cash Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    posApiHelper.PrintStr(cashTranDetail);
                    String cardTranDetail = halfCenter.format("Card Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    posApiHelper.PrintStr(cardTranDetail);
                    String creditTranDetail = halfCenter.format("Credit Transactions", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    posApiHelper.PrintStr(creditTranDetail);
                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    String totalAmountDetail = halfCenter.format("Total Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    posApiHelper.PrintStr(totalAmountDetail);
                    if(taxType.equals(TaxType.VAT)){
                        String vatDetail = halfCenter.format("VAT", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        posApiHelper.PrintStr(vatDetail);
                    }  else if (taxType.equals(TaxType.GST_GLOBAL)){
                        String gstDetail = halfCenter.format(gstLabel, null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        posApiHelper.PrintStr(gstDetail);
                    } else {
                        Double cgst = dailySummary.getTaxAmount()/2.0;
                        Double sgst =  dailySummary.getTaxAmount()/2.0;
                        String cgstDetail = halfCenter.format("CGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, cgst), null);
                        posApiHelper.PrintStr(cgstDetail);
                        if (locationType.equals(LocationType.STATE)) {
                            String sgstDetail = halfCenter.format("SGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            posApiHelper.PrintStr(sgstDetail);
                        } else {
                            String utgstDetail = halfCenter.format("UTGST", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                            posApiHelper.PrintStr(utgstDetail);
                        }
                    }

                    String grossDetail = halfCenter.format("Gross Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    posApiHelper.PrintStr(grossDetail);
                    String billDiscountDetail = halfCenter.format("Bill Discount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    posApiHelper.PrintStr(billDiscountDetail);
                    String roundOffDetail = halfCenter.format("Round Off", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    posApiHelper.PrintStr(roundOffDetail);
                    String netAmountDetail = halfCenter.format("Net Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    posApiHelper.PrintStr(netAmountDetail);

                } else if(reportType == 2){
                    String noOfReceiDetail = halfCenter.format("Total No Of Receipts", null) + rightAlign.format("" + dailySummary.getNoOfSales(), null);
                    posApiHelper.PrintStr(noOfReceiDetail);
                    posApiHelper.PrintStr(fullCenter.format("", "-"));
                    // For receipts, the total is taken from the cash transaction figure.
                    String totalReceiDetail = halfCenter.format("Total Receipts", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    posApiHelper.PrintStr(totalReceiDetail);

                }

                posApiHelper.PrintStr(fullCenter.format("", "-"));
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // The footer needs a logged-in user, because the username is read from the
                // session.
                posApiHelper.PrintStr(totalLength.format("Created : "+ currentDate +","+ "Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                // Eight blank lines are sent after the footer so the paper advances past the last
                // printed line before PrintStart is called.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                ret = posApiHelper.PrintStart();
            }
        });
    }

	public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary>  itemSummaries){
		// Each call prints on the print queue and returns at once. Two calls close together run
		// one after the other against the same CSPosApiHelper instance and the same ret field.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				StringAlign colCenterAlign;
				StringAlign colLeftAlign;
				StringAlign colDatetAlign;
				StringAlign AlignTmp;
				StringAlign colItemAlign;
				StringAlign colPriceAlign;
				StringAlign colQtyAlign;
				StringAlign colAmountAlign;
				StringAlign colTotalLableAlign;
				StringAlign colTotalAlign;

				// Column widths depend on the configured paper size
				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					colCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
					colDatetAlign = new StringAlign(36, StringAlign.JUST_CENTER);
					AlignTmp = new StringAlign(48, StringAlign.JUST_RIGHT);
					// The header widths add up to the full line: 27+5+8+8 = 48 here, 36+8+10+10 =
					// 64 for 110 mm, and 11+5+8+8 = 32 by default.
					colItemAlign = new StringAlign(27, StringAlign.JUST_LEFT);
					colPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
					colQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
					colAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(24, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
				}else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					colCenterAlign = new StringAlign(64, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
					AlignTmp = new StringAlign(64, StringAlign.JUST_RIGHT);
					colItemAlign = new StringAlign(36, StringAlign.JUST_LEFT);
					colPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
					colQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
					colAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(32, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
					colDatetAlign = new StringAlign(48, StringAlign.JUST_CENTER);
				}else{
					// Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls back to 32
					// columns.
					colCenterAlign = new StringAlign(32, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
					colDatetAlign = new StringAlign(24, StringAlign.JUST_CENTER);
					AlignTmp = new StringAlign(32, StringAlign.JUST_RIGHT);
					colItemAlign = new StringAlign(11, StringAlign.JUST_LEFT);
					colPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
					colQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
					colAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(16, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
				}

				//Get current device Info to retrieve company
				String companyName = null;
				// If the device, store or company is not found, companyName stays null and the
				// shop name line is skipped. The rest of the report still prints.
				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				Company company = null;
				if(deviceInfo != null ){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						 company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							companyName  = company.getName();
						}
					}
				}

				Message msg1 = Message.obtain();
				Message msg2 = Message.obtain();
				ret = posApiHelper.PrintInit(2, 24,24,0);
				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
				// PrintInit's status is overwritten before this test, so only the font call
				// decides it. A non-zero value abandons the report before any text is sent.
				if (ret != 0) {
					return;
				}

				StringAlign fontLeftAlign = new StringAlign(12, StringAlign.JUST_LEFT);
				StringAlign fontRightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

				//Shop name

				if(companyName != null && !companyName.isEmpty()){
					// This is printed in the font set just above the status check, and centered
					// within colDatetAlign's width rather than the full line width.
					String str = colDatetAlign.format(companyName,null);
					posApiHelper.PrintStr(str);
				}

				// Titles, separator rules and the column table use 24x24. Only the report period
				// line below switches to 16x16.
				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr(colCenterAlign.format("Item Summary Report","-"));
				// Empty text with a "-" pad is used as the separator rule throughout the report.
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte)  0x00);

				// Both dates must match "yyyy-MM-dd HH:mm:ss".
				String startPeriod = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
				String endPeriod = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

				String str = colCenterAlign.format("Report Period : "+startPeriod+" To "+ endPeriod,null);
				posApiHelper.PrintStr(str);

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Column headers
				str = colItemAlign.format("Item",null)+colQtyAlign.format("Qty",null)+colPriceAlign.format("Price",null)+colAmountAlign.format("Amount",null);
				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Item wise details
				Double itemTotal = 0.00;
				// An empty list still prints the headers and a Total of zero. The list itself must
				// not be null.
				for (ItemSummary itemSummary: itemSummaries) {
					 // The total is summed from each row's amount and is not recomputed from price
					 // times quantity.
					 itemTotal = itemTotal + itemSummary.getItemAmount();

					 String price = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
					 String amount = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());

					 str = colQtyAlign.format(itemSummary.getItemQty().toString(),null)+colPriceAlign.format(price,null)+colAmountAlign.format(amount,null);

					 // Each item takes two lines: the name across the full width, then qty, price
					 // and amount. For example, on 80 mm paper the second line is 5+8+8 = 21
					 // characters, right-aligned in 48.
					 posApiHelper.PrintStr(colLeftAlign.format(itemSummary.getItemName(),null));
					 posApiHelper.PrintStr(AlignTmp.format(str,null));

				}
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Total
				str = colTotalLableAlign.format("Total",null)+colTotalAlign.format(GeneralMethods.formatNumber(mContext,itemTotal),null);

				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

				// This needs a logged-in user when the thread reaches this line, not when the
				// method was called.
				posApiHelper.PrintStr(colLeftAlign.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));

				// Eight blank lines feed paper after the footer before PrintStart is called.
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");

				// PrintStart comes only after every PrintStr call. Its status is stored in ret and
				// is not checked.
				ret = posApiHelper.PrintStart();
			}
		});

		// The method returns before printing finishes, and failures are not reported to the
		// caller.
		printQueue.execute(thread);
	}

	public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary>  categorySummaries){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				StringAlign colCenterAlign;
				StringAlign colLeftAlign;
				StringAlign colDatetAlign;
				StringAlign AlignTmp;
				StringAlign colCategoryAlign;
				StringAlign colQtyAlign;
				StringAlign colAmountAlign;
				StringAlign colTotalLableAlign;
				StringAlign colTotalAlign;

				// Column widths depend on the configured paper size
				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					colCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
					colDatetAlign = new StringAlign(36, StringAlign.JUST_CENTER);
					AlignTmp = new StringAlign(48, StringAlign.JUST_RIGHT);
					// The category row fills the line exactly: 35+5+8 = 48 here, 44+10+10 = 64 for
					// 110 mm, and 19+5+8 = 32 by default.
					colCategoryAlign = new StringAlign(35, StringAlign.JUST_LEFT);
					colQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
					colAmountAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(24, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
				}else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					colCenterAlign = new StringAlign(64, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
					AlignTmp = new StringAlign(64, StringAlign.JUST_RIGHT);
					colCategoryAlign = new StringAlign(44, StringAlign.JUST_LEFT);
					colQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
					colAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(32, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
					colDatetAlign = new StringAlign(48, StringAlign.JUST_CENTER);
				}else{
					colCenterAlign = new StringAlign(32, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
					colDatetAlign = new StringAlign(24, StringAlign.JUST_CENTER);
					AlignTmp = new StringAlign(32, StringAlign.JUST_RIGHT);
					colCategoryAlign = new StringAlign(19, StringAlign.JUST_LEFT);
					colQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
					colAmountAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(16, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
				}

				//Get current device Info to retrieve company
				String companyName = null;
				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				Company company = null;
				if(deviceInfo != null ){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							companyName  = company.getName();
						}
					}
				}

				Message msg1 = Message.obtain();
				Message msg2 = Message.obtain();
				ret = posApiHelper.PrintInit(2, 24,24,0);
				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
				if (ret != 0) {
					return;
				}

				StringAlign fontLeftAlign = new StringAlign(12, StringAlign.JUST_LEFT);
				StringAlign fontRightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

				//Shop name
				if(companyName != null && !companyName.isEmpty()){
					String str = colDatetAlign.format(companyName,null);
					posApiHelper.PrintStr(str);
				}

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr(colCenterAlign.format("Category Summary Report","-"));
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte)  0x00);

				String startPeriod = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
				String endPeriod = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

				String str = colCenterAlign.format("Report Period : "+startPeriod+" To "+ endPeriod,null);
				posApiHelper.PrintStr(str);

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Column headers
				str = colCategoryAlign.format("Category",null)+colQtyAlign.format("Qty",null)+colAmountAlign.format("Amount",null);
				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Category wise details
				Double categoryTotal = 0.00;
				// An empty list prints only the headers and a zero total.
				for (CategorySummary categorySummary: categorySummaries) {
					categoryTotal = categoryTotal + categorySummary.getCategoryAmount();

					String amount = GeneralMethods.formatNumber(mContext,categorySummary.getCategoryAmount());
					str = colCategoryAlign.format(categorySummary.getCategoryName(),null)+colQtyAlign.format(categorySummary.getCategoryQty().toString(),null)+colAmountAlign.format(amount,null);

					// The name, qty and amount are one line here, unlike the two-line item rows.
					posApiHelper.PrintStr(AlignTmp.format(str,null));
				}
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Total
				str = colTotalLableAlign.format("Total",null)+colTotalAlign.format(GeneralMethods.formatNumber(mContext,categoryTotal),null);

				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

				posApiHelper.PrintStr(colLeftAlign.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");

				ret = posApiHelper.PrintStart();

			}
		});

		printQueue.execute(thread);
	}

	public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary>  staffSummaries){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {


				StringAlign colCenterAlign;
				StringAlign colLeftAlign;
				StringAlign colDatetAlign;
				StringAlign AlignTmp;
				StringAlign colStaffAlign;
				StringAlign colAmountAlign;
				StringAlign colTotalLableAlign;
				StringAlign colTotalAlign;

				// Column widths depend on the configured paper size
				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					colCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
					colDatetAlign = new StringAlign(36, StringAlign.JUST_CENTER);
					AlignTmp = new StringAlign(48, StringAlign.JUST_RIGHT);
					// The staff row fills the line: 40+8 = 48 here, 52+12 = 64 for 110 mm, and
					// 24+8 = 32 by default.
					colStaffAlign = new StringAlign(40, StringAlign.JUST_LEFT);
					colAmountAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(24, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
				}else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					colCenterAlign = new StringAlign(64, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
					AlignTmp = new StringAlign(64, StringAlign.JUST_RIGHT);
					colDatetAlign = new StringAlign(48, StringAlign.JUST_CENTER);
					colStaffAlign = new StringAlign(52, StringAlign.JUST_LEFT);
					colAmountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(32, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
				}else{
					colCenterAlign = new StringAlign(32, StringAlign.JUST_CENTER);
					colLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
					colDatetAlign = new StringAlign(24, StringAlign.JUST_CENTER);
					AlignTmp = new StringAlign(32, StringAlign.JUST_RIGHT);
					colStaffAlign = new StringAlign(24, StringAlign.JUST_LEFT);
					colAmountAlign = new StringAlign(8,StringAlign.JUST_RIGHT);
					colTotalLableAlign = new StringAlign(16, StringAlign.JUST_LEFT);
					colTotalAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
				}

				//Get current device Info to retrieve company
				String companyName = null;
				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				Company company = null;
				if(deviceInfo != null ){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							companyName  = company.getName();
						}
					}
				}

				Message msg1 = Message.obtain();
				Message msg2 = Message.obtain();
				ret = posApiHelper.PrintInit(2, 24,24,0);
				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
				if (ret != 0) {
					return;
				}

				//Shop name
				if(companyName != null && !companyName.isEmpty()){
					String str = colDatetAlign.format(companyName,null);
					posApiHelper.PrintStr(str);
				}

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr(colCenterAlign.format("Staff Summary Report","-"));
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte)  0x00);

				String startPeriod = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
				String endPeriod = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");

				String str = colCenterAlign.format("Report Period : "+startPeriod+" To "+ endPeriod,null);
				posApiHelper.PrintStr(str);

				ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte)  0x00);
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Column headers
				str = colStaffAlign.format("Staff",null)+colAmountAlign.format("Amount",null);
				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Staff wise details
				Double categoryTotal = 0.0;
				// Amounts are added as they are printed, so the total matches the rows listed
				// above it.
				for (StaffSummary staffSummary: staffSummaries) {
					categoryTotal = categoryTotal + staffSummary.getAmount();

					String amount = GeneralMethods.formatNumber(mContext,staffSummary.getAmount());
					str = colStaffAlign.format(staffSummary.getUserName(),null)+colAmountAlign.format(amount,null);

					posApiHelper.PrintStr(AlignTmp.format(str,null));
				}
				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				//Total
				str = colTotalLableAlign.format("Total",null)+colTotalAlign.format(GeneralMethods.formatNumber(mContext,categoryTotal),null);

				posApiHelper.PrintStr(str);

				posApiHelper.PrintStr(colCenterAlign.format("","-"));

				String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
				posApiHelper.PrintStr(colLeftAlign.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");
				posApiHelper.PrintStr("\n");

				ret = posApiHelper.PrintStart();

			}
		});

		printQueue.execute(thread);
	}

    /**
     * Prints the sales summary on the print queue, so this returns at once, before anything is
     * printed. Rows list each sale's net amount, and the total is the sum of those amounts. If
     * data is empty, the bill count and total are both zero and only headings, rules and the
     * footer are printed.
     */
    public void printSalesSummaryReport(String dateRangeFrom, String dateRangeTo, List<Sale> data) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlignFont;
                StringAlign subHeaderAlignFont1;
                StringAlign subHeaderAlignFont2;
                StringAlign subHeaderAlignFont3;
                StringAlign valueAlignFont;
                StringAlign valueLeftAlignFont;
                StringAlign valueLeftAlignFont2;
                StringAlign valueRightAlignFont3;
                StringAlign valueLeftAlignFont3;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // Each size's column widths add up to the header width: 20 + 28 = 48 for the
                    // date/number row, and 32 + 6 + 10 = 48 for the customer/mode/amount row. Keep
                    // those sums when changing any width, or rows will wrap or fall short of the
                    // rule lines.
                    headerAlignFont = new StringAlign(48, StringAlign.JUST_CENTER);
                    subHeaderAlignFont1= new StringAlign(48, StringAlign.JUST_LEFT);
                    subHeaderAlignFont2 = new StringAlign(36, StringAlign.JUST_CENTER);
                    subHeaderAlignFont3 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    valueAlignFont = new StringAlign(28, StringAlign.JUST_LEFT);
                    valueLeftAlignFont = new StringAlign(20, StringAlign.JUST_LEFT);
                    valueLeftAlignFont2 = new StringAlign(32, StringAlign.JUST_LEFT);
                    valueLeftAlignFont3 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    valueRightAlignFont3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // At this size, 20 + 44 = 64 and 44 + 8 + 12 = 64, matching the 64-wide
                    // header.
                    headerAlignFont = new StringAlign(64, StringAlign.JUST_CENTER);
                    subHeaderAlignFont1= new StringAlign(64, StringAlign.JUST_LEFT);
                    subHeaderAlignFont2 = new StringAlign(48, StringAlign.JUST_CENTER);
                    subHeaderAlignFont3 = new StringAlign(64, StringAlign.JUST_RIGHT);
                    valueAlignFont = new StringAlign(44, StringAlign.JUST_LEFT);
                    valueLeftAlignFont = new StringAlign(20, StringAlign.JUST_LEFT);
                    valueLeftAlignFont2 = new StringAlign(44, StringAlign.JUST_LEFT);
                    valueLeftAlignFont3 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    valueRightAlignFont3 = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                else{
                    // This is the default for any other printing size: 19 + 13 = 32 and 16 + 6 +
                    // 10 = 32, matching the 32-wide header.
                    headerAlignFont = new StringAlign(32, StringAlign.JUST_CENTER);
                    subHeaderAlignFont1= new StringAlign(32, StringAlign.JUST_LEFT);
                    subHeaderAlignFont2 = new StringAlign(24, StringAlign.JUST_CENTER);
                    subHeaderAlignFont3 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    valueAlignFont = new StringAlign(13, StringAlign.JUST_LEFT);
                    valueLeftAlignFont = new StringAlign(19, StringAlign.JUST_LEFT);
                    valueLeftAlignFont2 = new StringAlign(16, StringAlign.JUST_LEFT);
                    valueLeftAlignFont3 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    valueRightAlignFont3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                // Device, then store, then company are looked up in turn. If any link is missing,
                // companyName stays null and the company line is not printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                String companyName = null;
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null) {
                            companyName = company.getName();
                        }
                    }
                }
                Message m = Message.obtain();
                Message m2 = Message.obtain();
                ret = posApiHelper.PrintInit( 2,24,24,0 );
                ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x33 );
                // Returning here skips PrintStart, so none of the buffered lines are printed.
                if (ret != 0) {
                    return;
                }
                if (companyName!=null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(subHeaderAlignFont2.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24 , (byte) 0x0 );
                posApiHelper.PrintStr("\n");
                // With "-" as the pad, the centred title is filled out with dashes to the full
                // line width. An empty string gives a plain dashed rule.
                posApiHelper.PrintStr(headerAlignFont.format("Sale Summary Report", "-"));
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x00 );
                String sDateFrom = GeneralMethods.convertDateFormat(dateRangeFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String sDateTo = GeneralMethods.convertDateFormat(dateRangeTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(headerAlignFont.format("Report Period : " + sDateFrom + " To " + sDateTo,null));
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24, (byte) 0x00 );
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                // The count is every entry in data, whether or not its amount is zero.
                Integer totalNoOfBill=data.size();
                Double totalSale=0d;
                for(Sale sale:data){
                    totalSale+=sale.getNetAmount();
                }
                String totalSaleStr = GeneralMethods.formatNumber(mContext, totalSale);
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(subHeaderAlignFont1.format("" + "NO OF BILLS" + " : " + totalNoOfBill,null));
                posApiHelper.PrintStr(subHeaderAlignFont1.format("" + "TOTAL SALES" + " : " + totalSaleStr,null));
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24, (byte) 0x00 );
                if (ret != 0) {
                    return;
                }
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                String valueRow1= valueLeftAlignFont.format( "INVOICE DATE", null)
                        +valueAlignFont.format("INVOICE NO", null );
                posApiHelper.PrintStr(valueRow1);
                String valueRow2= valueLeftAlignFont2.format( "CUSTOMER", null)
                        +valueLeftAlignFont3.format( "MODE", null)
                        +valueRightAlignFont3.format("AMOUNT", null );
                posApiHelper.PrintStr(valueRow2);
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                for (Sale sale : data) {
                    String invDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String invAmount = GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                    // A null prefix or a null number becomes an empty string. For example, prefix
                    // "INV" and number 12 give "INV12", and a null prefix gives "12".
                    String invNo = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo());
                    String row1 = valueLeftAlignFont.format(invDate, null) +
                            valueAlignFont.format(invNo, null);
                    // row1 is already the full line width. Formatting it again at the same width
                    // left-aligns it on the line.
                    posApiHelper.PrintStr(subHeaderAlignFont1.format(row1, null));

                    String row2=valueLeftAlignFont2.format(sale.getCustomerName(), null) +
                            valueLeftAlignFont3.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null) +
                            valueRightAlignFont3.format( invAmount, null);
                    // The three columns fill the line, so right alignment at full width keeps the
                    // amount flush with the right edge.
                    posApiHelper.PrintStr(subHeaderAlignFont3.format(row2, null));
                }
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                posApiHelper.PrintStr("\n");
                // The footer text comes from the COMPANY_FOOTER setting and is centred at header
                // width.
                posApiHelper.PrintStr(headerAlignFont.format(SettingService.getSettingsString("COMPANY_FOOTER"), null));
                // These blank lines feed paper after the footer. Only PrintStart sends the
                // buffered lines to the printer.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                ret = posApiHelper.PrintStart();

            }
        }
    );

}

    /**
     * Prints one row per product, showing its name and its stock, on the print queue. If data is
     * empty, only the headings, rules and footer are printed.
     */
    public void printStockLevelReport(List<Product> data) {
        printQueue.execute(new Runnable() {
           @Override
               public void run() {
               StringAlign headerAlignFont;
               StringAlign subHeaderAlignFont1, subHeaderAlignFont2;
               StringAlign valueRightAlignFont, valueRightAlignFont3;
               if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                   // For each size, the product and stock columns add up to the line width: 38 +
                   // 10 = 48, 49 + 15 = 64, and 22 + 10 = 32.
                   subHeaderAlignFont1 = new StringAlign(36, StringAlign.JUST_CENTER);
                   headerAlignFont = new StringAlign(48, StringAlign.JUST_CENTER);
                   subHeaderAlignFont2 = new StringAlign(48, StringAlign.JUST_LEFT);
                   valueRightAlignFont = new StringAlign(38, StringAlign.JUST_LEFT);
                   valueRightAlignFont3 = new StringAlign(10, StringAlign.JUST_RIGHT);
               }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                   subHeaderAlignFont1 = new StringAlign(48, StringAlign.JUST_CENTER);
                   headerAlignFont = new StringAlign(64, StringAlign.JUST_CENTER);
                   subHeaderAlignFont2 = new StringAlign(64, StringAlign.JUST_LEFT);
                   valueRightAlignFont = new StringAlign(49, StringAlign.JUST_LEFT);
                   valueRightAlignFont3 = new StringAlign(15, StringAlign.JUST_RIGHT);
               }else{
                   subHeaderAlignFont1 = new StringAlign(24, StringAlign.JUST_CENTER);
                   headerAlignFont = new StringAlign(32, StringAlign.JUST_CENTER);
                   subHeaderAlignFont2 = new StringAlign(32, StringAlign.JUST_LEFT);
                   valueRightAlignFont = new StringAlign(22, StringAlign.JUST_LEFT);
                   valueRightAlignFont3 = new StringAlign(10, StringAlign.JUST_RIGHT);
               }
               DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
               Store store = null;
               Company company = null;
               String companyName = null;
               if(deviceInfo!=null){
                   store = storeService.findByUid(deviceInfo.getStoreUid());
                   if(store!=null){
                       company = companyService.findByUId(store.getCompanyUid());
                       if(company!=null){
                           companyName=company.getName();
                       }
                   }
               }
               ret = posApiHelper.PrintInit( 2,24,24,0 );
               ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x33 );
               // Returning here skips PrintStart, so nothing is printed.
               if (ret != 0) {
                   return;
               }
               if (companyName!=null && !companyName.isEmpty()) {
                   posApiHelper.PrintStr(subHeaderAlignFont1.format(companyName, null));
               }
               ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24 , (byte) 0x0 );
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr(headerAlignFont.format("Stock Level Report", "-"));
               posApiHelper.PrintStr(headerAlignFont.format("", "-"));
               String row= valueRightAlignFont.format( "PRODUCT", null)
                       +valueRightAlignFont3.format("STOCK", null );
               posApiHelper.PrintStr(row);
               for(Product product:data){
                   // A null name prints as blank, and a null stock prints as a formatted 0.0, so
                   // every product still gets a row.
                   String name=product.getName()==null? "":product.getName();
                   String stock=GeneralMethods.formatNumber(mContext,product.getStock()==null? 0.0:product.getStock().doubleValue());
                   row=valueRightAlignFont.format(name, null)+
                           valueRightAlignFont3.format(stock, null);
                   // The two columns already fill the line. Formatting again at full width
                   // left-aligns the row.
                   posApiHelper.PrintStr(subHeaderAlignFont2.format(row, null));
               }
               posApiHelper.PrintStr(headerAlignFont.format("", "-"));
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr(headerAlignFont.format(SettingService.getSettingsString("COMPANY_FOOTER"), null));
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               posApiHelper.PrintStr("\n");
               // Only PrintStart sends the buffered lines to the printer. The newlines before it
               // feed paper after the footer.
               posApiHelper.PrintStr("\n");
               ret = posApiHelper.PrintStart();
           }
        });
    }

    /**
     * Prints the sale order report on the print queue, using the same layout as the sales summary.
     * The differences are that amounts come from each order's total, and dates print without a
     * time. An empty list prints zero orders with a zero total.
     */
    public void printSaleOrderReport(String dateRangeFrom, String dateRangeTo, List<SaleOrder> data) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign headerAlignFont;
                StringAlign subHeaderAlignFont1;
                StringAlign subHeaderAlignFont2;
                StringAlign subHeaderAlignFont3;
                StringAlign valueAlignFont;
                StringAlign valueLeftAlignFont;
                StringAlign valueLeftAlignFont2;
                StringAlign valueRightAlignFont3;
                StringAlign valueLeftAlignFont3;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // Column widths sum to the header width, as in the sales summary: 20 + 28 = 48
                    // and 32 + 6 + 10 = 48.
                    headerAlignFont = new StringAlign(48, StringAlign.JUST_CENTER);
                    subHeaderAlignFont1= new StringAlign(48, StringAlign.JUST_LEFT);
                    subHeaderAlignFont2 = new StringAlign(36, StringAlign.JUST_CENTER);
                    subHeaderAlignFont3 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    valueAlignFont = new StringAlign(28, StringAlign.JUST_LEFT);
                    valueLeftAlignFont = new StringAlign(20, StringAlign.JUST_LEFT);
                    valueLeftAlignFont2 = new StringAlign(32, StringAlign.JUST_LEFT);
                    valueLeftAlignFont3 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    valueRightAlignFont3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    headerAlignFont = new StringAlign(64, StringAlign.JUST_CENTER);
                    subHeaderAlignFont1= new StringAlign(64, StringAlign.JUST_LEFT);
                    subHeaderAlignFont2 = new StringAlign(48, StringAlign.JUST_CENTER);
                    subHeaderAlignFont3 = new StringAlign(64, StringAlign.JUST_RIGHT);
                    valueAlignFont = new StringAlign(44, StringAlign.JUST_LEFT);
                    valueLeftAlignFont = new StringAlign(20, StringAlign.JUST_LEFT);
                    valueLeftAlignFont2 = new StringAlign(44, StringAlign.JUST_LEFT);
                    valueLeftAlignFont3 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    valueRightAlignFont3 = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                else{
                    headerAlignFont = new StringAlign(32, StringAlign.JUST_CENTER);
                    subHeaderAlignFont1= new StringAlign(32, StringAlign.JUST_LEFT);
                    subHeaderAlignFont2 = new StringAlign(24, StringAlign.JUST_CENTER);
                    subHeaderAlignFont3 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    valueAlignFont = new StringAlign(13, StringAlign.JUST_LEFT);
                    valueLeftAlignFont = new StringAlign(19, StringAlign.JUST_LEFT);
                    valueLeftAlignFont2 = new StringAlign(16, StringAlign.JUST_LEFT);
                    valueLeftAlignFont3 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    valueRightAlignFont3 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                String companyName = null;
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null) {
                            companyName = company.getName();
                        }
                    }
                }
                Message m = Message.obtain();
                Message m2 = Message.obtain();
                ret = posApiHelper.PrintInit( 2,24,24,0 );
                ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x33 );
                // Returning here skips PrintStart, so none of the buffered lines are printed.
                if (ret != 0) {
                    return;
                }
                if (companyName!=null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(subHeaderAlignFont2.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24 , (byte) 0x0 );
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(headerAlignFont.format("Sale Order Report", "-"));
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                ret = posApiHelper.PrintSetFont( (byte) 16, (byte) 16, (byte) 0x00 );
                String sDateFrom = GeneralMethods.convertDateFormat(dateRangeFrom, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String sDateTo = GeneralMethods.convertDateFormat(dateRangeTo, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(headerAlignFont.format("Report Period : " + sDateFrom + " To " + sDateTo,null));
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24, (byte) 0x00 );
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                // This counts orders, not bills, even though the variable name says bills. The
                // total adds up every order's total amount.
                Integer totalNoOfBill=data.size();
                Double totalSale=0d;
                for(SaleOrder saleOrder:data){
                    totalSale+=saleOrder.getSaoTotalAmount();
                }
                String totalSaleStr = GeneralMethods.formatNumber(mContext, totalSale);
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(subHeaderAlignFont1.format("" + "NO OF ORDERS" + " : " + totalNoOfBill,null));
                posApiHelper.PrintStr(subHeaderAlignFont1.format("" + "TOTAL ORDERS" + " : " + totalSaleStr,null));
                ret = posApiHelper.PrintSetFont( (byte) 24, (byte) 24, (byte) 0x00 );
                if (ret != 0) {
                    return;
                }
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                String valueRow1= valueLeftAlignFont.format( "ORDER DATE", null)
                        +valueAlignFont.format("ORDER NO", null );
                posApiHelper.PrintStr(valueRow1);
                String valueRow2= valueLeftAlignFont2.format( "CUSTOMER", null)
                        +valueLeftAlignFont3.format( "MODE", null)
                        +valueRightAlignFont3.format("AMOUNT", null );
                posApiHelper.PrintStr(valueRow2);
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                for (SaleOrder saleOrder : data) {
                    // Only the date part is printed here, for example "2020-01-05", while the
                    // sales summary also prints the time.
                    String invDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String invAmount = GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount());
                    // A null prefix or a null number becomes an empty string before the two are
                    // joined.
                    String invNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix()) + (saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber());
                    String row1 = valueLeftAlignFont.format(invDate, null) +
                            valueAlignFont.format(invNo, null);
                    posApiHelper.PrintStr(subHeaderAlignFont1.format(row1, null));

                    // A null or empty customer name prints as a blank column.
                    String row2=valueLeftAlignFont2.format((saleOrder.getSaoCustomerName()==null||saleOrder.getSaoCustomerName().isEmpty() ? "" : saleOrder.getSaoCustomerName()), null) +
                            valueLeftAlignFont3.format(PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP()), null) +
                            valueRightAlignFont3.format( invAmount, null);
                    posApiHelper.PrintStr(subHeaderAlignFont3.format(row2, null));
                }
                posApiHelper.PrintStr(headerAlignFont.format("", "-"));
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(headerAlignFont.format(SettingService.getSettingsString("COMPANY_FOOTER"), null));
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                // Only PrintStart sends the buffered lines to the printer. The blank lines before
                // it feed paper after the footer.
                ret = posApiHelper.PrintStart();

            }
        }
        );
    }

    public void printSaleOrderItemReport(String startDate, String endDate,List<ItemSummary> itemSummaries)
    {

        // Printing runs on the print queue, so the caller returns at once and gets no result or
        // error back.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                StringAlign headerAlign ;
                StringAlign itemAlign ;
                StringAlign companyAlign ;
                StringAlign serviceAlign ;
                StringAlign itemColAlign ;
                StringAlign priceAlign ;
                StringAlign qtyAlign ;
                StringAlign amtAlign ;
                StringAlign footerAlign ;
                StringAlign footerAmtAlign ;

                // Widths depend on the paper size
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    headerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    itemAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    companyAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    serviceAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    itemColAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    amtAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    footerAmtAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    headerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    itemAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    itemColAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    qtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    amtAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    footerAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    footerAmtAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    companyAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    serviceAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                }
                else
                {
                    headerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    itemAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    companyAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    serviceAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itemColAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                    priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    amtAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    footerAmtAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String companyName = null;
                // The company name is found through device, then store, then company. A missing
                // link at any step leaves it null, and the name line is skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null ){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                Message msg = Message.obtain();
                Message msg1 = Message.obtain();

                // The PrintInit result is overwritten at once. Only the font call decides whether
                // to stop, and on a nonzero status the job ends without printing or reporting
                // anything.
                ret = posApiHelper.PrintInit(2,24,24,0);
                // The company name is printed at 16x16 with 0x33. Headings and rules use 24x24 and
                // the report period uses 16x16.
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0x33);
                if(ret!=0){
                    return;
                }

                String strMsg ="";
                StringAlign headerAlign1 = new StringAlign(12, StringAlign.JUST_LEFT);
                StringAlign headerAlign2 = new StringAlign(12, StringAlign.JUST_RIGHT);

                if(companyName!=null && !companyName.isEmpty()){
                    posApiHelper.PrintStr(companyAlign.format(companyName,null));
                }
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                posApiHelper.PrintStr("\n");
                strMsg = headerAlign.format("Sale Order Item Report","-");
                posApiHelper.PrintStr(strMsg);
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0x00);
                String reportDate = "";
                // Both dates must be in "yyyy-MM-dd HH:mm:ss". The time is reprinted on a 12-hour
                // clock, so 13:05:00 shows as 01:05 PM.
                reportDate = "Report Period : "+  GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To " +GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(headerAlign.format(reportDate,null));

                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                String headerMsg = "";

                // Column widths add up to the full line: 27+5+8+8 = 48 on 80 mm, 36+8+10+10 = 64
                // on 110 mm and 11+5+8+8 = 32 otherwise. Keep the sums equal to the headerAlign
                // width when changing any of them.
                headerMsg = itemColAlign.format("Item",null)+qtyAlign.format("Qty",null)
                        +priceAlign.format("Price",null)+amtAlign.format("Amount",null);
                posApiHelper.PrintStr(headerMsg);
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                // Each item needs a non-null amount, price and quantity, since they are unboxed or
                // formatted here. An empty list still prints the headers and a total of 0.
                Double totalAmount = 0.0;
                for (ItemSummary item:itemSummaries
                ) {
                    totalAmount += item.getItemAmount();
                    String price = GeneralMethods.formatNumber(mContext,item.getItemPrice());
                    String amt = GeneralMethods.formatNumber(mContext,item.getItemAmount());

                    String serviceStr = qtyAlign.format(item.getItemQty().toString(),null)+priceAlign.format(price,null)
                            +amtAlign.format(amt, null);
                    // The item name gets a full line of its own. Quantity, price and amount follow
                    // on the next line, pushed to the right edge.
                    posApiHelper.PrintStr(itemAlign.format(item.getItemName(), null));
                    posApiHelper.PrintStr(serviceAlign.format(serviceStr, null));
                }
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                String total = footerAlign.format("Total",null)
                        +footerAmtAlign.format(GeneralMethods.formatNumber(mContext,totalAmount), null);
                posApiHelper.PrintStr(total);

                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                // The footer records when the slip was printed and which logged-in user printed
                // it.
                String createdOn = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                strMsg = itemAlign.format("Created : "+createdOn+",Generated: "+ sessionManager.getLoggedInUser().getUsername(),null);
                posApiHelper.PrintStr(strMsg);
                // The trailing blank lines are added before PrintStart so they feed out with the
                // job.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");

                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                // Called once, after every line has been added. Its status is stored but not
                // checked.
                ret = posApiHelper.PrintStart();
            }
        });
    }

    /**
     * Prints a summary (count and total) and then one two-line entry per sale return, on a
     * background thread.
     */
    public void printSaleReturnReport(String startDate, String endDate,List<SaleReturn> saleReturns)
    {

        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                StringAlign headerAlign ;
                StringAlign itemAlign ;
                StringAlign companyAlign ;
                StringAlign serviceAlign ;
                StringAlign orderNoAlign ;
                StringAlign dateAlign ;
                StringAlign customerAlign ;
                StringAlign modeAlign ;
                StringAlign amtAlign ;

                // Widths depend on the paper size
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY))
                {
                    // Each return takes two lines, each filling the width: date 20 + number 28 =
                    // 48, then customer 32 + mode 6 + amount 10 = 48. The 110 mm sizes give 20+44
                    // and 44+8+12 = 64, the default gives 19+13 and 16+6+10 = 32.
                    headerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    itemAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    companyAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    serviceAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    orderNoAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(32, StringAlign.JUST_LEFT);

                    modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amtAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN))
                {
                    headerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    itemAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    orderNoAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    modeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amtAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                    serviceAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    companyAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                }
                else
                {
                    headerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    companyAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    serviceAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itemAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    orderNoAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(16, StringAlign.JUST_LEFT);

                    modeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amtAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null ){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            companyName = company.getName();
                        }
                    }
                }

                Message msg = Message.obtain();
                Message msg1 = Message.obtain();

                ret = posApiHelper.PrintInit(2,24,24,0);
                ret = posApiHelper.PrintSetFont((byte)16, (byte)16, (byte)0x33);

                if(ret!=0){
                    return;
                }

                String strMsg ="";

                if(companyName!=null && !companyName.isEmpty()){
                    posApiHelper.PrintStr(companyAlign.format(companyName,null));
                }
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                posApiHelper.PrintStr("\n");
                strMsg = headerAlign.format("Sale Return Report", "-");
                posApiHelper.PrintStr(strMsg);
                strMsg = headerAlign.format("", "-");
                posApiHelper.PrintStr(strMsg);
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x00);
                String reportDate = "";
                reportDate = "Report Period : "+  GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To " +GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(headerAlign.format(reportDate, null));

                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);

                // The count and the total are worked out before the list is printed, so the
                // summary appears above the details. An empty list prints 0 for both.
                Integer totalReturn = saleReturns.size();
                Double totalAmount = 0.0;
                for (SaleReturn sr:saleReturns) {
                    totalAmount += sr.getSarTotalAmount();
                }
                String totalAmountStr = GeneralMethods.formatNumber(mContext,totalAmount);


                posApiHelper.PrintStr("\n");
                strMsg = "NO OF RETURNS : "+totalReturn;
                posApiHelper.PrintStr(itemAlign.format(strMsg,null));
                strMsg = "TOTAL RETURNS : "+totalAmountStr;
                posApiHelper.PrintStr(itemAlign.format(strMsg,null));

                // The font is set again and checked here. A nonzero status ends the job after
                // the summary lines were added, and PrintStart is then never reached.
                ret = posApiHelper.PrintSetFont((byte)24, (byte)24, (byte)0x00);
                if(ret!=0){
                    return;
                }
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);

                String headerMsg = "";
                String detailsMsg = "";

                // These two header lines match the two lines printed for each return below.
                headerMsg = dateAlign.format("RETURN DATE",null)
                        +orderNoAlign.format("RETURN NO",null);
                posApiHelper.PrintStr(headerMsg);
                detailsMsg = customerAlign.format("CUSTOMER",null)+modeAlign.format("MODE",null)
                        +amtAlign.format("AMOUNT",null);
                posApiHelper.PrintStr(detailsMsg);

                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);

                for (SaleReturn sr:saleReturns
                ) {
                    // Only the calendar date of the return is printed, and the time is dropped.
                    String sarDate = GeneralMethods.convertDateFormat(sr.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");

                    String sarTotalAmount = GeneralMethods.formatNumber(mContext,sr.getSarTotalAmount());

                    // A null prefix or number is printed as empty, so prefix "SR" with number 15
                    // gives "SR15", and a null prefix gives just "15".
                    String orderno = (sr.getSarNoPrefix() == null ? "" : sr.getSarNoPrefix())+
                            (sr.getSarNumber() == null ? "" : sr.getSarNumber());

                    String headerMsgStr = dateAlign.format(sarDate,null)+orderNoAlign.format(orderno,null);
                    posApiHelper.PrintStr(itemAlign.format(headerMsgStr,null));

                    // A null or empty customer name leaves the customer column blank, keeping mode
                    // and amount in their columns.
                    String detailsMsgStr = customerAlign.format((sr.getSarCustomerName() != null && !sr.getSarCustomerName().isEmpty() ? sr.getSarCustomerName() : ""),null)+modeAlign.format(PaymentType.getPaymentTypeDesc(sr.getSarMOP()),null)
                            +amtAlign.format(sarTotalAmount,null);
                    posApiHelper.PrintStr(serviceAlign.format(detailsMsgStr,null));
                }
                strMsg = headerAlign.format("","-");
                posApiHelper.PrintStr(strMsg);
                posApiHelper.PrintStr("\n");
                // The footer text comes from the COMPANY_FOOTER setting and is centered on the
                // full width.
                String title = SettingService.getSettingsString("COMPANY_FOOTER");
                strMsg = headerAlign.format(title,null);
                posApiHelper.PrintStr(strMsg);

                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");

                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");


                ret = posApiHelper.PrintStart();
            }


        });




    }
    
    /**
     * Returns at once, and the report is built and printed on the print queue. The list is read on
     * the queue after this method has returned, so it must not be changed meanwhile.
     */
    public void printSaleReturnItemReport(String fDate, String tDate, List<ItemSummary> lst) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                
                StringAlign centerAlign;
                StringAlign leftAlign;
                StringAlign compCenterAlign;
                StringAlign compRightAlign;
                StringAlign itmLeftAlign;
                StringAlign itmRightAlign;
                StringAlign qtyCenterAlign;
                StringAlign rightAlign;
                StringAlign totalLeftAlign;
                StringAlign totalRightAlign;
    
                // Column widths add up to the full line for each paper size: 48 characters at
                // EIGHTY, 64 at ONE_HUNDRED_AND_TEN and 32 otherwise. An item row at EIGHTY is 5 +
                // 8 + 8 = 21 on its own line after the name, and the header is 27 + 5 + 8 + 8 =
                // 48. The total row is 24 + 24 = 48.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    compCenterAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    compRightAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    itmLeftAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    itmRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyCenterAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLeftAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    totalRightAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    compCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    compRightAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    itmLeftAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    itmRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    qtyCenterAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    totalRightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                }else{
                    centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    compCenterAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    compRightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itmLeftAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                    itmRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyCenterAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLeftAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    totalRightAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }
    
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
    
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                
                Message.obtain();
                Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                // Only the font call's result is checked here. On failure the job ends before
                // PrintStart, so nothing queued is printed.
                if (ret != 0) {
                    return;
                }
        
        
                //Company Name
                new StringAlign(12, StringAlign.JUST_LEFT);
                new StringAlign(12, StringAlign.JUST_RIGHT);
    
                if (companyName != null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(compCenterAlign.format(companyName, null));
                }
                // The company name is printed in the smaller font before this switch, and all
                // later text uses the larger one until the next font change.
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr("\n");
        
                posApiHelper.PrintStr(centerAlign.format("Sale Return Item Report", "-"));
                // An empty string with "-" is the divider line used between every section.
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x00);
        
                // Both bounds must be in "yyyy-MM-dd HH:mm:ss". The time is reprinted in 12-hour
                // form with a marker, so 14:30:00 becomes 02:30 PM.
                String newAppOpeningDateStr = GeneralMethods.convertDateFormat(fDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String newAppClosingDateStr = GeneralMethods.convertDateFormat(tDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(centerAlign.format("Report Period : "+ newAppOpeningDateStr +" To "+newAppClosingDateStr, null));
    
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr(centerAlign.format("", "-"));
        
                String headerStr = "";
                headerStr+=itmLeftAlign.format("Item", null);
                headerStr+=qtyCenterAlign.format("Qty", null);
                headerStr+=itmRightAlign.format("Price", null);
                headerStr+=rightAlign.format("Amount", null);
                posApiHelper.PrintStr(headerStr);
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                Double totalAmount = 0.0D;
                for (ItemSummary item : lst) {
                    // The amount is unboxed from Double, so an item with a null amount throws and
                    // stops the report. With an empty list, the header and a zero total are still
                    // printed.
                    totalAmount+= item.getItemAmount();
        
                    String itmPriceStr = GeneralMethods.formatNumber(mContext,item.getItemPrice());
                    String itmAmountStr = GeneralMethods.formatNumber(mContext,item.getItemAmount());
                    // getItemQty must not return null, since toString is called on it directly.
                    String rightSideText = qtyCenterAlign.format(item.getItemQty().toString(), null);
                    rightSideText+=itmRightAlign.format(itmPriceStr, null);
                    rightSideText+=rightAlign.format(itmAmountStr, null);
                    
                    // The name gets a full-width line of its own, and quantity, price and amount
                    // follow right-aligned on the next line. This way a long name cannot shift the
                    // numeric columns.
                    posApiHelper.PrintStr(leftAlign.format(item.getItemName(), null));
                    posApiHelper.PrintStr(compRightAlign.format(rightSideText, null));
                }
    
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                String totStr = "";
                totStr +=totalLeftAlign.format("Total", null);
                totStr +=totalRightAlign.format(GeneralMethods.formatNumber(mContext,totalAmount), null);
                posApiHelper.PrintStr(totStr);
                posApiHelper.PrintStr(centerAlign.format("", "-"));

                // This timestamp is the moment of printing, not either end of the report period.
                String created = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa") +
                        ",Generated: "+sessionManager.getLoggedInUser().getUsername();
                posApiHelper.PrintStr(leftAlign.format("Created : "+created, null));
                // These trailing blank lines feed paper past the last printed line.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
        
                //Here Printing Starts
                ret = posApiHelper.PrintStart();
            }
        });
    }

    /**
     * Returns at once, and the report is built and printed on the print queue, which reads the
     * list after this method has returned.
     */
    public void printPurchaseReport(String fDate, String tDate, List<Purchase> lst) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                
                StringAlign centerAlign;
                StringAlign leftAlign;
                StringAlign compCenterAlign;
                StringAlign compRightAlign;
                StringAlign dateLeftAlign;
                StringAlign invNoLeftAlign;
                StringAlign vendorLeftAlign;
                StringAlign modeRightAlign;
                StringAlign amountRightAlign;
                
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    centerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    compCenterAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    compRightAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    // Each purchase takes two lines, and both must fill the line width. At EIGHTY
                    // the date and number line is 20 + 28 = 48, and the vendor, mode and amount
                    // line is 32 + 6 + 10 = 48. At 110 mm these are 20 + 44 = 64 and 44 + 8 + 12 =
                    // 64. Otherwise they are 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    dateLeftAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    invNoLeftAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    vendorLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    modeRightAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    centerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    compCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    compRightAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    dateLeftAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    invNoLeftAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    vendorLeftAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    modeRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountRightAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                }else{
                    centerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    compCenterAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    compRightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    leftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    dateLeftAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    invNoLeftAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    vendorLeftAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    modeRightAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
    
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }
                Message.obtain();
                Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                if (ret != 0) {
                    return;
                }
        
        
                //Company Name
        
                if (companyName != null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(compCenterAlign.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr("\n");
        
                posApiHelper.PrintStr(centerAlign.format("Purchase Report", "-"));
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x00);
    
                String frmDateStr = GeneralMethods.convertDateFormat(fDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                String toDateStr = GeneralMethods.convertDateFormat(tDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                posApiHelper.PrintStr(centerAlign.format("Report Period : "+ frmDateStr +" To "+toDateStr, null));
    
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                Integer numberOfPurchase = null;
                Double totalPurchaseAmount = null;
                numberOfPurchase = lst.size();
                Double totPAmt = 0.0;
                for (Purchase purchase : lst) {
                    // A purchase with a null total amount throws on unboxing. With an empty list
                    // the count is 0 and the total is the formatted zero.
                    totPAmt+= purchase.getPurTotalAmount();
                }
    
                totalPurchaseAmount = totPAmt;
                String totalPurchaseAmtStr = GeneralMethods.formatNumber(mContext,totalPurchaseAmount);
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(leftAlign.format("NO OF PURCHASE : "+numberOfPurchase, null));
                posApiHelper.PrintStr(leftAlign.format("TOTAL PURCHASE : "+totalPurchaseAmtStr, null));
    
                // A failure here returns after the summary lines are queued but before PrintStart,
                // so they never print.
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0x00);
                if (ret != 0) {
                    return;
                }
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                String headerStr = "";
                headerStr+=dateLeftAlign.format("PURCHASE DATE", null);
                headerStr+=invNoLeftAlign.format("PURCHASE NO", null);
                posApiHelper.PrintStr(headerStr);
    
                headerStr = "";
                headerStr+=vendorLeftAlign.format("VENDOR", null);
                headerStr+=modeRightAlign.format("MODE", null);
                headerStr+=amountRightAlign.format("AMOUNT", null);
                posApiHelper.PrintStr(headerStr);
                
                posApiHelper.PrintStr(centerAlign.format("", "-"));
    
                for (Purchase purchase : lst) {
                    // Only the date part is printed. The time is dropped when converting from the
                    // 'T' pattern.
                    String saleDateStr = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String totalAmountStr = GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount());
                    // A null number becomes an empty string so the column keeps its width.
                    String purchaseNumber = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
    
                    String itmStr = dateLeftAlign.format(saleDateStr, null);
                    itmStr+=invNoLeftAlign.format(purchaseNumber, null);
                    posApiHelper.PrintStr(leftAlign.format(itmStr, null));
        
                    // A null or empty vendor name prints as a blank column of the same width.
                    String saleInfoStr = vendorLeftAlign.format(purchase.getPurVendorName()==null || purchase.getPurVendorName().isEmpty()? "":purchase.getPurVendorName(), null);
                    // The payment mode is shown as its description, fitted into a column 6 to 8
                    // characters wide.
                    saleInfoStr+=modeRightAlign.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()), null);
                    saleInfoStr+=amountRightAlign.format(totalAmountStr, null);
                    posApiHelper.PrintStr(compRightAlign.format(saleInfoStr, null));
                }
                posApiHelper.PrintStr(centerAlign.format("", "-"));
                posApiHelper.PrintStr("\n");
        
                // The footer text comes from the COMPANY_FOOTER setting and is centred across the
                // full line width.
                String footerMessage = SettingService.getSettingsString("COMPANY_FOOTER");
    
                posApiHelper.PrintStr(centerAlign.format(footerMessage, null));
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                    
                //Here Printing Starts
                ret = posApiHelper.PrintStart();
            }
        });
    }

    public void printPurchaseItemReport(String fromDate,String toDate,List<ItemSummary> itemSummaries) {
        // The report is built and printed on the print queue, so this method returns before printing
        // ends. ret is a field shared by every job started from this instance.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String text = "";
                StringAlign centerFormat = null;
                StringAlign leftFormat = null;
                StringAlign companyNameFormat = null;
                StringAlign rightFormat = null;
                StringAlign dateFormat = null;
                StringAlign priceFormat = null;
                StringAlign qtyFormat = null;
                StringAlign amountFormat = null;
                StringAlign totalLabelFormat = null;
                StringAlign totalValueFormat = null;
                // Each width set must add up to the line width so the columns line up. For EIGHTY
                // the header row is 27 + 5 + 8 + 8 = 48 and the total row is 24 + 24 = 48.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    centerFormat = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftFormat = new StringAlign(48, StringAlign.JUST_LEFT);
                    // The company name uses its own font and a narrower centred width: 36 of 48,
                    // 48 of 64 or 24 of 32 columns.
                    companyNameFormat = new StringAlign(36, StringAlign.JUST_CENTER);
                    rightFormat = new StringAlign(48, StringAlign.JUST_RIGHT);
                    dateFormat = new StringAlign(27, StringAlign.JUST_LEFT);
                    priceFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyFormat = new StringAlign(5, StringAlign.JUST_CENTER);
                    amountFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelFormat = new StringAlign(24, StringAlign.JUST_LEFT);
                    totalValueFormat = new StringAlign(24, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    centerFormat = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftFormat = new StringAlign(64, StringAlign.JUST_LEFT);
                    companyNameFormat = new StringAlign(48, StringAlign.JUST_CENTER);
                    rightFormat = new StringAlign(64, StringAlign.JUST_RIGHT);
                    dateFormat = new StringAlign(36, StringAlign.JUST_LEFT);
                    priceFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    qtyFormat = new StringAlign(8, StringAlign.JUST_CENTER);
                    amountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalLabelFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    totalValueFormat = new StringAlign(32, StringAlign.JUST_RIGHT);
                }else{
                    centerFormat = new StringAlign(32, StringAlign.JUST_CENTER);
                    leftFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    companyNameFormat = new StringAlign(24, StringAlign.JUST_CENTER);
                    rightFormat = new StringAlign(32, StringAlign.JUST_RIGHT);
                    dateFormat = new StringAlign(11, StringAlign.JUST_LEFT);
                    priceFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qtyFormat = new StringAlign(5, StringAlign.JUST_CENTER);
                    amountFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelFormat = new StringAlign(16, StringAlign.JUST_LEFT);
                    totalValueFormat = new StringAlign(16, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                // A missing device, store or company leaves companyName null, and the company
                // header line is then skipped.
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }
                Message.obtain();
                Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont(
                        (byte) 16,
                        (byte) 16, (byte) 0x33);
                // Only this font call's result decides whether the job goes ahead. A nonzero value
                // returns before any text is queued, so PrintStart is never reached.
                if (ret != 0) {
                    return;
                }
                StringAlign paddingFormat = new StringAlign(12, StringAlign.JUST_LEFT);
                paddingFormat = new StringAlign(12, StringAlign.JUST_RIGHT);
                if (companyName != null && !companyName.isEmpty()) {
                    text = companyNameFormat.format(companyName,null);
                    posApiHelper.PrintStr(text);
                }
                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr("\n");
                text = centerFormat.format("Purchase Item Report","-");
                posApiHelper.PrintStr(text);
                // An empty string with "-" as the second argument prints the rule line used
                // between sections.
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                ret = posApiHelper.PrintSetFont(
                        (byte) 16,
                        (byte) 16, (byte) 0x00);
                // Both bounds are expected as "yyyy-MM-dd HH:mm:ss" and are printed on a 12-hour
                // clock with AM/PM.
                String fDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String tDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String reportPeriod = "Report Period : "+ fDate+" To "+tDate;
                text = centerFormat.format(reportPeriod,null);
                posApiHelper.PrintStr(text);


                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                text = dateFormat.format("Item",null);
                text+= qtyFormat.format("Qty",null);
                text+= priceFormat.format("Price",null);
                text+= amountFormat.format("Amount",null);
                posApiHelper.PrintStr(text);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                // With an empty list the table has no rows and the Total line shows zero.
                Double totalAmount = 0.0;
                for(ItemSummary iSummary : itemSummaries){
                    totalAmount+=iSummary.getItemAmount();
                    String iPrice= GeneralMethods.formatNumber(mContext,iSummary.getItemPrice());
                    String iAmount= GeneralMethods.formatNumber(mContext,iSummary.getItemAmount());

                    // Item name on its own line, then quantity, price and amount right-aligned
                    posApiHelper.PrintStr(leftFormat.format(iSummary.getItemName(),null));
                    text = qtyFormat.format(iSummary.getItemQty().toString(),null);
                    text+= priceFormat.format(iPrice,null);
                    text+= amountFormat.format(iAmount,null);
                    // The qty, price and amount cells together are 21 characters, right-aligned
                    // across the whole line, so they end at the same column as the header. With 48
                    // columns they start after 27 spaces, under "Qty".
                    posApiHelper.PrintStr(rightFormat.format(text,null));
                }
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                text = totalLabelFormat.format("Total",null);
                text+= totalValueFormat.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                posApiHelper.PrintStr(text);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                String printedDate =GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                String generatedBy = sessionManager.getLoggedInUser().getUsername();
                String footerText = "Created : "+printedDate+",Generated: "+generatedBy;
                text = leftFormat.format(footerText,null);
                posApiHelper.PrintStr(text);
                // Blank lines feed paper out below the footer before the job is started.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                ret = posApiHelper.PrintStart();
            }
        });
        printQueue.execute(thread);
    }
    public void printPurchaseReturnReport(String fromDate,String toDate,List<PurchaseReturn> purchaseReturns) {
        // The report is built and printed on the print queue, so this method returns before printing
        // ends.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String text = "";
                StringAlign centerFormat = null;
                StringAlign leftFormat = null;
                StringAlign companyNameFormat = null;
                StringAlign rightFormat = null;
                StringAlign returnNoFormat = null;
                StringAlign returnDateFormat = null;
                StringAlign vendorFormat = null;
                StringAlign modeFormat = null;
                StringAlign amountFormat = null;
                // Each size keeps two row layouts that each fill the line. For EIGHTY, date 20 +
                // number 28 = 48 and vendor 32 + mode 6 + amount 10 = 48.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    centerFormat = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftFormat = new StringAlign(48, StringAlign.JUST_LEFT);
                    companyNameFormat = new StringAlign(36, StringAlign.JUST_CENTER);
                    rightFormat = new StringAlign(48, StringAlign.JUST_RIGHT);
                    returnNoFormat = new StringAlign(28, StringAlign.JUST_LEFT);
                    returnDateFormat = new StringAlign(20, StringAlign.JUST_LEFT);
                    vendorFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    modeFormat = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    centerFormat = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftFormat = new StringAlign(64, StringAlign.JUST_LEFT);
                    companyNameFormat = new StringAlign(48, StringAlign.JUST_CENTER);
                    rightFormat = new StringAlign(64, StringAlign.JUST_RIGHT);
                    returnNoFormat = new StringAlign(44, StringAlign.JUST_LEFT);
                    returnDateFormat = new StringAlign(20, StringAlign.JUST_LEFT);
                    vendorFormat = new StringAlign(44, StringAlign.JUST_LEFT);
                    modeFormat = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountFormat = new StringAlign(12, StringAlign.JUST_RIGHT);
                }else{
                    centerFormat = new StringAlign(32, StringAlign.JUST_CENTER);
                    companyNameFormat = new StringAlign(24, StringAlign.JUST_CENTER);
                    rightFormat = new StringAlign(32, StringAlign.JUST_RIGHT);
                    leftFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    returnNoFormat = new StringAlign(13, StringAlign.JUST_LEFT);
                    returnDateFormat = new StringAlign(19, StringAlign.JUST_LEFT);
                    vendorFormat = new StringAlign(16, StringAlign.JUST_LEFT);
                    modeFormat = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amountFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                        }
                    }
                }
                Message.obtain();
                Message.obtain();
                ret = posApiHelper.PrintInit(2, 24, 24, 0);
                ret = posApiHelper.PrintSetFont(
                        (byte) 16,
                        (byte) 16, (byte) 0x33);
                // Only this font call's result decides whether the job goes ahead. A nonzero value
                // returns before any text is queued, so PrintStart is never reached.
                if (ret != 0) {
                    return;
                }
                if (companyName != null && !companyName.isEmpty()) {
                    text = companyNameFormat.format(companyName,null);
                    posApiHelper.PrintStr(text);
                }
                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                posApiHelper.PrintStr("\n");
                text = centerFormat.format("Purchase Return Report","-");
                posApiHelper.PrintStr(text);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                ret = posApiHelper.PrintSetFont(
                        (byte) 16,
                        (byte) 16, (byte) 0x00);
                String fDate = GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String tDate = GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                String reportPeriod = "Report Period : "+ fDate+" To "+tDate;
                text = centerFormat.format(reportPeriod,null);
                posApiHelper.PrintStr(text);
                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                // With an empty list the summary shows 0 returns and a 0 total, and the table
                // prints its headers with no rows.
                Integer noReturns = purchaseReturns.size();
                Double totalSaleAmount = 0.0;
                for(PurchaseReturn pReturn : purchaseReturns){
                    totalSaleAmount+=pReturn.getPrrTotalAmount();
                }
                String totalSaleReturn = GeneralMethods.formatNumber(mContext,totalSaleAmount);
                text = "\n";
                posApiHelper.PrintStr(text);

                text = leftFormat.format("NO OF RETURN : "+noReturns,null);
                posApiHelper.PrintStr(text);
                text = leftFormat.format("TOTAL RETURN : "+totalSaleReturn,null);
                posApiHelper.PrintStr(text);
                ret = posApiHelper.PrintSetFont(
                        (byte) 24,
                        (byte) 24, (byte) 0x00);
                // A nonzero result here returns after the title and summary have already been
                // sent, without reaching PrintStart.
                if (ret != 0) {
                    return;
                }
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                text = returnDateFormat.format("RETURN DATE",null);
                text+= returnNoFormat.format("RETURN NO",null);
                posApiHelper.PrintStr(text);
                text = vendorFormat.format("VENDOR",null);
                text+= modeFormat.format("MODE",null);
                text+= amountFormat.format("AMOUNT",null);
                posApiHelper.PrintStr(text);
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                for(PurchaseReturn pReturn : purchaseReturns){
                    // Only the date part is shown in the row, and the stored date is parsed with a
                    // 'T' separator.
                    String returnDate =GeneralMethods.convertDateFormat(pReturn.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String returnAmount = GeneralMethods.formatNumber(mContext,pReturn.getPrrTotalAmount());
                    // A null prefix or number becomes an empty string, so the return number is
                    // whichever part exists.
                    String returnNo = (pReturn.getPrrNoPrefix() == null ? "":pReturn.getPrrNoPrefix())+(pReturn.getPrrNumber() == null ? "":pReturn.getPrrNumber());
                    text = returnDateFormat.format(returnDate,null);
                    text+= returnNoFormat.format(returnNo,null);
                    posApiHelper.PrintStr(leftFormat.format(text,null));
                    // A null or empty vendor name prints as a blank vendor cell.
                    String vendorName =(pReturn.getPrrVendorName() != null && !pReturn.getPrrVendorName().isEmpty()) ? pReturn.getPrrVendorName() :"";
                    text = vendorFormat.format(vendorName,null);
                    text+= modeFormat.format(PaymentType.getPaymentTypeDesc(pReturn.getPrrMOP()),null);
                    text+= amountFormat.format(returnAmount,null);
                    posApiHelper.PrintStr(rightFormat.format(text,null));
                }
                text = centerFormat.format("","-");
                posApiHelper.PrintStr(text);
                text = "\n";
                posApiHelper.PrintStr(text);
                text = centerFormat.format(SettingService.getSettingsString("COMPANY_FOOTER"),null);
                posApiHelper.PrintStr(text);
                // Blank lines feed paper out below the footer before the job is started.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                ret = posApiHelper.PrintStart();
            }
        });
        printQueue.execute(thread);
    }

    /**
     * Prints purchase-return item totals for a period. fromDate and toDate must both be in
     * "yyyy-MM-dd HH:mm:ss". An empty list still prints the headers and a total of 0.
     */
    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                StringAlign stringAlignCenterBold;
                StringAlign stringAlignLeft;
                StringAlign stringAlignCenterRegular;
                StringAlign stringAlignRightBold;
                StringAlign stringAlignLeftItemTable;
                StringAlign stringAlignRightItemTable;
                StringAlign stringAlignCenterItemTable;
                StringAlign stringAlignRightBoldItemTable;
                StringAlign stringAlignLeftBoldItemTable;
                StringAlign stringAlignRightTotal;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignCenterBold = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignCenterRegular = new StringAlign(36, StringAlign.JUST_CENTER);
                    stringAlignRightBold = new StringAlign(48, StringAlign.JUST_RIGHT);
                    stringAlignLeftItemTable = new StringAlign(27, StringAlign.JUST_LEFT);
                    stringAlignRightItemTable = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignCenterItemTable = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignRightBoldItemTable = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignLeftBoldItemTable = new StringAlign(24, StringAlign.JUST_LEFT);
                    // The total line is 24 + 24 = 48, which matches the full line width again.
                    stringAlignRightTotal = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenterBold = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignCenterRegular = new StringAlign(56, StringAlign.JUST_CENTER);
                    stringAlignRightBold = new StringAlign(64, StringAlign.JUST_RIGHT);
                    stringAlignLeftItemTable = new StringAlign(36, StringAlign.JUST_LEFT);
                    stringAlignRightItemTable = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignCenterItemTable = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignRightBoldItemTable = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignLeftBoldItemTable = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignRightTotal = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    stringAlignCenterBold = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignCenterRegular = new StringAlign(24, StringAlign.JUST_CENTER);
                    stringAlignRightBold = new StringAlign(32, StringAlign.JUST_RIGHT);
                    stringAlignLeftItemTable = new StringAlign(11, StringAlign.JUST_LEFT);
                    stringAlignRightItemTable = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignCenterItemTable = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignRightBoldItemTable = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignLeftBoldItemTable = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignRightTotal = new StringAlign(16, StringAlign.JUST_RIGHT);
                }


                // The company name comes from the device's store, then the store's company. If any
                // link is missing, companyName stays null and no name line is printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                String companyName = null;
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                Message.obtain();
                Message.obtain();


                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                // Only this font call is checked before any text. On failure the job ends with
                // nothing queued, and PrintStart is never called.
                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                if (ret != 0) {
                    return;
                }


                //Body
                StringAlign stringAlignWithLeft = new StringAlign(12, StringAlign.JUST_LEFT);
                StringAlign stringAlignWithRight = new StringAlign(12, StringAlign.JUST_RIGHT);

                if (companyName != null && !companyName.isEmpty()) {
                    // The company name uses the narrower centred width (36 of 48 on 80 mm) because
                    // it is printed in the 16-point font set above.
                    posApiHelper.PrintStr(stringAlignCenterRegular.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);
                //Insert NEW LINE
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(stringAlignCenterBold.format("Purchase Return Item Report", "-"));
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0);

                String formatFrom = "yyyy-MM-dd HH:mm:ss";
                String fromDateText = GeneralMethods.convertDateFormat(fromDate, formatFrom, "yyyy-MM-dd hh:mm aa");

                String formatTo = "yyyy-MM-dd HH:mm:ss";
                String toDateText = GeneralMethods.convertDateFormat(toDate, formatTo, "yyyy-MM-dd hh:mm aa");

                posApiHelper.PrintStr(stringAlignCenterBold.format("Report Period : " + fromDateText + " To " + toDateText, null));
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);

                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                String headerText = stringAlignLeftItemTable.format("Item", null) +
                        stringAlignCenterItemTable.format("Qty", null) +
                        stringAlignRightItemTable.format("Price", null) +
                        stringAlignRightBoldItemTable.format("Amount", null);
                posApiHelper.PrintStr(headerText);
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                // Sums getItemAmount for every item. A null amount throws NullPointerException on
                // unboxing, and so does a null getItemQty below.
                Double totalAmount = 0.0D;
                for (ItemSummary itemSummary : itemSummaries) {

                    totalAmount += itemSummary.getItemAmount();
                    String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    String formatedText =
                            stringAlignCenterItemTable.format(itemSummary.getItemQty().toString(), null) +
                                    stringAlignRightItemTable.format(itemPrice, null) +
                                    stringAlignRightBoldItemTable.format(itemAmount, null);
                    // Each item takes two lines: the name at full width, then qty, price and
                    // amount right-aligned. This keeps long names from pushing the numbers out of
                    // their columns.
                    posApiHelper.PrintStr(stringAlignLeft.format(itemSummary.getItemName(), null));
                    posApiHelper.PrintStr(stringAlignRightBold.format(formatedText, null));
                }
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));
                String totalText =
                        stringAlignLeftBoldItemTable.format("Total", null) +
                                stringAlignRightTotal.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                posApiHelper.PrintStr(totalText);

                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));
                Date today = new Date();
                String dateFormat = "yyyy-MM-dd hh:mm aa";
                String todayText = GeneralMethods.getDateInSpecifiedFormat(today, dateFormat);

                // This stamps the print time, not the report period.
                posApiHelper.PrintStr(stringAlignLeft.format("Created : " + todayText + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                // Blank lines end the job. Changing the count changes how much blank paper follows
                // the last line.
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");


                // This is called once, after every line is queued. The early return above never
                // reaches it.
                ret = posApiHelper.PrintStart();
            }
        });
    }

    /**
     * Prints a receipt summary and one two-line entry per voucher. fromDate and toDate must be
     * in "yyyy-MM-dd HH:mm:ss".
     */
    public void printReceiptReport(String fromDate, String toDate, List<Voucher> vouchers) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                StringAlign stringAlignCenterBold;
                StringAlign stringAlignCenterRegular;
                StringAlign stringAlignRightBold;
                StringAlign stringAlignLeft;
                StringAlign stringAlignLeftItemTable;
                StringAlign stringAlignCenterItemTable;
                StringAlign stringAlignRightItemTable;
                StringAlign stringAlignLeftItemTableRow;
                StringAlign stringAlignRightItemTableRow;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    stringAlignCenterBold = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignCenterRegular = new StringAlign(36, StringAlign.JUST_CENTER);
                    stringAlignRightBold = new StringAlign(48, StringAlign.JUST_RIGHT);
                    stringAlignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignLeftItemTable = new StringAlign(28, StringAlign.JUST_LEFT);
                    stringAlignCenterItemTable = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignRightItemTable = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignLeftItemTableRow = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignRightItemTableRow = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    stringAlignCenterBold = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignCenterRegular = new StringAlign(56, StringAlign.JUST_CENTER);
                    stringAlignRightBold = new StringAlign(64, StringAlign.JUST_RIGHT);
                    stringAlignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignLeftItemTable = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignCenterItemTable = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignRightItemTable = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignLeftItemTableRow = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignRightItemTableRow = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    stringAlignCenterBold = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignCenterRegular = new StringAlign(24, StringAlign.JUST_CENTER);
                    stringAlignRightBold = new StringAlign(32, StringAlign.JUST_RIGHT);
                    stringAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignLeftItemTable = new StringAlign(13, StringAlign.JUST_LEFT);
                    stringAlignCenterItemTable = new StringAlign(19, StringAlign.JUST_LEFT);
                    stringAlignRightItemTable = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignLeftItemTableRow = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignRightItemTableRow = new StringAlign(10, StringAlign.JUST_RIGHT);
                }


                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                Company company = null;
                String companyName = null;
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                        }
                    }
                }

                Message.obtain();
                Message.obtain();


                ret = posApiHelper.PrintInit(2, 24, 24, 0);

                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0x33);
                if (ret != 0) {
                    return;
                }


                //Body


                if (companyName != null && !companyName.isEmpty()) {
                    posApiHelper.PrintStr(stringAlignCenterRegular.format(companyName, null));
                }
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);
                //Insert NEW LINE
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr(stringAlignCenterBold.format("Receipt Report", "-"));
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                ret = posApiHelper.PrintSetFont((byte) 16, (byte) 16, (byte) 0);

                String formatFrom = "yyyy-MM-dd HH:mm:ss";
                String fromDateText = GeneralMethods.convertDateFormat(fromDate, formatFrom, "yyyy-MM-dd hh:mm aa");

                String formatTo = "yyyy-MM-dd HH:mm:ss";
                String toDateText = GeneralMethods.convertDateFormat(toDate, formatTo, "yyyy-MM-dd hh:mm aa");

                posApiHelper.PrintStr(stringAlignCenterBold.format("Report Period : " + fromDateText + " To " + toDateText, null));
                ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);

                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));


                // The count and total cover the whole list, so an empty list prints 0 receipts and
                // a 0 total before an empty table.
                Integer noOfReceipt = vouchers.size();
                Double totalReceipt = 0.0D;
                for (Voucher voucher : vouchers) {
                    totalReceipt += voucher.getVoucherAmount();
                }
                {
                    String totalReceiptText = GeneralMethods.formatNumber(mContext, totalReceipt);

                    String noOfReceiptText =
                            "NO OF RECEIPT : " + noOfReceipt;
                    String totalReceiptAmount = "TOTAL RECEIPT : " + totalReceiptText;
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr(stringAlignLeft.format(noOfReceiptText, null));
                    posApiHelper.PrintStr(stringAlignLeft.format(totalReceiptAmount, null));
                    // If this font call fails, the job returns without PrintStart, and the
                    // summary lines already queued are not started.
                    ret = posApiHelper.PrintSetFont((byte) 24, (byte) 24, (byte) 0);
                    if (ret != 0) {
                        return;
                    }
                }

                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                // The header is two lines, in the same column widths as the two lines printed for
                // each voucher below.
                String headerText = stringAlignCenterItemTable.format("RECEIPT DATE", null) + stringAlignLeftItemTable.format("RECEIPT NO", null);
                posApiHelper.PrintStr(headerText);
                String detailHeaderText = stringAlignRightItemTable.format("PARTY", null) + stringAlignLeftItemTableRow.format("MODE", null) + stringAlignRightItemTableRow.format("AMOUNT", null);
                posApiHelper.PrintStr(detailHeaderText);
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                for (Voucher voucher : vouchers) {
                    // Voucher dates must be in the 'T' pattern. Only the date part is printed.
                    String receiptDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
                    String transactionDateFormat = "yyyy-MM-dd";
                    String formattedDate = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), receiptDateFormat, transactionDateFormat);
                    String receiptAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
                    // A null prefix or number becomes "", so a voucher with neither prints a blank
                    // receipt number.
                    String receiptNo = (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo());
                    String formatedText =
                            stringAlignCenterItemTable.format(formattedDate, null) +
                                    stringAlignLeftItemTable.format(receiptNo, null);
                    posApiHelper.PrintStr(stringAlignLeft.format(formatedText, null));
                    // The PARTY column takes getVoucherCrLName and the MODE column takes
                    // getVoucherDrLName. Null or empty names print as blanks, and the 6-character
                    // MODE column leaves little room.
                    String formatedText2 =
                            stringAlignRightItemTable.format(voucher.getVoucherCrLName() == null || voucher.getVoucherCrLName().isEmpty() ? "" : voucher.getVoucherCrLName(), null) +
                                    stringAlignLeftItemTableRow.format(voucher.getVoucherDrLName() == null || voucher.getVoucherDrLName().isEmpty() ? "" : voucher.getVoucherDrLName(), null) +
                                    stringAlignRightItemTableRow.format(receiptAmount, null);
                    posApiHelper.PrintStr(stringAlignRightBold.format(formatedText2, null));
                }
                posApiHelper.PrintStr(stringAlignCenterBold.format("", "-"));

                posApiHelper.PrintStr("\n");
                // The footer is centred at full width from the COMPANY_FOOTER setting.
                posApiHelper.PrintStr(stringAlignCenterBold.format(SettingService.getSettingsString("COMPANY_FOOTER"), null));
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");
                posApiHelper.PrintStr("\n");


                // This is called once, after every line is queued. The early returns above never
                // reach it.
                ret = posApiHelper.PrintStart();
            }
        });
    }



    /**
     * Prints the bitmap as many times as SettingService.getNoOfPrint() gives. A count of 0 or less
     * prints nothing, and a null count throws NullPointerException when unboxed in the loop test.
     */
    public void printAsImage(Bitmap bitmap) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Ciontek Printing Started");


                ret = posApiHelper.PrintInit(2, 24, 24, 0);


                ret = posApiHelper.PrintCheckStatus();

                Integer noOfPrint = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();

                // PrintStart runs inside the loop, so each copy is started separately with its own
                // trailing blank lines.
                for (int i = 0; i < noOfPrint; i++) {
                    posApiHelper.PrintSetAlign(0);
                    posApiHelper.PrintBmp(bitmap);

                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");
                    posApiHelper.PrintStr("\n");

                    ret = posApiHelper.PrintStart();
                }
            }
        });
    }
}
