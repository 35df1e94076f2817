/*
 * Sends a bitmap to a paired Bluetooth receipt printer through the HsBluetoothPrintDriver
 * singleton. The configured printer address from SettingService is matched against the adapter's
 * bonded devices, and connect opens the driver link to that device only when the driver reports no
 * connection. printAsImage runs on its own thread and reads the copy count and paper size from
 * SettingService. For each copy it writes the image through printImage in raster slices of 30
 * rows, then feeds and cuts, and it opens the drawer once at the end. One shared instance, built
 * on the first getInstance call, keeps that call's context and a company settings map that later
 * calls reload.
 */
package com.talvolio.app.xeniamobi.utils.generic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.rtdriver.driver.BitmapConvertUtil;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GenBluetoothPrintUtil {
    /**
     * Created once by getInstance, so the Context passed on that first call is the one kept and
     * later contexts are ignored.
     */
    private static GenBluetoothPrintUtil mGenBluetoothPrintUtil;
    private Context mContext;
    SessionManager sessionManager;
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Replaced on every getInstance call after the first, so it holds the settings from the most
     * recent lookup rather than from construction.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    int ret = -1;

    private GenBluetoothPrintUtil(Context context) {
        mContext = context;
        sessionManager = new SessionManager(context);
       companySettingsMap = companySettingService.findAllSettingsAsMap();

        // The driver is started only when a bonded printer matches the saved address; when none
        // matches, construction still completes but start() is not called.
        BluetoothDevice device = getBluetoothDevice();
        if (device == null) {
            Log.e("UsbPrintUtil", "Bluetooth Printer Not Connected");
            return;

        }

        HsBluetoothPrintDriver.getInstance().start();
    }

    /**
     * Returns the shared instance and builds it on first use; later calls only re-read the company
     * settings map and do not use the context argument.
     */
    public static GenBluetoothPrintUtil getInstance(Context context) {
        if (mGenBluetoothPrintUtil == null) {
            mGenBluetoothPrintUtil = new GenBluetoothPrintUtil(context);
        } else {
            mGenBluetoothPrintUtil.companySettingsMap = mGenBluetoothPrintUtil.companySettingService.findAllSettingsAsMap();
        }

        return mGenBluetoothPrintUtil;
    }

    public void connect() {

        BluetoothDevice device = getBluetoothDevice();
        if (device == null) {
            Log.e("UsbPrintUtil", "Bluetooth Printer Not Connected");
            return;

        }

        // Connecting is skipped when the driver already reports a connection, so repeated connect
        // calls do not open a second link.
        if (HsBluetoothPrintDriver.getInstance().IsNoConnection()) {
            HsBluetoothPrintDriver.getInstance().connect(device);
        }
    }

    /**
     * Same flow as connect(), but the target device comes from the given printer record instead of
     * the saved default printer.
     */
    public void connect(Printers printers) {

        BluetoothDevice device = getBluetoothDevice(printers);
        if (device == null) {
            Log.e("UsbPrintUtil", "Bluetooth Printer Not Connected");
            return;

        }

        if (HsBluetoothPrintDriver.getInstance().IsNoConnection()) {
            HsBluetoothPrintDriver.getInstance().connect(device);
        }
    }

    /**
     * Returns the bonded device whose address equals the configured printer address. It returns
     * null when there is no printer configuration, no bonded device, or no match. Only devices
     * that are already paired are considered.
     */
    public BluetoothDevice getBluetoothDevice() {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfo();
        if (printerInfo == null) {
            return null;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>(adapter.getBondedDevices());
        if (deviceList.size() == 0) {
            return null;
        }

        for (BluetoothDevice device : deviceList) {

            // Both sides are lowercased, so a stored address written in either letter case matches
            // the adapter's form.
            if(device.getAddress().toLowerCase().equals(printerInfo.getDeviceAddress().toLowerCase())){
                return device;
            }
        }

        return null;
    }

    /**
     * Reads PrinterInfo from getPtrPrinterInfo of the given record instead of the default setting;
     * the matching rules are the same as in getBluetoothDevice().
     */
    public BluetoothDevice getBluetoothDevice(Printers printers) {
        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfoFromPtr(printers.getPtrPrinterInfo());
        if (printerInfo == null) {
            return null;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>(adapter.getBondedDevices());
        if (deviceList.size() == 0) {
            return null;
        }

        for (BluetoothDevice device : deviceList) {

            if(device.getAddress().toLowerCase().equals(printerInfo.getDeviceAddress().toLowerCase())){
                return device;
            }
        }

        return null;
    }

    /**
     * Writes one bitmap to the driver as a series of raster slices of at most 30 rows each. An
     * mPrintingSize of 0 selects a target width of 384 pixels, 1 selects 550, and any other value
     * selects 760.
     */
    public boolean printImage(HsBluetoothPrintDriver driver, Bitmap mBitmap, int mPrintingSize) {

        int nMode=0;
        int nPaperWidth=384;
        if(mPrintingSize==0)
        {nPaperWidth=384;}
        else if(mPrintingSize==1)
        {nPaperWidth=550;}
        else
        {nPaperWidth=760;}
        byte[] bCmd = new byte[8];
        // mBitmap is reassigned here, so every width and height used below belongs to the bitmap
        // returned by this call, not to the caller's original.
        mBitmap = BitmapConvertUtil.decodeSampledBitmapFromBitmap(mBitmap, nPaperWidth, 4000);

        Log.d("mao","mPrintImageTask-4");

        Log.d("mao", "PrintImageTask.doInBackground");

        // This eight-byte header is sent before each slice. Bytes 4 and 5 hold the row width in
        // bytes, split into low and high parts. Bytes 6 and 7 hold the slice height in rows, which
        // is 30 here and is lowered for the last slice.
        bCmd[0] = 0x1d;
        bCmd[1] = 0x76;
        bCmd[2] = 0x30;
        bCmd[3] = (byte) (nMode & 0x01);
        // The width is rounded up to whole bytes at 8 pixels per byte. For example, 384 pixels
        // gives (384+7)/8 = 48, so xL is 48 and xH is 0, while 550 pixels gives 69.
        bCmd[4] = (byte) (((mBitmap.getWidth() + 7)/8) % 256);  // xL
        bCmd[5] = (byte) (((mBitmap.getWidth() + 7)/8) / 256);  // xH
        bCmd[6] = 30;                // yL
        bCmd[7] = 0;                 // yH
        int nHeight = mBitmap.getHeight();
        int nBytesPerlin =(mBitmap.getWidth()+7)/8 ;// 8 pixels/byte
        // Ceiling division into 30-row slices: a 100-row image gives (100+29)/30 = 4 slices, which
        // are three full ones and a last one of 100 - 90 = 10 rows.
        int nPerlineCount = (nHeight+30-1)/30; // slice for print

        // The slice offsets below assume this array holds nBytesPerlin bytes per row, with rows
        // laid one after another.
        byte[] codecontent = BitmapConvertUtil.convert(mBitmap);

        for ( int i = 0 ; i< nPerlineCount; ++i){

            if ( i != nPerlineCount-1){

                driver.WriteCmd(bCmd);
                // Slice i covers bytes i*nBytesPerlin*30 up to (i+1)*nBytesPerlin*30; with 48
                // bytes per row, slice 1 is bytes 1440 to 2880.
                driver. WriteCmd(Arrays.copyOfRange(codecontent, i* nBytesPerlin *30, nBytesPerlin *30* (i+1)));
                driver.WriteCmd(new byte[]{0x0a});
            }else{
                // last time
                bCmd[6] = (byte)(nHeight - i*30);                // yL
                bCmd[7] = 0;               // yH
                // The last slice takes whatever rows remain and copies to the end of the array, so
                // a height that is not a multiple of 30 is still sent in full. With 100 rows, it
                // sends 10 rows starting at byte 4320.
                driver.WriteCmd(bCmd);
                driver.WriteCmd(Arrays.copyOfRange(codecontent, i* nBytesPerlin *30, codecontent.length));
                driver.WriteCmd(new byte[]{0x0a});
            }
        }
        return false;
    }

    /**
     * Returns at once, because the whole print job, including the driver writes, runs on a new
     * thread.
     */
    public void printAsImage(final Bitmap bitmap) {
        Thread thread = new Thread(new  Runnable(){
            public void run() {

                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                HsBluetoothPrintDriver driver = HsBluetoothPrintDriver.getInstance();

                driver.Begin();

                Integer noOfPrint = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();
                int mPrintingSize = 0;
                // Maps the configured paper size to printImage's size code. EIGHTY gives 1 (550
                // pixels), ONE_HUNDRED_AND_TEN gives 2 (760 pixels), and FIFTY_EIGHT or any other
                // value keeps 0 (384 pixels).
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    mPrintingSize = 1;
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    mPrintingSize = 2;
                } else if(SettingService.getPrintingSize().equals(PrintingSize.FIFTY_EIGHT)){
                    // Zero indicates no change from default
                }

                // Each copy restores the default settings and alignment before the image, then
                // feeds a line and partially cuts the paper.
                for (int i=0; i < noOfPrint; i++) {

                    driver.SetDefaultSetting();
                    driver.SetAlignMode((byte)0x01);
                    printImage(driver,bitmap,mPrintingSize);
                    driver.LF();
                    driver.CR();
                    driver.PartialCutPaper();
                }

                // Sent once after all copies, not once per copy.
                driver.OpenDrawer((byte) 0,(byte)5,(byte)0);

            }
        });

        thread.start();
    }
}
