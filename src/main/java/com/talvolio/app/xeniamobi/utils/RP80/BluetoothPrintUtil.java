package com.talvolio.app.xeniamobi.utils.RP80;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import com.rtdriver.driver.BitmapConvertUtil;
import com.rtdriver.driver.HsBluetoothPrintDriver;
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

/**
 * Holds one shared instance for the process. Printer lookup and driver start happen only when that
 * instance is first built.
 */
public class BluetoothPrintUtil {
    private static BluetoothPrintUtil mBluetoothPrintUtil = null;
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
     * Unlike the constructor without a printer, this one leaves mUser and mCompany unset.
     */
    private BluetoothPrintUtil(Context context, Printers mPrinters) {
        mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = this.companySettingService.findAllSettingsAsMap();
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
                driver.WriteCmd(Arrays.copyOfRange(imageCmd, RowPixel * i * 30, RowPixel * 30 * (i + 1) - 1));
                // Line feed after each band.
                driver.WriteCmd(new byte[]{10});
            } else {
                // The last band declares only the leftover rows, height % 30, and takes the rest
                // of the image data.
                driver.WriteCmd(new byte[]{29, 118, 48, 0, m, n, (byte) (mBitmap.getHeight() % 30), 0});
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
}
