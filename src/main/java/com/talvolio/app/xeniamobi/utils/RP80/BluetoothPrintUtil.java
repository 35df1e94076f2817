package com.talvolio.app.xeniamobi.utils.RP80;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import com.rtdriver.driver.BitmapConvertUtil;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import android.graphics.BitmapFactory;
import android.util.Base64;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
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
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds one shared instance for the process. Printer lookup and driver start happen only when that
 * instance is first built.
 */
public class BluetoothPrintUtil {
    private static BluetoothPrintUtil mBluetoothPrintUtil = null;
    // Print jobs run one after another on this queue, so two jobs never mix on the paper.
    private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();
    SessionManager sessionManager;

    User mUser;
    Company mCompany;
    HashMap<String, String> companySettingsMap = new HashMap<>();
    private Context mContext;

    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    VendorService vendorService = new VendorService();
    StoreService storeService = new StoreService();
    KOTService kotService = new KOTService();
    CompanyService companyService = new CompanyService();

    int ret = -1;

    /**
     * Starts the shared driver only when the configured printer is among the paired devices.
     * Otherwise it just logs, and the instance is still created.
     */
    private BluetoothPrintUtil(Context context) {
        mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = this.companySettingService.findAllSettingsAsMap();
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());

        BluetoothDevice btDev = getBluetoothDevice();
        if (btDev == null) {
            Log.e("UsbPrintUtil", "Bluetooth Printer Not Connected");
        } else {
            HsBluetoothPrintDriver.getInstance().start();
        }
    }

    /**
     * Like the constructor without a printer, but starts the driver for the given printer.
     */
    private BluetoothPrintUtil(Context context, Printers mPrinters) {
        mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = this.companySettingService.findAllSettingsAsMap();
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());
        BluetoothDevice btDev = getBluetoothDevice(mPrinters);
        if (btDev == null) {
            Log.e("UsbPrintUtil", "Bluetooth Printer Not Connected");
        } else {
            HsBluetoothPrintDriver.getInstance().start();
        }
    }

    /**
     * The context only matters on the first call. Later calls keep the first instance and only
     * reload the settings map.
     */
    public static BluetoothPrintUtil getInstance(Context context) {
        if (mBluetoothPrintUtil == null) {
            mBluetoothPrintUtil = new BluetoothPrintUtil(context);
        } else {
            mBluetoothPrintUtil.companySettingsMap = mBluetoothPrintUtil.companySettingService.findAllSettingsAsMap();
        }
        return mBluetoothPrintUtil;
    }

    /**
     * The printer only matters on the first call. A later call with a different printer still
     * returns the instance built for the first one, with only the settings map refreshed.
     */
    public static BluetoothPrintUtil getInstance(Context context, Printers mPrinters) {
        if (mBluetoothPrintUtil == null) {
            mBluetoothPrintUtil = new BluetoothPrintUtil(context, mPrinters);
        } else {
            mBluetoothPrintUtil.companySettingsMap = mBluetoothPrintUtil.companySettingService.findAllSettingsAsMap();
        }
        return mBluetoothPrintUtil;
    }

    /**
     * Opens a link only when the driver reports none, so repeated calls do not reconnect an open
     * link.
     */
    public void connect() {
        BluetoothDevice btDev = getBluetoothDevice();
        if (btDev == null) {
            Log.e("UsbPrintUtil", "Bluetooth Printer Not Connected");
        } else {
            if (HsBluetoothPrintDriver.getInstance().IsNoConnection()) {
                HsBluetoothPrintDriver.getInstance().connect(btDev);
            }
        }
    }

    public void connect(Printers mPrinters) {
        BluetoothDevice btDev = getBluetoothDevice(mPrinters);
        if (btDev == null) {
            Log.e("UsbPrintUtil", "Bluetooth Printer Not Connected");
        } else {
            if (HsBluetoothPrintDriver.getInstance().IsNoConnection()) {
                HsBluetoothPrintDriver.getInstance().connect(btDev);
            }
        }
    }

    /**
     * Returns null when the printer has no connection info, nothing is paired, or no paired
     * address matches. Addresses are compared ignoring case.
     */
    public BluetoothDevice getBluetoothDevice(Printers mPrinters) {
        com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo mPrinterInfo
                = SettingService.getPrinterConnectionInfoFromPtr(mPrinters.getPtrPrinterInfo());
        if (mPrinterInfo == null) {
            return null;
        }
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> pairedDevices =
                new ArrayList<>(mAdapter.getBondedDevices());
        if (pairedDevices.size() == 0) {
            return null;
        } else {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getAddress().toLowerCase().equals(mPrinterInfo.getDeviceAddress().toLowerCase())) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as above, using the device's default printer connection info instead of a given
     * printer.
     */
    public BluetoothDevice getBluetoothDevice() {
        com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo mPrinterInfo =
                SettingService.getPrinterConnectionInfo();
        if (mPrinterInfo == null) {
            return null;
        }
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> pairedDevices =
                new ArrayList<>(mAdapter.getBondedDevices());
        if (pairedDevices.size() == 0) {
            return null;
        } else {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getAddress().toLowerCase().equals(mPrinterInfo.getDeviceAddress().toLowerCase())) {
                    return device;
                }
            }
        }
        return null;
    }

    // Sends the bitmap to the printer as raster image commands, in bands of 30 rows.
    public boolean printImage(HsBluetoothPrintDriver driver, Bitmap mPrintBitmap,int Size) {
        // A Size of 0 scales the image to 384 pixels wide, and any other Size to 576. The height
        // is capped at 4000.
        int mWidth = Size==0? 384:576;
        Bitmap mBitmap = BitmapConvertUtil.decodeSampledBitmapFromBitmap(mPrintBitmap, mWidth, 4000);
        Log.d("mao", "mPrintImageTask-4");
        Log.d("mao", "PrintImageTask.doInBackground");
        // m and n are the low and high bytes of the row width in bytes, rounded up. 384 px gives
        // 48 bytes (m=48, n=0), and 576 px gives 72.
        byte m = (byte) ((mBitmap.getWidth() + 7) / 8 % 256);
        byte n = (byte) ((mBitmap.getWidth() + 7) / 8 / 256);
        // Number of 30-row bands, rounded up. A height of 100 gives 4 bands, the last one 10 rows.
        int nColumnNum = (mBitmap.getHeight() + 30 - 1) / 30;
        int RowPixel = (mBitmap.getWidth() + 7) / 8;
        byte[] imageCmd = BitmapConvertUtil.convert(mBitmap);
        for (int i = 0; i < nColumnNum; i++) {
            if (i != (nColumnNum - 1)) {
                // ESC/POS GS v 0 raster header in normal mode: width bytes m and n, then the band
                // height 30 as low and high bytes.
                driver.WriteCmd(new byte[]{29, 118, 48, 0, m, n, 30, 0});
                driver.WriteCmd(Arrays.copyOfRange(imageCmd, RowPixel * i * 30, RowPixel * 30 * (i + 1)));
                // Line feed after each band.
                driver.WriteCmd(new byte[]{10});
            } else {
                // The last band declares only the leftover rows, 1 to 30, and takes the rest
                // of the image data.
                driver.WriteCmd(new byte[]{29, 118, 48, 0, m, n, (byte) (mBitmap.getHeight() - i * 30), 0});
                driver.WriteCmd(Arrays.copyOfRange(imageCmd, RowPixel * i * 30, imageCmd.length));
                driver.WriteCmd(new byte[]{10});
            }
        }
        return false;
    }


    public void printSale(Sale mSale) {
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_Sale(mSale);
        } else {
            print_EN_Sale(mSale);
        }
    }

    public void printKot(KOT mKOT, boolean IsCopy, Printers MasPrinter) {
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_Kot(mKOT, IsCopy, MasPrinter);
        } else {
            print_EN_Kot(mKOT, IsCopy, MasPrinter);
        }
    }
    public String getClearFormattedText(int totalSize, String text) {
        StringAlign stringAlign = new StringAlign(text.length(), totalSize);
        return stringAlign.format(text, null);
    }
    public String getFormattedText(int totalSize, int alignment, String text) {
        StringAlign stringAlign = new StringAlign(totalSize, alignment);
        return stringAlign.format(text, null);
    }

    /**
     * Prints a sale receipt on the Bluetooth printer. Before calling, set mContext, mCompany and
     * companySettingsMap. The context is used for the device ID, number formatting and resources,
     * mCompany for the restaurant check, and the map for every print setting read below.
     */
    public void print_EN_Sale(final Sale sale) {
        // All lookups and printing run on the print queue, so the caller returns before
        // anything prints and gets no result or error back.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                // Read all the print settings before printing
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyNameInSaleInvoice = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean isCompanyGSTNumberEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean isStoreNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isStoreAddressEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isStoreContactEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isStoreEmailEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isStoreBankEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean isStoreGSTNumberEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean isCustomerGSTNumberEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean isTaxDetailsEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean isReceivedAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean isBalanceAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean isSalesManNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean isPartyBalanceEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isProductCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isProductHsnCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean isRegionalNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPaymentReferenceEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean isTermsAndConditionsEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean isSignatureEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureValue = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean isPaymentModeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean isEnableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isEnableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isEnableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String saleString = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                Boolean isGrossAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean isBillDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isInvoiceDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean isOtherExpenseEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isFreightChargeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isRoundOffEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean isQrCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean isUpiQrCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                Boolean isKotWaiter = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                Boolean isKotTable = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                Boolean isKotDining = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");
                // EIGHTY gives a 48-character line, ONE_HUNDRED_AND_TEN gives 64, and any other
                // printing size gives 32. Every width below depends on this choice.
                Boolean isEighty = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
                String separatorString = "-";
                // Payment type codes as stored on the sale: 0 cash, 1 card, 2 credit, 3 cash and
                // card together. The payment-mode, received, balance and UPI sections all branch
                // on these values.
                Integer cashPaymentType = 0;
                Integer creditPayment = 2;
                Integer cardPayment = 1;
                Integer bothCashAndCardPaymentType = 3;
                StringAlign separatorStringAlign;
                StringAlign invoiceNumberStringAlign;
                StringAlign salesDateStringAlign;
                StringAlign itemRowColumnStringAlign;
                StringAlign itemGstTypeStringAlign;
                StringAlign itemRowQtyStringAlign;
                StringAlign itemRowAmountStringAlign;
                StringAlign itemRowRateStringAlign;
                StringAlign itemRightRowColumnStringAlign;
                StringAlign itemRightRowEmptyStringAlign;
                StringAlign itemRightRowQtyStringAlign;
                StringAlign itemRightRowAmountStringAlign;
                StringAlign itemRightRowRateStringAlign;
                StringAlign totalRowStringAlign;
                StringAlign totalRowQtyStringAlign;
                StringAlign totalRowAmountStringAlign;
                StringAlign noItemStringAlign;
                StringAlign leftTextStringAlign;
                StringAlign rightTextStringAlign;
                if(isEighty) {
                    separatorStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    leftTextStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    noItemStringAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    rightTextStringAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    // The invoice number and the date share one line, each taking half of it: 24 +
                    // 24 = 48 on 80 size.
                    invoiceNumberStringAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    salesDateStringAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                    // On 80 size the item header columns fill the line: 22 + 5 + 5 + 8 + 8 = 48.
                    itemRowColumnStringAlign = new StringAlign(22, StringAlign.JUST_LEFT);
                    itemGstTypeStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemRowQtyStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemRowAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemRowRateStringAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemRightRowColumnStringAlign = new StringAlign(22, StringAlign.JUST_LEFT);
                    itemRightRowEmptyStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemRightRowQtyStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemRightRowAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemRightRowRateStringAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    // On 80 size the totals row also fills the line: 27 + 5 + 16 = 48.
                    totalRowStringAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalRowQtyStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalRowAmountStringAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    noItemStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    // The composite scheme has no tax column. Its width drops to 0, and the name,
                    // price and amount columns get the freed space.
                    if(isEnableCompositScheme){
                        itemRowColumnStringAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        itemGstTypeStringAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRowAmountStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRowRateStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRightRowColumnStringAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        itemRightRowEmptyStringAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRightRowRateStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRightRowAmountStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    separatorStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    leftTextStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    noItemStringAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    rightTextStringAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    invoiceNumberStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    salesDateStringAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    // On 110 size the columns fill 64 characters: 26 + 10 + 8 + 10 + 10. In
                    // composite mode they still total 64: 34 + 10 + 10 + 10.
                    itemRowColumnStringAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemRowQtyStringAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemGstTypeStringAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemRowAmountStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemRowRateStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemRightRowColumnStringAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemRightRowQtyStringAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemRightRowEmptyStringAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemRightRowAmountStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemRightRowRateStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    // The 110 totals row fills 36 + 8 + 20 = 64.
                    totalRowStringAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalRowQtyStringAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalRowAmountStringAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                    noItemStringAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    if(isEnableCompositScheme){
                        itemRowColumnStringAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemGstTypeStringAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRowAmountStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRowRateStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRightRowColumnStringAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemRightRowEmptyStringAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRightRowRateStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRightRowAmountStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    separatorStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    leftTextStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    noItemStringAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    rightTextStringAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    invoiceNumberStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    salesDateStringAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    // On the default size the columns fill 32 characters: 5 + 5 + 6 + 8 + 8. The
                    // name column is only a blank lead-in, because item names print on their own
                    // line above the numbers. In composite mode the total is 8 + 6 + 9 + 9 = 32.
                    itemRowColumnStringAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemGstTypeStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemRowQtyStringAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemRowAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemRowRateStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemRightRowColumnStringAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemRightRowQtyStringAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemRightRowEmptyStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemRightRowAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemRightRowRateStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    // The default-size totals row fills 10 + 6 + 16 = 32.
                    totalRowStringAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalRowQtyStringAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalRowAmountStringAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    noItemStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    if(isEnableCompositScheme){
                        itemRowColumnStringAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemGstTypeStringAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRowAmountStringAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemRowRateStringAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemRightRowColumnStringAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemRightRowEmptyStringAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRightRowRateStringAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemRightRowAmountStringAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double partyCurrentBalance = 0.0d;
                Customer customer = null;
                // Customer and ledger lookups happen only when the sale names a customer.
                // Otherwise partyCurrentBalance stays 0 and the customer-specific lines below use
                // the sale's own fields.
                if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger != null) {
                        partyCurrentBalance = accountLedger.getBalance();
                    }
                }
                // The device is looked up by its Android secure ID, and the store and company are
                // reached through it. If the device, store or company is not found, the fields
                // declared here keep their defaults. The company name is then "", the tax type GST
                // and the location STATE.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Company company;
                Store store;
                String company_logo = null;
                String company_name = "";
                String company_gstin = null;
                String company_taxRegLabel = "";
                String company_TaxLabel = "";
                String store_name = null;
                String company_address_line1 = null;
                String company_address_line2 = null;
                String store_address_line1 = null;
                String store_address_line2 = null;
                String company_pinCode = null;
                String store_pinCode = null;
                String company_city = null;
                String company_state = null;
                String store_city = null;
                String store_state = null;
                String store_gstin = null;
                String company_phone = null;
                String company_email = null;
                String store_phone = null;
                String store_email = null;
                String company_bank_name = "";
                String company_bank_acc_no = "";
                String company_bank_ifsc = "";
                String store_bank_name = "";
                String store_bank_acc_no = "";
                String store_bank_ifsc = "";
                if(deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        // Company fields load only when the store was found, and store fields load
                        // even when its company is missing.
                        if(company != null) {
                            company_logo = company.getLogo();
                            company_name = company.getName();
                            company_address_line1 = company.getAddressLine1();
                            company_address_line2 = company.getAddressLine2();
                            company_gstin = company.getCompanyGSTNumber();
                            company_pinCode = company.getPinCode();
                            company_city = company.getCity();
                            company_state = company.getState();
                            company_phone = company.getBrandPhone();
                            company_email = company.getBrandEmail();
                            company_bank_name = company.getBankName() == null ? "" : company.getBankName();
                            company_bank_acc_no = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            company_bank_ifsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            company_taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            company_TaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        store_name = store.getName();
                        store_address_line1 = store.getAddressLine1();
                        store_address_line2 = store.getAddressLine2();
                        store_gstin = store.getStoreGSTNumber();
                        store_pinCode = store.getPinCode();
                        store_city = store.getCity();
                        store_state = store.getState();
                        store_phone = store.getPhone();
                        store_email = store.getEmail();
                        store_bank_name = store.getBankName() == null ? "" : store.getBankName();
                        store_bank_acc_no = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                        store_bank_ifsc = store.getBankIFSC() == null ? "" : store.getBankIFSC();
                    }
                }
                // Built once from "" and "-" at the full line width, and reused for every rule
                // line in all copies.
                String separator = separatorStringAlign.format("",separatorString);
                // Every call shares the same driver instance. Begin is issued once per call,
                // before any copy. Two calls made close together run one after the other on the
                // print queue, so their output does not mix on this one instance.
                HsBluetoothPrintDriver bluetoothPrinter = HsBluetoothPrintDriver.getInstance();
                bluetoothPrinter.Begin();
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer itemTableType = SettingService.isItemTableInclusive();
                // Each pass prints one complete copy, from the header to the partial cut, so
                // noOfPrint copies come out one after another. With noOfPrint at 0 no copy prints,
                // yet Begin has already run and the drawer still opens after the loop.
                for(int printCount = 0; printCount < noOfPrint; printCount++) {
                    // Printer modes are reset at the start of every copy, so the mode and
                    // alignment left by the previous copy's QR code, footer or branding do not
                    // carry into the next header.
                    bluetoothPrinter.SetDefaultSetting();
                    bluetoothPrinter.SetAlignMode((byte) 1);
                    // The character mode set here stays in effect for the logo and the company
                    // name, until it is reset to 0 before the store name.
                    bluetoothPrinter.SetCharacterPrintMode((byte) 0x38);
                    // The logo prints only when the setting is on and the company has a non-empty
                    // logo string.
                    if (isPrintCompanyLogo) {
                        String settingImage = company_logo;
                        if (settingImage != null && !settingImage.isEmpty()) {
                            // Everything up to and including the first comma is dropped, so a
                            // data-URI prefix such as "data:image/png;base64," is removed before
                            // decoding. With no comma, indexOf returns -1, the substring starts at
                            // 0 and the whole string is decoded.
                            settingImage = settingImage.substring(settingImage.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(settingImage, Base64.DEFAULT);
                            Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            printImage(bluetoothPrinter, decodedImage, 0);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                    }
                    if (company_name != null && !company_name.isEmpty()) {
                        if (isPrintCompanyNameInSaleInvoice) {
                            bluetoothPrinter.BT_Write("" + company_name);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                        }
                    }
                    bluetoothPrinter.SetCharacterPrintMode((byte) 0);

                    if (store_name != null && !store_name.isEmpty()) {
                        if (isStoreNameEnabled) {
                            bluetoothPrinter.BT_Write(store_name);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                    }

                    // Company address takes priority. The store address prints only when the
                    // company address setting is off, even if the store setting is on. Contact,
                    // email, tax number and bank details follow the same rule below.
                    if (isPrintCompanyAddress) {
                        if (company_address_line1 != null && !company_address_line1.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_address_line1);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (company_address_line2 != null && !company_address_line2.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_address_line2);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (company_city != null && !company_city.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_city);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (company_state != null && !company_state.isEmpty()) {
                            bluetoothPrinter.BT_Write("" + company_state);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (company_pinCode != null && !company_pinCode.isEmpty()) {
                            bluetoothPrinter.BT_Write("" + company_pinCode);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if(isStoreAddressEnabled) {
                        if (store_address_line1 != null && !store_address_line1.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_address_line1);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (store_address_line2 != null && !store_address_line2.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_address_line2);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (store_city != null && !store_city.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_city);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (store_state != null && !store_state.isEmpty()) {
                            bluetoothPrinter.BT_Write("" + store_state);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (store_pinCode != null && !store_pinCode.isEmpty()) {
                            bluetoothPrinter.BT_Write("" + store_pinCode);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if(isPrintCompanyContact) {
                        if (company_phone != null && !company_phone.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_phone);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    else if(isStoreContactEnabled) {
                        if (store_phone != null && !store_phone.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_phone);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if(isPrintCompanyEmail) {
                        if (company_email != null && !company_email.isEmpty()) {
                            bluetoothPrinter.BT_Write(company_email);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    else if(isStoreEmailEnabled) {
                        if (store_email != null && !store_email.isEmpty()) {
                            bluetoothPrinter.BT_Write(store_email);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String store_gstNumber = "";
                    // The label depends on the tax type: "GSTIN" for GST, the company's own
                    // registration label for GST_GLOBAL, and "TRN" for every other type.
                    if(taxType.equals(TaxType.GST)){
                        if (isCompanyGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "GSTIN : " + (company_gstin == null ? "" : company_gstin);
                        } else if (isStoreGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "GSTIN : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if (isCompanyGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "" + company_taxRegLabel + " : " + (company_gstin == null ? "" : company_gstin);
                        } else if (isStoreGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "" + company_taxRegLabel + " : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }
                    else {
                        if (isCompanyGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "TRN : " + (company_gstin == null ? "" : company_gstin);
                        } else if (isStoreGSTNumberEnabled) {
                            store_gstNumber = store_gstNumber + "TRN : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }
                    // This stays empty only when both tax-number settings are off. With a setting
                    // on but no number stored, the label prints alone.
                    if(store_gstNumber != null && !store_gstNumber.isEmpty()) {
                        bluetoothPrinter.BT_Write(store_gstNumber);
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    bluetoothPrinter.BT_Write(saleString);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");


                    // Prefix and number are joined with no separator, and a null part becomes "".
                    // The date is reformatted from the stored ISO-style timestamp to
                    // day-month-year.
                    String invoiceNumberText = invoiceNumberStringAlign.format("Inv.No:" + (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + (sale.getSalesNo() == null ? "" : sale.getSalesNo()), null) +
                            salesDateStringAlign.format("Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    // The header lines print in align mode 1. The body switches to mode 0 and
                    // relies on the padding StringAlign puts into each line.
                    bluetoothPrinter.SetAlignMode((byte) 0);
                    bluetoothPrinter.BT_Write(invoiceNumberText);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    // The time of sale prints on its own line, in 12-hour form with an AM/PM
                    // marker, taken from the same timestamp as the date.
                    bluetoothPrinter.BT_Write(rightTextStringAlign.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null));
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();

                    String customerName = "";
                    String customerAddress = "";
                    String customerMobile = "";
                    String customerGstNumber = "";
                    if(customer != null){
                        customerName = "Customer: " + customer.getCusName();
                        customerAddress = customerAddress + (customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty()?"":(customer.getCusAddressLine1() + ", "));
                        customerAddress = customerAddress + (customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty()?"":(customer.getCusAddressLine2() + ", "));
                        customerAddress = customerAddress + (customer.getCusCity() == null || customer.getCusCity().isEmpty()?"":(customer.getCusCity() + ", "));
                        // A missing pin code adds a single space, not an empty string. So once a
                        // customer record is found, customerAddress is never empty and the address
                        // line always prints, even if it holds nothing but that space.
                        customerAddress = customerAddress + (customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty()?" ":(customer.getCusPinCode() + ", "));
                        customerAddress = customerAddress + (customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty()?"":(customer.getCusLandmark() + ", "));
                        // customerMobile always starts with "Ph: ", so the phone line prints for
                        // every found customer, even one with no phone number.
                        customerMobile = "Ph: " + (customer.getCusPhone() == null || customer.getCusPhone().isEmpty()?"":customer.getCusPhone());
                        // The label follows the same rule as the company tax number: "GSTIN: " for
                        // GST, the company's registration label for GST_GLOBAL, and "TRN : "
                        // otherwise. Because the label is always present, the check before
                        // printing passes on non-empty text, and in practice only the
                        // PRINT_PARTY_GSTIN setting decides whether this line prints.
                        customerGstNumber = (taxType.equals(TaxType.GST)?"GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL)?"" + company_taxRegLabel + " : ":"TRN : ")) + (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()?"":sale.getCustomerTaxRegNo());
                    } else {
                        // With no customer record, the name comes from the sale itself.
                        // customerAddress and customerMobile stay empty, so their lines are
                        // skipped.
                        customerName = "Customer: " + (sale.getCustomerName() == null || sale.getCustomerName().isEmpty()?"":sale.getCustomerName());
                        customerGstNumber = (taxType.equals(TaxType.GST)?"GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL)?"" + company_taxRegLabel + " : ":"TRN : ")) + (sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()?"":sale.getCustomerTaxRegNo());
                    }
                    bluetoothPrinter.BT_Write(leftTextStringAlign.format(customerName, null));
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    if(customerAddress != null && !customerAddress.isEmpty()) {
                        bluetoothPrinter.BT_Write(leftTextStringAlign.format(customerAddress, null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(customerMobile != null && !customerMobile.isEmpty()) {
                        bluetoothPrinter.BT_Write(leftTextStringAlign.format(customerMobile, null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(customerGstNumber != null && !customerGstNumber.isEmpty() && isCustomerGSTNumberEnabled) {
                        bluetoothPrinter.BT_Write(leftTextStringAlign.format(customerGstNumber, null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    // Whatever text the sale holds in extras prints under the label "Vehicle
                    // Number".
                    if(sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                        bluetoothPrinter.BT_Write((leftTextStringAlign.format("Vehicle Number" + ":" + (sale.getExtras() == null ? "" : sale.getExtras()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    // Waiter, table and dining type print only for restaurant companies, and each
                    // has its own setting.
                    if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                        if (isKotWaiter) {
                            String waiter = "--";
                            try {
                                JSONArray saleKotUUids;
                                if (sale.getSaleKotUid() != null) {
                                    saleKotUUids = new JSONArray(sale.getSaleKotUid());
                                    // saleKotUid holds a JSON array of KOT ids as text, and only
                                    // the first id is used to find the waiter. A malformed value
                                    // or an empty array throws JSONException at parse or at
                                    // getString(0). The exception is caught and the waiter stays
                                    // "--".
                                    waiter = kotService.findWaiterByID(saleKotUUids.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // If no waiter is found, use the sales user name
                            if(waiter == null || waiter.equals("--")){
                                waiter = sale.getUserName() == null?"--":sale.getUserName();
                            }
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("Waiter:" + waiter, null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if (isKotTable) {
                            String table = "--";
                            try {
                                JSONArray saleKotUUids;
                                if (sale.getSaleKotUid() != null) {
                                    saleKotUUids = new JSONArray(sale.getSaleKotUid());
                                    table = kotService.findTableByID(saleKotUUids.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Unlike the waiter, the table has no fallback. A missing or
                            // unparsable KOT list, or a null result, prints "--".
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("Table :" + ((table == null)?"--":table), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if (isKotDining) {
                            // A null dining type prints as "--".
                            String diningType = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("Dining Type:" + ((diningType == null)?"--":diningType), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                    }
                    bluetoothPrinter.BT_Write(separator);

                    String headerString = "";
                    if(isEnableCompositScheme){
                        headerString = itemRowColumnStringAlign.format("ITEM",null) + itemRowQtyStringAlign.format("QTY",null) + itemRowRateStringAlign.format("PRICE",null) + itemRowAmountStringAlign.format("AMOUNT",null);
                    }
                    else{
                        // The tax column heading is "GST" for GST, the company tax label for
                        // GST_GLOBAL, and "VAT" otherwise.
                        headerString = itemRowColumnStringAlign.format("ITEM",null) + itemGstTypeStringAlign.format("" + ((taxType.equals(TaxType.GST)?"GST":(taxType.equals(TaxType.GST_GLOBAL)?"" + company_TaxLabel + "":"VAT"))),null) + itemRowQtyStringAlign.format("QTY",null) + itemRowRateStringAlign.format("PRICE",null) + itemRowAmountStringAlign.format("AMOUNT",null);
                    }
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.BT_Write(headerString);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();

                    Double totalQty = 0.0D;
                    Map<Double,Double> taxMap = new HashMap<>();
                    // Each item prints a separator, then its name on its own line, then optional
                    // regional name, code and HSN lines, then the row of numbers.
                    for(SaleLineItem item : sale.getSaleLineItems()) {
                        bluetoothPrinter.BT_Write(separator);
                        Product product = productService.findByUid(item.getItemUid());
                        Double salesRate = item.getItemRate() == null ? 0.0D : item.getItemRate();
                        Double discountPerc = item.getDiscountPerc() == null ? 0.0D : item.getDiscountPerc();
                        Double taxPer = item.getTaxPer() == null ? 0.0D : item.getTaxPer();
                        Double cessPer = item.getKfCessPer() == null ? 0.0D : item.getKfCessPer();
                        Double cessTaxPer = item.getCessPer() == null ? 0.0D : item.getCessPer();
                        Double cessTaxAmt = item.getAddCessRate() == null ? 0.0D : item.getAddCessRate();
                        // taxMap groups line amounts by tax rate so the tax breakdown prints one
                        // row per rate, not per item. For example, two items at 5% with amounts
                        // 100 and 200 leave key 5.0 holding 300. Rates are Double keys, so only
                        // rates that compare equal as Doubles are merged.
                        Double mapKey = 0.0D;
                        if(taxMap.containsKey(taxPer)){
                            mapKey = taxMap.get(taxPer);
                        }
                        Double iAmount = mapKey + (item.getAmount() == null ? 0.0D : item.getAmount());
                        taxMap.put(taxPer, iAmount);
                        // totalQty adds the raw quantities of all lines, whatever their units.
                        totalQty = totalQty + item.getQty();
                        Double totalTaxPer = (taxPer + cessPer + cessTaxPer);
                        Double itemDisPrice = 0.0D;

                        String itemRate = "";
                        String itemAmount = "";
                        if (itemTableType == IndicatorStatus.YES) {
                            itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, salesRate, discountPerc, taxPer, item.getSalesInc(), cessPer, cessTaxPer, cessTaxAmt));
                            itemAmount = GeneralMethods.formatNumber(mContext, item.getNetAmount());
                        } else {
                            itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, salesRate, discountPerc, taxPer, item.getSalesInc(), cessPer, cessTaxPer, cessTaxAmt));
                            itemAmount = GeneralMethods.formatNumber(mContext, item.getGrossAmount());
                        }
                        String itemString = "";
                        if(isEnableCompositScheme) {
                            // The first column is formatted from "" so the numbers sit under the
                            // QTY, PRICE and AMOUNT headings while the item name stays on the line
                            // above.
                            itemString = itemRightRowColumnStringAlign.format("",null) + itemRightRowQtyStringAlign.format(item.getQty().toString(),null) + itemRightRowRateStringAlign.format(itemRate,null) + itemRightRowAmountStringAlign.format(itemAmount,null);
                        }
                        else{
                            itemString = itemRightRowColumnStringAlign.format("",null) + itemRightRowEmptyStringAlign.format(item.getTaxPer().toString() + "%",null) +  itemRightRowQtyStringAlign.format(item.getQty().toString(),null) + itemRightRowRateStringAlign.format(itemRate,null) + itemRightRowAmountStringAlign.format(itemAmount,null);
                        }
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(leftTextStringAlign.format(item.getItemName(),null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        if(isRegionalNameEnabled && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format(product.getRegionalName(), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isProductCodeEnabled && product.getCode() != null && !product.getCode().isEmpty()){
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("Code: " + product.getCode(), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isProductHsnCodeEnabled && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                            bluetoothPrinter.BT_Write(leftTextStringAlign.format("HSN: " + product.getHsnCode(), null));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write(itemString);
                    }
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();

                    bluetoothPrinter.BT_Write(separator);
                    String total = "";
                    // With table type 1 the total shows the sale's gross amount. Otherwise it
                    // shows the total amount.
                    if(itemTableType == IndicatorStatus.YES) {
                        total = GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                    }
                    else {
                        total = GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                    }
                    String totalString = totalRowStringAlign.format("Total",null) + totalRowQtyStringAlign.format(GeneralMethods.formatNumber(mContext, totalQty),null) + totalRowAmountStringAlign.format(total,null);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.BT_Write(totalString);
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.BT_Write(separator);

                    if(isDiscountEnabled) {
                        bluetoothPrinter.BT_Write(rightTextStringAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null ? 0.0 : sale.getItemDiscount())), null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isInvoiceDiscountEnabled) {
                        bluetoothPrinter.BT_Write(rightTextStringAlign.format("Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()), null));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    // The composite scheme prints no tax breakdown and no closing separator for
                    // it.
                    if(!isEnableCompositScheme) {
                        if(isTaxDetailsEnabled) {
                            // The headings use the same column width as the amounts, so "Gross"
                            // and "Tax" line up over the two numbers in each tax row.
                            String headerText =  " " + itemRightRowAmountStringAlign.format("Gross", null) + itemRightRowAmountStringAlign.format("Tax", null);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.SetAlignMode((byte) 2);
                            bluetoothPrinter.BT_Write(headerText);
                            // taxMap is a HashMap, whose iteration order is unspecified, so the
                            // tax rows are not guaranteed to come out in rate order or in the
                            // order the items were entered.
                            for (Map.Entry<Double, Double> entry : taxMap.entrySet()) {
                                Double taxPer = Double.valueOf(entry.getKey().toString());
                                Double taxable = Double.valueOf(entry.getValue().toString());
                                if (taxType.equals(TaxType.GST)) {
                                    // Under GST the rate is split evenly into two halves. For
                                    // example, 18% on a taxable 1000 prints two rows, each at 9.0%
                                    // with tax 90. Both percentages are Doubles concatenated into
                                    // text, so a whole rate prints as "9.0", not "9".
                                    Double gstPer = (taxPer / 2);
                                    Double igstPer = (taxPer / 2);
                                    Double gstTaxAmount = (taxable * (gstPer / 100));
                                    Double igstTaxAmount = (taxable * (igstPer / 100));
                                    String tGSTPer = "";
                                    String tIGSTPer = "";
                                    // A STATE location prints the halves as CGST and SGST. Every
                                    // other location type prints CGST and UTGST. The amounts are
                                    // the same either way.
                                    if (locationType.equals(LocationType.STATE)) {
                                        tGSTPer = "CGST@" + gstPer + "%";
                                        tIGSTPer = "SGST@" + igstPer + "%";
                                    } else {
                                        tGSTPer = "CGST@" + gstPer + "%";
                                        tIGSTPer = "UTGST@" + igstPer + "%";
                                    }
                                    String br1 = tGSTPer + " " + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, taxable), null) + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, gstTaxAmount), null);
                                    String br2 = tIGSTPer + " " + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, taxable), null) + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, igstTaxAmount), null);
                                    bluetoothPrinter.LF();
                                    bluetoothPrinter.CR();
                                    bluetoothPrinter.BT_Write(br1);
                                    bluetoothPrinter.LF();
                                    bluetoothPrinter.CR();
                                    bluetoothPrinter.BT_Write(br2);
                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints a single row per rate at the full rate,
                                    // labelled with the company's tax label.
                                    Double gstGlobalTaxAmount = (taxable * (taxPer / 100));
                                    String tGSTGlobalPer = company_TaxLabel + "@" + taxPer + "%";
                                    String bText = tGSTGlobalPer + " " + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, taxable), null) + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, gstGlobalTaxAmount), null);
                                    bluetoothPrinter.LF();
                                    bluetoothPrinter.CR();
                                    bluetoothPrinter.BT_Write(bText);
                                } else {
                                    // Any tax type other than GST and GST_GLOBAL prints VAT rows
                                    // at the full rate.
                                    Double vatTaxAmount = (taxable * (taxPer / 100));
                                    String tVATPer = "VAT@" + taxPer + "%";
                                    String bText = tVATPer + " " + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, taxable), null) + itemRightRowAmountStringAlign.format(GeneralMethods.formatNumber(mContext, vatTaxAmount), null);
                                    bluetoothPrinter.LF();
                                    bluetoothPrinter.CR();
                                    bluetoothPrinter.BT_Write(bText);
                                }
                            }
                        }
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(separator);
                    }
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.SetAlignMode((byte) 0);
                    // The summary block depends on the scheme: composite, then GST and GST_GLOBAL,
                    // then VAT, then any other tax type. The composite block never prints cess
                    // lines.
                    if(isEnableCompositScheme) {
                        if(isBillDiscountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isOtherExpenseEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isFreightChargeEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isRoundOffEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    else if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {

                        if(isEnableKFCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.0D : sale.getKfCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isEnableCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.0D : sale.getCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.0D : sale.getAddCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isBillDiscountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isOtherExpenseEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isFreightChargeEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isRoundOffEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    else if(taxType.equals(TaxType.VAT)) {
                        if(isGrossAmountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        // The VAT summary prints the gross amount, the total before VAT, the VAT
                        // amount, cess, the VAT-inclusive amount, the adjustments and then the
                        // bill amount, in that order.
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        if(isEnableKFCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.0D : sale.getKfCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isEnableCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.0D : sale.getCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.0D : sale.getAddCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        if(isBillDiscountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isOtherExpenseEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isFreightChargeEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isRoundOffEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    else {
                        // Tax types not matched above get the same lines as the GST branch.
                        if(isEnableKFCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.0D : sale.getKfCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isEnableCess) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.0D : sale.getCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.0D : sale.getAddCessAmount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isBillDiscountEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isOtherExpenseEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isFreightChargeEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        if(isRoundOffEnabled) {
                            bluetoothPrinter.BT_Write((rightTextStringAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()), null)));
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                        bluetoothPrinter.BT_Write((rightTextStringAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()), null)));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    bluetoothPrinter.BT_Write(separator);
                    bluetoothPrinter.SetCharacterPrintMode((byte) 0);

                    String paymentModeStr = "";
                    String amountReceived = "";
                    // The payment type is compared against the four codes above. A value outside
                    // 0–3 leaves both the mode text and the received text empty, so those lines
                    // print with only their labels.
                    if(sale.getPaymentType().equals(cashPaymentType)) {
                        paymentModeStr = paymentModeStr + "" + "CASH";
                        amountReceived = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                    }
                    else if(sale.getPaymentType().equals(cardPayment)) {
                        paymentModeStr = paymentModeStr + "" + "CARD";
                        amountReceived = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                    }
                    else if(sale.getPaymentType().equals(creditPayment)) {
                        paymentModeStr = paymentModeStr + "" + "CREDIT";
                        amountReceived = "";
                    }
                    else if(sale.getPaymentType().equals(bothCashAndCardPaymentType)) {
                        // For combined cash and card the mode text stays empty, so the line prints
                        // "Payment Mode:" with nothing after it. The split between cash and card
                        // appears only on the received line.
                        paymentModeStr = paymentModeStr + "" + "";
                        amountReceived = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                    }
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    if(isPaymentModeEnabled) {
                        bluetoothPrinter.BT_Write(("Payment Mode:" + paymentModeStr));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isPaymentReferenceEnabled && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                        bluetoothPrinter.BT_Write(("Reference No: " + sale.getPaymentRef()));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isReceivedAmountEnabled) {
                        bluetoothPrinter.BT_Write((amountReceived));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isBalanceAmountEnabled) {
                        Double saleBalanceAmount = sale.getNetAmount();
                        Double saleCashAmount = sale.getCashReceived();
                        Double cardAmount = sale.getCardReceived();
                        Double returnAmount = sale.getReturnedAmount();
                        Integer payType = sale.getPaymentType();
                        Double balance = 0.0D;
                        // The balance depends on the payment type. Cash is received − net −
                        // returned: 500 received on a 420 bill with 80 returned gives 0. Card uses
                        // the card amount instead of cash. Cash and card add both amounts first.
                        // Credit prints net − returned. Any other type leaves the balance at 0.
                        if(payType.equals(cashPaymentType)){
                            balance = saleCashAmount - saleBalanceAmount - returnAmount;
                        }
                        else if(payType.equals(cardPayment)) {
                            balance =  cardAmount - saleBalanceAmount - returnAmount;
                        }
                        else if(payType.equals(creditPayment)) {
                            balance =  saleBalanceAmount - returnAmount;
                        }
                        else if(payType.equals(bothCashAndCardPaymentType)) {
                            balance =  (saleCashAmount + cardAmount) - saleBalanceAmount - returnAmount;
                        }
                        bluetoothPrinter.BT_Write("Balance :" + GeneralMethods.formatNumber(mContext, balance.doubleValue()));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isPartyBalanceEnabled) {
                        bluetoothPrinter.BT_Write(("Party Balance: " + GeneralMethods.formatNumber(mContext, partyCurrentBalance.doubleValue())));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isSalesManNameEnabled) {
                        bluetoothPrinter.BT_Write(("Sales man : " + (sale.getUserName() == null ? "" : sale.getUserName())));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isPrintCompanyBankInfo){
                        bluetoothPrinter.BT_Write(("::Bank Details::"));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("Bank: " + company_bank_name));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("Acc No: " + company_bank_acc_no ));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("IFSC: " + company_bank_ifsc ));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    else if(isStoreBankEnabled){
                        bluetoothPrinter.BT_Write(("::Bank Details::"));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("Bank: " + store_bank_name));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("Acc No: " + store_bank_acc_no ));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write(("IFSC: " + store_bank_ifsc ));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    String footerString = sale.getNotes() == null ? "" : sale.getNotes();
                    // Terms follow the notes after a newline. With terms enabled the footer is
                    // never empty, even when there are no notes and the terms text is "".
                    footerString = footerString + (isTermsAndConditionsEnabled? "\n" + termsAndCondition:"");
                    if(footerString != null && !footerString.isEmpty()){
                        bluetoothPrinter.SetAlignMode((byte) 1);
                        bluetoothPrinter.BT_Write((footerString));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }


                    // The extra blank feeds between "For <company>" and the signature text leave
                    // room to sign by hand.
                    if(isSignatureEnabled) {
                        bluetoothPrinter.BT_Write((separator));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.SetAlignMode((byte) 1);
                        bluetoothPrinter.BT_Write(("For " + company_name));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.BT_Write((signatureValue));
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                    }
                    if(isQrCodeEnabled) {
                        // The invoice QR is built from the company name, tax number, sale date,
                        // net amount and tax amount. A null bitmap skips it.
                        Bitmap qrcodeImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, company_name,
                                company_gstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                        if (qrcodeImage != null) {
                            bluetoothPrinter.SetAlignMode((byte) 1);
                            bluetoothPrinter.SetCharacterPrintMode((byte) 0x38);
                            printImage(bluetoothPrinter, qrcodeImage, 0);
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                        }
                    }
                    if(isUpiQrCodeEnabled) {
                        // A UPI payment code prints only for card, or cash and card together. Cash
                        // and credit sales skip it.
                        if(sale.getPaymentType().equals(cardPayment) || sale.getPaymentType().equals(bothCashAndCardPaymentType))  {
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            bluetoothPrinter.BT_Write("UPI :" + sale.getVpaAddress());
                            bluetoothPrinter.LF();
                            bluetoothPrinter.CR();
                            // Any failure while building or printing the QR is swallowed. The "UPI
                            // :" line has already printed, so the copy still shows the address
                            // without a code.
                            try {
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap qrcodeImage = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                                bluetoothPrinter.SetAlignMode((byte) 1);
                                bluetoothPrinter.SetCharacterPrintMode((byte) 0x38);
                                printImage(bluetoothPrinter, qrcodeImage, 0);
                                bluetoothPrinter.LF();
                                bluetoothPrinter.CR();
                            }
                            catch (Exception e){

                            }
                        }
                    }
                    // The branding line prints unless HIDE_COMPANY_BRANDING is on.
                    if(!hideCompanyBranding){
                        bluetoothPrinter.LF();
                        bluetoothPrinter.CR();
                        bluetoothPrinter.SetCharacterPrintMode((byte) 0);
                        bluetoothPrinter.BT_Write((mContext.getResources().getString(R.string.CompanyBranding)));
                    }
                    // These feeds run on every copy, whether or not the branding line printed,
                    // just before the partial cut.
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.LF();
                    bluetoothPrinter.CR();
                    bluetoothPrinter.PartialCutPaper();
                }
                // Runs once after all copies, not once per copy, so three copies still open the
                // drawer a single time.
                bluetoothPrinter.OpenDrawer((byte)0x00,(byte)0x05,(byte)0x00);
            }
        });
    }

      /**
       * Builds and prints one KOT, printing the full layout once for each copy set on the printer.
       * It returns right after queuing the job, so the caller never sees print errors or
       * completion.
       */
      public void print_EN_Kot(KOT kot, boolean IsCopy, Printers MasPrinter) {

        // Driver writes and database lookups run on the print queue rather than the caller's thread.
        Thread KotPrint = new Thread(new Runnable() {
            public void run() {

                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                String CustomerPrintLine = "",
                        VehicleNoPrintLine = "";

                String printText = "";

                String printerTheme = SettingService.getDevicePrinterTheme();

                // Every toggle and label below comes from companySettingsMap, not from a fresh
                // settings query.
                Boolean showItemCode = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean IsDislpySecondParent = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean IsEnableCompositScheme=CompanySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");

                String PRINT_BILL_SIZE = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String KOT_HEADER = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");

                Boolean hideCompanyBranding = CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                // 32 columns is the layout used when the printer's size is neither EIGHTY nor
                // ONE_HUNDRED_AND_TEN.
                int charPrintMaxLimit=32;

                StringAlign printObj1 = null;
               StringAlign printObj11 = null;
                StringAlign printObj2 = null;
                StringAlign printObj3 = null;




                StringAlign printObj4 = null;
                StringAlign printObj5 = null;
                StringAlign printObj6 = null;
                StringAlign printObj7 = null;
                StringAlign printObj8 = null;
                StringAlign printObj9 = null;
                StringAlign printObj10 = null;

                StringAlign printObj12 = null;

                // The size is matched against enum names as strings. Any other value, including an
                // unknown one, gets the 32-column layout in the else branch.
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    charPrintMaxLimit = 48;//80mm

                    printObj1 = new StringAlign(48, StringAlign.JUSTIFY_CENTER);
                    printObj11 = new StringAlign(48, StringAlign.JUSTIFY_LEFT);
                    printObj2 = new StringAlign(48, StringAlign.JUSTIFY_RIGHT);

                    // The two half-width columns add up to the full line, 24 + 24 = 48, so a
                    // left-aligned and a right-aligned field fill exactly one row.
                    printObj3 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_LEFT);

                    printObj4 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_RIGHT);
                    // Item row columns are No, ITEM and QTY: 5 + 25 + 18 = 48 columns. The total
                    // row uses 38 + 10 = 48.
                    printObj5 = new StringAlign(25, StringAlign.JUSTIFY_LEFT);
                    printObj6 = new StringAlign(18, StringAlign.JUSTIFY_RIGHT);

                    printObj7 = new StringAlign(5, StringAlign.JUSTIFY_LEFT);
                    printObj12 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);

                    printObj9 = new StringAlign(64, StringAlign.JUSTIFY_LEFT);
                    printObj10 = new StringAlign(38, StringAlign.JUSTIFY_LEFT);
                    printObj8 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);
                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                     charPrintMaxLimit= 64;
                     printObj1 = new StringAlign(64, StringAlign.JUSTIFY_CENTER);
                     printObj11 = new StringAlign(64, StringAlign.JUSTIFY_LEFT);
                     printObj2 = new StringAlign(64, StringAlign.JUSTIFY_RIGHT);
                     printObj3 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_LEFT);
                    printObj4 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_RIGHT);
                    // Item row here is 5 + 36 + 20 = 61 of 64 columns, and the total row is 36 +
                    // 10 = 46.
                    printObj5 = new StringAlign(36, StringAlign.JUSTIFY_LEFT);
                    printObj6 = new StringAlign(20, StringAlign.JUSTIFY_RIGHT);
                    printObj7 = new StringAlign(5, StringAlign.JUSTIFY_LEFT);
                    printObj12 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);
                    printObj9 = new StringAlign(90, StringAlign.JUSTIFY_LEFT);
                    printObj10 = new StringAlign(36, StringAlign.JUSTIFY_LEFT);
                    printObj8 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);


                } else {
                     charPrintMaxLimit=32;
                    printObj1 = new StringAlign(32, StringAlign.JUSTIFY_CENTER);
                    printObj11 = new StringAlign(32, StringAlign.JUSTIFY_LEFT);
                    printObj2 = new StringAlign(32, StringAlign.JUSTIFY_RIGHT);
                    printObj3 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_LEFT);
                    printObj4 = new StringAlign((charPrintMaxLimit/2), StringAlign.JUSTIFY_RIGHT);
                    // Item row here is 5 + 10 + 16 = 31 of 32 columns, so item names get only 10
                    // columns. The total row is 22 + 10 = 32.
                    printObj5 = new StringAlign(10, StringAlign.JUSTIFY_LEFT);
                    printObj6 = new StringAlign(16, StringAlign.JUSTIFY_RIGHT);
                    printObj7 = new StringAlign(5, StringAlign.JUSTIFY_LEFT);
                    printObj12 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);
                    printObj9 = new StringAlign(42, StringAlign.JUSTIFY_LEFT);
                    printObj10 = new StringAlign(22, StringAlign.JUSTIFY_LEFT);
                    printObj8 = new StringAlign(10, StringAlign.JUSTIFY_RIGHT);

                }
                LocationType stateType = LocationType.STATE;
                String companyName = null;
                Company company = null;
                Store store = null;
                // Each lookup runs only if the previous one found something. If any step fails,
                // company stays null and stateType stays STATE.
                DeviceInfo deviceInfoMaster=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfoMaster!=null){
                    store=storeService.findByUid(deviceInfoMaster.getStoreUid());
                    if(store!=null){
                        company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName=company.getName();
                            stateType=company.getCompanyLocationType();
                        }
                    }
                }




                // An empty string formatted with "-" gives a separator at printObj1's full width,
                // for example 48 characters on the 80 mm layout.
                String DashedLine = printObj1.format("", "-");
                String fullSlashLine = printObj4.format("", "-");
                String BlackStripLine = printObj1.format("", "\u00b7");


                // Begin is called once, before the copy loop, for all copies.
                HsBluetoothPrintDriver usbPrinterDriver = HsBluetoothPrintDriver.getInstance();
                usbPrinterDriver.Begin();

                // The copy count is parsed from the printer record. Zero prints no ticket, but the
                // drawer command after the loop is still sent.
                Integer iTotalPrint = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                for (int i = 0; i < iTotalPrint; i++) {
                    usbPrinterDriver.SetDefaultSetting();
                    usbPrinterDriver.SetAlignMode((byte) 1);
                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                    // Each copy resets the driver, then writes the header with align mode 1 and
                    // print mode 0x08. Body rows switch back to mode 0x00 and align mode 0, and
                    // StringAlign does their padding.
                    String kotHeader = (IsCopy) ? KOT_HEADER + "-Copy" : KOT_HEADER;
                    usbPrinterDriver.BT_Write(kotHeader);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();

                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);


                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // A null prefix or null number prints as empty, so "KOT No:" always appears
                    // even with neither set.
                    printText = printObj3.format("KOT No:" + ((kot.getKotNoPrefix() == null) ? "" : kot.getKotNoPrefix()) + ((kot.getKotNo() == null) ? "" : kot.getKotNo()), null);
                    printText = printText + "" + printObj4.format("Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    usbPrinterDriver.SetAlignMode((byte) 0);
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    // The same stored timestamp is printed again as time only, right-aligned. For
                    // example, 14:05:00 becomes 02:05 PM.
                    printText = printObj2.format(GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null);
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(DashedLine);

                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                    int kotOrederStatus=kot.getKotOrderStatus();
                    // Cancelled takes precedence over modified, so a cancelled order that was also
                    // modified prints "Status:CANCELED".
                    String kotStatus = (kotOrederStatus == KotOrderType.KOT_CANCELED) ? "Status:CANCELED" : (kot.getIsModifiedOrder()) ? "Status:Modified" : "Status:New";
                    printText = printObj3.format("Type:"+GeneralMethods.getDiningType(mContext,kot.getKotDinningType()),null)+printObj4.format(kotStatus,null);
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();


                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);
                    usbPrinterDriver.BT_Write(DashedLine);


                    User user = userService.findByUid(kot.getCreatedBy());

                    // The "Order by", "Table" and "Customer" rows are written back to back with no
                    // LF/CR between them. Each is padded to the full width by printObj11.
                    printText = "Order by:" + ((user == null || user.getName()==null) ? "--" : user.getName());
                    printText = printObj11.format(printText, null);
                    usbPrinterDriver.BT_Write(printText);

                    // A null table name prints as "--".
                    printText=(kot.getKotTableName()==null)?"--":kot.getKotTableName();
                    printText = "Table:" + printText;
                    printText = printObj11.format(printText, null);
                    usbPrinterDriver.BT_Write(printText);

                    // A null or empty customer name leaves just "Customer: " on the ticket.
                    printText=(kot.getCustomerName()!=null && !kot.getCustomerName().isEmpty())?kot.getCustomerName():"";
                    printText= "Customer: "+printText;
                    printText = printObj11.format(printText,null);
                    usbPrinterDriver.BT_Write(printText);


                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();

                    if (!VehicleNoPrintLine.isEmpty()) {
                        usbPrinterDriver.BT_Write(printObj11.format(VehicleNoPrintLine, null));
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                    }

                    if (!CustomerPrintLine.isEmpty()) {
                        usbPrinterDriver.BT_Write(printObj11.format(CustomerPrintLine, null));
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                    }
                    // The extras field is printed under the "Vehicle Number" label, and only when
                    // it is non-empty.
                    if(kot.getExtras()!=null && !kot.getExtras().isEmpty()) {
                        printText="Vehicle Number:"+((kot.getExtras()==null)?"":kot.getExtras());
                        printText = printObj11.format(printText,null);
                        usbPrinterDriver.BT_Write(printText);
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                    }


                    usbPrinterDriver.BT_Write(DashedLine);

                    // Uses the same three formatters as every item row, so the header lines up
                    // with the item columns.
                    printText=printObj7.format("No", null)+printObj5.format("ITEM", null)+printObj6.format("QTY", null);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(DashedLine);

                    Product product;
                    Double totalQty = 0.0;

                    usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);

                    String itemNo = "";
                    // Serial numbers start at 1 in each section because the counter is reset
                    // before each one.
                    int iSN = 0;

                    String qtyStr = "";

                    HashMap<String, KOTLineItem> kotModifiedItems = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> kotDeletedItems = new HashMap<String, KOTLineItem>();
                    HashMap<String, KOTLineItem> kotNewAddedItems = new HashMap<String, KOTLineItem>();

                    // Current quantity of each modified item, keyed by item uid
                    HashMap<String, Double> kotModifiedMap = new HashMap<String, Double>();
                    // A missing, empty or malformed JSON field becomes an empty map, which removes
                    // that section from the ticket instead of stopping the print. Map keys are
                    // compared against item uids below.
                    try {
                        if (kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")) {
                            kotModifiedItems = new Gson().fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String
                                    , KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        kotModifiedItems = new HashMap<String, KOTLineItem>();
                    }
                    try {

                        if (kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {

                            kotDeletedItems = new Gson().fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String
                                    , KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        kotDeletedItems = new HashMap<String, KOTLineItem>();
                    }
                    try {
                        if (kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                            kotNewAddedItems = new Gson().fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String
                                    , KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        kotNewAddedItems = new HashMap<String, KOTLineItem>();
                    }
                    // When the order only has new additions, the full item list is skipped
                    boolean displayAllItem = true;
                    if (kotNewAddedItems.size() > 0 && kotOrederStatus!=KotOrderType.KOT_CANCELED && kotModifiedItems.isEmpty() && kotDeletedItems.isEmpty()) {
                        displayAllItem = false;
                    }

                    // With the full list, totalQty counts every line item, including newly added
                    // ones. Without it, only the new section adds to the total.
                    if (displayAllItem) {
                        for (KOTLineItem item : kot.getKotLineItems()) {
                            product=productService.findByUid(item.getItemUid());
                                totalQty += item.getQty();
                                iSN++;
                                itemNo = String.valueOf(iSN);
                                qtyStr = item.getQty().toString();
                                // A modified item is marked with "*" and shows the quantity stored
                                // in the modified-items JSON. Its current line quantity is kept
                                // for the MODIFIED ITEMS section.
                                if (kotModifiedItems.containsKey(item.getItemUid())) {
                                    itemNo = "*" + String.valueOf(iSN);

                                    qtyStr = String.valueOf(kotModifiedItems.get(item.getItemUid()).getQty());
                                    // The modified section below reads this map. It must be filled
                                    // here first, and it is, because displayAllItem is true
                                    // whenever modified items exist. For example, a stored
                                    // quantity of 2 and a line quantity of 3 print "*1 … 2" here
                                    // and "3" in the modified section.
                                    kotModifiedMap.put(item.getItemUid(), item.getQty());
                                }
                                // New items are left out of the full list because the NEWLY ADDED
                                // ITEMS section prints them.
                                if (kotNewAddedItems.containsKey(item.getItemUid())) {
                                    qtyStr = String.valueOf(item.getQty());
                                    itemNo = String.valueOf(iSN);
                                } else {

                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                    usbPrinterDriver.BT_Write(printObj7.format(itemNo, null) + printObj5.format(item.getItemName(), null) + printObj6.format(qtyStr, null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                    // Each item can be followed by indented extra rows for
                                    // regional name, modifiers and code. The empty 5-column cell
                                    // keeps them under the ITEM column.
                                    if (IsDislpySecondParent && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                        usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(product.getRegionalName(), null));
                                        usbPrinterDriver.LF();
                                        usbPrinterDriver.CR();
                                    }
                                    if(item.getModifiers()!=null && !item.getModifiers().isEmpty()){
                                        usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(item.getModifiers(), null));
                                        usbPrinterDriver.LF();
                                        usbPrinterDriver.CR();
                                    }

                                    if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {

                                        usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format("Code: " + product.getCode(), null));
                                        usbPrinterDriver.LF();
                                        usbPrinterDriver.CR();
                                    }
                                }

                        }
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);
                    }

                    // Newly added items
                    if (kotNewAddedItems.size() > 0 && kotOrederStatus!=KotOrderType.KOT_CANCELED) {
                        // The separator is printed only when the full list is above it. Otherwise
                        // this section follows the header rule directly.
                        if (displayAllItem) {
                            usbPrinterDriver.BT_Write(DashedLine);
                        }
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                        printText = printObj1.format("NEWLY ADDED ITEMS", null);
                        usbPrinterDriver.BT_Write(printText);
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);

                        iSN = 0;
                        for (String kotItemUid : kotNewAddedItems.keySet()) {
                            KOTLineItem item = kotNewAddedItems.get(kotItemUid);
                            product=productService.findByUid(item.getItemUid());
                            // Adds to the total only when the full list was skipped, so new items
                            // are never counted twice.
                            if(!displayAllItem){
                                totalQty+=item.getQty();
                            }


                                iSN++;
                                itemNo = String.valueOf(iSN);
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                usbPrinterDriver.BT_Write(printObj7.format(itemNo, null) + printObj5.format(item.getItemName(), null) + printObj6.format(String.valueOf(item.getQty()), null));
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                if (IsDislpySecondParent && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(product.getRegionalName(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }
                                if(item.getModifiers()!=null && !item.getModifiers().isEmpty()){
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(item.getModifiers(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }
                                if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format("Code: " + product.getCode(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                        }
                    }

                    // Modified items
                    if (kotModifiedItems.size() > 0 && kotOrederStatus!=KotOrderType.KOT_CANCELED) {
                        // Not printed for cancelled orders. Each quantity comes from
                        // kotModifiedMap, which the full list filled in.
                        usbPrinterDriver.BT_Write(DashedLine);
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                        printText = printObj1.format("MODIFIED ITEMS", null);
                        usbPrinterDriver.BT_Write(printText);
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);

                        iSN = 0;

                        for (String kotItemUid : kotModifiedItems.keySet()) {
                            KOTLineItem item = kotModifiedItems.get(kotItemUid);
                            product=productService.findByUid(item.getItemUid());
                                // Assumes every modified uid was also among the line items, so the
                                // full list recorded its quantity.
                                qtyStr = kotModifiedMap.get(item.getItemUid()).toString();

                                iSN++;
                                itemNo = String.valueOf(iSN);
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                usbPrinterDriver.BT_Write(printObj7.format(itemNo, null) + printObj5.format(item.getItemName(), null) + printObj6.format(qtyStr, null));
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                if (IsDislpySecondParent && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(product.getRegionalName(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }
                                if(item.getModifiers()!=null && !item.getModifiers().isEmpty()){
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(item.getModifiers(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                                if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format("Code: " + product.getCode(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                        }
                    }

                    // Deleted items
                    if (kotDeletedItems.size() > 0) {
                        // Cancelled items print even on a cancelled KOT, unlike the new and
                        // modified sections. Their quantities are never added to the total.
                        usbPrinterDriver.BT_Write(DashedLine);
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x08);
                        printText = printObj1.format("CANCELLED ITEMS", null);
                        usbPrinterDriver.BT_Write(printText);
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);

                        iSN = 0;
                        for (String kotItemUid : kotDeletedItems.keySet()) {
                            KOTLineItem item = kotDeletedItems.get(kotItemUid);
                            product=productService.findByUid(item.getItemUid());
                                qtyStr = item.getQty().toString();
                                iSN++;
                                itemNo = String.valueOf(iSN);
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                usbPrinterDriver.BT_Write(printObj7.format(itemNo, null) + printObj5.format(item.getItemName(), null) + printObj6.format(qtyStr, null));
                                usbPrinterDriver.LF();
                                usbPrinterDriver.CR();
                                if (IsDislpySecondParent && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(product.getRegionalName(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }
                                if(item.getModifiers()!=null && !item.getModifiers().isEmpty()){
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format(item.getModifiers(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                                if (showItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    usbPrinterDriver.BT_Write(printObj7.format("", null) + printObj5.format("Code: " + product.getCode(), null));
                                    usbPrinterDriver.LF();
                                    usbPrinterDriver.CR();
                                }

                        }
                    }

                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(DashedLine);
                    // The total is formatted through GeneralMethods.formatNumber and right-aligned
                    // in the last 10 columns.
                    printText=printObj10.format("Total Items",null)+printObj8.format(GeneralMethods.formatNumber(mContext,totalQty),null);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(printText);
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.BT_Write(DashedLine);


                    // Branding text is printed unless HIDE_COMPANY_BRANDING is enabled.
                    if (!hideCompanyBranding) {
                        usbPrinterDriver.LF();
                        usbPrinterDriver.CR();
                        usbPrinterDriver.SetCharacterPrintMode((byte) 0x00);
                        usbPrinterDriver.BT_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    // Four line feeds push the last printed row past the cutter before the partial
                    // cut.
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.LF();
                    usbPrinterDriver.CR();
                    usbPrinterDriver.PartialCutPaper();
                }
                // The drawer pulse is sent once after all copies, not once per copy.
                usbPrinterDriver.OpenDrawer((byte) 0x00, (byte) 0x05, (byte) 0x00);
            }
        });
        // Queuing the job is the last step, so every copy runs on the print queue.
        printQueue.execute(KotPrint);
    }

    /**
     * Builds and sends the whole receipt on the print queue, so the call returns before any output
     * reaches the printer. Nothing thrown while printing reaches the caller. Every copy is
     * rendered from the same saleReturn data and its line items.
     */
    public void printSaleReturn(final SaleReturn saleReturn) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                //extracting company settings from company settings map using corresponding keys
                // header options
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                // Every flag is read once, before printing starts, so all copies share the same
                // settings.
                Boolean print_company_logo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean print_company_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean print_company_address = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean print_company_contact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean print_company_email = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean print_company_gstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean print_store_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean print_store_address = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean print_store_contact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean print_store_email = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean print_store_gstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean print_party_gstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean print_tax_details = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean print_received_amount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean print_balance_amount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean print_sales_man = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean print_party_balance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                // body options
                Boolean print_item_code = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean print_hsn_code = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean print_regional_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                // footer options
                Boolean print_terms_and_conditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String terms_and_conditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean print_signature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signature_text = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                // general options
                Boolean print_payment_mode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enable_kf_cess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enable_cess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enable_composite_scheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // The heading text comes from SET_SALES_RETURN_HEADER and defaults to "SALE
                // RETURN".
                String sales_return_header = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean print_gross_amount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean print_discount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean print_bill_discount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean print_other_expense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean print_freight_charge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean print_round_off = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean print_qrcode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean hide_company_branding = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");
                // printing width according to printing size
                StringAlign item_alignLeft ;
                StringAlign item_alignRight ;
                StringAlign item_qty_alignLeft ;
                StringAlign item_qty_alignRight ;
                StringAlign item_amount_alignLeft ;
                StringAlign item_amount_alignRight ;
                StringAlign item_taxes_alignLeft ;
                StringAlign item_taxes_alignRight ;
                StringAlign item_price_alignLeft ;
                StringAlign item_price_alignRight ;
                StringAlign item_qty_alignCenter ;
                StringAlign item_qty_alignCenterQty ;
                StringAlign item_qty_alignCenterPrice ;
                StringAlign half_line_alignLeft ;
                StringAlign half_line_alignRight ;
                StringAlign full_line_alignLeft ;
                StringAlign full_line_alignRight ;
                StringAlign full_line_alignCenter ;
                // Column widths per paper size. In each branch the item columns add up to the full
                // line: 80 mm gives 19+5+8+8+8 = 48, the 110 size gives 26+10+8+10+10 = 64, and
                // any other size gives 5+5+6+8+8 = 32. Widening one column needs another to
                // shrink, or item rows run past the separator.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    full_line_alignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    full_line_alignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    new StringAlign(36, StringAlign.JUST_CENTER);
                    full_line_alignRight = new StringAlign(48, StringAlign.JUST_RIGHT);
                    half_line_alignLeft = new StringAlign(24, StringAlign.JUST_LEFT);
                    half_line_alignRight = new StringAlign(24, StringAlign.JUST_RIGHT);
                    item_alignLeft = new StringAlign(19, StringAlign.JUST_LEFT);
                    item_taxes_alignLeft = new StringAlign(5, StringAlign.JUST_CENTER);
                    item_qty_alignLeft = new StringAlign(8, StringAlign.JUST_CENTER);
                    item_price_alignLeft = new StringAlign(8, StringAlign.JUST_RIGHT);
                    item_amount_alignLeft = new StringAlign(8, StringAlign.JUST_RIGHT);

                    item_alignRight = new StringAlign(19, StringAlign.JUST_LEFT);
                    item_taxes_alignRight = new StringAlign(5, StringAlign.JUST_CENTER);
                    item_qty_alignRight = new StringAlign(8, StringAlign.JUST_CENTER);
                    item_price_alignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    item_amount_alignRight = new StringAlign(8, StringAlign.JUST_RIGHT);

                    // The totals row has three columns that also fill the line: 27+5+16 = 48 here,
                    // 36+8+20 = 64 and 10+6+16 = 32 in the other branches.
                    item_qty_alignCenter = new StringAlign(27, StringAlign.JUST_LEFT);
                    item_qty_alignCenterQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    item_qty_alignCenterPrice = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);
                    // Under the composite scheme the tax column shrinks to width 0 and its space
                    // goes to the name, price and amount columns: 20+8+0+10+10 = 48. The qty
                    // column keeps its width.
                    if(enable_composite_scheme){
                        item_alignLeft = new StringAlign(20, StringAlign.JUST_LEFT);
                        item_taxes_alignLeft = new StringAlign(0, StringAlign.JUST_CENTER);
                        item_price_alignLeft = new StringAlign(10, StringAlign.JUST_RIGHT);
                        item_amount_alignLeft = new StringAlign(10, StringAlign.JUST_RIGHT);

                        item_alignRight = new StringAlign(20, StringAlign.JUST_LEFT);
                        item_taxes_alignRight = new StringAlign(0, StringAlign.JUST_CENTER);
                        item_price_alignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        item_amount_alignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    full_line_alignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    full_line_alignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    new StringAlign(56, StringAlign.JUST_CENTER);
                    full_line_alignRight = new StringAlign(64, StringAlign.JUST_RIGHT);
                    half_line_alignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    half_line_alignRight = new StringAlign(32, StringAlign.JUST_RIGHT);
                    item_alignLeft = new StringAlign(26, StringAlign.JUST_LEFT);
                    item_qty_alignLeft = new StringAlign(10, StringAlign.JUST_CENTER);
                    item_taxes_alignLeft = new StringAlign(8, StringAlign.JUST_CENTER);
                    item_price_alignLeft = new StringAlign(10, StringAlign.JUST_RIGHT);
                    item_amount_alignLeft = new StringAlign(10, StringAlign.JUST_RIGHT);

                    item_alignRight = new StringAlign(26, StringAlign.JUST_LEFT);
                    item_qty_alignRight = new StringAlign(10, StringAlign.JUST_CENTER);
                    item_taxes_alignRight = new StringAlign(8, StringAlign.JUST_CENTER);
                    item_price_alignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    item_amount_alignRight = new StringAlign(10, StringAlign.JUST_RIGHT);

                    item_qty_alignCenter = new StringAlign(36, StringAlign.JUST_LEFT);
                    item_qty_alignCenterQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    item_qty_alignCenterPrice = new StringAlign(20, StringAlign.JUST_RIGHT);
                    new StringAlign(20, StringAlign.JUST_LEFT);
                    // Composite widths for this size: 34+10+0+10+10 = 64.
                    if(enable_composite_scheme){
                        item_alignLeft = new StringAlign(34, StringAlign.JUST_LEFT);
                        item_taxes_alignLeft = new StringAlign(0, StringAlign.JUST_CENTER);
                        item_price_alignLeft = new StringAlign(10, StringAlign.JUST_RIGHT);
                        item_amount_alignLeft = new StringAlign(10, StringAlign.JUST_RIGHT);

                        item_alignRight = new StringAlign(34, StringAlign.JUST_LEFT);
                        item_taxes_alignRight = new StringAlign(0, StringAlign.JUST_CENTER);
                        item_price_alignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        item_amount_alignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }else{
                    // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN falls through to
                    // this 32-column layout.
                    full_line_alignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    full_line_alignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(24, StringAlign.JUST_CENTER);
                    full_line_alignRight = new StringAlign(32, StringAlign.JUST_RIGHT);
                    half_line_alignLeft = new StringAlign(16, StringAlign.JUST_LEFT);
                    half_line_alignRight = new StringAlign(16, StringAlign.JUST_RIGHT);
                    item_alignLeft = new StringAlign(5, StringAlign.JUST_LEFT);
                    item_taxes_alignLeft = new StringAlign(5, StringAlign.JUST_CENTER);
                    item_qty_alignLeft = new StringAlign(6, StringAlign.JUST_CENTER);
                    item_price_alignLeft = new StringAlign(8, StringAlign.JUST_RIGHT);
                    item_amount_alignLeft = new StringAlign(8, StringAlign.JUST_RIGHT);

                    item_alignRight = new StringAlign(5, StringAlign.JUST_LEFT);
                    item_taxes_alignRight = new StringAlign(5, StringAlign.JUST_CENTER);
                    item_qty_alignRight = new StringAlign(6, StringAlign.JUST_CENTER);
                    item_price_alignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    item_amount_alignRight = new StringAlign(8, StringAlign.JUST_RIGHT);

                    item_qty_alignCenter = new StringAlign(10, StringAlign.JUST_LEFT);
                    item_qty_alignCenterQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    item_qty_alignCenterPrice = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(16, StringAlign.JUST_LEFT);
                    // Composite widths for this size: 8+6+0+9+9 = 32.
                    if(enable_composite_scheme){
                        item_alignLeft = new StringAlign(8, StringAlign.JUST_LEFT);
                        item_taxes_alignLeft = new StringAlign(0, StringAlign.JUST_CENTER);
                        item_price_alignLeft = new StringAlign(9, StringAlign.JUST_RIGHT);
                        item_amount_alignLeft = new StringAlign(9, StringAlign.JUST_RIGHT);

                        item_alignRight = new StringAlign(8, StringAlign.JUST_LEFT);
                        item_taxes_alignRight = new StringAlign(0, StringAlign.JUST_CENTER);
                        item_price_alignRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                        item_amount_alignRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }
                // These defaults apply when no device, store or company record is found. They
                // select the GST labels and the CGST/SGST split in the tax table.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                //getting party balance
                Customer customer = null;
                // Stays 0.0 when the return has no customer uid or the ledger has no matching
                // balance row, so "Party Balance" then prints 0.
                Double partyBalance = 0.0;
                // A null or empty customer uid leaves customer null. The receipt then prints a
                // bare "Customer: " line and skips the address, phone and tax lines, since those
                // strings stay empty.
                if(saleReturn.getSarCustomerUid()!=null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                    if(accountLedger!=null){
                        partyBalance = accountLedger.getBalance();
                    }
                }
                //printing company details
                String company_logo = null, company_name = "",
                        company_address_1 = null, company_address_2 = null,
                        company_city = null, company_state = null, company_phone = null,
                        company_email = null, company_gstin = null, company_pin_code = null,
                        company_reg_label = "", company_tax_label = "";
                String store_name = null, store_address_1 = null, store_address_2 = null,
                        store_city = null, store_state = null, store_pin_code = null,
                        store_phone = null, store_email = null, store_gstin = null;
                //getting the device info using device UId
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    //fetching store using store UId
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null) {
                        //fetching company using company UId
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null) {
                            company_logo = company.getLogo();
                            company_name = company.getName();
                            company_address_1 = company.getAddressLine1();
                            company_address_2 = company.getAddressLine2();
                            company_gstin = company.getCompanyGSTNumber();
                            company_pin_code = company.getPinCode();
                            company_city = company.getCity();
                            company_state = company.getState();
                            company_phone = company.getBrandPhone();
                            company_email = company.getBrandEmail();
                            // Null labels become "" so the concatenations below never print the
                            // word null.
                            company_reg_label = company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                            company_tax_label = company.getTaxLabel()==null?"":company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        store_name = store.getName();
                        store_address_1 = store.getAddressLine1();
                        store_address_2 = store.getAddressLine2();
                        store_gstin = store.getStoreGSTNumber();
                        store_pin_code = store.getPinCode();
                        store_city = store.getCity();
                        store_state = store.getState();
                        store_phone = store.getPhone();
                        store_email = store.getEmail();
                    }
                }
                String line = "";
                // The separator is formatted with "-" at the full-line width, so it is 48, 64 or
                // 32 columns wide. The same string is reused between every section of every copy.
                line = full_line_alignCenter.format(line, "-");//common line for separating header,body and footer section
                HsBluetoothPrintDriver bluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                // Begin is called once for all copies. Each copy then ends with its own
                // PartialCutPaper.
                bluetoothPrintDriver.Begin();
                Integer print_count = SettingService.getNoOfPrint();
                Integer printitemtableinclusive = SettingService.isItemTableInclusive();
                // print_count copies are printed back to back, each repeating every section from
                // header to cut. The drawer opens once, after the last copy.
                for(int i=0; i<print_count; i++) {
                    //printing header section
                    bluetoothPrintDriver.SetDefaultSetting();
                    bluetoothPrintDriver.SetAlignMode((byte) 1);
                    // This character mode covers the logo and company name only. It is set back to
                    // 0x00 before the store name.
                    bluetoothPrintDriver.SetCharacterPrintMode((byte) 0x38);
                    if (company_logo != null && !company_logo.isEmpty() && print_company_logo) {
                        // The logo is stored as Base64, possibly with a prefix, and everything up
                        // to the first comma is dropped. With no comma, indexOf gives -1, so
                        // decoding starts at index 0 and covers the whole string.
                        byte[] qrcodebyte = Base64.decode(company_logo.substring(company_logo.indexOf(",")+1), Base64.DEFAULT);
                        Bitmap qrcodeimg = BitmapFactory.decodeByteArray(qrcodebyte, 0, qrcodebyte.length);
                        printImage(bluetoothPrintDriver, qrcodeimg, 0);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if (company_name != null && !company_name.isEmpty() && print_company_name) {
                        bluetoothPrintDriver.BT_Write(company_name);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    // Store name and all address, contact and tax lines print in mode 0x00.
                    bluetoothPrintDriver.SetCharacterPrintMode((byte) 0x00);
                    if (store_name != null && !store_name.isEmpty() && print_store_name) {
                        bluetoothPrintDriver.BT_Write(store_name);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    // Company address takes precedence. Store address lines print only when
                    // PRINT_COMPANY_ADDRESS is off and PRINT_STORE_ADDRESS is on. Each part prints
                    // on its own line and is skipped when null or empty.
                    if (print_company_address) {
                        if (company_address_1 != null && !company_address_1.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_address_1);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (company_address_2 != null && !company_address_2.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_address_2);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (company_city != null && !company_city.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_city);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (company_state != null && !company_state.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_state);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (company_pin_code != null && !company_pin_code.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_pin_code);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }else if (print_store_address) {
                        if (store_address_1 != null && !store_address_1.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_address_1);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (store_address_2 != null && !store_address_2.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_address_2);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (store_city != null && !store_city.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_city);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (store_state != null && !store_state.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_state);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (store_pin_code != null && !store_pin_code.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_pin_code);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    // Same precedence as the address: the company phone first, and the store phone
                    // only when the company flag is off. An enabled company flag with no company
                    // phone prints nothing, even if a store phone exists.
                    if (print_company_contact) {
                        if (company_phone != null && !company_phone.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_phone);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if (print_store_contact) {
                        if (store_phone != null && !store_phone.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_phone);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    // Email follows the same company-over-store rule as contact.
                    if (print_company_email) {
                        if (company_email!= null && !company_email.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(company_email);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if (print_store_email) {
                        if (store_email != null && !store_email.isEmpty()) {
                            bluetoothPrintDriver.BT_Write(store_email);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String gst_value = "";
                    // The registration label depends on the tax type: "GSTIN" for GST, the
                    // company's own registration label for GST_GLOBAL, and "TRN" otherwise. With
                    // the flag on but no number stored, the label still prints with an empty
                    // value, e.g. "TRN : ".
                    if(taxType.equals(TaxType.GST)) {
                        if (print_company_gstin) {
                            gst_value = gst_value + "GSTIN : " + (company_gstin == null ? "" : company_gstin);
                        } else if (print_store_gstin) {
                            gst_value = gst_value + "GSTIN : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        if (print_company_gstin) {
                            gst_value = gst_value + company_reg_label + " : " + (company_gstin == null ? "" : company_gstin);
                        } else if (print_store_gstin) {
                            gst_value = gst_value + company_reg_label + " : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }else{
                        if (print_company_gstin) {
                            gst_value = gst_value + "TRN : " + (company_gstin == null ? "" : company_gstin);
                        } else if (print_store_gstin) {
                            gst_value = gst_value + "TRN : " + (store_gstin == null ? "" : store_gstin);
                        }
                    }
                    if (gst_value != null && !gst_value.isEmpty()) {
                        bluetoothPrintDriver.BT_Write(gst_value);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    bluetoothPrintDriver.BT_Write(sales_return_header);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    //printing the invoice number and date and customer details
                    String invoice = half_line_alignLeft.format("Ret.No:" + (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber()), null) +
                            half_line_alignRight.format("Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    bluetoothPrintDriver.SetAlignMode((byte) 0);
                    // The return number and date sit in two half-width columns that fill the line,
                    // 24+24 = 48 on 80 mm paper. The date is reparsed from yyyy-MM-dd'T'HH:mm:ss
                    // to dd-MM-yyyy. A null prefix or number prints as "".
                    bluetoothPrintDriver.BT_Write(invoice);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    String customerName = "Customer: ";
                    String customerAddress = "";
                    String customerTax = "";
                    String customerPhoneNumber = "";
                    if(customer!=null) {
                        customerName = "Customer: " + customer.getCusName();
                        customerAddress = "";
                        customerAddress += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "");
                        customerAddress += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "");
                        customerAddress += (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "");
                        // An absent pin code adds " " instead of "". So once a customer is found,
                        // the address string is never empty and its line always prints, possibly
                        // as a single space. Every present part ends with ", ".
                        customerAddress += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ");
                        customerAddress += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "");
                        // With a customer, the phone and tax strings always hold their labels, so
                        // those lines print even when the value is empty. The tax line still needs
                        // PRINT_PARTY_GSTIN.
                        customerPhoneNumber = "Ph: ";
                        customerPhoneNumber += (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
                        customerTax = "";
                        if (taxType.equals(TaxType.GST)) {
                            customerTax += "GSTIN: ";
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            customerTax += company_reg_label + " : ";
                        } else {
                            customerTax += "TRN : ";
                        }
                        customerTax += (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");
                    }
                    // The customer line always prints, with only the label when no customer was
                    // found.
                    bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(customerName, null));
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    if (!(customerAddress == null || customerAddress.isEmpty())) {
                        bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(customerAddress, null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if (!(customerPhoneNumber == null || customerPhoneNumber.isEmpty())) {
                        bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(customerPhoneNumber, null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if (!(customerTax == null || customerTax.isEmpty()) && print_party_gstin) {
                        bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(customerTax, null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    // The original invoice number and date the return refers to, in the same two
                    // half-width columns as the return number.
                    String invoice1 = half_line_alignLeft.format("Inv.No:" + (saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber()), null) +
                            half_line_alignRight.format("Inv.Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    bluetoothPrintDriver.SetAlignMode((byte) 0);
                    bluetoothPrintDriver.BT_Write(invoice1);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    //printing body section
                    bluetoothPrintDriver.BT_Write(line);
                    String itemHeader = "";
                    // The composite scheme drops the tax heading, matching the zero-width tax
                    // aligner and the item rows below.
                    if ((enable_composite_scheme)) {
                        itemHeader = item_alignLeft.format("ITEM", null) +
                                item_qty_alignLeft.format("QTY", null) +
                                item_price_alignLeft.format("PRICE", null) +
                                item_amount_alignLeft.format("AMOUNT", null);
                    } else {
                        // The tax-rate heading is "VAT" unless the tax type is GST or GST_GLOBAL.
                        // In those cases it is "GST" or the company's tax label.
                        String tax_label = "VAT";
                        if (taxType.equals(TaxType.GST)) {
                            tax_label = "GST";
                        } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                            tax_label = company_tax_label;
                        }
                        itemHeader = item_alignLeft.format("ITEM", null) +
                                item_taxes_alignLeft.format(tax_label, null) +
                                item_qty_alignLeft.format("QTY", null) +
                                item_price_alignLeft.format("PRICE", null) +
                                item_amount_alignLeft.format("AMOUNT", null);
                    }
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(itemHeader);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(line);
                    Double total_qty = 0.0;
                    String item_netprice_total = "";
                    String item_taxes = "";
                    // Net amount per tax rate, keyed by the line's tax percent. Two lines at 18%
                    // with net 100 and 50 leave {18.0=150.0}. Lines with a null rate fall into the
                    // 0.0 group. A HashMap keeps no order, so the tax table rows do not come out
                    // sorted by rate.
                    HashMap<Double, Double> tax_amt = new HashMap<>();
                    for (SaleReturnLineItem saleReturnLineItem : saleReturn.getSaleReturnLineItems()) {
                        Product product = productService.findByUid(saleReturnLineItem.getSrlItemUid());
                        Double item_rate = saleReturnLineItem.getSrlRate() == null ? 0.0 : saleReturnLineItem.getSrlRate();
                        Double item_discount_per = saleReturnLineItem.getSrlDiscountPer() == null ? 0.0 : saleReturnLineItem.getSrlDiscountPer();
                        Double item_taxes_per = saleReturnLineItem.getSrlTaxPer() == null ? 0.0 : saleReturnLineItem.getSrlTaxPer();
                        Double item_kf_cess_per = saleReturnLineItem.getSrlKFCessPer() == null ? 0.0 : saleReturnLineItem.getSrlKFCessPer();
                        Double item_cess_per = saleReturnLineItem.getSrlCessPer() == null ? 0.0 : saleReturnLineItem.getSrlCessPer();
                        Double item_add_cess_rate = saleReturnLineItem.getSrlAddCessRate() == null ? 0.0 : saleReturnLineItem.getSrlAddCessRate();
                        Double tax_value = 0.0;
                        if (tax_amt.containsKey(item_taxes_per)) {
                            tax_value = tax_amt.get(item_taxes_per);
                        }
                        // A null net amount adds 0.0 to its rate group.
                        tax_amt.put(item_taxes_per, tax_value + (saleReturnLineItem.getSrlNetAmount() == null ? 0.0 : saleReturnLineItem.getSrlNetAmount()));
                        total_qty = total_qty + saleReturnLineItem.getSrlQty();
                        // Uses the Double string form, so a rate of 18 prints as "18.0%".
                        item_taxes = item_taxes_per + "%";
                        String item_rate_value = "", item_net_value = "";
                        // Setting 1 shows net price and srlAmount per item, and the total row then
                        // uses sarAmount. Any other value shows gross price and srlNetAmount, with
                        // sarNetAmount as the total. Keep the rows and the total on the same basis
                        // when changing either.
                        if(printitemtableinclusive == IndicatorStatus.YES) {
                            item_rate_value = GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext, item_rate, item_discount_per, item_taxes_per, saleReturnLineItem.getSrlTaxIncl(), item_kf_cess_per, item_cess_per, item_add_cess_rate));
                            item_net_value = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlAmount());
                        } else {
                            item_rate_value = GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, item_rate, item_discount_per, item_taxes_per, saleReturnLineItem.getSrlTaxIncl(), item_kf_cess_per, item_cess_per, item_add_cess_rate));
                            item_net_value = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlNetAmount());
                        }
                        if (enable_composite_scheme) {
                            // The item column is padded with an empty string because the item name
                            // prints on its own line above. The numbers then sit under the QTY,
                            // PRICE and AMOUNT headings.
                            item_netprice_total = item_alignRight.format("", null) +
                                    item_qty_alignRight.format(saleReturnLineItem.getSrlQty().toString(), null) +
                                    item_price_alignRight.format(item_rate_value, null) +
                                    item_amount_alignRight.format(item_net_value, null);
                        } else {
                            item_netprice_total = item_alignRight.format("", null) +
                                    item_taxes_alignRight.format(item_taxes, null) +
                                    item_qty_alignRight.format(saleReturnLineItem.getSrlQty().toString(), null) +
                                    item_price_alignRight.format(item_rate_value, null) +
                                    item_amount_alignRight.format(item_net_value, null);
                        }
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        // Each item prints its name on a full line, then the optional regional
                        // name, code and HSN lines, then the numbers row.
                        bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(saleReturnLineItem.getSrlItemName(), null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        // product comes from a lookup by item uid. Each optional line also needs
                        // its flag on and a non-empty value.
                        if (print_regional_name && !(product.getRegionalName() == null || product.getRegionalName().isEmpty())) {
                            bluetoothPrintDriver.BT_Write(full_line_alignLeft.format(product.getRegionalName(), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if (print_item_code && !(product.getCode() == null || product.getCode().isEmpty())) {
                            bluetoothPrintDriver.BT_Write(full_line_alignLeft.format("Code: " + product.getCode(), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if (print_hsn_code && !(product.getHsnCode() == null || product.getHsnCode().isEmpty())) {
                            bluetoothPrintDriver.BT_Write(full_line_alignLeft.format("HSN: " + product.getHsnCode(), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        // The numbers row is written without its own LF/CR. The next item's LF/CR
                        // pair, or the pair after the loop, follows it.
                        bluetoothPrintDriver.BT_Write(item_netprice_total);
                    }
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(line);
                    String grand_total_value = "";
                    if(printitemtableinclusive == IndicatorStatus.YES) {
                        grand_total_value = GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount());
                    } else {
                        grand_total_value = GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount());
                    }
                    // Total row: the word "Total", the summed quantity, and the grand total in the
                    // three totals columns.
                    String item_netprice_total1 = item_qty_alignCenter.format("Total", null) +
                            item_qty_alignCenterQty.format(GeneralMethods.formatNumber(mContext, total_qty), null) +
                            item_qty_alignCenterPrice.format(grand_total_value, null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(item_netprice_total1);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(line);
                    // The tax breakdown and its trailing separator print only outside the
                    // composite scheme.
                    if (!enable_composite_scheme) {
                        // tax detail table
                        if (print_tax_details) {
                            String tax_label = "";
                            String tax_ct_label = "";
                            if (taxType.equals(TaxType.GST)) {
                                tax_label = "CGST@";
                                if (locationType.equals(LocationType.STATE)) {
                                    tax_ct_label = "SGST@";
                                } else {
                                    tax_ct_label = "UTGST@";
                                }
                            } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                tax_label = company_tax_label + "@";
                            } else {
                                tax_label = "VAT@";
                            }
                            // The leading space matches the " " placed between the rate label and
                            // the amount columns in each row below.
                            String taxstringtop = " " + item_amount_alignRight.format("Gross", null)
                                    + item_amount_alignRight.format("Tax", null);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            bluetoothPrintDriver.SetAlignMode((byte) 2);
                            bluetoothPrintDriver.BT_Write(taxstringtop);
                            // The Gross column is the summed net amount for the rate, and Tax is
                            // that amount times the rate. Both come from srlNetAmount whatever the
                            // inclusive setting, so this table can differ from the item rows when
                            // inclusive figures are shown.
                            for (Map.Entry<Double, Double> entry : tax_amt.entrySet()) {
                                Double tax_percent = Double.valueOf(entry.getKey().toString());
                                Double total_tax_amt = Double.valueOf(entry.getValue().toString());
                                String taxstring = "";
                                if (taxType.equals(TaxType.GST)) {
                                    Double cgst_tax = tax_percent / 2;
                                    Double sgst_tax = tax_percent / 2;
                                    Double cgst_value = total_tax_amt * (cgst_tax / 100);
                                    Double sgst_value = total_tax_amt * (sgst_tax / 100);
                                    String taxstring1 = tax_label + cgst_tax + "%"
                                            + " " + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, total_tax_amt), null)
                                            + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, cgst_value), null);
                                    String taxstring2 = tax_ct_label + sgst_tax + "%"
                                            + " " + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, total_tax_amt), null)
                                            + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, sgst_value), null);
                                    bluetoothPrintDriver.LF();
                                    bluetoothPrintDriver.CR();
                                    bluetoothPrintDriver.BT_Write(taxstring1);
                                    bluetoothPrintDriver.LF();
                                    bluetoothPrintDriver.CR();
                                    bluetoothPrintDriver.BT_Write(taxstring2);
                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    // One row per rate. 5% on 200 net gives a tax of 10.
                                    Double tax_value = total_tax_amt * (tax_percent / 100);
                                    taxstring = tax_label + tax_percent + "%"
                                            + " " + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, total_tax_amt), null)
                                            + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, tax_value), null);
                                    bluetoothPrintDriver.LF();
                                    bluetoothPrintDriver.CR();
                                    bluetoothPrintDriver.BT_Write(taxstring);
                                } else {
                                    Double tax_value = total_tax_amt * (tax_percent / 100);
                                    taxstring = tax_label + tax_percent + "%"
                                            + " " + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, total_tax_amt), null)
                                            + item_amount_alignRight.format(GeneralMethods.formatNumber(mContext, tax_value), null);
                                    bluetoothPrintDriver.LF();
                                    bluetoothPrintDriver.CR();
                                    bluetoothPrintDriver.BT_Write(taxstring);
                                }
                            }
                        }
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.BT_Write(line);
                    }
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    //printing footer section
                    bluetoothPrintDriver.SetAlignMode((byte) 0);
                    // Footer totals depend on the scheme. The composite branch and the
                    // GST/GST_GLOBAL branch differ only in the cess lines. Every branch ends with
                    // Bill Amount taken from sarTotalAmount.
                    if (enable_composite_scheme) {
                        if(print_discount) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_bill_discount) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_other_expense) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_freight_charge) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_round_off) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    } else if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                        if(print_discount) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        // Cess amounts default to 0.0 when null, so these lines still print when
                        // the flag is on.
                        if(enable_kf_cess) {
                            double item_kf_cess_amt = saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount();
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, item_kf_cess_amt), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(enable_cess) {
                            double item_cess_amt = saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount();
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, item_cess_amt), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            double item_add_cess_amt = saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount();
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, item_add_cess_amt), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_bill_discount) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_other_expense) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_freight_charge) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        if(print_round_off) {
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                        bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), null));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    } else {
                        // The VAT branch prints, in this order: gross amount, the pre-VAT total
                        // from sarNetAmount, the VAT amount and the VAT-inclusive amount from
                        // sarAmount. The bill-level adjustments follow.
                        if(taxType.equals(TaxType.VAT)) {
                            if(print_gross_amount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_discount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            if(enable_kf_cess) {
                                double item_kf_cess_amt = saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, item_kf_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(enable_cess) {
                                double item_cess_amt = saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, item_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                                double item_add_cess_amt = saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, item_add_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                            if(print_bill_discount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_other_expense) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_freight_charge) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_round_off) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }else{
                            if(print_discount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(enable_kf_cess) {
                                double item_kf_cess_amt = saleReturn.getSarKFCessAmount() == null ? 0.0 : saleReturn.getSarKFCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, item_kf_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(enable_cess) {
                                double item_cess_amt = saleReturn.getSarCessAmount() == null ? 0.0 : saleReturn.getSarCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, item_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                                double item_add_cess_amt = saleReturn.getSarAddCessAmount() == null ? 0.0 : saleReturn.getSarAddCessAmount();
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, item_add_cess_amt), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_bill_discount) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_other_expense) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_freight_charge) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            if(print_round_off) {
                                bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff().doubleValue()), null));
                                bluetoothPrintDriver.LF();
                                bluetoothPrintDriver.CR();
                            }
                            bluetoothPrintDriver.BT_Write(full_line_alignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount().doubleValue()), null));
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                    }
                    bluetoothPrintDriver.BT_Write(line);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();

                    String payment_mode = "", paid_amount = "";
                    // Mode 0 is cash and fills the paid line, and mode 2 is credit and leaves it
                    // empty. Any other value leaves both strings empty, so "Payment Mode:" and the
                    // received-amount line print with no value.
                    if (saleReturn.getSarMOP().equals(PaymentType.CASH)) {
                        payment_mode += "CASH";
                        paid_amount = "Paid:" + GeneralMethods.formatNumber(mContext,saleReturn.getSarPaidAmount());
                    } else if (saleReturn.getSarMOP().equals(PaymentType.CREDIT)) {
                        payment_mode += "CREDIT";
                    }
                    if(print_payment_mode) {
                        bluetoothPrintDriver.BT_Write("Payment Mode:" + payment_mode);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if(print_received_amount) {
                        bluetoothPrintDriver.BT_Write(paid_amount);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if(print_balance_amount) {
                        // Balance is total minus paid. A total of 500 with 300 paid prints 200.
                        Double balanceamt = saleReturn.getSarTotalAmount() - saleReturn.getSarPaidAmount();
                        bluetoothPrintDriver.BT_Write("Balance: " + GeneralMethods.formatNumber(mContext, balanceamt.doubleValue()));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    // partyBalance was read once before the loop, so every copy shows the same
                    // value.
                    if (print_party_balance) {
                        bluetoothPrintDriver.BT_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if(print_sales_man) {
                        // The salesman is the user who created the return. An unknown user prints
                        // an empty name after the label.
                        User user = userService.findByUid(saleReturn.getSarCreatedBy());
                        bluetoothPrintDriver.BT_Write("Sales man : " + (user == null ? "" : user.getUsername()));
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    String narration = saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration();
                    // Terms are appended after a newline when enabled. With no narration and empty
                    // terms the text is "\n", which is not empty and still prints.
                    narration += (print_terms_and_conditions ? "\n" + terms_and_conditions : "");
                    if (narration != null && !narration.isEmpty()) {
                        bluetoothPrintDriver.SetAlignMode((byte) 1);
                        bluetoothPrintDriver.BT_Write(narration);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }
                    if(print_signature) {
                        bluetoothPrintDriver.BT_Write(line);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.SetAlignMode((byte) 1);
                        // company_name defaults to "", so with no company record this line reads
                        // just "For ".
                        bluetoothPrintDriver.BT_Write("For " + company_name);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();

                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.BT_Write(signature_text);
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                    }

                    // Printing QR Code of the bill
                    if(print_qrcode) {
                        // The QR image is built from company name, GSTIN, return date, total and
                        // tax amount. A null bitmap skips the whole block.
                        Bitmap qrcode_bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,company_name, company_gstin, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                        if (qrcode_bitmap != null) {
                            bluetoothPrintDriver.SetAlignMode((byte) 1);
                            // This is the same character mode as the header logo. The branding
                            // line below resets it to 0x00 only when branding is shown, and
                            // otherwise it stays until the next copy's SetDefaultSetting.
                            bluetoothPrintDriver.SetCharacterPrintMode((byte) 0x38);
                            printImage(bluetoothPrintDriver, qrcode_bitmap, 0);
                            bluetoothPrintDriver.LF();
                            bluetoothPrintDriver.CR();
                        }
                    }
                    // printing company branding unless it is hidden
                    if(!hide_company_branding) {
                        bluetoothPrintDriver.LF();
                        bluetoothPrintDriver.CR();
                        bluetoothPrintDriver.SetCharacterPrintMode((byte) 0x00);
                        // The branding text is the CompanyBranding string resource.
                        bluetoothPrintDriver.BT_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    // Each copy ends with its own partial cut.
                    bluetoothPrintDriver.PartialCutPaper();
                }
                // Runs once, after all copies.
                bluetoothPrintDriver.OpenDrawer((byte)0,(byte)5,(byte) 0);
            }
        });
    }

    /**
     * Printing runs on the print queue, so the caller returns at once and gets no result or error
     * back. Every setting, lookup and print step for this order happens inside run().
     */
    public void printSaleOrder(SaleOrder saleOrder) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                // Bank fields and tax labels start as "" so they can be joined into printed text
                // without a null. The other fields start as null and are checked before printing.
                // companyName starts as "" because it feeds the "For " line and the QR code.
                String companyName = "",companyAddressLine1 = null,companyAddressLine2 = null,companyCity = null,companyState = null,companyPinCode = null,companyGstNumber = null,companyBrandPhone = null,companyBrandEmail = null,companyBankName = "",companyBankAccNo = "",companyBankIfsc = "",logo = null;
                String storeName = null,storeAddressLine1 = null,storeAddressLine2 = null,storeCity = null,storeState = null,storePinCode = null,storeGstNumber = null,storeBankName = "",storeBankAccNo = "",storeBankIfsc = "",storePhone = null, storeEmail = null;

                String taxRegLabel = "";
                String taxLabel = "";


                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printPartyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");

                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printItemHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printItemRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

                Boolean printTncText = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String tncText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignatureText = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

                Boolean paymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");

                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");

                String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", "SALE ORDER");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                // Column widths and justifications
                StringAlign _30Dash = null;
                StringAlign _30Left = null;
                StringAlign _20Center = null;
                StringAlign _30Right = null;
                StringAlign _15Left = null;

                StringAlign _15Right = null;
                StringAlign _8Center = null;
                StringAlign _5Left = null;
                StringAlign _4Center = null;
                StringAlign _6Right = null;
                StringAlign _5Right = null;
                StringAlign _12Left = null;
                StringAlign _totalLabelLeft = null;
                StringAlign _totalAmountRight = null;

                // Each paper size sets its own widths, so the number in a variable's name is not
                // its width. The item columns add up to the full line: EIGHTY gives 19+5+8+8+8 =
                // 48 columns, ONE_HUNDRED_AND_TEN gives 26+8+10+10+10 = 64, and the default gives
                // 5+5+6+8+8 = 32. Change one column and another must shrink or grow, or rows will
                // wrap.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    _30Dash = new StringAlign(48, StringAlign.JUST_CENTER);
                    _30Left = new StringAlign(48, StringAlign.JUST_LEFT);
                    _20Center = new StringAlign(36, StringAlign.JUST_CENTER);
                    _30Right = new StringAlign(48, StringAlign.JUST_RIGHT);
                    _15Left = new StringAlign(24, StringAlign.JUST_LEFT);
                    _15Right = new StringAlign(24, StringAlign.JUST_RIGHT);
                    _8Center = new StringAlign(19, StringAlign.JUST_LEFT);
                    _5Left = new StringAlign(5, StringAlign.JUST_CENTER);
                    _4Center = new StringAlign(5, StringAlign.JUST_CENTER);
                    _6Right = new StringAlign(8, StringAlign.JUST_CENTER);
                    _5Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                    _12Left = new StringAlign(8, StringAlign.JUST_RIGHT);
                    // The Total row uses label, quantity and amount columns that also fill the
                    // line: 27+5+16 = 48 here, 36+8+20 = 64 and 10+6+16 = 32 in the other
                    // branches.
                    _totalLabelLeft = new StringAlign(27, StringAlign.JUST_LEFT);
                    _totalAmountRight = new StringAlign(16, StringAlign.JUST_RIGHT);

                    // The composite scheme drops the tax column. _5Left gets width 0 and the other
                    // columns widen to fill the line again: 20+8+10+10 = 48 here, 34+10+10+10 = 64
                    // for ONE_HUNDRED_AND_TEN, and 8+6+9+9 = 32 for the default.
                    if (enableCompositScheme) {
                        _8Center = new StringAlign(20, StringAlign.JUST_LEFT);
                        _5Left = new StringAlign(0, StringAlign.JUST_CENTER);
                        _5Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                        _12Left = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    _30Dash = new StringAlign(64, StringAlign.JUST_CENTER);
                    _30Left = new StringAlign(64, StringAlign.JUST_LEFT);
                    _20Center = new StringAlign(56, StringAlign.JUST_CENTER);
                    _30Right = new StringAlign(64, StringAlign.JUST_RIGHT);
                    _15Left = new StringAlign(32, StringAlign.JUST_LEFT);
                    _15Right = new StringAlign(32, StringAlign.JUST_RIGHT);
                    _8Center = new StringAlign(26, StringAlign.JUST_LEFT);
                    _5Left = new StringAlign(8, StringAlign.JUST_CENTER);
                    _4Center = new StringAlign(8, StringAlign.JUST_CENTER);
                    _6Right = new StringAlign(10, StringAlign.JUST_CENTER);
                    _5Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                    _12Left = new StringAlign(10, StringAlign.JUST_RIGHT);
                    _totalLabelLeft = new StringAlign(36, StringAlign.JUST_LEFT);
                    _totalAmountRight = new StringAlign(20, StringAlign.JUST_RIGHT);

                    if (enableCompositScheme) {
                        _8Center = new StringAlign(34, StringAlign.JUST_LEFT);
                        _5Left = new StringAlign(0, StringAlign.JUST_CENTER);
                        _5Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                        _12Left = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    _30Dash = new StringAlign(32, StringAlign.JUST_CENTER);
                    _30Left = new StringAlign(32, StringAlign.JUST_LEFT);
                    _20Center = new StringAlign(24, StringAlign.JUST_CENTER);
                    _30Right = new StringAlign(32, StringAlign.JUST_RIGHT);
                    _15Left = new StringAlign(16, StringAlign.JUST_LEFT);
                    _15Right = new StringAlign(16, StringAlign.JUST_RIGHT);
                    _8Center = new StringAlign(5, StringAlign.JUST_LEFT);
                    _5Left = new StringAlign(5, StringAlign.JUST_CENTER);
                    _4Center = new StringAlign(6, StringAlign.JUST_CENTER);
                    _6Right = new StringAlign(6, StringAlign.JUST_CENTER);
                    _5Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                    _12Left = new StringAlign(8, StringAlign.JUST_RIGHT);
                    _totalLabelLeft = new StringAlign(10, StringAlign.JUST_LEFT);
                    _totalAmountRight = new StringAlign(16, StringAlign.JUST_RIGHT);

                    if (enableCompositScheme) {
                        _8Center = new StringAlign(8, StringAlign.JUST_LEFT);
                        _5Left = new StringAlign(0, StringAlign.JUST_CENTER);
                        _5Right = new StringAlign(9, StringAlign.JUST_RIGHT);
                        _12Left = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults apply when no company is found. Otherwise they are replaced by
                // the company's own tax and location type.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;

                Double balanceAmount = 0.0;
                User user = null;
                Customer customer = null;

                // The customer and ledger are looked up only for a non-empty customer uid. The
                // balance stays 0.0 when there is no customer or no ledger entry.
                if (saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                    if (accountLedger != null) {
                        balanceAmount = accountLedger.getBalance();
                    }
                }

                // The header data comes from a chain: device, then store, then company. If any
                // link is missing, the fields keep their initial values. Store fields are still
                // filled when the company is missing.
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
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPinCode = company.getPinCode();
                            companyGstNumber = company.getCompanyGSTNumber();
                            companyBrandPhone = company.getBrandPhone();
                            companyBrandEmail = company.getBrandEmail();
                            companyBankName = company.getBankName() == null ? "" : company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }

                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePinCode = store.getPinCode();
                        storeGstNumber = store.getStoreGSTNumber();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName() == null?"":store.getBankName();
                        storeBankAccNo = store.getBankAccNo() == null?"":store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC() == null?"":store.getBankIFSC();
                    }
                }

                // Separator text built once from the widest column, with "-" passed as the fill.
                // It is written between sections.
                String itemFormat = _30Dash.format("","-");
                //Initialize PrintDriver （Must）。
                HsBluetoothPrintDriver mDriver= HsBluetoothPrintDriver.getInstance();

                //init printer（Must）
                mDriver.Begin();

                // One full receipt is printed per copy, each ending with a partial cut. If the
                // count is zero or less, nothing prints, but the drawer command below still runs.
                Integer noOfPrint = SettingService.getNoOfPrint();
                // A value of 1 prints the net price per item with the line's solAmount, and the
                // order's saoAmount as the total. Any other value prints the gross price with
                // solNetAmount, and saoNetAmount as the total.
                Integer itemInclusive =  SettingService.isItemTableInclusive();

                for(int i = 0; i < noOfPrint ; i++) {

                    /***************************Print parameter setting *************************/
                    //Reset the printer to its default settings.
                    mDriver.SetDefaultSetting();

                    //Set the print alignment(setp 1)
                    mDriver.SetAlignMode((byte)1);

                    //Set the print mode（step 2）
                    mDriver.SetCharacterPrintMode((byte)0x38);


                    /*****************************Printing picture(printing by image) *******************************/

                    //Get bitmap（Transform Base64 code into bitmap）

                    if(logo != null && !logo.isEmpty() && printCompanyLogo) {
                        // The logo may carry a prefix ending in a comma, and only the text after
                        // the first comma is decoded. With no comma, indexOf gives -1, so
                        // substring starts at 0 and the whole string is decoded. Flag 0 is
                        // Base64.DEFAULT.
                        byte[] decodedBytes = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                        printImage(mDriver, bitmap, 0);
                        //Change line.
                        mDriver.LF();
                        mDriver.CR();
                    }

                    if(companyName != null && !companyName.isEmpty() && printCompanyName) {
                        //Print word.
                        mDriver.BT_Write(companyName);
                        //Change line.
                        mDriver.LF();
                        mDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }


                    //Reset the print mode
                    mDriver.SetCharacterPrintMode((byte)0x00);

                    if(storeName != null && !storeName.isEmpty() && printStoreName) {
                        //Print word.
                        mDriver.BT_Write(storeName);

                        //Change line.
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // Company address wins over store address. Store lines print only when the
                    // company address flag is off. Contact, email, tax registration and bank
                    // details follow the same company-first rule.
                    if(printCompanyAddress){
                        if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(companyAddressLine1);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }

                        if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(companyAddressLine2);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }

                        if(companyCity != null && !companyCity.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(companyCity);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if(companyState != null && !companyState.isEmpty()) {

                            //Print word.
                            mDriver.BT_Write(companyState);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if(companyPinCode != null && !companyPinCode.isEmpty()) {

                            //Print word.
                            mDriver.BT_Write(companyPinCode);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }else if(printStoreAddress){
                        if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(storeAddressLine1);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }

                        if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(storeAddressLine2);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }

                        if(storeCity != null && !storeCity.isEmpty()) {
                            //Print word.
                            mDriver.BT_Write(storeCity);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if(storeState != null && !storeState.isEmpty()) {

                            //Print word.
                            mDriver.BT_Write(storeState);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if(storePinCode != null && !storePinCode.isEmpty()) {

                            //Print word.
                            mDriver.BT_Write(storePinCode);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if(printCompanyContact) {
                        if (companyBrandPhone != null && !companyBrandPhone.isEmpty()) {

                            mDriver.BT_Write(companyBrandPhone);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if(printStoreContact){
                        if (storePhone != null && !storePhone.isEmpty()) {

                            mDriver.BT_Write(storePhone);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    if(printCompanyEmail) {
                        if (companyBrandEmail != null && !companyBrandEmail.isEmpty()) {

                            mDriver.BT_Write(companyBrandEmail);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if(printStoreEmail){
                        if (storeEmail != null && !storeEmail.isEmpty()) {

                            mDriver.BT_Write(storeEmail);

                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    //Print tax registration number.
                    String taxRegisteration = "";
                    // The label depends on the tax type: GST prints "GSTIN", GST_GLOBAL prints the
                    // company's taxRegLabel, and every other type prints "TRN". With neither GSTIN
                    // flag set, the text stays empty and the line is skipped. With a flag set but
                    // no number, only the label prints.
                    if(taxType.equals(TaxType.GST)){
                        if(printCompanyGstin) {
                            taxRegisteration += "GSTIN : ";
                            taxRegisteration += companyGstNumber == null ? "" : companyGstNumber;
                        } else if(printStoreGstin){
                            taxRegisteration += "GSTIN : ";
                            taxRegisteration += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    }else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if(printCompanyGstin) {
                            taxRegisteration += taxRegLabel + " : ";
                            taxRegisteration += companyGstNumber == null ? "" : companyGstNumber;
                        }else if(printStoreGstin){
                            taxRegisteration += taxRegLabel + " : ";
                            taxRegisteration += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    }else{
                        if(printCompanyGstin) {
                            taxRegisteration += "TRN : ";
                            taxRegisteration += companyGstNumber == null ? "" : companyGstNumber;
                        }else if(printStoreGstin){
                            taxRegisteration += "TRN : ";
                            taxRegisteration += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    }

                    if (taxRegisteration != null && !taxRegisteration.isEmpty()) {
                        mDriver.BT_Write(taxRegisteration);
                        //Change line.
                        mDriver.LF();
                        mDriver.CR();

                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");

                    }

                    // The bill header prints on every copy, whatever the PRINT_HEADER flag is set
                    // to.
                    String billHeaderText = billHeader;
                    mDriver.BT_Write(billHeaderText);

                    //Change line.
                    mDriver.LF();
                    mDriver.CR();

                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // Order number and date sit in two half-width columns on one line. The date is
                    // converted from yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy.
                    String invoiceNumber = _15Left.format("Order.No:"+ (saleOrder.getSaoNoPrefix() == null? "":saleOrder.getSaoNoPrefix()) +(saleOrder.getSaoNumber() == null? "" : saleOrder.getSaoNumber()), null) +
                            _15Right.format("Date:"+GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // The body is left-aligned from here on. Everything above was centered.
                    mDriver.SetAlignMode((byte)0);
                    mDriver.BT_Write(invoiceNumber);
                    //Change line.
                    mDriver.LF();
                    mDriver.CR();

                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    // The "Customer: " line always prints. With no customer it carries only the
                    // label.
                    String name = "Customer: ";
                    String address = "";
                    String phoneNumber = "";
                    String gstNumber = "";

                    if (customer != null) {
                        name = "Customer: " + customer.getCusName();

                        // Each address part is followed by ", ". A missing pin code adds a single
                        // space instead, so the address is never empty once a customer exists, and
                        // the check below only skips it when there is no customer.
                        address += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()) ? customer.getCusAddressLine1() + ", " : "";
                        address += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()) ? customer.getCusAddressLine2() + ", " : "";
                        address += (customer.getCusCity() != null && !customer.getCusCity().isEmpty()) ? customer.getCusCity() + ", " : "";
                        address += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()) ? customer.getCusPinCode() + ", " : " ";
                        address += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()) ? customer.getCusLandmark() + ", " : "";

                        // Phone and tax-registration text always start with their labels for a
                        // known customer. They print even when the number is blank; the party tax
                        // number still needs PRINT_PARTY_GSTIN.
                        phoneNumber = "Ph: ";
                        phoneNumber += (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()) ? customer.getCusPhone() : "";
                        gstNumber =  "";
                        // This uses the same label rule by tax type as the seller's registration
                        // line in the header.
                        gstNumber += taxType.equals(TaxType.GST)? "GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL))? taxRegLabel + " : ":"TRN : ";
                        gstNumber += (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty()) ? customer.getCusTaxRegNo() : "";
                    }

                    mDriver.BT_Write(_30Left.format(name, null));
                    mDriver.LF();
                    mDriver.CR();



                    if (address != null && !address.isEmpty()) {
                        mDriver.BT_Write(_30Left.format(address, null));
                        mDriver.LF();
                        mDriver.CR();

                    }

                    if (phoneNumber != null && !phoneNumber.isEmpty()) {
                        mDriver.BT_Write(_30Left.format(phoneNumber, null));
                        mDriver.LF();
                        mDriver.CR();

                    }

                    if (gstNumber != null && !gstNumber.isEmpty() && printPartyGstin) {
                        mDriver.BT_Write(_30Left.format(gstNumber, null));
                        mDriver.LF();
                        mDriver.CR();
                    }


                    // The separator is written without a line feed. The LF and CR that follow end
                    // it before the title row.
                    mDriver.BT_Write(itemFormat);

                    String title = "";
                    if(enableCompositScheme){
                        title = _8Center.format("ITEM", null)+_6Right.format("QTY", null)+_12Left.format("PRICE", null) +_5Right.format("AMOUNT", null);
                    }else {
                        title = _8Center.format("ITEM", null) + _5Left.format(taxType.equals(TaxType.GST) ? "GST" : (taxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT"), null) + _6Right.format("QTY", null) + _12Left.format("PRICE", null) + _5Right.format("AMOUNT", null);
                    }

                    mDriver.LF();
                    mDriver.CR();
                    mDriver.BT_Write(title);
                    mDriver.LF();
                    mDriver.CR();

                    mDriver.BT_Write(itemFormat);

                    Double quantityTotal = 0.0;

                    // Net amounts are summed per tax rate to build the tax summary. The keys are
                    // Double values, so only rates that are exactly equal share a row. HashMap
                    // iteration order is not defined, so the summary rows can print in any order.
                    HashMap<Double, Double> taxPerAmountMap = new HashMap<>();
                    //Print product tbale

                    for( SaleOrderLineItem saleOrderLineItem : saleOrder.getSaleOrderLineItems() ) {

                        Product product = productService.findByUid(saleOrderLineItem.getSolItemUid());

                        // Null rate, discount, tax and cess fields count as 0 in the price
                        // calculation and as the tax-map key.
                        Double rate = saleOrderLineItem.getSolRate() == null ? 0 : saleOrderLineItem.getSolRate(),
                                discountPer = saleOrderLineItem.getSolDiscountPer() == null ? 0 : saleOrderLineItem.getSolDiscountPer(),
                                taxPer = saleOrderLineItem.getSolTaxPer() == null ? 0 : saleOrderLineItem.getSolTaxPer(),
                                kfcessPer = saleOrderLineItem.getSolKFCessPer() == null ? 0 : saleOrderLineItem.getSolKFCessPer(),
                                cessPer = saleOrderLineItem.getSolCessPer() == null ? 0 : saleOrderLineItem.getSolCessPer(),
                                additionalCessRate = saleOrderLineItem.getSolAddCessRate() == null ? 0 : saleOrderLineItem.getSolAddCessRate();

                        // Sum the net amounts per tax rate
                        if(taxPerAmountMap.containsKey(taxPer))
                        {
                            taxPerAmountMap.put(taxPer, taxPerAmountMap.get(taxPer) + (saleOrderLineItem.getSolNetAmount() == null ? 0 : saleOrderLineItem.getSolNetAmount()));
                        }
                        else
                        {
                            taxPerAmountMap.put(taxPer, (saleOrderLineItem.getSolNetAmount() == null ? 0 : saleOrderLineItem.getSolNetAmount()));
                        }

                        // The quantities summed here are the ones printed in the Total row.
                        quantityTotal += saleOrderLineItem.getSolQty();

                        Double totalTax = taxPer+kfcessPer+cessPer;
                        Double usualDiscountRate = 0.0;
                        String itemRate = "";
                        String itemAmount = "";
                        if(itemInclusive == IndicatorStatus.YES){
                            itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discountPer, taxPer, saleOrderLineItem.getSolTaxIncl(),kfcessPer,cessPer,additionalCessRate));
                            itemAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolAmount());
                        }else{
                            itemRate = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discountPer, taxPer, saleOrderLineItem.getSolTaxIncl(),kfcessPer,cessPer,additionalCessRate));
                            itemAmount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolNetAmount());
                        }

                        // The first column is left blank because the item name already printed on
                        // its own line above the row.
                        String productPrint;
                        if(enableCompositScheme){
                            productPrint =_8Center.format("", null) + _6Right.format(saleOrderLineItem.getSolQty().toString(),null)+_12Left.format(itemRate, null) +_5Right.format(itemAmount,null);
                        }else{
                            productPrint = _8Center.format("",null) + _5Left.format(taxPer+"%",null)+_6Right.format(saleOrderLineItem.getSolQty().toString(), null)+_12Left.format(itemRate, null) +_5Right.format(itemAmount,null);
                        }
                        //Print Product Name
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write(_30Left.format(saleOrderLineItem.getSolItemName(), null));
                        mDriver.LF();
                        mDriver.CR();

                        //Regional Name
                        if (printItemRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            mDriver.BT_Write(_30Left.format(product.getRegionalName(), null));
                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                        }

                        //Item Code
                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            mDriver.BT_Write(_30Left.format("Code: " + product.getCode(), null));
                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                        }

                        //Item HSN Code
                        if (printItemHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            mDriver.BT_Write(_30Left.format("HSN: " + product.getHsnCode(), null));
                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                        }

                        // The item row is written without a line break. The next item's leading LF
                        // and CR, or the pair after the loop, ends it.
                        mDriver.BT_Write(productPrint);

                    }

                    mDriver.LF();
                    mDriver.CR();

                    mDriver.BT_Write(itemFormat);

                    String billItemTotal;
                    if(itemInclusive == IndicatorStatus.YES){
                        billItemTotal =  GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount());
                    }else{
                        billItemTotal =  GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount());
                    }

                    // The Total row shows the quantity sum in the middle column and the bill total
                    // on the right.
                    String invoiceTotal = _totalLabelLeft.format("Total",null)+_4Center.format(GeneralMethods.formatNumber(mContext, quantityTotal), null) +_totalAmountRight.format(billItemTotal, null);

                    mDriver.LF();
                    mDriver.CR();
                    mDriver.BT_Write(invoiceTotal);
                    mDriver.LF();
                    mDriver.CR();

                    mDriver.BT_Write(itemFormat);

                    // The tax summary and its closing separator print only outside the composite
                    // scheme.
                    if(!enableCompositScheme){
                        if(printTaxDetail) {
                            // Right alignment applies from here to the end of the tax summary. The
                            // totals below switch back to left alignment and pad on the right
                            // through _30Right.
                            String taxTotalRow  = " " +_5Right.format("Gross", null) +_5Right.format("Tax", null);
                            mDriver.LF();
                            mDriver.CR();
                            mDriver.SetAlignMode((byte)2);
                            mDriver.BT_Write(taxTotalRow);
                            for (Map.Entry<Double, Double> entry : taxPerAmountMap.entrySet()) {
                                Double taxPer = Double.valueOf(entry.getKey().toString());
                                Double grossAmountTax = Double.valueOf(entry.getValue().toString());

                                if (taxType.equals(TaxType.GST)) {
                                    // A GST rate is split into two equal halves, each applied to
                                    // the summed net amount. For example, 18% on a net of 1000
                                    // gives two rows at 9%, each with tax 90.
                                    Double halfTaxPer = taxPer / 2;
                                    Double cgstTaxAmount = (grossAmountTax * (halfTaxPer / 100));
                                    Double sgstTaxAmount = (grossAmountTax * (halfTaxPer / 100));
                                    String cgstRow, sgstRow;
                                    // The first row is always CGST. The second row reads SGST for
                                    // LocationType.STATE and UTGST for any other location type.
                                    // Both rows use the same half rate and amount.
                                    if (locationType.equals(LocationType.STATE)) {
                                        cgstRow = "CGST@" + halfTaxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, cgstTaxAmount), null);
                                        sgstRow = "SGST@" + halfTaxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, sgstTaxAmount), null);
                                    } else {
                                        cgstRow = "CGST@" + halfTaxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, cgstTaxAmount), null);
                                        sgstRow = "UTGST@" + halfTaxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, sgstTaxAmount), null);

                                    }
                                    mDriver.LF();
                                    mDriver.CR();
                                    mDriver.BT_Write(cgstRow);
                                    mDriver.LF();
                                    mDriver.CR();
                                    mDriver.BT_Write(sgstRow);
                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one row per rate at the full rate,
                                    // labelled with the company's taxLabel. For example, 5% on 200
                                    // gives 10.
                                    Double gstatTaxAmount = (grossAmountTax * (taxPer / 100));
                                    String globaltaxRow = taxLabel + "@" + taxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, gstatTaxAmount), null);
                                    mDriver.LF();
                                    mDriver.CR();
                                    mDriver.BT_Write(globaltaxRow);
                                } else {
                                    // Every other tax type prints one VAT row per rate at the full
                                    // rate.
                                    Double vatTaxAmount = (grossAmountTax * (taxPer / 100));
                                    String vatTaxRow = "VAT@" + taxPer + "%" + " " + _5Right.format(GeneralMethods.formatNumber(mContext, (grossAmountTax)), null) + _5Right.format(GeneralMethods.formatNumber(mContext, vatTaxAmount), null);
                                    mDriver.LF();
                                    mDriver.CR();
                                    mDriver.BT_Write(vatTaxRow);
                                }
                            }
                        }

                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write(itemFormat);
                    }
                    mDriver.LF();
                    mDriver.CR();
                    // Left alignment is restored for the totals, after the tax summary switched to
                    // right alignment.
                    mDriver.SetAlignMode((byte)0);

                    // Totals follow the tax type. The composite scheme prints no cess lines. GST
                    // and GST_GLOBAL add cess after the discount. VAT also prints the amount
                    // before VAT, the VAT amount and the VAT-inclusive amount. Bill Amount always
                    // prints last.
                    if(enableCompositScheme){
                        if(printDiscount) {
                            mDriver.BT_Write(_30Right.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printBillDiscount) {
                            mDriver.BT_Write(_30Right.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printOtherExpense) {
                            mDriver.BT_Write(_30Right.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printFreightCharge) {
                            mDriver.BT_Write(_30Right.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printRoundOff) {
                            mDriver.BT_Write(_30Right.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                    } else if (taxType.equals(TaxType.GST)||taxType.equals(TaxType.GST_GLOBAL)) {

                        if(printDiscount) {
                            mDriver.BT_Write(_30Right.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableKfCess) {
                            mDriver.BT_Write(_30Right.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableCess) {
                            mDriver.BT_Write(_30Right.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                            mDriver.BT_Write(_30Right.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printBillDiscount) {
                            mDriver.BT_Write(_30Right.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printOtherExpense) {
                            mDriver.BT_Write(_30Right.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printFreightCharge) {
                            mDriver.BT_Write(_30Right.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printRoundOff) {
                            mDriver.BT_Write(_30Right.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                    }else  if(taxType.equals(TaxType.VAT)) {
                        if(printGrossAmount) {
                            mDriver.BT_Write(_30Right.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printDiscount) {
                            mDriver.BT_Write(_30Right.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Total Before VAT : "+GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                        mDriver.BT_Write(_30Right.format("VAT Amount : "+GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                        if(enableKfCess) {
                            mDriver.BT_Write(_30Right.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableCess) {
                            mDriver.BT_Write(_30Right.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                            mDriver.BT_Write(_30Right.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("VAT Inclusive Amount : "+GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                        if(printBillDiscount) {
                            mDriver.BT_Write(_30Right.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printOtherExpense) {
                            mDriver.BT_Write(_30Right.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printFreightCharge) {
                            mDriver.BT_Write(_30Right.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printRoundOff) {
                            mDriver.BT_Write(_30Right.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Bill Amount : "+GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),null));
                        mDriver.LF();
                        mDriver.CR();

                    } else{
                        if(printDiscount) {
                            mDriver.BT_Write(_30Right.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableKfCess) {
                            mDriver.BT_Write(_30Right.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoKFCessAmount() == null ? 0.0 : saleOrder.getSaoKFCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(enableCess) {
                            mDriver.BT_Write(_30Right.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoCessAmount() == null ? 0.0 : saleOrder.getSaoCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                            mDriver.BT_Write(_30Right.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAddCessAmount() == null ? 0.0 : saleOrder.getSaoAddCessAmount()),null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printBillDiscount) {
                            mDriver.BT_Write(_30Right.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printOtherExpense) {
                            mDriver.BT_Write(_30Right.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printFreightCharge) {
                            mDriver.BT_Write(_30Right.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        if(printRoundOff) {
                            mDriver.BT_Write(_30Right.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff()), null));
                            mDriver.LF();
                            mDriver.CR();
                        }

                        mDriver.BT_Write(_30Right.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount()),null));
                        mDriver.LF();
                        mDriver.CR();
                    }

                    mDriver.BT_Write(itemFormat);

                    mDriver.LF();
                    mDriver.CR();

                    String paymentModeText = "";
                    // Mode 0 prints CASH and mode 2 prints CREDIT. Any other value leaves the text
                    // empty, so "Payment Mode:" prints with nothing after it.
                    if (saleOrder.getSaoMOP().equals(PaymentType.CASH)) {
                        paymentModeText += "CASH";
                    }
                    else if (saleOrder.getSaoMOP().equals(PaymentType.CREDIT)) {
                        paymentModeText += "CREDIT";
                    }

                    if(paymentMode) {
                        mDriver.BT_Write("Payment Mode:" + paymentModeText);
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // This uses the ledger balance read before printing began, the same for every
                    // copy.
                    if(printPartyBalance) {
                        mDriver.BT_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, balanceAmount));
                        mDriver.LF();
                        mDriver.CR();
                    }

                    if(printSalesMan) {
                        // The user is looked up only when salesman printing is on, once per copy.
                        // An unknown creator prints an empty name.
                        user = userService.findByUid(saleOrder.getSaoCreatedBy());
                        mDriver.BT_Write("Sales man : " + (user != null ? user.getUsername() : ""));
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // Company bank details win over store details. Missing values were turned into
                    // "", so only the labels print for them.
                    if(printCompanyBankInfo){
                        mDriver.BT_Write("::Bank Details::");
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("Bank: " + companyBankName);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("Acc No: " + companyBankAccNo);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("IFSC: " + companyBankIfsc);
                        mDriver.LF();
                        mDriver.CR();
                    }else if(printStoreBankInfo){
                        mDriver.BT_Write("::Bank Details::");
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("Bank: " + storeBankName);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("Acc No: " + storeBankAccNo);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write("IFSC: " + storeBankIfsc);
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // The narration comes first, followed by a newline and the terms text when the
                    // terms flag is on. The line is skipped only when the narration is absent and
                    // the terms flag is off.
                    String terms = (saleOrder.getSaoNarration() == null?"":saleOrder.getSaoNarration()) + (printTncText?"\n"+tncText:"");
                    if(terms != null && !terms.isEmpty()) {
                        mDriver.SetAlignMode((byte)1);
                        mDriver.BT_Write(terms);
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // The three extra blank lines after "For " leave room for a handwritten
                    // signature above the signature text.
                    if(printSignatureText){
                        mDriver.BT_Write(itemFormat);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.SetAlignMode((byte)1);
                        mDriver.BT_Write("For "+companyName);
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.LF();
                        mDriver.CR();
                        mDriver.BT_Write(signatureText);
                        mDriver.LF();
                        mDriver.CR();
                    }

                    // The QR image is built from company name, GST number, order date, total and
                    // tax amount. A null image is skipped.
                    if(printQrCode) {
                        // QR Code
                        Bitmap qrCodeBitmap= GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,companyName, companyGstNumber, saleOrder.getSaoDate(),saleOrder.getSaoTotalAmount(),saleOrder.getSaoTaxAmount());
                        if(qrCodeBitmap != null) {

                            mDriver.SetAlignMode((byte) 1);
                            // Print mode 0x38 stays set after the QR code until the branding line
                            // resets it or the next copy calls SetDefaultSetting.
                            mDriver.SetCharacterPrintMode((byte) 0x38);

                            printImage(mDriver, qrCodeBitmap,0);
                            //Change line.
                            mDriver.LF();
                            mDriver.CR();
                        }
                    }

                    if (!hideCompanyBranding) {
                        // Branding
                        mDriver.LF();
                        mDriver.CR();
                        // The branding line is set back to normal print mode, since the QR step
                        // may have left mode 0x38 active.
                        mDriver.SetCharacterPrintMode((byte) 0x00);
                        mDriver.BT_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    // Four blank lines are fed before the cut, so the cut falls below the last
                    // printed text.
                    mDriver.LF();
                    mDriver.CR();
                    mDriver.LF();
                    mDriver.CR();
                    mDriver.LF();
                    mDriver.CR();
                    mDriver.LF();
                    mDriver.CR();

                    // Each copy is cut on its own, so several copies come out as separate slips.
                    mDriver.PartialCutPaper();
                }
                //Open the cash drawer
                mDriver.OpenDrawer((byte)0,(byte)5,(byte)0);
            }
        });

    }

    /**
     * Returns at once. The lookups and all printer writes run on the print queue, and nothing is
     * reported back to the caller.
     */
    public void printPurchase(Purchase purchase){
        // Settings, vendor, store and company are read once per call, before the copies loop, so
        // every copy prints the same data and flags.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                Boolean shouldPrintHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();

                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyBank = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreBank = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");

                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");

                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMen = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printhsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndCondition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean printKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean printCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enable_composit_scheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_HEADER", "PURCHASE");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                StringAlign alignCenter;
                StringAlign alignCenterFull;
                StringAlign alignCenterStoreName;
                StringAlign alignRightFull;
                StringAlign alignLeftTitle;
                StringAlign alignRightTitle;
                StringAlign alignLeftItemName;
                StringAlign alignCenterTaxPer;
                StringAlign alignRightQty;
                StringAlign alignRightRate;
                StringAlign alignRightAmount;
                StringAlign alignLeftBlankItem;
                StringAlign alignLeftTotal;
                StringAlign alignRightTotalQty;
                StringAlign alignRightTotalAmount;
                StringAlign alignLeftBlankTotal;


                // Column widths per paper size must sum to the line width. For EIGHTY that is 48:
                // the item row is 19+5+8+8+8, the total row is 27+5+16, and the title pair is
                // 24+24.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    alignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    alignCenterFull = new StringAlign(48, StringAlign.JUST_LEFT);
                    alignCenterStoreName = new StringAlign(36, StringAlign.JUST_CENTER);
                    alignRightFull = new StringAlign(48, StringAlign.JUST_RIGHT);
                    alignLeftTitle = new StringAlign(24, StringAlign.JUST_LEFT);
                    alignRightTitle = new StringAlign(24, StringAlign.JUST_RIGHT);
                    alignLeftItemName = new StringAlign(19, StringAlign.JUST_LEFT);
                    alignCenterTaxPer = new StringAlign(5, StringAlign.JUST_CENTER);
                    // Quantity columns use JUST_CENTER in every size, so quantities are centred rather
                    // than right-aligned.
                    alignRightQty = new StringAlign( 8, StringAlign.JUST_CENTER);
                    alignRightRate = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    alignRightAmount = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    alignLeftBlankItem = new StringAlign(19, StringAlign.JUST_LEFT);
                    alignLeftTotal = new StringAlign(27, StringAlign.JUST_LEFT);
                    alignRightTotalQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    alignRightTotalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    alignLeftBlankTotal = new StringAlign(32, StringAlign.JUST_LEFT);

                    // In the composite scheme the tax column shrinks to 0 and its width moves to
                    // the other columns. The row still sums to 48: 20+0+8+10+10.
                    if(enable_composit_scheme){
                        alignLeftItemName = new StringAlign(20, StringAlign.JUST_LEFT);
                        alignCenterTaxPer = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignRightRate = new StringAlign( 10, StringAlign.JUST_RIGHT);
                        alignRightAmount = new StringAlign( 10, StringAlign.JUST_RIGHT);
                        alignLeftBlankItem = new StringAlign(20, StringAlign.JUST_LEFT);
                    }
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // ONE_HUNDRED_AND_TEN gives 64 columns: the item row is 26+8+10+10+10, the
                    // total row is 36+8+20, and the title pair is 32+32.
                    alignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    alignCenterFull = new StringAlign(64, StringAlign.JUST_LEFT);
                    alignCenterStoreName = new StringAlign(56, StringAlign.JUST_CENTER);
                    alignRightFull = new StringAlign(64, StringAlign.JUST_RIGHT);
                    alignLeftTitle = new StringAlign(32, StringAlign.JUST_LEFT);
                    alignRightTitle = new StringAlign(32, StringAlign.JUST_RIGHT);
                    alignLeftItemName = new StringAlign(26, StringAlign.JUST_LEFT);
                    alignCenterTaxPer = new StringAlign(8, StringAlign.JUST_CENTER);
                    alignRightQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    alignRightRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                    alignRightAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    alignLeftBlankItem = new StringAlign(26, StringAlign.JUST_LEFT);
                    alignLeftTotal = new StringAlign(36, StringAlign.JUST_LEFT);
                    alignRightTotalQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    alignRightTotalAmount = new StringAlign(20, StringAlign.JUST_RIGHT);
                    alignLeftBlankTotal = new StringAlign(20, StringAlign.JUST_LEFT);

                    // Composite at 64 columns is 34+0+10+10+10.
                    if(enable_composit_scheme){
                        alignLeftItemName = new StringAlign(34, StringAlign.JUST_LEFT);
                        alignCenterTaxPer = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignRightRate = new StringAlign( 10, StringAlign.JUST_RIGHT);
                        alignRightAmount = new StringAlign( 10, StringAlign.JUST_RIGHT);
                        alignLeftBlankItem = new StringAlign(34, StringAlign.JUST_LEFT);
                    }
                } else {
                    // Any other printing size falls back to 32 columns: the item row is 5+5+6+8+8
                    // and the total row is 10+6+16. The item-name column is only 5 wide, which is
                    // why names print on their own line.
                    alignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    alignCenterFull = new StringAlign(32, StringAlign.JUST_LEFT);
                    alignCenterStoreName = new StringAlign(24, StringAlign.JUST_CENTER);
                    alignRightFull = new StringAlign(32, StringAlign.JUST_RIGHT);
                    alignLeftTitle = new StringAlign(16, StringAlign.JUST_LEFT);
                    alignRightTitle = new StringAlign(16, StringAlign.JUST_RIGHT);
                    alignLeftItemName = new StringAlign(5, StringAlign.JUST_LEFT);
                    alignCenterTaxPer = new StringAlign(5, StringAlign.JUST_CENTER);
                    alignRightQty = new StringAlign( 6, StringAlign.JUST_CENTER);
                    alignRightRate = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    alignRightAmount = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    alignLeftBlankItem = new StringAlign(5, StringAlign.JUST_LEFT);
                    alignLeftTotal = new StringAlign(10, StringAlign.JUST_LEFT);
                    alignRightTotalQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    alignRightTotalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                    alignLeftBlankTotal = new StringAlign(16, StringAlign.JUST_LEFT);

                    // Composite at 32 columns is 8+0+6+9+9.
                    if(enable_composit_scheme){
                        alignLeftItemName = new StringAlign(8, StringAlign.JUST_LEFT);
                        alignCenterTaxPer = new StringAlign(0, StringAlign.JUST_CENTER);
                        alignRightRate = new StringAlign( 9, StringAlign.JUST_RIGHT);
                        alignRightAmount = new StringAlign( 9, StringAlign.JUST_RIGHT);
                        alignLeftBlankItem = new StringAlign(8, StringAlign.JUST_LEFT);
                    }
                }

                // These defaults apply when no device, store or company row is found. The bill
                // then uses GST labels and the CGST/SGST split.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Vendor vendor = null;
                Double partyBalance = 0.0;

                // An empty vendor uid is treated the same as null. No lookup is made and the
                // vendor fallback name is used later.
                if(purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    // With no ledger row the party balance stays 0.0.
                    if(accountLedger != null)
                        partyBalance = accountLedger.getBalance();
                }

                // The device is found by the Android secure ID. It leads to the store, and the
                // store leads to the company. Every company and store field below stays at its
                // default if any link is missing.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String logo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyGstin = null;
                String companyPincode = null;
                String companyCity = null;
                String companyState = null;
                String companyPhone = null;
                String companyEmail = null;
                String companyBank = null;
                String companyAccountNumber = null;
                String companyIFSCCode = null;
                String taxRegLabel = "";
                String taxLabel = "";
                String storeName = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storeGstin = null;
                String storePhone = null;
                String storeEmail = null;
                String storeBank = null;
                String storeAccountNumber = null;
                String storeIFSCCode = null;


                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            logo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyPincode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBank = company.getBankName() != null ? company.getBankName() : null;
                            companyAccountNumber = company.getBankAccNo() != null ? company.getBankAccNo() : null;
                            companyIFSCCode = company.getBankIFSC() != null ? company.getBankIFSC() : null;
                            // The labels default to "" rather than null, because they are
                            // concatenated into printed text and a null would print as "null".
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel()== null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        // Store fields are filled even when the company lookup fails. In that case
                        // companyName stays "" and the signature line reads just "For ".
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstin = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState= store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBank = store.getBankName() != null ? store.getBankName() : null;
                        storeAccountNumber = store.getBankAccNo() != null ? store.getBankAccNo() : null;
                        storeIFSCCode = store.getBankIFSC() != null ? store.getBankIFSC() : null;
                    }
                }

                // Built once from an empty string with "-" and reused for every rule line on every
                // copy.
                String separatorLine = alignCenter.format("","-");
                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();
                // Begin is called once for all copies. The drawer kick after the loop is likewise
                // sent once.
                driver.Begin();

                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();

                // Everything from here to the partial cut repeats for each copy. A zero count
                // prints nothing, but the drawer is still kicked.
                for(int m = 0; m<noOfPrint; m++) {
                    // Each copy starts from default printer settings, so the alignment left on by
                    // the previous copy's narration or signature does not carry over.
                    driver.SetDefaultSetting();
                    driver.SetAlignMode((byte) 1);
                    // Character mode 56 covers only the logo and company name. It is reset to 0
                    // before the store name; moving that reset changes how every later line is
                    // printed.
                    driver.SetCharacterPrintMode((byte) 56);

                    /*---------print logo---------*/
                    if (logo != null && !logo.isEmpty() && printCompanyLogo) {
                        // Only the text after the first comma is decoded, so a "data:...;base64,"
                        // prefix is dropped. With no comma, indexOf gives -1, so +1 starts at 0
                        // and the whole string is decoded.
                        byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap logoBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        printImage(driver, logoBitmap, 0);
                        driver.LF();
                        driver.CR();
                    }

                    /*----print company name----*/
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        driver.BT_Write(companyName);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    driver.SetCharacterPrintMode((byte) 0);
                    /*----print store name----*/
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        driver.BT_Write(storeName);
                        driver.LF();
                        driver.CR();
                    }

                    /*--------company address--------*/
                    if (printCompanyAddress) {
                        // Company address wins. The store address prints only when
                        // PRINT_COMPANY_ADDRESS is off. Each non-empty part gets its own line, and
                        // null or empty parts are skipped.
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            driver.BT_Write(companyAddress1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            driver.BT_Write(companyAddress2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            driver.BT_Write(companyCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyState!= null && !companyState.isEmpty()) {
                            driver.BT_Write(companyState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if (companyPincode != null && !companyPincode.isEmpty()) {
                            driver.BT_Write(companyPincode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if(printStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            driver.BT_Write(storeAddressLine1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            driver.BT_Write(storeAddressLine2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            driver.BT_Write(storeCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState!= null && !storeState.isEmpty()) {
                            driver.BT_Write(storeState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            driver.BT_Write(storePinCode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    /*---------company contact---------*/
                    if (printCompanyContact) {
                        // Same precedence as the address: the store phone prints only when the
                        // company contact flag is off.
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            driver.BT_Write(companyPhone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if(printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            driver.BT_Write(storePhone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    /*---------company email---------*/
                    if (printCompanyEmail) {
                        // Same precedence for email: the company email is used when its flag is
                        // on, otherwise the store email if its flag is on.
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            driver.BT_Write(companyEmail);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if(printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            driver.BT_Write(storeEmail);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String gstin = "";
                    // The label depends on tax type: "GSTIN" for GST, the company's own
                    // taxRegLabel for GST_GLOBAL, and "TRN" for anything else. The company number
                    // is preferred over the store number. If the chosen flag is on but the number
                    // is null, the label prints with an empty value. With neither flag on, gstin
                    // stays "" and no line is printed.
                    if(taxType.equals(TaxType.GST)) {
                        if(printCompanyGstin) {
                            gstin += "GSTIN : " + (companyGstin == null ? "" : companyGstin);
                        } else if(printStoreGstin){
                            gstin += "GSTIN : " + (storeGstin == null ? "" : storeGstin);
                        }
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        if(printCompanyGstin) {
                            gstin += taxRegLabel+" : " + (companyGstin== null ? "" : companyGstin);
                        } else if(printStoreGstin){
                            gstin += taxRegLabel+" : " + (storeGstin == null ? "" : storeGstin);
                        }
                    } else {
                        if(printCompanyGstin) {
                            gstin += "TRN : " + (companyGstin== null ? "" : companyGstin);
                        } else if(printStoreGstin){
                            gstin += "TRN : " + (storeGstin == null ? "" : storeGstin);
                        }
                    }
                    if (gstin != null && !gstin.isEmpty()) {
                        driver.BT_Write(gstin);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }

                    /*----------print bill header----------*/
                    driver.BT_Write(billHeader);
                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    /*----------print bill no and date----------*/
                    String billNo = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                    // Invoice number and date share one line: left half and right half, 24+24 at
                    // 48 columns. purDate must match yyyy-MM-dd'T'HH:mm:ss to be converted.
                    String billNoAndDate = alignLeftTitle.format("Inv.No:" + billNo, null)
                            + alignRightTitle.format("Date:" + GeneralMethods.convertDateFormat(purchase.getPurDate(),
                            "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // From here the printer alignment is 0, and rows are laid out only by
                    // StringAlign padding. The header lines above rely on printer mode 1 instead.
                    driver.SetAlignMode((byte) 0);
                    driver.BT_Write(billNoAndDate);
                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    /*--------TIME----*/
                    String time = alignRightFull.format(GeneralMethods.convertDateFormat(purchase.getPurDate(),
                                    "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"),null);
                    // The time of the same purDate goes on its own line, padded to the right edge.
                    driver.BT_Write(time);
                    driver.LF();
                    driver.CR();


                    /*--------vendor name/gstin----------*/
                    String vendorName = "";
                    String vendorPhone = "";
                    String vendorAddress = "";
                    String vendorGSTIN = "";
                    // With a vendor record, the name, address, phone and tax number come from the
                    // record. Parts of the address are joined with ", ", so a trailing ", "
                    // remains when the pincode is present.
                    if(vendor != null) {
                        vendorName = "Vendor: " + vendor.getVenName();
                        vendorAddress += ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? vendor.getVenAddressLine1()+", " : "");
                        vendorAddress += ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ? vendor.getVenAddressLine2()+", " : "");
                        vendorAddress += ((vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? vendor.getVenCity()+", " : "");
                        // A missing pincode appends " " instead of "". The address is therefore
                        // never empty for a vendor record, and a blank address line prints even
                        // when every part is missing.
                        vendorAddress += ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()) ? vendor.getVenPinCode()+", " : " ");
                        // The "Ph: " prefix is always added, so a vendor record always gets a
                        // phone line, even with no number.
                        vendorPhone += "Ph: "+((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty()) ? vendor.getVenPhone() : "");
                        // The GSTIN text is likewise never empty for a vendor record. Only
                        // PRINT_PARTY_GSTIN decides whether it prints.
                        vendorGSTIN += (taxType.equals(TaxType.GST) ? "GSTIN: " : taxType.equals(TaxType.GST_GLOBAL) ? taxRegLabel + " : " : "TRN : ")
                                + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()) ? vendor.getVenTaxRegNo() : "");
                    } else {
                        // Without a vendor record, only the free-text vendor name on the purchase
                        // is shown. The address, phone and tax lines stay "" and are skipped.
                        vendorName = "Vendor: " + (purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty() ? purchase.getPurVendorName(): "");
                    }
                    // alignCenterFull uses JUST_LEFT, so vendor lines are left-aligned and padded to
                    // the full width.
                    vendorName = alignCenterFull.format(vendorName, null);
                    driver.BT_Write(vendorName);
                    driver.LF();
                    driver.CR();
                    if(vendorAddress != null && !vendorAddress.isEmpty()) {
                        vendorAddress = alignCenterFull.format(vendorAddress, null);
                        driver.BT_Write(vendorAddress);
                        driver.LF();
                        driver.CR();
                    }
                    if(vendorPhone != null && !vendorPhone.isEmpty()) {
                        vendorPhone = alignCenterFull.format(vendorPhone, null);
                        driver.BT_Write(vendorPhone);
                        driver.LF();
                        driver.CR();
                    }
                    if(vendorGSTIN != null && !vendorGSTIN.isEmpty() && printPartyGstin) {
                        vendorGSTIN = alignCenterFull.format(vendorGSTIN, null);
                        driver.BT_Write(vendorGSTIN);
                        driver.LF();
                        driver.CR();
                    }
                    /*---------print separation line---------*/
                    driver.BT_Write(separatorLine);

                    String itemsHeaderTitle = "";
                    // The header columns must match the item rows below. Composite drops the tax
                    // column, and the other modes label it GST, the company taxLabel, or VAT.
                    if(enable_composit_scheme) {
                        itemsHeaderTitle = alignLeftItemName.format("ITEM",null) +
                                alignRightQty.format("QTY",null) +
                                alignRightRate.format("PRICE",null) +
                                alignRightAmount.format("AMOUNT",null);
                    } else {
                        itemsHeaderTitle = alignLeftItemName.format("ITEM",null) +
                                alignCenterTaxPer.format((taxType.equals(TaxType.GST) ? "GST" : taxType.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT"),null)+
                                alignRightQty.format("QTY",null) +
                                alignRightRate.format("PRICE",null) +
                                alignRightAmount.format("AMOUNT",null);
                    }
                    // The separator is written without a line end. This LF/CR ends it before the
                    // header row.
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(itemsHeaderTitle);
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(separatorLine);

                    Double totalQty = 0.0;
                    // Net amounts grouped by line tax percent, used for the tax details block. It
                    // is keyed by Double, so 5.0 and 5.00 share a key, but any slightly different
                    // value opens a separate group.
                    HashMap<Double, Double> taxDetails = new HashMap<>();

                    for (PurchaseLineItem lineItem : purchase.getPurchaseLineItems()) {

                        Product product = productService.findByUid(lineItem.getPulItemUid());
                        // Null rate, discount and tax fields count as 0 for both the price and the
                        // grouping.
                        Double rate = lineItem.getPulRate() == null ? 0 : lineItem.getPulRate();
                        Double discPer = lineItem.getPulDiscountPer() == null ? 0 : lineItem.getPulDiscountPer();
                        Double taxPer = lineItem.getPulTaxPer() == null ? 0 : lineItem.getPulTaxPer();
                        Double kfCessPer = lineItem.getPulKFCessPer() == null ? 0 : lineItem.getPulKFCessPer();
                        Double cessPer = lineItem.getPulCessPer() == null ? 0 : lineItem.getPulCessPer();
                        Double addCessPerUnit = lineItem.getPulAddCessRate() == null ? 0 : lineItem.getPulAddCessRate();

                        Double netAmount = 0.0;
                        // Adds this line's net amount to its rate's group. Example: lines at 5%
                        // with net 100 and 50, plus one at 12% with net 200, give {5.0=150,
                        // 12.0=200}.
                        if(taxDetails.containsKey(taxPer)) {
                            netAmount = taxDetails.get(taxPer);
                        }
                        netAmount += lineItem.getPulNetAmount() == null ? 0 : lineItem.getPulNetAmount();
                        taxDetails.put(taxPer, netAmount);
                        totalQty += lineItem.getPulQty();

                        Double totalGstPerc = taxPer + kfCessPer + cessPer;
                        Double gstAmount = 0.0;
                        String rate1 = "";
                        String amount = "";

                        // Only the rate column changes with the inclusive setting: the net price
                        // when the value is 1, the gross price for any other value. The amount
                        // column is the stored line amount in both cases.
                        if (isItemTableInclusive == IndicatorStatus.YES) {
                            rate1 = GeneralMethods.formatNumber(mContext, GeneralMethods
                                    .getNetPrice(mContext, rate, discPer, taxPer,
                                            lineItem.getPulTaxIncl(), kfCessPer,cessPer, addCessPerUnit));
                            amount = GeneralMethods.formatNumber(mContext, lineItem.getPulAmount());
                        } else {
                            rate1 = GeneralMethods.formatNumber(mContext, GeneralMethods
                                    .getGrossPrice(mContext, rate, discPer, taxPer,
                                            lineItem.getPulTaxIncl(), kfCessPer,cessPer, addCessPerUnit));
                            amount = GeneralMethods.formatNumber(mContext, lineItem.getPulAmount());
                        }
                        Double quantity = lineItem.getPulQty();
                        String totalString = "";
                        if(enable_composit_scheme) {
                            // The item-name column is left blank so the numbers sit under their
                            // header columns. The name itself is printed on a separate full-width
                            // line above.
                            totalString = alignLeftBlankItem.format("", null) +
                                    alignRightQty.format(quantity.toString(), null) +
                                    alignRightRate.format(rate1, null) +
                                    alignRightAmount.format(amount, null);
                        } else {
                            totalString = alignLeftBlankItem.format("", null) +
                                    alignCenterTaxPer.format(lineItem.getPulTaxPer().toString()+"%", null) +
                                    alignRightQty.format(quantity.toString(), null) +
                                    alignRightRate.format(rate1, null) +
                                    alignRightAmount.format(amount, null);
                        }
                        // This LF/CR ends the previous item's numbers row, which is written
                        // without a line end. The LF after the loop ends the last row, so these
                        // breaks must stay paired with the writes.
                        driver.LF();
                        driver.CR();
                        driver.BT_Write(alignCenterFull.format(lineItem.getPulItemName(),null));
                        driver.LF();
                        driver.CR();
                        // The regional name, code and HSN each get their own line between the item
                        // name and its numbers row, and only when non-empty.
                        if(printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            driver.BT_Write(alignCenterFull.format(product.getRegionalName(),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            driver.BT_Write(alignCenterFull.format("Code: "+product.getCode(),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printhsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            driver.BT_Write(alignCenterFull.format("HSN: "+product.getHsnCode(),null));
                            driver.LF();
                            driver.CR();
                        }
                        driver.BT_Write(totalString);
                    }
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(separatorLine);
                    String totalString = "";
                    String billAmount = "";
                    // The total follows the same inclusive rule as the rate column: the purchase
                    // amount when the value is 1, otherwise the net amount.
                    if(isItemTableInclusive == IndicatorStatus.YES) {
                        billAmount = GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                    } else {
                        billAmount = GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                    }
                    totalString = alignLeftTotal.format("Total",null) +
                            alignRightTotalQty.format(GeneralMethods.formatNumber(mContext, totalQty),null) +
                            alignRightTotalAmount.format(billAmount,null);
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(totalString);
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(separatorLine);

                    // The tax block is skipped entirely under the composite scheme. Otherwise the
                    // separator after it prints even when the details flag is off.
                    if(!enable_composit_scheme) {
                        if(printTaxDetails) {
                            // The leading space and the Gross/Tax widths line up with the rate and
                            // amount columns. The printer right-aligns the block with mode 2.
                            String taxDetailsString = " "+ alignRightRate.format("Gross",null) +
                                    alignRightAmount.format("Tax",null);
                            driver.LF();
                            driver.CR();
                            driver.SetAlignMode((byte) 2);
                            driver.BT_Write(taxDetailsString);
                            // HashMap iteration order is unspecified, so tax rows are not sorted
                            // by rate.
                            for (Map.Entry entry : taxDetails.entrySet()) {
                                Double taxPercentage = Double.valueOf(entry.getKey().toString());
                                Double taxNetAmount = Double.valueOf(entry.getValue().toString());
                                if(taxType.equals(TaxType.GST)) {

                                    Double sgstPercentage = taxPercentage / 2;
                                    Double cgstPercentage = taxPercentage / 2;

                                    // Tax is recomputed from the grouped net amounts. It is not
                                    // summed from any stored line tax.
                                    Double sgst = taxNetAmount * (sgstPercentage / 100);
                                    Double cgst = taxNetAmount * (cgstPercentage / 100);

                                    String cgstDesc = "";
                                    String sgstDesc = "";
                                    // Only the second label changes with location: SGST for STATE,
                                    // UTGST for any other location type.
                                    if(locationType.equals(LocationType.STATE)) {
                                        cgstDesc = "CGST@" + cgstPercentage + "%";
                                        sgstDesc = "SGST@" + sgstPercentage + "%";
                                    } else {
                                        cgstDesc = "CGST@" + cgstPercentage + "%";
                                        sgstDesc = "UTGST@" + sgstPercentage + "%";
                                    }

                                    String cgstEntry = cgstDesc + " " +
                                            alignRightRate.format(GeneralMethods.formatNumber(mContext, taxNetAmount), null) +
                                            alignRightAmount.format(GeneralMethods.formatNumber(mContext, cgst), null);
                                    String sgstEntry = sgstDesc + " " +
                                            alignRightRate.format(GeneralMethods.formatNumber(mContext, taxNetAmount), null) +
                                            alignRightAmount.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                    driver.LF();
                                    driver.CR();
                                    driver.BT_Write(cgstEntry);
                                    driver.LF();
                                    driver.CR();
                                    driver.BT_Write(sgstEntry);
                                } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one line per rate under the company's
                                    // taxLabel. Example: 10% on 500 gives 50.
                                    Double percentage = taxPercentage;
                                    Double taxAmt = taxNetAmount * (percentage / 100);
                                    String taxDesc = taxLabel + "@" + percentage + "%";
                                    String taxEntry = taxDesc + " " +
                                            alignRightRate.format(GeneralMethods.formatNumber(mContext, taxNetAmount), null) +
                                            alignRightAmount.format(GeneralMethods.formatNumber(mContext, taxAmt), null);
                                    driver.LF();
                                    driver.CR();
                                    driver.BT_Write(taxEntry);
                                } else {
                                    // Any other tax type prints one VAT line per rate, computed
                                    // the same way.
                                    Double percentage = taxPercentage;
                                    Double taxAmt = taxNetAmount * (percentage / 100);
                                    String vatDesc = "VAT@" + percentage + "%";
                                    String vatEntry = vatDesc + " " +
                                            alignRightRate.format(GeneralMethods.formatNumber(mContext, taxNetAmount), null) +
                                            alignRightAmount.format(GeneralMethods.formatNumber(mContext, taxAmt), null);
                                    driver.LF();
                                    driver.CR();
                                    driver.BT_Write(vatEntry);
                                }
                            }
                        }
                        driver.LF();
                        driver.CR();
                        driver.BT_Write(separatorLine);
                    }
                    driver.LF();
                    driver.CR();
                    // The summary lines are padded to the right with alignRightFull, so the
                    // printer alignment goes back to 0 here.
                    driver.SetAlignMode((byte) 0);

                    // Composite is checked before tax type. A composite bill therefore never shows
                    // cess, gross, or VAT lines, whatever those flags say.
                    if(enable_composit_scheme)
                    {
                        if(printDiscount) {
                            String discountString = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount()==null ? 0 : purchase.getPurDiscount()));
                            driver.BT_Write(alignRightFull.format(discountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printBillDiscount) {
                            String billDiscountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                            driver.BT_Write(alignRightFull.format(billDiscountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printOtherExpense) {
                            String otherExpenseString = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                            driver.BT_Write(alignRightFull.format(otherExpenseString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printFreightCharge) {
                            String freightChargeString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                            driver.BT_Write(alignRightFull.format(freightChargeString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printRoundOff) {
                            String roundOffString = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                            driver.BT_Write(alignRightFull.format(roundOffString,null));
                            driver.LF();
                            driver.CR();
                        }
                        String totalAmount = "Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(totalAmount,null));
                        driver.LF();
                        driver.CR();
                    } else if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                        if(printDiscount) {
                            String discountString = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount()==null ? 0 : purchase.getPurDiscount()));
                            driver.BT_Write(alignRightFull.format(discountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printKFCess) {
                            String kfCess = "KFCess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurKFCessAmount()==null ? 0 : purchase.getPurKFCessAmount()));
                            driver.BT_Write(alignRightFull.format(kfCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printCess) {
                            String cessString = "Cess Amt: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurCessAmount()==null ? 0 : purchase.getPurCessAmount()));
                            driver.BT_Write(alignRightFull.format(cessString,null));
                            driver.LF();
                            driver.CR();
                            String additionalCess = "Add Cess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurAddCessAmount()==null ? 0 : purchase.getPurAddCessAmount()));
                            driver.BT_Write(alignRightFull.format(additionalCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printBillDiscount) {
                            String billDiscountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                            driver.BT_Write(alignRightFull.format(billDiscountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printOtherExpense) {
                            String otherExpenseString = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                            driver.BT_Write(alignRightFull.format(otherExpenseString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printFreightCharge) {
                            String freightChargeString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                            driver.BT_Write(alignRightFull.format(freightChargeString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printRoundOff) {
                            String roundOffString = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                            driver.BT_Write(alignRightFull.format(roundOffString,null));
                            driver.LF();
                            driver.CR();
                        }
                        String totalAmount = "Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(totalAmount,null));
                        driver.LF();
                        driver.CR();
                    } else if(taxType.equals(TaxType.VAT)) {
                        String discountString = "Discount: " + GeneralMethods.formatNumber(mContext,(purchase.getPurDiscount()==null ? 0 : purchase.getPurDiscount()));
                        String totalVatBeforeAmount = "Total Before VAT : "+GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount().doubleValue());
                        String vatAmount = "VAT Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount().doubleValue());
                        if(printGrossAmount) {
                            String grossAmountString = "Gross Amount: " + GeneralMethods.formatNumber(mContext,purchase.getPurGrossAmount().doubleValue());
                            driver.BT_Write(alignRightFull.format(grossAmountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printDiscount) {
                            driver.BT_Write(alignRightFull.format(discountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        driver.BT_Write(alignRightFull.format(totalVatBeforeAmount,null));
                        driver.LF();
                        driver.CR();
                        driver.BT_Write(alignRightFull.format(vatAmount,null));
                        driver.LF();
                        driver.CR();
                        if(printKFCess) {
                            String kfCess = "KFCess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurKFCessAmount()==null ? 0 : purchase.getPurKFCessAmount()));
                            driver.BT_Write(alignRightFull.format(kfCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printCess) {
                            String cessString = "Cess Amt: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurCessAmount()==null ? 0 : purchase.getPurCessAmount()));
                            driver.BT_Write(alignRightFull.format(cessString,null));
                            driver.LF();
                            driver.CR();
                            String additionalCess = "Add Cess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurAddCessAmount()==null ? 0 : purchase.getPurAddCessAmount()));
                            driver.BT_Write(alignRightFull.format(additionalCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        // The VAT-inclusive line is the purchase amount. Bill discount, other
                        // expense, freight and round-off follow it, ending in the bill amount.
                        String vatIncBillAmount = "VAT Inclusive Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(vatIncBillAmount,null));
                        driver.LF();
                        driver.CR();

                        if(printBillDiscount) {
                            String billDiscountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                            driver.BT_Write(alignRightFull.format(billDiscountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printOtherExpense) {
                            String otherExpenseString = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                            driver.BT_Write(alignRightFull.format(otherExpenseString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printFreightCharge) {
                            String freightChargeString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                            driver.BT_Write(alignRightFull.format(freightChargeString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printRoundOff) {
                            String roundOffString = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                            driver.BT_Write(alignRightFull.format(roundOffString,null));
                            driver.LF();
                            driver.CR();
                        }
                        String totalAmount = "Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(totalAmount,null));
                        driver.LF();
                        driver.CR();
                    } else {
                        if(printDiscount) {
                            String discountString = "Discount: " + GeneralMethods.formatNumber(mContext, (purchase.getPurDiscount() == null ? 0 : purchase.getPurDiscount()));
                            driver.BT_Write(alignRightFull.format(discountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printKFCess) {
                            String kfCess = "KFCess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurKFCessAmount()==null ? 0 : purchase.getPurKFCessAmount()));
                            driver.BT_Write(alignRightFull.format(kfCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printCess) {
                            String cessString = "Cess Amt: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurCessAmount()==null ? 0 : purchase.getPurCessAmount()));
                            driver.BT_Write(alignRightFull.format(cessString,null));
                            driver.LF();
                            driver.CR();
                            String additionalCess = "Add Cess: "+ GeneralMethods.formatNumber(mContext,(purchase.getPurAddCessAmount()==null ? 0 : purchase.getPurAddCessAmount()));
                            driver.BT_Write(alignRightFull.format(additionalCess,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printBillDiscount) {
                            String billDiscountString = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount().doubleValue());
                            driver.BT_Write(alignRightFull.format(billDiscountString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printOtherExpense) {
                            String otherExpenseString = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense().doubleValue());
                            driver.BT_Write(alignRightFull.format(otherExpenseString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printFreightCharge) {
                            String freightChargeString = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge().doubleValue());
                            driver.BT_Write(alignRightFull.format(freightChargeString,null));
                            driver.LF();
                            driver.CR();
                        }
                        if(printRoundOff) {
                            String roundOffString = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff().doubleValue());
                            driver.BT_Write(alignRightFull.format(roundOffString,null));
                            driver.LF();
                            driver.CR();
                        }
                        String totalAmount = "Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount().doubleValue());
                        driver.BT_Write(alignRightFull.format(totalAmount,null));
                        driver.LF();
                        driver.CR();
                    }
                    driver.BT_Write(separatorLine);

                    /*-----------print payment mode----------*/
                    String modeOfPayment = purchase.getPurMOP().equals(PaymentType.CASH) ? "CASH" :
                            purchase.getPurMOP().equals(PaymentType.CARD) ? "CARD" :
                                    purchase.getPurMOP().equals(PaymentType.CREDIT) ? "CREDIT" :
                                            purchase.getPurMOP().equals(PaymentType.MIXED) ? "" : "";
                    driver.LF();
                    driver.CR();
                    // Mode codes: 0 is CASH, 1 is CARD, 2 is CREDIT. Any other value, including 3,
                    // prints an empty mode.
                    if(printPaymentMode) {
                        driver.BT_Write("Payment Mode:"+modeOfPayment);
                        driver.LF();
                        driver.CR();
                    }
                    // The party balance is the ledger balance read before printing, or 0.0 when
                    // there is no vendor uid or ledger row.
                    if(printPartyBalance) {
                        driver.BT_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        driver.LF();
                        driver.CR();
                    }

                    if(printSalesMen) {
                        driver.BT_Write("Sales man : " +
                                (purchase.getUserName() == null ? "" : purchase.getUserName()));
                        driver.LF();
                        driver.CR();
                    }
                    /*---------print narration-------*/
                    String narration = (purchase.getPurNarration() == null ? "" : purchase.getPurNarration());
                    // Terms are appended after a newline when enabled. With no narration and empty
                    // terms the text is "\n", which is not empty, so a blank line still prints.
                    narration += (printTermsAndCondition ? "\n"+termsAndCondition : "");
                    if(narration != null && !narration.isEmpty()) {
                        driver.SetAlignMode((byte) 1);
                        driver.BT_Write(narration);
                        driver.LF();
                        driver.CR();
                    }

                    // The signature block is a separator, "For " plus the company name, four blank
                    // lines left for signing, then the signature text.
                    if(printSignature) {
                        driver.BT_Write(separatorLine);
                        driver.LF();
                        driver.CR();
                        driver.SetAlignMode((byte) 1);
                        driver.BT_Write("For "+companyName);
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.BT_Write(signatureText);
                        driver.LF();
                        driver.CR();
                    }
                    // Each copy ends with four feeds and its own partial cut, so every copy is cut
                    // separately.
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.PartialCutPaper();
                }
                    /*-------------KICK CASH DRAWER---------------*/
                driver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        });
    }

    /**
     * Returns at once. The whole receipt is built and printed on the print queue, so the caller gets
     * no result or error back, and the purchase object is read on the queue while it prints.
     * Every copy repeats the full receipt, and the cash drawer is opened once after all copies.
     */
    public void printPurchaseReturn(final PurchaseReturn purchase){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil","Bluetooth Printing Started");
                StringAlign lineColumn;
                StringAlign itemNameColumn;
                StringAlign headerTaxColumn;
                StringAlign qtyColumn;
                StringAlign rateColumn;
                StringAlign itemTaxColumn;
                StringAlign amountColumn;
                StringAlign columnFull;
                StringAlign columnRight;
                StringAlign columnRightHalfLeft;
                StringAlign columnRightHalfRight;
                StringAlign itemCodeColumn;
                StringAlign itemQtyColumn;
                StringAlign priceColumn;
                StringAlign itemAmountColumn;

                StringAlign itemTotalColumn;
                StringAlign totalQtyColumn;
                StringAlign totalAmountColumn;

                Vendor vendor = null;
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Double partyBalance = 0D;

                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHSNCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String printSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
                Boolean printMethodOfPayment = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean printKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean printCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean compositeScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String purchaseReturnHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_RETURN_HEADER","PURCHASE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");

                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // 80 size: every row adds up to 48 characters. The header and item rows are 19
                    // item + 5 tax + 8 qty + 8 price + 8 amount = 48. The total row is 27 + 5 + 16
                    // = 48, and the two half columns are 24 + 24. Changing one width means
                    // changing another in the same row, or rows stop lining up.
                    lineColumn = new StringAlign(48, StringAlign.JUST_CENTER);
                    columnFull = new StringAlign(48, StringAlign.JUST_LEFT);
                    itemNameColumn = new StringAlign(19, StringAlign.JUST_LEFT);
                    headerTaxColumn = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyColumn = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateColumn = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountColumn = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnRight = new StringAlign(48, StringAlign.JUST_RIGHT);
                    columnRightHalfLeft = new StringAlign(24, StringAlign.JUST_LEFT);
                    columnRightHalfRight = new StringAlign(24, StringAlign.JUST_RIGHT);
                    itemCodeColumn = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemQtyColumn = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceColumn = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemAmountColumn = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemTotalColumn = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyColumn = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountColumn = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemTaxColumn = new StringAlign(5, StringAlign.JUST_CENTER);

                    // Composite scheme drops the tax column by giving it width 0 and spreads its 5
                    // characters elsewhere: 20 + 8 + 10 + 10 = 48. The header and item-row widths
                    // change together so the headings stay over their values.
                    if (compositeScheme) {
                        itemNameColumn = new StringAlign(20, StringAlign.JUST_LEFT);
                        headerTaxColumn = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemCodeColumn = new StringAlign(20, StringAlign.JUST_LEFT);
                        itemTaxColumn = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemAmountColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // 110 size: 64-character rows. Header and item rows are 26 + 8 + 10 + 10 + 10
                    // = 64, the total row is 36 + 8 + 20 = 64, and the halves are 32 + 32.
                    lineColumn = new StringAlign(64, StringAlign.JUST_CENTER);
                    columnFull = new StringAlign(64, StringAlign.JUST_LEFT);
                    itemNameColumn = new StringAlign(26, StringAlign.JUST_LEFT);
                    headerTaxColumn = new StringAlign(8, StringAlign.JUST_CENTER);
                    qtyColumn = new StringAlign(10, StringAlign.JUST_CENTER);
                    rateColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                    columnRight = new StringAlign(64, StringAlign.JUST_RIGHT);
                    columnRightHalfLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    columnRightHalfRight = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itemCodeColumn = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemQtyColumn = new StringAlign(10, StringAlign.JUST_CENTER);
                    priceColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemAmountColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemTotalColumn = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyColumn = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountColumn = new StringAlign(20, StringAlign.JUST_RIGHT);
                    itemTaxColumn = new StringAlign(8, StringAlign.JUST_CENTER);
                    // Composite at 110: the 8-character tax column goes to the item column, so 34
                    // + 10 + 10 + 10 = 64.
                    if (compositeScheme) {
                        itemNameColumn = new StringAlign(34, StringAlign.JUST_LEFT);
                        headerTaxColumn = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemCodeColumn = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemTaxColumn = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemAmountColumn = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }
                else {
                    // Any other printing size falls back to 32-character rows: 5 + 5 + 6 + 8 + 8 =
                    // 32, total row 10 + 6 + 16 = 32, halves 16 + 16. The item column is only 5
                    // wide because the item name is printed on its own full-width line above the
                    // numbers.
                    lineColumn = new StringAlign(32, StringAlign.JUST_CENTER);
                    columnFull = new StringAlign(32, StringAlign.JUST_LEFT);
                    itemNameColumn = new StringAlign(5, StringAlign.JUST_LEFT);
                    headerTaxColumn = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyColumn = new StringAlign(6, StringAlign.JUST_CENTER);
                    rateColumn = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountColumn = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnRight = new StringAlign(32, StringAlign.JUST_RIGHT);
                    columnRightHalfLeft = new StringAlign(16, StringAlign.JUST_LEFT);
                    columnRightHalfRight = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemCodeColumn = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemQtyColumn = new StringAlign(6, StringAlign.JUST_CENTER);
                    priceColumn = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemAmountColumn = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemTotalColumn = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyColumn = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountColumn = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemTaxColumn = new StringAlign(5, StringAlign.JUST_CENTER);
                    // Composite at 32: no tax column, so 8 + 6 + 9 + 9 = 32.
                    if (compositeScheme) {
                        itemNameColumn = new StringAlign(8, StringAlign.JUST_LEFT);
                        headerTaxColumn = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateColumn = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountColumn = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemCodeColumn = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemTaxColumn = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceColumn = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemAmountColumn = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // The vendor and party balance are looked up only for a non-empty vendor uid.
                // Otherwise the vendor stays null and the balance prints as 0.
                if(purchase.getPrrVendorUid() != null && !purchase.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPrrVendorUid());
                    if (accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // Defaults used when no device, store or company record is found. The tax type
                // stays GST and the location STATE, and company name stays "" so the signature
                // line reads "For ".
                String companyTaxLabel = "";
                String storeGSTNumber = null;
                String companyGSTNumber = null;
                String companyLogo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String storeName = null;
                String storeCity = null;
                String storeState = null;
                String storePhone = null;
                String storeEmail = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storePinCode = null;
                String companyTaxRegLabel = "";

                // Company and store details are reached through this device's record, then its
                // store, then that store's company. A missing link leaves the defaults above.
                // Store fields are still read when the company is missing.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            if (company.getBankName()!=null)
                                company.getBankName();
                            if (company.getBankAccNo()!=null)
                                company.getBankAccNo();
                            if (company.getBankIFSC()!=null)
                                company.getBankIFSC();
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        if (store.getBankName()!=null)
                            store.getBankName();
                        if (store.getBankAccNo()!=null)
                            store.getBankAccNo();
                        if (store.getBankIFSC()!=null)
                            store.getBankIFSC();
                    }
                }

                // One row of lineColumn's width (48, 64 or 32) made of '-', reused as every
                // separator on the receipt.
                String horizontalLine = lineColumn.format("", "-");

                // Begin is called once for all copies. Each copy then starts with
                // SetDefaultSetting and sets its own align and character modes.
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                hsBluetoothPrintDriver.Begin();

                // Number of copies. With 0, the loop prints nothing, but the drawer command after
                // it still runs.
                Integer pages = SettingService.getNoOfPrint();
                Integer itemTableInclusive = SettingService.isItemTableInclusive();

                // Each pass prints one complete receipt and ends with its own cut, so copies come
                // out separate.
                for (int i = 0; i < pages; i++) {
                    // Called at the top of every copy; later calls set alignment again, so modes
                    // left by the narration or signature of one copy are not relied on by the
                    // next.
                    hsBluetoothPrintDriver.SetDefaultSetting();

                    hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                    // This character mode is set only for the logo and company name; it is reset
                    // to 0x00 right after the name.
                    hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0x38);

                    // Strips anything up to the first comma, such as a data URI header, before
                    // Base64 decoding. With no comma, indexOf gives -1, the +1 makes it 0, and the
                    // whole string is decoded.
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        String base64Image = companyLogo.substring(companyLogo.indexOf(",") + 1);
                        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        printImage(hsBluetoothPrintDriver,decodedByte,0);

                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }

                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        hsBluetoothPrintDriver.BT_Write(companyName);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: company name printed");
                    }
                    hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0x00);

                    // Store name, when enabled, prints under the company name in the normal
                    // character mode.
                    if (printStoreName) {
                        if (storeName != null && !storeName.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeName);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                    }
                    // Company address wins over store address. When both flags are on, only the
                    // company lines print. Contact and email below follow the same rule.
                    if (printCompanyAddress){
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyAddress1);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyAddress2);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyCity);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyState);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyPinCode);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {
                        if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeAddress1);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeAddress2);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeCity);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeState);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storePinCode);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    }
                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyPhone);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storePhone);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail){
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(companyEmail);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if (printStoreEmail){
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(storeEmail);
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String taxNumber = "";
                    // The company number wins over the store number. The label depends on tax
                    // type: "GSTIN" for GST, the company's registration label for GST_GLOBAL, and
                    // "TRN" otherwise. If a flag is on but the number is null, the label prints
                    // with an empty value. If neither flag is on, the text stays empty and the
                    // line is skipped.
                    if (taxType.equals(TaxType.GST)) {
                        if (printCompanyGSTIN)
                            taxNumber = taxNumber + "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        else if (printStoreGSTIN)
                            taxNumber = taxNumber + "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if (printCompanyGSTIN) {
                            taxNumber = taxNumber + companyTaxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        }else if (printStoreGSTIN) {
                            taxNumber = taxNumber + companyTaxRegLabel + " : " + (storeGSTNumber == null? "": storeGSTNumber );
                        }
                    }
                    else {
                        if (printCompanyGSTIN)
                            taxNumber = taxNumber + "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                        else if (printStoreGSTIN)
                            taxNumber = taxNumber + "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                    if (taxNumber != null && !taxNumber.isEmpty()) {
                        hsBluetoothPrintDriver.BT_Write(taxNumber);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: GST printed");
                    }

                    hsBluetoothPrintDriver.BT_Write(purchaseReturnHeader);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Bill Header printed");

                    // Null prefix or number print as empty. For example, prefix "PR" and number 12
                    // give "Ret.No:PR12". The date is converted from the stored
                    // yyyy-MM-dd'T'HH:mm:ss form to dd-MM-yyyy.
                    String invoiceNoString = "Ret.No:" + (purchase.getPrrNoPrefix() == null ? "" : purchase.getPrrNoPrefix()) + (purchase.getPrrNumber() == null ? "" : purchase.getPrrNumber());
                    String invoiceDateString = "Date:" + GeneralMethods.convertDateFormat(purchase.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");
                    // Number on the left half and date on the right half, together one full line
                    // width.
                    String colSpanData = columnRightHalfLeft.format(invoiceNoString, null);

                    colSpanData = colSpanData + columnRightHalfRight.format(invoiceDateString, null);
                    // Alignment goes back to 0 before the half-width row, so the padding built
                    // into the columns decides the layout from here on.
                    hsBluetoothPrintDriver.SetAlignMode((byte) 0);
                    hsBluetoothPrintDriver.BT_Write(colSpanData);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Invoice number printed");


                    String customerNameString;
                    String customerAddress = "";
                    String customerPhone = "";
                    String customerGSTN = "";
                    // With a known vendor, the address, phone and tax lines are built from the
                    // vendor record. Without one, only the name stored on the return is used, and
                    // those three lines stay empty and are skipped.
                    if(vendor != null){
                        customerNameString = "Vendor: " + vendor.getVenName();
                        // Each present address part ends with ", ". A missing pin code adds a
                        // single space instead, so the address line is never empty for a known
                        // vendor and always prints.
                        customerAddress = customerAddress + (vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "");
                        customerAddress = customerAddress + (vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "");
                        customerAddress = customerAddress + (vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "");
                        customerAddress = customerAddress + (vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ");

                        // Always starts with "Ph: ", so a known vendor always gets a phone line,
                        // even with no number.
                        customerPhone = "Ph: " + (vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "");

                        // The label always makes this text non-empty for a known vendor, so
                        // printPartyGSTIN alone decides whether the line prints.
                        if (taxType.equals(TaxType.GST))
                            customerGSTN = "GSTIN: ";
                        else if(taxType.equals(TaxType.GST_GLOBAL))
                            customerGSTN = customerGSTN + companyTaxRegLabel + " : ";
                        else
                            customerGSTN = "TRN : ";
                        customerGSTN = customerGSTN + (vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "");
                    }
                    else {
                        customerNameString = "Vendor: " + (purchase.getPrrVendorName() != null && !purchase.getPrrVendorName().isEmpty() ? purchase.getPrrVendorName() : "" );
                    }

                    hsBluetoothPrintDriver.BT_Write(columnFull.format(customerNameString, null));
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    if (customerAddress != null && !customerAddress.isEmpty()) {
                        hsBluetoothPrintDriver.BT_Write(columnFull.format(customerAddress, null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    if (customerPhone != null && !customerPhone.isEmpty()) {
                        hsBluetoothPrintDriver.BT_Write(columnFull.format(customerPhone, null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    if (customerGSTN != null && !customerGSTN.isEmpty() && printPartyGSTIN) {
                        hsBluetoothPrintDriver.BT_Write(columnFull.format(customerGSTN, null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    // Second half-width row: the vendor's invoice number and date, with a null
                    // number printed as empty.
                    String invNo = purchase.getPrrInvoiceNumber() == null ? "" : purchase.getPrrInvoiceNumber();
                    String invoiceNo = "Inv.No:" + invNo;
                    String date = GeneralMethods.convertDateFormat(purchase.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy");
                    String invoiceDate = "Inv.Date:" + date;
                    String columnsData = columnRightHalfLeft.format(invoiceNo, null);
                    columnsData = columnsData + columnRightHalfRight.format(invoiceDate, null);
                    hsBluetoothPrintDriver.BT_Write(columnsData);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    // The dash line is written without a line break. The LF/CR before the column
                    // headings ends it, so rows must keep the write-then-break order seen here.
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);
                    if(compositeScheme){
                        String columns = itemNameColumn.format("ITEM", null);
                        columns = columns + qtyColumn.format("QTY", null);
                        columns = columns + rateColumn.format("PRICE", null);
                        columns = columns + amountColumn.format("AMOUNT", null);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.BT_Write(columns);
                    }
                    else {
                        String columns = itemNameColumn.format("ITEM", null);
                        // Tax heading: "GST" for GST, the company tax label for GST_GLOBAL, and
                        // "VAT" for everything else.
                        String taxPercent = "GST";
                        if(taxType.equals(TaxType.GST)) {
                            taxPercent = "GST";
                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL)){
                            taxPercent = companyTaxLabel;
                        }
                        else{
                            taxPercent = "VAT";
                        }
                        columns = columns + headerTaxColumn.format(taxPercent, null);
                        columns = columns + qtyColumn.format("QTY", null);
                        columns = columns + rateColumn.format("PRICE", null);
                        columns = columns + amountColumn.format("AMOUNT", null);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.BT_Write(columns);
                    }

                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);

                    // for billing items
                    Double totalQty = 0D;
                    HashMap<Double, Double> taxRatePercentMap = new HashMap<>();

                    // Runs once per copy, so the per-tax totals and the quantity total are rebuilt
                    // from zero for each copy. They are then used by the total row and the
                    // tax-detail block below.
                    for (PurchaseReturnLineItem purchaseReturnLineItem : purchase.getPurchaseReturnLineItems()){
                        Product product = productService.findByUid(purchaseReturnLineItem.getPrlItemUid());
                        String name = purchaseReturnLineItem.getPrlItemName();
                        Double itemRate = (purchaseReturnLineItem.getPrlRate() == null) ? 0D : purchaseReturnLineItem.getPrlRate();
                        Double discount = (purchaseReturnLineItem.getPrlDiscountPer() == null) ? 0D : purchaseReturnLineItem.getPrlDiscountPer();
                        Double tax = (purchaseReturnLineItem.getPrlTaxPer() == null ) ? 0D : purchaseReturnLineItem.getPrlTaxPer();
                        Double kfCess = (purchaseReturnLineItem.getPrlKFCessPer() == null) ? 0D : purchaseReturnLineItem.getPrlKFCessPer();
                        Double equilisationCess = (purchaseReturnLineItem.getPrlCessPer() == null) ? 0D : purchaseReturnLineItem.getPrlCessPer();
                        Double equilisationAddCess = (purchaseReturnLineItem.getPrlAddCessRate() == null) ? 0D : purchaseReturnLineItem.getPrlAddCessRate();
                        Double taxPercent = tax;
                        Double taxableAmt = 0D;
                        // Groups net amounts by tax percent, with Double keys, so lines with the
                        // same rate add up. For example, two lines at 18% with net 100 and 50
                        // leave the entry 18.0 -> 150. A null rate is grouped under 0.0, and a
                        // null net amount adds 0.
                        if(taxRatePercentMap.containsKey(taxPercent))
                            taxableAmt = taxRatePercentMap.get(taxPercent);
                        taxableAmt = taxableAmt + (purchaseReturnLineItem.getPrlNetAmount() == null ? 0D : purchaseReturnLineItem.getPrlNetAmount());
                        taxRatePercentMap.put(taxPercent, taxableAmt);
                        totalQty = totalQty + purchaseReturnLineItem.getPrlQty();

                        String amount;
                        String price;
                        // Mode 1 shows the net price and line amount; otherwise the gross price
                        // and net amount are shown. The total row further down makes the same
                        // switch between PrrAmount and PrrNetAmount, so rows and total agree only
                        // if both checks stay in step.
                        if(itemTableInclusive == IndicatorStatus.YES){
                            price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, discount, tax, purchaseReturnLineItem.getPrlTaxIncl(), kfCess, equilisationCess, equilisationAddCess));
                            amount = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlAmount());
                        }
                        else {
                            price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, discount, tax, purchaseReturnLineItem.getPrlTaxIncl(), kfCess, equilisationCess, equilisationAddCess));
                            amount = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlNetAmount());
                        }

                        // The first column is padded blank because the item name was already
                        // printed on its own line. The numbers then start at the same offset as
                        // the QTY/PRICE headings.
                        String columns = itemCodeColumn.format("", null);
                        if (compositeScheme) {
                            columns = columns + itemQtyColumn.format(purchaseReturnLineItem.getPrlQty().toString(), null);
                            columns = columns + priceColumn.format(price, null);
                            columns = columns + itemAmountColumn.format(amount, null);
                        }
                        else {
                            columns = columns + itemTaxColumn.format(purchaseReturnLineItem.getPrlTaxPer().toString() + "%", null);
                            columns = columns + itemQtyColumn.format(purchaseReturnLineItem.getPrlQty().toString(), null);
                            columns = columns + priceColumn.format(price, null);
                            columns = columns + itemAmountColumn.format(amount, null);
                        }

                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        // Each item prints as a block: name, then optional regional name, code and
                        // HSN lines, then the numbers row. The numbers row has no line break after
                        // it; the LF/CR at the start of the next item, or after the loop, ends it.
                        hsBluetoothPrintDriver.BT_Write(columnFull.format(name, null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                            hsBluetoothPrintDriver.BT_Write(columnFull.format(product.getRegionalName(), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()){
                            hsBluetoothPrintDriver.BT_Write(columnFull.format("Code: " + product.getCode(), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printHSNCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            hsBluetoothPrintDriver.BT_Write(columnFull.format("HSN: " + product.getHsnCode(), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        hsBluetoothPrintDriver.BT_Write(columns);
                    }
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);

                    String total = itemTotalColumn.format("Total", null);
                    String qty = GeneralMethods.formatNumber(mContext, totalQty);
                    total = total + totalQtyColumn.format(qty, null);
                    Double amount = purchase.getPrrNetAmount();
                    // Must match the amount chosen per line above: mode 1 totals PrrAmount,
                    // otherwise PrrNetAmount.
                    if (itemTableInclusive == IndicatorStatus.YES){
                        amount = purchase.getPrrAmount();
                    }
                    String netTotal = GeneralMethods.formatNumber(mContext, amount);
                    total = total + totalAmountColumn.format(netTotal, null);

                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(total);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);

                    // The tax breakdown is skipped entirely for the composite scheme, and so is
                    // the dash line that closes it.
                    if(!compositeScheme) {
                        if (printTaxDetail) {
                            // The leading space and the two amount-width headings sit over the
                            // taxable and tax columns of the rows below. Both branches build the
                            // same text.
                            String taxDetails = " ";
                            if (taxType.equals(TaxType.GST)) {
                                taxDetails = taxDetails + itemAmountColumn.format("Gross", null);
                                taxDetails = taxDetails + itemAmountColumn.format("Tax", null);
                            } else
                                taxDetails = taxDetails + itemAmountColumn.format("Gross", null) + itemAmountColumn.format("Tax", null);

                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                            // Right alignment stays in effect for the tax rows; it is switched
                            // back to 0 after the closing line.
                            hsBluetoothPrintDriver.SetAlignMode((byte) 2);
                            hsBluetoothPrintDriver.BT_Write(taxDetails);
                            // One row pair (GST) or row (other types) per distinct tax rate.
                            // HashMap iteration order is not fixed, so rates can print in any
                            // order.
                            for (Map.Entry<Double, Double> entry : taxRatePercentMap.entrySet()) {
                                Double taxPercent = Double.valueOf(entry.getKey().toString());
                                Double taxableAmount = Double.valueOf(entry.getValue().toString());

                                if (taxType.equals(TaxType.GST)) {
                                    Double cgstPercent = taxPercent / 2;
                                    Double sgstPercent = taxPercent / 2;
                                    Double cgstAmount = taxableAmount * (cgstPercent / 100);
                                    Double sgstAmount = taxableAmount * (sgstPercent / 100);
                                    String cgst, sgst;
                                    // The first half is always labelled CGST. The second half
                                    // reads SGST for STATE and UTGST for any other location type.
                                    if (locationType.equals(LocationType.STATE)) {
                                        cgst = "CGST@" + cgstPercent + "%";
                                        sgst = "SGST@" + sgstPercent + "%";
                                    } else {
                                        cgst = "CGST@" + cgstPercent + "%";
                                        sgst = "UTGST@" + sgstPercent + "%";
                                    }

                                    cgst = cgst + " " + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                    cgst = cgst + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                    sgst = sgst + " " + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                    sgst = sgst + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                    hsBluetoothPrintDriver.LF();
                                    hsBluetoothPrintDriver.CR();
                                    hsBluetoothPrintDriver.BT_Write(cgst);
                                    hsBluetoothPrintDriver.LF();
                                    hsBluetoothPrintDriver.CR();
                                    hsBluetoothPrintDriver.BT_Write(sgst);
                                } else {
                                    // GST_GLOBAL prints the whole rate once under the company's
                                    // own tax label. For example, 5% on 150 gives 7.5.
                                    if (taxType.equals(TaxType.GST_GLOBAL)) {
                                        Double taxAmount = taxableAmount * (taxPercent / 100);
                                        String gst = companyTaxLabel + "@" + taxPercent + "%";
                                        gst = gst + " " + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        gst = gst + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        hsBluetoothPrintDriver.LF();
                                        hsBluetoothPrintDriver.CR();
                                        hsBluetoothPrintDriver.BT_Write(gst);
                                    } else {
                                        // Any tax type other than GST and GST_GLOBAL is labelled
                                        // VAT and uses the whole rate once.
                                        Double taxAmount = taxableAmount * (taxPercent / 100);
                                        String vat = "VAT@" + taxPercent + "%";
                                        vat = vat + " " + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxableAmount), null);
                                        vat = vat + itemAmountColumn.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                        hsBluetoothPrintDriver.LF();
                                        hsBluetoothPrintDriver.CR();
                                        hsBluetoothPrintDriver.BT_Write(vat);
                                    }
                                }
                            }
                        }

                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.BT_Write(horizontalLine);
                    }
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.SetAlignMode((byte) 0);

                    // Summary block. Only the discount, KF cess, cess and add-cess amounts fall
                    // back to 0 when null. Bill discount, other expense, freight, round off, the
                    // bill total and, under VAT, gross, net, tax and inclusive amounts are unboxed
                    // directly, so they must be set whenever their line prints.
                    if (compositeScheme){
                        if (printDiscount){
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrDiscount() == null ? 0 : purchase.getPrrDiscount()), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printBillDiscount){
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrBillDiscount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printOtherExpense){
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPrrOtherExpense().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printFreightCharge){
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPrrFreightCharge().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPrrRoundOff().doubleValue()), null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTotalAmount().doubleValue()),null));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    else {
                        // GST and GST_GLOBAL share one summary: discount, cess lines, charges,
                        // then the bill amount. There is no separate tax total here because the
                        // tax detail block shows it.
                        if (taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                            if (printDiscount) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrDiscount() == null ? 0 : purchase.getPrrDiscount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printKFCess){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrKFCessAmount() == null ? 0D : purchase.getPrrKFCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            // One flag prints both the cess amount and the additional cess amount.
                            if(printCess) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPrrCessAmount() == null ? 0D : purchase.getPrrCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrAddCessAmount() == null ? 0D : purchase.getPrrAddCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printBillDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrBillDiscount().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPrrOtherExpense().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printFreightCharge){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPrrFreightCharge().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPrrRoundOff().doubleValue()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTotalAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        else if (taxType.equals(TaxType.VAT)){
                            if (printGrossAmount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrGrossAmount().doubleValue()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrDiscount() == null ? 0 : purchase.getPrrDiscount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }

                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPrrNetAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();

                            hsBluetoothPrintDriver.BT_Write(columnRight.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTaxAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();

                            if (printKFCess){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrKFCessAmount() == null ? 0D : purchase.getPrrKFCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if(printCess) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPrrCessAmount() == null ? 0D : purchase.getPrrCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrAddCessAmount() == null ? 0D : purchase.getPrrAddCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }

                            hsBluetoothPrintDriver.BT_Write(columnRight.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();

                            if (printBillDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrBillDiscount().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPrrOtherExpense().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printFreightCharge){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPrrFreightCharge().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printRoundOff){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPrrRoundOff().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTotalAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                        else {
                            if (printDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPrrDiscount() == null ? 0 : purchase.getPrrDiscount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printKFCess){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrKFCessAmount() == null ? 0D : purchase.getPrrKFCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if(printCess) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPrrCessAmount() == null ? 0D : purchase.getPrrCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPrrAddCessAmount() == null ? 0D : purchase.getPrrAddCessAmount()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printBillDiscount){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrBillDiscount().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPrrOtherExpense().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printFreightCharge){
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPrrFreightCharge().doubleValue()),null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                hsBluetoothPrintDriver.BT_Write(columnRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPrrRoundOff().doubleValue()), null));
                                hsBluetoothPrintDriver.LF();
                                hsBluetoothPrintDriver.CR();
                            }
                            hsBluetoothPrintDriver.BT_Write(columnRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPrrTotalAmount().doubleValue()),null));
                            hsBluetoothPrintDriver.LF();
                            hsBluetoothPrintDriver.CR();
                        }
                    }
                    hsBluetoothPrintDriver.BT_Write(horizontalLine);

                    String paymentMode = "";
                    // Payment mode codes: 0 CASH, 1 CARD, 2 CREDIT. Code 3 and any other value
                    // leave the mode blank, but the label still prints when enabled. getPrrMOP
                    // must not be null.
                    if (purchase.getPrrMOP().equals(PaymentType.CASH)) {
                        paymentMode = paymentMode + "CASH";
                    } else if (purchase.getPrrMOP().equals(PaymentType.CARD)) {
                        paymentMode = paymentMode + "CARD";
                    } else if (purchase.getPrrMOP().equals(PaymentType.CREDIT)) {
                        paymentMode = paymentMode + "CREDIT";
                    } else if (purchase.getPrrMOP().equals(PaymentType.MIXED)) {
                        paymentMode = paymentMode + "";
                    }
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    if (printMethodOfPayment){
                        hsBluetoothPrintDriver.BT_Write("Payment Mode:" + paymentMode);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    // The balance comes from the vendor's ledger lookup above. It prints 0 when
                    // there is no vendor uid or no ledger row.
                    if (printPartyBalance) {
                        hsBluetoothPrintDriver.BT_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    // The user who created the return is looked up. An unknown user prints an
                    // empty name.
                    if (printSalesMan) {
                        User user = userService.findByUid(purchase.getPrrCreatedBy());
                        hsBluetoothPrintDriver.BT_Write("Sales man : " + (user != null ? user.getUsername() : ""));
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }

                    // When the terms flag is on, the terms are appended after a newline. The text
                    // then starts with a newline even when the narration is empty, so the block
                    // always prints in that case.
                    String narration= purchase.getPrrNarration() == null ? "" : purchase.getPrrNarration();
                    narration = narration + (printTermsAndConditions ? "\n" + termsAndConditions : "");
                    if (narration != null && !narration.isEmpty()) {
                        hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                        hsBluetoothPrintDriver.BT_Write(narration);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }

                    // The signature block is centred: a dash line, "For" plus the company name,
                    // three blank lines left for signing, then the configured signature text.
                    if (printSignature) {
                        hsBluetoothPrintDriver.BT_Write(horizontalLine);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();

                        hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                        hsBluetoothPrintDriver.BT_Write("For " + companyName);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                        hsBluetoothPrintDriver.BT_Write(printSignatureText);
                        hsBluetoothPrintDriver.LF();
                        hsBluetoothPrintDriver.CR();
                    }
                    // Four line feeds move the last printed line past the cut position before the
                    // partial cut.
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.PartialCutPaper();
                }
                // Runs once after all copies, not once per copy.
                hsBluetoothPrintDriver.OpenDrawer((byte)(0),(byte)(1+4),(byte)(0));
            }
        });
        // The job is queued without being kept; there is no way to wait for or cancel the print
        // from here.
        printQueue.execute(t);
    }

    /**
     * All lookups and printer writes run on the print queue. This method returns before
     * anything is printed and gives the caller no result or error.
     */
    public void printReceipt(Voucher voucher) {
        printQueue.execute(new Runnable() {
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
                StringAlign left, middle, right,rightMid;
                // Line widths follow paper size: EIGHTY uses 48 characters, ONE_HUNDRED_AND_TEN
                // uses 64, and any other size falls back to 32. The amount row joins rightMid and
                // right, giving 24+16 = 40 characters on EIGHTY, 32+32 = 64 on ONE_HUNDRED_AND_TEN
                // and 16+16 = 32 otherwise.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                     left = new StringAlign(48,StringAlign.JUST_LEFT);
                     middle = new StringAlign(48,StringAlign.JUST_CENTER);
                    right = new StringAlign(16,StringAlign.JUST_RIGHT);
                    rightMid = new StringAlign(24,StringAlign.JUST_LEFT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    left = new StringAlign(64,StringAlign.JUST_LEFT);
                    middle = new StringAlign(64,StringAlign.JUST_CENTER);
                    right = new StringAlign(32,StringAlign.JUST_RIGHT);
                    rightMid = new StringAlign(32,StringAlign.JUST_LEFT);
                }
                else {
                    left = new StringAlign(32,StringAlign.JUST_LEFT);
                    middle = new StringAlign(32,StringAlign.JUST_CENTER);
                    right = new StringAlign(16,StringAlign.JUST_RIGHT);
                    rightMid = new StringAlign(16,StringAlign.JUST_LEFT);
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
        });
    }

    /**
     * Returns at once and prints on the print queue, so two calls print one after the other on
     * the one driver instance. reportType 0 prints sales, 1 returns and 2
     * receipts, and any other value prints only the header and the footer. fromDate and toDate
     * must be in the pattern yyyy-MM-dd HH:mm:ss.
     */
    public void printDailySummaryReport(String fromDate,String toDate,int reportType, DailySummary dailySummary){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign alignCenterAll = null;
                StringAlign alignLeftAll = null;
                StringAlign alignLeftLabelAmount = null;
                StringAlign alignRightValueAmount = null;
                // Label plus value width equals the line width: 38 + 10 = 48, 52 + 12 = 64, and 22
                // + 10 = 32 for any other printing size.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                     alignCenterAll = new StringAlign(48, StringAlign.JUST_CENTER);
                    alignLeftAll = new StringAlign(48, StringAlign.JUST_LEFT);
                     alignLeftLabelAmount = new StringAlign(38, StringAlign.JUST_LEFT);
                     alignRightValueAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                     alignCenterAll = new StringAlign(64, StringAlign.JUST_CENTER);
                     alignLeftAll = new StringAlign(64, StringAlign.JUST_LEFT);
                     alignLeftLabelAmount = new StringAlign(52, StringAlign.JUST_LEFT);
                     alignRightValueAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
                }
                else {
                     alignCenterAll = new StringAlign(32, StringAlign.JUST_CENTER);
                    alignLeftAll = new StringAlign(32, StringAlign.JUST_LEFT);
                     alignLeftLabelAmount = new StringAlign(22, StringAlign.JUST_LEFT);
                     alignRightValueAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                // These defaults apply when the device, its store or the store's company is not
                // found: GST split with an SGST line, and no company name.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                String companyName = null;
                String taxLabel = "";
                // Device, then store, then company are looked up in turn from this Android ID; a
                // missing link at any step leaves the defaults above.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();
                            String taxRegLabel = "";
                            if(company.getTaxRegLabel() != null){
                                taxRegLabel = company.getTaxRegLabel();
                            }
                            // taxLabel stays empty unless the company has one, and it is printed
                            // only as the label of the GST_GLOBAL tax line.
                            if(company.getTaxLabel() != null){
                                taxLabel = company.getTaxLabel();
                            }
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                    }
                }
                // An empty string formatted at full width with "-" as the second argument, reused
                // as the rule line between sections.
                String lineSeparator = alignCenterAll.format("","-");
                HsBluetoothPrintDriver mBtDriver = HsBluetoothPrintDriver.getInstance();
                    // The company name prints only when present and non-empty; print mode is set
                    // back to 0 before the first rule, so the body prints in that mode.
                    mBtDriver.Begin();
                    mBtDriver.SetDefaultSetting();
                    mBtDriver.SetAlignMode((byte) 1);
                    mBtDriver.SetCharacterPrintMode((byte) 56);
                    if(companyName != null && !companyName.isEmpty()) {
                        mBtDriver.BT_Write(companyName);
                        mBtDriver.LF();
                        mBtDriver.CR();
                    }
                    mBtDriver.SetCharacterPrintMode((byte) 8);
                    mBtDriver.BT_Write("Category Summary Report");
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.SetCharacterPrintMode((byte) 0);
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.SetAlignMode((byte) 1);
                    // Converts the 24-hour input times to 12-hour times with AM/PM for display.
                    mBtDriver.BT_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.SetAlignMode((byte) 0);
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                // Each branch ends with a write that has no line break, and the shared LF/CR after
                // the branches finishes that line.
                if(reportType == 0){
                    // getNoOfSales is used as the count for every report type, including returns
                    // and receipts.
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total No Of Transactions",null) + alignRightValueAmount.format(""+dailySummary.getNoOfSales(),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Cash Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Card Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Credit Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    // Only one tax block prints: VAT, the company's own label for GST_GLOBAL, or
                    // otherwise two halves.
                    if (companyTaxType.equals(TaxType.VAT)) {
                        mBtDriver.BT_Write(alignLeftLabelAmount.format("VAT",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        mBtDriver.BT_Write(alignLeftLabelAmount.format(taxLabel,null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()),null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                    } else {
                        // GST is split equally between the central and the state/union territory share
                        Double cgstTax = dailySummary.getTaxAmount() / 2.0;
                        // Both halves come from the same division. For example, a tax of 18.50
                        // prints 9.25 on each line, so the two lines add back to the tax amount.
                        Double sgstTax = dailySummary.getTaxAmount() / 2.0;
                        mBtDriver.BT_Write(alignLeftLabelAmount.format("CGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,cgstTax),null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                        // The second half is labelled SGST for a STATE company and UTGST for any
                        // other location type.
                        if (companyLocationType.equals(LocationType.STATE)) {
                            mBtDriver.BT_Write(alignLeftLabelAmount.format("SGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,sgstTax),null));
                            mBtDriver.LF();
                            mBtDriver.CR();
                        } else {
                            mBtDriver.BT_Write(alignLeftLabelAmount.format("UTGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,sgstTax),null));
                            mBtDriver.LF();
                            mBtDriver.CR();
                        }
                    }
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Gross Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Bill Discount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Round Off",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Net Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                } else if(reportType == 1){
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total No Of Returns",null) + alignRightValueAmount.format(""+dailySummary.getNoOfSales(),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Cash Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Card Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCardTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Credit Transactions",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCreditTransaction()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getTotalAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    if (companyTaxType.equals(TaxType.VAT)) {
                        mBtDriver.BT_Write(alignLeftLabelAmount.format("VAT",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        mBtDriver.BT_Write(alignLeftLabelAmount.format(taxLabel,null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getTaxAmount()),null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                    } else {
                        Double cgstTax = dailySummary.getTaxAmount() / 2.0;
                        Double sgstTax = dailySummary.getTaxAmount() / 2.0;
                        mBtDriver.BT_Write(alignLeftLabelAmount.format("CGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,cgstTax),null));
                        mBtDriver.LF();
                        mBtDriver.CR();
                        if (companyLocationType.equals(LocationType.STATE)) {
                            mBtDriver.BT_Write(alignLeftLabelAmount.format("SGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,sgstTax),null));
                            mBtDriver.LF();
                            mBtDriver.CR();
                        } else {
                            mBtDriver.BT_Write(alignLeftLabelAmount.format("UTGST",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,sgstTax),null));
                            mBtDriver.LF();
                            mBtDriver.CR();
                        }
                    }
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Gross Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getGrossAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Bill Discount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getBillDiscount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Round Off",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getRoundOff()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Net Amount",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getNetAmount()),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                } else if(reportType == 2){
                    // Receipts show only a count and one total, and that total is taken from the
                    // cash transaction value.
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total No Of Receipts",null) + alignRightValueAmount.format(""+dailySummary.getNoOfSales(),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(lineSeparator);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftLabelAmount.format("Total Receipts",null) + alignRightValueAmount.format(GeneralMethods.formatNumber(mContext,dailySummary.getCashTransaction()),null));
                }
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(lineSeparator);
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                mBtDriver.LF();
                mBtDriver.CR();
                // The user name is read from the session when the thread runs, not when the method
                // was called.
                mBtDriver.BT_Write(alignLeftAll.format("Created : "+currentDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                mBtDriver.LF();
                mBtDriver.CR();
                    // Blank lines feed the footer clear of the cut before the partial paper cut.
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.PartialCutPaper();
            }
        });
    }

    /**
     * Follows the same flow as the daily summary, on the print queue. The caller must not change
     * itemList after the call, since the loop reads it later on the queue. A null itemList
     * throws NullPointerException inside the thread after the header has printed. An empty list
     * prints the header, the column titles and a total of 0.
     */
    public void printKOTItemSummaryReport(String fromDate,String toDate, List<ItemSummary> itemList){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                StringAlign alignCenterAll = null;
                StringAlign alignLeftAll = null;
                StringAlign alignLeftItemName = null;
                StringAlign alignRightItemPrice = null;
                StringAlign alignCenterItemQty = null;
                StringAlign alignRightItemAmount = null;
                StringAlign alignLeftTotalLabel = null;
                StringAlign alignRightTotalValue = null;
               // Item row widths add up to the line width: 27 + 5 + 8 + 8 = 48, 36 + 8 + 10 + 10 =
               // 64, and 11 + 5 + 8 + 8 = 32. The total row is split into halves: 24 + 24, 32 + 32
               // and 16 + 16.
               if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    alignCenterAll = new StringAlign(48, StringAlign.JUST_CENTER);
                    alignLeftAll = new StringAlign(48, StringAlign.JUST_LEFT);
                   alignLeftItemName = new StringAlign(27, StringAlign.JUST_LEFT);
                   alignRightItemPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                   alignCenterItemQty = new StringAlign(5, StringAlign.JUST_CENTER);
                   alignRightItemAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                   alignLeftTotalLabel = new StringAlign(24, StringAlign.JUST_LEFT);
                   alignRightTotalValue = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                   alignCenterAll = new StringAlign(64, StringAlign.JUST_CENTER);
                   alignLeftAll = new StringAlign(64, StringAlign.JUST_LEFT);
                   alignLeftItemName = new StringAlign(36, StringAlign.JUST_LEFT);
                   alignRightItemPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                   alignCenterItemQty = new StringAlign(8, StringAlign.JUST_CENTER);
                   alignRightItemAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                   alignLeftTotalLabel = new StringAlign(32, StringAlign.JUST_LEFT);
                   alignRightTotalValue = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else{
                   alignCenterAll = new StringAlign(32, StringAlign.JUST_CENTER);
                   alignLeftAll = new StringAlign(32, StringAlign.JUST_LEFT);
                   alignLeftItemName = new StringAlign(11, StringAlign.JUST_LEFT);
                   alignRightItemPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                   alignCenterItemQty = new StringAlign(5, StringAlign.JUST_CENTER);
                   alignRightItemAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                   alignLeftTotalLabel = new StringAlign(16, StringAlign.JUST_LEFT);
                   alignRightTotalValue = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                // Only the company name is needed here. Without a device, store or company, the
                // name line is skipped.
                String companyName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyName = company.getName();

                        }
                    }
                }

                String lineSeparator = alignCenterAll.format("","-");
                HsBluetoothPrintDriver mBtDriver = HsBluetoothPrintDriver.getInstance();
                mBtDriver.Begin();
                mBtDriver.SetDefaultSetting();
                mBtDriver.SetAlignMode((byte) 1);
                mBtDriver.SetCharacterPrintMode((byte) 56);
                if(companyName != null && !companyName.isEmpty()) {
                    mBtDriver.BT_Write(companyName);
                    mBtDriver.LF();
                    mBtDriver.CR();
                }
                mBtDriver.SetCharacterPrintMode((byte) 8);
                mBtDriver.BT_Write("KOT Item Summary Report");
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.SetCharacterPrintMode((byte) 0);
                mBtDriver.BT_Write(lineSeparator);
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.SetAlignMode((byte) 1);
                mBtDriver.BT_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.SetAlignMode((byte) 0);
                // The order status comes from the session rather than from the arguments, so it
                // shows whatever the session holds when the thread runs.
                mBtDriver.BT_Write("Order Status : "+sessionManager.getKOTOrderStatus());
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.SetAlignMode((byte) 0);
                mBtDriver.BT_Write(lineSeparator);
                mBtDriver.LF();
                mBtDriver.CR();

                // Column titles use the same order and widths as each item's number row below.
                String itemDetails = alignLeftItemName.format("Item",null) + alignCenterItemQty.format("Qty",null) + alignRightItemPrice.format("Price",null) + alignRightItemAmount.format("Amount",null);
                mBtDriver.BT_Write(itemDetails);
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(lineSeparator);
                // This sums the item amounts as given; price times quantity is not recomputed
                // here.
                Double totalAmount = 0.0;
                new LinkedList<>();
                // Each pass starts with LF/CR to end the previous line, either the rule above or
                // the last item row, which is why the row itself is written without a break.
                for (ItemSummary itemSummary : itemList){
                    totalAmount = totalAmount + itemSummary.getItemAmount();
                    String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    // The name column is left blank because the name gets its own full-width line
                    // first, so long names use the whole line instead of the narrow column.
                    itemDetails = alignLeftItemName.format("",null) + alignCenterItemQty.format(itemSummary.getItemQty().toString(),null) + alignRightItemPrice.format(itemPrice,null) + alignRightItemAmount.format(itemAmount,null);
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(alignLeftAll.format(itemSummary.getItemName(),null));
                    mBtDriver.LF();
                    mBtDriver.CR();
                    mBtDriver.BT_Write(itemDetails);
                }
                // Ends the last item row, or the column rule when the list is empty.
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(lineSeparator);
                // Formatted once after the loop, so the total covers every item.
                String totalValuText = GeneralMethods.formatNumber(mContext, totalAmount);
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(alignLeftTotalLabel.format("Total",null) + alignRightTotalValue.format(totalValuText,null));
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(lineSeparator);
                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.BT_Write(alignLeftAll.format("Created : "+currentDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.LF();
                mBtDriver.CR();
                mBtDriver.PartialCutPaper();
            }
        });
    }

    // region Public Methods
    public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        // The driver calls and the database lookups run off the caller's thread. Because of that,
        // an exception thrown inside run() is never reported back to the caller.
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign sa10 = null;
                StringAlign sa11 = null;
                StringAlign sa12 = null;
                StringAlign sa12Right = null;
                StringAlign sa13 = null;
                StringAlign sa13Right = null;
                StringAlign sa10Right = null;
                StringAlign sa1Right = null;
                // Any size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the 32-column
                // layout in the else branch.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // The four table columns add up to the line width: 27 + 5 + 8 + 8 = 48. The
                    // Total row splits it as 24 + 24. Change these widths together, or rows will
                    // wrap or come up short.
                    sa10 = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(48, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(27, StringAlign.JUST_LEFT);
                    sa12Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa13 = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa13Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa10Right = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa1Right = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // The same rule applies at 64 columns: 36 + 8 + 10 + 10 = 64, and the Total
                    // row is 32 + 32.
                    sa10 = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(36, StringAlign.JUST_LEFT);
                    sa12Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa13 = new StringAlign(8, StringAlign.JUST_CENTER);
                    sa13Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa10Right = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa1Right = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    // For the 32-column layout, 11 + 5 + 8 + 8 = 32 and the Total row is 16 + 16.
                    // The item column can be this narrow because item names print on their own
                    // line.
                    sa10 = new StringAlign(32, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(11, StringAlign.JUST_LEFT);
                    sa12Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa13 = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa13Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa10Right = new StringAlign(16, StringAlign.JUST_LEFT);
                    sa1Right = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String storeName = null;
                // This resolves device → store → company. The header shows the company's name. If
                // any link is missing, storeName stays null and the heading line is skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    final Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        final Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                // This is the separator row. It is built once and written between every section of
                // the ticket.
                String sa10left = sa10.format("", "-");

                // Every report gets the same driver instance. Reports started back to back run one
                // after the other on the print queue.
                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();
                // Begin and SetDefaultSetting come before any write, so settings left by an
                // earlier ticket do not carry over.
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);
                driver.SetCharacterPrintMode((byte) 0x38);
                if (storeName != null && !storeName.isEmpty()) {
                    driver.BT_Write(storeName);
                    driver.LF();
                    driver.CR();
                }

                // The title uses a different mode from the store name. Mode 0x00 is set before the
                // body rows so they do not print in either heading mode.
                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Item Summary Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(sa10left);
                driver.LF();
                driver.CR();
                driver.SetAlignMode((byte) 1);
                // Both dates must arrive as "yyyy-MM-dd HH:mm:ss" (24-hour). They are printed in
                // 12-hour form with an AM/PM marker.
                String period = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                driver.BT_Write(period);
                driver.LF();
                driver.CR();

                // The heading and period are centred. The table switches back to mode 0 alignment.
                driver.SetAlignMode((byte) 0);
                driver.BT_Write(sa10left);
                String item = sa12.format("Item", null);
                String qty = sa13.format("Qty", null);
                String price = sa12Right.format("Price", null);
                String amount = sa13Right.format("Amount", null);

                String output = item + qty + price + amount;

                // Each row is preceded by LF/CR rather than followed by it. The next write
                // therefore starts a new line, and the last row is closed by the LF/CR after the
                // loop.
                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                // The total sums the unformatted amounts. A null amount throws while unboxing,
                // which stops the ticket partway through. An empty list prints the header, no rows
                // and a total of zero.
                Double itemTotal = 0d;
                new LinkedList<>();
                for (ItemSummary itemSummary : itemSummaries) {
                    itemTotal += itemSummary.getItemAmount();

                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemTotalAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    // The item column is left blank here because the name was already printed on
                    // the line above. The column keeps the quantity, price and amount aligned
                    // under their headings.
                    item = sa12.format("", null);
                    qty = sa13.format(itemSummary.getItemQty().toString(), null);
                    price = sa12Right.format(itemAmount, null);
                    amount = sa13Right.format(itemTotalAmount, null);

                    output = item + qty + price + amount;
                    driver.LF();
                    driver.CR();
                    // The name is fitted to the full line width so it does not run into the values
                    // row.
                    driver.BT_Write(sa11.format(itemSummary.getItemName(), null));
                    driver.LF();
                    driver.CR();
                    driver.BT_Write(output);
                }

                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);
                output = sa10Right.format("Total", null) + sa1Right.format(GeneralMethods.formatNumber(mContext, itemTotal), null);
                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                String currentDatetime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                // A user must be logged in, because the username is read without a null check.
                String createdInfo = "Created : " + currentDatetime + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername();
                driver.BT_Write(sa11.format(createdInfo, null));
                driver.LF();
                driver.CR();

                // The extra line feeds move the last printed line past the cutter before
                // PartialCutPaper.
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();

            }
        });
    }

    /**
     * Prints the category report on the print queue. Each category is a single row: name, quantity,
     * amount. Store lookup, header and footer follow the same steps as the item report.
     */
    public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary> categorySummaries) {
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign sa10 = null;
                StringAlign sa11 = null;
                StringAlign sa12 = null;
                StringAlign sa13 = null;
                StringAlign sa12Right = null;
                StringAlign sa10Right = null;
                StringAlign sa1 = null;
                // These are three columns per row: 35 + 5 + 8 = 48 at eighty, 44 + 10 + 10 = 64 at
                // one hundred and ten, and 19 + 5 + 8 = 32 otherwise. The Total row splits the
                // line in half.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa10 = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(48, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(35, StringAlign.JUST_LEFT);
                    sa13 = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa12Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa10Right = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa1 = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa10 = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(44, StringAlign.JUST_LEFT);
                    sa13 = new StringAlign(10, StringAlign.JUST_CENTER);
                    sa12Right = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa10Right = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa1 = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    sa10 = new StringAlign(32, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(19, StringAlign.JUST_LEFT);
                    sa13 = new StringAlign(5, StringAlign.JUST_CENTER);
                    sa12Right = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa10Right = new StringAlign(16, StringAlign.JUST_LEFT);
                    sa1 = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    final Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        final Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                String sa10left = sa10.format("", "-");

                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);
                driver.SetCharacterPrintMode((byte) 0x38);
                if (storeName != null && !storeName.isEmpty()) {
                    driver.BT_Write(storeName);
                    driver.LF();
                    driver.CR();
                }

                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Category Summary Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(sa10left);
                driver.LF();
                driver.CR();
                driver.SetAlignMode((byte) 1);
                String period = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                driver.BT_Write(period);
                driver.LF();
                driver.CR();

                driver.SetAlignMode((byte) 0);
                driver.BT_Write(sa10left);
                String item = sa12.format("Category", null);
                String qty = sa13.format("Qty", null);
                String amount = sa12Right.format("Amount", null);

                String output = item + qty + amount;

                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                // A null category amount or quantity throws on this thread. An empty list prints a
                // total of zero.
                Double categoryTotal = 0d;
                new LinkedList<>();
                for (CategorySummary categorySummary : categorySummaries) {
                    categoryTotal += categorySummary.getCategoryAmount();

                    String categoryTotalAmount = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());

                    // The category name shares its row with the numbers, so names longer than the
                    // name column are fitted to it by sa12.
                    item = sa12.format(categorySummary.getCategoryName(), null);
                    qty = sa13.format(categorySummary.getCategoryQty().toString(), null);
                    amount = sa12Right.format(categoryTotalAmount, null);

                    output = item + qty + amount;

                    driver.LF();
                    driver.CR();
                    driver.BT_Write(output);
                }

                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);
                output = sa10Right.format("Total", null) + sa1.format(GeneralMethods.formatNumber(mContext, categoryTotal), null);
                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                String currentDatetime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                String createdInfo = "Created : " + currentDatetime + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername();
                driver.BT_Write(sa11.format(createdInfo, null));
                driver.LF();
                driver.CR();

                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();

            }
        });
    }

    /**
     * Prints the staff report on the print queue. Each row is a user name and an amount, with no
     * quantity column.
     */
    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaries) {
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign sa10 = null;
                StringAlign sa11 = null;
                StringAlign sa12 = null;
                StringAlign sa13 = null;
                StringAlign sa1 = null;
                StringAlign sa1Right = null;
                // These are two columns per row: 40 + 8 = 48, 52 + 12 = 64, or 24 + 8 = 32. The
                // amount column is narrower than the Total row's right half.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    sa10 = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(48, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(40, StringAlign.JUST_LEFT);
                    sa13 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa1 = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa1Right = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    sa10 = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(52, StringAlign.JUST_LEFT);
                    sa13 = new StringAlign(12, StringAlign.JUST_RIGHT);
                    sa1 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa1Right = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    sa10 = new StringAlign(32, StringAlign.JUST_CENTER);
                    sa11 = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa12 = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa13 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    sa1 = new StringAlign(16, StringAlign.JUST_LEFT);
                    sa1Right = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String storeName = null;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    final Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        final Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            storeName = company.getName();
                        }
                    }
                }

                String sa10left = sa10.format("", "-");

                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);
                driver.SetCharacterPrintMode((byte) 0x38);
                if (storeName != null && !storeName.isEmpty()) {
                    driver.BT_Write(storeName);
                    driver.LF();
                    driver.CR();
                }

                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Staff Summary Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(sa10left);
                driver.LF();
                driver.CR();
                driver.SetAlignMode((byte) 1);
                String period = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                driver.BT_Write(period);
                driver.LF();
                driver.CR();

                driver.SetAlignMode((byte) 0);
                driver.BT_Write(sa10left);
                String item = sa12.format("Staff", null);
                String amount = sa13.format("Amount", null);

                String output = item + amount;

                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                // The total sums the unformatted amounts. A null amount throws while unboxing, and
                // an empty list prints a total of zero.
                Double staffTotal = 0d;
                new LinkedList<>();
                for (StaffSummary staffSummary : staffSummaries) {
                    staffTotal += staffSummary.getAmount();

                    String staffTotalAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                    item = sa12.format(staffSummary.getUserName(), null);
                    amount = sa13.format(staffTotalAmount, null);

                    output = item + amount;

                    driver.LF();
                    driver.CR();
                    driver.BT_Write(output);
                }

                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);
                output = sa1.format("Total", null) + sa1Right.format(GeneralMethods.formatNumber(mContext, staffTotal), null);
                driver.LF();
                driver.CR();
                driver.BT_Write(output);
                driver.LF();
                driver.CR();
                driver.BT_Write(sa10left);

                String currentDatetime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                String createdInfo = "Created : " + currentDatetime + "," + "Generated: " + sessionManager.getLoggedInUser().getUsername();
                driver.BT_Write(sa11.format(createdInfo, null));
                driver.LF();
                driver.CR();

                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();

            }
        });
    }


    // endregion

    /**
     * Queues the job and returns at once, so the caller is not told when printing ends
     * or whether it failed. An empty list still prints the header, a count of 0, the zero total
     * formatted by formatNumber, and the column headings.
     */
    public void printSalesSummaryReport(String fromTime, String toTime, List<Sale> sales){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign alignFullLine, alignHeading, alignSaleNo, alignInvoiceDate, alignCustomer, ailgnPaymentType, alignAmount;
                // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the
                // 32-column layout below. Each row's widths sum to the line width: 20+28 = 48 and
                // 32+6+10 = 48 here.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    alignFullLine = new StringAlign(48 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(48 ,StringAlign.JUST_LEFT);
                    alignSaleNo = new StringAlign(28, StringAlign.JUST_LEFT);
                    alignInvoiceDate = new StringAlign(20,StringAlign.JUST_LEFT);
                    alignCustomer = new StringAlign(32, StringAlign.JUST_LEFT);
                    ailgnPaymentType = new StringAlign(6, StringAlign.JUST_RIGHT);
                    alignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // 20+44 = 64 for the date/number row and 44+8+12 = 64 for the customer row.
                    alignFullLine = new StringAlign(64 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(64 ,StringAlign.JUST_LEFT);
                    alignSaleNo = new StringAlign(44, StringAlign.JUST_LEFT);
                    alignInvoiceDate = new StringAlign(20,StringAlign.JUST_LEFT);
                    alignCustomer = new StringAlign(44, StringAlign.JUST_LEFT);
                    ailgnPaymentType = new StringAlign(8, StringAlign.JUST_RIGHT);
                    alignAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
                }else{
                    // 19+13 = 32 and 16+6+10 = 32. Changing one width means changing a partner in
                    // the same row, or rows wrap on the printer.
                    alignFullLine = new StringAlign(32 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(32 ,StringAlign.JUST_LEFT);
                    alignSaleNo = new StringAlign(13, StringAlign.JUST_LEFT);
                    alignInvoiceDate = new StringAlign(19,StringAlign.JUST_LEFT);
                    alignCustomer = new StringAlign(16, StringAlign.JUST_LEFT);
                    ailgnPaymentType = new StringAlign(6, StringAlign.JUST_RIGHT);
                    alignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                // Any missing link in device to store to company leaves this null, and the company
                // name line is then left out.
                String companyName = null;
                //Find the store of this device
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                //Get company info
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            companyName = company.getName();
                        }
                    }
                }

                // Separator line, full paper width. It is written without a trailing line feed, so
                // the next LF/CR pair ends it.
                String tabSpaceString = alignFullLine.format("","-");
                HsBluetoothPrintDriver bluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                bluetoothPrintDriver.Begin();
                bluetoothPrintDriver.SetDefaultSetting();
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                // The heading, title and body each switch print mode. The mode goes back to 0
                // before the first separator so the body is not printed in the title style.
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 56);

                if(companyName !=null && !companyName.isEmpty()){
                    bluetoothPrintDriver.BT_Write(companyName);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                }


                bluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                bluetoothPrintDriver.BT_Write("Sale Summary Report");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                // Only the report period is centred; alignment returns to left before the
                // separator and table.
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                // The period bounds are expected as "yyyy-MM-dd HH:mm:ss", unlike the per-sale
                // dates below, which carry a 'T' between date and time.
                String reportPeriod = "Report Period : " + GeneralMethods.convertDateFormat(fromTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.BT_Write(reportPeriod);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetAlignMode((byte) 0);
                bluetoothPrintDriver.BT_Write(tabSpaceString);

                // The totals are computed from the same list that is printed row by row, so the
                // count and sum always match the rows below.
                Integer noOfBills = sales.size();
                Double totalSale = 0.0;
                for(Sale sale: sales){
                    totalSale = totalSale + sale.getNetAmount();
                }
                String totalSaleStamp = GeneralMethods.formatNumber(mContext, totalSale);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write("NO OF BILLS : " + noOfBills);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write("TOTAL SALES : " + totalSaleStamp);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);


                // Only the heading text depends on the company type. The "/" suffix from the KOT
                // lookup is added to rows for every company type.
                String salesNoHeadingTitle = "INVOICE NO";
                if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                    salesNoHeadingTitle  = "INVOICE NO/KOT No";
                }
                // The column order is date then number, which is the reverse of the declaration
                // order. Each heading row uses the same cell widths as its data row so the columns
                // line up.
                String tableSaleHeading = alignInvoiceDate.format("INVOICE DATE", null) + alignSaleNo.format(salesNoHeadingTitle, null);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tableSaleHeading);


                String customerHeading = alignCustomer.format("CUSTOMER", null) + ailgnPaymentType.format("MODE", null) + alignAmount.format("AMOUNT", null);

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(customerHeading);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                for(Sale sale: sales){
                    String tempSaleDate = GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String tempAmount = GeneralMethods.formatNumber(mContext,sale.getNetAmount());
                    // A null prefix or number counts as empty, so prefix "INV" with number "12"
                    // prints "INV12" and two nulls print nothing.
                    String tempSaleNo = sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix();
                    tempSaleNo += sale.getSalesNo() == null ? "" : sale.getSalesNo();

                    // "--" stays when the sale has no KOT uid or the uid text cannot be parsed. An
                    // empty JSON array also ends here, because getString(0) throws JSONException.
                    String kotNo = "--";
                    try {
                        if(sale.getSaleKotUid() !=null){
                            JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                            // Only the first KOT in the stored array is looked up, even when a
                            // sale carries several.
                            kotNo = kotService.findKotNoByID(jsonArray.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A null from the KOT lookup prints the sale number alone. Otherwise it is
                    // joined with "/", for example "INV12/--" when the sale had no KOT.
                    String saleString = alignInvoiceDate.format(tempSaleDate,null) + alignSaleNo.format(kotNo == null ? tempSaleNo : (tempSaleNo + "/" + kotNo),null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(saleString);
                    // Each sale takes two printed lines: date and number first, then customer,
                    // payment mode and amount.
                    String tempCustomerString = alignCustomer.format(sale.getCustomerName(),null) + ailgnPaymentType.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()),null) + alignAmount.format(tempAmount,null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(tempCustomerString);

                }

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                String createdTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                // The footer names the logged-in user and the time of printing, not the report
                // period.
                bluetoothPrintDriver.BT_Write(alignHeading.format("Created : " + createdTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null));

                // Five blank lines come before the partial cut, so the footer is fed out before
                // the paper is cut.
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.PartialCutPaper();

            }
        });
    }

    /**
     * Same thread and layout pattern as the sales report, for KOTs. The order status shown in the
     * header comes from the session, not from the list passed in.
     */
    public void printKOTSummaryReport(String fromTime, String toTime, List<KOT> kots){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign alignFullLine, alignHeading, alignKOTNo, alignKOTDate, alignCustomer, ailgnKOTStatus, alignAmount, alignWaiter;
                // 38+10 = 48 for the date/number row and 16+16+6+10 = 48 for the customer row.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    alignFullLine = new StringAlign(48 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(48 ,StringAlign.JUST_LEFT);
                    alignKOTNo = new StringAlign(10, StringAlign.JUST_RIGHT);
                    alignKOTDate = new StringAlign(38,StringAlign.JUST_LEFT);
                    alignCustomer = new StringAlign(16, StringAlign.JUST_LEFT);
                    alignWaiter = new StringAlign(16, StringAlign.JUST_LEFT);
                    ailgnKOTStatus = new StringAlign(6, StringAlign.JUST_CENTER);
                    alignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // 44+20 = 64 and 22+22+8+12 = 64.
                    alignFullLine = new StringAlign(64 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(64 ,StringAlign.JUST_LEFT);
                    alignKOTNo = new StringAlign(20, StringAlign.JUST_RIGHT);
                    alignKOTDate = new StringAlign(44,StringAlign.JUST_LEFT);
                    alignCustomer = new StringAlign(22, StringAlign.JUST_LEFT);
                    alignWaiter = new StringAlign(22, StringAlign.JUST_LEFT);
                    ailgnKOTStatus = new StringAlign(8, StringAlign.JUST_CENTER);
                    alignAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
                }else {
                    // 22+10 = 32 and 10+10+5+7 = 32. The 5-wide status cell fits the longest code,
                    // "CMPD".
                    alignFullLine = new StringAlign(32 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(32 ,StringAlign.JUST_LEFT);
                    alignKOTNo = new StringAlign(10, StringAlign.JUST_RIGHT);
                    alignKOTDate = new StringAlign(22,StringAlign.JUST_LEFT);
                    alignCustomer = new StringAlign(10, StringAlign.JUST_LEFT);
                    alignWaiter = new StringAlign(10, StringAlign.JUST_LEFT);
                    ailgnKOTStatus = new StringAlign(5, StringAlign.JUST_CENTER);
                    alignAmount = new StringAlign(7, StringAlign.JUST_RIGHT);
                }

                String companyName = null;
                //Find the store of this device
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                //Get company info
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            companyName = company.getName();
                        }
                    }
                }

                String tabSpaceString = alignFullLine.format("","-");
                HsBluetoothPrintDriver bluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                bluetoothPrintDriver.Begin();
                bluetoothPrintDriver.SetDefaultSetting();
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 56);

                if(companyName !=null && !companyName.isEmpty()){
                    bluetoothPrintDriver.BT_Write(companyName);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                }

                bluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                bluetoothPrintDriver.BT_Write("KOT Summary Report");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                String reportPeriod = "Report Period : " + GeneralMethods.convertDateFormat(fromTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.BT_Write(reportPeriod);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetAlignMode((byte) 0);
                // Written without a line feed; the separator after it shares the same LF/CR
                // handling as the rest of the header.
                String orderString = "Order Status : " + sessionManager.getKOTOrderStatus();
                bluetoothPrintDriver.BT_Write(orderString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);

                Integer noOfKots = kots.size();
                Double totalSale = 0.0;
                for(KOT kot:kots){
                    totalSale = totalSale + kot.getNetAmount();
                }
                String totalSaleStamp = GeneralMethods.formatNumber(mContext, totalSale);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write("NO OF KOTS : " + noOfKots);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write("TOTAL SALES AGAINST KOT : " + totalSaleStamp);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);


                String tableKOTHeading = alignCustomer.format("CUSTOMER", null) + alignWaiter.format("WAITER", null) + ailgnKOTStatus.format("STATUS", null) + alignAmount.format("AMOUNT", null);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tableKOTHeading);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                for(KOT kot: kots){
                    String tempKOTDate = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    String tempAmount = GeneralMethods.formatNumber(mContext,kot.getNetAmount());
                    String tempKOTNo = kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix();
                    tempKOTNo += kot.getKotNo() == null ? "" : kot.getKotNo();

                    // The "Date: " and "KOT No: " labels are inside the cells, so long KOT numbers
                    // take space from the 10- or 20-wide right-aligned number cell.
                    String saleString = alignKOTDate.format("Date: " + tempKOTDate,null) + alignKOTNo.format("KOT No: " + tempKOTNo,null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(saleString);

                    int kotOrderStatus = kot.getKotOrderStatus();
                    // The checks run in order: cancelled, completed, then generate-bill. The
                    // modified flag is shown only when none of those statuses match, and anything
                    // else prints "NEW".
                    String orderStatus = "NEW";
                    if(kotOrderStatus == KotOrderType.KOT_CANCELED.intValue()){
                        orderStatus = "CLD";
                    }else if(kotOrderStatus == KotOrderType.KOT_COMPLETED.intValue()){
                        orderStatus = "CMPD";
                    }else if(kotOrderStatus == KotOrderType.KOT_GENERATE_BILL.intValue()){
                        orderStatus = "PP";
                    }else if(kot.getIsModifiedOrder()){
                        orderStatus = "MFD";
                    }

                    String userName;

                    // The waiter column falls back to the logged-in user when the KOT has no user
                    // name or an empty one.
                    if(kot.getUserName() !=null && !kot.getUserName().equals("")){
                        userName = kot.getUserName();
                    }else{
                        userName = sessionManager.getLoggedInUser().getUsername();
                    }
                    String tempKOTString = alignCustomer.format(kot.getCustomerName(),null) + alignWaiter.format(userName,null) + ailgnKOTStatus.format(orderStatus,null) + alignAmount.format(tempAmount,null);

                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(tempKOTString);
                    // The per-KOT separator is written without a line feed; the next KOT's LF/CR,
                    // or the closing one after the loop, ends it.
                    bluetoothPrintDriver.BT_Write(tabSpaceString);

                }

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                String createdTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(alignHeading.format("Created : " + createdTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null));

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.PartialCutPaper();

            }
        });
    }

    /**
     * Prints one line per product with its stock. It runs on the print queue like the other
     * reports; an empty list prints only the header, column headings and footer.
     */
    public void printStockLevelReport(List<Product> products){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign alignFullLine, alignHeading,alignProduct, alignStock;
                // 38+10 = 48, 49+15 = 64 and 22+10 = 32. Product and stock share one line in every
                // size.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    alignFullLine = new StringAlign(48 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(48 ,StringAlign.JUST_LEFT);
                    alignProduct = new StringAlign(38, StringAlign.JUST_LEFT);
                    alignStock = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    alignFullLine = new StringAlign(64 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(64 ,StringAlign.JUST_LEFT);
                    alignProduct = new StringAlign(49, StringAlign.JUST_LEFT);
                    alignStock = new StringAlign(15, StringAlign.JUST_RIGHT);
                }else{
                    alignFullLine = new StringAlign(32 ,StringAlign.JUST_CENTER);
                    alignHeading = new StringAlign(32 ,StringAlign.JUST_LEFT);
                    alignProduct = new StringAlign(22, StringAlign.JUST_LEFT);
                    alignStock = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                String companyName = null;
                //Find the store of this device
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                //Get company info
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            companyName = company.getName();
                        }
                    }
                }

                String tabSpaceString = alignFullLine.format("","-");
                HsBluetoothPrintDriver bluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                bluetoothPrintDriver.Begin();
                bluetoothPrintDriver.SetDefaultSetting();
                bluetoothPrintDriver.SetAlignMode((byte) 1);
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 56);

                if(companyName !=null && !companyName.isEmpty()){
                    bluetoothPrintDriver.BT_Write(companyName);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                }



                bluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                bluetoothPrintDriver.BT_Write("Stock Level Report");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                // Unlike the other reports there is no centred period line, so alignment goes
                // straight back to left here.
                bluetoothPrintDriver.SetAlignMode((byte) 0);

                String productString = alignProduct.format("PRODUCT", null) + alignStock.format("STOCK", null);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(productString);
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);

                for(Product product: products){
                    // A null name prints as an empty cell, and a null stock is formatted as 0.0
                    // rather than left blank.
                    String productName = product.getName() == null ? "" : product.getName();
                    String stock = GeneralMethods.formatNumber(mContext,product.getStock() == null ? 0.0 : product.getStock().doubleValue());
                    String tempProductString = alignProduct.format(productName,null) + alignStock.format(stock,null);
                    bluetoothPrintDriver.LF();
                    bluetoothPrintDriver.CR();
                    bluetoothPrintDriver.BT_Write(tempProductString);
                }

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(tabSpaceString);
                String createdTime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.BT_Write(alignHeading.format("Created : " + createdTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null));

                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                bluetoothPrintDriver.LF();
                bluetoothPrintDriver.CR();
                // Same closing feed as the other reports: five blank lines, then the partial cut.
                bluetoothPrintDriver.PartialCutPaper();

            }
        });
    }

    public void printSaleOrderReport(final String fromDate, final String toDate, final List<SaleOrder> saleOrderList){
        // Each call prints on the print queue and returns at once, so the caller never waits for the
        // printer. Jobs run one after the other, and all of them write through
        // HsBluetoothPrintDriver.getInstance().
        Thread btThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String billTitle="Sale Order Report";
                String dateTimeText = null;
                String totalOrdersText = null;
                String totalAmtText = null;
                String createRefDbteTimeText = null;
                String headerDateText = null;
                String headerNoText = null;
                String headerCustText = null;
                String headerModeText = null;
                String headerAmtText = null;
                StringAlign stringAlignOneItemAligned,stringAlignKot,stringAlignKotMid,stringAlignKotRight;
                StringAlign stringAlignKotCust,stringAlignKotMode,stringAlignKotAmt;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // Each row's column widths must add up to the full line width. At 80mm the
                    // date row is 20 + 28 = 48 and the customer row is 32 + 6 + 10 = 48.
                    stringAlignKot = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignKotMid = new StringAlign(28, StringAlign.JUST_LEFT);
                    stringAlignKotRight = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignKotCust = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignKotMode = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignKotAmt = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // At 110mm the same rows fill 64 columns: 20 + 44 = 64 and 44 + 8 + 12 = 64.
                    stringAlignKot = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignKotMid = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignKotRight = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignKotCust = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignKotMode = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignKotAmt = new StringAlign(12, StringAlign.JUST_RIGHT);

                }else{
                    // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN gets this
                    // 32-column layout. Here 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    stringAlignKot = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignKotMid = new StringAlign(13, StringAlign.JUST_LEFT);
                    stringAlignKotRight = new StringAlign(19, StringAlign.JUST_LEFT);
                    stringAlignKotCust = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignKotMode = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignKotAmt = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                // A blank text with "-" as fill gives the full-width divider line that is reused
                // between sections.
                String heading = stringAlignKot.format("","-");

                HsBluetoothPrintDriver btDriver = HsBluetoothPrintDriver.getInstance();

                // Begin and SetDefaultSetting come before any mode change, so the align and
                // character modes set below start from the driver defaults.
                btDriver.Begin();
                btDriver.SetDefaultSetting();
                btDriver.SetAlignMode((byte) 1);

                // The character mode stays in force until the next SetCharacterPrintMode call. The
                // company name prints in this mode, the title in the next one, and the body in the
                // last one.
                btDriver.SetCharacterPrintMode((byte) (0x38));

                // For Company name.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                if(deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                }
                Company company = null;
                String companyName = null;
                if(store != null) {
                    company = companyService.findByUId(store.getCompanyUid());
                }
                if(company != null){
                    companyName = company.getName();
                }
                if(companyName != null && !companyName.isEmpty()) {
                    btDriver.BT_Write(companyName);
                    btDriver.LF();
                    btDriver.CR();
                }
                btDriver.SetCharacterPrintMode((byte) (0x08));

                // For Bill Title
                btDriver.BT_Write(billTitle);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetCharacterPrintMode((byte) (0x0));

                btDriver.BT_Write(heading);
                btDriver.LF();
                btDriver.CR();

                // Date From to Date To
                btDriver.SetAlignMode((byte) 1);
                // The range arrives as 24-hour "yyyy-MM-dd HH:mm:ss" and prints as 12-hour time
                // with an AM/PM marker.
                dateTimeText = "Report Period : " + GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                dateTimeText +=" To " +  GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                btDriver.BT_Write(dateTimeText);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetAlignMode((byte) 0);
                // Dividers are written without a trailing line break. The LF/CR at the start of
                // the next block ends the line.
                btDriver.BT_Write(heading);

                // Number Of Order and Total Orders
                Integer orderCount = saleOrderList.size();
                Double totalAmount = 0.0;
                for (SaleOrder saleOrder: saleOrderList) {
                    totalAmount += saleOrder.getSaoTotalAmount();
                }
                String amount = GeneralMethods.formatNumber(mContext,totalAmount);
                btDriver.LF();
                btDriver.CR();
                totalOrdersText = "NO OF ORDERS : " + orderCount;
                btDriver.BT_Write(totalOrdersText);
                btDriver.LF();
                btDriver.CR();
                totalAmtText = "TOTAL ORDERS : " + amount;
                btDriver.BT_Write(totalAmtText);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                // Items headings
                headerDateText = stringAlignKotRight.format("ORDER DATE",null);
                headerNoText = stringAlignKotMid.format("ORDER NO",null);
                String orderDetails = headerDateText + headerNoText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);

                headerCustText = stringAlignKotCust.format("CUSTOMER",null);
                headerModeText = stringAlignKotMode.format("MODE",null);
                headerAmtText = stringAlignKotAmt.format("AMOUNT",null);
                orderDetails = headerCustText + headerModeText + headerAmtText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);
                btDriver.LF();
                btDriver.CR();

                btDriver.BT_Write(heading);
                // Order details.
                for(SaleOrder saleOrder : saleOrderList) {
                    // Order dates use the ISO form with a literal 'T' separator, which differs
                    // from the range format above. Only the date part is printed.
                    String formattedDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String formattedAmt = GeneralMethods.formatNumber(mContext,saleOrder.getSaoTotalAmount());
                    // A null prefix or number becomes empty text, so a prefix "SO" with number 15
                    // prints as "SO15" and a missing prefix prints just "15".
                    String orderNo = (saleOrder.getSaoNoPrefix() == null ? "" : saleOrder.getSaoNoPrefix() );
                    orderNo += saleOrder.getSaoNumber() == null ? "" : saleOrder.getSaoNumber();

                    String orderDateNo = stringAlignKotRight.format(formattedDate,null) + stringAlignKotMid.format(orderNo,null) ;
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(orderDateNo);

                    // Both a null and an empty name become "", so the format call never gets a
                    // null name.
                    String custName = saleOrder.getSaoCustomerName() == null || saleOrder.getSaoCustomerName().isEmpty() ? "" : saleOrder.getSaoCustomerName();
                    // The payment column shows the description for the stored mode-of-payment
                    // code, cut or padded to the narrow mode width.
                    String paymentModeName = PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP());

                    String billDetails = stringAlignKotCust.format( custName,null) + stringAlignKotMode.format(paymentModeName,null)
                            + stringAlignKotAmt.format(formattedAmt,null);
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(billDetails);
                }
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                createRefDbteTimeText = "Created : " + currentDate;
                // The footer combines the print time and the logged-in username on one line padded
                // to the full width.
                createRefDbteTimeText += ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                createRefDbteTimeText = stringAlignOneItemAligned.format(createRefDbteTimeText,null);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(createRefDbteTimeText);

                // Five line feeds move the footer out ahead of the partial cut.
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();

                // Paper cut
                btDriver.PartialCutPaper();
            }
        });
             printQueue.execute(btThread);
    }


    public void printSaleOrderItemReport(final String fromDate, final String toDate, final List<ItemSummary> SaleOrderItemList){
        // Each call prints on the print queue and returns at once. The list and the dates are
        // captured as final parameters, so the caller should not change the list while printing
        // runs.
        Thread btThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String billTitle="Sale Order Item Report";
                String dateTimeText = null;
                String totalAmtText = null;
                String createRefDbteTimeText = null;
                String headerCustText = null;
                String headerModeText = null;
                String headerAmtText = null;
                StringAlign stringAlignKot,stringAlignOneItemAligned,stringAlignKotItem,stringAlignKotQty,stringAlignKotRate,stringAlignKotRight;
                StringAlign stringAlignTotal,stringAlignTotalAmt;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // The item row must fill the line: 27 + 5 + 8 + 8 = 48. The total row splits
                    // it 24 + 24 = 48.
                    stringAlignKot = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignKotItem = new StringAlign(27, StringAlign.JUST_LEFT);
                    stringAlignKotRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignKotQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignKotRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignTotal = new StringAlign(24, StringAlign.JUST_LEFT);
                    stringAlignTotalAmt = new StringAlign(24, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // At 110mm the item row is 36 + 8 + 10 + 10 = 64 and the total row is 32 + 32
                    // = 64.
                    stringAlignKot = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignKotItem = new StringAlign(36, StringAlign.JUST_LEFT);
                    stringAlignKotRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignKotQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignKotRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignTotal = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignTotalAmt = new StringAlign(32, StringAlign.JUST_RIGHT);
                }else{
                    // Any other printing size falls back to 32 columns. The item row is 11 + 5 + 8
                    // + 8 = 32 and the total row is 16 + 16 = 32.
                    stringAlignKot = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignKotItem = new StringAlign(11, StringAlign.JUST_LEFT);
                    stringAlignKotRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignKotQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignKotRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignTotal = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignTotalAmt = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                String heading = stringAlignKot.format("","-");

                HsBluetoothPrintDriver btDriver = HsBluetoothPrintDriver.getInstance();

                btDriver.Begin();
                btDriver.SetDefaultSetting();
                btDriver.SetAlignMode((byte) 1);

                btDriver.SetCharacterPrintMode((byte) (0x38));

                // For Company name.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                if(deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                }
                Company company = null;
                String companyName = null;
                if(store != null) {
                    company = companyService.findByUId(store.getCompanyUid());
                }
                if(company != null){
                    companyName = company.getName();
                }
                if(companyName != null && !companyName.isEmpty()) {
                    btDriver.BT_Write(companyName);
                    btDriver.LF();
                    btDriver.CR();
                }
                btDriver.SetCharacterPrintMode((byte) (0x08));

                // For Bill Title
                btDriver.BT_Write(billTitle);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetCharacterPrintMode((byte) (0x0));

                btDriver.BT_Write(heading);
                btDriver.LF();
                btDriver.CR();

                // Date From to Date To
                btDriver.SetAlignMode((byte) 1);
                dateTimeText = "Report Period : " +  GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss" ,"yyyy-MM-dd hh:mm aa");
                dateTimeText +=" To " +  GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss" ,"yyyy-MM-dd hh:mm aa");
                btDriver.BT_Write(dateTimeText);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetAlignMode((byte) 0);
                btDriver.BT_Write(heading);

                // Items headings
                headerCustText = stringAlignKotItem.format("Item",null);
                headerModeText = stringAlignKotQty.format("Qty",null);
                headerAmtText = stringAlignKotRate.format("Price",null);
                String headerRightText = stringAlignKotRight.format("Amount",null);
                String orderDetails = headerCustText + headerModeText + headerAmtText + headerRightText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);

                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);
                // Order details.
                Double totalAmount = 0.00;
                new LinkedList<>();
                for(ItemSummary itemSummary : SaleOrderItemList) {
                    // The report total is the sum of each item's amount as stored. It is not
                    // recomputed from qty times price.
                    totalAmount += itemSummary.getItemAmount();
                    String itemPrice = GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                    String itemAmt = GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                    // The item column is filled with blank text, so qty, price and amount line up
                    // under their headings. The item name prints on its own full-width line just
                    // before this one.
                    String itemDetail = stringAlignKotItem.format("",null) + stringAlignKotQty.format(itemSummary.getItemQty().toString(),null) + stringAlignKotRate.format(itemPrice,null)
                            + stringAlignKotRight.format(itemAmt,null);

                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(stringAlignOneItemAligned.format(itemSummary.getItemName(),null));
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(itemDetail);
                }

                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                // The label and the amount each take half the line, with the amount
                // right-justified to the line's end.
                totalAmtText = stringAlignTotal.format("Total",null) + stringAlignTotalAmt.format(GeneralMethods.formatNumber(mContext,totalAmount),null);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(totalAmtText);

                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                createRefDbteTimeText = "Created : " + currentDate;
                createRefDbteTimeText += ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                createRefDbteTimeText = stringAlignOneItemAligned.format(createRefDbteTimeText,null);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(createRefDbteTimeText);

                // Five line feeds move the footer out ahead of the partial cut.
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();

                // Paper cut
                btDriver.PartialCutPaper();
            }
        });
        printQueue.execute(btThread);
    }


    public void printSaleReturnReport(final String fromDate, final String toDate, final List<SaleReturn> saleReturnList){
        // Each call prints on the print queue and returns at once. The list and the dates are
        // captured as final parameters, so the caller should not change the list while printing
        // runs.
        Thread btThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String billTitle="Sale Return Report";
                String dateTimeText = null;
                String totalOrdersText = null;
                String totalAmtText = null;
                String createRefDbteTimeText = null;
                String headerDateText = null;
                String headerNoText = null;
                String headerCustText = null;
                String headerModeText = null;
                String headerAmtText = null;
                StringAlign stringAlignOneItemAligned,stringAlignKot,stringAlignKotMid,stringAlignKotRight;
                StringAlign stringAlignKotCust,stringAlignKotMode,stringAlignKotAmt;
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    // The same widths as the sale order report. At 80mm, 20 + 28 = 48 and 32 + 6 +
                    // 10 = 48.
                    stringAlignKot = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignKotMid = new StringAlign(28, StringAlign.JUST_LEFT);
                    stringAlignKotRight = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignKotCust = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignKotMode = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignKotAmt = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // At 110mm, 20 + 44 = 64 and 44 + 8 + 12 = 64.
                    stringAlignKot = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignKotMid = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignKotRight = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignKotCust = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignKotMode = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignKotAmt = new StringAlign(12, StringAlign.JUST_RIGHT);

                }else{
                    // Any other printing size uses 32 columns: 19 + 13 = 32 and 16 + 6 + 10 = 32.
                    stringAlignKot = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignOneItemAligned = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignKotMid = new StringAlign(13, StringAlign.JUST_LEFT);
                    stringAlignKotRight = new StringAlign(19, StringAlign.JUST_LEFT);
                    stringAlignKotCust = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignKotMode = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignKotAmt = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                String heading = stringAlignKot.format("","-");

                HsBluetoothPrintDriver btDriver = HsBluetoothPrintDriver.getInstance();

                btDriver.Begin();
                btDriver.SetDefaultSetting();
                btDriver.SetAlignMode((byte) 1);

                btDriver.SetCharacterPrintMode((byte) (0x38));

                // For Company name.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                if(deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                }
                Company company = null;
                String companyName = null;
                if(store != null) {
                    company = companyService.findByUId(store.getCompanyUid());
                }
                if(company != null){
                    companyName = company.getName();
                }
                if(companyName != null && !companyName.isEmpty()) {
                    btDriver.BT_Write(companyName);
                    btDriver.LF();
                    btDriver.CR();
                }
                btDriver.SetCharacterPrintMode((byte) (0x08));

                // For Bill Title
                btDriver.BT_Write(billTitle);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetCharacterPrintMode((byte) (0x0));

                btDriver.BT_Write(heading);
                btDriver.LF();
                btDriver.CR();

                // Date From to Date To
                btDriver.SetAlignMode((byte) 1);
                dateTimeText = "Report Period : " + GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                dateTimeText +=" To " +  GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa");
                btDriver.BT_Write(dateTimeText);
                btDriver.LF();
                btDriver.CR();

                btDriver.SetAlignMode((byte) 0);
                btDriver.BT_Write(heading);

                // Number Of Returns and Total Returns
                Integer returnCount = saleReturnList.size();
                Double totalAmount = 0.0;
                for (SaleReturn saleReturn: saleReturnList) {
                    totalAmount += saleReturn.getSarTotalAmount();
                }
                String amount = GeneralMethods.formatNumber(mContext,totalAmount);
                btDriver.LF();
                btDriver.CR();
                totalOrdersText = "NO OF RETURNS : " + returnCount;
                btDriver.BT_Write(totalOrdersText);
                btDriver.LF();
                btDriver.CR();
                totalAmtText = "TOTAL RETURNS : " + amount;
                btDriver.BT_Write(totalAmtText);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                // Items headings
                headerDateText = stringAlignKotRight.format("RETURN DATE",null);
                headerNoText = stringAlignKotMid.format("RETURN NO",null);
                String orderDetails = headerDateText + headerNoText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);

                headerCustText = stringAlignKotCust.format("CUSTOMER",null);
                headerModeText = stringAlignKotMode.format("MODE",null);
                headerAmtText = stringAlignKotAmt.format("AMOUNT",null);
                orderDetails = headerCustText + headerModeText + headerAmtText;
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(orderDetails);
                btDriver.LF();
                btDriver.CR();

                btDriver.BT_Write(heading);
                // Return details.
                for(SaleReturn saleReturn : saleReturnList) {
                    // Return dates use the 'T'-separated form, unlike the range parameters, and
                    // print as the date only.
                    String formattedDate = GeneralMethods.convertDateFormat(saleReturn.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String formattedAmt = GeneralMethods.formatNumber(mContext,saleReturn.getSarTotalAmount());
                    // A null prefix or number becomes empty text before the two are joined.
                    String returnNo = (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix() );
                    returnNo += saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber();

                    // The date is placed first through stringAlignKotRight, matching the RETURN
                    // DATE / RETURN NO header.
                    String returnDateNo = stringAlignKotRight.format(formattedDate,null) + stringAlignKotMid.format(returnNo,null) ;
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(returnDateNo);

                    String custName = saleReturn.getSarCustomerName() == null || saleReturn.getSarCustomerName().isEmpty() ? "" : saleReturn.getSarCustomerName();
                    String paymentModeName = PaymentType.getPaymentTypeDesc(saleReturn.getSarMOP());

                    String billDetails = stringAlignKotCust.format( custName,null) + stringAlignKotMode.format(paymentModeName,null)
                            + stringAlignKotAmt.format(formattedAmt,null);
                    btDriver.LF();
                    btDriver.CR();
                    btDriver.BT_Write(billDetails);
                }
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(heading);

                String currentDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                createRefDbteTimeText = "Created : " + currentDate;
                createRefDbteTimeText += ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                createRefDbteTimeText = stringAlignOneItemAligned.format(createRefDbteTimeText,null);
                btDriver.LF();
                btDriver.CR();
                btDriver.BT_Write(createRefDbteTimeText);

                // Five line feeds move the footer out ahead of the partial cut.
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();
                btDriver.LF();
                btDriver.CR();

                // Paper cut
                btDriver.PartialCutPaper();
            }
        });
        printQueue.execute(btThread);
    }

    /**
     * Prints the sale return item report for the given period. fromDate and toDate must be in
     * "yyyy-MM-dd HH:mm:ss" form. An empty list still prints the headings and a total of zero.
     */
    public void printSaleReturnItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {

        // All printing runs on the print queue, so this method returns before anything is printed.
        // The caller gets no result or exception back from the print.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                //Variables Initialisation

                int printerCharLength = 48;
                StringAlign mTotalAlign;
                StringAlign mDashAlign;
                StringAlign mItemNameAlign;
                StringAlign mItemPriceAlign;
                StringAlign mItemQtyAlign;
                StringAlign mItemCumAlign;
                StringAlign mTotalTextAlign;
                StringAlign mTotalAmountAlign;

                // Each paper size sets a full line width. The item columns add up to that width:
                // 27+5+8+8 = 48 here, 36+8+10+10 = 64 for the wider size, and 11+5+8+8 = 32
                // otherwise. The Total label and amount split the line in half: 24+24, 32+32 and
                // 16+16. Change a column width only together with the others.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    printerCharLength = 48;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mItemNameAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    mItemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mItemQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    mItemCumAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mTotalTextAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    mTotalAmountAlign = new StringAlign(24, StringAlign.JUST_RIGHT);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    printerCharLength = 64;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mItemNameAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    mItemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mItemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    mItemCumAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mTotalTextAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    mTotalAmountAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                }
                else
                {
                    // Any printing size other than the two above falls back to the 32-character
                    // layout.
                    printerCharLength = 32;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mItemNameAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                    mItemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mItemQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    mItemCumAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mTotalTextAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    mTotalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }



                // The company name is found only when the device, its store and that store's
                // company all exist. If any step finds nothing, the name stays null and the report
                // starts with its title.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null)
                {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null)
                    {
                        Company company = companyService.findByUId( store.getCompanyUid());
                        if(company != null)
                        {
                            companyName = company.getName();
                        }
                    }
                }






                // The separator is built once at the full line width of the chosen paper and
                // reused for every rule line.
                String dashStr = mDashAlign.format("", "-");

                HsBluetoothPrintDriver driver =
                        HsBluetoothPrintDriver.getInstance();

                // Begin and SetDefaultSetting come before any mode or alignment call, so these
                // settings start from the driver defaults.
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);

                driver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20 | 0x30));
                if(companyName != null && !companyName.isEmpty())
                {
                    driver.BT_Write(companyName);
                    driver.LF();
                    driver.CR();
                }

                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Sale Return Item Report");
                driver.LF();
                driver.CR();

                // The mode is set back here, before the body, so the rule line and all later rows
                // print in one mode.
                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(dashStr);
                driver.LF();
                driver.CR();



                driver.SetAlignMode((byte) 1);
                // The period is reformatted from 24-hour to 12-hour with AM/PM. For example, a
                // time of 14:30:00 prints as 02:30 PM.
                driver.BT_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                driver.LF();
                driver.CR();


                // Alignment is switched before the column rows. The padding inside each row string
                // only lines up under this mode.
                driver.SetAlignMode((byte) 0);
                driver.BT_Write(dashStr);

                // The headings use the same aligners as the rows, so each heading sits over its
                // own column.
                String headerItem = mItemNameAlign.format("Item", null);
                String headerQty = mItemQtyAlign.format("Qty", null);
                String headerPrice = mItemPriceAlign.format("Price", null);
                String headerAmt = mItemCumAlign.format("Amount", null);

                String header = headerItem+headerQty+headerPrice+headerAmt;
                // Lines are ended just before the next write, not after each one. Every write
                // after a rule or row needs this LF/CR pair first, or it runs onto the same line.
                driver.LF();
                driver.CR();
                driver.BT_Write(header);
                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                Double dTotal = Double.valueOf(0d);
                List<Map<String, String>> items = new LinkedList<Map<String, String>>();

                // Each item takes two lines. First comes the name across the full width, so long
                // names are not squeezed into the narrow name column. Then comes a row whose name
                // column is blank padding, so qty, price and amount stay under their headings.
                for(ItemSummary summary : itemSummaries)
                {
                    dTotal = dTotal + summary.getItemAmount();

                    String itemPrice = GeneralMethods.formatNumber(mContext,summary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext,summary.getItemAmount());
                    // The name column is blank padding here; it keeps the numbers in the same
                    // place as in the heading row.
                    String itemDesc = mItemNameAlign.format("", null);

                    String itemQty = mItemQtyAlign.format(summary.getItemQty().toString(), null);
                    String itemRate = mItemPriceAlign.format(itemPrice, null);
                    String itemCum = mItemCumAlign.format(itemAmount, null);


                    driver.LF();
                    driver.CR();
                    driver.BT_Write(mTotalAlign.format(summary.getItemName(), null));
                    driver.LF();
                    driver.CR();

                    driver.BT_Write(itemDesc+itemQty+itemRate+itemCum);
                }



                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                // The grand total is the sum of the item amounts, not price times qty.
                String totalText =GeneralMethods.formatNumber(mContext,dTotal);
                String totalBill = mTotalTextAlign.format("Total", null)
                        + mTotalAmountAlign.format(totalText, null);

                driver.LF();
                driver.CR();
                driver.BT_Write(totalBill);


                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);


                String curentDateInFormat = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                // The footer is padded to the full line width, like the item name lines.
                driver.BT_Write(mTotalAlign.format("Created : "+curentDateInFormat+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));


                // Five blank lines are fed before the cut, so the footer lies past the cut.
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();
            }
        });

    }


    /**
     * Prints the purchase report for the given period. The same rules apply as for the sale return
     * report: dates in "yyyy-MM-dd HH:mm:ss" form, and printing on the print queue. Each purchase
     * takes two lines: first the date and number, then vendor, mode and amount.
     */
    public void printPurchaseReport(final String fromDate, final String toDate, final List<Purchase> purchases) {

        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                //Variables Initialisation

                int printerCharLength = 48;

                StringAlign mDashAlign;
                StringAlign mTotalAlign;
                StringAlign mPurchaseNoAlign;
                StringAlign mPurchaseDateAlign;
                StringAlign mVendorAlign;
                StringAlign mModeAlign;
                StringAlign mAmountAlign;



                // Both row shapes fill one line. Date plus number is 20+28 = 48, and vendor, mode
                // and amount is 32+6+10 = 48. The wider size uses 20+44 and 44+8+12 = 64, and the
                // fallback uses 19+13 and 16+6+10 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    printerCharLength = 48;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mPurchaseNoAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    mPurchaseDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    mVendorAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    mModeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    mAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);





                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    printerCharLength = 64;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mPurchaseNoAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    mPurchaseDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    mVendorAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    mModeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mAmountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);





                }
                else
                {
                    printerCharLength = 32;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mPurchaseNoAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    mPurchaseDateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    mVendorAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    mModeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    mAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                }



                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null)
                {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null)
                    {
                        Company company = companyService.findByUId( store.getCompanyUid());
                        if(company != null)
                        {
                            companyName = company.getName();
                        }
                    }
                }




                String dashStr = mDashAlign.format("", "-");

                HsBluetoothPrintDriver driver =
                        HsBluetoothPrintDriver.getInstance();

                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);

                driver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20 | 0x30));
                if(companyName != null && !companyName.isEmpty())
                {
                    driver.BT_Write(companyName);
                    driver.LF();
                    driver.CR();
                }
                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Purchase Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(dashStr);

                driver.LF();
                driver.CR();

                driver.SetAlignMode((byte) 1);
                driver.BT_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                driver.LF();
                driver.CR();
                driver.SetAlignMode((byte) 0);
                driver.BT_Write(dashStr);

                // The count and total print above the detail rows, so the list is walked once here
                // and again for the rows. An empty list prints a count of 0 and a zero total.
                Integer totalBillCount = purchases.size();
                Double dTotal = Double.valueOf(0d);
                for(Purchase purchase : purchases)
                {
                    dTotal = dTotal + purchase.getPurTotalAmount();
                }
                String totalPur = GeneralMethods.formatNumber(mContext,dTotal);
                driver.LF();
                driver.CR();
                driver.BT_Write("NO OF PURCHASE : "+totalBillCount);
                driver.LF();
                driver.CR();
                driver.BT_Write("TOTAL PURCHASE : "+totalPur);
                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);



                // The first heading line is date then number, in the same order as the first line
                // of each purchase row.
                String headerNo = mPurchaseDateAlign.format("PURCHASE DATE", null);
                String headerDate = mPurchaseNoAlign.format("PURCHASE NO", null);

                String header = headerNo+headerDate;
                driver.LF();
                driver.CR();
                driver.BT_Write(header);

                // The second heading line matches the second row line: vendor, mode, amount.
                String headerVendor = mVendorAlign.format("VENDOR", null);
                String headerMode = mModeAlign.format("MODE", null);
                String headerTotal = mAmountAlign.format("AMOUNT", null);

                String headerTotalPad = headerVendor+headerMode+headerTotal;

                driver.LF();
                driver.CR();
                driver.BT_Write(headerTotalPad);

                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                for(Purchase purchase : purchases)
                {
                    // Purchase dates come in the ISO form with a 'T' separator. Only the date part
                    // is printed, so a time of 14:30 is dropped.
                    String purDate = GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String purTotal = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                    // A missing number or vendor becomes an empty string. The column is still
                    // padded to its width, so the columns that follow do not shift left.
                    String purNo = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                    String purchaseDate = mPurchaseDateAlign.format(purDate, null);
                    String purchaseNo = mPurchaseNoAlign.format(purNo, null);

                    driver.LF();
                    driver.CR();
                    driver.BT_Write(purchaseDate+purchaseNo);

                    String purVendor = purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName();
                    String purVendorPad =mVendorAlign.format(purVendor, null);
                    // The payment mode prints as its description, in a narrow column of 6 to 8
                    // characters.
                    String mop = PaymentType.getPaymentTypeDesc(purchase.getPurMOP());
                    String purmode = mModeAlign.format(mop, null);
                    String amount = mAmountAlign.format(purTotal, null);



                    driver.LF();
                    driver.CR();
                    driver.BT_Write(purVendorPad+purmode+amount);
                }

                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);


                String curentDateInFormat = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                driver.BT_Write(mTotalAlign.format("Created : "+curentDateInFormat+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();
            }
        });

    }


    /**
     * Prints the purchase item report for the given period. Its layout and rules are the same as
     * the sale return item report; only the title differs.
     */
    public void printPurchaseItemReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {

        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                //Variables Initialisation

                int printerCharLength = 48;
                StringAlign mTotalAlign;
                StringAlign mDashAlign;
                StringAlign mItemNameAlign;
                StringAlign mItemPriceAlign;
                StringAlign mItemQtyAlign;
                StringAlign mItemCumAlign;
                StringAlign mTotalTextAlign;
                StringAlign mTotalAmountAlign;

                // The widths match the sale return item report: 27+5+8+8 = 48, 36+8+10+10 = 64 and
                // 11+5+8+8 = 32. Keep the two reports in step.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    printerCharLength = 48;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mItemNameAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    mItemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mItemQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    mItemCumAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mTotalTextAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    mTotalAmountAlign = new StringAlign(24, StringAlign.JUST_RIGHT);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                    printerCharLength = 64;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mItemNameAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    mItemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mItemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    mItemCumAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mTotalTextAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    mTotalAmountAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                }
                else
                {
                    printerCharLength = 32;
                    mDashAlign = new StringAlign(printerCharLength, StringAlign.JUST_CENTER);
                    mTotalAlign = new StringAlign(printerCharLength, StringAlign.JUST_LEFT);
                    mItemNameAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                    mItemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mItemQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    mItemCumAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mTotalTextAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    mTotalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }



                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if(deviceInfo != null)
                {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null)
                    {
                        Company company = companyService.findByUId( store.getCompanyUid());
                        if(company != null)
                        {
                            companyName = company.getName();
                        }
                    }
                }






                String dashStr = mDashAlign.format("", "-");

                HsBluetoothPrintDriver driver =
                        HsBluetoothPrintDriver.getInstance();
                
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);

                driver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20 | 0x30));
                if(companyName != null && !companyName.isEmpty())
                {
                    driver.BT_Write(companyName);
                    driver.LF();
                    driver.CR();
                }
                driver.SetCharacterPrintMode((byte) 0x08);
                driver.BT_Write("Purchase Item Report");
                driver.LF();
                driver.CR();

                driver.SetCharacterPrintMode((byte) 0x00);
                driver.BT_Write(dashStr);
                driver.LF();
                driver.CR();



                driver.SetAlignMode((byte) 1);
                driver.BT_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                driver.LF();
                driver.CR();


                driver.SetAlignMode((byte) 0);
                driver.BT_Write(dashStr);

                String headerItem = mItemNameAlign.format("Item", null);
                String headerQty = mItemQtyAlign.format("Qty", null);
                String headerPrice = mItemPriceAlign.format("Price", null);
                String headerAmt = mItemCumAlign.format("Amount", null);

                String header = headerItem+headerQty+headerPrice+headerAmt;
                driver.LF();
                driver.CR();
                driver.BT_Write(header);
                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                Double dTotal = Double.valueOf(0d);
                List<Map<String, String>> items = new LinkedList<Map<String, String>>();

                // As in the sale return report, the name goes on its own full-width line, and a
                // padded row below it holds qty, price and amount. The total sums the item
                // amounts.
                for(ItemSummary summary : itemSummaries)
                {
                    dTotal = dTotal + summary.getItemAmount();

                    String itemPrice = GeneralMethods.formatNumber(mContext,summary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext,summary.getItemAmount());
                    String itemDesc = mItemNameAlign.format("", null);

                    String itemQty = mItemQtyAlign.format(summary.getItemQty().toString(), null);
                    String itemRate = mItemPriceAlign.format(itemPrice, null);
                    String itemCum = mItemCumAlign.format(itemAmount, null);


                    driver.LF();
                    driver.CR();
                    driver.BT_Write(mTotalAlign.format(summary.getItemName(), null));
                    driver.LF();
                    driver.CR();

                    driver.BT_Write(itemDesc+itemQty+itemRate+itemCum);
                }



                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);

                String totalText =GeneralMethods.formatNumber(mContext,dTotal);
                String totalBill = mTotalTextAlign.format("Total", null)
                        + mTotalAmountAlign.format(totalText, null);

                driver.LF();
                driver.CR();
                driver.BT_Write(totalBill);


                driver.LF();
                driver.CR();
                driver.BT_Write(dashStr);


                String curentDateInFormat = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                driver.LF();
                driver.CR();
                driver.BT_Write(mTotalAlign.format("Created : "+curentDateInFormat+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));

                // Five blank lines are fed before the partial cut, so the footer lies past the
                // cut.
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();
            }
        });

    }


    /**
     * Prints a purchase return summary: count and total, then two lines per return (date and
     * number; vendor, mode and amount), then a footer with the creation time and the logged-in
     * user.
     */
    public void printPurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturns) {
        // All lookups and printer I/O run on the print queue, so the UI thread is not blocked by
        // Bluetooth writes.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign center_align = null;
                StringAlign full_align = null;
                StringAlign number_align = null;
                StringAlign dateFormat_align = null;
                StringAlign vendor_align = null;
                StringAlign mode_align = null;
                StringAlign amount_align = null;
                // Column widths must add up to the line width of the chosen paper size: 48 for
                // EIGHTY, 64 for ONE_HUNDRED_AND_TEN, 32 otherwise. Here 20 + 28 = 48 for the date
                // and number row, and 32 + 6 + 10 = 48 for the vendor, mode and amount row. If one
                // width changes, shrink another by the same amount or the row overflows the line.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    center_align = new StringAlign(48, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(48, StringAlign.JUST_LEFT);
                    number_align = new StringAlign(28, StringAlign.JUST_LEFT);
                    dateFormat_align = new StringAlign(20, StringAlign.JUST_LEFT);
                    vendor_align = new StringAlign(32, StringAlign.JUST_LEFT);
                    mode_align = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amount_align = new StringAlign(10, StringAlign.JUST_RIGHT);
                }  else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    center_align = new StringAlign(64, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(64, StringAlign.JUST_LEFT);
                    number_align = new StringAlign(44, StringAlign.JUST_LEFT);
                    dateFormat_align = new StringAlign(20, StringAlign.JUST_LEFT);
                    vendor_align = new StringAlign(44, StringAlign.JUST_LEFT);
                    mode_align = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amount_align = new StringAlign(12, StringAlign.JUST_RIGHT);
                }  else {
                    center_align = new StringAlign(32, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(32, StringAlign.JUST_LEFT);
                    number_align = new StringAlign(13, StringAlign.JUST_LEFT);
                    dateFormat_align = new StringAlign(19, StringAlign.JUST_LEFT);
                    vendor_align = new StringAlign(16, StringAlign.JUST_LEFT);
                    mode_align = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amount_align = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                // Company name comes from device, then store, then company. If any link in the
                // chain is missing, the name stays null and the title line is skipped.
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
                // The separator is built from center_align, so it is always exactly one line wide
                // for the current paper size.
                String split = center_align.format("", "-");
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                // Begin is called before any setting or write for this job.
                hsBluetoothPrintDriver.Begin();
                hsBluetoothPrintDriver.SetDefaultSetting();
                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 56);
                if (companyName != null && !companyName.isEmpty()) {
                    hsBluetoothPrintDriver.BT_Write(companyName);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                }
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                hsBluetoothPrintDriver.BT_Write("Purchase Return Report");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                // Print mode goes back to 0 before the body, so the title modes are not carried
                // into the columns the widths were sized for.
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                // fromDate and toDate must be "yyyy-MM-dd HH:mm:ss". They print in 12-hour form,
                // so 18:30:00 shows as 06:30 PM.
                String reportHeader = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.BT_Write(reportHeader);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);
                // Count and total are worked out before any row prints. An empty list still prints
                // the headers, count 0 and a zero total.
                Integer totalPurchaseReturns = purchaseReturns.size();
                Double purchaseReturnTotalAmount = 0d;
                for (PurchaseReturn purchaseReturn : purchaseReturns) {
                    purchaseReturnTotalAmount = purchaseReturnTotalAmount + purchaseReturn.getPrrTotalAmount();
                }
                String reportTotalAmount = GeneralMethods.formatNumber(mContext, purchaseReturnTotalAmount);
                // Each block sends LF and CR before its text, not after. A BT_Write added straight
                // after a separator with no LF and CR in front of it prints on the separator's
                // line.
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write("NO OF RETURN : " + totalPurchaseReturns);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write("TOTAL RETURN : " + reportTotalAmount);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String fullString = "";
                fullString = fullString + dateFormat_align.format("RETURN DATE", null);
                fullString = fullString + number_align.format("RETURN NO", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(fullString);

                fullString = "";
                fullString = fullString + vendor_align.format("VENDOR", null);
                fullString = fullString + mode_align.format("MODE", null);
                fullString = fullString + amount_align.format("AMOUNT", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(fullString);

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                for (PurchaseReturn purchaseReturn : purchaseReturns) {
                    String prrDate;
                    // Row dates use the 'T'-separated pattern, not the pattern of the report
                    // period, and print as the date only.
                    prrDate = GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String prrAmount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount());
                    String prrNo = "";
                    // Prefix and number are joined, with a null part treated as empty. Prefix "PR"
                    // and number 15 give "PR15", and a null prefix gives "15".
                    prrNo = prrNo + ((purchaseReturn.getPrrNoPrefix() == null) ? "" : purchaseReturn.getPrrNoPrefix());
                    prrNo = prrNo + ((purchaseReturn.getPrrNumber() == null) ? "" : purchaseReturn.getPrrNumber());

                    // A null vendor name becomes an empty string, so the column is padded rather
                    // than printing "null".
                    String vendor = purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "";
                    // The payment type code is shown as its description in the narrow mode column.
                    String mode = PaymentType.getPaymentTypeDesc(purchaseReturn.getPrrMOP());

                    fullString = "";
                    fullString = fullString + dateFormat_align.format(prrDate, null);
                    fullString = fullString + number_align.format(prrNo, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(fullString);

                    fullString = "";
                    fullString = fullString + vendor_align.format(vendor, null);
                    fullString = fullString + mode_align.format(mode, null);
                    fullString = fullString + amount_align.format(prrAmount, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(fullString);
                }

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                // sessionManager and its logged-in user must be set by now. A null here throws on
                // the print thread after the body has been sent, so the footer, feeds and cut
                // never reach the printer.
                hsBluetoothPrintDriver.BT_Write(full_align.format("Created : " + createdDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                // Blank lines are fed before the partial cut so the footer is not left at the cut.
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.PartialCutPaper();
            }
        });
        printQueue.execute(th);
    }

    /**
     * Prints each purchase return item as a name line followed by a qty, price and amount line,
     * then the summed amount.
     */
    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign center_align = null;
                StringAlign full_align = null;
                StringAlign item_align = null;
                StringAlign price_align = null;
                StringAlign qty_align = null;
                StringAlign amount_align = null;
                StringAlign amount_total_align = null;
                StringAlign amount_value_align = null;
                // Same rule as the other reports: on 80 mm, 27 + 5 + 8 + 8 = 48 for the detail row
                // and 24 + 24 = 48 for the total row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    center_align = new StringAlign(48, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(48, StringAlign.JUST_LEFT);
                    item_align = new StringAlign(27, StringAlign.JUST_LEFT);
                    price_align = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qty_align = new StringAlign(5, StringAlign.JUST_CENTER);
                    amount_align = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amount_total_align = new StringAlign(24, StringAlign.JUST_LEFT);
                    amount_value_align = new StringAlign(24, StringAlign.JUST_RIGHT);
                }  else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    center_align = new StringAlign(64, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(64, StringAlign.JUST_LEFT);
                    item_align = new StringAlign(36, StringAlign.JUST_LEFT);
                    price_align = new StringAlign(10, StringAlign.JUST_RIGHT);
                    qty_align = new StringAlign(8, StringAlign.JUST_CENTER);
                    amount_align = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amount_total_align = new StringAlign(32, StringAlign.JUST_LEFT);
                    amount_value_align = new StringAlign(32, StringAlign.JUST_RIGHT);
                }  else {
                    center_align = new StringAlign(32, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(32, StringAlign.JUST_LEFT);
                    item_align = new StringAlign(11, StringAlign.JUST_LEFT);
                    price_align = new StringAlign(8, StringAlign.JUST_RIGHT);
                    qty_align = new StringAlign(5, StringAlign.JUST_CENTER);
                    amount_align = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amount_total_align = new StringAlign(16, StringAlign.JUST_LEFT);
                    amount_value_align = new StringAlign(16, StringAlign.JUST_RIGHT);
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
                String split = center_align.format("", "-");
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                hsBluetoothPrintDriver.Begin();
                hsBluetoothPrintDriver.SetDefaultSetting();
                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 56);
                if (companyName != null && !companyName.isEmpty()) {
                    hsBluetoothPrintDriver.BT_Write(companyName);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                }
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                hsBluetoothPrintDriver.BT_Write("Purchase Return Item Report");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                String reportHeader = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.BT_Write(reportHeader);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);

                String full_string = "";
                full_string = full_string + item_align.format("Item", null);
                full_string = full_string + qty_align.format("Qty", null);
                full_string = full_string + price_align.format("Price", null);
                full_string = full_string + amount_align.format("Amount", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_string);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);
                Double total = 0d;
                List<String> purchaseReturnRecords = new LinkedList<>();
                for (ItemSummary itemSummary : itemSummaries) {
                    // The total is summed from item amounts while printing, not from price times
                    // qty.
                    total += itemSummary.getItemAmount();
                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String amount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String details = "";
                    // The first cell is left blank so qty, price and amount sit under their
                    // headers. The item name goes on its own full-width line above. On 32 columns
                    // that is 11 blank + 5 + 8 + 8 = 32.
                    details = details + item_align.format("", null);
                    details = details + qty_align.format(itemSummary.getItemQty().toString(), null);
                    details = details + price_align.format(price, null);
                    details = details + amount_align.format(amount, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    // The name gets the full line width, so a long name is not forced into the
                    // narrow item column.
                    hsBluetoothPrintDriver.BT_Write(full_align.format(itemSummary.getItemName(), null));
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(details);
                }

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                full_string = "";
                // The label fills the left half and the right-aligned value fills the right half
                // of the line.
                full_string = full_string + amount_total_align.format("Total", null);
                full_string = full_string + amount_value_align.format(GeneralMethods.formatNumber(mContext, total), null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_string);

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_align.format("Created : " + createdDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.PartialCutPaper();
            }
        });
        printQueue.execute(th);
    }

    /**
     * Prints a receipt summary laid out like the purchase return report, with party in place of
     * vendor.
     */
    public void printReceiptReport(String fromDate, String toDate, List<Voucher> vouchers) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign center_align = null;
                StringAlign full_align = null;
                StringAlign number_align = null;
                StringAlign dateFormat_align = null;
                StringAlign party_align = null;
                StringAlign mode_align = null;
                StringAlign amount_align = null;
                // Same widths as the purchase return report, with party taking the vendor column:
                // 32 + 6 + 10 = 48 on 80 mm.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    center_align = new StringAlign(48, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(48, StringAlign.JUST_LEFT);
                    number_align = new StringAlign(28, StringAlign.JUST_LEFT);
                    dateFormat_align = new StringAlign(20, StringAlign.JUST_LEFT);
                    party_align = new StringAlign(32, StringAlign.JUST_LEFT);
                    mode_align = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amount_align = new StringAlign(10, StringAlign.JUST_RIGHT);
                }  else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    center_align = new StringAlign(64, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(64, StringAlign.JUST_LEFT);
                    number_align = new StringAlign(44, StringAlign.JUST_LEFT);
                    dateFormat_align = new StringAlign(20, StringAlign.JUST_LEFT);
                    party_align = new StringAlign(44, StringAlign.JUST_LEFT);
                    mode_align = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amount_align = new StringAlign(12, StringAlign.JUST_RIGHT);
                }  else {
                    center_align = new StringAlign(32, StringAlign.JUST_CENTER);
                    full_align = new StringAlign(32, StringAlign.JUST_LEFT);
                    number_align = new StringAlign(13, StringAlign.JUST_LEFT);
                    dateFormat_align = new StringAlign(19, StringAlign.JUST_LEFT);
                    party_align = new StringAlign(16, StringAlign.JUST_LEFT);
                    mode_align = new StringAlign(6, StringAlign.JUST_RIGHT);
                    amount_align = new StringAlign(10, StringAlign.JUST_RIGHT);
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
                String split = center_align.format("", "-");
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                hsBluetoothPrintDriver.Begin();
                hsBluetoothPrintDriver.SetDefaultSetting();
                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 56);
                if (companyName != null && !companyName.isEmpty()) {
                    hsBluetoothPrintDriver.BT_Write(companyName);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                }
                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 8);
                hsBluetoothPrintDriver.BT_Write("Receipt Report");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetCharacterPrintMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                String reportHeader = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.BT_Write(reportHeader);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.SetAlignMode((byte) 0);
                hsBluetoothPrintDriver.BT_Write(split);

                // The receipt count is the list size, and the total is the sum of voucher amounts,
                // both worked out before the rows.
                Integer totalReceipts = vouchers.size();
                Double voucherTotalAmount = 0d;
                for (Voucher voucher : vouchers) {
                    voucherTotalAmount = voucherTotalAmount + voucher.getVoucherAmount();
                }
                String reportTotalAmount = GeneralMethods.formatNumber(mContext, voucherTotalAmount);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write("NO OF RECEIPT : " + totalReceipts);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write("TOTAL RECEIPT : " + reportTotalAmount);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String full_string = "";
                full_string = full_string + dateFormat_align.format("RECEIPT DATE", null);
                full_string = full_string + number_align.format("RECEIPT NO", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_string);

                full_string = "";
                full_string = full_string + party_align.format("PARTY", null);
                full_string = full_string + mode_align.format("MODE", null);
                full_string = full_string + amount_align.format("AMOUNT", null);
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_string);

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                for (Voucher voucher : vouchers) {
                    String voucherDate = null;
                    voucherDate = GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String voucherAmount = GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount());
                    String voucherNo = "";
                    voucherNo = voucherNo + ((voucher.getVoucherNoPrefix() == null) ? "" : voucher.getVoucherNoPrefix());
                    voucherNo = voucherNo + ((voucher.getVoucherNo() == null) ? "" : voucher.getVoucherNo());

                    String party = null;
                    String mode = null;
                    // The party column shows getVoucherCrLName and the mode column shows
                    // getVoucherDrLName. Either one falls back to an empty string when it is null
                    // or empty.
                    party = voucher.getVoucherCrLName() != null && !voucher.getVoucherCrLName().isEmpty() ? voucher.getVoucherCrLName() : "";
                    mode = voucher.getVoucherDrLName() != null && !voucher.getVoucherDrLName().isEmpty() ? voucher.getVoucherDrLName() : "";

                    full_string = "";
                    full_string = full_string + dateFormat_align.format(voucherDate, null);
                    full_string = full_string + number_align.format(voucherNo, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(full_string);

                    full_string = "";
                    full_string = full_string + party_align.format(party, null);
                    full_string = full_string + mode_align.format(mode, null);
                    full_string = full_string + amount_align.format(voucherAmount, null);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.BT_Write(full_string);
                }

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(split);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.BT_Write(full_align.format("Created : " + createdDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();

                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.LF();
                hsBluetoothPrintDriver.CR();
                hsBluetoothPrintDriver.PartialCutPaper();
            }
        });
        printQueue.execute(th);
    }

    /**
     * Prints the bitmap once per configured copy, with a partial cut after each copy.
     */
    public void printAsImage(Bitmap bitmap) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                HsBluetoothPrintDriver hsBluetoothPrintDriver = HsBluetoothPrintDriver.getInstance();
                hsBluetoothPrintDriver.Begin();
                Integer prints = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();

                // Prints as many copies as SettingService.getNoOfPrint() gives. A value of zero or
                // below prints nothing, but the drawer below still opens.
                for (int i = 0; i < prints; i++) {
                    // Settings and alignment are reset for every copy, so each copy starts from
                    // the same printer state.
                    hsBluetoothPrintDriver.SetDefaultSetting();
                    hsBluetoothPrintDriver.SetAlignMode((byte) 1);
                    printImage(hsBluetoothPrintDriver, bitmap, 0);
                    hsBluetoothPrintDriver.LF();
                    hsBluetoothPrintDriver.CR();
                    hsBluetoothPrintDriver.PartialCutPaper();
                }
                // The drawer opens once per job, after all copies, not once per copy.
                hsBluetoothPrintDriver.OpenDrawer((byte) 0, (byte)5, (byte) 0);
            }
        });
        printQueue.execute(th);
    }
}
