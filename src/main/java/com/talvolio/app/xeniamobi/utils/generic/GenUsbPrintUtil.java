/*
 * Prints a bitmap on a USB-attached receipt printer through the HsUsbPrintDriver singleton. At
 * construction, the shared instance hands the system UsbManager to the driver. connect finds the
 * attached device whose vendor and product ids match the configured printer. If the app already
 * holds USB permission for that device, connect links the driver to it; otherwise it asks the user
 * for permission and returns false. printAsImage runs the job on its own thread, writing the image
 * in raster slices of 30 rows through printImage once per configured copy, each followed by a feed
 * and a partial cut, and it opens the drawer once at the end.
 */
package com.talvolio.app.xeniamobi.utils.generic;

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
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public class GenUsbPrintUtil {

    private static GenUsbPrintUtil mUsbPrintUtil;
    private Context mContext;
    /**
     * Set in the constructor and also handed to the driver, so the permission checks in connect
     * and the driver work with the same manager.
     */
    UsbManager mUsbManager = null;
    SessionManager sessionManager;
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    int ret = -1;

    private GenUsbPrintUtil(Context context) {
        mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The driver receives the manager before any connect call can happen, because getInstance
        // always constructs the instance before returning it.
        HsUsbPrintDriver.getInstance().setUsbManager(mUsbManager);
    }

    /**
     * Builds the instance on the first call; later calls only re-read the company settings map and
     * ignore the context argument.
     */
    public static GenUsbPrintUtil getInstance(Context context) {
        if (mUsbPrintUtil == null) {
            mUsbPrintUtil = new GenUsbPrintUtil(context);
        } else {
            mUsbPrintUtil.companySettingsMap = mUsbPrintUtil.companySettingService.findAllSettingsAsMap();
        }

        return mUsbPrintUtil;
    }


    /**
     * Returns true only when the device is found, permission is already granted and the driver's
     * connect reports success; in every other case it returns false.
     */
    public Boolean connect() {

        UsbDevice device = getUsbDevice();
        if (device == null) {
            Log.e("GenUsbPrintUtil", "USB Printer Not Connected");
            return false;

        }

        // The system reports the user's answer to a permission request by sending this broadcast
        // with its custom action. Because this call has already returned false by then, connect
        // must be called again once permission is granted.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
        if (mUsbManager.hasPermission(device)) {
            return HsUsbPrintDriver.getInstance().connect(device, mContext, mPermissionIntent);
        } else {
            mUsbManager.requestPermission(device, mPermissionIntent);
            Log.e("GenUsbPrintUtil", "USB Printer has no permission");
            return false;
        }
    }

    /**
     * Same flow as connect(), but the device is resolved from the given printer record rather than
     * from the saved default.
     */
    public Boolean connect(Printers printers) {

        UsbDevice device = getUsbDevice(printers);
        if (device == null) {
            Log.e("GenUsbPrintUtil", "USB Printer Not Connected");
            return false;

        }

        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.talvolio.app.xeniamobi.usb.action.USB_PERMISSION"), 0);
        if (mUsbManager.hasPermission(device)) {
            return HsUsbPrintDriver.getInstance().connect(device, mContext, mPermissionIntent);
        } else {
            mUsbManager.requestPermission(device, mPermissionIntent);
            Log.e("GenUsbPrintUtil", "USB Printer has no permission");
            return false;
        }
    }

    /**
     * Scans the USB devices that are currently attached and returns the first one whose vendor and
     * product ids both equal the configured values. It returns null when nothing is configured or
     * nothing matches. Because getDeviceList returns a HashMap, which of two identical printers is
     * picked is not defined.
     */
    public UsbDevice getUsbDevice() {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfo();
        if (printerInfo == null) {
            return null;
        }

        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Collection<UsbDevice> deviceCollection = deviceList.values();
        for (UsbDevice device : deviceCollection) {

            if (device.getVendorId() == printerInfo.getVendorId() && device.getProductId() == printerInfo.getProductId()) {
                return device;
            }
        }

        return null;
    }

    /**
     * Reads PrinterInfo from getPtrPrinterInfo of the given record; matching works the same as in
     * getUsbDevice().
     */
    public UsbDevice getUsbDevice(Printers printers) {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfoFromPtr(printers.getPtrPrinterInfo());
        if (printerInfo == null) {
            return null;
        }

        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Collection<UsbDevice> deviceCollection = deviceList.values();
        for (UsbDevice device : deviceCollection) {

            if (device.getVendorId() == printerInfo.getVendorId() && device.getProductId() == printerInfo.getProductId()) {
                return device;
            }
        }

        return null;
    }

    /**
     * Uses the same slicing as the Bluetooth variant, but the width choice is 384 pixels for size
     * 0 and 576 pixels for any other value.
     */
    public boolean printImage(HsUsbPrintDriver driver, Bitmap mBitmap, int mPrintingSize) {
        int nMode = 0;
        int width=576;
        if(mPrintingSize==0){
            width=384;
        }
        byte[] bCmd = new byte[8];
        // From here on, all sizes come from the returned bitmap, not from the one passed in.
        mBitmap = BitmapConvertUtil.decodeSampledBitmapFromBitmap(mBitmap, width, 4000);

        Log.d("mao", "mPrintImageTask-4");

        Log.d("mao", "PrintImageTask.doInBackground");

        bCmd[0] = 0x1d;
        bCmd[1] = 0x76;
        bCmd[2] = 0x30;
        bCmd[3] = (byte) (nMode & 0x01);
        // A width of 576 pixels rounds to (576+7)/8 = 72 bytes per row, so xL is 72 and xH is 0.
        bCmd[4] = (byte) (((mBitmap.getWidth() + 7) / 8) % 256);  // xL
        bCmd[5] = (byte) (((mBitmap.getWidth() + 7) / 8) / 256);  // xH
        bCmd[6] = 30;                // yL
        bCmd[7] = 0;                 // yH
        int nHeight = mBitmap.getHeight();
        int nBytesPerlin = (mBitmap.getWidth() + 7) / 8;// 8 pixels/byte
        // Rounded up: 61 rows give (61+29)/30 = 3 slices of 30, 30 and 1 rows.
        int nPerlineCount = (nHeight + 30 - 1) / 30; // slice for print

        // Slices are cut from this array on the assumption that rows of nBytesPerlin bytes are
        // laid end to end.
        byte[] codecontent = BitmapConvertUtil.convert(mBitmap);

        for (int i = 0; i < nPerlineCount; ++i) {

            if (i != nPerlineCount - 1) {

                driver.WriteCmd(bCmd);
                // Full slice i spans 30 rows, from byte i*nBytesPerlin*30 up to but not including
                // byte (i+1)*nBytesPerlin*30.
                driver.WriteCmd(Arrays.copyOfRange(codecontent, i * nBytesPerlin * 30, nBytesPerlin * 30 * (i + 1)));
                driver.WriteCmd(new byte[]{0x0a});
            } else {
                // last time
                bCmd[6] = (byte) (mBitmap.getHeight() - i * 30);                // yL
                bCmd[7] = 0;               // yH
                // The header's yL now holds the leftover row count, and the data runs to the end
                // of the array. An image of exactly 60 rows still ends with a full 30-row slice
                // here.
                driver.WriteCmd(bCmd);
                driver.WriteCmd(Arrays.copyOfRange(codecontent, i * nBytesPerlin * 30, codecontent.length));
                driver.WriteCmd(new byte[]{0x0a});
            }
        }
        return false;
    }

    /**
     * Returns immediately after starting a background thread. The paper-size setting is not read,
     * because printImage is always called with 0, which gives a 384-pixel width.
     */
    public void printAsImage(final Bitmap bitmap) {
        Thread thread = new Thread(new Runnable() {
            public void run() {

                Log.i("GenUsbPrintUtil", "Bluetooth Printing Started");

                HsUsbPrintDriver driver = HsUsbPrintDriver.getInstance();

                driver.Begin();

                Integer noOfPrint = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();

                // One pass per configured copy: reset the settings, set the alignment, send the
                // image, feed a line, return the carriage and cut partially.
                for (int i = 0; i < noOfPrint; i++) {

                    driver.SetDefaultSetting();
                    driver.SetAlignMode((byte) 0x01);
                    printImage(driver, bitmap,0);
                    driver.LF();
                    driver.CR();
                    driver.PartialCutPaper();
                }

                // The drawer command is sent once, after the last copy.
                driver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

            }
        });

        thread.start();
    }
}
