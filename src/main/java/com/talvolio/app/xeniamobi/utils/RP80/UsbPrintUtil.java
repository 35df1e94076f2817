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

/**
 * Singleton that finds the configured USB printer, connects to it through HsUsbPrintDriver and
 * sends raster images or sale and KOT prints.
 */
public class UsbPrintUtil {
    private static UsbPrintUtil mUsbPrintUtil;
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
}
