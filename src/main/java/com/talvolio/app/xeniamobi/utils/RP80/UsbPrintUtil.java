package com.talvolio.app.xeniamobi.utils.RP80;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import com.rtdriver.driver.BitmapConvertUtil;
import com.rtdriver.driver.HsUsbPrintDriver;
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

import java.util.Arrays;
import java.util.HashMap;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton that finds the configured USB printer, connects to it through HsUsbPrintDriver and
 * sends raster images or sale and KOT prints.
 */
public class UsbPrintUtil {
    private static UsbPrintUtil mUsbPrintUtil;
    // Print jobs run one after another on this queue, so two jobs never mix on the paper.
    private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();
    UsbManager mUsbManager = null;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    CompanyService companyService = new CompanyService();
    int ret = -1;
    KOTService kotService = new KOTService();
    private Context mContext;
    SessionManager sessionManager;
    User mUser;
    Company mCompany;

    /**
     * A logged-in user is required here, since the company is looked up from that user's company
     * uid. The USB manager is handed to the driver once, on first construction.
     */
    private UsbPrintUtil(Context context) {
        this.mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        mUser = sessionManager.getLoggedInUser();
        mCompany = companyService.findByUId(mUser.getCompanyUid());
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HsUsbPrintDriver.getInstance().setUsbManager(mUsbManager);
    }

    /**
     * Only the first caller's context is kept. Later calls reload the company settings map but
     * keep the user, company and context from the first call.
     */
    public static UsbPrintUtil getInstance(Context context) {
        if (mUsbPrintUtil == null) {
            mUsbPrintUtil = new UsbPrintUtil(context);
        } else {
            mUsbPrintUtil.companySettingsMap = mUsbPrintUtil.companySettingService.findAllSettingsAsMap();
        }
        return mUsbPrintUtil;
    }

    /**
     * Returns true only when permission is already granted and the driver connects. Without
     * permission it asks the system and returns false, so the caller has to call again after the
     * user grants access.
     */
    public Boolean connect() {
        UsbDevice device = getUsbDevice();
        if (device == null) {
            Log.e("UsbPrintUtil", "USB Printer Not Connected");
            return false;
        }
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
        if (mUsbManager.hasPermission(device)) {
            return HsUsbPrintDriver.getInstance().connect(device, mContext, mPermissionIntent);
        } else {
            mUsbManager.requestPermission(device, mPermissionIntent);
            Log.e("UsbPrintUtil", "USB Printer has no permission");
        }
        return false;
    }

    public Boolean connect(Printers printer) {
        UsbDevice device = getUsbDevice(printer);
        if (device == null) {
            Log.e("UsbPrintUtil", "USB Printer Not Connected");
            return false;
        }
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
        if (mUsbManager.hasPermission(device)) {
            return HsUsbPrintDriver.getInstance().connect(device, mContext, mPermissionIntent);
        } else {
            mUsbManager.requestPermission(device, mPermissionIntent);
            Log.e("UsbPrintUtil", "USB Printer has no permission");
        }
        return false;
    }

    /**
     * Matches on vendor and product id only. If several attached devices share both ids, whichever
     * the device map yields first is returned.
     */
    public UsbDevice getUsbDevice() {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfo();
        if (printerInfo == null) {
            return null;
        }
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> list = usbManager.getDeviceList();
        for (UsbDevice usbDevice : list.values()) {
            if (usbDevice.getVendorId() == printerInfo.getVendorId() && usbDevice.getProductId() == printerInfo.getProductId()) {
                return usbDevice;
            }
        }
        return null;
    }

    public UsbDevice getUsbDevice(Printers printer) {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfoFromPtr(printer.getPtrPrinterInfo());
        if (printerInfo == null) {
            return null;
        }
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> list = usbManager.getDeviceList();
        for (UsbDevice usbDevice : list.values()) {
            if (usbDevice.getVendorId() == printerInfo.getVendorId() && usbDevice.getProductId() == printerInfo.getProductId()) {
                return usbDevice;
            }
        }
        return null;
    }

    // Sends the bitmap as GS v 0 raster blocks of up to 30 rows each.
    public boolean printImage(HsUsbPrintDriver mHsUsbPrintDriver, Bitmap bitmap, int printSize) {
        // A printSize of 0 gives a 384-dot-wide image. Any other value gives 576 dots.
        int mWidth = printSize == 0 ? 384 : 576;
        int mLimit = 4000;

        Bitmap imgBitmap = BitmapConvertUtil.decodeSampledBitmapFromBitmap(bitmap, mWidth, mLimit);
        Log.d("mao", "mPrintImageTask-4");
        Log.d("mao", "PrintImageTask.doInBackground");
        // The row width in bytes is split into low and high bytes. For example, 576 dots gives
        // (576 + 7) / 8 = 72, so n1 = 72 and n2 = 0.
        byte n1 = (byte) ((imgBitmap.getWidth() + 7) / 8 % 256);
        byte n2 = (byte) ((imgBitmap.getWidth() + 7) / 8 / 256);
        // The number of 30-row blocks, rounded up. For example, a height of 95 gives N = 4.
        int N = (imgBitmap.getHeight() + 30 - 1) / 30;
        int ii = (imgBitmap.getWidth() + 7) / 8;
        byte mType = (byte) 48;
        byte m = 0;
        byte yH = (byte) 30;
        // The last block carries the leftover rows. For example, 95 % 30 = 5, so yL = 5. An exact
        // multiple of 30 keeps a full 30.
        int lastRows = imgBitmap.getHeight() % 30;
        byte yL = (byte) (lastRows == 0 ? 30 : lastRows);
        byte xH = 0;
        // A line feed is sent after every block.
        byte[] nextPage = new byte[]{0x0a};

        byte[] data = BitmapConvertUtil.convert(imgBitmap);

        for (int n = 0; n < N; n++) {
            if (n != N - 1) {
                // The seventh byte carries this block's row count and the eighth stays 0, so each
                // block is at most 30 rows.
                byte[] Order = new byte[]{0x1d, 0x76, mType, m, n1, n2, yH, xH};
                mHsUsbPrintDriver.WriteCmd(Order);
                // The slicing assumes the converted data holds ii bytes per row, so block n starts
                // at byte ii * 30 * n.
                mHsUsbPrintDriver.WriteCmd(Arrays.copyOfRange(data, ii * n * 30, ii * 30 * (n + 1)));
                mHsUsbPrintDriver.WriteCmd(nextPage);
            } else {
                byte[] Order = new byte[]{0x1d, 0x76, mType, m, n1, n2, yL, xH};
                mHsUsbPrintDriver.WriteCmd(Order);
                // The last block takes whatever bytes remain rather than a computed length.
                mHsUsbPrintDriver.WriteCmd(Arrays.copyOfRange(data, ii * n * 30, data.length));
                mHsUsbPrintDriver.WriteCmd(nextPage);
            }
        }

        return false;
    }

    public void printSale(Sale sale) {
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_AR_Sale(sale);
        } else {
            print_EN_Sale(sale);
        }
    }

    public void printKot(KOT kot, boolean isCopy, Printers mPrinter) {
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_Kot(kot, isCopy, mPrinter);
        } else {
            print_EN_Kot(kot, isCopy, mPrinter);
        }
    }

    public String getClearFormattedText(int rightAlign, String str) {
        StringAlign stringAlign = new StringAlign(str.length(), rightAlign);
        return stringAlign.format(str, null);
    }

    public String getFormattedText(int maxLength, int rightAlign, String str) {
        StringAlign stringAlign = new StringAlign(maxLength, rightAlign);
        return stringAlign.format(str, null);
    }



/**
 * Prints noOfPrint copies of the receipt for this sale, then opens the cash drawer. mContext and
 * mCompany must be set before this is called.
 */
public void print_EN_Sale(final Sale sale) {
    // All printing runs on the print queue. The method returns before anything is printed,
    // and the caller gets no result or error back. The sale is read on the print queue while
    // printing, so it should not be changed after the call.
    printQueue.execute(new Runnable() {
        @Override
        public void run() {
            Log.i("UsbPrintUtil", "Bluetooth Printing Started");
            companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
            SettingService.getDevicePrinterTheme();
            Boolean isLogoEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
            Boolean isCompanyNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
            Boolean isCompanyAddressEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
            Boolean isCompanyContactEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
            Boolean isCompanyEmailEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
            Boolean isCompanyBankEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
            Boolean isCompanyGstinEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

            Boolean isStoreNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
            Boolean isStoreAddressEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
            Boolean isStoreContactEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
            Boolean isStoreEmailEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
            Boolean isStoreBankEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
            Boolean isStoreGstinEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
            Boolean isPartyGstinEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");

            companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");

            companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);

            Boolean isTaxDetailsEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
            Boolean isReceivedAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
            Boolean isBalanceAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
            Boolean isSalesManEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
            Boolean isPartyBalanceEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
            Boolean isItemCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
            Boolean isHsnCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
            Boolean isRegionalNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
            companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
            Boolean isTermsAndConditionsEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
            String termsAndConditionsValue = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
            Boolean isSignatureEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
            String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
            Boolean isPaymentEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");

            Boolean enableKFCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
            Boolean enableCessEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
            Boolean enableCompositSchemeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
            companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
            String saleHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
            Boolean isGrossAmountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
            Boolean isDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
            Boolean invoiceDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
            Boolean billDiscountEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
            Boolean otherExpenseEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
            Boolean freightChargeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
            Boolean roundOffEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
            Boolean qrCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
            Boolean upiQrCodeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
            Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
            Boolean paymentReferenceAllowed = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");

            Boolean printKOt = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
            Boolean setTableNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
            Boolean setDiningPlace = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");

            // Column widths depend on the paper size
            StringAlign stringAlign1_Bold = null;
            StringAlign stringAlign3 = null;
            StringAlign stringAlign4 = null;

            StringAlign stringAlign5, stringAlign6;
            StringAlign stringAlign7, stringAlign8;
            StringAlign stringAlign9, stringAlign10;
            StringAlign stringAlign11, stringAlign12;
            StringAlign stringAlign13, stringAlign14;
            StringAlign stringAlign15, stringAlign16;
            StringAlign stringAlign2_Bold = null;
            StringAlign stringAlign18_Bold, stringAlign19_Bold;
            StringAlign stringAlign2;
            StringAlign stringAlign17;

            // Column widths per paper size. Each table row adds up to exactly the full line: on 80
            // mm the item row is 19+5+8+8+8 = 48, on 110 mm it is 26+8+10+10+10 = 64, and on the
            // default size 5+5+6+8+8 = 32. Changing one width without adjusting another breaks
            // that sum.
            Boolean isEightyMM = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);
            if (isEightyMM) {
                stringAlign1_Bold = new StringAlign(48, StringAlign.JUST_CENTER);
                stringAlign2_Bold = new StringAlign(48, StringAlign.JUST_LEFT);
                stringAlign3 = new StringAlign(36, StringAlign.JUST_CENTER);
                stringAlign4 = new StringAlign(48, StringAlign.JUST_RIGHT);
                // The invoice number and date share one row in two halves: 24+24 = 48 here, 32+32
                // on 110 mm, 16+16 on the default size.
                stringAlign5 = new StringAlign(24, StringAlign.JUST_LEFT);
                stringAlign6 = new StringAlign(24, StringAlign.JUST_RIGHT);
                stringAlign7 = new StringAlign(19, StringAlign.JUST_LEFT);
                stringAlign8 = new StringAlign(5, StringAlign.JUST_CENTER);
                stringAlign9 = new StringAlign(8, StringAlign.JUST_CENTER);
                stringAlign10 = new StringAlign(8, StringAlign.JUST_RIGHT);
                stringAlign11 = new StringAlign(8, StringAlign.JUST_RIGHT);
                stringAlign12 = new StringAlign(19, StringAlign.JUST_LEFT);
                stringAlign13 = new StringAlign(5, StringAlign.JUST_CENTER);
                stringAlign14 = new StringAlign(8, StringAlign.JUST_CENTER);
                stringAlign15 = new StringAlign(8, StringAlign.JUST_RIGHT);
                stringAlign16 = new StringAlign(8, StringAlign.JUST_RIGHT);
                // The Total row is stringAlign17, stringAlign18_Bold and stringAlign19_Bold. That
                // is 27+5+16 = 48 here, 36+8+20 = 64 on 110 mm and 10+6+16 = 32 on the default
                // size.
                stringAlign17 = new StringAlign(27, StringAlign.JUST_LEFT);
                stringAlign2 = new StringAlign(32, StringAlign.JUST_LEFT);
                stringAlign18_Bold = new StringAlign(5, StringAlign.JUST_CENTER);
                stringAlign19_Bold = new StringAlign(16, StringAlign.JUST_RIGHT);
                // The composite scheme sets the tax column to width 0 and gives its space to the
                // item, price and amount columns. The row is 20+8+10+10 = 48, still the full line.
                if (enableCompositSchemeEnabled) {
                    stringAlign7 = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlign8 = new StringAlign(0, StringAlign.JUST_CENTER);
                    stringAlign10 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlign11 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlign12 = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlign13 = new StringAlign(0, StringAlign.JUST_CENTER);
                    stringAlign15 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlign16 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
            } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                stringAlign1_Bold = new StringAlign(64, StringAlign.JUST_CENTER);
                stringAlign2_Bold = new StringAlign(64, StringAlign.JUST_LEFT);
                stringAlign3 = new StringAlign(56, StringAlign.JUST_CENTER);
                stringAlign4 = new StringAlign(64, StringAlign.JUST_RIGHT);
                stringAlign5 = new StringAlign(32, StringAlign.JUST_LEFT);
                stringAlign6 = new StringAlign(32, StringAlign.JUST_RIGHT);
                stringAlign7 = new StringAlign(26, StringAlign.JUST_LEFT);
                stringAlign8 = new StringAlign(8, StringAlign.JUST_CENTER);
                stringAlign9 = new StringAlign(10, StringAlign.JUST_CENTER);
                stringAlign10 = new StringAlign(10, StringAlign.JUST_RIGHT);
                stringAlign11 = new StringAlign(10, StringAlign.JUST_RIGHT);
                stringAlign12 = new StringAlign(26, StringAlign.JUST_LEFT);
                stringAlign13 = new StringAlign(8, StringAlign.JUST_CENTER);
                stringAlign14 = new StringAlign(10, StringAlign.JUST_CENTER);
                stringAlign15 = new StringAlign(10, StringAlign.JUST_RIGHT);
                stringAlign16 = new StringAlign(10, StringAlign.JUST_RIGHT);
                stringAlign17 = new StringAlign(36, StringAlign.JUST_LEFT);
                stringAlign2 = new StringAlign(20, StringAlign.JUST_LEFT);
                stringAlign18_Bold = new StringAlign(8, StringAlign.JUST_CENTER);
                stringAlign19_Bold = new StringAlign(20, StringAlign.JUST_RIGHT);
                // Composite layout on 110 mm: 34+10+10+10 = 64.
                if (enableCompositSchemeEnabled) {
                    stringAlign7 = new StringAlign(34, StringAlign.JUST_LEFT);
                    stringAlign8 = new StringAlign(0, StringAlign.JUST_CENTER);
                    stringAlign10 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlign11 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlign12 = new StringAlign(34, StringAlign.JUST_LEFT);
                    stringAlign13 = new StringAlign(0, StringAlign.JUST_CENTER);
                    stringAlign15 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlign16 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
            } else {
                stringAlign1_Bold = new StringAlign(32, StringAlign.JUST_CENTER);
                stringAlign2_Bold = new StringAlign(32, StringAlign.JUST_LEFT);
                stringAlign3 = new StringAlign(24, StringAlign.JUST_CENTER);
                stringAlign4 = new StringAlign(32, StringAlign.JUST_RIGHT);
                stringAlign5 = new StringAlign(16, StringAlign.JUST_LEFT);
                stringAlign6 = new StringAlign(16, StringAlign.JUST_RIGHT);
                stringAlign7 = new StringAlign(5, StringAlign.JUST_LEFT);
                stringAlign8 = new StringAlign(5, StringAlign.JUST_CENTER);
                stringAlign9 = new StringAlign(6, StringAlign.JUST_CENTER);
                stringAlign10 = new StringAlign(8, StringAlign.JUST_RIGHT);
                stringAlign11 = new StringAlign(8, StringAlign.JUST_RIGHT);
                stringAlign12 = new StringAlign(5, StringAlign.JUST_LEFT);
                stringAlign13 = new StringAlign(5, StringAlign.JUST_CENTER);
                stringAlign14 = new StringAlign(6, StringAlign.JUST_CENTER);
                stringAlign15 = new StringAlign(8, StringAlign.JUST_RIGHT);
                stringAlign16 = new StringAlign(8, StringAlign.JUST_RIGHT);
                stringAlign17 = new StringAlign(10, StringAlign.JUST_LEFT);
                stringAlign2 = new StringAlign(16, StringAlign.JUST_LEFT);
                stringAlign18_Bold = new StringAlign(6, StringAlign.JUST_CENTER);
                stringAlign19_Bold = new StringAlign(16, StringAlign.JUST_RIGHT);
                // Composite layout on the default size: 8+6+9+9 = 32.
                if (enableCompositSchemeEnabled) {
                    stringAlign7 = new StringAlign(8, StringAlign.JUST_LEFT);
                    stringAlign8 = new StringAlign(0, StringAlign.JUST_CENTER);
                    stringAlign10 = new StringAlign(9, StringAlign.JUST_RIGHT);
                    stringAlign11 = new StringAlign(9, StringAlign.JUST_RIGHT);
                    stringAlign12 = new StringAlign(8, StringAlign.JUST_LEFT);
                    stringAlign13 = new StringAlign(0, StringAlign.JUST_CENTER);
                    stringAlign15 = new StringAlign(9, StringAlign.JUST_RIGHT);
                    stringAlign16 = new StringAlign(9, StringAlign.JUST_RIGHT);
                }
            }

                String customerBalanceLabel = "Party Balance";
                Double partyBalance = 0.0;

                // These defaults apply when no company is found for this device: GST tax, STATE
                // location, and empty registration and tax labels.
                TaxType taxType = TaxType.GST;
                String hsnTaxLabel = "";
                String taxLabel = "";
                LocationType locationType=LocationType.STATE;

                Customer xeniaCustomer = null;

                // The customer and ledger are looked up only for a non-empty uid. Without a
                // ledger, the party balance stays 0.0.
                if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()){
                    xeniaCustomer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }

                }


                String companyLogo=null;
                String companyName="";
                String companyAddressLine1=null;
                String companyAddressLine2=null;
                String companyGSTNumber=null;
                String companyPinCode=null;
                String companyCity=null;
                String companyState=null;
                String companyPhone=null;
                String companyEmail=null;
                String companyBankName = "";
                String companyBankAccNo = "";
                String companyBankIfsc = "";

                String storeName=null;
                String storeAddressLine1=null;
                String storeAddressLine2=null;
                String storeGSTNumber=null;
                String storePinCode=null;
                String storeCity=null;
                String storeState=null;
                String storePhone=null;
                String storeEmail=null;
                String storeBankName = "";
                String storeBankAccNo = "";
                String storeBankIfsc = "";

                // Lookup chain is device, then store, then company. A missing device or store
                // leaves every header field null or empty, so those lines are skipped. A missing
                // company still lets the store fields fill in.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null)
                {
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());

                    if(store!=null) {
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null) {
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
                            companyBankName = (company.getBankName() == null) ? "" : company.getBankName();
                            companyBankAccNo = (company.getBankAccNo() == null) ? "" : company.getBankAccNo();
                            companyBankIfsc = (company.getBankIFSC() == null) ? "" : company.getBankIFSC();
                            hsnTaxLabel=(company.getTaxRegLabel()==null)?"":company.getTaxRegLabel();
                            taxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName=store.getName();
                        storeAddressLine1=store.getAddressLine1();
                        storeAddressLine2=store.getAddressLine2();
                        storeGSTNumber=store.getStoreGSTNumber();
                        storePinCode=store.getPinCode();
                        storeCity=store.getCity();
                        storeState=store.getState();
                        storePhone=store.getPhone();
                        storeEmail=store.getEmail();

                        storeBankName = (store.getBankName() == null) ? "" : store.getBankName();
                        storeBankAccNo = (store.getBankAccNo() == null) ? "" : store.getBankAccNo();
                        storeBankIfsc = (store.getBankIFSC() == null) ? "" : store.getBankIFSC();
                    }

                }

                // The separator is built from the full-row alignment with "-" as the second
                // argument. It spans the whole row: 48, 64 or 32 columns.
                String line = stringAlign1_Bold.format("", "-");

                HsUsbPrintDriver usbPrintDriver=HsUsbPrintDriver.getInstance();

                usbPrintDriver.Begin();


        Integer noOfPrint = SettingService.getNoOfPrint();
        Integer inclusiveTaxTable = SettingService.isItemTableInclusive();

        // Each pass prints one full copy and ends with its own partial cut. With noOfPrint 0
        // nothing is printed, but the drawer below is still opened. noOfPrint is unboxed here, so
        // it must not be null.
        for(int j = 0; j < noOfPrint; j++) {

            // The printer is reset at the start of every copy. Otherwise the alignment and
            // character mode left by the previous copy's QR code or footer would carry into the
            // next header.
            usbPrintDriver.SetDefaultSetting();
            usbPrintDriver.SetAlignMode((byte) 1);
            // The logo and company name print in this character mode. The mode is set back to 0x00
            // before the store name.
            usbPrintDriver.SetCharacterPrintMode((byte) 0x38);
            if (companyLogo != null && !companyLogo.isEmpty()) {
                if(isLogoEnabled==true) {


                    // The logo may carry a prefix up to the first comma, which is dropped before
                    // Base64 decoding. If there is no comma, indexOf gives -1, the substring
                    // starts at 0, and the whole string is decoded.
                    byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                    Bitmap orginBmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    int nMode = 0;

                    printImage(usbPrintDriver, orginBmp, nMode);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }

            }
            if(companyName != null && !companyName.isEmpty()) {
                if (isCompanyNameEnabled) {
                    usbPrintDriver.USB_Write(companyName);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");

                }
            }
            // From the store name on, text prints in mode 0x00 until a QR code sets 0x38 again.
            usbPrintDriver.SetCharacterPrintMode((byte) 0x00);
            if (storeName != null && !storeName.isEmpty()) {
                if (isStoreNameEnabled) {
                    usbPrintDriver.USB_Write(storeName);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();

                }
            }

            // The store address prints only when the company address flag is off, even if every
            // company address field is empty.
            if(isCompanyAddressEnabled) {
                if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                    usbPrintDriver.USB_Write( companyAddressLine1 );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                }
                if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                    usbPrintDriver.USB_Write( companyAddressLine2 );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                }
                if(companyCity != null && !companyCity.isEmpty()) {
                    usbPrintDriver.USB_Write( companyCity );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");

                }

                if(companyState != null && !companyState.isEmpty()) {
                    usbPrintDriver.USB_Write( companyState );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");

                }

                if(companyPinCode != null && !companyPinCode.isEmpty()) {
                    usbPrintDriver.USB_Write( companyPinCode );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");

                }

            }else if(isStoreAddressEnabled) {
                if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                    usbPrintDriver.USB_Write( storeAddressLine1 );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");

                }
                if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                    usbPrintDriver.USB_Write( storeAddressLine2 );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");

                }
                if (storeCity != null && !storeCity.isEmpty()) {
                    usbPrintDriver.USB_Write( storeCity );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");

                }
                if (storeState != null && !storeState.isEmpty()) {
                    usbPrintDriver.USB_Write( storeState );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");

                }
                if (storePinCode != null && !storePinCode.isEmpty()) {
                    usbPrintDriver.USB_Write( storePinCode );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");

                }
            }

            if(isCompanyContactEnabled) {
                if (companyPhone != null && !companyPhone.isEmpty()) {
                    usbPrintDriver.USB_Write( companyPhone );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");

                }
            }else if(isStoreContactEnabled) {
                if (storePhone != null && !storePhone.isEmpty()) {
                    usbPrintDriver.USB_Write( storePhone );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");

                }
            }

            if(isCompanyEmailEnabled) {
                if (companyEmail != null && !companyEmail.isEmpty()) {
                    usbPrintDriver.USB_Write( companyEmail );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");

                }
            }else if(isStoreEmailEnabled) {
                if (storeEmail != null && !storeEmail.isEmpty()) {
                    usbPrintDriver.USB_Write( storeEmail );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");

                }
            }
            // Company settings win over store settings here, as in the address, contact and email
            // blocks. Store values print only when the company flag is off. If neither flag is on,
            // the label stays empty and no line is printed.
            String gstLabel = "";
            boolean isTaxAvailable = taxType.equals(TaxType.GST);
            if(isTaxAvailable){
                if(isCompanyGstinEnabled) {
                    gstLabel += "GSTIN : ";
                    String gstNumber = companyGSTNumber;
                    gstLabel +=  (gstNumber == null) ? "" : gstNumber;

                }else if(isStoreGstinEnabled) {
                    gstLabel += "GSTIN : ";
                    String gstNumber = storeGSTNumber;
                    gstLabel +=  (gstNumber == null) ? "" : gstNumber;

                }

            }else if(taxType.equals(TaxType.GST_GLOBAL)){
                if(isCompanyGstinEnabled) {
                    gstLabel += hsnTaxLabel + " : ";
                    String gstNumber = companyGSTNumber;

                    gstLabel +=  (gstNumber == null) ? "" : gstNumber;
                }
                else if(isStoreGstinEnabled) {
                    gstLabel += hsnTaxLabel + " : ";
                    String gstNumber = storeGSTNumber;

                    gstLabel +=  (gstNumber == null) ? "" : gstNumber;
                }

            }else {
                if(isCompanyGstinEnabled) {
                    gstLabel +=  "TRN : ";

                    String vatTINNumber = companyGSTNumber;

                    gstLabel +=  (vatTINNumber == null) ? "" : vatTINNumber;

                }else if(isStoreGstinEnabled) {
                    gstLabel +=  "TRN : ";

                    String vatTINNumber = storeGSTNumber;

                    gstLabel +=  (vatTINNumber == null) ? "" : vatTINNumber;

                }
            }
            if(gstLabel != null && !gstLabel.isEmpty()) {

                usbPrintDriver.USB_Write( gstLabel );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
            }



            usbPrintDriver.USB_Write(saleHeader);
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

            String strInvoice = "" + stringAlign5.format("Inv.No:" + ((sale.getSalesNoPrefix() == null) ? "" : sale.getSalesNoPrefix()) + ((sale.getSalesNo() == null) ? "" : sale.getSalesNo()), null) +
                    stringAlign6.format("Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);


            // The header block above is centered by mode 1 from the start of the copy. From the
            // invoice line on, text is left-aligned.
            usbPrintDriver.SetAlignMode((byte) 0);
            usbPrintDriver.USB_Write( strInvoice );
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
            // The sale time goes on its own row, right-aligned across the full width.
            usbPrintDriver.USB_Write(stringAlign4.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null) );
            usbPrintDriver.LF();
            usbPrintDriver.CR();

            String partyName = null, partyPhone = null, partyAddress = null, partyGstin = null;
            // A known customer always gets an address, a phone and a tax line. A missing pin code
            // appends a single space, so the address is never empty. "Ph: " and the tax label are
            // always present. These lines therefore print even when the customer has no such data.
            if(xeniaCustomer != null){
                partyName = "Customer: " + xeniaCustomer.getCusName();

                String cusAddress = "";
                if(xeniaCustomer.getCusAddressLine1() != null && !xeniaCustomer.getCusAddressLine1().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusAddressLine1()+ ", ";
                }
                if(xeniaCustomer.getCusAddressLine2() != null && !xeniaCustomer.getCusAddressLine2().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusAddressLine2()+ ", ";
                }

                if(xeniaCustomer.getCusCity() != null && !xeniaCustomer.getCusCity().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusCity() + ", ";
                }
                if(xeniaCustomer.getCusPinCode() != null && !xeniaCustomer.getCusPinCode().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusPinCode()+ ", ";
                }else{
                    cusAddress += " ";
                }
                if(xeniaCustomer.getCusLandmark() != null && !xeniaCustomer.getCusLandmark().isEmpty()) {
                    cusAddress += xeniaCustomer.getCusLandmark()+ ", ";
                }
                partyAddress = cusAddress;

                partyPhone = "Ph: " + ((xeniaCustomer.getCusPhone() != null && !xeniaCustomer.getCusPhone().isEmpty()) ? xeniaCustomer.getCusPhone() : "");

                String customerGstVat = "";
                // The label follows the tax type: GSTIN for GST, the company's registration label
                // for GST_GLOBAL, and TRN for any other type.
                if(taxType.equals(TaxType.GST)) {
                    customerGstVat = "GSTIN: ";
                }
                else if(taxType.equals(TaxType.GST_GLOBAL))
                {
                    customerGstVat = hsnTaxLabel + " : ";
                }
                else {
                    customerGstVat = "TRN : ";
                }
                customerGstVat += ((sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "");
                partyGstin = customerGstVat;
            } else {
                // Walk-in sale: the name and tax number come from the sale itself, and no address
                // or phone line is printed.
                partyName = "Customer: " + ((sale.getCustomerName() != null && !sale.getCustomerName().isEmpty()) ? sale.getCustomerName() : "");
                String customerGstVat = "";
                if(taxType.equals(TaxType.GST)) {
                    customerGstVat = "GSTIN: ";
                }
                else if(taxType.equals(TaxType.GST_GLOBAL))
                {
                    customerGstVat = hsnTaxLabel + " : ";
                } else {
                    customerGstVat = "TRN : ";
                }
                customerGstVat += ((sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "");

                partyGstin = customerGstVat;

            }

            // The customer line always prints, as "Customer: " alone when no name is known.
            usbPrintDriver.USB_Write( stringAlign2_Bold.format(partyName, null) );
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            if(partyAddress != null && !partyAddress.isEmpty()) {
                usbPrintDriver.USB_Write(stringAlign2_Bold.format(partyAddress, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            if(partyPhone != null && !partyPhone.isEmpty()) {
                usbPrintDriver.USB_Write(stringAlign2_Bold.format(partyPhone, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            // The tax label keeps partyGstin non-empty, so only the setting decides whether this
            // line appears.
            if(partyGstin != null && !partyGstin.isEmpty() && isPartyGstinEnabled) {
                usbPrintDriver.USB_Write(stringAlign2_Bold.format(partyGstin, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // The sale's extras print as the vehicle number.
            if(sale.getExtras() != null && !sale.getExtras().isEmpty()){
                usbPrintDriver.USB_Write(stringAlign2_Bold.format("Vehicle Number:" + ((sale.getExtras() == null) ? "" : (sale.getExtras())), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // mCompany must be set. Only restaurant companies can print the waiter, table and
            // dining lines.
            if(mCompany.getType().equals(CompanyType.RESTAURANT)){

                //Waiter, table and dining type
                if(printKOt == true) {
                    String waiterName = "--";
                    try{

                        // The sale's KOT uid holds a JSON array, and only its first entry is used.
                        // A malformed string or an empty array raises JSONException, which is
                        // caught and leaves the name as "--".
                        if(sale.getSaleKotUid() != null){
                            JSONArray array = new JSONArray(sale.getSaleKotUid());
                            waiterName = kotService.findWaiterByID(array.getString(0));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // If the KOT lookup finds no waiter, the sale's user name is used instead, and
                    // "--" if that is null too.
                    if(waiterName == null || waiterName.equals("--")) {
                        waiterName =  (sale.getUserName() == null) ? "--" : sale.getUserName();
                    }
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format("Waiter:" +waiterName, null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(setTableNumber == true){
                    String tableName = "--";
                    try{

                        // Same first-entry lookup as for the waiter. A null table name prints as
                        // "--".
                        if(sale.getSaleKotUid() != null){
                            JSONArray array = new JSONArray(sale.getSaleKotUid());
                            tableName = kotService.findTableByID(array.getString(0));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format("Table :" + ((tableName == null) ? "--" : tableName), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(setDiningPlace == true){
                    String diningType = GeneralMethods.getDiningTypes( sale.getSaleDinningType());
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format("Dining Type:" + ((diningType == null) ? "--" : diningType), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }

            }

            usbPrintDriver.USB_Write(line);
            StringBuilder saleLineItemsHeading;
            // The composite heading has no tax column, matching its rows where stringAlign13 has
            // width 0.
            if(enableCompositSchemeEnabled){

                saleLineItemsHeading = new StringBuilder();
                saleLineItemsHeading.append(stringAlign7.format("ITEM", null));
                saleLineItemsHeading.append( stringAlign9.format("QTY", null));
                saleLineItemsHeading.append(stringAlign10.format("PRICE", null));
                saleLineItemsHeading.append(stringAlign11.format("AMOUNT", null));
            }else{
                saleLineItemsHeading = new StringBuilder();
                saleLineItemsHeading.append(stringAlign7.format("ITEM", null));
                String taxPercTxt= "";
                if(taxType.equals(TaxType.GST)) {
                    taxPercTxt = "GST";
                }
                else if(taxType.equals(TaxType.GST_GLOBAL))
                {
                    taxPercTxt = taxLabel;
                } else {
                    taxPercTxt = "VAT";
                }
                saleLineItemsHeading.append( stringAlign8.format(taxPercTxt, null));
                saleLineItemsHeading.append( stringAlign9.format("QTY", null));
                saleLineItemsHeading.append(stringAlign10.format("PRICE", null));
                saleLineItemsHeading.append(stringAlign11.format("AMOUNT", null));
            }
            usbPrintDriver.LF(); usbPrintDriver.CR();
            usbPrintDriver.USB_Write(saleLineItemsHeading.toString() );
            usbPrintDriver.LF();usbPrintDriver.CR();

            usbPrintDriver.USB_Write(line);
            Double totalQty=0.0;
            // Map --> <TAX PERCENT, TAX BASE>
            HashMap<Double,Double> taxMap=new HashMap<>();
            for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                Product product = productService.findByUid(saleLineItem.getItemUid());
                Double itemRate=(saleLineItem.getItemRate()==null)?0.0:saleLineItem.getItemRate();
                Double discountPercentage=(saleLineItem.getDiscountPerc()==null)?0.0:saleLineItem.getDiscountPerc();
                Double tax=(saleLineItem.getTaxPer()==null)?0.0:saleLineItem.getTaxPer();
                Double KFCAmountTX=(saleLineItem.getKfCessPer()==null)?0.0:saleLineItem.getKfCessPer();
                Double cess=(saleLineItem.getCessPer()==null)?0.0:saleLineItem.getCessPer();
                Double addcess=(saleLineItem.getAddCessRate()==null)?0.0:saleLineItem.getAddCessRate();
                Double taxBase = 0.0;
                // taxMap groups line amounts by tax percent so the tax summary prints one row per
                // rate. Equal rates merge: two items at 5.0 with amounts 100 and 200 give the
                // single entry 5.0 → 300. A null amount adds 0.0, and a null rate is keyed as 0.0.
                if(taxMap.containsKey(tax)){

                    taxBase = taxMap.get(tax);
                }
                taxMap.put(tax,(taxBase + (saleLineItem.getAmount() == null ? 0.0 : saleLineItem.getAmount())));

                // Quantities from every line are summed here and printed in the QTY column of the
                // Total row.
                totalQty=totalQty+saleLineItem.getQty();
                Double taxPerForGrossCalc = tax + KFCAmountTX + cess;
                Double invoiceDisc= 0.0;
                String netPriceString=null,  netAmountString=null;

                // With inclusiveTaxTable 1 the table shows net price and net amount; any other
                // value shows gross price and gross amount. The Total row below follows the same
                // switch.
                if(inclusiveTaxTable == IndicatorStatus.YES) {
                    Double netPrice = GeneralMethods.getNetPrice(mContext,itemRate ,discountPercentage ,tax,saleLineItem.getSalesInc(),KFCAmountTX,cess,addcess );
                    Double netAmount = saleLineItem.getNetAmount();
                    netAmountString = GeneralMethods.formatNumber(mContext,netAmount);
                    netPriceString = GeneralMethods.formatNumber(mContext,netPrice);

                }else{
                    Double netPrice = GeneralMethods.getGrossPrice(mContext,itemRate ,discountPercentage ,tax,saleLineItem.getSalesInc(),KFCAmountTX,cess,addcess );
                    Double netAmount = saleLineItem.getGrossAmount();
                    netAmountString = GeneralMethods.formatNumber(mContext,netAmount);
                    netPriceString = GeneralMethods.formatNumber(mContext,netPrice);

                }


                // The numeric row is built here but written only after the item name and its
                // optional regional name, code and HSN lines. Its first column is blank, so the
                // numbers line up under the QTY, PRICE and AMOUNT headings while the name gets a
                // line of its own.
                if(enableCompositSchemeEnabled){
                    saleLineItemsHeading = new StringBuilder();
                    saleLineItemsHeading.append(stringAlign12.format("", null));
                    saleLineItemsHeading.append(stringAlign14.format(saleLineItem.getQty().toString() , null));
                    saleLineItemsHeading.append(stringAlign15.format(netPriceString, null));
                    saleLineItemsHeading.append(stringAlign16.format(netAmountString, null));
                }else{
                    saleLineItemsHeading = new StringBuilder();
                    saleLineItemsHeading.append(stringAlign12.format("", null));
                    // The tax column shows the line's own tax percent with a percent sign, for
                    // example "5.0%".
                    saleLineItemsHeading.append(stringAlign13.format(saleLineItem.getTaxPer().toString() + "%", null));
                    saleLineItemsHeading.append(stringAlign14.format(saleLineItem.getQty().toString() , null));
                    saleLineItemsHeading.append(stringAlign15.format(netPriceString, null));
                    saleLineItemsHeading.append(stringAlign16.format(netAmountString, null));
                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write( stringAlign2_Bold.format(saleLineItem.getItemName(), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                if(isRegionalNameEnabled && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format(product.getRegionalName() , null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }

                if(isItemCodeEnabled && product.getCode() != null && !product.getCode().isEmpty()){
                    usbPrintDriver.USB_Write(stringAlign2_Bold.format("Code: " + product.getCode() , null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(isHsnCodeEnabled && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                    usbPrintDriver.USB_Write( stringAlign2_Bold.format("HSN: " + product.getHsnCode(), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }

                usbPrintDriver.USB_Write(saleLineItemsHeading.toString() );
            }
            usbPrintDriver.LF();

            usbPrintDriver.CR();
            usbPrintDriver.USB_Write( line);
            String grossAmountString = null;
            // The Total row matches the item table: the sale's gross amount when inclusiveTaxTable
            // is 1, otherwise its total amount.
            if(inclusiveTaxTable == IndicatorStatus.YES) {
                grossAmountString = GeneralMethods.formatNumber(mContext,sale.getGrossAmount());
            }else{
                grossAmountString = GeneralMethods.formatNumber(mContext,sale.getTotalAmount());
            }
            saleLineItemsHeading = new StringBuilder();
            saleLineItemsHeading.append(stringAlign17.format("Total", null));
            String qtyString = GeneralMethods.formatNumber(mContext,totalQty);
            saleLineItemsHeading.append( stringAlign18_Bold.format(qtyString, null));
            saleLineItemsHeading.append(stringAlign19_Bold.format(grossAmountString, null));
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.USB_Write(saleLineItemsHeading.toString() );
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.USB_Write( line);
            if(isDiscountEnabled) {
                String discString = "Discount: " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount()==null?0.0:sale.getItemDiscount());
                usbPrintDriver.USB_Write(stringAlign4.format(discString, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            if(invoiceDiscountEnabled) {
                String discString = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue());
                usbPrintDriver.USB_Write(stringAlign4.format(discString, null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            // The tax summary exists only outside the composite scheme. Its closing separator
            // prints even when tax details are off.
            if(!enableCompositSchemeEnabled) {
                if(isTaxDetailsEnabled) {
                    // The heading is one space plus two stringAlign15 columns: 1+8+8 = 17
                    // characters on 80 mm. Rate rows are not padded to this width.
                    String taxDetHeading = " ";
                    taxDetHeading += stringAlign15.format("Gross", null);
                    taxDetHeading += stringAlign15.format("Tax", null);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    // The tax summary is right-aligned. Alignment returns to left once this block
                    // is done.
                    usbPrintDriver.SetAlignMode((byte) 2);

                    usbPrintDriver.USB_Write(taxDetHeading);
                    // A HashMap has no fixed order, so the rate rows may come out in any order,
                    // not sorted by rate.
                    for (Map.Entry entry : taxMap.entrySet()) {

                        Double tax = Double.valueOf(entry.getKey().toString());
                        Double taxBase = Double.valueOf(entry.getValue().toString());

                        if(taxType.equals(TaxType.GST)){
                            // GST is split into two equal halves. For a base of 1000 at 18, both
                            // halves are 9.0 percent and each prints a tax of 90 before
                            // formatNumber. Both amounts use CGST/100, which is the same as
                            // tax/2/100.
                            Double CGST= tax/2;
                            String CGSTString = CGST.toString();
                            String SGSTString = tax/2+"";
                            Double TaxCGST = taxBase * (CGST/100);
                            Double TaxSGST = taxBase * (CGST/100);
                            // A STATE location labels the second half SGST; any other location
                            // type labels it UTGST. The amounts are the same either way.
                            if(locationType.equals(LocationType.STATE))
                            {
                                CGSTString ="CGST@"+CGSTString+"%";
                                SGSTString ="SGST@"+SGSTString+"%";
                            }else{
                                CGSTString ="CGST@"+CGSTString+"%";
                                SGSTString ="UTGST@"+SGSTString+"%";
                            }

                            String strCGST = CGSTString + " "
                                    + stringAlign15.format(GeneralMethods.formatNumber(mContext, taxBase), null)+
                                    stringAlign15.format(GeneralMethods.formatNumber(mContext, TaxCGST), null);
                            String strSGST = SGSTString +" "
                                    + stringAlign15.format(GeneralMethods.formatNumber(mContext, taxBase), null)+
                                    stringAlign15.format(GeneralMethods.formatNumber(mContext, TaxSGST), null);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(strCGST );
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(strSGST );

                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL))
                        {
                            // GST_GLOBAL prints one row per rate under the company's tax label,
                            // with tax = base × rate / 100. For example, 200 at 5 gives 10.
                            Double Tax = tax;
                            Double TaxRate = taxBase * (Tax /100);
                            String TaxString = Tax.toString();
                            TaxString =taxLabel+"@"+TaxString+"%";

                            String strTax = TaxString + " "
                                    + stringAlign15.format(GeneralMethods.formatNumber(mContext, taxBase), null)+
                                    stringAlign15.format(GeneralMethods.formatNumber(mContext, TaxRate), null);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write( strTax);

                        }
                        else {
                            // Any other tax type prints a VAT row the same way: 1000 at 5 gives
                            // 50.
                            Double VAT = tax;
                            Double VATRate = taxBase * (VAT/100);
                            String VATString = VAT.toString();
                            VATString = "VAT@" + VATString + "%";


                            String strVAT = VATString + " "
                                    + stringAlign15.format(GeneralMethods.formatNumber(mContext, taxBase), null)+
                                    stringAlign15.format(GeneralMethods.formatNumber(mContext, VATRate), null);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(strVAT);
                        }

                    }



                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);

            }
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.SetAlignMode((byte) 0);

            // The closing totals depend on the scheme. Composite lists the extras and the bill
            // amount but no cess. GST and GST_GLOBAL add cess lines.
            if(enableCompositSchemeEnabled) {
                if(billDiscountEnabled) {
                    usbPrintDriver.USB_Write(stringAlign4.format("Bill Discount : " + GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(otherExpenseEnabled) {
                    usbPrintDriver.USB_Write(stringAlign4.format("Other Expense: " + GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue()), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(freightChargeEnabled) {
                    usbPrintDriver.USB_Write(stringAlign4.format("Freight Charge: " + GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue()), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(roundOffEnabled) {
                    usbPrintDriver.USB_Write(stringAlign4.format("Round Off : " + GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write(stringAlign4.format("Bill Amount : " + GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }else if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)) {
                // A missing cess value prints as zero. With cess enabled, both the cess line and
                // the additional cess line print.
                if(enableKFCessEnabled) {
                    String gstBillPadding = "KFCess: ";
                    double KFCessAmount = sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, KFCessAmount), null) );
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(enableCessEnabled) {
                    String gstBillPadding = "Cess Amt: ";
                    double CessAmount = sale.getCessAmount()==null?0.0:sale.getCessAmount().doubleValue();
                    usbPrintDriver.USB_Write( stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, CessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    String gstBillPadding1 = "Add Cess: ";
                    double AddCessAmount = sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount().doubleValue();
                    usbPrintDriver.USB_Write( stringAlign4.format(gstBillPadding1 + GeneralMethods.formatNumber(mContext, AddCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(billDiscountEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Bill Discount : " + GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(otherExpenseEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Other Expense: " + GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(freightChargeEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Freight Charge: " + GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(roundOffEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Round Off : " + GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write( stringAlign4.format("Bill Amount : " + GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()), null));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }else if(taxType.equals(TaxType.VAT))
            {
                if(isGrossAmountEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Gross Amount: " + GeneralMethods.formatNumber(mContext,sale.getTotalAmount().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                // VAT sales always show the amount before VAT, the VAT amount and the
                // VAT-inclusive amount, whatever the settings.
                usbPrintDriver.USB_Write( stringAlign4.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext,sale.getAmount().doubleValue()), null));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write( stringAlign4.format("VAT Amount : " + GeneralMethods.formatNumber(mContext,sale.getTaxAmount().doubleValue()), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                if(enableKFCessEnabled) {
                    String gstBillPadding = "KFCess: ";
                    double KFCessAmount = sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, KFCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(enableCessEnabled) {
                    String gstBillPadding = "Cess Amt: ";
                    double CessAmount = sale.getCessAmount()==null?0.0:sale.getCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, CessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    String gstBillPadding1 = "Add Cess: ";
                    double AddCessAmount = sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding1 + GeneralMethods.formatNumber(mContext, AddCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write( stringAlign4.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext,sale.getGrossAmount().doubleValue()), null) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                if(billDiscountEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Bill Discount : " + GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(otherExpenseEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Other Expense: " + GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(freightChargeEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Freight Charge: " + GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(roundOffEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Round Off : " + GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write( stringAlign4.format("Bill Amount : " + GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()), null));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }else
            {
                // A tax type other than GST, GST_GLOBAL and VAT gets the cess and bill lines
                // without the VAT totals.
                if(enableKFCessEnabled) {
                    String gstBillPadding = "KFCess: ";
                    double KFCessAmount = sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount().doubleValue();
                    usbPrintDriver.USB_Write(stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, KFCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(enableCessEnabled) {
                    String gstBillPadding = "Cess Amt: ";
                    double CessAmount = sale.getCessAmount()==null?0.0:sale.getCessAmount().doubleValue();
                    usbPrintDriver.USB_Write( stringAlign4.format(gstBillPadding + GeneralMethods.formatNumber(mContext, CessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    String gstBillPadding1 = "Add Cess: ";
                    double AddCessAmount = sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount().doubleValue();
                    usbPrintDriver.USB_Write( stringAlign4.format(gstBillPadding1 + GeneralMethods.formatNumber(mContext, AddCessAmount), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(billDiscountEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Bill Discount : " + GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(otherExpenseEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Other Expense: " + GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(freightChargeEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Freight Charge: " + GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                if(roundOffEnabled) {
                    usbPrintDriver.USB_Write( stringAlign4.format("Round Off : " + GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue()), null));
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                }
                usbPrintDriver.USB_Write( stringAlign4.format("Bill Amount : " + GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue()), null));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }



            usbPrintDriver.SetCharacterPrintMode((byte) 0x00);


            usbPrintDriver.USB_Write( line );

            // Payment type: 0 cash, 1 card, 2 credit, 3 cash and card
            String paymentMode = "";
            String paymentValues = "";
            // Card and cash (3) leaves the mode text empty and lists cash and card separately.
            // Credit (2) sets no received values, so its received line prints blank.
            if(sale.getPaymentType().equals(PaymentType.CASH)) {
                paymentMode += "CASH";
                paymentValues +=  "Received:"
                        + GeneralMethods.formatNumber(mContext,sale.getCashReceived())
                        + " Return:" + GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());
            }
            else if(sale.getPaymentType().equals(PaymentType.CARD)) {
                paymentMode += "CARD";
                paymentValues +=  "Received:"
                        + GeneralMethods.formatNumber(mContext,sale.getCardReceived());
            }
            else if(sale.getPaymentType().equals(PaymentType.CREDIT)) {
                paymentMode += "CREDIT";
            }
            else if(sale.getPaymentType().equals(PaymentType.MIXED)) {
                paymentMode += "";
                paymentValues +=  "Cash:"
                        + GeneralMethods.formatNumber(mContext,sale.getCashReceived()) + " Card:"
                        + GeneralMethods.formatNumber(mContext,sale.getCardReceived())
                        + " Return:" + GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());
            }

            usbPrintDriver.LF();usbPrintDriver.CR();
            // The payment mode, reference, received amounts, balance, party balance and salesman
            // lines each depend only on their own setting.
            if(isPaymentEnabled) {

                usbPrintDriver.USB_Write("Payment Mode:" + paymentMode );
                usbPrintDriver.LF();usbPrintDriver.CR();
            }

            if(paymentReferenceAllowed) {
                if(sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                    usbPrintDriver.USB_Write("Reference No: " + sale.getPaymentRef() );
                    usbPrintDriver.LF();usbPrintDriver.CR();
                }
            }

            if(isReceivedAmountEnabled) {
                usbPrintDriver.USB_Write( paymentValues );
                usbPrintDriver.LF();usbPrintDriver.CR();
            }

            if(isBalanceAmountEnabled) {
                Double netAmount = sale.getNetAmount();
                Double cashReceived = sale.getCashReceived();
                Double cardReceived = sale.getCardReceived();
                Double returnedAmount = sale.getReturnedAmount();
                Double balanceAmount = 0.0;
                Integer paymentType = sale.getPaymentType();
                // Balance depends on the payment type. Cash example: received 500, net 420,
                // returned 80 gives 0. Credit prints net minus returned. Any type other than 0 to
                // 3 leaves the balance at 0.0. The values used for the sale's type are unboxed, so
                // they must not be null.
                if (paymentType.equals(PaymentType.CASH)) {
                    balanceAmount = cashReceived - netAmount - returnedAmount;
                } else if (paymentType.equals(PaymentType.CARD)) {
                    balanceAmount = cardReceived - netAmount - returnedAmount;
                } else if (paymentType.equals(PaymentType.CREDIT)) {
                    balanceAmount = netAmount - returnedAmount;
                } else if (paymentType.equals(PaymentType.MIXED)) {
                    balanceAmount = cashReceived + cardReceived - netAmount - returnedAmount;
                }

                usbPrintDriver.USB_Write("Balance :" + GeneralMethods.formatNumber(mContext,balanceAmount.doubleValue()));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }


            if(isPartyBalanceEnabled) {

                // The party balance is the ledger balance read when printing starts, or 0.0 when
                // there is none.
                usbPrintDriver.USB_Write(customerBalanceLabel + ": " + GeneralMethods.formatNumber(mContext,partyBalance.doubleValue()) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }
            if(isSalesManEnabled) {

                usbPrintDriver.USB_Write("Sales man : " + ((sale.getUserName() == null) ? "" :sale.getUserName()) );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // Company bank details take precedence over store ones. Missing values print as empty
            // strings, so the labels still appear with no data.
            if(isCompanyBankEnabled) {

                usbPrintDriver.USB_Write("::Bank Details::");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("Bank: " + companyBankName);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("Acc No: " + companyBankAccNo );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("IFSC: " + companyBankIfsc );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }else if(isStoreBankEnabled) {

                usbPrintDriver.USB_Write("::Bank Details::");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("Bank: " + storeBankName);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("Acc No: " + storeBankAccNo );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("IFSC: " + storeBankIfsc );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // The footer is the notes, followed by the terms on a new line when terms are enabled.
            // With no notes and terms off, the footer is empty and skipped. With terms on but
            // empty, the lone newline still prints.
            String footer = ((sale.getNotes() == null) ? "" : sale.getNotes()) + (isTermsAndConditionsEnabled?"\n"+termsAndConditionsValue:"") ;
            if(footer != null && !footer.isEmpty()) {

                // Centered alignment set here stays in effect for the signature block and the QR
                // codes that follow.
                usbPrintDriver.SetAlignMode((byte) 1);
                usbPrintDriver.USB_Write( footer );
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            // Signature block: "For" and the company name, three blank lines to sign on, then the
            // configured signature text.
            if(isSignatureEnabled) {

                usbPrintDriver.USB_Write( line);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte) 1);
                usbPrintDriver.USB_Write( "For " + companyName);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(signatureText);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
            }

            if (qrCodeEnabled) {
                // The invoice QR is built from the company name, GSTIN, sale date, net amount and
                // tax amount. It is skipped when no bitmap is produced.
                Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,companyName,companyGSTNumber,sale.getSalesDate(),sale.getNetAmount(),sale.getTaxAmount());


                if (bitmap != null) {

                    usbPrintDriver.SetAlignMode((byte) 1);
                    usbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                    printImage(usbPrintDriver, bitmap, 0);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();


                }
            }
            // UPI details print only for card (1) or cash and card (3) sales. The QR is 250 by 250
            // pixels. Any exception while building or printing it is swallowed, so the rest of the
            // receipt still prints without it.
            if (upiQrCodeEnabled && (sale.getPaymentType().equals(PaymentType.CARD) || sale.getPaymentType().equals(PaymentType.MIXED))) {

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write("UPI :" + sale.getVpaAddress());
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                try {
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap upiBitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                    usbPrintDriver.SetAlignMode((byte) 1);
                    usbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                    printImage(usbPrintDriver, upiBitmap, 0);
                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                } catch (Exception e) {

                }
            }

            // Branding prints unless HIDE_COMPANY_BRANDING is enabled.
            if (!hideCompanyBranding) {
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetCharacterPrintMode((byte) 0x00);
                usbPrintDriver.USB_Write(mContext.getResources().getString(R.string.CompanyBranding));
            }


            // These blank lines leave space below the last printed line before each copy's partial
            // cut.
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.LF();
            usbPrintDriver.CR();
            usbPrintDriver.LF();
            usbPrintDriver.CR();

            usbPrintDriver.PartialCutPaper();

        }
        // The drawer opens once per job, after all copies, not once per copy.
        usbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
    });
}


    /**
     * The print runs on the print queue, so this returns at once and the caller gets no result or
     * error from the print. IsCopy adds "-Copy" to the header. MasPrinter supplies the paper size
     * and the number of copies.
     */
    public void print_EN_Kot(final KOT kot, final boolean IsCopy, final Printers MasPrinter) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                final Boolean printProductCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                final Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                final Boolean isCompositeSchemeEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                final String printDisplaySize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                final String setKOTHeaderText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");
                final Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign stringAlign_FULLCENTER_W48 = null;
                StringAlign stringAlign_FULLLEFT_W48 = null;
                StringAlign stringAlign_FULLRIGHT_W48 = null;
                StringAlign stringAlign_HALFLEFT_W24 = null;
                StringAlign stringAlign_HALFRIGHT_W24 = null;
                StringAlign stringAlign_ITEMLEFT_W25 = null;
                StringAlign stringAlign_QTYRIGHT_W18 = null;
                StringAlign stringAlign_ITEMNUMBER_W5 = null;

                StringAlign stringAlign_HALFRIGHT_W10 = null;
                StringAlign stringAlign_FULLLEFT_W64 = null;
                StringAlign stringAlign_ITEMLEFT_W38 = null;
                StringAlign stringAlign_FULLRIGHT_W10 = null;

                // The print size must not be null. It is compared against enum names, and any
                // value other than EIGHTY or ONE_HUNDRED_AND_TEN falls through to the narrow
                // layout.
                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    stringAlign_FULLCENTER_W48 = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlign_FULLLEFT_W48 = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlign_FULLRIGHT_W48 = new StringAlign(48, StringAlign.JUST_RIGHT);
                    stringAlign_HALFLEFT_W24 = new StringAlign(24, StringAlign.JUST_LEFT);
                    stringAlign_HALFRIGHT_W24 = new StringAlign(24, StringAlign.JUST_RIGHT);

                    // Item row on 80 mm: 5 + 25 + 18 = 48, filling the 48-column line.
                    stringAlign_ITEMLEFT_W25 = new StringAlign(25, StringAlign.JUST_LEFT);
                    stringAlign_QTYRIGHT_W18 = new StringAlign(18, StringAlign.JUST_RIGHT);
                    stringAlign_ITEMNUMBER_W5 = new StringAlign(5, StringAlign.JUST_LEFT);

                    stringAlign_HALFRIGHT_W10 = new StringAlign(10, StringAlign.JUST_RIGHT);

                    stringAlign_FULLLEFT_W64 = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlign_ITEMLEFT_W38 = new StringAlign(38, StringAlign.JUST_LEFT);
                    stringAlign_FULLRIGHT_W10 = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    // Field names keep their 80 mm widths but hold the 110 mm ones here. The full
                    // line is 64, half is 32, and an item row is 5 + 36 + 20 = 61.
                    stringAlign_FULLCENTER_W48 = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlign_FULLLEFT_W48 = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlign_FULLRIGHT_W48 = new StringAlign(64, StringAlign.JUST_RIGHT);
                    stringAlign_HALFLEFT_W24 = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlign_HALFRIGHT_W24 = new StringAlign(32, StringAlign.JUST_RIGHT);

                    stringAlign_ITEMLEFT_W25 = new StringAlign(36, StringAlign.JUST_LEFT);
                    stringAlign_QTYRIGHT_W18 = new StringAlign(20, StringAlign.JUST_RIGHT);
                    stringAlign_ITEMNUMBER_W5 = new StringAlign(5, StringAlign.JUST_LEFT);

                    stringAlign_HALFRIGHT_W10 = new StringAlign(10, StringAlign.JUST_RIGHT);

                    // The total row on this size is 36 + 10 = 46 columns.
                    stringAlign_FULLLEFT_W64 = new StringAlign(90, StringAlign.JUST_LEFT);
                    stringAlign_ITEMLEFT_W38 = new StringAlign(36, StringAlign.JUST_LEFT);
                    stringAlign_FULLRIGHT_W10 = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else {
                    // Narrow layout: the full line is 32, half is 16, and an item row is 5 + 10 +
                    // 16 = 31.
                    stringAlign_FULLCENTER_W48 = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlign_FULLLEFT_W48 = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlign_FULLRIGHT_W48 = new StringAlign(32, StringAlign.JUST_RIGHT);
                    stringAlign_HALFLEFT_W24 = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlign_HALFRIGHT_W24 = new StringAlign(16, StringAlign.JUST_RIGHT);

                    stringAlign_ITEMLEFT_W25 = new StringAlign(10, StringAlign.JUST_LEFT);
                    // On this size only, the quantity column is centered rather than
                    // right-aligned.
                    stringAlign_QTYRIGHT_W18 = new StringAlign(16, StringAlign.JUST_CENTER);
                    stringAlign_ITEMNUMBER_W5 = new StringAlign(5, StringAlign.JUST_LEFT);

                    stringAlign_HALFRIGHT_W10 = new StringAlign(10, StringAlign.JUST_RIGHT);

                    stringAlign_FULLLEFT_W64 = new StringAlign(42, StringAlign.JUST_LEFT);
                    // The total row here is 22 + 10 = 32, filling the full line.
                    stringAlign_ITEMLEFT_W38 = new StringAlign(22, StringAlign.JUST_LEFT);
                    stringAlign_FULLRIGHT_W10 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                LocationType statesLocationType = LocationType.STATE;
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            String companyName = company.getName();
                            LocationType companyLocationType = company.getCompanyLocationType();
                        }
                    }
                }
                // Separator line taken from the full-width aligner, so its width follows the paper
                // size.
                String C8 = stringAlign_FULLCENTER_W48.format("", "-");
                String R8 = stringAlign_HALFRIGHT_W24.format("", "-");
                String dotLine = stringAlign_FULLCENTER_W48.format("", "\u00b7");

                HsUsbPrintDriver mHsUsbPrintDriver = HsUsbPrintDriver.getInstance();

                mHsUsbPrintDriver.Begin();

                Integer NoOfCopies = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                // The whole ticket is repeated once per copy. A null copy count fails on unboxing,
                // and zero prints nothing while the drawer is still opened below.
                for (int k = 0; k < NoOfCopies; k++) {

                    // Each copy starts again from SetDefaultSetting and then sets its own
                    // alignment and print mode.
                    mHsUsbPrintDriver.SetDefaultSetting();

                    byte alignmode = (byte) 1;
                    mHsUsbPrintDriver.SetAlignMode(alignmode);

                    byte CharacterPrintMode = (byte) 8;

                    // The header is written in print mode 8, and the mode is set back to 0 right
                    // after.
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                    //KOT
                    if (IsCopy) {
                        mHsUsbPrintDriver.USB_Write(setKOTHeaderText + "-Copy");
                    } else {
                        mHsUsbPrintDriver.USB_Write(setKOTHeaderText);
                    }
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    CharacterPrintMode = (byte) 0;
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);

                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // A null prefix or number prints as empty text, not "null".
                    String leftContennt = stringAlign_HALFLEFT_W24.format("KOT No:"+ (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo()), null);
                    // KOT dates are stored as yyyy-MM-dd'T'HH:mm:ss. The left half shows the day
                    // as dd-MM-yyyy, and the next row shows the time on a 12-hour clock with an
                    // AM/PM marker.
                    String rightContent = stringAlign_HALFRIGHT_W24.format("Date:"+ GeneralMethods.convertDateFormat(kot.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy") , null);
                    String row = leftContennt + rightContent;

                    // Align mode goes from 1, set for the header, to 0 because the padded rows
                    // carry their own spacing.
                    mHsUsbPrintDriver.SetAlignMode((byte) 0);
                    mHsUsbPrintDriver.USB_Write(row);

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();

                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    String rightKotDate = stringAlign_FULLRIGHT_W48.format(GeneralMethods.convertDateFormat(kot.getKotDate(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm aa"), null);
                    mHsUsbPrintDriver.USB_Write(rightKotDate);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(C8);

                    CharacterPrintMode = (byte) 8;
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);

                    // A canceled status wins over the modified flag, so a canceled, modified KOT
                    // prints as CANCELED.
                    int status = kot.getKotOrderStatus();
                    String Status;
                    if(status == KotOrderType.KOT_CANCELED) {
                        Status = "Status:CANCELED";
                    } else {
                        if(kot.getIsModifiedOrder()) {
                            Status = "Status:Modified";
                        } else {
                            Status = "Status:New";
                        }
                    }
                    String DType = GeneralMethods.getDiningType(mContext,kot.getKotDinningType());
                    row = stringAlign_HALFLEFT_W24.format("Type:" + DType, null);
                    row += stringAlign_HALFRIGHT_W24.format( Status, null);

                    mHsUsbPrintDriver.USB_Write(row);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    CharacterPrintMode = (byte) 0;
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                    //ITEM
                    mHsUsbPrintDriver.USB_Write(C8);
                    User user = userService.findByUid(kot.getCreatedBy());
                    // A missing user or a user with no name prints "Order by:--".
                    String orderBy = user == null || user.getName() == null ? "Order by:--":"Order by:" + user.getName();
                    row = stringAlign_FULLLEFT_W48.format(orderBy, null);
                    mHsUsbPrintDriver.USB_Write(row);

                    String tableName = kot.getKotTableName() == null ? "Table:--":"Table:" + kot.getKotTableName();
                    row = stringAlign_FULLLEFT_W48.format(tableName, null);
                    mHsUsbPrintDriver.USB_Write(row);

                    String printCustomerName = "";
                    // A null or empty customer name still prints the "Customer: " label with
                    // nothing after it.
                    if (kot.getCustomerName() != null && !kot.getCustomerName().isEmpty()) {
                        printCustomerName = kot.getCustomerName();
                    }
                    row = stringAlign_FULLLEFT_W48.format("Customer: " + printCustomerName, null);

                    mHsUsbPrintDriver.USB_Write(row);

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();

                    String mobileNumber = "";
                    if (!mobileNumber.isEmpty()) {
                        row = stringAlign_FULLLEFT_W48.format("" , null);
                        mHsUsbPrintDriver.USB_Write(row);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    String customerPoNumber = "";
                    if (!customerPoNumber.isEmpty()) {
                        row = stringAlign_FULLLEFT_W48.format("", null);
                        mHsUsbPrintDriver.USB_Write(row);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }


                    // The extras text is printed under the "Vehicle Number:" label and only when
                    // it is non-empty.
                    if(kot.getExtras() != null && !kot.getExtras().isEmpty()) {
                        row = stringAlign_FULLLEFT_W48.format("Vehicle Number:" + (kot.getExtras() == null ? "":kot.getExtras()), null);
                        mHsUsbPrintDriver.USB_Write(row);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    mHsUsbPrintDriver.USB_Write(C8);

                    // The header row uses the same three aligners as the item rows, so the labels
                    // line up over their columns.
                    row = stringAlign_ITEMNUMBER_W5.format("No", null);
                    row += stringAlign_ITEMLEFT_W25.format("ITEM", null);
                    row += stringAlign_QTYRIGHT_W18.format("QTY",null);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(row);

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(C8);
                    Double TotalQty = 0.0;

                    // Item rows print in mode 8. The mode returns to 0 after the main list and
                    // around each section heading.
                    CharacterPrintMode = (byte) 8;
                    mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);

                    // Items changed since the previous KOT, stored as JSON maps keyed by item uid
                    HashMap<String, KOTLineItem> ModifiedItems = new HashMap<String, KOTLineItem>();
                    // Blank, missing or unparsable JSON leaves the map empty, so that section is
                    // skipped and printing goes on.
                    try {
                        if (kot.getKotModifiedItems() != null && !kot.getKotModifiedItems().equals("")) {
                            ModifiedItems  = new Gson().fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception ex) {
                        ModifiedItems  = new HashMap<String, KOTLineItem>();
                    }
                    HashMap<String, KOTLineItem> DeletedItems = new HashMap<String, KOTLineItem>();
                    try {
                        if (kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                            DeletedItems = new Gson().fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception ex) {
                        DeletedItems = new HashMap<String, KOTLineItem>();
                    }
                    HashMap<String, KOTLineItem> NewAddedItems = new HashMap<String, KOTLineItem>();
                    try {
                        if (kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                            NewAddedItems = new Gson().fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }
                    } catch (Exception ex) {
                        NewAddedItems = new HashMap<String, KOTLineItem>();
                    }


                    // The main list is suppressed in only one case: there are newly added items,
                    // the KOT is not canceled, and nothing was modified or deleted. The ticket
                    // then lists only the NEWLY ADDED ITEMS section. In every other case all main
                    // items print.
                    boolean printMainItems = true;
                    if(!NewAddedItems.isEmpty()) {
                        if(status == KotOrderType.KOT_CANCELED) {
                            //ALL Main items will print as many before
                        } else {
                            if(ModifiedItems.isEmpty() && DeletedItems.isEmpty()) {
                                printMainItems = false;
                            }
                        }
                    } else {
                        //ALL Main items will print as many before
                    }

                    int count = 0;
                    HashMap<String, Double> modifiedQty = new HashMap<String, Double>();
                    if (printMainItems) {
                        // The KOT must have a non-null line item list. Every quantity is added to
                        // the total, whether the line is printed here or not.
                        for (KOTLineItem billLine : kot.getKotLineItems()) {
                            Product savedItem = productService.findByUid(billLine.getItemUid());
                            TotalQty = TotalQty + billLine.getQty();

                            count++;
                            String srNo = String.valueOf(count);
                            String qty = billLine.getQty().toString();

                            // The JSON maps must be keyed by item uid, because this lookup uses
                            // the line's item uid as the key. A modified line is marked with "*".
                            // It shows the quantity stored in the modified entry, while
                            // modifiedQty keeps the line's own quantity for the MODIFIED ITEMS
                            // section further down.
                            if (ModifiedItems.containsKey(billLine.getItemUid())) {
                                srNo = "*" + String.valueOf(count);
                                qty = String.valueOf(ModifiedItems.get(billLine.getItemUid()).getQty());
                                modifiedQty.put(billLine.getItemUid(), billLine.getQty());
                            }


                            // Newly added lines are left out of the main list, but count has
                            // already advanced and their quantity is already in TotalQty. The main
                            // list's numbering has gaps as a result: with lines A, B (new) and C,
                            // it prints 1 and 3.
                            if (NewAddedItems.containsKey(billLine.getItemUid())) {
                                // Printed later under the newly added items
                                String newQty = String.valueOf(billLine.getQty());
                                String newSrNo = String.valueOf(count);
                            } else {
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                                row = stringAlign_ITEMNUMBER_W5.format(srNo, null);
                                row += stringAlign_ITEMLEFT_W25.format(billLine.getItemName(), null);
                                row += stringAlign_QTYRIGHT_W18.format(qty, null);


                                mHsUsbPrintDriver.USB_Write(row);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                String rowLast = "";
                                // Regional name, modifiers and code each get their own line,
                                // indented by an empty number column. Each line is printed only
                                // when its setting allows it and its text is non-empty.
                                if (printRegionalName && savedItem.getRegionalName() != null && !savedItem.getRegionalName().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(savedItem.getRegionalName(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (billLine.getModifiers() != null && !billLine.getModifiers().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(billLine.getModifiers(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (printProductCode && savedItem.getCode() != null && !savedItem.getCode().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format("Code: " + savedItem.getCode(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }
                            }
                        }
                        CharacterPrintMode = (byte) 0;
                        mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                    }

                    //PRINTING NEWLY ADDED
                    if (!NewAddedItems.isEmpty()) {
                        // For a canceled KOT the newly added section is skipped, and
                        // printMainItems is always true in that case.
                        if(status == KotOrderType.KOT_CANCELED) {
                            //ALL Main items will print as many before
                        } else {
                            // A separator is needed only when the main list printed above this
                            // heading.
                            if(printMainItems) {
                                mHsUsbPrintDriver.USB_Write(C8);
                            }
                            CharacterPrintMode = (byte) 8;
                            mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                            row = stringAlign_FULLCENTER_W48.format("NEWLY ADDED ITEMS", null);
                            mHsUsbPrintDriver.USB_Write(row);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            CharacterPrintMode = (byte) 0;
                            mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                            // Each section numbers its rows from 1 again.
                            count = 0;
                            // HashMap key order is unspecified, so rows in this section may not
                            // follow the order in which items were added.
                            for (String key : NewAddedItems.keySet()) {
                                KOTLineItem billLine = NewAddedItems.get(key);
                                Product savedItem = productService.findByUid(billLine.getItemUid());
                                // When the main list printed, its loop already added every line's
                                // quantity to TotalQty, including lines it skipped as newly added.
                                // New items are added here only when the main list was suppressed,
                                // so nothing is counted twice.
                                if(!printMainItems) {
                                    TotalQty = TotalQty + billLine.getQty();
                                }

                                count++;
                                String srNo = String.valueOf(count);
                                String qty = String.valueOf(billLine.getQty());

                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                                row = stringAlign_ITEMNUMBER_W5.format(srNo, null);
                                row += stringAlign_ITEMLEFT_W25.format(billLine.getItemName(), null);
                                row += stringAlign_QTYRIGHT_W18.format(qty, null);


                                mHsUsbPrintDriver.USB_Write(row);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                String rowLast = "";
                                if (printRegionalName && savedItem.getRegionalName() != null && !savedItem.getRegionalName().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(savedItem.getRegionalName(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (billLine.getModifiers() != null && !billLine.getModifiers().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(billLine.getModifiers(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }


                                if (printProductCode && savedItem.getCode() != null && !savedItem.getCode().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format("Code: " + savedItem.getCode(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                            }

                        }
                    }
                    //PRINTING MODIFIED
                    if (!ModifiedItems.isEmpty()) {
                        // For a canceled KOT the modified section is skipped. Only the main list
                        // and cancelled items are shown.
                        if(status == KotOrderType.KOT_CANCELED) {
                            //ALL Main items will print as many before
                        } else {
                            mHsUsbPrintDriver.USB_Write(C8);
                            CharacterPrintMode = (byte) 8;
                            mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                            row = stringAlign_FULLCENTER_W48.format("MODIFIED ITEMS", null);
                            mHsUsbPrintDriver.USB_Write(row);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            CharacterPrintMode = (byte) 0;
                            mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                            count = 0;
                            for (String key : ModifiedItems.keySet()) {
                                KOTLineItem billLine = ModifiedItems.get(key);
                                Product savedItem = productService.findByUid(billLine.getItemUid());

                                count++;
                                String srNo = String.valueOf(count);
                                // This quantity comes from modifiedQty, which the main loop fills
                                // only for line items whose uid is a key in ModifiedItems. Every
                                // modified entry's item uid must therefore also appear among the
                                // KOT line items, or the lookup here returns null. A non-empty
                                // ModifiedItems always keeps printMainItems true, so that loop has
                                // run by this point.
                                String qty = modifiedQty.get(billLine.getItemUid()).toString();

                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                                row = stringAlign_ITEMNUMBER_W5.format(srNo, null);
                                row += stringAlign_ITEMLEFT_W25.format(billLine.getItemName(), null);
                                row += stringAlign_QTYRIGHT_W18.format(qty, null);

                                mHsUsbPrintDriver.USB_Write(row);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                String rowLast = "";
                                if (printRegionalName && savedItem.getRegionalName() != null && !savedItem.getRegionalName().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(savedItem.getRegionalName(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (billLine.getModifiers() != null && !billLine.getModifiers().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format(billLine.getModifiers(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                                if (printProductCode && savedItem.getCode() != null && !savedItem.getCode().isEmpty()) {
                                    rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                    rowLast += stringAlign_ITEMLEFT_W25.format("Code: " + savedItem.getCode(), null);
                                    mHsUsbPrintDriver.USB_Write(rowLast);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                }

                            }
                        }
                    }
                    //PRINTING DELETED
                    if (!DeletedItems.isEmpty()) {
                        // Unlike the new and modified sections, cancelled items print even when
                        // the whole KOT is canceled.
                        mHsUsbPrintDriver.USB_Write(C8);
                        CharacterPrintMode = (byte) 8;
                        mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                        row = stringAlign_FULLCENTER_W48.format("CANCELLED ITEMS", null);
                        mHsUsbPrintDriver.USB_Write(row);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        CharacterPrintMode = (byte) 0;
                        mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                        count = 0;
                        for (String key : DeletedItems.keySet()) {
                            KOTLineItem billLine = DeletedItems.get(key);
                            Product savedItem = productService.findByUid(billLine.getItemUid());

                            count++;
                            String srNo = String.valueOf(count);
                            String qty = billLine.getQty().toString();

                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            row = stringAlign_ITEMNUMBER_W5.format(srNo, null);
                            row += stringAlign_ITEMLEFT_W25.format(billLine.getItemName(), null);
                            row += stringAlign_QTYRIGHT_W18.format(qty, null);

                            mHsUsbPrintDriver.USB_Write(row);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();

                            String rowLast = "";
                            if (printRegionalName && savedItem.getRegionalName() != null && !savedItem.getRegionalName().isEmpty()) {
                                rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                rowLast += stringAlign_ITEMLEFT_W25.format(savedItem.getRegionalName(), null);
                                mHsUsbPrintDriver.USB_Write(rowLast);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                            if (billLine.getModifiers() != null && !billLine.getModifiers().isEmpty()) {
                                rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                rowLast += stringAlign_ITEMLEFT_W25.format(billLine.getModifiers(), null);
                                mHsUsbPrintDriver.USB_Write(rowLast);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                            if (printProductCode && savedItem.getCode() != null && !savedItem.getCode().isEmpty()) {
                                rowLast = stringAlign_ITEMNUMBER_W5.format("", null);
                                rowLast += stringAlign_ITEMLEFT_W25.format("Code: " + savedItem.getCode(), null);
                                mHsUsbPrintDriver.USB_Write(rowLast);
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                        }
                    }
                    // The total is the sum of quantities, not the number of lines. For example,
                    // lines of 2 and 3 print 5.
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(C8);
                    row = stringAlign_ITEMLEFT_W38.format("Total Items", null);
                    row += stringAlign_FULLRIGHT_W10.format(GeneralMethods.formatNumber(mContext, TotalQty),null);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(row);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(C8);


                    // The print mode is reset to 0 first so the branding text never inherits the
                    // item mode.
                    if(!hideCompanyBranding){
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        CharacterPrintMode = (byte) 0;
                        mHsUsbPrintDriver.SetCharacterPrintMode(CharacterPrintMode);
                        row = mContext.getResources().getString(R.string.CompanyBranding);
                        mHsUsbPrintDriver.USB_Write(row);
                    }

                    // Four empty lines are fed after the last text and before this copy's partial
                    // cut.
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();


                    mHsUsbPrintDriver.PartialCutPaper();
                }

                // The drawer is opened once after all copies, not once per copy.
                mHsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        });
        // The job is queued, so several calls print one after the other on the same driver
        // instance.
        printQueue.execute(thread);

    }


    // Builds an English/Arabic sale receipt and prints it on the USB printer in a background thread.
    public void print_EN_AR_Sale(Sale sale) {

        // All database lookups and USB writes run on the print queue. The method returns
        // before printing has finished, and an exception thrown here never reaches the caller.
        printQueue.execute(
                new Runnable() {

                    @Override
                    public void run() {
                        Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                        Boolean received, balance, salesman, showPaymentMode, partyBalance, itemCode, hsnCode;
                        Boolean itemNameTamil, paymentReference, terms, signature;
                        Boolean kfKessShow, cessShow, compositScheme;
                        companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                        SettingService.getDevicePrinterTheme();

                        Boolean company_logo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                        Boolean company_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                        Boolean company_regionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_REGIONAL_NAME");
                        Boolean company_address = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                        Boolean company_contact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                        Boolean company_email = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                        Boolean company_bankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                        Boolean company_gstIn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");

                        Boolean store_name = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                        Boolean store_address = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                        Boolean store_contact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                        Boolean store_email = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                        Boolean store_bankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                        Boolean store_gstIn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                        Boolean party_gstIn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                        companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                        companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                        Boolean taxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                        received = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                        balance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                        salesman = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                        partyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

                        itemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                        hsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                        itemNameTamil = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                        paymentReference = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                        companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                        terms = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                        String termsConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                        signature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                        String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                        showPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                        kfKessShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                        cessShow = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                        compositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                        companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                        String kotHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                        Boolean grossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                        Boolean itemDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                        Boolean billDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                        Boolean invoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                        Boolean otherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                        Boolean freightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                        Boolean roundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                        Boolean showInvoiceQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                        Boolean showPaymentQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                        Boolean hideCompanyBrand = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                        Boolean kotWaiter = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                        Boolean kotTable = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                        Boolean kotDining = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");
                        // The 80mm check is made first. A second call to getPrintingSize decides
                        // between 110mm and the 58mm fallback.
                        boolean isEightyMm = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);


                        // Payment types
                        final Integer CASH = 0;
                        final Integer CARD = 1;
                        final Integer CREDIT = 2;
                        final Integer CASH_CARD = 3;

                        // This holds the characters per line for the chosen size: 48, 64 or 32.
                        // The invoice-number and date rows split it between an English part and an
                        // Arabic caption.
                        int totalChars = 0;

                        // These defaults apply only when no company is found for this device. A
                        // found company overwrites both.
                        TaxType deviceTaxType = TaxType.GST;
                        LocationType deviceLocationType = LocationType.STATE;

                        StringAlign labelName;
                        StringAlign item;
                        StringAlign indent;
                        StringAlign price;
                        StringAlign amount;
                        StringAlign qty;
                        StringAlign tax;
                        StringAlign arItem;
                        StringAlign arQty;
                        StringAlign arPrice;
                        StringAlign arAmount;
                        StringAlign arTax;
                        StringAlign itemIndent;
                        StringAlign itemTax;
                        StringAlign itemQty;
                        StringAlign itemRate;
                        StringAlign itemAmount;
                        StringAlign totalText;
                        StringAlign totalQty;
                        StringAlign totalAmount;

                        // Within each size the English column widths must add up to the line
                        // width. At 80mm an item row is 19+5+8+8+8 = 48 and the total row is
                        // 24+8+16 = 48. Any size other than 80mm and 110mm, including an
                        // unrecognised one, falls through to the 58mm layout.
                        if (isEightyMm) {

                            // 80mm Specifications
                            labelName = new StringAlign(48, StringAlign.JUST_CENTER);
                            item = new StringAlign(48, StringAlign.JUST_LEFT);
                            new StringAlign(36, StringAlign.JUST_CENTER);
                            new StringAlign(48, StringAlign.JUST_RIGHT);
                            new StringAlign(24, StringAlign.JUST_LEFT);
                            new StringAlign(24, StringAlign.JUST_RIGHT);

                            indent = new StringAlign(19, StringAlign.JUST_LEFT);
                            tax = new StringAlign(5, StringAlign.JUST_CENTER);
                            qty = new StringAlign(8, StringAlign.JUST_CENTER);
                            price = new StringAlign(8, StringAlign.JUST_RIGHT);
                            amount = new StringAlign(8, StringAlign.JUST_RIGHT);

                            arItem = new StringAlign(19, StringAlign.JUST_LEFT);
                            arTax = new StringAlign(5, StringAlign.JUST_CENTER);
                            arQty = new StringAlign(12, StringAlign.JUST_CENTER);
                            arPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                            arAmount = new StringAlign(8, StringAlign.JUST_RIGHT);

                            itemIndent = new StringAlign(19, StringAlign.JUST_LEFT);
                            itemTax = new StringAlign(5, StringAlign.JUST_CENTER);
                            itemQty = new StringAlign(8, StringAlign.JUST_CENTER);
                            itemRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                            itemAmount = new StringAlign(8, StringAlign.JUST_RIGHT);

                            totalText = new StringAlign(24, StringAlign.JUST_LEFT);
                            totalQty = new StringAlign(8, StringAlign.JUST_CENTER);
                            totalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);

                            new StringAlign(32, StringAlign.JUST_LEFT);

                            // Composite Printing
                            if (compositScheme) {
                                // The composite scheme drops the tax column (width 0) and gives
                                // its space to the name indent, price and amount, so the row still
                                // totals 48: 20+0+8+10+10.
                                indent = new StringAlign(20, StringAlign.JUST_LEFT);
                                tax = new StringAlign(0, StringAlign.JUST_CENTER);
                                price = new StringAlign(10, StringAlign.JUST_RIGHT);
                                amount = new StringAlign(10, StringAlign.JUST_RIGHT);

                                itemIndent = new StringAlign(20, StringAlign.JUST_LEFT);
                                itemTax = new StringAlign(0, StringAlign.JUST_CENTER);
                                itemRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                                itemAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                            }

                            // This must match the width used for labelName and item above.
                            totalChars = 48;
                        } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {

                            // 110mm Specifications
                            labelName = new StringAlign(64, StringAlign.JUST_CENTER);
                            item = new StringAlign(64, StringAlign.JUST_LEFT);
                            new StringAlign(56, StringAlign.JUST_CENTER);
                            new StringAlign(64, StringAlign.JUST_RIGHT);
                            new StringAlign(32, StringAlign.JUST_LEFT);
                            new StringAlign(32, StringAlign.JUST_RIGHT);

                            // English item rows at 110mm total 64: 26+10+8+10+10. The total row is
                            // 34+10+20 = 64.
                            indent = new StringAlign(26, StringAlign.JUST_LEFT);
                            qty = new StringAlign(10, StringAlign.JUST_CENTER);
                            tax = new StringAlign(8, StringAlign.JUST_CENTER);
                            price = new StringAlign(10, StringAlign.JUST_RIGHT);
                            amount = new StringAlign(10, StringAlign.JUST_RIGHT);

                            arItem = new StringAlign(26, StringAlign.JUST_LEFT);
                            arTax = new StringAlign(10, StringAlign.JUST_CENTER);
                            arQty = new StringAlign(8, StringAlign.JUST_CENTER);
                            arPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                            arAmount = new StringAlign(10, StringAlign.JUST_RIGHT);

                            itemIndent = new StringAlign(26, StringAlign.JUST_LEFT);
                            itemQty = new StringAlign(10, StringAlign.JUST_CENTER);
                            itemTax = new StringAlign(8, StringAlign.JUST_CENTER);
                            itemRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                            itemAmount = new StringAlign(10, StringAlign.JUST_RIGHT);

                            totalText = new StringAlign(34, StringAlign.JUST_LEFT);
                            totalQty = new StringAlign(10, StringAlign.JUST_CENTER);
                            totalAmount = new StringAlign(20, StringAlign.JUST_RIGHT);

                            new StringAlign(20, StringAlign.JUST_LEFT);

                            // Composite Printing
                            if (compositScheme) {
                                // Composite rows at 110mm still total 64: 34+10+0+10+10.
                                indent = new StringAlign(34, StringAlign.JUST_LEFT);
                                tax = new StringAlign(0, StringAlign.JUST_CENTER);
                                price = new StringAlign(10, StringAlign.JUST_RIGHT);
                                amount = new StringAlign(10, StringAlign.JUST_RIGHT);

                                itemIndent = new StringAlign(34, StringAlign.JUST_LEFT);
                                itemTax = new StringAlign(0, StringAlign.JUST_CENTER);
                                itemRate = new StringAlign(10, StringAlign.JUST_RIGHT);
                                itemAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                            }

                            totalChars = 64;
                        } else {
                            // 58mm Specifications
                            labelName = new StringAlign(32, StringAlign.JUST_CENTER);
                            item = new StringAlign(32, StringAlign.JUST_LEFT);
                            new StringAlign(24, StringAlign.JUST_CENTER);
                            new StringAlign(32, StringAlign.JUST_RIGHT);
                            new StringAlign(16, StringAlign.JUST_LEFT);
                            new StringAlign(16, StringAlign.JUST_RIGHT);

                            // English item rows at 58mm total 32: 5+5+6+8+8. The total row is
                            // 10+6+16 = 32.
                            indent = new StringAlign(5, StringAlign.JUST_LEFT);
                            tax = new StringAlign(5, StringAlign.JUST_CENTER);
                            qty = new StringAlign(6, StringAlign.JUST_CENTER);
                            price = new StringAlign(8, StringAlign.JUST_RIGHT);
                            amount = new StringAlign(8, StringAlign.JUST_RIGHT);

                            arItem = new StringAlign(5, StringAlign.JUST_LEFT);
                            arTax = new StringAlign(6, StringAlign.JUST_CENTER);
                            arQty = new StringAlign(11, StringAlign.JUST_CENTER);
                            arPrice = new StringAlign(7, StringAlign.JUST_RIGHT);
                            arAmount = new StringAlign(8, StringAlign.JUST_RIGHT);

                            itemIndent = new StringAlign(5, StringAlign.JUST_LEFT);
                            itemTax = new StringAlign(5, StringAlign.JUST_CENTER);
                            itemQty = new StringAlign(6, StringAlign.JUST_CENTER);
                            itemRate = new StringAlign(8, StringAlign.JUST_RIGHT);
                            itemAmount = new StringAlign(8, StringAlign.JUST_RIGHT);

                            totalText = new StringAlign(10, StringAlign.JUST_LEFT);
                            totalQty = new StringAlign(6, StringAlign.JUST_CENTER);
                            totalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);

                            new StringAlign(16, StringAlign.JUST_LEFT);

                            // Composite Printing
                            if (compositScheme) {
                                // Composite rows at 58mm still total 32: 8+6+0+9+9.
                                indent = new StringAlign(8, StringAlign.JUST_LEFT);
                                tax = new StringAlign(0, StringAlign.JUST_CENTER);
                                price = new StringAlign(9, StringAlign.JUST_RIGHT);
                                amount = new StringAlign(9, StringAlign.JUST_RIGHT);

                                itemIndent = new StringAlign(8, StringAlign.JUST_LEFT);
                                itemTax = new StringAlign(0, StringAlign.JUST_CENTER);
                                itemRate = new StringAlign(9, StringAlign.JUST_RIGHT);
                                itemAmount = new StringAlign(9, StringAlign.JUST_RIGHT);
                            }

                            totalChars = 32;
                        }

                        Double partyPrevBalance = 0.0;

                        Customer customer = null;
                        // For a walk-in sale with no customer uid, customer stays null and
                        // partyPrevBalance stays 0.
                        if (sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()) {
                            customer = customerService.findByUid(sale.getCustomerUid());

                            // The party balance comes from the ledger when this lookup runs. It
                            // stays 0 when no ledger row is found.
                            AccountLedger ledger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                            if (ledger != null) {
                                partyPrevBalance = ledger.getBalance();
                            }
                        }

                        // The device is matched by its Android secure id. When no device, store or
                        // company is found, the company and store fields stay null or "", and the
                        // tax type stays at the GST/STATE defaults set above.
                        DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                        String companyName = "";
                        String companyRegionalName = "";
                        String storeNameEn = null;
                        String store_addressLine1En = null;
                        String company_addressLine1En = null;
                        String store_addressLine2En = null;
                        String company_addressLine2En = null;
                        String store_cityEn = null;
                        String company_cityEn = null;
                        String store_stateEn = null;
                        String company_stateEn = null;
                        String store_pinCodeEn = null;
                        String company_pinCodeEn = null;
                        String company_phone = null;
                        String storeEmail = null;
                        String companyEmail = null;
                        String store_gstin = null;
                        String company_gstin = null;
                        String companyBankNameEn = "";
                        String companyBankAccNoEn = "";
                        String companyBankIFSCEn = "";
                        String companyTaxRegLable = "";
                        String companyTaxLable = "";
                        String bankNameEn = "";
                        String bankAccNoEn = "";
                        String bankIFSCEn = "";

                        String companyLogo = null;
                        String storeMobileNo = null;

                        if (deviceInfo != null) {

                            // check device belongs online store
                            Store store = storeService.findByUid(deviceInfo.getStoreUid());
                            if (store != null) {
                                // collect company details
                                Company company = companyService.findByUId(store.getCompanyUid());
                                if (company != null) {
                                    companyLogo = company.getLogo();
                                    companyName = company.getName();
                                    companyRegionalName = company.getRegionalName();
                                    company_addressLine1En = company.getAddressLine1();
                                    company_addressLine2En = company.getAddressLine2();
                                    company_gstin = company.getCompanyGSTNumber();
                                    company_pinCodeEn = company.getPinCode();
                                    company_cityEn = company.getCity();
                                    company_stateEn = company.getState();

                                    company_phone = company.getBrandPhone();
                                    companyEmail = company.getBrandEmail();
                                    // Bank and tax-label fields are coerced to "", so the bank and
                                    // label lines never print the word "null".
                                    companyBankNameEn = company.getBankName() == null ? "" : company.getBankName();
                                    companyBankAccNoEn = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                                    companyBankIFSCEn = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                                    companyTaxRegLable = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                                    companyTaxLable = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                                    // From here on deviceTaxType is compared with equals(), so the
                                    // company's tax type must be non-null. The same applies to the
                                    // location type when the GST breakup prints.
                                    deviceTaxType = company.getCompanyTaxType();
                                    deviceLocationType = company.getCompanyLocationType();
                                }

                                storeNameEn = store.getName();
                                store_addressLine1En = store.getAddressLine1();
                                store_addressLine2En = store.getAddressLine2();
                                store_gstin = store.getStoreGSTNumber();
                                store_pinCodeEn = store.getPinCode();
                                store_cityEn = store.getCity();
                                store_stateEn = store.getState();
                                storeMobileNo = store.getPhone();
                                storeEmail = store.getEmail();
                                bankNameEn = store.getBankName() == null ? "" : store.getBankName();
                                bankAccNoEn = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                                bankIFSCEn = store.getBankIFSC() == null ? "" : store.getBankIFSC();
                            }
                        }

                        // This is a full-width row of '-' whose width comes from labelName: 48, 64
                        // or 32 characters.
                        String breakLine_EngLabel = labelName.format("", "-");


                        HsUsbPrintDriver usbPrintDriver = HsUsbPrintDriver.getInstance();
                        usbPrintDriver.Begin();

                        // This sets how many copies to print. Each pass of the loop below prints a
                        // complete receipt and ends with its own partial cut.
                        Integer noOfPrint = SettingService.getNoOfPrint();
                        // This is compared with 1 wherever it is used. Any other value selects the
                        // gross figures.
                        Integer itemTableInclusive = SettingService.isItemTableInclusive();

                        for (int i = 0; i < noOfPrint; i++) {
                            // The settings are reset at the start of every copy. Otherwise the
                            // alignment and print mode left over from the end of the previous copy
                            // would carry into the next header.
                            usbPrintDriver.SetDefaultSetting();

                            // Keep Text as Centre Alignment
                            usbPrintDriver.SetAlignMode((byte) 1);

                            // Print Heading as Menu option
                            usbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));


                            // Print Logo
                            if (companyLogo != null && !companyLogo.isEmpty() && company_logo) {
                                // The text after the first comma is decoded, so a data-URI prefix
                                // is skipped. Without a comma, indexOf returns -1 and the +1 makes
                                // it 0, so the whole string is decoded.
                                byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                                // BitmapFactory returns null when the bytes are not a decodable
                                // image.
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                printImage(usbPrintDriver, decodedByte, 0);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (companyName != null && !companyName.isEmpty() && company_name) {
                                usbPrintDriver.USB_Write(companyName);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                            }

                            if (companyRegionalName != null && !companyRegionalName.isEmpty() && company_regionalName) {
                                usbPrintDriver.USB_Write(companyRegionalName);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                            }

                            usbPrintDriver.SetCharacterPrintMode((byte) (0));

                            if (storeNameEn != null && !storeNameEn.isEmpty() && store_name) {
                                usbPrintDriver.USB_Write(storeNameEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Company address takes precedence over store address. When both flags
                            // are on, only the company lines print. Contact, email, tax number and
                            // bank details follow the same rule.
                            if (company_address) {
                                if (company_addressLine1En != null && !company_addressLine1En.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_addressLine1En);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                                }


                                if (company_addressLine2En != null && !company_addressLine2En.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_addressLine2En);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                                }


                                if (company_cityEn != null && !company_cityEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_cityEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                                }

                                if (company_stateEn != null && !company_stateEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_stateEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                                }

                                if (company_pinCodeEn != null && !company_pinCodeEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_pinCodeEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                                }
                            } else if (store_address) {
                                if (store_addressLine1En != null && !store_addressLine1En.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_addressLine1En);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                                }


                                if (store_addressLine2En != null && !store_addressLine2En.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_addressLine2En);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                                }


                                if (store_cityEn != null && !store_cityEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_cityEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                                }

                                if (store_stateEn != null && !store_stateEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_stateEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                                }

                                if (store_pinCodeEn != null && !store_pinCodeEn.isEmpty()) {
                                    usbPrintDriver.USB_Write(store_pinCodeEn);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                                }
                            }

                            if (company_contact) {
                                if (company_phone != null && !company_phone.isEmpty()) {
                                    usbPrintDriver.USB_Write(company_phone);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                                }
                            } else if (store_contact) {
                                if (storeMobileNo != null && !storeMobileNo.isEmpty()) {
                                    usbPrintDriver.USB_Write(storeMobileNo);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                                }
                            }

                            if (company_email) {
                                if (companyEmail != null && !companyEmail.isEmpty()) {
                                    usbPrintDriver.USB_Write(companyEmail);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                                }
                            } else if (store_email) {
                                if (storeEmail != null && !storeEmail.isEmpty()) {
                                    usbPrintDriver.USB_Write(storeEmail);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                                }
                            }


                            // Print GST IN
                            boolean isGST = deviceTaxType.equals(TaxType.GST);
                            String gstValue = "";
                            if (isGST) {
                                if (company_gstIn) {
                                    gstValue += "";
                                    gstValue += "GSTIN " + ((company_gstin == null) ? "" : company_gstin);
                                    gstValue += "الرقم الضريبة ";
                                } else if (store_gstIn) {
                                    gstValue += "";
                                    gstValue += "GSTIN " + ((store_gstin == null) ? "" : store_gstin);
                                    gstValue += "الرقم الضريبة ";
                                }
                            } else if (deviceTaxType.equals(TaxType.GST_GLOBAL)) {
                                // Under GST_GLOBAL the prefix is the company's registration label,
                                // which is "" when the company has none.
                                if (company_gstIn) {
                                    gstValue += "";
                                    gstValue += companyTaxRegLable;
                                    gstValue += " ";
                                    gstValue += ((company_gstin == null) ? "" : company_gstin);
                                    gstValue += "الرقم الضريبة ";
                                } else if (store_gstIn) {
                                    gstValue += "";
                                    gstValue += companyTaxRegLable;
                                    gstValue += " ";
                                    gstValue += ((store_gstin == null) ? "" : store_gstin);
                                    gstValue += "الرقم الضريبة ";
                                }
                            } else {
                                if (company_gstIn) {
                                    gstValue += "";
                                    gstValue += "TRN ";
                                    gstValue += ((company_gstin == null) ? "" : company_gstin);
                                    gstValue += "الرقم الضريبة ";
                                } else if (store_gstIn) {
                                    gstValue += "";
                                    gstValue += "TRN ";
                                    gstValue += ((store_gstin == null) ? "" : store_gstin);
                                    gstValue += "الرقم الضريبة ";
                                }
                            }

                            if (gstValue != null && !gstValue.isEmpty()) {
                                usbPrintDriver.USB_Write(gstValue);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                            }

                            // Print Report Header Name
                            usbPrintDriver.USB_Write(kotHeader);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                            // Invoice Number
                            String invoiceNo = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix())
                                    + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                            // Invoice No
                            String invoiceNumberValueEng = getFormattedText(totalChars - 16, 0, "Inv.No:" + invoiceNo);
                            String invoiceNumberValueAr = getFormattedText(16, 2, "رقم الفاتورة");
                            String invoiceNumberValue = invoiceNumberValueEng + invoiceNumberValueAr;


                            // Body text is aligned to the start from here until the tax breakup
                            // switches to alignment 2.
                            usbPrintDriver.SetAlignMode((byte) 0);
                            usbPrintDriver.USB_Write(invoiceNumberValue);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                            // Invoice Date
                            String invoiceDate = GeneralMethods.convertDateFormat(sale.getSalesDate(),
                                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm aa");
                            // The date row splits the line the same way with a narrower caption.
                            // At 48 characters the split is 40 + 8.
                            String invoiceDateValueEng = getFormattedText(totalChars - 8, 0, "Date:" + invoiceDate);
                            String invoiceDateValueAr = getFormattedText(8, 2, "التاريخ");
                            String invoiceDateValue = invoiceDateValueEng + invoiceDateValueAr;

                            usbPrintDriver.USB_Write(invoiceDateValue);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            // Customer Details
                            String customerName = "";
                            String customerAddress = "";
                            String customerPhone = "";
                            String customerTaxNo = "";

                            // Each address part is followed by ", ". A missing pin code adds a
                            // single space instead, so line1 "A", city "B" and no pin give "A, B,
                            // ". A saved customer therefore always has a non-empty address line.
                            if (customer != null) {
                                customerName = "Customer: " + customer.getCusName();

                                if (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty()) {
                                    customerAddress += (customer.getCusAddressLine1() + ", ");
                                }

                                if (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty()) {
                                    customerAddress += (customer.getCusAddressLine2() + ", ");
                                }

                                if (customer.getCusCity() != null && !customer.getCusCity().isEmpty()) {
                                    customerAddress += (customer.getCusCity() + ", ");
                                }

                                if (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty()) {
                                    customerAddress += (customer.getCusPinCode() + ", ");
                                } else {
                                    customerAddress += " ";
                                }

                                if (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty()) {
                                    customerAddress += (customer.getCusLandmark() + ", ");
                                }

                                // For a saved customer the phone text is never empty, because it
                                // always starts with "Ph: ". That line therefore prints even
                                // without a number. For a walk-in sale it stays "" and is skipped.
                                customerPhone = "Ph: " + ((customer.getCusPhone() != null && !customer.getCusPhone().isEmpty()) ? customer.getCusPhone() : "");
                                // customerTaxNo always carries a prefix, so whether it prints
                                // depends only on PRINT_PARTY_GSTIN.
                                customerTaxNo = (deviceTaxType.equals(TaxType.GST) ? "GSTIN: " :
                                        (deviceTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLable + " : " : "TRN : "))
                                        + ((sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "");


                            } else {
                                // A walk-in sale takes the name typed on the sale. Its address and
                                // phone stay empty and are not printed.
                                customerName = "Customer: " + ((sale.getCustomerName() != null && !sale.getCustomerName().isEmpty()) ? sale.getCustomerName() : "");

                                customerTaxNo = (deviceTaxType.equals(TaxType.GST) ? "GSTIN: " :
                                        (deviceTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLable + " : " : "TRN : "))
                                        + ((sale.getCustomerTaxRegNo() != null && !sale.getCustomerTaxRegNo().isEmpty()) ? sale.getCustomerTaxRegNo() : "");
                            }

                            String customerValue = item.format(customerName, null);
                            usbPrintDriver.USB_Write(customerValue);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            if (customerAddress != null && !customerAddress.isEmpty()) {
                                String cusAddress = item.format(customerAddress, null);
                                usbPrintDriver.USB_Write(cusAddress);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (customerPhone != null && !customerPhone.isEmpty()) {
                                String cusPhone = item.format(customerPhone, null);
                                usbPrintDriver.USB_Write(cusPhone);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (customerTaxNo != null && !customerTaxNo.isEmpty() && party_gstIn) {
                                String cusTaxNo = item.format(customerTaxNo, null);
                                usbPrintDriver.USB_Write(cusTaxNo);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // The sale's extras text is printed as the vehicle number.
                            if (sale.getExtras() != null && !sale.getExtras().isEmpty()) {
                                String extra = item.format("Vehicle Number:" + ((sale.getExtras() == null) ? "" : sale.getExtras()), null);
                                usbPrintDriver.USB_Write(extra);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Print KOT details
                            if (mCompany.getType().equals(CompanyType.RESTAURANT)) {

                                // Print Waiter name
                                if (kotWaiter) {
                                    String waiterName = "";
                                    try {
                                        // saleKotUid holds JSON array text, and only its first
                                        // entry is looked up. A null value or a parse failure
                                        // gives "--".
                                        if (sale.getSaleKotUid() != null) {
                                            JSONArray saleKotUids = new JSONArray(sale.getSaleKotUid());
                                            waiterName = kotService.findWaiterByID(saleKotUids.getString(0));
                                        } else {
                                            waiterName = "--";
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        waiterName = "--";
                                    }

                                    // When no waiter is found, the sale's user name is printed
                                    // instead. If that is also null, "--" is printed.
                                    if (waiterName == null || waiterName.equals("--")) {
                                        if (sale.getUserName() == null)
                                            waiterName = "--";
                                        else
                                            waiterName = sale.getUserName();
                                    }

                                    String waiter = "Waiter:" + waiterName;

                                    String billWaiter = item.format(waiter, null);
                                    usbPrintDriver.USB_Write(billWaiter);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Print Table details
                                if (kotTable) {

                                    String tableNo = "";
                                    try {
                                        if (sale.getSaleKotUid() != null) {
                                            JSONArray saleKotUids = new JSONArray(sale.getSaleKotUid());
                                            tableNo = kotService.findTableByID(saleKotUids.getString(0));
                                        } else {
                                            tableNo = "--";
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        tableNo = "--";
                                    }

                                    // A null table from the lookup prints as "--".
                                    String tableText = "Table :" + ((tableNo == null) ? "--" : tableNo);
                                    String billTable = item.format(tableText, null);

                                    usbPrintDriver.USB_Write(billTable);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Print Dining details
                                if (kotDining) {

                                    String dining = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                                    String billDining = item.format("Dining Type:" + ((dining == null) ? "--" : dining), null);
                                    usbPrintDriver.USB_Write(billDining);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                            }


                            // The rule is written without a newline. The line feed before the
                            // header row ends it.
                            usbPrintDriver.USB_Write(breakLine_EngLabel);

                            // Print Items
                            // english
                            String billItemLine;
                            // arabic
                            String billArItemLine;

                            // The composite scheme leaves out the tax column in both headers. In
                            // the other branch, the Arabic header lists the columns in reverse
                            // order from the English one: amount, price, quantity, tax, name.
                            if (compositScheme) {

                                // Header for English
                                String engName = indent.format("ITEM", null);
                                String engQuantity = qty.format("QTY", null);
                                String engPrice = price.format("PRICE", null);
                                String engAmount = amount.format("AMOUNT", null);
                                billItemLine = engName + engQuantity + engPrice + engAmount;

                                //header for arabic
                                String arName = arItem.format(" أسم", null);
                                String arQuantity = arQty.format(" الكميه", null);
                                String arPriceText = arPrice.format("السعر", null);
                                String arAmountText = arAmount.format("الاجمالي", null);
                                billArItemLine = arName + arQuantity + arPriceText + arAmountText;
                            } else {

                                // Header for English
                                String engName = indent.format("ITEM", null);
                                // The tax header reads GST, the company's tax label, or VAT,
                                // matching the tax type.
                                String engTax = tax.format(deviceTaxType.equals(TaxType.GST) ? "GST" :
                                        (deviceTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxLable :
                                                "VAT"), null);
                                String engQuantity = qty.format("QTY", null);
                                String engPrice = price.format("PRICE", null);
                                String engAmount = amount.format("AMOUNT", null);
                                billItemLine = engName + engTax + engQuantity + engPrice + engAmount;

                                //header for arabic
                                String arAmountText = arAmount.format("الاجمالي", null);
                                String arRate = arPrice.format("السعر", null);
                                String arQuantity = arQty.format(" الكميه", null);
                                String arTaxValue = "";
                                // This holds for every tax type except GST_GLOBAL, so only
                                // GST_GLOBAL leaves the Arabic tax caption blank.
                                if (deviceTaxType.equals(TaxType.GST) || !deviceTaxType.equals(TaxType.GST_GLOBAL)) {
                                    arTaxValue = "ضريبة";
                                }

                                String arTaxText = arTax.format(arTaxValue, null);
                                String arName = arItem.format(" أسم", null);

                                billArItemLine = arAmountText + arRate + arQuantity + arTaxText + arName;
                            }

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(billItemLine);
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            // Print Arabic Items Label
                            usbPrintDriver.USB_Write(billArItemLine);

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(breakLine_EngLabel);

                            Double totalQtyValue = 0.0;

                            // taxable amount per tax percentage
                            HashMap<Double, Double> taxList = new HashMap<>();

                            for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {

                                // The product is dereferenced only when the regional-name, code or
                                // HSN flag is on. It may be null only when all three are off.
                                Product product = productService.findByUid(saleLineItem.getItemUid());
                                // Null rates and percentages count as 0 in the price calculation.
                                Double salesRate = (saleLineItem.getItemRate() == null) ? 0.0 : saleLineItem.getItemRate();
                                Double itemDiscountPercentage = (saleLineItem.getDiscountPerc() == null) ? 0.0 : saleLineItem.getDiscountPerc();
                                Double itemTaxPer = (saleLineItem.getTaxPer() == null) ? 0.0 : saleLineItem.getTaxPer();
                                Double kfCessPer = (saleLineItem.getKfCessPer() == null) ? 0.0 : saleLineItem.getKfCessPer();
                                Double cessPer = (saleLineItem.getCessPer() == null) ? 0.0 : saleLineItem.getCessPer();
                                Double addCessPer = (saleLineItem.getAddCessRate() == null) ? 0.0 : saleLineItem.getAddCessRate();

                                // A line with a null amount adds 0, but it still creates or keeps
                                // its percentage key, so that rate still gets a row in the
                                // breakup.
                                double taxWiseItemAmount = (taxList.containsKey(itemTaxPer) ? taxList.get(itemTaxPer) : 0) + (saleLineItem.getAmount() == null ? 0 : saleLineItem.getAmount());
                                taxList.put(itemTaxPer, taxWiseItemAmount);

                                // The quantity is unboxed here and converted to text in the row
                                // below, so it must be non-null.
                                totalQtyValue += saleLineItem.getQty();

                                String grossPrice;
                                String itemNetAmount;
                                // When the item table is inclusive, the net price and net amount
                                // are shown. Any other value shows the gross price and gross
                                // amount.
                                if (itemTableInclusive == IndicatorStatus.YES) {
                                    grossPrice = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, salesRate, itemDiscountPercentage, itemTaxPer, saleLineItem.getSalesInc(), kfCessPer, cessPer, addCessPer));
                                    itemNetAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getNetAmount());
                                } else {
                                    grossPrice = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, salesRate, itemDiscountPercentage, itemTaxPer, saleLineItem.getSalesInc(), kfCessPer, cessPer, addCessPer));
                                    itemNetAmount = GeneralMethods.formatNumber(mContext, saleLineItem.getGrossAmount());
                                }

                                //composite scheme
                                if (compositScheme) {
                                    billItemLine = itemIndent.format("", null) + itemQty.format(saleLineItem.getQty().toString(), null) +
                                            itemRate.format(grossPrice, null) +
                                            itemAmount.format(itemNetAmount, null);
                                } else {
                                    // The tax column uses the raw tax percentage, so a Double of 5
                                    // prints as "5.0%".
                                    billItemLine = itemIndent.format("", null) + itemTax.format(saleLineItem.getTaxPer().toString() + "%", null) +
                                            itemQty.format(saleLineItem.getQty().toString(), null) +
                                            itemRate.format(grossPrice, null) +
                                            itemAmount.format(itemNetAmount, null);
                                }

                                // Item Name
                                String itemLineName = item.format(saleLineItem.getItemName(), null);
                                // This line feed ends the previous item's detail row, which is
                                // written without a newline.
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write(itemLineName);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                // Item Regional Name
                                if (itemNameTamil && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    String itemTamilName = item.format(product.getRegionalName(), null);
                                    usbPrintDriver.USB_Write(itemTamilName);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Item Code
                                if (itemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    String itemCodeValue = item.format("Code: " + product.getCode(), null);
                                    usbPrintDriver.USB_Write(itemCodeValue);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // HSN Code
                                if (hsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                    String itemHsnCode = item.format("HSN: " + product.getHsnCode(), null);
                                    usbPrintDriver.USB_Write(itemHsnCode);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Item Details
                                usbPrintDriver.USB_Write(billItemLine);
                            }

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            usbPrintDriver.USB_Write(breakLine_EngLabel);


                            // Print Total
                            String itemAmountValue = "";
                            // The total follows the same inclusive switch as the item rows: the
                            // sale's gross amount when inclusive, otherwise its total amount.
                            if (itemTableInclusive == IndicatorStatus.YES) {
                                itemAmountValue = GeneralMethods.formatNumber(mContext, sale.getGrossAmount());
                            } else {
                                itemAmountValue = GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                            }

                            billItemLine = totalText.format("Total", null) + totalQty.format(GeneralMethods.formatNumber(mContext, totalQtyValue), null) +
                                    totalAmount.format(itemAmountValue, null);

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            usbPrintDriver.USB_Write(billItemLine);

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.USB_Write(breakLine_EngLabel);


                            // Print Item Discount
                            if (itemDiscount) {
                                // A null item discount prints as 0.
                                usbPrintDriver.USB_Write("Discount: " + GeneralMethods.formatNumber(mContext, sale.getItemDiscount() == null ? 0 : sale.getItemDiscount())
                                        + " تخفيض الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }


                            if (invoiceDiscount) {
                                usbPrintDriver.USB_Write("Invoice Discount : "
                                        + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue()
                                ) + " خصم الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Print tax and gross Amount
                            if (!compositScheme) {
                                if (taxDetails) {
                                    String grossValue = "Gross";
                                    String taxTitle = "Tax";

                                    String taxLabel = " " + itemAmount.format(grossValue, null) +
                                            itemAmount.format(taxTitle, null);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                    usbPrintDriver.SetAlignMode((byte) 2);
                                    usbPrintDriver.USB_Write(taxLabel);

                                    for (Map.Entry<Double, Double> entry : taxList.entrySet()) {
                                        Double taxValue = Double.valueOf(entry.getKey() + "");
                                        Double taxableAmount = Double.valueOf(entry.getValue() + "");

                                        if (deviceTaxType.equals(TaxType.GST)) {
                                            // Under GST the rate is split evenly into two halves.
                                            // For example, 18% on a taxable 1000 prints two rows
                                            // at 9.0%, each with a tax of 90. Both rows always
                                            // show the same amount.
                                            Double cgstTaxValue = taxValue / 2;
                                            Double sgstTaxValue = taxValue / 2;

                                            Double cgstAmountValue = taxableAmount * (cgstTaxValue / 100);
                                            Double sgstAmountValue = taxableAmount * (sgstTaxValue / 100);

                                            String cgstLabel = "";
                                            String sgstLabel = "";

                                            // STATE labels the second half SGST. Any other
                                            // location type labels it UTGST, with the same value.
                                            if (deviceLocationType.equals(LocationType.STATE)) {
                                                cgstLabel = "CGST@" + cgstTaxValue + "%";
                                                sgstLabel = "SGST@" + sgstTaxValue + "%";
                                            } else {
                                                cgstLabel = "CGST@" + cgstTaxValue + "%";
                                                sgstLabel = "UTGST@" + sgstTaxValue + "%";
                                            }

                                            usbPrintDriver.LF();
                                            usbPrintDriver.CR();
                                            usbPrintDriver.USB_Write(cgstLabel + " " +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, cgstAmountValue), null));

                                            usbPrintDriver.LF();
                                            usbPrintDriver.CR();
                                            usbPrintDriver.USB_Write(sgstLabel + " " +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, sgstAmountValue), null));


                                        } else if (deviceTaxType.equals(TaxType.GST_GLOBAL)) {
                                            // The tax is the whole rate applied to the taxable
                                            // sum, for example 5% of 200 = 10. The row label is
                                            // the company's own tax label.
                                            Double taxAmount = taxableAmount * (taxValue / 100);
                                            String taxInLabel = companyTaxLable + "@" + taxValue + "%";

                                            usbPrintDriver.LF();
                                            usbPrintDriver.CR();
                                            usbPrintDriver.USB_Write(taxInLabel + " " +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null));

                                        } else {
                                            Double taxAmount = taxableAmount * (taxValue / 100);
                                            String vatTaxValue = "VAT@" + taxValue + "%";

                                            usbPrintDriver.LF();
                                            usbPrintDriver.CR();
                                            usbPrintDriver.USB_Write(vatTaxValue + " " + itemAmount.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) +
                                                    itemAmount.format(GeneralMethods.formatNumber(mContext, taxAmount), null));

                                        }
                                    }
                                }

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write(breakLine_EngLabel);
                            }

                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            // Start alignment returns after the tax breakup, which left the
                            // printer in alignment 2.
                            usbPrintDriver.SetAlignMode((byte) 0);   // 0 - start 1 - center
                            // The composite scheme takes this branch whatever the tax type. Only
                            // the VAT branch prints gross, before-VAT, VAT and VAT-inclusive
                            // amounts, and any type not handled here uses the final else.
                            if (compositScheme) {
                                // Bill Discount
                                if (billDiscount) {
                                    String billDisc = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()) + " خصم";
                                    usbPrintDriver.USB_Write(billDisc);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Other Expence
                                if (otherExpense) {
                                    String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(otherExp);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Freight Charge
                                if (freightCharge) {
                                    String freight = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(freight);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Round Off
                                if (roundOff) {
                                    String round = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()) + " قطع دائري";
                                    usbPrintDriver.USB_Write(round);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                                usbPrintDriver.USB_Write("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()) + " قيمة الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            } else if (deviceTaxType.equals(TaxType.GST) || deviceTaxType.equals(TaxType.GST_GLOBAL)) {
                                String kfcess = "";
                                String cess = "";
                                String addCess = "";

                                if (kfKessShow) {
                                    kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                                    usbPrintDriver.USB_Write(kfcess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // One flag controls both the cess line and the additional-cess
                                // line.
                                if (cessShow) {
                                    cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0 : sale.getCessAmount());
                                    usbPrintDriver.USB_Write(cess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();

                                    addCess = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                                    usbPrintDriver.USB_Write(addCess);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                // Bill Discount
                                if (billDiscount) {
                                    String billDisc = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()) + " خصم";
                                    usbPrintDriver.USB_Write(billDisc);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Other Expence
                                if (otherExpense) {
                                    String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(otherExp);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Freight Charge
                                if (freightCharge) {
                                    String freight = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(freight);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Round Off
                                if (roundOff) {
                                    String round = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()) + " قطع دائري";
                                    usbPrintDriver.USB_Write(round);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                                usbPrintDriver.USB_Write("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()) + " قيمة الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            } else if (deviceTaxType.equals(TaxType.VAT)) {

                                // Gross Amount
                                if (grossAmount) {
                                    usbPrintDriver.USB_Write("Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue()) + " المبلغ الإجمالي");
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                usbPrintDriver.USB_Write("Total Before VAT: " + GeneralMethods.formatNumber(mContext, sale.getAmount().doubleValue()) + " الخاضعة للضريبة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.USB_Write("VAT Amount: " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue()) + " قيمة الضريبة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                String kfcess = "";
                                String cess = "";
                                String addCess = "";

                                if (kfKessShow) {
                                    kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                                    usbPrintDriver.USB_Write(kfcess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                if (cessShow) {
                                    cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0 : sale.getCessAmount());
                                    usbPrintDriver.USB_Write(cess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();

                                    addCess = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                                    usbPrintDriver.USB_Write(addCess);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                usbPrintDriver.USB_Write("VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue()));
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                // Bill Discount
                                if (billDiscount) {
                                    String billDisc = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()) + " خصم";
                                    usbPrintDriver.USB_Write(billDisc);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Other Expence
                                if (otherExpense) {
                                    String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(otherExp);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Freight Charge
                                if (freightCharge) {
                                    String freight = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(freight);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Round Off
                                if (roundOff) {
                                    String round = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()) + " قطع دائري";
                                    usbPrintDriver.USB_Write(round);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                                usbPrintDriver.USB_Write("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()) + " قيمة الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            } else {

                                String kfcess = "";
                                String cess = "";
                                String addCess = "";

                                if (kfKessShow) {
                                    kfcess = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0 : sale.getKfCessAmount());
                                    usbPrintDriver.USB_Write(kfcess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                if (cessShow) {
                                    cess = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null) ? 0 : sale.getCessAmount());
                                    usbPrintDriver.USB_Write(cess);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();

                                    addCess = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0 : sale.getAddCessAmount());
                                    usbPrintDriver.USB_Write(addCess);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }


                                // Bill Discount
                                if (billDiscount) {
                                    String billDisc = "Bill Discount: " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue()) + " خصم";
                                    usbPrintDriver.USB_Write(billDisc);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Other Expence
                                if (otherExpense) {
                                    String otherExp = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(otherExp);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Freight Charge
                                if (freightCharge) {
                                    String freight = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue()) + " تكلفة أخرى";
                                    usbPrintDriver.USB_Write(freight);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }

                                //Round Off
                                if (roundOff) {
                                    String round = "Round Off: " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue()) + " قطع دائري";
                                    usbPrintDriver.USB_Write(round);
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                                usbPrintDriver.USB_Write("Bill Amount: " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue()) + " قيمة الفاتورة");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            usbPrintDriver.USB_Write(breakLine_EngLabel);

                            String paymentMode = "";
                            String amountPayMode = "";

                            // Payment types are compared by value with Integer.equals. A code
                            // outside 0–3 leaves both the mode and the amount text empty.
                            if (sale.getPaymentType().equals(CASH)) {
                                paymentMode = "" + "CASH";
                                amountPayMode = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                            } else if (sale.getPaymentType().equals(CARD)) {
                                paymentMode = "" + "CARD";
                                amountPayMode = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                            } else if (sale.getPaymentType().equals(CREDIT)) {
                                // For CREDIT the amount text stays empty, so an enabled
                                // PRINT_RECEIVED_AMOUNT prints a blank line.
                                paymentMode = "" + "CREDIT";
                            } else if (sale.getPaymentType().equals(CASH_CARD)) {
                                // CASH_CARD prints an empty mode name. Its amounts are listed on
                                // the received line.
                                paymentMode = "" + "";
                                amountPayMode = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived()) + " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived()) + " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                            }


                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            // Show Payment Mode
                            if (showPaymentMode) {
                                usbPrintDriver.USB_Write("Payment Mode:" + paymentMode + " طريقة الدفع");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (paymentReference) {

                                if (sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()) {
                                    usbPrintDriver.USB_Write("Reference No: " + sale.getPaymentRef());
                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                            }

                            if (received) {
                                usbPrintDriver.USB_Write(amountPayMode);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (balance) {
                                Double billAmount = sale.getNetAmount();
                                Double cashReceived = sale.getCashReceived();
                                Double cardReceived = sale.getCardReceived();
                                Double returnAmount = sale.getReturnedAmount();

                                Double balanceAmount = 0.0;
                                Integer paymentType = sale.getPaymentType();

                                // The formulas differ by payment type. For example, cash 500, bill
                                // 420 and return 80 give 0, while CREDIT uses bill minus return.
                                // An unknown type leaves the balance at 0. The amounts used by the
                                // matching branch are unboxed, so they must be non-null.
                                if (paymentType.equals(CASH)) {
                                    balanceAmount = cashReceived - billAmount - returnAmount;
                                } else if (paymentType.equals(CARD)) {
                                    balanceAmount = cardReceived - billAmount - returnAmount;
                                } else if (paymentType.equals(CREDIT)) {
                                    balanceAmount = billAmount - returnAmount;
                                } else if (paymentType.equals(CASH_CARD)) {
                                    balanceAmount = (cashReceived + cardReceived) - billAmount - returnAmount;
                                }


                                String balanceValue = GeneralMethods.formatNumber(mContext, balanceAmount.doubleValue()) + " مبلغ الرصيد";
                                usbPrintDriver.USB_Write("Balance :" + balanceValue);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (partyBalance) {

                                // This shows the ledger balance read before printing began, or 0
                                // for a walk-in sale or a missing ledger.
                                String partyBalanceValue = GeneralMethods.formatNumber(mContext, partyPrevBalance.doubleValue());

                                partyBalanceValue = partyBalanceValue + " الرصيد الدفتري";
                                usbPrintDriver.USB_Write("Party Balance: " + partyBalanceValue);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            if (salesman) {
                                usbPrintDriver.USB_Write("Sales man : " + ((sale.getUserName() == null) ? "" : sale.getUserName()) +
                                        " مندوب المبيعات");

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Bank Details
                            if (company_bankInfo) {
                                usbPrintDriver.USB_Write("::Bank Details::");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("Bank: " + companyBankNameEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("Acc No: " + companyBankAccNoEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("IFSC: " + companyBankIFSCEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            } else if (store_bankInfo) {
                                usbPrintDriver.USB_Write("::Bank Details::");
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("Bank: " + bankNameEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("Acc No: " + bankAccNoEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                                usbPrintDriver.USB_Write("IFSC: " + bankIFSCEn);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Notes
                            String salesNotes = "";
                            // With PRINT_TERMS_AND_CONDITIONS on, this text is never empty, so the
                            // block always prints. With no notes and terms "T" it becomes "\nT".
                            // The centre alignment set here stays in force into the signature and
                            // QR sections.
                            salesNotes = ((sale.getNotes() == null) ? "" : sale.getNotes()) + ((terms) ? "\n" + termsConditions : "");
                            if (salesNotes != null && !salesNotes.isEmpty()) {
                                usbPrintDriver.SetAlignMode((byte) 1);
                                usbPrintDriver.USB_Write(salesNotes);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // Signature
                            if (signature) {
                                usbPrintDriver.USB_Write(breakLine_EngLabel);
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.SetAlignMode((byte) 1);
                                usbPrintDriver.USB_Write("For " + companyName);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.USB_Write(signatureText);

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();
                            }

                            // The invoice QR is skipped when no bitmap is generated. The mode is
                            // set again because it was reset to 0 after the header.
                            if (showInvoiceQrCode) {
                                Bitmap bitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, company_gstin, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                                if (bitmap != null) {
                                    usbPrintDriver.SetAlignMode((byte) 1);
                                    usbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));

                                    printImage(usbPrintDriver, bitmap, 0);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                }
                            }

                            // The UPI QR prints only for CARD and CASH_CARD sales. Any failure
                            // while encoding or printing is swallowed, so the copy continues
                            // without the code.
                            if (showPaymentQrCode && (sale.getPaymentType().equals(CARD) || sale.getPaymentType().equals(CASH_CARD))) {
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.USB_Write("UPI :" + sale.getVpaAddress());

                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                try {
                                    // QR Code
                                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                    // The payment link is encoded as a 250×250 pixel QR bitmap.
                                    Bitmap bitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);

                                    usbPrintDriver.SetAlignMode((byte) 1);
                                    usbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));

                                    printImage(usbPrintDriver, bitmap, 0);

                                    usbPrintDriver.LF();
                                    usbPrintDriver.CR();
                                } catch (Exception e) {

                                }
                            }

                            // The mode is reset so that the branding text does not inherit the
                            // mode set for the QR images.
                            if (!hideCompanyBrand) {
                                // Powered By
                                usbPrintDriver.LF();
                                usbPrintDriver.CR();

                                usbPrintDriver.SetCharacterPrintMode((byte) 0);

                                String poweredBy = mContext.getResources().getString(R.string.CompanyBranding);
                                usbPrintDriver.USB_Write(poweredBy);

                            }


                            // Three blank lines come before the partial cut on every copy.
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();
                            usbPrintDriver.LF();
                            usbPrintDriver.CR();

                            usbPrintDriver.PartialCutPaper();
                        }


                        // The drawer opens once per call, after every copy has been printed and
                        // cut. It also opens when the number of copies is 0 and nothing was
                        // printed.
                        usbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

                    }
                }

        );
    }



    /**
     * All lookups and printing happen on the print queue, and this method returns at once.
     * The caller is not told when printing ends or whether it failed. An exception inside run()
     * ends only that job.
     */
    public void printSaleReturn(SaleReturn saleReturnT){
        Thread thread=new Thread(new Runnable(){
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                // Printer Settings
                Boolean printCompanyHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                String devicePrinterTheme = SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean printCompanyGstNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean printStoreGstNumer = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGstNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalLanguageName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");



                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String printerPaperSIze = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE", "A4");

                // Falls back to "SALE RETURN" when no custom header is set. Unlike the optional
                // lines, the header always prints.
                String printHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFraightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean hideBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");

                StringAlign line, left, right, item, tax, qty, price, amount, tItem, tTax, tQty, tPrice, tAmount;
                StringAlign stringAlign;
                StringAlign totalQtyAlignFormat, totalAlignFormat, headerAlign, stringAlignTax;
                StringAlign footerAlignFormat, fullAlignFormat, amountAlignFormat;
                // Every layout must fill exactly the `line` width, or rows wrap on the printer.
                // For EIGHTY the item row is 19+5+8+8+8 = 48, matching line = 48 and left+right =
                // 24+24. The total row is headerAlign+totalQtyAlignFormat+amountAlignFormat =
                // 27+5+16 = 48. Change a column only together with its neighbours.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    line = new StringAlign(48, StringAlign.JUST_CENTER);
                    totalAlignFormat = new StringAlign(36, StringAlign.JUST_CENTER);
                    footerAlignFormat = new StringAlign(48, StringAlign.JUST_RIGHT);
                    fullAlignFormat = new StringAlign(48, StringAlign.JUST_LEFT);
                    left = new StringAlign(24, StringAlign.JUST_LEFT);
                    right = new StringAlign(24, StringAlign.JUST_RIGHT);
                    item = new StringAlign(19, StringAlign.JUST_LEFT);
                    amountAlignFormat = new StringAlign(16, StringAlign.JUST_RIGHT);
                    tax = new StringAlign(5, StringAlign.JUST_CENTER);
                    qty = new StringAlign(8, StringAlign.JUST_CENTER);
                    price = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amount = new StringAlign(8, StringAlign.JUST_RIGHT);

                    tItem = new StringAlign(19, StringAlign.JUST_LEFT);
                    tTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    tQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    tPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    tAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignTax = new StringAlign(8, StringAlign.JUST_RIGHT);
                    headerAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlignFormat = new StringAlign(5, StringAlign.JUST_CENTER);
                    // The composite scheme drops the tax column by giving it width 0 and hands the
                    // freed space to item, price and amount. For EIGHTY that is 20+0+8+10+10 = 48,
                    // the same total. The composite header and row builders also skip the tax
                    // column entirely.
                    if (enableCompositScheme) {
                        item = new StringAlign(20, StringAlign.JUST_LEFT);
                        tax = new StringAlign(0, StringAlign.JUST_CENTER);
                        price = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amount = new StringAlign(10, StringAlign.JUST_RIGHT);

                        tItem = new StringAlign(20, StringAlign.JUST_LEFT);
                        tTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        tPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                        tAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // For ONE_HUNDRED_AND_TEN the row is 64 wide: 26+8+10+10+10 = 64. The total
                    // row is 36+8+20 = 64, and left/right are 32+32.
                    line = new StringAlign(64, StringAlign.JUST_CENTER);
                    totalAlignFormat = new StringAlign(56, StringAlign.JUST_CENTER);
                    footerAlignFormat = new StringAlign(64, StringAlign.JUST_RIGHT);
                    fullAlignFormat = new StringAlign(64, StringAlign.JUST_LEFT);
                    left = new StringAlign(32, StringAlign.JUST_LEFT);
                    right = new StringAlign(32, StringAlign.JUST_RIGHT);
                    item = new StringAlign(26, StringAlign.JUST_LEFT);
                    qty = new StringAlign(10, StringAlign.JUST_CENTER);
                    tax = new StringAlign(8, StringAlign.JUST_CENTER);
                    price = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amount = new StringAlign(10, StringAlign.JUST_RIGHT);

                    tItem = new StringAlign(26, StringAlign.JUST_LEFT);
                    tTax = new StringAlign(8, StringAlign.JUST_CENTER);
                    tQty = new StringAlign(10, StringAlign.JUST_CENTER);
                    tPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                    tAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignTax = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountAlignFormat = new StringAlign(20, StringAlign.JUST_RIGHT);
                    headerAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlignFormat = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    // The composite layout for 110 keeps the 64-column total: 34+0+10+10+10 = 64.
                    if (enableCompositScheme) {
                        item = new StringAlign(34, StringAlign.JUST_LEFT);
                        tax = new StringAlign(0, StringAlign.JUST_CENTER);
                        price = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amount = new StringAlign(10, StringAlign.JUST_RIGHT);

                        tItem = new StringAlign(34, StringAlign.JUST_LEFT);
                        tTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        tPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                        tAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN falls back to a
                    // 32-column layout. There the row is 5+5+6+8+8 = 32 and the total row is
                    // 10+6+16 = 32.
                    line = new StringAlign(32, StringAlign.JUST_CENTER);
                    totalAlignFormat = new StringAlign(24, StringAlign.JUST_CENTER);
                    footerAlignFormat = new StringAlign(32, StringAlign.JUST_RIGHT);
                    fullAlignFormat = new StringAlign(32, StringAlign.JUST_LEFT);
                    left = new StringAlign(16, StringAlign.JUST_LEFT);
                    right = new StringAlign(16, StringAlign.JUST_RIGHT);
                    item = new StringAlign(5, StringAlign.JUST_LEFT);
                    tax = new StringAlign(5, StringAlign.JUST_CENTER);
                    qty = new StringAlign(6, StringAlign.JUST_CENTER);
                    price = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amount = new StringAlign(8, StringAlign.JUST_RIGHT);

                    tItem = new StringAlign(5, StringAlign.JUST_LEFT);
                    tTax = new StringAlign(5, StringAlign.JUST_CENTER);
                    tQty = new StringAlign(6, StringAlign.JUST_CENTER);
                    tPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    tAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    headerAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyAlignFormat = new StringAlign(6, StringAlign.JUST_CENTER);
                    stringAlignTax = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlignFormat = new StringAlign(16, StringAlign.JUST_RIGHT);
                    stringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    // The composite 32-column layout is 8+0+6+9+9 = 32.
                    if (enableCompositScheme) {
                        item = new StringAlign(8, StringAlign.JUST_LEFT);
                        tax = new StringAlign(0, StringAlign.JUST_CENTER);
                        price = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amount = new StringAlign(9, StringAlign.JUST_RIGHT);

                        tItem = new StringAlign(8, StringAlign.JUST_LEFT);
                        tTax = new StringAlign(0, StringAlign.JUST_CENTER);
                        tPrice = new StringAlign(9, StringAlign.JUST_RIGHT);
                        tAmount = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults apply only when no company is found for the device's store.
                // Otherwise they are replaced by the company's own tax type and location type.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                Customer customer = null;
                Double balanceAmount = 0.0;
                // The customer and ledger lookups run only for a non-empty customer uid. Without a
                // ledger row, the party balance printed later stays 0.0.
                if (saleReturnT.getSarCustomerUid() != null && !saleReturnT.getSarCustomerUid().isEmpty()){
                    customer = customerService.findByUid(saleReturnT.getSarCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturnT.getSarCustomerUid());
                    if (accountLedger != null){
                        balanceAmount = accountLedger.getBalance();
                    }
                }

                // Header details come from a chain: device by Android secure ID, then its store,
                // then that store's company. If any link is missing, the later fields keep their
                // initial values: null, or "" for companyName and the tax labels. The tax type and
                // location keep the GST/STATE defaults.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                Store store = null;
                String brandLogo = null, companyName = "", storeName = null, companyAddressLine1 = null, companyAddressLine2 = null, storeAddressLine1 = null, storeAddressLine2 = null, companyCity = null, storeCity = null, companyPinCode = null, storePinCode = null , companyState = null, storeState = null;
                String companyPhone = null, storePhone = null, companyEmail = null, storeEmail = null, storeGstNumber = null, companyGstNumber = null, companyTaxRegLabel = "", companyTaxLabel = "";
                if (deviceInfo != null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null){
                            brandLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Null tax labels become "", because they are concatenated into the
                            // GST_GLOBAL labels and headings.
                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyLocationType = company.getCompanyLocationType();
                            companyTaxType = company.getCompanyTaxType();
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
                    }
                }


                // Built once from the `line` width and reused as the separator row for every copy.
                String lineHyphen = line.format("", "-");
                HsUsbPrintDriver hsUsbPrintDriver =  HsUsbPrintDriver.getInstance();
                // Begin is called once for all copies. Only SetDefaultSetting is repeated per
                // copy.
                hsUsbPrintDriver.Begin();
                // noOfPrint and inclusiveOfTax are read once, before the first copy, and are
                // unboxed in the comparisons below.
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer inclusiveOfTax = SettingService.isItemTableInclusive();
                // Each pass of this loop prints one full copy and ends with its own partial cut. A
                // count of 0 or less prints nothing. The drawer command after the loop runs
                // regardless.
                for(int f=0; f<noOfPrint; f++) {
                    // Each copy starts from default settings, so modes set late in the previous
                    // copy do not carry into the next header. These include the center alignment
                    // from the notes and the 56 print mode set before the QR image.
                    hsUsbPrintDriver.SetDefaultSetting();
                    hsUsbPrintDriver.SetAlignMode((byte) 1);
                    hsUsbPrintDriver.SetCharacterPrintMode((byte) 56);//Double-height + Double-width
                    if (brandLogo != null && !brandLogo.isEmpty() && printCompanyLogo) {
                        // The logo may be stored as a data URI, so everything up to the first
                        // comma is dropped. With no comma, indexOf gives -1, so substring(0) keeps
                        // the whole string as Base64.
                        String realImage = brandLogo.substring(brandLogo.indexOf(",")+1);
                        byte[] b = Base64.decode(realImage, Base64.DEFAULT);
                        Bitmap logo = BitmapFactory.decodeByteArray(b,0,b.length);
                        printImage(hsUsbPrintDriver, logo, 0);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        hsUsbPrintDriver.USB_Write(companyName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    // Only the logo and company name print in the 56 mode. Everything from the
                    // store name on prints in mode 0.
                    hsUsbPrintDriver.SetCharacterPrintMode((byte)0);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        hsUsbPrintDriver.USB_Write(storeName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    // Company and store address are alternatives, not additions. The store address
                    // prints only when the company address flag is off. Contact, email and the tax
                    // registration number follow the same company-first rule.
                    if (printCompanyAddress){
                        if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyAddressLine1);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyAddressLine2);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyCity);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyState);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyPinCode);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress){
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeAddressLine1);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeAddressLine2);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeCity);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeState);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storePinCode);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if (printCompanyContact){
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyPhone);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact){
                        if (storePhone != null && !storePhone.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storePhone);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail){
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyEmail);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail){
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeEmail);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    // The registration label depends on the company tax type. GST prints "GSTIN :
                    // ", GST_GLOBAL prints the company's own registration label followed by " : ",
                    // and every other type prints "TRN : ". If a flag is on but the number is
                    // null, the label prints alone.
                    String gstString = "";
                    if(companyTaxType.equals(TaxType.GST)) {
                        if (printCompanyGstNumber) {
                            gstString += "";
                            gstString += "GSTIN : ";
                            gstString += companyGstNumber == null ? "" : companyGstNumber;
                        } else if (printStoreGstNumer) {
                            gstString += "";
                            gstString += "GSTIN : ";
                            gstString += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    } else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstNumber) {
                            gstString += "";
                            gstString += companyTaxRegLabel;
                            gstString += " : ";
                            gstString += companyGstNumber == null ? "" : companyGstNumber;
                        } else if (printStoreGstNumer) {
                            gstString += "";
                            gstString += companyTaxRegLabel;
                            gstString += " : ";
                            gstString += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    } else {
                        if (printCompanyGstNumber) {
                            gstString += "";
                            gstString += "TRN : ";
                            gstString += companyGstNumber == null ? "" : companyGstNumber;
                        } else if (printStoreGstNumer) {
                            gstString += "";
                            gstString += "TRN : ";
                            gstString += storeGstNumber == null ? "" : storeGstNumber;
                        }
                    }
                    // gstString stays empty only when neither the company nor the store GSTIN flag
                    // is set, and then the line is skipped.
                    if (gstString != null && !gstString.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(gstString);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    hsUsbPrintDriver.USB_Write(printHeader);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // Both halves are padded to half the line width, so the return number sits on
                    // the left and the date on the right of one row. The date is converted from
                    // the stored yyyy-MM-dd'T'HH:mm:ss text to dd-MM-yyyy.
                    String headerRow = (left.format("Ret.No:" + (saleReturnT.getSarNoPrefix() == null ? "" : saleReturnT.getSarNoPrefix()) + (saleReturnT.getSarNumber() == null ? "" : saleReturnT.getSarNumber()), null));
                    headerRow += (right.format("Date:" + GeneralMethods.convertDateFormat(saleReturnT.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null));
                    // Left alignment is needed here because the padded row already fills the
                    // width, and the header above was centered.
                    hsUsbPrintDriver.SetAlignMode((byte) 0);
                    hsUsbPrintDriver.USB_Write(headerRow);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    String customerNameString, customerAddressString, customerPhoneString, customerTRNString;
                    if (customer != null) {
                        customerNameString = "Customer: " + customer.getCusName();
                        customerAddressString = "";
                        customerAddressString += customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "";
                        customerAddressString += customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "";
                        customerAddressString += customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "";
                        // Unlike the other address parts, a missing pin code appends a single
                        // space rather than "". For any customer the address string is therefore
                        // non-empty, and the address row always prints, even if it is only a
                        // space.
                        customerAddressString += customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ";
                        customerAddressString += customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "";
                        // The phone string always starts with "Ph: ", so for a known customer the
                        // phone row prints even when there is no number. Likewise the TRN string
                        // always carries its label, and printing it depends only on
                        // printPartyGstNumber.
                        customerPhoneString = "";
                        customerPhoneString += "Ph: ";
                        customerPhoneString += customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "";
                        customerTRNString = "";
                        customerTRNString += companyTaxType.equals(TaxType.GST) ? "GSTIN: " : companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxRegLabel + " : " : "TRN : ";
                        customerTRNString += customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "";
                    }  else {
                        // A return with no customer still prints "Customer: ". The empty address,
                        // phone and TRN strings are skipped below.
                        customerNameString = "Customer: ";
                        customerAddressString = "";
                        customerPhoneString = "";
                        customerTRNString = "";
                    }
                    hsUsbPrintDriver.USB_Write(fullAlignFormat.format(customerNameString, null));
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    if (customerAddressString != null && !customerAddressString.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(fullAlignFormat.format(customerAddressString, null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (customerPhoneString != null && !customerPhoneString.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(fullAlignFormat.format(customerPhoneString, null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (customerTRNString != null && !customerTRNString.isEmpty()) {
                        if (printPartyGstNumber){
                            hsUsbPrintDriver.USB_Write(fullAlignFormat.format(customerTRNString, null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                    }

                    // These are the number and date of the original invoice being returned, not of
                    // the return itself.
                    String InvoiceNumberString = left.format("Inv.No:" + (saleReturnT.getSarInvoiceNumber() == null ? "" : saleReturnT.getSarInvoiceNumber()), null);
                    InvoiceNumberString += right.format("Inv.Date:" + (GeneralMethods.convertDateFormat(saleReturnT.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy")), null);
                    hsUsbPrintDriver.SetAlignMode((byte) 0);
                    hsUsbPrintDriver.USB_Write(InvoiceNumberString);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    hsUsbPrintDriver.USB_Write(lineHyphen);

                    // The header labels must use the same StringAlign objects as the rows
                    // (item/tItem and so on, with equal widths), so that titles sit over their
                    // values.
                    String hadrerString = "";
                    if (enableCompositScheme) {
                        hadrerString += item.format("ITEM", null);
                        hadrerString += qty.format("QTY", null);
                        hadrerString += price.format("PRICE", null);
                        hadrerString += amount.format("AMOUNT", null);
                    } else {
                        hadrerString += item.format("ITEM", null);
                        // The tax column title follows the company tax type: "GST", the company's
                        // own tax label for GST_GLOBAL, or "VAT".
                        String taxString = companyTaxType.equals(TaxType.GST) ? "GST" : companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT";
                        hadrerString += tax.format(taxString, null);
                        hadrerString += qty.format("QTY", null);
                        hadrerString += price.format("PRICE", null);
                        hadrerString += amount.format("AMOUNT" , null);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(hadrerString);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(lineHyphen);
                    Double qtyTotal = 0.0;
                    double itemPrice = 0, taxPer = 0, discountPer = 0;
                    // net amount per tax rate, for the tax summary
                    Map<Double, Double> taxMap = new HashMap<>();
                    // The product record is read for every line but used only when the regional
                    // name, item code or HSN flag is on.
                    for (SaleReturnLineItem saleReturnLineItem: saleReturnT.getSaleReturnLineItems()) { Product product = productService.findByUid(saleReturnLineItem.getSrlItemUid());
                        itemPrice = saleReturnLineItem.getSrlRate() == null ? 0.0 : saleReturnLineItem.getSrlRate();
                        discountPer = saleReturnLineItem.getSrlDiscountPer() == null ? 0.0 : saleReturnLineItem.getSrlDiscountPer();
                        taxPer = saleReturnLineItem.getSrlTaxPer() == null ? 0.0 : saleReturnLineItem.getSrlTaxPer();
                        Double srlKfCessPer = saleReturnLineItem.getSrlKFCessPer() == null ? 0.0 : saleReturnLineItem.getSrlKFCessPer();
                        Double srlCessPar = saleReturnLineItem.getSrlCessPer() == null ? 0.0 : saleReturnLineItem.getSrlCessPer();
                        Double srlAddCessRate = saleReturnLineItem.getSrlAddCessRate() == null ? 0.0 : saleReturnLineItem.getSrlAddCessRate();
                        Double previousTaxValue = 0.0;
                        if (taxMap.containsKey(taxPer)) {
                            previousTaxValue = taxMap.get(taxPer);
                        }
                        taxMap.put(taxPer, previousTaxValue + (saleReturnLineItem.getSrlNetAmount() == null ? 0.0 : saleReturnLineItem.getSrlNetAmount()));
                        qtyTotal += saleReturnLineItem.getSrlQty();
                        String itemPriceString = "";
                        String itemAmountString = "";
                        if (inclusiveOfTax == IndicatorStatus.YES) {
                            itemPriceString = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemPrice, discountPer, taxPer, saleReturnLineItem.getSrlTaxIncl(), srlKfCessPer, srlCessPar, srlAddCessRate));
                            itemAmountString = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlAmount());
                        } else {
                            itemPriceString = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemPrice, discountPer, taxPer, saleReturnLineItem.getSrlTaxIncl(), srlKfCessPer, srlCessPar, srlAddCessRate));
                            itemAmountString = GeneralMethods.formatNumber(mContext, saleReturnLineItem.getSrlNetAmount());
                        }
                        // The item column in the numeric row is left blank, because the item name
                        // is printed on its own full-width line above it. The row carries only
                        // tax, qty, price and amount.
                        String itemNameString = "";
                        if (enableCompositScheme){
                            itemNameString += tItem.format("", null);
                            itemNameString += tQty.format(saleReturnLineItem.getSrlQty().toString(), null);
                            itemNameString += tPrice.format(itemPriceString, null);
                            itemNameString += tAmount.format(itemAmountString, null);
                        } else {
                            itemNameString += tItem.format("", null);
                            // The rate is printed through Double's toString, so 18 appears as
                            // "18.0%". That is already the full 5-column tax width of the 80 and
                            // 32 layouts.
                            itemNameString += tTax.format(taxPer + "%", null);
                            itemNameString += tQty.format(saleReturnLineItem.getSrlQty().toString(), null);
                            itemNameString += tPrice.format(itemPriceString, null);
                            itemNameString += tAmount.format(itemAmountString, null);
                        }
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(fullAlignFormat.format(saleReturnLineItem.getSrlItemName(), null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        if (printRegionalLanguageName){
                            if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                hsUsbPrintDriver.USB_Write(fullAlignFormat.format(product.getRegionalName(), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                        }
                        if (printItemCode){
                            if (product.getCode() != null && !product.getCode().isEmpty()) {
                                hsUsbPrintDriver.USB_Write(fullAlignFormat.format("Code: " + product.getCode(), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                        }
                        if (printHsnCode){
                            if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                hsUsbPrintDriver.USB_Write(fullAlignFormat.format("HSN: " + product.getHsnCode(), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                        }
                        // This numeric row is written without its own line feed. The LF/CR at the
                        // start of the next item, or the one after the loop, ends the line.
                        hsUsbPrintDriver.USB_Write(itemNameString);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(lineHyphen);
                    String totalAmountString = "";
                    if (inclusiveOfTax == IndicatorStatus.YES) {
                        totalAmountString = GeneralMethods.formatNumber(mContext, saleReturnT.getSarAmount());
                    } else {
                        totalAmountString = GeneralMethods.formatNumber(mContext, saleReturnT.getSarNetAmount());
                    }
                    // The qty and amount here line up under the item table only because the
                    // total-row widths add up to the same `line` width.
                    String headerString = headerAlign.format("Total", null);
                    headerString += totalQtyAlignFormat.format(GeneralMethods.formatNumber(mContext, qtyTotal), null);
                    headerString += amountAlignFormat.format(totalAmountString, null);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(headerString);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(lineHyphen);


                    // The composite scheme prints no tax breakdown. Otherwise the separator after
                    // this block prints even when tax details are turned off.
                    if (!enableCompositScheme) {
                        String gstTaxString;
                        if (printTaxDetails) {
                            gstTaxString = "";
                            gstTaxString += " ";
                            gstTaxString += stringAlignTax.format("Gross", null);
                            gstTaxString += stringAlignTax.format("Tax", null);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            hsUsbPrintDriver.SetAlignMode((byte) 2);
                            hsUsbPrintDriver.USB_Write(gstTaxString);
                            // taxMap is a HashMap, so the rate lines come out in no guaranteed
                            // order. They may differ from the order the items were printed in.
                            for(Map.Entry<Double, Double> rateEntry : taxMap.entrySet()){
                                // The round trip through toString gives back the same value, so
                                // taxKey and taxValue equal the map's key and summed net amount.
                                Double taxKey = Double.valueOf(rateEntry.getKey().toString());
                                Double taxValue = Double.valueOf(rateEntry.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)){
                                    // GST is split into two equal halves
                                    Double stateGsTper = Double.valueOf(taxKey / 2);
                                    Double stateGsTRate = Double.valueOf(taxValue);
                                    Double stateGsTValue = Double.valueOf((stateGsTper / 100) * stateGsTRate );
                                    String cGstName = companyLocationType.equals(LocationType.STATE) ? ("CGST@" + stateGsTper + "%") : ("CGST@" + stateGsTper + "%");
                                    // In a STATE location the second half is labelled SGST,
                                    // otherwise UTGST. The first half is labelled CGST either way,
                                    // because both branches of cGstName build the same text.
                                    String sGstName = companyLocationType.equals(LocationType.STATE) ? ("SGST@" + stateGsTper + "%") : ("UTGST@" + stateGsTper + "%");

                                    String stringSGst = "";
                                    stringSGst += sGstName;
                                    stringSGst += " ";
                                    stringSGst += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTRate), null);
                                    stringSGst += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTValue), null);

                                    String stringCGst = "";
                                    stringCGst += cGstName;
                                    stringCGst += " ";
                                    stringCGst += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTRate), null);
                                    stringCGst += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTValue), null);

                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(stringCGst);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(stringSGst);
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)){
                                    String taxName =  companyTaxLabel + "@" + taxKey + "%";
                                    Double stateGsTRate = Double.valueOf(taxValue);
                                    // A single line per rate under the company's own tax label:
                                    // 5.0% on 200 of net amount prints a tax of 10.
                                    Double taxAmount = Double.valueOf((taxKey / 100) * stateGsTRate );
                                    String taxString = "";
                                    taxString += taxName;
                                    taxString += " ";
                                    taxString += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTRate), null);
                                    taxString += stringAlignTax.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(taxString);
                                } else {
                                    // Any tax type other than GST and GST_GLOBAL is labelled VAT
                                    // here, matching the "VAT" column header.
                                    String taxName = "VAT@" + taxKey + "%";
                                    Double stateGsTRate = Double.valueOf(taxValue);
                                    Double taxAmount = Double.valueOf((taxKey / 100) * stateGsTRate );
                                    String taxString = "";
                                    taxString += taxName;
                                    taxString += " ";
                                    taxString += stringAlignTax.format(GeneralMethods.formatNumber(mContext, stateGsTRate), null);
                                    taxString += stringAlignTax.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(taxString);
                                }
                            }
                        }
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(lineHyphen);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.SetAlignMode((byte) 0);
                    // The composite footer has no cess lines. The GST-type footers add the KF
                    // cess, and the cess plus additional cess pair, only when those are enabled.
                    // Cess amounts fall back to 0 when null, while the other amounts are unboxed
                    // as returned.
                    if (enableCompositScheme) {
                        if (printDiscount){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarDiscount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printBillDiscount){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarBillDiscount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarOtherExpense().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printFraightCharge){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarFreightCharge().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printRoundOff){
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarRoundOff().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTotalAmount().doubleValue()), null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    } else {
                        // GST_GLOBAL shares the GST footer. Only the labels earlier on the receipt
                        // differ between the two.
                        if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if (printDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableKfCess) {
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarKFCessAmount() == null ? 0 : saleReturnT.getSarKFCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableCess){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarCessAmount() == null ? 0 :saleReturnT.getSarCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();

                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarAddCessAmount() == null ? 0 :saleReturnT.getSarAddCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printBillDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarBillDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarOtherExpense().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printFraightCharge){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarFreightCharge().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printRoundOff){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarRoundOff().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTotalAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        } else if (companyTaxType.equals(TaxType.VAT)) {
                            if (printGrossAmount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarGrossAmount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarNetAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTaxAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            if (enableKfCess) {
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarKFCessAmount() == null ? 0 : saleReturnT.getSarKFCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableCess){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarCessAmount() == null ? 0 :saleReturnT.getSarCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();

                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarAddCessAmount() == null ? 0 :saleReturnT.getSarAddCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            if (printBillDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarBillDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarOtherExpense().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printFraightCharge){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarFreightCharge().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printRoundOff){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarRoundOff().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTotalAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        } else {
                            if (printDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableKfCess) {
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("KFCess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarKFCessAmount() == null ? 0 : saleReturnT.getSarKFCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (enableCess){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarCessAmount() == null ? 0 : saleReturnT.getSarCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();

                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Add Cess: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarAddCessAmount() == null ?0: saleReturnT.getSarAddCessAmount()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printBillDiscount){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarBillDiscount().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarOtherExpense().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printFraightCharge){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarFreightCharge().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            if (printRoundOff){
                                hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarRoundOff().doubleValue()), null));
                                hsUsbPrintDriver.LF();
                                hsUsbPrintDriver.CR();
                            }
                            hsUsbPrintDriver.USB_Write(footerAlignFormat.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturnT.getSarTotalAmount().doubleValue()), null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                    }
                    hsUsbPrintDriver.USB_Write(lineHyphen);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();


                    String paymentMode = "";
                    String receivedAmount = "";
                    // Mode-of-payment code 0 prints CASH with the paid amount, and 2 prints CREDIT
                    // with no received text. Any other code leaves both strings empty, so "Payment
                    // Mode:" prints with nothing after it.
                    if (saleReturnT.getSarMOP().equals(PaymentType.CASH)) {
                        paymentMode += "";
                        paymentMode += "CASH";
                        receivedAmount = "Paid:" + GeneralMethods.formatNumber(mContext, saleReturnT.getSarPaidAmount()) ;
                    } else if (saleReturnT.getSarMOP().equals(PaymentType.CREDIT)) {
                        paymentMode += "";
                        paymentMode += "CREDIT";
                        receivedAmount = "";
                    }

                    if (printPaymentMode) {
                        hsUsbPrintDriver.USB_Write("Payment Mode:" + paymentMode);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    // For credit, or an unknown mode, receivedAmount is "", and this writes an
                    // empty line followed by a line feed.
                    if (printReceivedAmount) {
                        hsUsbPrintDriver.USB_Write(receivedAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // This is the due amount on the return itself, not the party's ledger balance.
                    // A total of 500 with 300 paid prints "Balance: 200".
                    if (printBalanceAmount){
                        Double totalAmount = saleReturnT.getSarTotalAmount();
                        Double paidAmount = saleReturnT.getSarPaidAmount();
                        Double dueAmount = totalAmount - paidAmount;
                        hsUsbPrintDriver.USB_Write("Balance: " + GeneralMethods.formatNumber(mContext, dueAmount.doubleValue()));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // This balance comes from the account ledger lookup done before printing, not
                    // from this return.
                    if (printPartyBalance){
                        hsUsbPrintDriver.USB_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, balanceAmount.doubleValue()));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    if (printSalesMan) {
                        // The user lookup runs once per copy, because it sits inside the copy
                        // loop.
                        User user = userService.findByUid(saleReturnT.getSarCreatedBy());
                        hsUsbPrintDriver.USB_Write("Sales man : " + (user != null ? user.getUsername() : ""));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    String notesString = "";
                    notesString += (saleReturnT.getSarNarration() == null ? "" : saleReturnT.getSarNarration());
                    // T&C text is appended on its own line after the narration, only when its flag
                    // is on. With the flag on, the result is never empty, because it holds at
                    // least "\n".
                    notesString += printTermsAndConditions ? ("\n" + termAndCondition) : "";

                    if (notesString != null && !notesString.isEmpty()){
                        // Center alignment set here stays in force for the signature, QR and
                        // branding. The next copy resets it through SetDefaultSetting.
                        hsUsbPrintDriver.SetAlignMode((byte) 1);
                        hsUsbPrintDriver.USB_Write(notesString);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                    }
                    if (printSignature){
                        hsUsbPrintDriver.USB_Write(lineHyphen);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.SetAlignMode((byte) 1);
                        // The four blank feeds after "For <company>" leave room for a handwritten
                        // signature above signatureText.
                        hsUsbPrintDriver.USB_Write("For " + companyName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(signatureText);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (printQrCode){
                        // The QR content is built from company name, company GSTIN, return date,
                        // total amount and tax amount. A null image skips the QR block.
                        Bitmap qrCodeImage = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,companyName, companyGstNumber, saleReturnT.getSarDate(), saleReturnT.getSarTotalAmount(), saleReturnT.getSarTaxAmount());
                        if (qrCodeImage != null) {
                            hsUsbPrintDriver.SetAlignMode((byte) 1);
                            hsUsbPrintDriver.SetCharacterPrintMode((byte) 56);//Double-height + Double-width
                            printImage(hsUsbPrintDriver,qrCodeImage,0);
                            // feed paper
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();

                        }
                    }

                    if (!hideBranding) {
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        // Print mode goes back to 0 for the branding text, because the QR block
                        // may have left the 56 mode set.
                        hsUsbPrintDriver.SetCharacterPrintMode((byte) 0);
                        hsUsbPrintDriver.USB_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    // Four blank feeds separate the last printed line from the partial cut.
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.PartialCutPaper();
                }

                // open the cash drawer
                hsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);


            }});
        // Two prints started back to back run one after the other on the print queue. Both call
        // HsUsbPrintDriver.getInstance().
        printQueue.execute(thread);

    }

    /**
     * Returns as soon as the job is queued. The receipt is printed asynchronously,
     * nothing is reported back to the caller, and no exception is caught here. All copies share
     * one driver session opened with Begin. Each copy ends with a partial cut, and the drawer is
     * opened once after the last copy.
     */
    public void printSaleOrder(SaleOrder saleOrder) {

        // Database lookups and USB writes all run on the print queue, so the caller's thread never
        // waits on the printer.
        Thread t = new Thread(new Runnable() {
            public void run() {

                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                Boolean printHeader =  companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                String companyLogo = null;
                String printerTheme = SettingService.getDevicePrinterTheme();
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean printCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean printStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                Integer minimumRow = companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean printReceiveAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean enableKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_ORDER_HEADER", "SALE ORDER");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean printQrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                StringAlign separatorAlign, fullLineAlign, taxRowAlign, amountAlign;
                StringAlign orderNoAlign, dateAlign;
                StringAlign itemHeaderAlign, taxLabelAlign, qtyAlign, priceAlign, amountHeaderAlign;
                StringAlign itemCodeAlign, taxPercentAlign, itemQtyAlign, itemRateAlign, valueAlign;
                StringAlign totalLabelAlign, totalQtyAlign, totalAmountAlign;
                StringAlign termsAndConditionsAlign;
                // column widths in characters
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    // 80 printer
                    separatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    taxRowAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    orderNoAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                    // For the EIGHTY size the item row adds up to the full 48 columns: 19 + 5 + 8
                    // + 8 + 8 = 48. This matches the separator and full-line width. A change to
                    // one column must be taken from another, or every item row spills onto a
                    // second line.
                    itemHeaderAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxLabelAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemCodeAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxPercentAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemRateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    valueAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    // The Total row is 27 + 5 + 16 = 48 wide. The order-number and date halves are
                    // 24 + 24 = 48, so both also span exactly one printed line.
                    totalLabelAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    termsAndConditionsAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    // Setting the tax column to width 0 frees its 5 characters. One goes to the
                    // item column and two each to price and amount, so the row still fills the
                    // line: 20 + 0 + 8 + 10 + 10 = 48.
                    if (enableCompositScheme) {
                        // composition scheme: no tax column
                        itemHeaderAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxLabelAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemCodeAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxPercentAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        valueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // 110 printer
                    separatorAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    taxRowAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    orderNoAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    // For ONE_HUNDRED_AND_TEN the item row is 26 + 8 + 10 + 10 + 10 = 64 and the
                    // Total row is 36 + 8 + 20 = 64. Both equal the 64-column separator.
                    itemHeaderAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxLabelAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemCodeAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxPercentAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    valueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                    termsAndConditionsAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    // Without the 8-character tax column the item column grows to 34, keeping the
                    // row at 34 + 0 + 10 + 10 + 10 = 64.
                    if (enableCompositScheme) {
                        itemHeaderAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxLabelAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemCodeAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxPercentAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRateAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        valueAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    // any other printing size
                    separatorAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullLineAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    taxRowAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    amountAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    orderNoAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    dateAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    // For every other size the item row is 5 + 5 + 6 + 8 + 8 = 32 and the Total
                    // row 10 + 6 + 16 = 32. The item column can stay this narrow because each
                    // item's name is printed on a full line of its own above its figures, and this
                    // column only receives an empty string.
                    itemHeaderAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    taxLabelAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    priceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemCodeAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    taxPercentAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemRateAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    valueAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    termsAndConditionsAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    // Composition layout for the smallest width: 8 + 0 + 6 + 9 + 9 = 32.
                    if (enableCompositScheme) {
                        itemHeaderAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxLabelAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemCodeAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxPercentAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemRateAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        valueAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults stay in effect when the device, store or company record is not
                // found.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                Customer customer = null;
                // Stays 0 when there is no customer uid or when no ledger entry is found, so a
                // Party Balance line still prints "0" in those cases.
                Double partyBalance = 0.00;
                // The customer and the ledger balance are looked up only for a non-null, non-empty
                // uid. Otherwise the customer block prints just "Customer: ".
                if(saleOrder.getSaoCustomerUid() != null && !saleOrder.getSaoCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleOrder.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleOrder.getSaoCustomerUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }

                // The company name, bank fields and tax labels default to "" rather than null.
                // They are concatenated without a check, for example in "For " + companyName and
                // "Bank: ", so this default keeps "null" off the paper.
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyGstin = null;
                String companyState = null;
                String companyPinCode = null;
                String companyCity = null;
                String companyContact = null;
                String companyEmail = null;
                String companyBankName = "";
                String companyBankAccountNo = "";
                String companyBankIfsc = "";
                String companyTaxRegLabel = "";
                String companyTaxLabel = "";

                String storeName = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storeGstin = null;
                String storeCity = null;
                String storePinCode = null;
                String storeState = null;
                String storeContact = null;
                String storeEmail = null;
                String storeBankName = "";
                String storeBankAccountNo = "";
                String storeBankIfsc = "";

                // Header data comes from the chain device → store → company. A missing link leaves
                // every later value at its default, and those header lines are skipped by their
                // null and empty checks.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyContact = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName()!=null?company.getBankName():"";
                            companyBankAccountNo = company.getBankAccNo()!=null?company.getBankAccNo():"";
                            companyBankIfsc = company.getBankIFSC()!=null?company.getBankIFSC():"";
                            companyTaxRegLabel = company.getTaxRegLabel()!=null?company.getTaxRegLabel():"";
                            companyTaxLabel = company.getTaxLabel()!=null?company.getTaxLabel():"";
                            // The company's tax type and location type replace the GST / STATE
                            // defaults. They decide the tax labels, the tax-summary rows and which
                            // totals layout is used.
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGstin = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storeContact = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = store.getBankName()!=null?store.getBankName():"";
                        storeBankAccountNo = store.getBankAccNo()!=null?store.getBankAccNo():"";
                        storeBankIfsc = store.getBankIFSC()!=null?store.getBankIFSC():"";
                    }
                }

                // Built once and reused for every separator in every copy.
                String printLine = separatorAlign.format("","-");
                HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                // Called once, before the copy loop, so every copy is written within the same
                // opened session.
                hsUsbPrintDriver.Begin(); //open the printer
                // Sets the number of full receipts printed in this session. With 0 the loop body
                // never runs, yet the drawer below is still opened.
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();
                for (int i = 0; i < noOfPrint; i++) {
                    // Resets the printer at the start of every copy. Without it, the right
                    // alignment, centring or enlarged mode left over from the previous copy would
                    // apply to the next one's header.
                    hsUsbPrintDriver.SetDefaultSetting();
                    hsUsbPrintDriver.SetAlignMode((byte) 1);
                    // This mode covers only the logo and the company name. It is set back to 0
                    // before the store name so the rest of the receipt prints in the normal mode.
                    hsUsbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // logo is stored as a data URI; decode the part after the comma
                        byte[] decodedImages = Base64.decode(companyLogo.substring(companyLogo.indexOf(",")+1), Base64.DEFAULT);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedImages, 0, decodedImages.length);
                        printImage(hsUsbPrintDriver, decodedImage,0);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        hsUsbPrintDriver.USB_Write(companyName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    // From here on text prints in mode 0 until the QR code switches the enlarged
                    // mode on again.
                    hsUsbPrintDriver.SetCharacterPrintMode((byte) 0);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        hsUsbPrintDriver.USB_Write(storeName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // Company address takes precedence. Store address lines print only when the
                    // company-address switch is off, even if the company lines are all empty.
                    // Contact, email, tax number and bank details follow the same company-first
                    // rule.
                    if (printCompanyAddress) {
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyAddress1);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyAddress2);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyCity);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyState);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyPinCode);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {
                        if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeAddress1);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeAddress2);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeCity);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeState);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storePinCode);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if (printCompanyContact) {
                        if (companyContact != null && !companyContact.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyContact);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact) {
                        if (storeContact != null && !storeContact.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeContact);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(companyEmail);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            hsUsbPrintDriver.USB_Write(storeEmail);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    String gstin;
                    // The label depends on the tax type: GST prints "GSTIN", GST_GLOBAL prints the
                    // company's tax-registration label, and any other type prints "TRN". When the
                    // switch is on but the number is null, the label still prints with nothing
                    // after it, for example "GSTIN : ".
                    if (taxType.equals(TaxType.GST)) {
                        if(printCompanyGstin) {
                            gstin = "GSTIN : " + (companyGstin!=null?companyGstin:"");
                        } else if(printStoreGstin){
                            gstin = "GSTIN : " + (storeGstin!=null?storeGstin:"");
                        } else {
                            gstin = "";
                        }
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        if(printCompanyGstin) {
                            gstin = companyTaxRegLabel + " : " + (companyGstin!=null?companyGstin:"");
                        } else if(printStoreGstin){
                            gstin = companyTaxRegLabel + " : " + (storeGstin!=null?storeGstin:"");
                        } else {
                            gstin = "";
                        }
                    } else {
                        if(printCompanyGstin) {
                            gstin = "TRN : " + (companyGstin!=null?companyGstin:"");
                        } else if(printStoreGstin){
                            gstin = "TRN : " + (storeGstin!=null?storeGstin:"");
                        } else {
                            gstin = "";
                        }
                    }
                    if (gstin != null && !gstin.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(gstin);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    hsUsbPrintDriver.USB_Write(billHeader);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // The prefix and number are joined, and a null part is left out. For example,
                    // prefix "SO" and number 12 give "Order.No:SO12". The order number is
                    // left-justified and the date right-justified, so together they span one line.
                    String info = orderNoAlign.format("Order.No:" + (saleOrder.getSaoNoPrefix()!=null?saleOrder.getSaoNoPrefix():"") + (saleOrder.getSaoNumber()!=null?saleOrder.getSaoNumber():""), null) ;
                    // The stored date is read with the pattern yyyy-MM-dd'T'HH:mm:ss and printed
                    // as dd-MM-yyyy, without the time.
                    info += dateAlign.format("Date:" + GeneralMethods.convertDateFormat(saleOrder.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // Body text is left-aligned. Right-aligned amounts get their alignment from
                    // the padding added by StringAlign, not from the printer.
                    hsUsbPrintDriver.SetAlignMode((byte)0);
                    hsUsbPrintDriver.USB_Write(info);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    // The customer line always prints, even when there is no customer.
                    String customerName = "Customer: ";
                    String customerAddress = "";
                    String customerContact = "";
                    String customerGst = "";

                    if (customer != null) {
                        customerName = "Customer: " + customer.getCusName();
                        customerAddress = "";
                        // Each present address part is followed by ", ", for example "12 Main Rd,
                        // Town, ". A missing pin code adds a single space instead of nothing, so
                        // once a customer is found the address string is never empty and its line
                        // always prints.
                        customerAddress = customerAddress + ( (customer.getCusAddressLine1()!=null&&!customer.getCusAddressLine1().isEmpty())?(customer.getCusAddressLine1() + ", "):"");
                        customerAddress = customerAddress + ( (customer.getCusAddressLine2()!=null&&!customer.getCusAddressLine2().isEmpty())?(customer.getCusAddressLine2() + ", "):"");
                        customerAddress = customerAddress + ( (customer.getCusCity()!=null&&!customer.getCusCity().isEmpty())?(customer.getCusCity() + ", "):"");
                        customerAddress = customerAddress + ((customer.getCusPinCode()!=null&&!customer.getCusPinCode().isEmpty()) ? (customer.getCusPinCode() + ", ") : " ");
                        customerAddress = customerAddress + ( (customer.getCusLandmark()!=null&&!customer.getCusLandmark().isEmpty())?(customer.getCusLandmark() + ", "):"");
                        // Always starts with "Ph: ", so this line prints for every found customer,
                        // even without a phone number.
                        customerContact = "Ph: " + ( (customer.getCusPhone()!=null&&!customer.getCusPhone().isEmpty())?customer.getCusPhone():"");
                        // Uses the same label rule as the seller's tax number. The line prints
                        // only when printPartyGstin is on, even if the number is blank.
                        customerGst = (taxType.equals(TaxType.GST)?"GSTIN: ":taxType.equals(TaxType.GST_GLOBAL)?(companyTaxRegLabel + " : "):"TRN : ") + ((customer.getCusTaxRegNo()!=null&&!customer.getCusTaxRegNo().isEmpty())?customer.getCusTaxRegNo():"");
                    }

                    hsUsbPrintDriver.USB_Write(fullLineAlign.format(customerName,null));
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    if(customerAddress != null && !customerAddress.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(fullLineAlign.format(customerAddress,null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(customerContact != null && !customerContact.isEmpty()) {
                        hsUsbPrintDriver.USB_Write(fullLineAlign.format(customerContact,null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(customerGst != null && !customerGst.isEmpty() && (printPartyGstin)) {
                        hsUsbPrintDriver.USB_Write(fullLineAlign.format(customerGst,null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // No line feed follows the separator here. The LF/CR written before the column
                    // title ends this row.
                    hsUsbPrintDriver.USB_Write(printLine);

                    String itemTitle = "";
                    if(enableCompositScheme) {
                        itemTitle = itemHeaderAlign.format("ITEM", null) + qtyAlign.format("QTY", null) + priceAlign.format("PRICE", null) + amountHeaderAlign.format("AMOUNT", null);
                    } else {
                        itemTitle = itemHeaderAlign.format("ITEM", null) + taxLabelAlign.format((taxType.equals(TaxType.GST) ? "GST" : taxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT"), null) + qtyAlign.format("QTY", null) + priceAlign.format("PRICE", null) + amountHeaderAlign.format("AMOUNT", null);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(itemTitle);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(printLine);
                    Double totalQty = 0.00;
                    // net amount per tax percentage, for the tax summary
                    HashMap<Double,Double> taxPercentWiseAmountMap = new HashMap<>();
                    for (SaleOrderLineItem saleOrderLineItem : saleOrder.getSaleOrderLineItems()) {
                        Product product = productService.findByUid(saleOrderLineItem.getSolItemUid());
                        Double solRate = (saleOrderLineItem.getSolRate()==null?0:saleOrderLineItem.getSolRate());
                        Double solDiscountPer = (saleOrderLineItem.getSolDiscountPer()==null?0:saleOrderLineItem.getSolDiscountPer());
                        Double solTaxPer = (saleOrderLineItem.getSolTaxPer()==null?0:saleOrderLineItem.getSolTaxPer());
                        Double solKFCessPer = (saleOrderLineItem.getSolKFCessPer()==null?0:saleOrderLineItem.getSolKFCessPer());
                        Double solCessPer = (saleOrderLineItem.getSolCessPer()==null?0:saleOrderLineItem.getSolCessPer());
                        Double solAddCessRate = (saleOrderLineItem.getSolAddCessRate()==null?0:saleOrderLineItem.getSolAddCessRate());
                        Double tempAmount = 0.00;
                        // Line nets are grouped by their exact tax percentage as a Double key, and
                        // a missing percentage counts as 0. For example, two 5% lines with nets
                        // 100 and 50 collapse into one entry, 5.0 → 150, and give one tax-summary
                        // row. Because HashMap has no defined order, the summary rows may come out
                        // in any order.
                        if(taxPercentWiseAmountMap.containsKey(solTaxPer)) {
                            tempAmount = taxPercentWiseAmountMap.get(solTaxPer);
                        }
                        tempAmount += (saleOrderLineItem.getSolNetAmount()==null?0:saleOrderLineItem.getSolNetAmount());
                        taxPercentWiseAmountMap.put(solTaxPer,tempAmount);

                        totalQty += saleOrderLineItem.getSolQty();
                        Double totalTax = solTaxPer + solKFCessPer + solCessPer;
                        String price = "";
                        String amount = "";
                        // A setting of 1 shows getNetPrice with the line's SolAmount. Any other
                        // value shows getGrossPrice with SolNetAmount. The Total row below uses
                        // the same switch (SaoAmount versus SaoNetAmount), so the column and its
                        // total always come from the same basis.
                        if(isItemTableInclusive == IndicatorStatus.YES) {
                            price = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, solRate, solDiscountPer, solTaxPer, saleOrderLineItem.getSolTaxIncl(), solKFCessPer, solCessPer, solAddCessRate));
                            amount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolAmount());
                        } else {
                            price = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, solRate, solDiscountPer, solTaxPer, saleOrderLineItem.getSolTaxIncl(), solKFCessPer, solCessPer, solAddCessRate));
                            amount = GeneralMethods.formatNumber(mContext, saleOrderLineItem.getSolNetAmount());
                        }
                        // The item column is left blank in the figures row because the item name
                        // has already been printed on its own line above.
                        String data = "";
                        if(enableCompositScheme) {
                            data = itemCodeAlign.format("", null) + itemQtyAlign.format(saleOrderLineItem.getSolQty() + "", null) + itemRateAlign.format(price, null) + valueAlign.format(amount, null);
                        } else {
                            // The rate prints as the Double's text, for example 18.0 gives
                            // "18.0%". That is exactly the 5-character tax column on the EIGHTY
                            // size.
                            data = itemCodeAlign.format("", null) + taxPercentAlign.format(solTaxPer + "%", null) + itemQtyAlign.format(saleOrderLineItem.getSolQty() + "", null) + itemRateAlign.format(price, null) + valueAlign.format(amount, null);
                        }
                        // The previous item's figures row was written without a line end, so each
                        // item opens with LF/CR. The LF/CR after the loop ends the last row.
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(fullLineAlign.format(saleOrderLineItem.getSolItemName(),null));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        // Regional name, code and HSN each get their own full line between the
                        // item name and its figures, and each prints only when it is enabled and
                        // non-empty.
                        if(printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            hsUsbPrintDriver.USB_Write(fullLineAlign.format(product.getRegionalName(),null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if(printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            hsUsbPrintDriver.USB_Write(fullLineAlign.format("Code: " + product.getCode(),null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if(printHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            hsUsbPrintDriver.USB_Write(fullLineAlign.format("HSN: " + product.getHsnCode(),null));
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        hsUsbPrintDriver.USB_Write(data);
                    }

                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(printLine);

                    // Follows the same isItemTableInclusive switch as the item rows, so the Total
                    // matches the amounts printed above it.
                    String totalAmount = isItemTableInclusive == IndicatorStatus.YES ? GeneralMethods.formatNumber(mContext,saleOrder.getSaoAmount()) : GeneralMethods.formatNumber(mContext,saleOrder.getSaoNetAmount());
                    String totalRow = totalLabelAlign.format("Total",null) + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null) + totalAmountAlign.format(totalAmount, null);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(totalRow);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(printLine);

                    // The composition scheme skips the tax summary and the separator that closes
                    // it.
                    if(!enableCompositScheme) {
                        if (printTaxDetails) {
                            // The leading space and the two value columns line up with the rows
                            // below, each of which is a label, a space, then the taxable and tax
                            // values. Right alignment pushes the columns to the right edge.
                            String taxHeader = " " + valueAlign.format("Gross", null) + valueAlign.format("Tax", null);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            // Right alignment stays in effect for the tax rows until the alignment
                            // is reset to left after this block.
                            hsUsbPrintDriver.SetAlignMode((byte) 2);
                            hsUsbPrintDriver.USB_Write(taxHeader);

                            for (Map.Entry<Double, Double> entry : taxPercentWiseAmountMap.entrySet()) {
                                Double solTaxPer = Double.valueOf(entry.getKey().toString());
                                Double taxableAmount = Double.valueOf(entry.getValue().toString());
                                if (taxType.equals(TaxType.GST)) {
                                    // GST is split equally into central and state/UT parts
                                    Double tax = solTaxPer / 2;
                                    Double cgst = tax;
                                    Double sgst = tax;
                                    Double cgstAmt = taxableAmount * (cgst / 100.0);
                                    Double sgstAmt = taxableAmount * (sgst / 100.0);

                                    String row1 = "";
                                    String row2 = "";
                                    // LocationType.STATE labels the second half SGST. Any other
                                    // location type labels it UTGST, with the same amount.
                                    if (locationType.equals(LocationType.STATE)) {
                                        row1 = "CGST@" + cgst + "%";
                                        row2 = "SGST@" + sgst + "%";
                                    } else {
                                        row1 = "CGST@" + cgst + "%";
                                        row2 = "UTGST@" + sgst + "%";
                                    }
                                    String data1 = row1 + " " + valueAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) + valueAlign.format(GeneralMethods.formatNumber(mContext, cgstAmt), null);
                                    String data2 = row2 + " " + valueAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) + valueAlign.format(GeneralMethods.formatNumber(mContext, sgstAmt), null);

                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(data1);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(data2);

                                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one row per rate under the company's own
                                    // tax label. For example, 5% on 200 prints a tax of 10.
                                    Double tax = solTaxPer;
                                    Double tx = taxableAmount * (tax / 100.0);
                                    String row1 = "";
                                    row1 = companyTaxLabel + "@" + tax + "%";

                                    String data1 = row1 + " " + valueAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) + valueAlign.format(GeneralMethods.formatNumber(mContext, tx), null);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(data1);

                                } else {
                                    // Any other tax type prints a single VAT row per rate,
                                    // computed the same way as GST_GLOBAL.
                                    Double tax = solTaxPer;
                                    Double vat = taxableAmount * (tax / 100.0);

                                    String row1 = "";
                                    row1 = "VAT@" + tax + "%";
                                    String data1 = row1 + " " + valueAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null) + valueAlign.format(GeneralMethods.formatNumber(mContext, vat), null);
                                    hsUsbPrintDriver.LF();
                                    hsUsbPrintDriver.CR();
                                    hsUsbPrintDriver.USB_Write(data1);

                                }
                            }
                        }

                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                        hsUsbPrintDriver.USB_Write(printLine);
                    }
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.SetAlignMode((byte)0);
                    // There are three totals layouts. The composition scheme lists adjustments and
                    // the bill amount. GST and GST_GLOBAL also list the cess amounts. VAT adds the
                    // gross amount, the amount before VAT, the VAT amount and the VAT-inclusive
                    // amount.
                    if(enableCompositScheme) {
                        if (printDiscount) {
                            String discount = amountAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(discount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            String billDiscount = amountAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(billDiscount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            String otherExpense = amountAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(otherExpense);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            String freightCharge = amountAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(freightCharge);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            String roundOff = amountAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(roundOff);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        // The bill amount prints regardless of the individual print switches.
                        String billAmount = amountAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(billAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                    }   else if(!taxType.equals(TaxType.VAT)) {
                        if (printDiscount) {
                            String discount = amountAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(discount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (enableKfCess) {
                            // A null cess amount prints as 0 instead of being skipped.
                            String kfcess = amountAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoKFCessAmount() == null ? 0.00 : saleOrder.getSaoKFCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(kfcess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        // One switch controls both the Cess and the Add Cess lines.
                        if (enableCess) {
                            String cess = amountAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoCessAmount() == null ? 0.00 : saleOrder.getSaoCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(cess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            String addCess = amountAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoAddCessAmount() == null ? 0.00 : saleOrder.getSaoAddCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(addCess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            String billDiscount = amountAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(billDiscount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            String otherExpense = amountAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(otherExpense);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            String freightCharge = amountAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(freightCharge);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            String roundOff = amountAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(roundOff);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        String billAmount = amountAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(billAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                    } else {
                        if (printGrossAmount) {
                            String grossAmount = amountAlign.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoGrossAmount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(grossAmount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printDiscount) {
                            String discount = amountAlign.format("Discount: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(discount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        String totalBeforeVat = amountAlign.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoNetAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(totalBeforeVat);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        String vatAmount = amountAlign.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTaxAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(vatAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        if (enableKfCess) {
                            String kfcess = amountAlign.format("KFCess: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoKFCessAmount() == null ? 0.00 : saleOrder.getSaoKFCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(kfcess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (enableCess) {
                            String cess = amountAlign.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoCessAmount() == null ? 0.00 : saleOrder.getSaoCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(cess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                            String addCess = amountAlign.format("Add Cess: " + GeneralMethods.formatNumber(mContext, (saleOrder.getSaoAddCessAmount() == null ? 0.00 : saleOrder.getSaoAddCessAmount())), null);
                            hsUsbPrintDriver.USB_Write(addCess);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        String vatInclusiveAmount = amountAlign.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(vatInclusiveAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        if (printBillDiscount) {
                            String billDiscount = amountAlign.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoBillDiscount().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(billDiscount);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            String otherExpense = amountAlign.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoOtherExpense().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(otherExpense);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            String freightCharge = amountAlign.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoFreightCharge().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(freightCharge);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            String roundOff = amountAlign.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoRoundOff().doubleValue()), null);
                            hsUsbPrintDriver.USB_Write(roundOff);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                        String billAmount = amountAlign.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount().doubleValue()), null);
                        hsUsbPrintDriver.USB_Write(billAmount);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();

                    }
                    hsUsbPrintDriver.USB_Write(printLine);

                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    String paymentMode = "";
                    // A mode of payment of 0 prints CASH and 2 prints CREDIT. Any other value
                    // leaves the text empty, so only "Payment Mode:" appears.
                    if(saleOrder.getSaoMOP().equals(PaymentType.CASH)) {
                        paymentMode = "CASH";
                    } else if(saleOrder.getSaoMOP().equals(PaymentType.CREDIT)) {
                        paymentMode = "CREDIT";
                    }
                    String narration = saleOrder.getSaoNarration() == null ? "" : saleOrder.getSaoNarration();

                    if(printPaymentMode) {
                        hsUsbPrintDriver.USB_Write("Payment Mode:" + paymentMode);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(printPartyBalance) {
                        hsUsbPrintDriver.USB_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(printSalesMan) {
                        // The salesman is the user who created the order. When no user is found,
                        // only the label prints.
                        User u = userService.findByUid(saleOrder.getSaoCreatedBy());
                        String salesMan = "Sales man : " + (u!=null?u.getUsername():"");
                        hsUsbPrintDriver.USB_Write(salesMan);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }

                    // Bank details print for the company first, or for the store only when the
                    // company switch is off. Empty bank fields print as bare labels.
                    if(printCompanyBankInfo) {
                        hsUsbPrintDriver.USB_Write("::Bank Details::");
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("Bank: " + companyBankName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("Acc No: " + companyBankAccountNo);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("IFSC: " + companyBankIfsc);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    } else if(printStoreBankInfo) {
                        hsUsbPrintDriver.USB_Write("::Bank Details::");
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("Bank: " + storeBankName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("Acc No: " + storeBankAccountNo);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write("IFSC: " + storeBankIfsc);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    // The narration comes first, then the terms on a new line when enabled. With
                    // terms enabled and no narration the text begins with "\n", so it is non-empty
                    // and still prints. With no narration and terms off the block is skipped.
                    String message = narration + ( printTermsAndConditions ? ("\n" + termsAndConditions) : "");
                    if(message != null && !message.isEmpty()) {
                        // Centring set here also applies to the signature block and branding that
                        // follow, until SetDefaultSetting at the next copy.
                        hsUsbPrintDriver.SetAlignMode((byte)1);
                        hsUsbPrintDriver.USB_Write(message);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(printSignature) {
                        hsUsbPrintDriver.USB_Write(printLine);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.SetAlignMode((byte) 1);
                        hsUsbPrintDriver.USB_Write("For " + companyName);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        // These blank lines leave room for a handwritten signature between "For
                        // <company>" and the signature text.
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.USB_Write(signatureText);
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                    }
                    if(printQrCode) {
                        // The QR code is always built from the company's name and tax number, even
                        // when store details are printed in the header. A null bitmap is skipped.
                        Bitmap qr = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstin, saleOrder.getSaoDate(), saleOrder.getSaoTotalAmount(), saleOrder.getSaoTaxAmount());
                        if (qr != null) {
                            hsUsbPrintDriver.SetAlignMode((byte) 1);
                            // Uses the same enlarged mode as the logo. The branding line below
                            // resets it to 0.
                            hsUsbPrintDriver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));
                            printImage(hsUsbPrintDriver, qr, 0);
                            hsUsbPrintDriver.LF();
                            hsUsbPrintDriver.CR();
                        }
                    }
                    // The branding string comes from app resources through mContext and prints in
                    // normal mode.
                    if(!hideCompanyBranding) {
                        hsUsbPrintDriver.LF();
                        hsUsbPrintDriver.CR();
                        hsUsbPrintDriver.SetCharacterPrintMode((byte) 0);
                        hsUsbPrintDriver.USB_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }

                    // Feeds blank lines after the last content of each copy, before that copy is
                    // cut on its own.
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.PartialCutPaper();
                }
                // Runs once after all copies, outside the loop, so the drawer opens a single time
                // however many copies are printed.
                hsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        });
        printQueue.execute(t);
    }


    /**
     * The whole receipt is printed on the print queue. This method returns at once, and
     * any failure during printing is not passed back to the caller.
     */
    public void printPurchase(Purchase purchase)
    {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil","Bluetooth Printing Started");
                Boolean isShowHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean isPrintCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_BANK_INFO");
                Boolean isPrintCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean isPrintStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean isPrintStoreBankInfo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_BANK_INFO");
                Boolean isPrintStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean isPrintPartyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean isPrintShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean isPrintTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean isPrintReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean isPrintPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintHSNcode=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean isPrintRegionalName=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean isPrintOriginalDuplicate=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean isPrintTermsAndConditions=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String setTermsAndConditions=companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS","");
                Boolean isPrintSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText=companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT","");
                Boolean isPrintPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean isKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean isCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean isComposit=companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPaperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE","A4");
                String setPurchaseHeader=companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
                Boolean isPrintGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean isPrintBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean isPrintOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                Vendor vendor=null;
                StringAlign formatItemName=null;
                StringAlign formatTaxPer=null;
                StringAlign formatQty=null;
                StringAlign formatPrice=null;
                StringAlign formatAmount=null;
                StringAlign formatCenter=null;
                StringAlign formatCenterBlank=null;
                StringAlign formatLeftRightAlign=null;
                StringAlign formatRightAlign=null;

                StringAlign formatBill=null;
                StringAlign formatDate=null;
                StringAlign formatBlankItem=null;
                StringAlign formatTotal=null;
                StringAlign formatTotalQty=null;
                StringAlign formatBlankTotal=null;
                StringAlign formatTotalAmount=null;

                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    formatItemName=new StringAlign(19, StringAlign.JUST_LEFT);
                    formatTaxPer=new StringAlign(5, StringAlign.JUST_CENTER);
                    formatQty=new StringAlign(8, StringAlign.JUST_CENTER);
                    formatPrice=new StringAlign(8, StringAlign.JUST_RIGHT);
                    formatAmount=new StringAlign(8, StringAlign.JUST_RIGHT);
                    formatCenter=new StringAlign(48, StringAlign.JUST_CENTER);
                    formatCenterBlank=new StringAlign(36, StringAlign.JUST_CENTER);
                    formatLeftRightAlign=new StringAlign(48, StringAlign.JUST_LEFT);

                    formatRightAlign=new StringAlign(48, StringAlign.JUST_RIGHT);
                    // The bill number and the date each take half the line (24+24 = 48), so they
                    // share one row.
                    formatBill=new StringAlign(24, StringAlign.JUST_LEFT);
                    formatDate=new StringAlign(24, StringAlign.JUST_RIGHT);
                    // formatBlankItem has the same width as formatItemName. This keeps the figures
                    // in each item row under their headings, because the item name is printed on
                    // its own line above them.
                    formatBlankItem=new StringAlign(19, StringAlign.JUST_LEFT);
                    // The Total row widths also fill the line: 27+5+16 = 48 here, 36+8+20 = 64 at
                    // 110 mm, and 10+6+16 = 32 in the default branch.
                    formatTotal=new StringAlign(27, StringAlign.JUST_LEFT);
                    formatTotalQty=new StringAlign(5, StringAlign.JUST_CENTER);
                    formatBlankTotal=new StringAlign(32, StringAlign.JUST_LEFT);
                    formatTotalAmount=new StringAlign(16, StringAlign.JUST_RIGHT);

                    // The composite scheme sets the tax column to width 0. It widens the item,
                    // price and amount columns by the freed space, so the row still totals the
                    // full line width.
                    if(isComposit)
                    {
                        formatItemName=new StringAlign(20, StringAlign.JUST_LEFT);
                        formatTaxPer=new StringAlign(0, StringAlign.JUST_CENTER);
                        formatPrice=new StringAlign(10, StringAlign.JUST_RIGHT);
                        formatAmount=new StringAlign(10, StringAlign.JUST_RIGHT);
                        formatBlankItem=new StringAlign(20, StringAlign.JUST_LEFT);
                    }
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    formatItemName=new StringAlign(26, StringAlign.JUST_LEFT);
                    formatQty=new StringAlign(10, StringAlign.JUST_CENTER);
                    formatTaxPer=new StringAlign(8, StringAlign.JUST_CENTER);
                    formatPrice=new StringAlign(10, StringAlign.JUST_RIGHT);
                    formatAmount=new StringAlign(10, StringAlign.JUST_RIGHT);
                    formatCenter=new StringAlign(64, StringAlign.JUST_CENTER);
                    formatCenterBlank=new StringAlign(56, StringAlign.JUST_CENTER);
                    formatLeftRightAlign=new StringAlign(64, StringAlign.JUST_LEFT);

                    formatRightAlign=new StringAlign(64, StringAlign.JUST_RIGHT);
                    formatBill=new StringAlign(32, StringAlign.JUST_LEFT);
                    formatDate=new StringAlign(32, StringAlign.JUST_RIGHT);
                    formatBlankItem=new StringAlign(26, StringAlign.JUST_LEFT);
                    formatTotal=new StringAlign(36, StringAlign.JUST_LEFT);
                    formatTotalQty=new StringAlign(8, StringAlign.JUST_CENTER);
                    formatBlankTotal=new StringAlign(20, StringAlign.JUST_LEFT);
                    formatTotalAmount=new StringAlign(20, StringAlign.JUST_RIGHT);

                    if(isComposit)
                    {
                        formatItemName=new StringAlign(34, StringAlign.JUST_LEFT);
                        formatTaxPer=new StringAlign(0, StringAlign.JUST_CENTER);
                        formatPrice=new StringAlign(10, StringAlign.JUST_RIGHT);
                        formatAmount=new StringAlign(10, StringAlign.JUST_RIGHT);
                        formatBlankItem=new StringAlign(34, StringAlign.JUST_LEFT);
                    }
                }
                else{
                    formatItemName=new StringAlign(5, StringAlign.JUST_LEFT);
                    formatQty=new StringAlign(6, StringAlign.JUST_CENTER);
                    formatTaxPer=new StringAlign(5, StringAlign.JUST_CENTER);
                    formatPrice=new StringAlign(8, StringAlign.JUST_RIGHT);
                    formatAmount=new StringAlign(8, StringAlign.JUST_RIGHT);
                    formatCenter=new StringAlign(32, StringAlign.JUST_CENTER);
                    formatCenterBlank=new StringAlign(24, StringAlign.JUST_CENTER);
                    formatLeftRightAlign=new StringAlign(32, StringAlign.JUST_LEFT);

                    formatRightAlign=new StringAlign(32, StringAlign.JUST_RIGHT);
                    formatBill=new StringAlign(16, StringAlign.JUST_LEFT);
                    formatDate=new StringAlign(16, StringAlign.JUST_RIGHT);
                    formatBlankItem=new StringAlign(5, StringAlign.JUST_LEFT);
                    formatTotal=new StringAlign(10, StringAlign.JUST_LEFT);
                    formatTotalQty=new StringAlign(6, StringAlign.JUST_CENTER);
                    formatBlankTotal=new StringAlign(16, StringAlign.JUST_LEFT);
                    formatTotalAmount=new StringAlign(16, StringAlign.JUST_RIGHT);

                    if(isComposit)
                    {
                        formatItemName=new StringAlign(8, StringAlign.JUST_LEFT);
                        formatTaxPer=new StringAlign(0, StringAlign.JUST_CENTER);
                        formatPrice=new StringAlign(9, StringAlign.JUST_RIGHT);
                        formatAmount=new StringAlign(9, StringAlign.JUST_RIGHT);
                        formatBlankItem=new StringAlign(8, StringAlign.JUST_LEFT);
                    }
                }

                // These defaults stay in force when no company is found for the device's store.
                TaxType companyTaxType=TaxType.GST;
                LocationType companyLoc=LocationType.STATE;
                // The party balance stays 0.0 when the purchase has no vendor uid or no ledger
                // entry is found.
                Double pending = 0.0;
                if ((purchase.getPurVendorUid() != null) && !purchase.getPurVendorUid().isEmpty()) {
                    vendor=vendorService.findByUid(purchase.getPurVendorUid());

                    AccountLedger accountLedger= accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    if(accountLedger != null) {
                        pending = accountLedger.getBalance();
                    }
                }


                // The device is looked up by its Android secure ID. If it is not registered, every
                // company and store field stays empty, and the header sections that check for
                // emptiness are skipped.
                DeviceInfo deviceInfo=deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String imageStr="";
                String companyName="";
                String companyAddress1="";
                String companyAddress2="";
                String companyCity="";
                String companyState="";
                String companyPinCode="";
                String companyPhone="";
                String companyEmail="";
                String companyGSTNumber="";
                String companyBankName="";
                String companyBankAccNo="";
                String companyBankIFSC="";
                String companyTaxRegLabel="";
                String companyTaxLabel="";
                String storeName="";
                String storeAddress1="";
                String storeAddress2="";
                String storeCity="";
                String storeState="";
                String storePinCode="";
                String storeGSTNumber="";
                String storePhone="";
                String storeEmail="";
                String storeBankName="";
                String storeBankAccNo="";
                String storeBankIFSC="";

                if(deviceInfo!=null) {
                    // Store fields are filled even when the store's company is not found. In that
                    // case only the company fields keep their empty defaults.
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null)
                    {
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null)
                        {
                            imageStr=company.getLogo();
                            companyName=company.getName();
                            companyAddress1=company.getAddressLine1();
                            companyAddress2=company.getAddressLine2();
                            companyGSTNumber=company.getCompanyGSTNumber();
                            companyPinCode=company.getPinCode();
                            companyCity=company.getCity();
                            companyState=company.getState();
                            companyPhone=company.getBrandPhone();
                            companyEmail=company.getBrandEmail();
                            companyBankName=company.getBankName()!=null?company.getBankName():"";
                            companyBankAccNo=company.getBankAccNo()!=null?company.getBankAccNo():"";
                            companyBankIFSC=company.getBankIFSC()!=null?company.getBankIFSC():"";
                            companyTaxRegLabel=company.getTaxRegLabel()!=null?company.getTaxRegLabel():"";
                            companyTaxLabel=company.getTaxLabel()!=null?company.getTaxLabel():"";
                            companyTaxType=company.getCompanyTaxType();
                            companyLoc=company.getCompanyLocationType();
                        }

                        storeName=store.getName();
                        storeAddress1=store.getAddressLine1();
                        storeAddress2=store.getAddressLine2();
                        storeGSTNumber=store.getStoreGSTNumber();
                        storePinCode=store.getPinCode();
                        storeCity=store.getCity();
                        storeState=store.getState();
                        storePhone=store.getPhone();
                        storeEmail=store.getEmail();
                        storeBankName=store.getBankName()!=null?store.getBankName():"";
                        storeBankAccNo=store.getBankAccNo()!=null?store.getBankAccNo():"";
                        storeBankIFSC=store.getBankIFSC()!=null?store.getBankIFSC():"";
                    }
                }

                // A full-width row of '-' used to separate the sections of the receipt.
                String divider = formatCenter.format("","-");
                HsUsbPrintDriver driver = HsUsbPrintDriver.getInstance();
                // Begin is called once for all copies, before the copy loop.
                driver.Begin();

                Integer printCount = SettingService.getNoOfPrint();
                Integer salesType = SettingService.isItemTableInclusive();

                // Prints getNoOfPrint copies of the receipt. With a count of 0 no receipt prints,
                // but Begin and OpenDrawer still run.
                for (int printed = 0; printed < printCount; printed++) {

                    // Each copy starts from the driver defaults, so the alignment and print mode
                    // left over from the previous copy do not carry into its header.
                    driver.SetDefaultSetting();
                    driver.SetAlignMode((byte) 1);
                    // 设置打印使用的字库以及字的大小
                    driver.SetCharacterPrintMode((byte) 56);
                    if ((imageStr != null) && !imageStr.isEmpty() && isPrintCompanyLogo)
                    {
                        // Keeps only the text after the first comma, which drops a data-URI prefix
                        // such as "data:image/png;base64,". With no comma, indexOf returns -1, so
                        // substring(0) keeps the whole string.
                        String pureBase64Encoded = imageStr.substring(imageStr.indexOf(",")  + 1);
                        byte[] decodedString = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null when the decoded bytes are
                        // not an image it can read.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        printImage(driver,bitmap,0);
                        driver.LF();
                        driver.CR();
                    }

                    if((companyName != null) && !companyName.isEmpty() && isPrintCompanyName)
                    {
                        driver.USB_Write(companyName);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: company name printed");
                    }
                    // From the store name onward, text prints in mode 0.
                    driver.SetCharacterPrintMode((byte) 0);

                    if((storeName != null) && !storeName.isEmpty() && isPrintStoreName)
                    {
                        driver.USB_Write(storeName);
                        driver.LF();
                        driver.CR();
                    }

                    // Company address fields take precedence. The store address prints only when
                    // the company address setting is off. The contact and email blocks below
                    // follow the same rule.
                    if(isPrintCompanyAddress)
                    {
                        if((companyAddress1 != null) && !companyAddress1.isEmpty())
                        {
                            driver.USB_Write(companyAddress1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }

                        if((companyAddress2 != null) && !companyAddress2.isEmpty())
                        {
                            driver.USB_Write(companyAddress2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }

                        if((companyCity != null) && !companyCity.isEmpty())
                        {
                            driver.USB_Write(companyCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }

                        if((companyState != null) && !companyState.isEmpty())
                        {
                            driver.USB_Write(companyState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }

                        if((companyPinCode != null) && !companyPinCode.isEmpty())
                        {
                            driver.USB_Write(companyPinCode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    }
                    else if(isPrintStoreAddress)
                    {
                        if((storeAddress1 != null) && !storeAddress1.isEmpty())
                        {
                            driver.USB_Write(storeAddress1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }

                        if((storeAddress2 != null) && !storeAddress2.isEmpty())
                        {
                            driver.USB_Write(storeAddress2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }

                        if((storeCity != null) && !storeCity.isEmpty())
                        {
                            driver.USB_Write(storeCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }

                        if((storeState != null) && !storeState.isEmpty())
                        {
                            driver.USB_Write(storeState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }

                        if((storePinCode != null) && !storePinCode.isEmpty())
                        {
                            driver.USB_Write(storePinCode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    }

                    if(isPrintCompanyContact)
                    {
                        if((companyPhone != null) && !companyPhone.isEmpty())
                        {
                            driver.USB_Write(companyPhone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }
                    else if(isPrintStoreContact)
                    {
                        if((storePhone != null) && !storePhone.isEmpty())
                        {
                            driver.USB_Write(storePhone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }

                    if(isPrintCompanyEmail)
                    {
                        if((companyEmail != null) && !companyEmail.isEmpty())
                        {
                            driver.USB_Write(companyEmail);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }
                    else if(isPrintStoreEmail)
                    {
                        if((storeEmail != null) && !storeEmail.isEmpty())
                        {
                            driver.USB_Write(storeEmail);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }

                    String gstText="";
                    // The registration label depends on the company tax type: "GSTIN" for GST, the
                    // company's own label for GST_GLOBAL, and "TRN" for any other type. The
                    // company number is used in preference to the store number.
                    if(companyTaxType.equals(TaxType.GST)) {
                        if(isPrintCompanyGSTIN) {
                            gstText += "GSTIN : " + ((companyGSTNumber!=null)?companyGSTNumber:"");
                        } else if(isPrintStoreGSTIN)  {
                            gstText += "GSTIN : " + ((storeGSTNumber!=null)?storeGSTNumber:"");
                        }
                    }
                    else if(companyTaxType.equals(TaxType.GST_GLOBAL))
                    {
                        if(isPrintCompanyGSTIN)
                            gstText += companyTaxRegLabel +" : " + ((companyGSTNumber!=null)?companyGSTNumber:"");
                        else if(isPrintStoreGSTIN) {
                            gstText += companyTaxRegLabel +" : " + ((storeGSTNumber!=null)?storeGSTNumber:"");
                        }

                    } else {
                        if(isPrintCompanyGSTIN)
                            gstText += "TRN : "+((companyGSTNumber!=null)?companyGSTNumber:"");
                        else if(isPrintStoreGSTIN)
                            gstText += "TRN : "+((storeGSTNumber!=null)?storeGSTNumber:"");
                    }
                    // The text stays empty only when neither GSTIN setting is on. If a setting is
                    // on and the number is null, the label still prints with nothing after it.
                    if((gstText != null) && !gstText.isEmpty())
                    {
                        driver.USB_Write(gstText);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: GST printed");
                    }
                    driver.USB_Write(setPurchaseHeader);

                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Bill Header printed");


                    String purBillNumber = ((purchase.getPurNumber() == null)?"":purchase.getPurNumber());
                    String billNumber = formatBill.format("Inv.No:"+purBillNumber,null);
                    // The stored date text is expected in the form yyyy-MM-dd'T'HH:mm:ss. Here it
                    // is printed as day-month-year.
                    String purchaseDate = formatDate.format("Date:"+ GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy"), null);
                    String billDetails = billNumber + purchaseDate;
                    // The header block above is centred. The body from here on is left-aligned.
                    driver.SetAlignMode((byte) 0);
                    driver.USB_Write(billDetails);
                    driver.LF();
                    driver.CR();

                    Log.i("UsbPrintUtil","Bluetooth Printing: Invoice number printed");

                    // The time from the same purchase date prints on its own right-aligned row, in
                    // 12-hour form with an AM/PM marker.
                    driver.USB_Write(formatRightAlign.format(GeneralMethods.convertDateFormat(purchase.getPurDate(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm aa"), null));
                    driver.LF();
                    driver.CR();

                    String name = "";
                    String address = "";
                    String tax = "";
                    String phone = "";

                    if(vendor != null)
                    {
                        name = "Vendor: " + vendor.getVenName();
                        address = address + ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty())?vendor.getVenAddressLine1()+ ", ":"");
                        address = address + ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty())?vendor.getVenAddressLine2()+ ", ":"");
                        address = address + ((vendor.getVenCity() != null && !vendor.getVenCity().isEmpty())?vendor.getVenCity()+ ", ":"");
                        // When there is no pin code, a single space is added instead of nothing.
                        // For any registered vendor the address is therefore never empty, and the
                        // address line always prints. Each present part ends with ", ", for
                        // example "Line1, City, ".
                        address = address + ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty())?vendor.getVenPinCode()+ ", ":" ");
                        // For any registered vendor this is at least "Ph: ", so the phone line
                        // prints even when there is no number.
                        phone = phone + "Ph: " + ((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty())?vendor.getVenPhone():"");
                        // The prefix is never empty, so for a registered vendor only
                        // isPrintPartyGSTIN decides whether the tax line prints.
                        tax = tax + ((companyTaxType.equals(TaxType.GST)) ? "GSTIN: " : ((companyTaxType.equals(TaxType.GST_GLOBAL)) ? companyTaxRegLabel +" : " : "TRN : "));
                        tax = tax + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty())?vendor.getVenTaxRegNo():"");
                    }
                    else
                    {
                       // An unregistered vendor gets only the free-text name on the purchase.
                       // Address, phone and tax stay empty and are skipped.
                       name = "Vendor: " + ((purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty())?purchase.getPurVendorName():"");
                    }

                    // The vendor line always prints, even when only the "Vendor: " prefix has any
                    // text.
                    driver.USB_Write(formatLeftRightAlign.format(name, null));
                    driver.LF();
                    driver.CR();
                    if((address != null) && !address.isEmpty())
                    {
                        driver.USB_Write(formatLeftRightAlign.format(address, null));
                        driver.LF();
                        driver.CR();
                    }
                    if((phone != null) && !phone.isEmpty())
                    {
                        driver.USB_Write(formatLeftRightAlign.format(phone, null));
                        driver.LF();
                        driver.CR();
                    }
                    if((tax != null) && !tax.isEmpty())
                    {
                        if(isPrintPartyGSTIN) {
                            driver.USB_Write(formatLeftRightAlign.format(tax, null));
                            driver.LF();
                            driver.CR();
                        }
                    }

                    // The divider fills a whole row. The LF/CR written before the title ends that
                    // row.
                    driver.USB_Write(divider);
                    String title="";
                    if(isComposit)
                    {
                        title=formatItemName.format("ITEM", null)
                                +formatQty.format("QTY", null)
                                +formatPrice.format("PRICE", null)
                                +formatAmount.format("AMOUNT", null);
                    }
                    else {
                        // The tax column heading follows the company tax type: "GST", the
                        // company's tax label for GST_GLOBAL, or "VAT" for any other type.
                        String taxText = companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyTaxLabel : "VAT");
                        title = formatItemName.format("ITEM", null)
                                + formatTaxPer.format(taxText, null)
                                + formatQty.format("QTY", null)
                                + formatPrice.format("PRICE", null)
                                + formatAmount.format("AMOUNT", null);
                    }
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(title);
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(divider);

                    Double grossAmount = 0.0;
                    // taxable value summed per tax percentage
                    HashMap<Double,Double> taxableValue=new HashMap<>();

                    for (PurchaseLineItem purchaseLineItem: purchase.getPurchaseLineItems()) {

                        Product product=productService.findByUid(purchaseLineItem.getPulItemUid());

                        Double pulGrossPrice=((purchaseLineItem.getPulRate() == null?0.0:purchaseLineItem.getPulRate()));
                        Double pulDiscountPer=((purchaseLineItem.getPulDiscountPer() == null?0.0:purchaseLineItem.getPulDiscountPer()));
                        Double pulTax=(purchaseLineItem.getPulTaxPer() == null?0.0:purchaseLineItem.getPulTaxPer());
                        Double pulKFCess=((purchaseLineItem.getPulKFCessPer() == null)?0.0:purchaseLineItem.getPulKFCessPer());
                        Double pulCess=((purchaseLineItem.getPulCessPer() == null)?0.0:purchaseLineItem.getPulCessPer());
                        Double pulAddCess=((purchaseLineItem.getPulAddCessRate() == null)?0.0:purchaseLineItem.getPulAddCessRate());
                        Double pulTaxValue=0.0;
                        // Net amounts are summed per tax percentage, so lines at the same rate
                        // share one summary row. For example, lines at 18.0 with net amounts 100
                        // and 50 give {18.0: 150.0}. A line with no rate is grouped under 0.0.
                        if(taxableValue.containsKey(pulTax)) {
                            pulTaxValue = taxableValue.get(pulTax);
                        }
                        // The taxable value is the line's net amount, and a null net amount counts
                        // as 0.
                        pulTaxValue+=((purchaseLineItem.getPulNetAmount() == null)?0.0:purchaseLineItem.getPulNetAmount());
                        taxableValue.put(pulTax,pulTaxValue);
                        // This adds the quantity, not a price. The sum is printed in the quantity
                        // column of the Total row.
                        grossAmount += purchaseLineItem.getPulQty();
                        Double netTaxPer=(pulTax + pulKFCess + pulCess);
                        Double itemDiscount=0.0;

                        String netAmount;
                        String grossAmt;
                        // When salesType is 1, the price column uses getNetPrice and the Total row
                        // uses getPurAmount. Any other value uses getGrossPrice and
                        // getPurNetAmount. The amount column shows getPulAmount in both cases.
                        if(salesType==IndicatorStatus.YES){
                            netAmount=(GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext ,pulGrossPrice, pulDiscountPer, pulTax, purchaseLineItem.getPulTaxIncl(), pulKFCess, pulCess, pulAddCess)));
                            grossAmt=(GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulAmount()));
                        } else {
                            netAmount=(GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext, pulGrossPrice, pulDiscountPer, pulTax, purchaseLineItem.getPulTaxIncl(), pulKFCess, pulCess, pulAddCess)));
                            grossAmt=(GeneralMethods.formatNumber(mContext,purchaseLineItem.getPulAmount()));
                        }

                        String item="";
                        if(isComposit)
                        {
                            // The first column is left blank because the item name is printed on
                            // its own full-width line just before this row.
                            item = formatBlankItem.format("", null)
                                    + formatQty.format(purchaseLineItem.getPulQty().toString(), null)
                                    + formatPrice.format(netAmount, null)
                                    + formatAmount.format(grossAmt, null);
                        }
                        else {
                            // The rate is shown with a "%" sign, taken directly from the line
                            // item.
                            item = formatBlankItem.format("", null)
                                    + formatTaxPer.format(purchaseLineItem.getPulTaxPer().toString()+"%", null)
                                    + formatQty.format(purchaseLineItem.getPulQty().toString(), null)
                                    + formatPrice.format(netAmount, null)
                                    + formatAmount.format(grossAmt, null);
                        }

                        driver.LF();
                        driver.CR();
                        driver.USB_Write(formatLeftRightAlign.format(purchaseLineItem.getPulItemName(), null));
                        driver.LF();
                        driver.CR();
                        // Regional name, item code and HSN are each printed on their own line
                        // under the item name, and only when their setting is on and the value is
                        // not empty.
                        if (isPrintRegionalName) {
                            if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                driver.USB_Write(formatLeftRightAlign.format(product.getRegionalName(), null));

                                driver.LF();
                                driver.CR();
                            }
                        }

                        if (isPrintItemCode) {
                            if (product.getCode() != null && !product.getCode().isEmpty()) {
                                driver.USB_Write(formatLeftRightAlign.format("Code: " + product.getCode(), null));

                                driver.LF();
                                driver.CR();
                            }
                        }

                        if (isPrintHSNcode) {
                            if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                driver.USB_Write(formatLeftRightAlign.format("HSN: " + product.getHsnCode(), null));

                                driver.LF();
                                driver.CR();
                            }
                        }
                        // The item row is written without a line end. The LF/CR at the start of
                        // the next item, or after the loop, ends it.
                        driver.USB_Write(item);
                    }

                    driver.LF();
                    driver.CR();

                    driver.USB_Write(divider);

                    Double amount = 0.0;
                    // The Total row amount follows the same salesType rule as the price column.
                    if(salesType==IndicatorStatus.YES) {
                        amount = purchase.getPurAmount();
                    } else {
                        amount = purchase.getPurNetAmount();
                    }
                    String totalAmount = formatTotal.format("Total", null)
                            + formatTotalQty.format(GeneralMethods.formatNumber(mContext,grossAmount), null)
                            + formatTotalAmount.format(GeneralMethods.formatNumber(mContext,amount), null);
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(totalAmount);
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(divider);

                    // Composite purchases skip the tax summary and the divider that follows it.
                    if(!isComposit) {
                        if (isPrintTaxDetails) {
                            // The heading starts with a single space, followed by two columns of
                            // amount width.
                            String gstTitle = " "
                                    + formatAmount.format("Gross", null)
                                    + formatAmount.format("Tax", null);
                            driver.LF();
                            driver.CR();
                            // The tax summary is right-aligned. Left alignment is restored after
                            // the summary.
                            driver.SetAlignMode((byte) 2);
                            driver.USB_Write(gstTitle);

                            // HashMap iteration order is not defined, so the tax summary rows are
                            // not sorted by rate.
                            for (Map.Entry<Double, Double> entry : taxableValue.entrySet()) {
                                Double taxPerText = Double.valueOf(entry.getKey().toString());
                                Double taxableValueText = Double.valueOf(entry.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)) {
                                    Double cgst = taxPerText / 2;
                                    Double sgst = taxPerText / 2;
                                    Double cgstammount = taxableValueText * (cgst / 100);
                                    Double sgstammount = taxableValueText * (sgst / 100);

                                    String cgstText;
                                    String sgstText;
                                    // A STATE location labels the second half SGST. Any other
                                    // location labels it UTGST, and the rate and amount stay the
                                    // same.
                                    if (companyLoc.equals(LocationType.STATE)) {
                                        cgstText = "CGST@" + cgst + "%";
                                        sgstText = "SGST@" + sgst + "%";
                                    } else {
                                        cgstText = "CGST@" + cgst + "%";
                                        sgstText = "UTGST@" + sgst + "%";
                                    }

                                    String cgstGst = (cgstText + " ")
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,taxableValueText), null)
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,cgstammount), null);

                                    String sgstGst = (sgstText + " ")
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,taxableValueText), null)
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,sgstammount), null);

                                    driver.LF();
                                    driver.CR();
                                    driver.USB_Write(cgstGst);
                                    driver.LF();
                                    driver.CR();
                                    driver.USB_Write(sgstGst);
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {

                                    // GST_GLOBAL prints one row at the full rate, under the
                                    // company's own tax label. For example, 5% on 200 gives 10.0.
                                    Double gstammount = taxableValueText * (taxPerText / 100);
                                    String globalTaxText = companyTaxLabel+"@" + taxPerText + "%";
                                    String gst = (globalTaxText + " ")
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,taxableValueText), null)
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,gstammount), null);

                                    driver.LF();
                                    driver.CR();
                                    driver.USB_Write(gst);

                                } else {
                                    // Every tax type other than GST and GST_GLOBAL is summarised
                                    // as VAT at the full rate.
                                    Double vatammount = taxableValueText * (taxPerText / 100);
                                    String vatText = "VAT@" + taxPerText + "%";
                                    String vat = (vatText + " ")
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,taxableValueText), null)
                                            + formatAmount.format(GeneralMethods.formatNumber(mContext,vatammount), null);

                                    driver.LF();
                                    driver.CR();
                                    driver.USB_Write(vat);
                                }
                            }
                        }
                        driver.LF();
                        driver.CR();
                        driver.USB_Write(divider);
                    }
                    driver.LF();
                    driver.CR();
                    driver.SetAlignMode((byte) 0);
                    // The composite summary shows no cess lines, and its bill amount comes from
                    // getPurTotalAmount.
                    if(isComposit)
                    {
                        if(isPrintDiscount) {
                            driver.USB_Write(formatRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(isPrintBillDiscount) {
                            driver.USB_Write(formatRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount()),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(isPrintOtherExpense) {
                            driver.USB_Write(formatRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense()),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(isPrintFreightCharge) {
                            driver.USB_Write(formatRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge()),null));
                            driver.LF();
                            driver.CR();
                        }
                        if(isPrintRoundOff) {
                            driver.USB_Write(formatRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff()),null));
                            driver.LF();
                            driver.CR();
                        }
                        driver.USB_Write(formatRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount()),null));
                        driver.LF();
                        driver.CR();
                    } else {
                        // GST and GST_GLOBAL share this summary. When cess is enabled, it prints
                        // both the cess and the additional cess amounts.
                        if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if(isPrintDiscount) {
                                driver.USB_Write(formatRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isKFCess) {
                                driver.USB_Write(formatRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isCess) {
                                driver.USB_Write(formatRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()),null));
                                driver.LF();
                                driver.CR();
                                driver.USB_Write(formatRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintBillDiscount) {
                                driver.USB_Write(formatRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintOtherExpense) {
                                driver.USB_Write(formatRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintFreightCharge) {
                                driver.USB_Write(formatRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintRoundOff) {
                                driver.USB_Write(formatRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount()),null));
                            driver.LF();
                            driver.CR();
                        }
                        else if (companyTaxType.equals(TaxType.VAT))
                        {
                            // Only VAT shows the amount before VAT, the VAT amount and the
                            // VAT-inclusive amount.
                            if(isPrintGrossAmount) {
                                driver.USB_Write(formatRightAlign.format("Gross Amount: "+GeneralMethods.formatNumber(mContext,purchase.getPurGrossAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintDiscount) {
                                driver.USB_Write(formatRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("Total Before VAT : "+GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount()),null));
                            driver.LF();
                            driver.CR();
                            driver.USB_Write(formatRightAlign.format("VAT Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTaxAmount()),null));
                            driver.LF();
                            driver.CR();
                            if(isKFCess) {
                                driver.USB_Write(formatRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isCess) {
                                driver.USB_Write(formatRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount()),null));
                                driver.LF();
                                driver.CR();
                                driver.USB_Write(formatRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("VAT Inclusive Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurAmount()),null));
                            driver.LF();
                            driver.CR();
                            if(isPrintBillDiscount) {
                                driver.USB_Write(formatRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintOtherExpense) {
                                driver.USB_Write(formatRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintFreightCharge) {
                                driver.USB_Write(formatRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintRoundOff) {
                                driver.USB_Write(formatRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount()),null));
                            driver.LF();
                            driver.CR();
                        } else {
                            if(isPrintDiscount) {
                                driver.USB_Write(formatRightAlign.format("Discount: "+GeneralMethods.formatNumber(mContext,purchase.getPurDiscount() == null?0.0:purchase.getPurDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isKFCess) {
                                driver.USB_Write(formatRightAlign.format("KFCess: "+GeneralMethods.formatNumber(mContext,purchase.getPurKFCessAmount() == null?0.0:purchase.getPurKFCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isCess) {
                                driver.USB_Write(formatRightAlign.format("Cess Amt: "+GeneralMethods.formatNumber(mContext,purchase.getPurCessAmount() == null?0.0:purchase.getPurCessAmount()),null));
                                driver.LF();
                                driver.CR();
                                driver.USB_Write(formatRightAlign.format("Add Cess: "+GeneralMethods.formatNumber(mContext,purchase.getPurAddCessAmount() == null?0.0:purchase.getPurAddCessAmount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintBillDiscount) {
                                driver.USB_Write(formatRightAlign.format("Bill Discount : "+GeneralMethods.formatNumber(mContext,purchase.getPurBillDiscount()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintOtherExpense) {
                                driver.USB_Write(formatRightAlign.format("Other Expense: "+GeneralMethods.formatNumber(mContext,purchase.getPurOtherExpense()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintFreightCharge) {
                                driver.USB_Write(formatRightAlign.format("Freight Charge: "+GeneralMethods.formatNumber(mContext,purchase.getPurFreightCharge()),null));
                                driver.LF();
                                driver.CR();
                            }
                            if(isPrintRoundOff) {
                                driver.USB_Write(formatRightAlign.format("Round Off : "+GeneralMethods.formatNumber(mContext,purchase.getPurRoundOff()),null));
                                driver.LF();
                                driver.CR();
                            }
                            driver.USB_Write(formatRightAlign.format("Bill Amount : "+GeneralMethods.formatNumber(mContext,purchase.getPurTotalAmount()),null));
                            driver.LF();
                            driver.CR();
                        }
                    }
                    driver.USB_Write(divider);

                    String mop = "";
                    // Payment mode 0 prints CASH, 1 prints CARD and 2 prints CREDIT. Code 3, and
                    // any other value, leaves the label empty.
                    if(purchase.getPurMOP().equals(PaymentType.CASH)){
                        mop +=  "CASH";
                    }else if(purchase.getPurMOP().equals(PaymentType.CARD)){
                        mop += "CARD";
                    }else if(purchase.getPurMOP().equals(PaymentType.CREDIT)){
                        mop += "CREDIT";
                    } else if(purchase.getPurMOP().equals(PaymentType.MIXED)){
                        mop += "";
                    }
                    driver.LF();
                    driver.CR();
                    if(isPrintPaymentMode) {
                        driver.USB_Write("Payment Mode:"+mop);
                        driver.LF();
                        driver.CR();
                    }
                    if(isPrintPartyBalance) {
                        driver.USB_Write("Party Balance: "+GeneralMethods.formatNumber(mContext,pending));
                        driver.LF();
                        driver.CR();
                    }
                    if(isPrintSalesMan) {
                        driver.USB_Write("Sales man : " +((purchase.getUserName() == null) ? "" : purchase.getUserName()));
                        driver.LF();
                        driver.CR();
                    }

                    String narration = (purchase.getPurNarration() == null)?"":purchase.getPurNarration();
                    // Terms are appended on a new line after the narration. With terms enabled but
                    // empty, the result is "\n", which is not empty, so a blank line still prints.
                    // With no narration and terms off, the block is skipped.
                    narration = narration + ((isPrintTermsAndConditions)?"\n"+setTermsAndConditions:"");
                    if ((narration != null) && !narration.isEmpty()) {
                        // Centring stays in effect for the rest of this copy. The
                        // SetDefaultSetting call at the start of the next copy resets it.
                        driver.SetAlignMode((byte) 1);

                        driver.USB_Write(narration);

                        driver.LF();
                        driver.CR();
                    }
                    // The four blank lines leave space between "For <company>" and the signature
                    // text.
                    if (isPrintSignature) {
                        driver.USB_Write(divider);
                        driver.LF();
                        driver.CR();
                        driver.SetAlignMode((byte) 1);
                        driver.USB_Write("For " + companyName);
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.LF();
                        driver.CR();
                        driver.USB_Write(setSignatureText);
                        driver.LF();
                        driver.CR();
                    }
                    // Four blank lines are fed before each partial cut, so the cut falls below the
                    // last printed row of every copy.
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
                // The drawer is opened once per call, after all copies have been printed and cut.
                driver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        });

    }

    /**
     * Printing runs on the print queue, so this method returns at once and reports no outcome or
     * failure. The purchase return is read later on the print queue, so it should not be
     * changed while printing.
     */
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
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
                Boolean printShippingAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTerms = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String setTermsText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enabledKfCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enabledCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enabledCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String printPaperSizeVal = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String setPurchaseReturnHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                // Line width: 48 characters for 80 mm paper, 64 for 110 mm, 32 otherwise.

                StringAlign separator;
                StringAlign headerAlignLeft;
                StringAlign headerAlignRight;

                StringAlign invoiceNumberColumnAlignLeft;
                StringAlign invoiceNumberColumnAlignRight;

                // the item table header and the item rows share these columns
                StringAlign columnAlignLeft;
                StringAlign columnAlignCenter;
                StringAlign columnAlignRight;
                StringAlign detailsColumnAlignLeft;
                StringAlign detailsColumnAlignCenter;
                StringAlign detailsColumnTotalAlignLeft;
                StringAlign detailsColumnTotalAlignCenter;
                StringAlign detailsColumnTotalAlignRight;

                // Each layout's cells add up to the line width. On 80 mm, 19+5+8+8+8 = 48, or
                // 20+8+10+10 = 48 under the composite scheme. The totals row is 27+5+16 = 48. Any
                // printing size other than these two falls back to the 32-column layout.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    separator = new StringAlign(48, StringAlign.JUST_CENTER);

                    headerAlignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    headerAlignRight = new StringAlign(48, StringAlign.JUST_RIGHT);

                    invoiceNumberColumnAlignLeft = new StringAlign(24, StringAlign.JUST_LEFT);

                    invoiceNumberColumnAlignRight = new StringAlign(24, StringAlign.JUST_RIGHT);

                    // The QTY column uses JUST_CENTER, so quantities are centered, not
                    // left-aligned.
                    columnAlignLeft = new StringAlign(8, StringAlign.JUST_CENTER);

                    columnAlignCenter = new StringAlign(8, StringAlign.JUST_RIGHT);

                    columnAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);

                    detailsColumnAlignLeft = new StringAlign(19, StringAlign.JUST_LEFT);
                    detailsColumnAlignCenter = new StringAlign(5, StringAlign.JUST_CENTER);

                    detailsColumnTotalAlignLeft = new StringAlign(27, StringAlign.JUST_LEFT);
                    detailsColumnTotalAlignCenter = new StringAlign(5, StringAlign.JUST_CENTER);
                    detailsColumnTotalAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);

                    if (enabledCompositScheme) {
                        columnAlignCenter = new StringAlign(10, StringAlign.JUST_RIGHT);

                        columnAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);

                        detailsColumnAlignLeft = new StringAlign(20, StringAlign.JUST_LEFT);
                        // A zero-width tax column is only a placeholder. Composite-scheme rows
                        // never write the tax cell.
                        detailsColumnAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);

                    }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // 110 mm sums: 26+8+10+10+10 = 64, or 34+10+10+10 = 64 under the composite
                    // scheme. The totals row is 36+8+20 = 64.
                    separator = new StringAlign(64, StringAlign.JUST_CENTER);

                    headerAlignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    headerAlignRight = new StringAlign(64, StringAlign.JUST_RIGHT);

                    invoiceNumberColumnAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);

                    invoiceNumberColumnAlignRight = new StringAlign(32, StringAlign.JUST_RIGHT);

                    columnAlignLeft = new StringAlign(10, StringAlign.JUST_CENTER);

                    columnAlignCenter = new StringAlign(10, StringAlign.JUST_RIGHT);

                    columnAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);

                    detailsColumnAlignLeft = new StringAlign(26, StringAlign.JUST_LEFT);
                    detailsColumnAlignCenter = new StringAlign(8, StringAlign.JUST_CENTER);

                    detailsColumnTotalAlignLeft = new StringAlign(36, StringAlign.JUST_LEFT);
                    detailsColumnTotalAlignCenter = new StringAlign(8, StringAlign.JUST_CENTER);
                    detailsColumnTotalAlignRight = new StringAlign(20, StringAlign.JUST_RIGHT);

                    if (enabledCompositScheme) {
                        columnAlignCenter = new StringAlign(10, StringAlign.JUST_RIGHT);

                        columnAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);

                        detailsColumnAlignLeft = new StringAlign(34, StringAlign.JUST_LEFT);
                        detailsColumnAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);

                    }

                } else {
                    // 32-column sums: 5+5+6+8+8 = 32, or 8+6+9+9 = 32 under the composite scheme.
                    // The totals row is 10+6+16 = 32. Change one width and the others in the same
                    // row must change with it.
                    separator = new StringAlign(32, StringAlign.JUST_CENTER);

                    headerAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    headerAlignRight = new StringAlign(32, StringAlign.JUST_RIGHT);

                    invoiceNumberColumnAlignLeft = new StringAlign(16, StringAlign.JUST_LEFT);

                    invoiceNumberColumnAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);

                    columnAlignLeft = new StringAlign(6, StringAlign.JUST_CENTER);

                    columnAlignCenter = new StringAlign(8, StringAlign.JUST_RIGHT);

                    columnAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);

                    detailsColumnAlignLeft = new StringAlign(5, StringAlign.JUST_LEFT);
                    detailsColumnAlignCenter = new StringAlign(5, StringAlign.JUST_CENTER);

                    detailsColumnTotalAlignLeft = new StringAlign(10, StringAlign.JUST_LEFT);
                    detailsColumnTotalAlignCenter = new StringAlign(6, StringAlign.JUST_CENTER);
                    detailsColumnTotalAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);

                    if (enabledCompositScheme) {
                        columnAlignCenter = new StringAlign(9, StringAlign.JUST_RIGHT);

                        columnAlignRight = new StringAlign(9, StringAlign.JUST_RIGHT);

                        detailsColumnAlignLeft = new StringAlign(8, StringAlign.JUST_LEFT);
                        detailsColumnAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);

                    }

                }
                // These defaults stand when no company is found: GSTIN labels and a CGST/SGST
                // split.
                TaxType type = TaxType.GST;
                LocationType interStateType = LocationType.STATE;

                Vendor vendor = null;
                // The party balance prints as 0.0 when there is no vendor uid or no ledger entry.
                // It is read once, before the copies are printed.
                Double prevBal = 0.0;

                // The vendor is looked up only for a non-empty uid. If findByUid finds nothing,
                // vendor stays null and the slip falls back to the stored vendor name.
                if (purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger ledger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if (ledger != null) {
                        prevBal = ledger.getBalance();
                    }
                }


                String imageString = null;
                String storeName = null;
                String name = "";
                String addressLine1 = null;
                String addressLine2 = null;
                String city = null;
                String state = null;
                String pinCode = null;
                String phone = null;
                String email = null;
                String gstinNo = null;
                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;
                String storeGstinNo = null;
                String bankName = "";
                String accountNo = "";
                String iFSCode = "";
                String taxRegLabel = "";
                String taxLabel = "";

                // Device, then store, then company: a missing link leaves every later value at its
                // default. The tax type stays GST, the location stays STATE, text fields stay null
                // and the name stays empty.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            imageString = company.getLogo();
                            name = company.getName();
                            addressLine1 = company.getAddressLine1();
                            addressLine2 = company.getAddressLine2();
                            gstinNo = company.getCompanyGSTNumber();
                            pinCode = company.getPinCode();
                            city = company.getCity();
                            state = company.getState();
                            phone = company.getBrandPhone();
                            email = company.getBrandEmail();
                            bankName = (company.getBankName() != null) ? company.getBankName() : "";
                            accountNo = (company.getBankAccNo() != null) ? company.getBankAccNo() : "";
                            iFSCode = (company.getBankIFSC() != null) ? company.getBankIFSC() : "";
                            taxRegLabel = (company.getTaxRegLabel() == null) ? "" : company.getTaxRegLabel();
                            taxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();
                            type = company.getCompanyTaxType();
                            interStateType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGstinNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();

                        // When a store exists, its bank fields always replace the company's. A
                        // null store field becomes "" and does not fall back to the company value.
                        bankName = (store.getBankName() != null) ? store.getBankName() : "";
                        accountNo = (store.getBankAccNo() != null) ? store.getBankAccNo() : "";
                        iFSCode = (store.getBankIFSC() != null) ? store.getBankIFSC() : "";
                    }
                }

                String headerSeparator = separator.format("", "-");

                HsUsbPrintDriver mHsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                // Begin is sent once, before all copies; each copy then ends with its own cut.
                mHsUsbPrintDriver.Begin();
                // The count must be non-null because the loop unboxes it. Zero or a negative count
                // prints no copy, but the drawer command after the loop still runs.
                Integer setNoOfPrints = SettingService.getNoOfPrint();
                // Compared to 1 by unboxing, so this setting must be non-null.
                Integer isItemTableEnabled = SettingService.isItemTableInclusive();

                for (int x = 0; x < setNoOfPrints; x++) {
                    // Each copy starts from default printer settings, so the left and right
                    // alignment left by the previous copy does not carry over.
                    mHsUsbPrintDriver.SetDefaultSetting();
                    mHsUsbPrintDriver.SetAlignMode((byte) 1);
                    // Mode 56 covers only the logo and company name; the next mode change sets 0
                    // for the rest of the slip.
                    mHsUsbPrintDriver.SetCharacterPrintMode((byte) 56);

                    // Without a comma, indexOf returns -1, so decoding starts at index 0 and the
                    // whole string is read as base64. Flag 0 is Base64.DEFAULT.
                    if (imageString != null && !imageString.isEmpty() && printCompanyLogo) {
                        // the logo is stored as a base64 data URI; skip the prefix up to the comma
                        byte[] decodedBytes = Base64.decode(imageString.substring(imageString.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap bitmapSrc = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        printImage(mHsUsbPrintDriver, bitmapSrc, 0);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    if (name != null && !name.isEmpty() && printCompanyName) {
                        mHsUsbPrintDriver.USB_Write(name);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    mHsUsbPrintDriver.SetCharacterPrintMode((byte) 0);

                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        mHsUsbPrintDriver.USB_Write(storeName);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    // Company details take precedence: store address, contact and email print only
                    // when the matching company flag is off.
                    if (printCompanyAddress) {
                        if (addressLine1 != null && !addressLine1.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(addressLine1);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");

                        }
                        if (addressLine2 != null && !addressLine2.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(addressLine2);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");

                        }
                        if (city != null && !city.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(city);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");

                        }
                        if (state != null && !state.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(state);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");

                        }
                        if (pinCode != null && !pinCode.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(pinCode);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeAddressLine1);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeAddressLine2);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeCity);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if (storeState != null && !storeState.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeState);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storePinCode);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if (printCompanyContact) {
                        if (phone != null && !phone.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(phone);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storePhone);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail) {
                        if (email != null && !email.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(email);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            mHsUsbPrintDriver.USB_Write(storeEmail);
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String taxHeader = "";

                    // The registration label depends on the tax type: "GSTIN" for GST, the
                    // company's own label for GST_GLOBAL, "TRN" otherwise. Company GSTIN wins over
                    // store GSTIN. If the chosen number is null, the label still prints with an
                    // empty value.
                    if (type.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            taxHeader = taxHeader + "GSTIN : " + (gstinNo == null ? "" : gstinNo);
                        } else if (printStoreGstin) {
                            taxHeader = taxHeader + "GSTIN : " + (storeGstinNo == null ? "" : storeGstinNo);
                        }
                    } else if (type.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            taxHeader = taxHeader + taxRegLabel + " : " + (gstinNo == null ? "" : gstinNo);
                        } else if (printStoreGstin) {
                            taxHeader = taxHeader + taxRegLabel + " : " + (storeGstinNo == null ? "" : storeGstinNo);
                        }
                    } else {
                        if (printCompanyGstin) {
                            taxHeader = taxHeader + "TRN : " + (gstinNo == null ? "" : gstinNo);
                        } else if (printStoreGstin) {
                            taxHeader = taxHeader + "TRN : " + (storeGstinNo == null ? "" : storeGstinNo);
                        }
                    }

                    if (taxHeader != null && !taxHeader.isEmpty()) {
                        mHsUsbPrintDriver.USB_Write(taxHeader);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }


                    // Always printed, whatever the header flags; "PURCHASE RETURN" unless a custom
                    // header is set.
                    mHsUsbPrintDriver.USB_Write(setPurchaseReturnHeader);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    String InvoiceNoInvoiceDateString = "";


                    // The return number joins prefix and number, each null read as empty. The date
                    // is converted from the yyyy-MM-dd'T'HH:mm:ss pattern to dd-MM-yyyy. Each half
                    // is padded to half the line width.
                    InvoiceNoInvoiceDateString = invoiceNumberColumnAlignLeft.format("Ret.No:" + (purchaseReturn.getPrrNoPrefix() == null ? "" : purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null ? "" : purchaseReturn.getPrrNumber()), null)
                            + invoiceNumberColumnAlignRight.format("Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    // Left alignment from here on; the column strings already carry their own
                    // padding.
                    mHsUsbPrintDriver.SetAlignMode((byte) 0);

                    mHsUsbPrintDriver.USB_Write(InvoiceNoInvoiceDateString);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    String vendorNameString = "";
                    String vendorAddressString = "";
                    String vendorPhoneString = "";
                    String vendorGSTString = "";

                    if (vendor != null) {
                        vendorNameString = "Vendor: " + vendor.getVenName();
                        vendorAddressString = vendorAddressString + ((vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty()) ? vendor.getVenAddressLine1() + ", " : "");
                        vendorAddressString = vendorAddressString + ((vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty()) ? vendor.getVenAddressLine2() + ", " : "");
                        vendorAddressString = vendorAddressString + ((vendor.getVenCity() != null && !vendor.getVenCity().isEmpty()) ? vendor.getVenCity() + ", " : "");
                        vendorAddressString = vendorAddressString + ((vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty()) ? vendor.getVenPinCode() + ", " : " ");

                        // The phone and tax strings always carry their label for a known vendor,
                        // so those lines print even when the number is empty. The tax line still
                        // needs the party GSTIN flag.
                        vendorPhoneString = "Ph: " + ((vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty()) ? vendor.getVenPhone() : "");
                        vendorGSTString = (type.equals(TaxType.GST) ? vendorGSTString + "GSTIN: " : type.equals(TaxType.GST_GLOBAL) ? vendorGSTString + taxRegLabel + " : " : vendorGSTString + "TRN : ") + ((vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty()) ? vendor.getVenTaxRegNo() : "");
                    } else {
                        // Without a vendor record, only the name stored on the return is printed.
                        // Address, phone and tax lines stay empty and are skipped.
                        vendorNameString = "Vendor: " + ((purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty()) ? purchaseReturn.getPrrVendorName() : "");
                    }

                    mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(vendorNameString, null));
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();

                    if (vendorAddressString != null && !vendorAddressString.isEmpty()) {
                        mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(vendorAddressString, null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    if (vendorPhoneString != null && !vendorPhoneString.isEmpty()) {
                        mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(vendorPhoneString, null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    if (vendorGSTString != null && !vendorGSTString.isEmpty() && printPartyGstin) {
                        mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(vendorGSTString, null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }


                    // The original invoice number and date use the same two half-width columns as
                    // the return number line.
                    String invoiceNumberSplitValue = invoiceNumberColumnAlignLeft.format("Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber()), null)
                            + invoiceNumberColumnAlignRight.format("Inv.Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    mHsUsbPrintDriver.USB_Write(invoiceNumberSplitValue);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();


                    // Each body line is written without a trailing newline; the LF/CR that starts
                    // the next block ends it. Removing a leading LF/CR here or at the item rows
                    // merges two lines on paper.
                    mHsUsbPrintDriver.USB_Write(headerSeparator);
                    String bodyDetailsHeader = "";
                    if (enabledCompositScheme) {
                        bodyDetailsHeader = bodyDetailsHeader + detailsColumnAlignLeft.format("ITEM", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignLeft.format("QTY", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignCenter.format("PRICE", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignRight.format("AMOUNT", null);
                    } else {
                        bodyDetailsHeader = bodyDetailsHeader + detailsColumnAlignLeft.format("ITEM", null);
                        bodyDetailsHeader = bodyDetailsHeader + detailsColumnAlignCenter.format(type.equals(TaxType.GST) ? "GST" : type.equals(TaxType.GST_GLOBAL) ? taxLabel : "VAT", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignLeft.format("QTY", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignCenter.format("PRICE", null);
                        bodyDetailsHeader = bodyDetailsHeader + columnAlignRight.format("AMOUNT", null);
                    }
                    Double totQtyPRL = 0.0;
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(bodyDetailsHeader);
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(headerSeparator);


                    // net amount per tax rate, for the tax summary
                    HashMap<Double, Double> taxPerWiseMap = new HashMap<>();
                    // Lines are grouped by their exact Double tax percent, so the summary prints
                    // one row per distinct rate. For example, two lines at 5.0 with net amounts
                    // 100 and 50 become one entry, 5.0 → 150. A HashMap gives no order, so the
                    // summary rows follow no fixed rate order.
                    for (PurchaseReturnLineItem purchaseReturnLineItem : purchaseReturn.getPurchaseReturnLineItems()) {
                        Product product = productService.findByUid(purchaseReturnLineItem.getPrlItemUid());

                        // A null rate, discount, tax or cess percent counts as 0.0. A line with no
                        // tax percent therefore lands in the 0.0 group.
                        Double rate = (purchaseReturnLineItem.getPrlRate() == null ? 0.0 : purchaseReturnLineItem.getPrlRate());
                        Double discountPer = (purchaseReturnLineItem.getPrlDiscountPer() == null ? 0.0 : purchaseReturnLineItem.getPrlDiscountPer());
                        Double taxPer = (purchaseReturnLineItem.getPrlTaxPer() == null ? 0.0 : purchaseReturnLineItem.getPrlTaxPer());

                        Double prrKFCessPer = (purchaseReturnLineItem.getPrlKFCessPer() == null ? 0.0 : purchaseReturnLineItem.getPrlKFCessPer());
                        Double prrCessPer = (purchaseReturnLineItem.getPrlCessPer() == null ? 0.0 : purchaseReturnLineItem.getPrlCessPer());
                        Double prrAddCessRate = (purchaseReturnLineItem.getPrlAddCessRate() == null ? 0.0 : purchaseReturnLineItem.getPrlAddCessRate());

                        Double taxAmount = 0.0;

                        if (taxPerWiseMap.containsKey(taxPer)) {
                            taxAmount = taxPerWiseMap.get(taxPer);
                        }
                        taxAmount = taxAmount + (purchaseReturnLineItem.getPrlNetAmount() == null ? 0.0 : purchaseReturnLineItem.getPrlNetAmount());


                        taxPerWiseMap.put(taxPer, taxAmount);

                        // The quantity is unboxed here and formatted with toString below, so every
                        // line item needs a non-null quantity.
                        totQtyPRL += purchaseReturnLineItem.getPrlQty();

                        String rateWithTax = "";
                        String grossAmt = "";
                        // A setting value of 1 selects getNetPrice and the line amount. Any other
                        // value selects getGrossPrice and the line net amount. The grand total
                        // below follows the same switch.
                        if (isItemTableEnabled == IndicatorStatus.YES) {
                            rateWithTax = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate,
                                    discountPer, taxPer, purchaseReturnLineItem.getPrlTaxIncl(), prrKFCessPer, prrCessPer, prrAddCessRate));
                            grossAmt = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlAmount());
                        } else {
                            rateWithTax = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate,
                                    discountPer, taxPer, purchaseReturnLineItem.getPrlTaxIncl(), prrKFCessPer, prrCessPer, prrAddCessRate));
                            grossAmt = GeneralMethods.formatNumber(mContext, purchaseReturnLineItem.getPrlNetAmount());
                        }


                        String bodyDetails = "";

                        if (enabledCompositScheme) {
                            // The first cell is left blank because the item name has its own
                            // full-width line above. The empty cell keeps QTY, PRICE and AMOUNT
                            // under their headers.
                            bodyDetails = bodyDetails + detailsColumnAlignLeft.format("", null);
                            bodyDetails = bodyDetails + columnAlignLeft.format(purchaseReturnLineItem.getPrlQty().toString(), null);
                            bodyDetails = bodyDetails + columnAlignCenter.format(rateWithTax, null);
                            bodyDetails = bodyDetails + columnAlignRight.format(grossAmt, null);
                        } else {
                            bodyDetails = bodyDetails + detailsColumnAlignLeft.format("", null);
                            // This cell uses the raw tax percent, not the 0.0-defaulted taxPer.
                            // Double.toString shows a 5 percent rate as "5.0%".
                            bodyDetails = bodyDetails + detailsColumnAlignCenter.format(purchaseReturnLineItem.getPrlTaxPer().toString() + "%", null);
                            bodyDetails = bodyDetails + columnAlignLeft.format(purchaseReturnLineItem.getPrlQty().toString(), null);
                            bodyDetails = bodyDetails + columnAlignCenter.format(rateWithTax, null);
                            bodyDetails = bodyDetails + columnAlignRight.format(grossAmt, null);
                        }

                        // This LF/CR ends the previous item's row (or the header separator for the
                        // first item) before the item name starts its own line.
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(purchaseReturnLineItem.getPrlItemName(), null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        // The regional name, code and HSN lines read from the looked-up product.
                        // Whenever any of these flags is on, each line item's product must
                        // resolve.
                        if (printRegionalName) {
                            if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                mHsUsbPrintDriver.USB_Write(headerAlignLeft.format(product.getRegionalName(), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                        }
                        if (printItemCode) {
                            if (product.getCode() != null && !product.getCode().isEmpty()) {
                                mHsUsbPrintDriver.USB_Write(headerAlignLeft.format("Code: " + product.getCode(), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                        }
                        if (printHsnCode) {
                            if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                mHsUsbPrintDriver.USB_Write(headerAlignLeft.format("HSN: " + product.getHsnCode(), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                        }
                        mHsUsbPrintDriver.USB_Write(bodyDetails);
                    }

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(headerSeparator);

                    // The same switch as the line amounts: the return's amount with the item table
                    // setting, its net amount otherwise.
                    String grossTotal = "";
                    if (isItemTableEnabled == IndicatorStatus.YES) {
                        grossTotal = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                    } else {
                        grossTotal = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                    }

                    String bodyDetails = detailsColumnTotalAlignLeft.format("Total", null)
                            + detailsColumnTotalAlignCenter.format(GeneralMethods.formatNumber(mContext, totQtyPRL), null)

                            + detailsColumnTotalAlignRight.format(grossTotal, null);

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(bodyDetails);


                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.USB_Write(headerSeparator);

                    // The tax summary appears only outside the composite scheme and when tax
                    // details are enabled. The separator after it is printed outside the composite
                    // scheme even when the details are off.
                    if (!enabledCompositScheme) {
                        if (printTaxDetails) {
                            // The leading space matches the " " each summary row puts between its
                            // label and its figures. The header's two right-aligned columns then
                            // sit over the Gross and Tax values.
                            String tax = " " + columnAlignRight.format("Gross", null) + columnAlignRight.format("Tax", null);


                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            // The whole tax summary is right-aligned on paper, so labels of
                            // different length still end at the same edge.
                            mHsUsbPrintDriver.SetAlignMode((byte) 2);
                            mHsUsbPrintDriver.USB_Write(tax);

                            for (Map.Entry<Double, Double> pair : taxPerWiseMap.entrySet()) {
                                Double vatPer = Double.valueOf(pair.getKey().toString());
                                Double itemPrlAmount = Double.valueOf(pair.getValue().toString());

                                if (type.equals(TaxType.GST)) {
                                    // GST is split equally into its central and state/union-territory halves
                                    Double cgstPer = Double.valueOf(vatPer / 2);
                                    Double sgstPer = Double.valueOf(vatPer / 2);

                                    Double cgstAmount = itemPrlAmount * (cgstPer / 100);
                                    Double sgstAmount = itemPrlAmount * (sgstPer / 100);

                                    String subTaxStringFirst = "";
                                    String subTaxStringSecond = "";

                                    // An intra-state company prints SGST for the second half; any
                                    // other location type prints UTGST with the same rate and
                                    // amount.
                                    if (interStateType.equals(LocationType.STATE)) {
                                        subTaxStringFirst = subTaxStringFirst + "CGST" + "@" + cgstPer + "%";
                                        subTaxStringSecond = subTaxStringSecond + "SGST" + "@" + sgstPer + "%";
                                    } else {
                                        subTaxStringFirst = subTaxStringFirst + "CGST" + "@" + cgstPer + "%";
                                        subTaxStringSecond = subTaxStringSecond + "UTGST" + "@" + sgstPer + "%";
                                    }


                                    subTaxStringFirst = subTaxStringFirst + " " + columnAlignRight.format(GeneralMethods.formatNumber(mContext, itemPrlAmount), null) + columnAlignRight.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                    subTaxStringSecond = subTaxStringSecond + " " + columnAlignRight.format(GeneralMethods.formatNumber(mContext, itemPrlAmount), null) + columnAlignRight.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);

                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                    mHsUsbPrintDriver.USB_Write(subTaxStringFirst);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                    mHsUsbPrintDriver.USB_Write(subTaxStringSecond);
                                } else if (type.equals(TaxType.GST_GLOBAL)) {

                                    // A single line under the company's own tax label. For
                                    // example, 5% on 200 gives a tax of 10.
                                    Double taxAmount = itemPrlAmount * (vatPer / 100);
                                    String taxString = "";

                                    taxString = taxString + taxLabel + "@" + vatPer + "%";
                                    taxString = taxString + " " + columnAlignRight.format(GeneralMethods.formatNumber(mContext, itemPrlAmount), null) + columnAlignRight.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                    mHsUsbPrintDriver.USB_Write(taxString);
                                } else {
                                    // Any tax type other than GST and GST_GLOBAL is summarised as
                                    // VAT at the full rate.
                                    Double taxAmount = itemPrlAmount * (vatPer / 100);
                                    String taxString = "";

                                    taxString = taxString + "VAT@" + vatPer + "%";
                                    taxString = taxString + " " + columnAlignRight.format(GeneralMethods.formatNumber(mContext, itemPrlAmount), null) + columnAlignRight.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    mHsUsbPrintDriver.LF();
                                    mHsUsbPrintDriver.CR();
                                    mHsUsbPrintDriver.USB_Write(taxString);
                                }

                            }
                        }
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        mHsUsbPrintDriver.USB_Write(headerSeparator);
                    }

                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    // Back to left alignment for the summary block. Its figures are right-aligned
                    // by padding to the full line width instead.
                    mHsUsbPrintDriver.SetAlignMode((byte) 0);
                    // The composite scheme prints no cess lines and no tax breakdown, only
                    // adjustments and the bill amount.
                    if (enabledCompositScheme) {
                        if (printDiscount) {
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            // Bill discount, other expense, freight charge, round off and the
                            // total amounts have no 0.0 fallback, unlike discount and cess. Each
                            // must be non-null whenever its line is printed.
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                        mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    } else {
                        // GST and GST_GLOBAL share one summary layout; VAT adds gross, pre-VAT,
                        // VAT and VAT-inclusive figures; any other type uses the GST layout.
                        if (type.equals(TaxType.GST) || type.equals(TaxType.GST_GLOBAL)) {
                            if (printDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (enabledKfCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (enabledCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printBillDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printFreightCharge) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        } else if (type.equals(TaxType.VAT)) {
                            if (printGrossAmount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();

                            if (enabledKfCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                            if (enabledCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }

                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                            if (printBillDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printFreightCharge) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        } else {
                            if (printDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null ? 0.0 : purchaseReturn.getPrrDiscount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (enabledKfCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null ? 0.0 : purchaseReturn.getPrrKFCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (enabledCess) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null ? 0.0 : purchaseReturn.getPrrCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();

                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null ? 0.0 : purchaseReturn.getPrrAddCessAmount()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printBillDiscount) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printOtherExpense) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printFreightCharge) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            if (printRoundOff) {
                                mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                                mHsUsbPrintDriver.LF();
                                mHsUsbPrintDriver.CR();
                            }
                            mHsUsbPrintDriver.USB_Write(headerAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                            mHsUsbPrintDriver.LF();
                            mHsUsbPrintDriver.CR();
                        }
                    }

                    mHsUsbPrintDriver.USB_Write(headerSeparator);

                    String modeOfPayment = "";

                    // Mode 0 is CASH, 1 CARD, 2 CREDIT. Mode 3 and any other value print an empty
                    // mode.
                    modeOfPayment = (purchaseReturn.getPrrMOP() == PaymentType.CASH ? modeOfPayment + "CASH" : (purchaseReturn.getPrrMOP() == PaymentType.CARD ? modeOfPayment + "CARD" : (purchaseReturn.getPrrMOP() == PaymentType.CREDIT ? modeOfPayment + "CREDIT" : (purchaseReturn.getPrrMOP() == PaymentType.MIXED ? modeOfPayment + "" : ""))));


                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    if (printPaymentMode) {
                        mHsUsbPrintDriver.USB_Write("Payment Mode:" + modeOfPayment);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }
                    if (printPartyBalance) {
                        mHsUsbPrintDriver.USB_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, prevBal.doubleValue()));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }
                    if (printSalesMan) {
                        // The user is looked up again for every copy. An unknown creator prints an
                        // empty name.
                        User user = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                        mHsUsbPrintDriver.USB_Write("Sales man : " + (user != null ? user.getUsername() : ""));
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    String narration = "";

                    narration = narration + (purchaseReturn.getPrrNarration() == null ? "" : purchaseReturn.getPrrNarration());
                    // With terms enabled, a newline is added even when the terms text is empty. A
                    // return without narration then still prints a blank centred line.
                    narration = narration + ((printTerms) ? "\n" + setTermsText : "");


                    if (narration != null && !narration.isEmpty()) {
                        mHsUsbPrintDriver.SetAlignMode((byte) 1);
                        mHsUsbPrintDriver.USB_Write(narration);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }


                    // The three blank lines after "For <company>" leave room to sign above the
                    // signature text. With no company found, the line reads just "For ".
                    if (printSignature) {
                        mHsUsbPrintDriver.USB_Write(headerSeparator);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                        mHsUsbPrintDriver.SetAlignMode((byte) 1);

                        mHsUsbPrintDriver.USB_Write("For " + name);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();

                        mHsUsbPrintDriver.USB_Write(setSignatureText);
                        mHsUsbPrintDriver.LF();
                        mHsUsbPrintDriver.CR();
                    }

                    // Blank feed before the cut; removing it brings the cut closer to the last
                    // printed line.
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();
                    mHsUsbPrintDriver.LF();
                    mHsUsbPrintDriver.CR();


                    // A partial cut ends each copy, so multiple copies come out as separate slips.
                    mHsUsbPrintDriver.PartialCutPaper();
                }
                // The drawer command is sent once after all copies, not per copy.
                mHsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        });
    }

    // Builds the receipt for the voucher and sends it to the USB printer on a background thread.
    public void printReceipt(Voucher voucher) {

        // All lookups and USB writes run on the print queue, so the caller returns at once. Calls
        // print one after the other.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {


                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                // Widths follow the paper size. On 80 mm, lines are 48 columns and the amount row
                // uses 24 + 16 = 40 of them. On 110 mm, lines are 64 columns and the amount row
                // uses 32 + 32 = 64. Any other size is 32 columns, with 16 + 16.
                StringAlign lineAlign = null;
                StringAlign lineSeparatorAlign = null;
                StringAlign rightAlign = null;
                StringAlign descAlign = null;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    lineAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    lineSeparatorAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    descAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    lineAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    lineSeparatorAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    descAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                } else {
                    lineAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    lineSeparatorAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    rightAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    descAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                }

                // Each print option comes from companySettingsMap. Later branches test these flags
                // directly, so together they decide which header lines appear.
                Boolean printLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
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
                Boolean printTerms = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                // Missing terms or signature text default to an empty string. A missing receipt
                // header defaults to "RECEIPT".
                String termsAndConditions = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                String receiptHeader = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");
                // These defaults are kept when no company is resolved for this device.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                // The balance stays 0.0 when the voucher has no credit ledger UID or no ledger
                // with a balance is found for it.
                Double partyBalance = 0.0;
                if (voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(voucher.getVoucherCrLUID());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                    if (accountLedger != null)
                        partyBalance = accountLedger.getBalance();
                }
                String companyGSTNumber = null;
                String companyPinCode = null;
                String storeGSTNumber = null;
                // This starts empty rather than null, so with no company the signature line reads
                // "For " and not "For null".
                String companyName = "";
                String storeName = null;
                String companyAddressLine2 = null;
                String storeAddressLine2 = null;
                String logo = null;
                String companyAddressLine1 = null;
                String storeAddressLine1 = null;
                String companyCity = null;
                String companyState = null;
                String storePinCode = null;
                String phone = null;
                String email = null;
                String storeCity = null;
                String storeState = null;
                String brandPhone = null;
                String brandEmail = null;
                String taxRegLabel = "";
                // The chain runs device, then store, then company. If any link is missing, the
                // later fields stay null and their lines are skipped below.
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
                            companyGSTNumber = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            brandPhone = company.getBrandPhone();
                            brandEmail = company.getBrandEmail();
                            // Null labels become empty strings so they can be concatenated without
                            // printing "null".
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            String taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        // Store fields are filled even when the store's company is not found.
                        storeName = store.getName();
                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeGSTNumber = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        phone = store.getPhone();
                        email = store.getEmail();
                    }
                }


                // This is a separator built by formatting an empty string with "-" at the full
                // line width (48, 64 or 32 columns).
                String startLine = lineSeparatorAlign.format("", "-");

                HsUsbPrintDriver driver = HsUsbPrintDriver.getInstance();

                // Printer state is reset before any output, then the header block is centered.
                driver.Begin();
                driver.SetDefaultSetting();
                driver.SetAlignMode((byte) 1);

                // These are the ESC/POS print-mode bits for emphasized (0x08), double height
                // (0x10) and double width (0x20). They apply only to the logo and company name and
                // are cleared at the reset to 0x00 below.
                driver.SetCharacterPrintMode((byte) (0x08 | 0x10 | 0x20));
                if (logo != null && !logo.isEmpty() && printLogo) {
                    // The logo may carry a data-URI prefix, and only the text after the first
                    // comma is Base64. With no comma, indexOf gives -1 and substring(0) keeps the
                    // whole string.
                    int commaIndex = logo.indexOf(",");
                    String val = logo.substring(commaIndex + 1);
                    // Flag 0 is Base64.DEFAULT.
                    byte[] imageAsBytes = Base64.decode(val, Base64.DEFAULT);
                    // BitmapFactory returns null when the bytes are not a decodable image.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                    printImage(driver, bitmap, 0);

                    // Every written line ends with LF then CR to advance the paper and return to
                    // column zero.
                    driver.LF();
                    driver.CR();
                }
                if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                    driver.USB_Write(companyName);
                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                }
                driver.SetCharacterPrintMode((byte) 0x00);
                if (storeName != null && !storeName.isEmpty() && printStoreName) {
                    driver.USB_Write(storeName);
                    driver.LF();
                    driver.CR();

                }
                // The company address takes priority, and the store address prints only when the
                // company address option is off. Contact, email and GSTIN follow the same
                // company-first rule.
                if (printCompanyAddress) {
                    if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                        driver.USB_Write(companyAddressLine1);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                    }
                    if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                        driver.USB_Write(companyAddressLine2);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                    }
                    if (companyCity != null && !companyCity.isEmpty()) {
                        driver.USB_Write(companyCity);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                    }
                    if (companyState != null && !companyState.isEmpty()) {
                        driver.USB_Write(companyState);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                    }
                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        driver.USB_Write(companyPinCode);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                    }
                } else {
                    if (printStoreAddress) {
                        if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                            driver.USB_Write(storeAddressLine1);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                            driver.USB_Write(storeAddressLine2);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty()) {
                            driver.USB_Write(storeCity);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty()) {
                            driver.USB_Write(storeState);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            driver.USB_Write(storePinCode);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                }
                if (printCompanyContact) {
                    if (brandPhone != null && !brandPhone.isEmpty()) {
                        driver.USB_Write(brandPhone);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                } else {
                    if (printStoreContact) {
                        if (phone != null && !phone.isEmpty()) {
                            driver.USB_Write(phone);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                }
                if (printCompanyEmail) {
                    if (brandEmail != null && !brandEmail.isEmpty()) {
                        driver.USB_Write(brandEmail);
                        driver.LF();
                        driver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                } else {
                    if (printStoreEmail) {
                        if (email != null && !email.isEmpty()) {
                            driver.USB_Write(email);
                            driver.LF();
                            driver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                }

                String taxInfo = "";
                // The label depends on the tax type: "GSTIN" for GST, the company's own
                // registration label for GST_GLOBAL, and "TRN" otherwise. A null number prints as
                // a blank after the label, so the line still appears whenever a GSTIN option is
                // on.
                if (taxType.equals(TaxType.GST)) {
                    if (printCompanyGstin) {
                        taxInfo += "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        taxInfo += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else if (taxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGstin) {
                        taxInfo += taxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        taxInfo += taxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else {
                    if (printCompanyGstin) {
                        taxInfo += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if (printStoreGstin) {
                        taxInfo += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }
                // taxInfo is empty only when neither GSTIN option is enabled.
                if (taxInfo != null && !taxInfo.isEmpty()) {
                    driver.USB_Write(taxInfo);
                    driver.LF();
                    driver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                }
                // The header is always printed, centered, even when every other header option is
                // off.
                driver.USB_Write(receiptHeader);
                driver.LF();
                driver.CR();
                driver.USB_Write(startLine);

                String str = lineAlign.format("Receipt No:"
                        + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix())
                        + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo()), null);
                // Detail lines are left-aligned. The mode is set again before each line.
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                // The voucher date is parsed as yyyy-MM-dd'T'HH:mm:ss and printed as dd-MM-yyyy,
                // so the time part is dropped.
                str = lineAlign.format("Receipt Date:" + GeneralMethods.convertDateFormat(
                        voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                // The credit ledger is printed as the payer and the debit ledger as the payment
                // mode.
                str = lineAlign.format("Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName()), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                str = lineAlign.format("Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName()), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                str = lineAlign.format("Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo()), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                // The label is padded to the description width and the amount is right-aligned in
                // the remaining column. For example, on 80 mm the label takes 24 columns and the
                // amount 16.
                str = descAlign.format("Received Amount", null) + rightAlign.format(GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount()), null);
                driver.SetAlignMode((byte) 0);
                driver.USB_Write(str);
                driver.LF();
                driver.CR();

                // The party balance is written as-is, with no column alignment.
                if (printPartyBalance) {
                    driver.USB_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                    driver.LF();
                    driver.CR();
                }

                driver.USB_Write(startLine);

                String remarks = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
                // Terms are appended on a new line when enabled. With empty remarks, the text then
                // starts with a newline.
                remarks = remarks + (printTerms ? "\n" + termsAndConditions : "");
                // The block is skipped only when there are no remarks and terms are disabled.
                if (remarks != null && !remarks.isEmpty()) {
                    driver.SetAlignMode((byte) 1);
                    driver.USB_Write(remarks);
                    driver.LF();
                    driver.CR();
                }


                // The signature block prints a separator, then "For <company>", then four blank
                // lines left for a handwritten signature, then the signature text.
                if (printSignature) {
                    driver.USB_Write(startLine);
                    driver.LF();
                    driver.CR();
                    driver.SetAlignMode((byte) 1);
                    driver.USB_Write("For " + companyName);
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.LF();
                    driver.CR();
                    driver.USB_Write(signatureText);
                    driver.LF();
                    driver.CR();
                }

                // Four blank lines feed the last printed line clear before the partial cut.
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.LF();
                driver.CR();
                driver.PartialCutPaper();
                // The cash drawer is opened after every receipt, once the paper has been cut.
                driver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
            }
        });
    }

    /**
     * Prints on the print queue and returns at once, so the caller never sees completion or failure.
     * reportType 0 prints transactions, 1 prints returns and 2 prints receipts. Any other value
     * prints only the header and trailer.
     */
    public void printDailySummaryReport(final String fromDate, final String toDate, final int reportType, final DailySummary dailySummary) {
        Thread t = new Thread(new Runnable() {
            public void run() {

                StringAlign mStringAlignTitle;
                StringAlign mStringAlignPrinterName;
                StringAlign mStringAlignLeft;
                StringAlign mStringAlignRight;
                // Column widths per paper size
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Left and right widths add up to the full line: 38 + 10 = 48, 52 + 12 = 64,
                    // 22 + 10 = 32. Changing one side without the other breaks the line width.
                    mStringAlignTitle = new StringAlign(48, StringAlign.JUST_CENTER);
                    mStringAlignPrinterName = new StringAlign(48, StringAlign.JUST_LEFT);
                    mStringAlignLeft = new StringAlign(38, StringAlign.JUST_LEFT);
                    mStringAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    mStringAlignTitle = new StringAlign(64, StringAlign.JUST_CENTER);
                    mStringAlignPrinterName = new StringAlign(64, StringAlign.JUST_LEFT);
                    mStringAlignLeft = new StringAlign(52, StringAlign.JUST_LEFT);
                    mStringAlignRight = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    // Any printing size other than EIGHTY or ONE_HUNDRED_AND_TEN uses the
                    // 32-column layout.
                    mStringAlignTitle = new StringAlign(32, StringAlign.JUST_CENTER);
                    mStringAlignPrinterName = new StringAlign(32, StringAlign.JUST_LEFT);
                    mStringAlignLeft = new StringAlign(22, StringAlign.JUST_LEFT);
                    mStringAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                // These defaults stand when the device, store or company lookup finds nothing. A
                // report printed with them shows the CGST/SGST split.
                TaxType taxType = TaxType.GST;
                LocationType locationType = LocationType.STATE;
                // companyName stays null unless a company is found, and then the name line is
                // skipped. companyTaxRegistrationNumber starts empty and only takes the company's
                // tax label.
                String companyName = null, companyTaxRegistrationNumber = "";
                {
                    // Lookup chain: device uid, then store, then company. A null at any step
                    // leaves all the defaults above in place.
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    if (deviceInfo != null) {
                        Store store = storeService.findByUid(deviceInfo.getStoreUid());
                        if (store != null) {
                            Company company = companyService.findByUId(store.getCompanyUid());
                            if (company != null) {
                                companyName = company.getName();
                                if (company.getTaxRegLabel() != null) {
                                    company.getTaxRegLabel();
                                }
                                if (company.getTaxLabel() != null) {
                                    companyTaxRegistrationNumber = company.getTaxLabel();
                                }
                                // taxType and locationType are used with equals() further down, so
                                // the company must supply non-null values here.
                                taxType = company.getCompanyTaxType();
                                locationType = company.getCompanyLocationType();
                            }
                        }
                    }
                }
                // Built once at title width and reused for every rule line, so it always spans the
                // full paper width.
                String strSepLine = mStringAlignTitle.format("", "-");
                HsUsbPrintDriver prn = HsUsbPrintDriver.getInstance();
                // The job starts with Begin and a reset to default settings before any mode is
                // set. The modes below are set on top of that reset.
                prn.Begin();
                prn.SetDefaultSetting();

                prn.SetAlignMode((byte) 1);
                // Print mode 56 applies only to the company name and mode 8 only to the title.
                // Mode 0 is restored before the body, so body rows print in the default mode.
                prn.SetCharacterPrintMode((byte) 56);
                // The name line is skipped for a null or empty name. The report title still
                // prints.
                if (companyName != null && !companyName.isEmpty()) {
                    prn.USB_Write(companyName);
                    prn.LF();
                    prn.CR();
                }
                {
                    prn.SetCharacterPrintMode((byte) 8);
                    prn.USB_Write("Daily Summary Report");
                    prn.LF();
                    prn.CR();
                    prn.SetCharacterPrintMode((byte) 0);
                }

                /******Write Separator Line......start*******/
                prn.USB_Write(strSepLine);
                prn.LF();
                prn.CR();
                /******Write Separator Line......end*******/

                {
                    prn.SetAlignMode((byte) 1);
                    // Both dates must arrive as "yyyy-MM-dd HH:mm:ss" and are printed in 12-hour
                    // form. For example, a time of 14:30:00 prints as 02:30 PM.
                    String str = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    prn.USB_Write(str);
                    prn.LF();
                    prn.CR();
                }

                /******Write Separator Line......start*******/
                prn.SetAlignMode((byte) 0);
                prn.USB_Write(strSepLine);
                prn.LF();
                prn.CR();
                /******Write Separator Line......end*******/
                if (reportType == 0) {
                    // All three report types take their count from getNoOfSales, whatever the row
                    // caption says.
                    String strTitle1 = mStringAlignLeft.format("Total No Of Transactions", null) + mStringAlignRight.format(dailySummary.getNoOfSales() + "", null);
                    prn.USB_Write(strTitle1);
                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                    String strCashTransactions = mStringAlignLeft.format("Cash Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    // Each row writes its line break before its text, so the previous row or
                    // separator is ended here. A separator with no LF/CR after it relies on this.
                    // Moving a break to after a write doubles or drops a blank line.
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCashTransactions);

                    String strCardTransactions = mStringAlignLeft.format("Card Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCardTransactions);

                    String strCreditTransactions = mStringAlignLeft.format("Credit Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCreditTransactions);


                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/


                    String strTotalAmount = mStringAlignLeft.format("Total Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalAmount);

                    // VAT and GST_GLOBAL print the whole tax on one row. Any other tax type falls
                    // through to the CGST/SGST split below.
                    if(taxType.equals(TaxType.VAT)) {
                        String vat = mStringAlignLeft.format("VAT", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(vat);
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        // The GST_GLOBAL caption is the company's tax label. When no company or
                        // label is found, the caption is empty.
                        String globalTax = mStringAlignLeft.format(companyTaxRegistrationNumber, null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(globalTax);
                    } else {
                        // Tax is split into two equal halves for the GST pair. For example, a tax
                        // amount of 18.50 prints as 9.25 CGST and 9.25 SGST (or UTGST).
                        Double halfTax = (dailySummary.getTaxAmount()/2);
                        Double otherHalfTax = (dailySummary.getTaxAmount()/2);
                        String cgstTax = mStringAlignLeft.format("CGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, halfTax), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(cgstTax);
                        // Only LocationType.STATE prints the second half as SGST. Every other
                        // location type prints it as UTGST.
                        if(locationType.equals(LocationType.STATE)) {
                            String sgstTax = mStringAlignLeft.format("SGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, otherHalfTax), null);
                            prn.LF();
                            prn.CR();
                            prn.USB_Write(sgstTax);
                        } else {
                            String utgstTax = mStringAlignLeft.format("UTGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, otherHalfTax), null);
                            prn.LF();
                            prn.CR();
                            prn.USB_Write(utgstTax);
                        }
                    }

                    String strTotalGrossAmount = mStringAlignLeft.format("Gross Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalGrossAmount);

                    String strTotalDiscount = mStringAlignLeft.format("Bill Discount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalDiscount);

                    String strTotalRoundOff = mStringAlignLeft.format("Round Off", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalRoundOff);

                    String strTotalNetAmount = mStringAlignLeft.format("Net Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalNetAmount);

                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                } else if (reportType == 1) {
                    // The returns layout is the same as reportType 0 except for this count
                    // caption.
                    String strTitle2 = mStringAlignLeft.format("Total No Of Returns", null) + mStringAlignRight.format(dailySummary.getNoOfSales() + "", null);
                    prn.USB_Write(strTitle2);
                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                    String strCashTransactions = mStringAlignLeft.format("Cash Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCashTransactions);

                    String strCardTransactions = mStringAlignLeft.format("Card Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCardTransactions);

                    String strCreditTransactions = mStringAlignLeft.format("Credit Transactions", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strCreditTransactions);


                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/


                    String strTotalAmount = mStringAlignLeft.format("Total Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalAmount);

                    if(taxType.equals(TaxType.VAT)) {
                        String vat = mStringAlignLeft.format("VAT", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(vat);
                    } else if(taxType.equals(TaxType.GST_GLOBAL)) {
                        String globalTax = mStringAlignLeft.format(companyTaxRegistrationNumber, null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(globalTax);
                    } else {
                        Double halfTax = (dailySummary.getTaxAmount()/2);
                        Double otherHalfTax = (dailySummary.getTaxAmount()/2);
                        String cgstTax = mStringAlignLeft.format("CGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, halfTax), null);
                        prn.LF();
                        prn.CR();
                        prn.USB_Write(cgstTax);
                        if(locationType.equals(LocationType.STATE)) {
                            String sgstTax = mStringAlignLeft.format("SGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, otherHalfTax), null);
                            prn.LF();
                            prn.CR();
                            prn.USB_Write(sgstTax);
                        } else {
                            String utgstTax = mStringAlignLeft.format("UTGST", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, otherHalfTax), null);
                            prn.LF();
                            prn.CR();
                            prn.USB_Write(utgstTax);
                        }
                    }

                    String strTotalGrossAmount = mStringAlignLeft.format("Gross Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalGrossAmount);

                    String strTotalDiscount = mStringAlignLeft.format("Bill Discount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalDiscount);

                    String strTotalRoundOff = mStringAlignLeft.format("Round Off", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalRoundOff);

                    String strTotalNetAmount = mStringAlignLeft.format("Net Amount", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()), null);
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalNetAmount);

                    prn.LF();
                    prn.CR();
                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                } else if (reportType == 2) {
                    String strTitle3 = mStringAlignLeft.format("Total No Of Receipts", null) + mStringAlignRight.format(dailySummary.getNoOfSales() + "", null);
                    prn.USB_Write(strTitle3);
                    prn.LF();
                    prn.CR();

                    /******Write Separator Line......start*******/
                    prn.USB_Write(strSepLine);
                    /******Write Separator Line......end*******/

                    String strTotalCashReceipt = mStringAlignLeft.format("Total Receipts", null) + mStringAlignRight.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()), null);
                    // The receipts report prints only one amount, the total of cash transactions.
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(strTotalCashReceipt);

                }
                // Ends the last open row of whichever report type ran.
                prn.LF();
                prn.CR();

                /******Write Separator Line......start*******/
                prn.USB_Write(strSepLine);
                /******Write Separator Line......end*******/
                String strDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                prn.LF();
                prn.CR();
                // getLoggedInUser() must return a user here, or the trailer line cannot be built.
                String strTxnDetail = "Created : " + strDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                // The trailer is padded to the full paper width by the printer-name column.
                prn.USB_Write(mStringAlignPrinterName.format(strTxnDetail, null));

                prn.LF();
                prn.CR();

                /********************Print TXN Details...............end*****************/

                /***********************Print footer.............start************************/

                prn.LF();
                // Four extra line feeds advance the paper before the partial cut. Removing them
                // moves the cut closer to the trailer line.
                prn.CR();
                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                /***********************Print footer.............end************************/
                prn.PartialCutPaper();
            }
        });
        // The job is only queued, so two report calls in a row print one after the other on the
        // printer.
        printQueue.execute(t);
    }

    /**
     * Prints item totals on the print queue and returns at once. An empty list still prints the
     * headers, with a total of 0.
     */
    public void printKOTItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries) {
        Thread t = new Thread(new Runnable() {
            public void run() {

                StringAlign mStringAlignTitle;
                StringAlign mStringAlignPrinterName;
                StringAlign mStringAlignItemName;
                StringAlign mStringAlignPrice;
                StringAlign mStringAlignQty;
                StringAlign mStringAlignAmount;
                StringAlign mStringAlignTotal;
                StringAlign mStringAlignTotalAmount;
                // Column widths per paper size
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    mStringAlignTitle = new StringAlign(48, StringAlign.JUST_CENTER);
                    mStringAlignPrinterName = new StringAlign(48, StringAlign.JUST_LEFT);
                    // Item, qty, price and amount widths add up to the line: 27 + 5 + 8 + 8 = 48,
                    // 36 + 8 + 10 + 10 = 64, 11 + 5 + 8 + 8 = 32.
                    mStringAlignItemName = new StringAlign(27, StringAlign.JUST_LEFT);
                    mStringAlignPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mStringAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    mStringAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    // The total row is split in two equal halves: 24 + 24, 32 + 32, 16 + 16.
                    mStringAlignTotal = new StringAlign(24, StringAlign.JUST_LEFT);
                    mStringAlignTotalAmount = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    mStringAlignTitle = new StringAlign(64, StringAlign.JUST_CENTER);
                    mStringAlignPrinterName = new StringAlign(64, StringAlign.JUST_LEFT);
                    mStringAlignItemName = new StringAlign(36, StringAlign.JUST_LEFT);
                    mStringAlignPrice = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mStringAlignQty = new StringAlign(8, StringAlign.JUST_CENTER);
                    mStringAlignAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                    mStringAlignTotal = new StringAlign(32, StringAlign.JUST_LEFT);
                    mStringAlignTotalAmount = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    mStringAlignTitle = new StringAlign(32, StringAlign.JUST_CENTER);
                    mStringAlignPrinterName = new StringAlign(32, StringAlign.JUST_LEFT);
                    mStringAlignItemName = new StringAlign(11, StringAlign.JUST_LEFT);
                    mStringAlignPrice = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mStringAlignQty = new StringAlign(5, StringAlign.JUST_CENTER);
                    mStringAlignAmount = new StringAlign(8, StringAlign.JUST_RIGHT);
                    mStringAlignTotal = new StringAlign(16, StringAlign.JUST_LEFT);
                    mStringAlignTotalAmount = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                // Only the company name is looked up for this report. It is null when any lookup
                // step finds nothing.
                String companyName = null;
                {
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
                }
                String strSepLine = mStringAlignTitle.format("", "-");
                HsUsbPrintDriver prn = HsUsbPrintDriver.getInstance();
                prn.Begin();
                prn.SetDefaultSetting();

                prn.SetAlignMode((byte) 1);
                prn.SetCharacterPrintMode((byte) 56);
                if (companyName != null && !companyName.isEmpty()) {
                    prn.USB_Write(companyName);
                    prn.LF();
                    prn.CR();
                }
                {
                    prn.SetCharacterPrintMode((byte) 8);
                    prn.USB_Write("KOT Item Summary Report");
                    prn.LF();
                    prn.CR();
                    prn.SetCharacterPrintMode((byte) 0);
                }

                /******Write Separator Line......start*******/
                prn.USB_Write(strSepLine);
                prn.LF();
                prn.CR();
                /******Write Separator Line......end*******/

                {
                    prn.SetAlignMode((byte) 1);
                    String str = "Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    prn.USB_Write(str);
                    prn.LF();
                    prn.CR();
                }

                prn.SetAlignMode((byte) 0);
                // The order status is read from the session, not from the item list, so it
                // reflects whatever status the session holds.
                String orderStatus = "Order Status : " + sessionManager.getKOTOrderStatus();
                prn.USB_Write(orderStatus);
                prn.LF();
                prn.CR();
                prn.USB_Write(strSepLine);

                // Column order here (Item, Qty, Price, Amount) must match the order the detail row
                // joins them. Swapping one side only misaligns the table.
                String top = mStringAlignItemName.format("Item", null) + mStringAlignQty.format("Qty", null) + mStringAlignPrice.format("Price", null) + mStringAlignAmount.format("Amount", null);
                prn.LF();
                prn.CR();
                prn.USB_Write(top);
                prn.LF();
                prn.CR();

                prn.USB_Write(strSepLine);

                // The printed total is summed here from item amounts rather than taken from a
                // stored figure. For example, amounts 40 and 60 print a total of 100.
                Double totalAmount = 0d;
                List<String> items = new LinkedList<>();
                for (ItemSummary itemSummary : itemSummaries) {
                    totalAmount+=itemSummary.getItemAmount();
                    String top1, top2, top3, top4;
                    // The name column is left blank on the detail row because the item name is
                    // printed above it on its own full-width line. The blank still takes the
                    // 27/36/11 characters, so qty, price and amount stay under their headers.
                    top1 = mStringAlignItemName.format("", null);
                    top2 = mStringAlignQty.format(itemSummary.getItemQty().toString(), null);
                    top3 = mStringAlignPrice.format(GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice()), null);
                    top4 = mStringAlignAmount.format(GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount()), null);
                    top = top1+top2+top3+top4;
                    prn.LF();
                    prn.CR();
                    // Each item name gets its own full-width line, so long names are not cut to
                    // the narrow item column.
                    prn.USB_Write(mStringAlignPrinterName.format(itemSummary.getItemName(), null));
                    prn.LF();
                    prn.CR();
                    prn.USB_Write(top);
                }
                prn.LF();
                prn.CR();

                prn.USB_Write(strSepLine);

                String totalAmountText = mStringAlignTotal.format("Total", null) + mStringAlignTotalAmount.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                prn.LF();
                prn.CR();
                prn.USB_Write(totalAmountText);
                prn.LF();
                prn.CR();

                /******Write Separator Line......start*******/
                prn.USB_Write(strSepLine);
                /******Write Separator Line......end*******/
                String strDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                prn.LF();
                prn.CR();
                String strTxnDetail = "Created : " + strDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername();
                prn.USB_Write(mStringAlignPrinterName.format(strTxnDetail, null));

                prn.LF();
                prn.CR();

                /********************Print TXN Details...............end*****************/

                /***********************Print footer.............start************************/

                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                prn.LF();
                prn.CR();
                /***********************Print footer.............end************************/
                prn.PartialCutPaper();
            }
        });
        printQueue.execute(t);
    }


    /**
     * Prints one name line and one figures line per item, then the summed amount. Returns at once
     * because the printing runs on the print queue. Any exception thrown there never reaches the
     * caller. It stops the receipt partway, before the paper is cut.
     */
    public void printItemSummaryReport(
        String fromDate,
        String toDate,
        List<ItemSummary> itemSummaries
    ){

        // The device lookups and printer writes below run on the print queue, not the caller's thread.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign pageTitleStringAlign;
                StringAlign fullStringAlign;
                StringAlign itemNameStringAlign;
                StringAlign itemQuantityStringAlign;
                StringAlign itemPriceStringAlign;
                StringAlign itemTotalAmountStringAlign;
                StringAlign groupTotalLabelStringAlign;
                StringAlign groupTotalValueStringAlign;

                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    pageTitleStringAlign= new StringAlign(48, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    // Item row widths: 27+5+8+8 = 48, matching the page width. The total row
                    // splits the page in halves, 24+24 = 48. Keep these sums equal to the page
                    // width when changing any width.
                    itemNameStringAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    itemQuantityStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemPriceStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemTotalAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    pageTitleStringAlign= new StringAlign(64, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    // 36+8+10+10 = 64, and the total row uses 32+32.
                    itemNameStringAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    itemQuantityStringAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemPriceStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemTotalAmountStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(32, StringAlign.JUST_RIGHT);

                }
                else{
                    pageTitleStringAlign= new StringAlign(32, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    // 11+5+8+8 = 32, and the total row uses 16+16.
                    itemNameStringAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                    itemQuantityStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemPriceStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemTotalAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                }

                // This holds the company's name, reached through device, then store, then company.
                // It stays null if any lookup finds nothing, and the header line is then left out.
                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            storeName = company.getName();
                        }

                    }
                }

                // Separator rule as wide as the whole page, reused between every section.
                String line = pageTitleStringAlign.format("","-");
                HsUsbPrintDriver usbPrintDriver=HsUsbPrintDriver.getInstance();
                usbPrintDriver.Begin();
                usbPrintDriver.SetDefaultSetting();
                usbPrintDriver.SetAlignMode((byte)1);
                // This mode applies only to the header name. It is narrowed for the title and
                // cleared to 0x00 before the body, so later text does not keep the header styling.
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08|0X10|0X20));


                // Both null and an empty name skip the line entirely rather than printing a blank
                // one.
                if(storeName !=null){
                    if(!storeName.isEmpty()) {
                        usbPrintDriver.USB_Write(storeName);
                        usbPrintDriver.LF();
                        usbPrintDriver.CR();
                    }
                }
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08));
                usbPrintDriver.USB_Write("Item Summary Report");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetCharacterPrintMode((byte)(0X00));

                usbPrintDriver.USB_Write(line);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)1);
                // Both bounds must arrive as "yyyy-MM-dd HH:mm:ss" and print in 12-hour form. For
                // example, a time of 14:30:00 prints as 02:30 PM.
                usbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                // Alignment goes back to left before the rule and the table. The table's columns
                // are padded by StringAlign, not by the printer.
                usbPrintDriver.SetAlignMode((byte)0);
                usbPrintDriver.USB_Write(line);


                String descriptionLine = itemNameStringAlign.format("Item",null) +
                        itemQuantityStringAlign.format("Qty",null) +
                        itemPriceStringAlign.format("Price",null) +
                        itemTotalAmountStringAlign.format("Amount",null);


                // Each row is preceded by LF and CR rather than followed by them. The pair ends
                // the previous line, so every block begins this way.
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(descriptionLine);

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                // Each amount is unboxed when added. A null getItemAmount() therefore throws and
                // ends the print thread. The same happens with a null getItemQty() at the toString
                // call. With an empty list, the body has no rows and the total prints as 0.
                Double grandTotal = 0.0;
                new LinkedList<>();

                for(ItemSummary itemSummary : itemSummaries){
                    grandTotal = grandTotal+itemSummary.getItemAmount();

                    String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemTotalAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    // The name column is left blank here because the name already has its own
                    // full-width line above. Qty, price and amount then line up under their
                    // headers however long the name is.
                    String currentLine = itemNameStringAlign.format("",null)+
                            itemQuantityStringAlign.format(itemSummary.getItemQty().toString(),null)+
                            itemPriceStringAlign.format(itemPrice,null)+
                            itemTotalAmountStringAlign.format(itemTotalAmount,null);

                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    usbPrintDriver.USB_Write(fullStringAlign.format(itemSummary.getItemName(),null));

                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    usbPrintDriver.USB_Write(currentLine);



                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);



                String groupTotalLabel = groupTotalLabelStringAlign.format("Total",null);
                // The grand total goes through the same formatNumber as each row, so it reads in
                // the same number style.
                String groupTotalValue = groupTotalValueStringAlign.format(GeneralMethods.formatNumber(mContext, grandTotal),null);
                String groupTotalLine = groupTotalLabel + groupTotalValue;

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(groupTotalLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                String generatedDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // sessionManager and its logged-in user must be set when this runs, since both are
                // dereferenced without a check. If either is missing, the footer and the paper cut
                // never happen.
                String createdGenerated = "Created : "+generatedDate+",Generated: "+sessionManager.getLoggedInUser().getUsername();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(fullStringAlign.format(createdGenerated,null));


                // Five blank lines feed the footer out past the cutter before PartialCutPaper.
                // With fewer, the last lines could be cut off.
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.PartialCutPaper();




            }
        });

    }

    /**
     * Prints one line per category, with the name, quantity and amount side by side, then the
     * summed amount. It runs on the print queue, the same way as the item report.
     */
    public void printCategorySummaryReport(
        String fromDate,
        String toDate,
        List<CategorySummary> categorySummaries
    ){


        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign pageTitleStringAlign;
                StringAlign fullStringAlign;
                StringAlign itemNameStringAlign;
                StringAlign itemQuantityStringAlign;
                StringAlign itemTotalAmountStringAlign;
                StringAlign groupTotalLabelStringAlign;
                StringAlign groupTotalValueStringAlign;

                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    pageTitleStringAlign= new StringAlign(48, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    // 35+5+8 = 48. There is no price column, so the name column takes its width.
                    // The total row uses 24+24.
                    itemNameStringAlign = new StringAlign(35, StringAlign.JUST_LEFT);
                    itemQuantityStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemTotalAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    pageTitleStringAlign= new StringAlign(64, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    // 44+10+10 = 64, and the total row uses 32+32.
                    itemNameStringAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    itemQuantityStringAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemTotalAmountStringAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(32, StringAlign.JUST_RIGHT);

                }
                else{
                    pageTitleStringAlign= new StringAlign(32, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    // 19+5+8 = 32, and the total row uses 16+16.
                    itemNameStringAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemQuantityStringAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemTotalAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                }

                // This holds the company's name from the device, store and company lookups, or
                // null if any of them finds nothing.
                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            storeName = company.getName();
                        }

                    }
                }

                String line = pageTitleStringAlign.format("","-");
                HsUsbPrintDriver usbPrintDriver=HsUsbPrintDriver.getInstance();
                usbPrintDriver.Begin();
                usbPrintDriver.SetDefaultSetting();
                usbPrintDriver.SetAlignMode((byte)1);
                // The header mode is reset step by step to 0x00 before the body, so the table
                // prints without it.
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08|0X10|0X20));


                if(storeName !=null){
                    if(!storeName.isEmpty()) {
                        usbPrintDriver.USB_Write(storeName);
                        usbPrintDriver.LF();
                        usbPrintDriver.CR();
                    }
                }
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08));
                usbPrintDriver.USB_Write("Category Summary Report");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetCharacterPrintMode((byte)(0X00));

                usbPrintDriver.USB_Write(line);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)1);
                // The input format is "yyyy-MM-dd HH:mm:ss", and the output is 12-hour with AM/PM.
                usbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)0);
                usbPrintDriver.USB_Write(line);


                String descriptionLine = itemNameStringAlign.format("Category",null) +
                        itemQuantityStringAlign.format("Qty",null) +
                        itemTotalAmountStringAlign.format("Amount",null);

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(descriptionLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                Double grandTotal = 0.0;
                new LinkedList<>();

                for(CategorySummary categorySummary : categorySummaries){
                    // A null getCategoryAmount() or getCategoryQty() throws here and stops the
                    // receipt before the cut. With an empty list, only the headers and a zero
                    // total print.
                    grandTotal = grandTotal+categorySummary.getCategoryAmount();

                    String itemTotalAmount = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());
                    // The category name shares the row with its figures. Unlike the item report,
                    // the name has no separate line.
                    String currentLine = itemNameStringAlign.format(categorySummary.getCategoryName(),null)+
                            itemQuantityStringAlign.format(categorySummary.getCategoryQty().toString(),null)+
                            itemTotalAmountStringAlign.format(itemTotalAmount,null);

                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    usbPrintDriver.USB_Write(currentLine);

                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);



                String groupTotalLabel = groupTotalLabelStringAlign.format("Total",null);
                String groupTotalValue = groupTotalValueStringAlign.format(GeneralMethods.formatNumber(mContext, grandTotal),null);
                String groupTotalLine = groupTotalLabel + groupTotalValue;

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(groupTotalLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                String generatedDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // This requires a set sessionManager with a logged-in user. Otherwise the thread
                // throws before the footer is written.
                String createdGenerated = "Created : "+generatedDate+",Generated: "+sessionManager.getLoggedInUser().getUsername();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(fullStringAlign.format(createdGenerated,null));


                // Feeding five lines moves the footer clear of the cutter.
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.PartialCutPaper();




            }
        });

    }

    /**
     * Prints one line per staff user with that user's amount, then the summed amount. It runs on
     * the print queue, the same way as the other reports.
     */
    public void printStaffSummaryReport(
        String fromDate,
        String toDate,
        List<StaffSummary> staffSummaries
    ){

        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign pageTitleStringAlign;
                StringAlign fullStringAlign;
                StringAlign itemNameStringAlign;
                StringAlign itemTotalAmountStringAlign;
                StringAlign groupTotalLabelStringAlign;
                StringAlign groupTotalValueStringAlign;

                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    pageTitleStringAlign= new StringAlign(48, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    // 40+8 = 48. With only two columns, the name takes the rest of the page. The
                    // total row uses 24+24.
                    itemNameStringAlign = new StringAlign(40, StringAlign.JUST_LEFT);
                    itemTotalAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                }
                else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    pageTitleStringAlign= new StringAlign(64, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    // 52+12 = 64, and the total row uses 32+32.
                    itemNameStringAlign = new StringAlign(52, StringAlign.JUST_LEFT);
                    itemTotalAmountStringAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                }
                else{
                    pageTitleStringAlign= new StringAlign(32, StringAlign.JUST_CENTER);
                    fullStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    // 24+8 = 32, and the total row uses 16+16.
                    itemNameStringAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    itemTotalAmountStringAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    groupTotalLabelStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    groupTotalValueStringAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                // This holds the company's name, or null when any of the device, store or company
                // lookups returns nothing.
                String storeName = null;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo !=null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store !=null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company !=null){
                            storeName = company.getName();
                        }

                    }
                }

                String line = pageTitleStringAlign.format("","-");
                HsUsbPrintDriver usbPrintDriver=HsUsbPrintDriver.getInstance();
                usbPrintDriver.Begin();
                usbPrintDriver.SetDefaultSetting();
                usbPrintDriver.SetAlignMode((byte)1);
                // The header mode is narrowed for the title and cleared to 0x00 before the body.
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08|0X10|0X20));


                if(storeName !=null){
                    if(!storeName.isEmpty()) {
                        usbPrintDriver.USB_Write(storeName);
                        usbPrintDriver.LF();
                        usbPrintDriver.CR();
                    }
                }
                usbPrintDriver.SetCharacterPrintMode((byte)(0X08));
                usbPrintDriver.USB_Write("Staff Summary Report");
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetCharacterPrintMode((byte)(0X00));

                usbPrintDriver.USB_Write(line);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)1);
                // Both bounds are expected as "yyyy-MM-dd HH:mm:ss".
                usbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.SetAlignMode((byte)0);
                usbPrintDriver.USB_Write(line);


                String descriptionLine = itemNameStringAlign.format("Staff",null) +
                        itemTotalAmountStringAlign.format("Amount",null);

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(descriptionLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                Double grandTotal = 0.0;
                new LinkedList<>();

                for(StaffSummary staffSummary : staffSummaries){
                    // A null getAmount() throws on unboxing and stops the receipt before the cut.
                    // With an empty list, only the headers and a zero total print.
                    grandTotal = grandTotal+staffSummary.getAmount();

                    String itemTotalAmount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());
                    String currentLine = itemNameStringAlign.format(staffSummary.getUserName(),null)+
                            itemTotalAmountStringAlign.format(itemTotalAmount,null);


                    usbPrintDriver.LF();
                    usbPrintDriver.CR();
                    usbPrintDriver.USB_Write(currentLine);



                }
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);




                String groupTotalLabel = groupTotalLabelStringAlign.format("Total",null);
                String groupTotalValue = groupTotalValueStringAlign.format(GeneralMethods.formatNumber(mContext, grandTotal),null);
                String groupTotalLine = groupTotalLabel + groupTotalValue;

                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(groupTotalLine);
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(line);


                String generatedDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // The username comes from the session user, not from the staff rows. The session
                // and its user must be set.
                String createdGenerated = "Created : "+generatedDate+",Generated: "+sessionManager.getLoggedInUser().getUsername();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.USB_Write(fullStringAlign.format(createdGenerated,null));


                // Five blank lines advance the paper so the footer clears the cutter before the
                // partial cut.
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.LF();
                usbPrintDriver.CR();
                usbPrintDriver.PartialCutPaper();




            }
        });


    }


    // Sales summary report, printed on a background thread

    public void printSalesSummaryReport(final String salesFromDate,
                                           final String salesToDate,
                                           final List<Sale> sales) {

        // The report is built and sent on the print queue, so this method returns before anything is
        // printed. The caller gets no signal of completion or failure.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign startAlign;
                StringAlign endAlign;
                StringAlign formatterInvoice;
                StringAlign formatterDateTime;
                StringAlign formatterCustomer;
                StringAlign formatterPymentType;
                StringAlign formatterAmount;
                // Column widths add up to the line width of each paper size. On EIGHTY, 20 date +
                // 28 invoice = 48 and 32 customer + 6 mode + 10 amount = 48. On
                // ONE_HUNDRED_AND_TEN, 20 + 44 = 64 and 44 + 8 + 12 = 64. Any other size uses 32
                // columns: 19 + 13 = 32 and 16 + 6 + 10 = 32. If one width changes, change another
                // on the same line to keep the sum.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    startAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    formatterInvoice = new StringAlign(28, StringAlign.JUST_LEFT);
                    formatterDateTime = new StringAlign(20, StringAlign.JUST_LEFT);
                    formatterCustomer = new StringAlign(32, StringAlign.JUST_LEFT);
                    formatterPymentType = new StringAlign(6, StringAlign.JUST_RIGHT);
                    formatterAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    startAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    formatterInvoice = new StringAlign(44, StringAlign.JUST_LEFT);
                    formatterDateTime = new StringAlign(20, StringAlign.JUST_LEFT);
                    formatterCustomer = new StringAlign(44, StringAlign.JUST_LEFT);
                    formatterPymentType = new StringAlign(8, StringAlign.JUST_RIGHT);
                    formatterAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    startAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    formatterInvoice = new StringAlign(13, StringAlign.JUST_LEFT);
                    formatterDateTime = new StringAlign(19, StringAlign.JUST_LEFT);
                    formatterCustomer = new StringAlign(16, StringAlign.JUST_LEFT);
                    formatterPymentType = new StringAlign(6, StringAlign.JUST_RIGHT);
                    formatterAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                // The company name comes from the chain device id to store to company. If any link
                // is missing, the name stays null and the heading line is skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if (null != deviceInfo) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (null != store) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (null != company) {
                            companyName = company.getName();
                        }
                    }
                }

                // The divider is an empty string filled with "-" to the full line width of 32, 48
                // or 64, so it matches the row widths chosen above.
                String divider = startAlign.format("", "-");
                HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                // The driver instance is shared, and each report starts it and resets it to
                // default settings before setting alignment and print modes.
                hsUsbPrintDriver.Begin();
                hsUsbPrintDriver.SetDefaultSetting();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);

                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                // The name line is printed only when a non-empty company name was found.
                if (!(null == companyName || companyName.isEmpty())) {

                    hsUsbPrintDriver.USB_Write(companyName);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                }
                // The print mode is changed again for the title and then reset to 0x00 for the
                // body, so later text does not keep the heading mode.
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hsUsbPrintDriver.USB_Write("Sale Summary Report");
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x00);

                hsUsbPrintDriver.USB_Write(divider);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);

                // Both range bounds are expected as "yyyy-MM-dd HH:mm:ss". They are printed in
                // 12-hour form with AM/PM.
                String reportPeriod = "Report Period : "
                        + GeneralMethods.convertDateFormat(salesFromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                        + " To "
                        + GeneralMethods.convertDateFormat(salesToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsUsbPrintDriver.USB_Write(reportPeriod);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                // Alignment is switched back before the columns so the padded rows start at the
                // left edge.
                hsUsbPrintDriver.SetAlignMode((byte) 0x00);

                hsUsbPrintDriver.USB_Write(divider);

                // The total is the sum of every sale's net amount, and the count includes every
                // sale in the list. An empty list prints 0 bills and a zero total, followed by the
                // headers with no rows.
                Double totalAmount = 0.0;
                Integer billCount = sales.size();

                for (Sale sales : sales) {
                    totalAmount += sales.getNetAmount();
                }

                String itemText = GeneralMethods.formatNumber(mContext, totalAmount);

                // Each line is written after an LF/CR pair, so every row starts on a fresh line
                // below the previous one.
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write("NO OF BILLS : " + billCount);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write("TOTAL SALES : " + itemText);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);

                // This header label follows the type of mCompany, not the company found through
                // the device lookup above. The two can differ.
                String invoiceNo = (mCompany.getType().equals(CompanyType.RESTAURANT)) ? "INVOICE NO/KOT No" : "INVOICE NO";
                String TopLine = formatterDateTime.format("INVOICE DATE", null) + formatterInvoice.format(invoiceNo, null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(TopLine);
                String TopLine2 = formatterCustomer.format("CUSTOMER", null) + formatterPymentType.format("MODE", null) + formatterAmount.format("AMOUNT", null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(TopLine2);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(divider);
                for (Sale sales : sales) {
                    // Sale dates use the "T" separated form, unlike the report range bounds.
                    String date = GeneralMethods.convertDateFormat(sales.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    itemText = GeneralMethods.formatNumber(mContext, sales.getNetAmount());
                    String invoiceText = (sales.getSalesNoPrefix() == null ? "" : sales.getSalesNoPrefix()) + (sales.getSalesNo() == null ? "" : sales.getSalesNo());
                    // KOT number of the first KOT linked to the sale
                    String kotText = "--";
                    try {
                        // Only the first KOT uid in the sale's JSON array is looked up. An empty
                        // array makes getString(0) throw JSONException, which is caught below, so
                        // the column shows "--". A sale with no KOT uid also keeps "--".
                        if (sales.getSaleKotUid() != null) {
                            JSONArray kotUids = new JSONArray(sales.getSaleKotUid());
                            kotText = kotService.findKotNoByID(kotUids.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        kotText = "--";
                    }
                    // A null KOT number adds nothing, so the invoice text has no slash. Any other
                    // value, including the "--" default, is appended after a "/".
                    invoiceText += kotText == null ? "" : "/" + kotText;
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    TopLine = formatterDateTime.format(date, null) + formatterInvoice.format(invoiceText, null);
                    hsUsbPrintDriver.USB_Write(TopLine);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();

                    String TopLine3 = formatterCustomer.format(sales.getCustomerName(), null) + formatterPymentType.format(PaymentType.getPaymentTypeDesc(sales.getPaymentType()), null) + formatterAmount.format(itemText, null);
                    hsUsbPrintDriver.USB_Write(TopLine3);

                }

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(divider);

                // Print date
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                // The footer needs a logged-in user, because its name is read directly.
                String print = endAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(print);

                // Five blank line feeds move the footer out of the printer before the partial cut.
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.PartialCutPaper();
            }
        });
    }

    public void printKOTSummaryReport(final String salesFromDate,
                                      final String salesToDate,
                                      final List<KOT> kotList) {

        // Printing runs on the print queue, and the method returns at once with no result or error
        // passed back.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign startAlign;
                StringAlign endAlign;
                StringAlign formatterInvoice;
                StringAlign formatterWaiter;
                StringAlign formatterCustomer;
                StringAlign formatterStatus;
                StringAlign formatterAmount;
                StringAlign formatterKOT;
                // Row widths add up to the line width. On EIGHTY, 38 date + 10 KOT = 48 and 16
                // customer + 16 waiter + 6 status + 10 amount = 48. On ONE_HUNDRED_AND_TEN, 44 +
                // 20 = 64 and 22 + 22 + 8 + 12 = 64. On other sizes, 22 + 10 = 32 and 10 + 10 + 5
                // + 7 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    startAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    formatterKOT = new StringAlign(10, StringAlign.JUST_LEFT);
                    formatterInvoice = new StringAlign(38, StringAlign.JUST_LEFT);
                    formatterWaiter = new StringAlign(16, StringAlign.JUST_LEFT);
                    formatterCustomer = new StringAlign(16, StringAlign.JUST_LEFT);
                    formatterStatus = new StringAlign(6, StringAlign.JUST_CENTER);
                    formatterAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    startAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    formatterKOT = new StringAlign(20, StringAlign.JUST_RIGHT);
                    formatterInvoice = new StringAlign(44, StringAlign.JUST_LEFT);
                    formatterWaiter = new StringAlign(22, StringAlign.JUST_LEFT);
                    formatterCustomer = new StringAlign(22, StringAlign.JUST_LEFT);
                    formatterStatus = new StringAlign(8, StringAlign.JUST_CENTER);
                    formatterAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    startAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    formatterKOT = new StringAlign(10, StringAlign.JUST_RIGHT);
                    formatterInvoice = new StringAlign(22, StringAlign.JUST_LEFT);
                    formatterWaiter = new StringAlign(10, StringAlign.JUST_LEFT);
                    formatterCustomer = new StringAlign(10, StringAlign.JUST_LEFT);
                    formatterStatus = new StringAlign(5, StringAlign.JUST_CENTER);
                    formatterAmount = new StringAlign(7, StringAlign.JUST_RIGHT);
                }

                // The heading name comes from device, then store, then company. A missing link
                // leaves it null and no name line is printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if (null != deviceInfo) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (null != store) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (null != company) {
                            companyName = company.getName();
                        }
                    }
                }

                String divider = startAlign.format("", "-");
                HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                hsUsbPrintDriver.Begin();
                hsUsbPrintDriver.SetDefaultSetting();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                if (!(null == companyName || companyName.isEmpty())) {
                    hsUsbPrintDriver.USB_Write(companyName);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                }
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hsUsbPrintDriver.USB_Write("KOT Summary Report");
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x00);

                hsUsbPrintDriver.USB_Write(divider);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);

                String reportPeriod = "Report Period : "
                        + GeneralMethods.convertDateFormat(salesFromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
                        + " To "
                        + GeneralMethods.convertDateFormat(salesToDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                hsUsbPrintDriver.USB_Write(reportPeriod);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetAlignMode((byte) 0x00);

                // The status line shows the filter held in the session, not a value worked out
                // from kotList.
                String orderStatus = "Order Status : " + sessionManager.getKOTOrderStatus() ;
                hsUsbPrintDriver.USB_Write(orderStatus);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);

                // The count and total cover every KOT passed in, whatever its status. An empty
                // list prints zero figures and no rows.
                Double totalAmount = 0.0;
                Integer billCount = kotList.size();

                for (KOT kot : kotList) {
                    totalAmount += kot.getNetAmount();
                }

                String itemText = GeneralMethods.formatNumber(mContext, totalAmount);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write("NO OF KOTS : " + billCount);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write("TOTAL SALES AGAINST KOT : " + itemText);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);

                //Line title
                String TopLine3 = formatterCustomer.format("CUSTOMER", null) + formatterWaiter.format("WAITER", null) +
                        formatterStatus.format("STATUS", null) + formatterAmount.format("AMOUNT", null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(TopLine3);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);

                for (KOT kot : kotList) {
                    // KOT dates use the "T" separated form, unlike the report range bounds.
                    String date = GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm aa");
                    itemText = GeneralMethods.formatNumber(mContext, kot.getNetAmount());

                    String invoiceText = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo());

                    // The date and the KOT number share the first row, and customer, waiter,
                    // status and amount go on the second.
                    String TopLine = formatterInvoice.format("Date: " + date, null) + formatterKOT.format("KOT No: " + invoiceText, null);

                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(TopLine);

                    // Short status code shown in the STATUS column
                    String kotStatus = "NEW";
                    int status = kot.getKotOrderStatus();
                    // The order of these checks decides the code. Cancelled, completed and
                    // bill-generated win over the modified flag, so a modified KOT that was
                    // cancelled prints "CLD". "MFD" shows only for a KOT that has none of those
                    // three statuses, and "NEW" covers everything else.
                    if (status == KotOrderType.KOT_CANCELED) {
                        kotStatus = "CLD";
                    } else if (status == KotOrderType.KOT_COMPLETED) {
                        kotStatus = "CMPD";
                    } else if (status == KotOrderType.KOT_GENERATE_BILL) {
                        kotStatus = "PP";
                    } else if (kot.getIsModifiedOrder()) {
                        kotStatus = "MFD";
                    }

                    // A KOT with a null or empty user name is listed under the logged-in user's
                    // name, so a logged-in user is needed for such rows.
                    String waiterName = (kot.getUserName() == null || kot.getUserName().equals("")) ? sessionManager.getLoggedInUser().getUsername() : kot.getUserName();
                    String TopLine4 = formatterCustomer.format(kot.getCustomerName(), null) + formatterWaiter.format(waiterName, null) +
                            formatterStatus.format(kotStatus, null) + formatterAmount.format(itemText, null);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(TopLine4);

                }

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(divider);

                // Print date
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                String print = endAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(print);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.PartialCutPaper();
            }
        });
    }

    public void printStockLevelReport(final List<Product> products) {

        // Printing runs on the print queue, and the method returns at once with no result or error
        // passed back.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign startAlign;
                StringAlign endAlign;
                StringAlign formatterProduct;
                StringAlign formatterStock;
                // Product and stock widths fill one line. On EIGHTY, 38 + 10 = 48. On
                // ONE_HUNDRED_AND_TEN, 49 + 15 = 64. On any other size, 22 + 10 = 32.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    startAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    formatterProduct = new StringAlign(38, StringAlign.JUST_LEFT);
                    formatterStock = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    startAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    formatterProduct = new StringAlign(49, StringAlign.JUST_LEFT);
                    formatterStock = new StringAlign(15, StringAlign.JUST_RIGHT);
                } else {
                    startAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    endAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    formatterProduct = new StringAlign(22, StringAlign.JUST_LEFT);
                    formatterStock = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                // The heading name comes from device, then store, then company. A missing link
                // leaves it null and no name line is printed.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String companyName = null;
                if (null != deviceInfo) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (null != store) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (null != company) {
                            companyName = company.getName();
                        }
                    }
                }

                String divider = startAlign.format("", "-");
                HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
                hsUsbPrintDriver.Begin();
                hsUsbPrintDriver.SetDefaultSetting();

                hsUsbPrintDriver.SetAlignMode((byte) 0x01);
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x38);
                if (!(null == companyName || companyName.isEmpty())) {
                    hsUsbPrintDriver.USB_Write(companyName);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                }
                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hsUsbPrintDriver.USB_Write("Stock Level Report");
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetCharacterPrintMode((byte) 0x00);

                hsUsbPrintDriver.USB_Write(divider);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.SetAlignMode((byte) 0x00);

                //Line title
                String TopLine3 = formatterProduct.format("PRODUCT", null) + formatterStock.format("STOCK", null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(TopLine3);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.USB_Write(divider);


                for (Product product : products) {

                    // A null product name prints as blank and a null stock prints as 0, so one
                    // incomplete product still gets a row.
                    String productName = product.getName() == null ? "" : product.getName();
                    String stock = GeneralMethods.formatNumber(mContext, product.getStock() == null ? 0.0 : product.getStock());

                    String TopLine4 = formatterProduct.format(productName, null) + formatterStock.format(stock, null);
                    hsUsbPrintDriver.LF();
                    hsUsbPrintDriver.CR();
                    hsUsbPrintDriver.USB_Write(TopLine4);

                }

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(divider);

                // Print date
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                String print = endAlign.format("Created : " + date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null);
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.USB_Write(print);

                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();
                hsUsbPrintDriver.LF();
                hsUsbPrintDriver.CR();

                hsUsbPrintDriver.PartialCutPaper();
            }
        });
    }

    /**
     * Prints the order count, the summed amount and a two-line entry per order, as the list is
     * given by the caller.
     */
    public void printSaleOrderReport(final String fromDate,final String toDate,final List<SaleOrder> saleOrders){
        // The report is built and sent on the print queue, so the caller returns before anything
        // prints, and any exception stays on the print queue. Two reports started close together
        // print one after the other; both write through the single instance from getInstance().
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                String cmpName=null;
                StringAlign stringAlign;
                StringAlign stringAlign2;
                StringAlign headerAlign1;
                StringAlign headerAlign2;
                StringAlign headerAlign3;
                StringAlign headerAlign4;
                StringAlign headerAlign5;

                String paddedString;
                // The column widths for each paper size must add up to the full line width. Here
                // 20+28 and 32+6+10 make 48, 20+44 and 44+8+12 make 64, and 19+13 and 16+6+10 make
                // 32 in the default branch. Changing one width without its partners wraps or
                // shifts every row.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    stringAlign=new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(48, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(28, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(20, StringAlign.JUST_LEFT);
                    headerAlign3=new StringAlign(32, StringAlign.JUST_LEFT);
                    headerAlign4=new StringAlign(6, StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(10, StringAlign.JUST_RIGHT);

                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlign=new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(64, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(44, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(20, StringAlign.JUST_LEFT);
                    headerAlign3=new StringAlign(44, StringAlign.JUST_LEFT);
                    headerAlign4=new StringAlign(8, StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(12, StringAlign.JUST_RIGHT);

                }else{
                    stringAlign=new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(32, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(13, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(19, StringAlign.JUST_LEFT);
                    headerAlign3=new StringAlign(16, StringAlign.JUST_LEFT);
                    headerAlign4=new StringAlign(6, StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo=deviceInfoService.
                        findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            cmpName=company.getName();
                        }
                    }
                }

                // Formatting an empty string with "-" as the fill gives the separator rule that is
                // reused throughout the report.
                paddedString=stringAlign.format("","-");
                HsUsbPrintDriver pDriver=HsUsbPrintDriver.getInstance();
                pDriver.Begin();
                pDriver.SetDefaultSetting();
                pDriver.SetAlignMode((byte)1);
                pDriver.SetCharacterPrintMode((byte)0x38);
                // The company line prints only when the device, store and company are all found
                // and the name is non-empty. Otherwise the report opens with the title.
                if(cmpName!=null && !cmpName.isEmpty()){
                    pDriver.USB_Write(cmpName);
                    pDriver.LF();
                    pDriver.CR();
                }
                pDriver.SetCharacterPrintMode((byte)0x08);
                pDriver.USB_Write("Sale Order Report");
                pDriver.LF();
                pDriver.CR();
                // The character mode goes back to 0x00 before the rule and the body, so the column
                // widths above apply to every following line. Only the company name (0x38) and the
                // title (0x08) use other modes.
                pDriver.SetCharacterPrintMode((byte)0x00);
                pDriver.USB_Write(paddedString);
                pDriver.LF();
                pDriver.CR();
                pDriver.SetAlignMode((byte)1);
                // Both bounds are parsed as "yyyy-MM-dd HH:mm:ss" and printed in 12-hour form, so
                // 14:30:00 appears as 02:30 PM. They only label the period; the list is not
                // filtered here.
                pDriver.USB_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                pDriver.LF();pDriver.CR();
                // Alignment returns to 0 here, because the column rows are padded to fixed widths
                // and rely on starting at the left edge.
                pDriver.SetAlignMode((byte)0);
                pDriver.USB_Write(paddedString);
                Integer numberOfOrders=saleOrders.size();
                Double totalAmount=0.0;
                // Each order's total must be non-null, since += unboxes the Double. An empty list
                // prints a count of 0, a total of 0 and no rows.
                for(SaleOrder saleOrder:saleOrders){
                    totalAmount+=saleOrder.getSaoTotalAmount();
                }
                String totalAmt=GeneralMethods.formatNumber(mContext,totalAmount);
                // Each line is preceded by LF and CR rather than ended by them, so a write without
                // them runs on from the previous write.
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write("NO OF ORDERS : "+numberOfOrders);
                pDriver.LF();pDriver.CR();
                // Despite the label, this line shows the summed amount, not a count.
                pDriver.USB_Write("TOTAL ORDERS : "+totalAmt);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String rHead=headerAlign2.format("ORDER DATE",null)
                        +headerAlign1.format("ORDER NO",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                rHead=headerAlign3.format("CUSTOMER",null)
                        +headerAlign4.format("MODE",null)
                        +headerAlign5.format("AMOUNT",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                for(SaleOrder so:saleOrders){
                    // Order dates arrive in the 'T'-separated form, and only the date part is
                    // printed.
                    String orderDate=GeneralMethods.convertDateFormat(so.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String amount=GeneralMethods.formatNumber(mContext,so.getSaoTotalAmount());
                    // A null prefix or number is dropped rather than printed as "null". Prefix
                    // "SO" with number 15 gives "SO15", and a missing prefix gives "15".
                    String orderNo=(so.getSaoNoPrefix()==null?"":so.getSaoNoPrefix())+
                            (so.getSaoNumber()==null?"":so.getSaoNumber());
                    String cCustomer_MOP_Amount=(so.getSaoCustomerName()!=null && !so.getSaoCustomerName().isEmpty()?so.getSaoCustomerName():"");
                    String cDate=headerAlign2.format(orderDate,null);
                    cDate+=headerAlign1.format(orderNo,null);
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(cDate);
                    cCustomer_MOP_Amount=headerAlign3.format(cCustomer_MOP_Amount,null);
                    // The mode description is fitted into a 6-, 8- or 6-character column,
                    // depending on paper size.
                    cCustomer_MOP_Amount+=headerAlign4.format(PaymentType.getPaymentTypeDesc(so.getSaoMOP()),null);
                    cCustomer_MOP_Amount+=headerAlign5.format(amount,null);
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(cCustomer_MOP_Amount);
                }
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String date=GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                pDriver.LF();
                pDriver.CR();
                // The footer needs a logged-in user, since getLoggedInUser() is dereferenced
                // without a check.
                pDriver.USB_Write(stringAlign2.format("Created : "+date+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                // Five blank lines are fed between the footer and the partial cut. Fewer lines
                // bring the cut closer to the footer text.
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.PartialCutPaper();
            }
        });
    }
    /**
     * Prints each item summary as a name line plus a Qty, Price and Amount line, followed by the
     * summed amount.
     */
    public void printSaleOrderItemReport(final String fromDate,final String toDate,final List<ItemSummary> itemSummaries){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                String cmpName=null;
                StringAlign stringAlign;
                StringAlign stringAlign2;
                StringAlign headerAlign1;
                StringAlign headerAlign2;
                StringAlign headerAlign3;
                StringAlign headerAlign4;
                StringAlign headerAlign5;
                StringAlign headerAlign6;
                String paddedString;
                // The same rule as the order report applies. Item, Qty, Price and Amount take
                // 27+5+8+8=48, 36+8+10+10=64 or 11+5+8+8=32. The total row splits the line into
                // two equal halves: 24+24, 32+32 or 16+16.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    stringAlign=new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(48, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(27, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(8, StringAlign.JUST_RIGHT);
                    headerAlign3=new StringAlign(5, StringAlign.JUST_CENTER);
                    headerAlign4=new StringAlign(8,StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(24,StringAlign.JUST_LEFT);
                    headerAlign6=new StringAlign(24,StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlign=new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(64, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(36, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(10, StringAlign.JUST_RIGHT);
                    headerAlign3=new StringAlign(8, StringAlign.JUST_CENTER);
                    headerAlign4=new StringAlign(10,StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(32,StringAlign.JUST_LEFT);
                    headerAlign6=new StringAlign(32,StringAlign.JUST_RIGHT);
                }else{
                    stringAlign=new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(32, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(11, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(8, StringAlign.JUST_RIGHT);
                    headerAlign3=new StringAlign(5, StringAlign.JUST_CENTER);
                    headerAlign4=new StringAlign(8,StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(16,StringAlign.JUST_LEFT);
                    headerAlign6=new StringAlign(16,StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo=deviceInfoService.
                        findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            cmpName=company.getName();
                        }
                    }
                }

                paddedString=stringAlign.format("","-");
                HsUsbPrintDriver pDriver=HsUsbPrintDriver.getInstance();
                pDriver.Begin();
                pDriver.SetDefaultSetting();
                pDriver.SetAlignMode((byte)1);
                pDriver.SetCharacterPrintMode((byte)0x38);
                if(cmpName!=null && !cmpName.isEmpty()){
                    pDriver.USB_Write(cmpName);
                    pDriver.LF();
                    pDriver.CR();
                }
                pDriver.SetCharacterPrintMode((byte)0x08);
                pDriver.USB_Write("Sale Order Item Report");
                pDriver.LF();
                pDriver.CR();
                pDriver.SetCharacterPrintMode((byte)0x00);
                pDriver.USB_Write(paddedString);
                pDriver.LF();
                pDriver.CR();
                pDriver.SetAlignMode((byte)1);
                pDriver.USB_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                pDriver.LF();pDriver.CR();
                pDriver.SetAlignMode((byte)0);
                pDriver.USB_Write(paddedString);
                String rHead=headerAlign1.format("Item",null)
                        +headerAlign3.format("Qty",null)
                        +headerAlign2.format("Price",null)
                        +headerAlign4.format("Amount",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                Double tAm=0.0;
                new LinkedList<>();
                for(ItemSummary itemSummary:itemSummaries){
                    // The total sums each item's amount as given. It therefore matches the Amount
                    // column rather than a recomputed price times quantity.
                    tAm+=itemSummary.getItemAmount();
                    String price=GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
                    String amount=GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());
                    // The first column is blank because the item name is printed on its own
                    // full-width line just above. The numbers then sit under the Qty, Price and
                    // Amount headings. getItemQty() must be non-null for toString().
                    rHead=headerAlign1.format("",null)
                            +headerAlign3.format(itemSummary.getItemQty().toString(),null)
                            +headerAlign2.format(price,null)
                            +headerAlign4.format(amount,null);
                    String itemName=itemSummary.getItemName();
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(stringAlign2.format(itemName,null));
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(rHead);
                }
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String amt=GeneralMethods.formatNumber(mContext,tAm);
                rHead=headerAlign5.format("Total",null)+headerAlign6.format(amt,null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String date=GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                pDriver.LF();
                pDriver.CR();
                pDriver.USB_Write(stringAlign2.format("Created : "+date+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.PartialCutPaper();
            }
        });
    }
    /**
     * Uses the same layout as the sale order report, fed from sale returns and their own totals.
     */
    public void printSaleReturnReport(final String fromDate,final String toDate,final List<SaleReturn> saleReturns){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                String cmpName=null;
                StringAlign stringAlign;
                StringAlign stringAlign2;
                StringAlign headerAlign1;
                StringAlign headerAlign2;
                StringAlign headerAlign3;
                StringAlign headerAlign4;
                StringAlign headerAlign5;

                String paddedString;
                // These widths mirror the sale order report exactly, so each group of columns
                // again fills 48, 64 or 32 characters.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    stringAlign=new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(48, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(28, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(20, StringAlign.JUST_LEFT);
                    headerAlign3=new StringAlign(32, StringAlign.JUST_LEFT);
                    headerAlign4=new StringAlign(6, StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(10, StringAlign.JUST_RIGHT);

                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlign=new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(64, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(44, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(20, StringAlign.JUST_LEFT);
                    headerAlign3=new StringAlign(44, StringAlign.JUST_LEFT);
                    headerAlign4=new StringAlign(8, StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(12, StringAlign.JUST_RIGHT);

                }else{
                    stringAlign=new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlign2=new StringAlign(32, StringAlign.JUST_LEFT);
                    headerAlign1=new StringAlign(13, StringAlign.JUST_LEFT);
                    headerAlign2=new StringAlign(19, StringAlign.JUST_LEFT);
                    headerAlign3=new StringAlign(16, StringAlign.JUST_LEFT);
                    headerAlign4=new StringAlign(6, StringAlign.JUST_RIGHT);
                    headerAlign5=new StringAlign(10, StringAlign.JUST_RIGHT);
                }
                DeviceInfo deviceInfo=deviceInfoService.
                        findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo!=null){
                    Store store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        Company company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            cmpName=company.getName();
                        }
                    }
                }

                paddedString=stringAlign.format("","-");
                HsUsbPrintDriver pDriver=HsUsbPrintDriver.getInstance();
                pDriver.Begin();
                pDriver.SetDefaultSetting();
                pDriver.SetAlignMode((byte)1);
                pDriver.SetCharacterPrintMode((byte)0x38);
                if(cmpName!=null && !cmpName.isEmpty()){
                    pDriver.USB_Write(cmpName);
                    pDriver.LF();
                    pDriver.CR();
                }
                pDriver.SetCharacterPrintMode((byte)0x08);
                pDriver.USB_Write("Sale Return Report");
                pDriver.LF();
                pDriver.CR();
                pDriver.SetCharacterPrintMode((byte)0x00);
                pDriver.USB_Write(paddedString);
                pDriver.LF();
                pDriver.CR();
                pDriver.SetAlignMode((byte)1);
                pDriver.USB_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")
                        +" To "+GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                pDriver.LF();pDriver.CR();
                pDriver.SetAlignMode((byte)0);
                pDriver.USB_Write(paddedString);
                // Each return's total must be non-null for the Double sum. An empty list prints 0
                // returns, a total of 0 and no rows.
                Integer numberOfOrders=saleReturns.size();
                Double totalAmount=0.0;
                for(SaleReturn saleReturn:saleReturns){
                    totalAmount+=saleReturn.getSarTotalAmount();
                }
                String totalAmt=GeneralMethods.formatNumber(mContext,totalAmount);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write("NO OF RETURNS : "+numberOfOrders);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write("TOTAL RETURNS : "+totalAmt);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String rHead=headerAlign2.format("RETURN DATE",null)
                        +headerAlign1.format("RETURN NO",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                rHead=headerAlign3.format("CUSTOMER",null)
                        +headerAlign4.format("MODE",null)
                        +headerAlign5.format("AMOUNT",null);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(rHead);
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                for(SaleReturn sr:saleReturns){
                    String returnDate=GeneralMethods.convertDateFormat(sr.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String amount=GeneralMethods.formatNumber(mContext,sr.getSarTotalAmount());
                    // A null prefix or number is left out of the return number, as in the order
                    // report.
                    String returnNo=(sr.getSarNoPrefix()==null?"":sr.getSarNoPrefix())+
                            (sr.getSarNumber()==null?"":sr.getSarNumber());
                    String cCustomer_MOP_Amount=(sr.getSarCustomerName()!=null && !sr.getSarCustomerName().isEmpty()?sr.getSarCustomerName():"");
                    String cDate=headerAlign2.format(returnDate,null);
                    cDate+=headerAlign1.format(returnNo,null);
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(cDate);
                    cCustomer_MOP_Amount=headerAlign3.format(cCustomer_MOP_Amount,null);
                    cCustomer_MOP_Amount+=headerAlign4.format(PaymentType.getPaymentTypeDesc(sr.getSarMOP()),null);
                    cCustomer_MOP_Amount+=headerAlign5.format(amount,null);
                    pDriver.LF();pDriver.CR();
                    pDriver.USB_Write(cCustomer_MOP_Amount);
                }
                pDriver.LF();pDriver.CR();
                pDriver.USB_Write(paddedString);
                String date=GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                pDriver.LF();
                pDriver.CR();
                pDriver.USB_Write(stringAlign2.format("Created : "+date+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null));
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.LF();pDriver.CR();
                pDriver.PartialCutPaper();
            }
        });
    }

    /**
     * Prints one block per item: the name on its own line, then qty, price and amount, followed by
     * a grand total. Printing runs on the print queue, so this method returns before anything is
     * printed, and an exception inside run() never reaches the caller.
     */
    public void printSaleReturnItemReport(final String fromDate, final String toDate, final List<ItemSummary> saleItem) {
        Thread thread = new Thread(new Runnable() {
            public void run() {



                StringAlign line;
                StringAlign fullLine;
                StringAlign col1;
                StringAlign col2;
                StringAlign col3;
                StringAlign col4;
                StringAlign col5;
                StringAlign col6;

                // Each row's column widths add up to the full line width. For 48 columns, 27+5+8+8
                // = 48 and 24+24 = 48. For 64, 36+8+10+10 = 64 and 32+32 = 64. Any other size
                // falls back to 32, where 11+5+8+8 = 32 and 16+16 = 32. Change the widths in step
                // so each row still fills exactly one printed line.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    line = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(48, StringAlign.JUST_LEFT);
                    col1 = new StringAlign(27, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    col3 = new StringAlign(5, StringAlign.JUST_CENTER);
                    col4 = new StringAlign(8, StringAlign.JUST_RIGHT);

                    col5 = new StringAlign(24, StringAlign.JUST_LEFT);
                    col6 = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    line = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(64, StringAlign.JUST_LEFT);
                    col1 = new StringAlign(36, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    col3 = new StringAlign(8, StringAlign.JUST_CENTER);
                    col4 = new StringAlign(10, StringAlign.JUST_RIGHT);

                    col5 = new StringAlign(32, StringAlign.JUST_LEFT);
                    col6 = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    line = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(32, StringAlign.JUST_LEFT);
                    col1 = new StringAlign(11, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    col3 = new StringAlign(5, StringAlign.JUST_CENTER);
                    col4 = new StringAlign(8, StringAlign.JUST_RIGHT);

                    col5 = new StringAlign(16, StringAlign.JUST_LEFT);
                    col6 = new StringAlign(16, StringAlign.JUST_RIGHT);
                }



                String billLine = "";


                // Company name comes from the chain device, then store, then company. A null at
                // any step leaves companyName null, and the title line is then skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String companyName = null;

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {

                            companyName = company.getName();
                        }
                    }
                }


                // A single separator row is built once and reused between every section.
                String lineDesign = line.format("", "-");

                HsUsbPrintDriver mHsUsbPrinter = HsUsbPrintDriver.getInstance();


                byte align = (byte) 1;
                byte fontSize1 = 0x08;
                byte fontSize2 = (byte) 0x38; //56

                // SetDefaultSetting runs before any mode changes, so each report starts from the
                // same printer state whatever the previous job left behind.
                mHsUsbPrinter.Begin();

                mHsUsbPrinter.SetDefaultSetting();
                mHsUsbPrinter.SetAlignMode(align);
                mHsUsbPrinter.SetCharacterPrintMode(fontSize2);


                // An empty name is skipped as well as null, so no blank large-font line is fed.
                if (companyName != null && !companyName.isEmpty()) {

                    mHsUsbPrinter.USB_Write(companyName);
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                }


                mHsUsbPrinter.SetCharacterPrintMode(fontSize1);
                mHsUsbPrinter.USB_Write("Sale Return Item Report");
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                // Mode 0 is restored before the body; all rows below are printed in it.
                mHsUsbPrinter.SetCharacterPrintMode((byte) 0);


                mHsUsbPrinter.USB_Write(lineDesign);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                align = (byte) 1;
                mHsUsbPrinter.SetAlignMode(align);

                // fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss". They are reprinted as
                // 12-hour time with an AM/PM marker.
                mHsUsbPrinter.USB_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                align = (byte) 0;
                mHsUsbPrinter.SetAlignMode(align);

                // This separator has no line break after it. The LF/CR below ends it before the
                // header row is written.
                mHsUsbPrinter.USB_Write(lineDesign);

                // The header joins col1, col3, col2, col4 in that order, so Qty sits before Price.
                // Item rows use the same order, so keep both in step or the headings will drift
                // off their columns.
                billLine = col1.format("Item", null) + col3.format("Qty", null) + col2.format("Price", null) + col4.format("Amount", null);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                // With an empty list no item rows are printed, and the total line shows zero
                // formatted through formatNumber.
                Double totalAmount = 0.0;
                new LinkedList<>();
                for (ItemSummary itemSummary : saleItem) {

                    // Amounts are unboxed here. A null amount, or a null qty below, throws on the
                    // worker thread, and printing stops partway down the page.
                    totalAmount = totalAmount + itemSummary.getItemAmount();

                    final String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    // col1 is left blank because the item name is printed above on a full-width
                    // line. This lets names run past col1's 27/36/11 characters.
                    billLine = col1.format("", null) + col3.format(itemSummary.getItemQty().toString(), null) + col2.format(itemPrice, null) + col4.format(itemAmount, null);


                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(fullLine.format(itemSummary.getItemName(), null));
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(billLine);


                }

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                billLine = col5.format("Total", null) + col6.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                String saleDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                // Both the timestamp and the user come from the moment of printing, not from the
                // report range.
                mHsUsbPrinter.USB_Write(fullLine.format("Created : " + saleDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null).toString());

                // Five blank lines advance the footer before the partial cut.
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                mHsUsbPrinter.PartialCutPaper();

            }
        });

        printQueue.execute(thread);

    }


    /**
     * Prints a summary (count and total) followed by two lines per purchase: date and number, then
     * vendor, payment mode and amount. Like the other reports, it runs on the print queue and
     * returns at once.
     */
    public void printPurchaseReport(final String fromDate, final String toDate, final List<Purchase> purchaseList) {
        Thread thread = new Thread(new Runnable() {
            public void run() {


                StringAlign line;
                StringAlign fullLine;
                StringAlign col1;
                StringAlign col2;
                StringAlign col3;
                StringAlign col4;
                StringAlign col5;

                // Row widths add up to the line width. For 48: 20+28 and 32+6+10. For 64: 20+44
                // and 44+8+12. For the fallback 32: 19+13 and 16+6+10.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    line = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(48, StringAlign.JUST_LEFT);

                    col1 = new StringAlign(20, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(28, StringAlign.JUST_LEFT);
                    col3 = new StringAlign(32, StringAlign.JUST_LEFT);

                    col4 = new StringAlign(6, StringAlign.JUST_RIGHT);

                    col5 = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    line = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(64, StringAlign.JUST_LEFT);

                    col1 = new StringAlign(20, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(44, StringAlign.JUST_LEFT);
                    col3 = new StringAlign(44, StringAlign.JUST_LEFT);
                    col4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    col5 = new StringAlign(12, StringAlign.JUST_RIGHT);
                } else {
                    line = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(32, StringAlign.JUST_LEFT);

                    col1 = new StringAlign(19, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(13, StringAlign.JUST_LEFT);
                    col3 = new StringAlign(16, StringAlign.JUST_LEFT);
                    col4 = new StringAlign(6, StringAlign.JUST_RIGHT);

                    col5 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }



                String billLine = "";

                String lineDesign = line.format("", "-");


                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String companyName = null;

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {

                            companyName = company.getName();
                        }
                    }
                }


                byte align = (byte) 1;

                byte fontSize1 = 0x08;
                byte fontSize2 = (byte) 0x38; //56

                HsUsbPrintDriver mHsUsbPrinter = HsUsbPrintDriver.getInstance();
                mHsUsbPrinter.Begin();


                mHsUsbPrinter.SetDefaultSetting();
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.SetCharacterPrintMode(fontSize2);


                if (companyName != null && !companyName.isEmpty()) {

                    mHsUsbPrinter.USB_Write(companyName);
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                }

                mHsUsbPrinter.SetCharacterPrintMode(fontSize1);
                mHsUsbPrinter.USB_Write("Purchase Report");
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                mHsUsbPrinter.SetCharacterPrintMode((byte) 0);

                mHsUsbPrinter.USB_Write(lineDesign);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                align = (byte) 1;
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.USB_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                align = (byte) 0;
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.USB_Write(lineDesign);

                // The total is computed in a separate pass first because the summary prints above
                // the table. An empty list prints a count of 0 and an empty table.
                Integer noOfPurchases = purchaseList.size();

                Double purchaseTotal = 0.0;

                for (Purchase purchase : purchaseList) {
                    // Adding a null amount would throw during unboxing, before any purchase row
                    // has been printed.
                    purchaseTotal = purchaseTotal + purchase.getPurTotalAmount();
                }

                String purAmt = GeneralMethods.formatNumber(mContext, purchaseTotal);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write("NO OF PURCHASE : " + noOfPurchases);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write("TOTAL PURCHASE : " + purAmt);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(lineDesign);
                // The header spans two lines to match the two printed lines of each purchase. The
                // first uses col1/col2 and the second col3/col4/col5.
                billLine = col1.format("PURCHASE DATE", null) + col2.format("PURCHASE NO", null);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(billLine);

                String vendorName = "";
                billLine = col3.format("VENDOR", null) + col4.format("MODE", null) + col5.format("AMOUNT", null);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(lineDesign);


                for (Purchase purchase : purchaseList) {

                    // Purchase dates are expected as "yyyy-MM-dd'T'HH:mm:ss", which differs from
                    // the report range format, and are cut down to the date.
                    String billDate = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");

                    String amount = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                    // A null number or vendor prints as blank padding, so the columns stay
                    // aligned.
                    String billNum = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                    billLine = col1.format(billDate, null)
                            + col2.format(billNum, null);

                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(billLine);
                    vendorName = (purchase.getPurVendorName() == null || purchase.getPurVendorName().isEmpty() ? "" : purchase.getPurVendorName());
                    // The mode cell is only 6 (or 8) characters wide, so the description from
                    // PaymentType has to fit within that width.
                    billLine = col3.format(vendorName, null) + col4.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()), null) + col5.format(amount, null);

                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();

                    mHsUsbPrinter.USB_Write(billLine);

                }

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);
                String saleDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                // Both the timestamp and the user come from the moment of printing, not from the
                // report range.
                mHsUsbPrinter.USB_Write(fullLine.format("Created : " + saleDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null).toString());

                // Five blank lines advance the footer before the partial cut.
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                mHsUsbPrinter.PartialCutPaper();
            }
        });

        printQueue.execute(thread);

    }

    /**
     * Prints the same layout as printSaleReturnItemReport under the title "Purchase Item Report":
     * the same widths, column order and total rules.
     */
    public void printPurchaseItemReport(final String fromDate, final String toDate, final List<ItemSummary> purchaseItem) {
        Thread thread = new Thread(new Runnable() {
            public void run() {



                StringAlign line;
                StringAlign fullLine;
                StringAlign col1;
                StringAlign col2;
                StringAlign col3;
                StringAlign col4;
                StringAlign col5;
                StringAlign col6;

                // The widths add up exactly as in the sale-return report (27+5+8+8 = 48,
                // 36+8+10+10 = 64, 11+5+8+8 = 32), and each total row splits the line in half.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    line = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(48, StringAlign.JUST_LEFT);
                    col1 = new StringAlign(27, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    col3 = new StringAlign(5, StringAlign.JUST_CENTER);
                    col4 = new StringAlign(8, StringAlign.JUST_RIGHT);

                    col5 = new StringAlign(24, StringAlign.JUST_LEFT);
                    col6 = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    line = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(64, StringAlign.JUST_LEFT);
                    col1 = new StringAlign(36, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    col3 = new StringAlign(8, StringAlign.JUST_CENTER);
                    col4 = new StringAlign(10, StringAlign.JUST_RIGHT);

                    col5 = new StringAlign(32, StringAlign.JUST_LEFT);
                    col6 = new StringAlign(32, StringAlign.JUST_RIGHT);
                } else {
                    line = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullLine = new StringAlign(32, StringAlign.JUST_LEFT);
                    col1 = new StringAlign(11, StringAlign.JUST_LEFT);
                    col2 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    col3 = new StringAlign(5, StringAlign.JUST_CENTER);
                    col4 = new StringAlign(8, StringAlign.JUST_RIGHT);

                    col5 = new StringAlign(16, StringAlign.JUST_LEFT);
                    col6 = new StringAlign(16, StringAlign.JUST_RIGHT);
                }



                String billLine = "";


                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                String companyName = null;

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());

                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {

                            companyName = company.getName();
                        }
                    }
                }


                String lineDesign = line.format("", "-");

                HsUsbPrintDriver mHsUsbPrinter = HsUsbPrintDriver.getInstance();


                byte align = (byte) 1;
                byte fontSize1 = 0x08;
                byte fontSize2 = (byte) 0x38; //56

                mHsUsbPrinter.Begin();

                mHsUsbPrinter.SetDefaultSetting();
                mHsUsbPrinter.SetAlignMode(align);
                mHsUsbPrinter.SetCharacterPrintMode(fontSize2);


                if (companyName != null && !companyName.isEmpty()) {

                    mHsUsbPrinter.USB_Write(companyName);
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                }


                mHsUsbPrinter.SetCharacterPrintMode(fontSize1);
                mHsUsbPrinter.USB_Write("Purchase Item Report");
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.SetCharacterPrintMode((byte) 0);


                mHsUsbPrinter.USB_Write(lineDesign);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                align = (byte) 1;
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.USB_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                align = (byte) 0;
                mHsUsbPrinter.SetAlignMode(align);

                mHsUsbPrinter.USB_Write(lineDesign);

                // Header and item rows both follow the order col1, col3, col2, col4. Change them
                // together.
                billLine = col1.format("Item", null) + col3.format("Qty", null) + col2.format("Price", null) + col4.format("Amount", null);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();

                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                Double totalAmount = 0.0;
                new LinkedList<>();
                for (ItemSummary itemSummary : purchaseItem) {

                    // Amounts are unboxed here. A null amount, or a null qty below, throws on the
                    // worker thread, and printing stops partway down the page.
                    totalAmount = totalAmount + itemSummary.getItemAmount();

                    final String itemPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String itemAmount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());

                    // col1 is left blank because the item name prints on its own full-width line
                    // above.
                    billLine = col1.format("", null) + col3.format(itemSummary.getItemQty().toString(), null) + col2.format(itemPrice, null) + col4.format(itemAmount, null);


                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(fullLine.format(itemSummary.getItemName(), null));
                    mHsUsbPrinter.LF();
                    mHsUsbPrinter.CR();
                    mHsUsbPrinter.USB_Write(billLine);


                }

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                billLine = col5.format("Total", null) + col6.format(GeneralMethods.formatNumber(mContext, totalAmount), null);
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(billLine);

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.USB_Write(lineDesign);

                String saleDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                // Both the timestamp and the user come from the moment of printing, not from the
                // report range.
                mHsUsbPrinter.USB_Write(fullLine.format("Created : " + saleDate + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null).toString());

                // Five blank lines advance the footer before the partial cut.
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();
                mHsUsbPrinter.LF();
                mHsUsbPrinter.CR();


                mHsUsbPrinter.PartialCutPaper();
            }
        });

        printQueue.execute(thread);

    }

	/**
	 * Generate Purchase return report for transaction in between from date
	 * and to date and print it
	 * @param fromDate
	 * @param toDate
	 * @param purchaseReturns
	 */
	public void printPurchaseReturnReport(String fromDate,String toDate, List<PurchaseReturn> purchaseReturns) {
		// Each report runs on the print queue, so this method returns before anything is
		// printed. Two reports started close together print one after the other, and a failure
		// inside run() never reaches the caller.
		Thread t = new Thread(new Runnable() {
			public void run() {
				StringAlign sa = null;
				StringAlign saLeft = null;
				StringAlign saReturnNo = null;
				StringAlign saDate = null;
				StringAlign saVendor = null;
				StringAlign saMode = null;
				StringAlign saAmount = null;
				// Column widths add up to the full row width for each paper size. For EIGHTY, date
				// 20 + number 28 = 48 and vendor 32 + mode 6 + amount 10 = 48. For
				// ONE_HUNDRED_AND_TEN, 20 + 44 = 64 and 44 + 8 + 12 = 64. Otherwise, 19 + 13 = 32
				// and 16 + 6 + 10 = 32. Keep the sums equal to sa's width when changing one
				// column.
				if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
					sa = new StringAlign(48, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(48, StringAlign.JUST_LEFT);
					saReturnNo = new StringAlign(28, StringAlign.JUST_LEFT);
					saDate = new StringAlign(20, StringAlign.JUST_LEFT);
					saVendor = new StringAlign(32, StringAlign.JUST_LEFT);
					saMode = new StringAlign(6, StringAlign.JUST_RIGHT);
					saAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
				} else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
					sa = new StringAlign(64, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(64, StringAlign.JUST_LEFT);
					saReturnNo = new StringAlign(44, StringAlign.JUST_LEFT);
					saDate = new StringAlign(20, StringAlign.JUST_LEFT);
					saVendor = new StringAlign(44, StringAlign.JUST_LEFT);
					saMode = new StringAlign(8, StringAlign.JUST_RIGHT);
					saAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
				} else {
					sa = new StringAlign(32, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(32, StringAlign.JUST_LEFT);
					saReturnNo = new StringAlign(13, StringAlign.JUST_LEFT);
					saDate = new StringAlign(19, StringAlign.JUST_LEFT);
					saVendor = new StringAlign(16, StringAlign.JUST_LEFT);
					saMode = new StringAlign(6, StringAlign.JUST_RIGHT);
					saAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
				}

				// The signature stays null when the device, its store or the store's company is
				// not found, or when the company name is empty. In those cases the header line is
				// skipped.
				String signature = null;

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				if (deviceInfo != null) {
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if (store != null) {
						Company company = companyService.findByUId(store.getCompanyUid());
						if (company != null) {
							signature = company.getName();
						}

					}

				}
				// The divider is built from sa, so its length follows the paper width: 48, 64 or
				// 32.
				String divider = sa.format("", "-");
				HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
				hsUsbPrintDriver.Begin();
				hsUsbPrintDriver.SetDefaultSetting();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x08 | 0x10 | 0x20));
				if (signature != null && !signature.isEmpty()) {
					hsUsbPrintDriver.USB_Write(signature);
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.SetCharacterPrintMode((byte)0x08);
				hsUsbPrintDriver.USB_Write("Purchase Return Report");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				// The print mode goes back to 0x00 here, so everything after the titles prints in
				// that mode. Only the company name and the report title use the modes set above.
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x00));
				hsUsbPrintDriver.USB_Write(divider);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				// fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss". They print in a 12-hour
				// form with an AM/PM marker.
				hsUsbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
						+" To "+ GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();

				// The header is centred. Alignment switches to 0 here for the tabular body.
				hsUsbPrintDriver.SetAlignMode((byte)0);
				// In the body, each line is written first and its LF/CR comes before the next
				// write. Dropping a feed pair joins two rows on one printed line.
				hsUsbPrintDriver.USB_Write(divider);
				int noOfReturn = 0;
				Double returnTotal = 0.0;
				String totalAmount = null;

				// The count and the total come from the same list that fills the rows below, so an
				// empty list prints 0 returns and a zero total.
				noOfReturn = purchaseReturns.size();
				for(PurchaseReturn purchaseReturn : purchaseReturns) {
					returnTotal += purchaseReturn.getPrrTotalAmount();
				}

				totalAmount = GeneralMethods.formatNumber(mContext, returnTotal);


				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write("NO OF RETURN : " + noOfReturn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write("TOTAL RETURN : " + totalAmount);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				String firstRowFirstColumn = saDate.format("RETURN DATE" , null);
				String secondRowFirstColumn = saReturnNo.format("RETURN NO" , null);
				String thirdRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(thirdRowFirstColumn);

				firstRowFirstColumn = saVendor.format("VENDOR" , null);
				secondRowFirstColumn = saMode.format("MODE" , null);
				thirdRowFirstColumn = saAmount.format("AMOUNT" , null);

				String fourthRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);
				for(PurchaseReturn promotion : purchaseReturns) {
					{
						// Record dates are read with a literal 'T' separator, unlike the report
						// period, and only the date part is printed.
						firstRowFirstColumn = GeneralMethods.convertDateFormat(promotion.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
						String amount = GeneralMethods.formatNumber(mContext, promotion.getPrrTotalAmount());
						// A null prefix or null number becomes "", so the printed number is
						// whatever parts exist, joined without a separator.
						thirdRowFirstColumn = (promotion.getPrrNoPrefix() == null ? "" : promotion.getPrrNoPrefix())
								+ (promotion.getPrrNumber() == null ? "" : promotion.getPrrNumber());
						fourthRowFirstColumn = saDate.format(firstRowFirstColumn , null) + saReturnNo.format(thirdRowFirstColumn , null);
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);

						// A missing or empty vendor prints as a blank column, so the mode and
						// amount keep their positions.
						firstRowFirstColumn = saVendor.format(promotion.getPrrVendorName() == null? "" : (promotion.getPrrVendorName().isEmpty() ? "" : promotion.getPrrVendorName()) , null);
						// The MODE column shows the payment type description, which is cut or
						// padded to saMode's width of 6 or 8.
						secondRowFirstColumn = saMode.format(PaymentType.getPaymentTypeDesc(promotion.getPrrMOP()) , null);
						thirdRowFirstColumn = saAmount.format(amount , null);
						fourthRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn;
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);
					}
				}

				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				String dateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				// The footer is cut or padded to saLeft's width, so a long user name can be
				// shortened.
				hsUsbPrintDriver.USB_Write(saLeft.format("Created : "+ dateTime + ",Generated: "+ sessionManager.getLoggedInUser().getUsername()  , null));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				// Five empty lines are fed between the footer and the partial cut.
				for (int i = 0; i < 5; i++) {
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.PartialCutPaper();
			}
		});

		printQueue.execute(t);
	}

	/**
	 * Generate Purchase return item report for transaction in between from date
	 * and to date and print it
	 * @param fromDate
	 * @param toDate
	 * @param itemSummaries
	 */
	public void printPurchaseReturnItemReport(String fromDate,String toDate, List<ItemSummary> itemSummaries) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				StringAlign sa = null;
				StringAlign saLeft = null;
				StringAlign sa1_1 = null;
				StringAlign sa1_2 = null;
				StringAlign sa1_3 = null;
				StringAlign sa1_4 = null;
				StringAlign sa2_1 = null;
				StringAlign sa2_2 = null;
				// Item widths also add up to the row width. For EIGHTY, 27 + 5 + 8 + 8 = 48 and 24
				// + 24 = 48. For ONE_HUNDRED_AND_TEN, 36 + 8 + 10 + 10 = 64 and 32 + 32 = 64.
				// Otherwise, 11 + 5 + 8 + 8 = 32 and 16 + 16 = 32.
				if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
					sa = new StringAlign(48, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(48, StringAlign.JUST_LEFT);
							sa1_1 = new StringAlign(27, StringAlign.JUST_LEFT);
							sa1_2 = new StringAlign(8, StringAlign.JUST_RIGHT);
							sa1_3 = new StringAlign(5, StringAlign.JUST_CENTER);
							sa1_4 = new StringAlign(8, StringAlign.JUST_RIGHT);
							sa2_1 = new StringAlign(24, StringAlign.JUST_LEFT);
							sa2_2 = new StringAlign(24, StringAlign.JUST_RIGHT);
				} else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
					sa = new StringAlign(64, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(64, StringAlign.JUST_LEFT);
							sa1_1 = new StringAlign(36, StringAlign.JUST_LEFT);
							sa1_2 = new StringAlign(10, StringAlign.JUST_RIGHT);
							sa1_3 = new StringAlign(8, StringAlign.JUST_CENTER);
							sa1_4 = new StringAlign(10, StringAlign.JUST_RIGHT);
							sa2_1 = new StringAlign(32, StringAlign.JUST_LEFT);
							sa2_2 = new StringAlign(32, StringAlign.JUST_RIGHT);
				} else {
					sa = new StringAlign(32, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(32, StringAlign.JUST_LEFT);
							sa1_1 = new StringAlign(11, StringAlign.JUST_LEFT);
							sa1_2 = new StringAlign(8, StringAlign.JUST_RIGHT);
							sa1_3 = new StringAlign(5, StringAlign.JUST_CENTER);
							sa1_4 = new StringAlign(8, StringAlign.JUST_RIGHT);
							sa2_1 = new StringAlign(16, StringAlign.JUST_LEFT);
							sa2_2 = new StringAlign(16, StringAlign.JUST_RIGHT);
				}

				String signature = null;

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				if (deviceInfo != null) {
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if (store != null) {
						Company company = companyService.findByUId(store.getCompanyUid());
						if (company != null) {
							signature = company.getName();
						}

					}

				}
				String divider = sa.format("", "-");
				HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
				hsUsbPrintDriver.Begin();
				hsUsbPrintDriver.SetDefaultSetting();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x08 | 0x10 | 0x20));
				if (signature != null && !signature.isEmpty()) {
					hsUsbPrintDriver.USB_Write(signature);
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.SetCharacterPrintMode((byte)0x08);
				hsUsbPrintDriver.USB_Write("Purchase Return Item Report");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x00));
				hsUsbPrintDriver.USB_Write(divider);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
						+" To "+ GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();

				hsUsbPrintDriver.SetAlignMode((byte)0);
				hsUsbPrintDriver.USB_Write(divider);



				// The header order is Item, Qty, Price, Amount. It uses sa1_3 before sa1_2, and
				// each data row must follow the same order.
				String firstRowFirstColumn =sa1_1.format("Item", null);
				String secondRowFirstColumn = sa1_3.format("Qty", null);
				String thirdRowFirstColumn = sa1_2.format("Price", null);
				String fourthRowFirstColumn = sa1_4.format("Amount", null);
				String fiftRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn + fourthRowFirstColumn;

				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(fiftRowFirstColumn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				// The total is summed from item amounts as they are printed. It is not recomputed
				// from qty times price.
				Double total = 0.0;
				List<String> messageList = new LinkedList<>();
				for(ItemSummary purchaseReturn : itemSummaries) {
					{
						total += purchaseReturn.getItemAmount();
						// The first column is left blank at sa1_1's width, so qty, price and
						// amount line up under their headers. The item name goes on its own
						// full-width line above.
						firstRowFirstColumn = sa1_1.format("", null);
						secondRowFirstColumn = sa1_3.format(purchaseReturn.getItemQty().toString(), null);
						thirdRowFirstColumn = sa1_2.format(GeneralMethods.formatNumber(mContext,purchaseReturn.getItemPrice()), null);
						fourthRowFirstColumn = sa1_4.format(GeneralMethods.formatNumber(mContext,purchaseReturn.getItemAmount()), null);
						fiftRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn + thirdRowFirstColumn + fourthRowFirstColumn;
						String itemName = saLeft.format(purchaseReturn.getItemName(), null);

						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(itemName);
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fiftRowFirstColumn);
					}
				}
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				// The total row uses the two half-width columns, with the label on the left and
				// the amount on the right.
				firstRowFirstColumn = sa2_1.format("Total", null);
				secondRowFirstColumn = sa2_2.format(GeneralMethods.formatNumber(mContext, total), null);
				thirdRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(thirdRowFirstColumn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);


				String dateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(saLeft.format("Created : "+ dateTime + ",Generated: "+ sessionManager.getLoggedInUser().getUsername()  , null));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				for (int i = 0; i < 5; i++) {
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.PartialCutPaper();
			}
		});

		printQueue.execute(t);
	}

	/**
	 * Generate receipt report for transaction in between from date
	 * and to date and print it
	 * @param fromDate
	 * @param toDate
	 * @param vouchers
	 */
	public void printReceiptReport(String fromDate,String toDate, List<Voucher> vouchers) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				StringAlign sa = null;
				StringAlign saLeft = null;
				StringAlign saReturnNo = null;
				StringAlign saDate = null;
				StringAlign saVendor = null;
				StringAlign saMode = null;
				StringAlign saAmount = null;
				if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
					sa = new StringAlign(48, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(48, StringAlign.JUST_LEFT);
					saReturnNo = new StringAlign(28, StringAlign.JUST_LEFT);
					saDate = new StringAlign(20, StringAlign.JUST_LEFT);
					saVendor = new StringAlign(32, StringAlign.JUST_LEFT);
					saMode = new StringAlign(6, StringAlign.JUST_RIGHT);
					saAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
				} else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
					sa = new StringAlign(64, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(64, StringAlign.JUST_LEFT);
					saReturnNo = new StringAlign(44, StringAlign.JUST_LEFT);
					saDate = new StringAlign(20, StringAlign.JUST_LEFT);
					saVendor = new StringAlign(44, StringAlign.JUST_LEFT);
					saMode = new StringAlign(8, StringAlign.JUST_RIGHT);
					saAmount = new StringAlign(12, StringAlign.JUST_RIGHT);
				} else {
					sa = new StringAlign(32, StringAlign.JUST_CENTER);
					saLeft = new StringAlign(32, StringAlign.JUST_LEFT);
					saReturnNo = new StringAlign(13, StringAlign.JUST_LEFT);
					saDate = new StringAlign(19, StringAlign.JUST_LEFT);
					saVendor = new StringAlign(16, StringAlign.JUST_LEFT);
					saMode = new StringAlign(6, StringAlign.JUST_RIGHT);
					saAmount = new StringAlign(10, StringAlign.JUST_RIGHT);
				}

				String signature = null;

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				if (deviceInfo != null) {
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if (store != null) {
						Company company = companyService.findByUId(store.getCompanyUid());
						if (company != null) {
							signature = company.getName();
						}

					}

				}
				String divider = sa.format("", "-");
				HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
				hsUsbPrintDriver.Begin();
				hsUsbPrintDriver.SetDefaultSetting();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x08 | 0x10 | 0x20));
				if (signature != null && !signature.isEmpty()) {
					hsUsbPrintDriver.USB_Write(signature);
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.SetCharacterPrintMode((byte)0x08);
				hsUsbPrintDriver.USB_Write("Receipt Report");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetCharacterPrintMode((byte)(0x00));
				hsUsbPrintDriver.USB_Write(divider);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.SetAlignMode((byte)1);
				hsUsbPrintDriver.USB_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")
						+" To "+ GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();

				hsUsbPrintDriver.SetAlignMode((byte)0);
				hsUsbPrintDriver.USB_Write(divider);
				int noOfReturn = 0;
				Double returnTotal = 0.0;
				String totalAmount = null;

				// The receipt count and total are taken from the same voucher list that fills the
				// rows below.
				noOfReturn = vouchers.size();
				for(Voucher voucher : vouchers) {
					returnTotal += voucher.getVoucherAmount();
				}
				totalAmount = GeneralMethods.formatNumber(mContext, returnTotal);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write("NO OF RECEIPT : " + noOfReturn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write("TOTAL RECEIPT : " + totalAmount);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				String firstRowFirstColumn = saDate.format("RECEIPT DATE" , null);
				String secondRowFirstColumn = saReturnNo.format("RECEIPT NO" , null);
				String thirdRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(thirdRowFirstColumn);

				firstRowFirstColumn = saVendor.format("PARTY" , null);
				secondRowFirstColumn = saMode.format("MODE" , null);
				thirdRowFirstColumn = saAmount.format("AMOUNT" , null);

				String fourthRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn;
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);
				for(Voucher promotion : vouchers) {
					{
						firstRowFirstColumn = GeneralMethods.convertDateFormat(promotion.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
						String amount = GeneralMethods.formatNumber(mContext, promotion.getVoucherAmount());
						thirdRowFirstColumn = (promotion.getVoucherNoPrefix() == null ? "" : promotion.getVoucherNoPrefix())
								+ (promotion.getVoucherNo() == null ? "" : promotion.getVoucherNo());
						fourthRowFirstColumn = saDate.format(firstRowFirstColumn , null) + saReturnNo.format(thirdRowFirstColumn , null);
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);

						// In this report the PARTY column holds getVoucherCrLName and the MODE
						// column holds getVoucherDrLName, not a payment type. Null or empty values
						// print blank.
						firstRowFirstColumn = saVendor.format(promotion.getVoucherCrLName() == null? "" : (promotion.getVoucherCrLName().isEmpty() ? "" : promotion.getVoucherCrLName()) , null);
						secondRowFirstColumn = saMode.format(promotion.getVoucherDrLName() == null? "" : (promotion.getVoucherDrLName().isEmpty() ? "" : promotion.getVoucherDrLName()) , null);
						thirdRowFirstColumn = saAmount.format(amount , null);
						fourthRowFirstColumn = firstRowFirstColumn + secondRowFirstColumn+ thirdRowFirstColumn;
						hsUsbPrintDriver.LF();
						hsUsbPrintDriver.CR();
						hsUsbPrintDriver.USB_Write(fourthRowFirstColumn);
					}
				}

				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(divider);

				String dateTime = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				hsUsbPrintDriver.USB_Write(saLeft.format("Created : "+ dateTime + ",Generated: "+ sessionManager.getLoggedInUser().getUsername()  , null));
				hsUsbPrintDriver.LF();
				hsUsbPrintDriver.CR();
				for (int i = 0; i < 5; i++) {
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
				}

				hsUsbPrintDriver.PartialCutPaper();
			}
		});

		printQueue.execute(t);
	}

	/**
	 * Generate printer device and print image
	 * @param billImage to print
	 */
	public void printAsImage(final Bitmap billImage) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				Log.i("UsbPrintUtil", "Bluetooth Printing Started");
				HsUsbPrintDriver hsUsbPrintDriver = HsUsbPrintDriver.getInstance();
				hsUsbPrintDriver.Begin();
				Integer noOfPrint = SettingService.getNoOfPrint();
				boolean isItemTableInclusive = SettingService.isItemTableInclusive() == IndicatorStatus.YES;

				// getNoOfPrint sets the number of copies. At zero, no image is printed but the
				// drawer below still opens.
				for (int i = 0; i < noOfPrint; i++) {
					// Settings and centre alignment are reset before every copy, so each copy
					// starts from the same state whatever printImage left behind.
					hsUsbPrintDriver.SetDefaultSetting();
					hsUsbPrintDriver.SetAlignMode((byte)1);
					printImage(hsUsbPrintDriver, billImage, 0);
					hsUsbPrintDriver.LF();
					hsUsbPrintDriver.CR();
					// Each copy is cut separately.
					hsUsbPrintDriver.PartialCutPaper();
				}

				// The drawer opens once, after all copies, not once per copy.
				hsUsbPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

			}
		});

		printQueue.execute(t);
	}
}
