/*
 * Prints a bitmap on a network receipt printer through the HsWifiPrintDriver singleton. The
 * configured device address is split at colons into a host and a port. When the driver reports no
 * connection, connect starts two threads. One thread opens the socket. The other checks every five
 * seconds until IsNoConnection for that host returns true, then closes and clears the driver's
 * socket. printAsImage runs the job on its own thread, sending the image through printImage in
 * 30-row raster slices once per configured copy, each followed by a feed and a partial cut, and
 * then opens the drawer once. The shared instance from getInstance keeps the first context, which
 * the no-argument connect uses for its error toast.
 */
package com.talvolio.app.xeniamobi.utils.generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.rtdriver.driver.BitmapConvertUtil;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class GenWifiPrintUtil {

    /**
     * Filled by getInstance on first use. The constructor is also public, so instances built
     * directly are separate objects with their own settings map.
     */
    private static GenWifiPrintUtil mWifiPrintUtil;
    private Context mContext;
    SessionManager sessionManager;
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    int ret = -1;

    public GenWifiPrintUtil(Context context) {
        mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        // Calls the driver's getInstance without using the result; no connection is opened here.
        HsWifiPrintDriver.getInstance();
    }

    /**
     * Builds the shared instance on the first call; later calls only re-read the company settings
     * map and ignore the context argument.
     */
    public static GenWifiPrintUtil getInstance(Context context) {
        if (mWifiPrintUtil == null) {
            mWifiPrintUtil = new GenWifiPrintUtil(context);
        } else {
            mWifiPrintUtil.companySettingsMap = mWifiPrintUtil.companySettingService.findAllSettingsAsMap();
        }

        return mWifiPrintUtil;
    }

    /**
     * Needs an address with at least a host part and a port part, and returns without doing
     * anything when there are fewer. Nothing waits for either thread, so this method returns
     * before the socket is open.
     */
    public void connect(Printers printers) {

        final String[] address = getWifiAddress(printers);

        if (address == null || address.length < 2) {
            return;
        }

        if (HsWifiPrintDriver.getInstance().IsNoConnection()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    HsWifiPrintDriver hs = HsWifiPrintDriver.getInstance();
                    try {
                        // The port text is parsed here. A non-numeric port throws
                        // NumberFormatException, which is caught and ignored, so no socket is made
                        // and nothing is reported.
                        hs.WIFISocket(address[0], Integer.valueOf(address[1]));
                    } catch (NumberFormatException e) {
                    }
                }
            }).start();

            // The watcher thread keeps running until the driver reports no connection for this
            // host. It checks every 5000 ms, then closes the socket held in the driver and sets it
            // to null.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    HsWifiPrintDriver hs = HsWifiPrintDriver.getInstance();
                    boolean bool = false;

                    do {
                        bool = hs.IsNoConnection(address[0]);
                        try {
                            // The sleep comes after each check, so even once a check finds the
                            // link gone, cleanup waits another 5 seconds. An interrupt is printed
                            // and the loop continues.
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    while (!bool);

                    // The null check covers a socket that was never set or that has already been
                    // cleared.
                    if (hs.mysocket != null) {
                        try {
                            hs.mysocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        hs.mysocket = null;
                    }
                }
            }).start();
        }

    }

    /**
     * Uses the same two-thread flow as connect(Printers), but with the saved default printer
     * address. Here, any exception from opening the socket, including a bad port, shows the
     * PrinterBusy toast.
     */
    public void connect() {

        final String[] address = getWifiAddress();

        if (address == null || address.length < 2) {
            return;
        }

        if (HsWifiPrintDriver.getInstance().IsNoConnection()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    HsWifiPrintDriver hs = HsWifiPrintDriver.getInstance();
                    try {
                        hs.WIFISocket(address[0], Integer.valueOf(address[1]));
                    } catch (Exception e) {
                        // Toasts must be shown from the main thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the context from the first getInstance call, or the
                                // constructor's context for an instance built directly.
                                Toast.makeText(mContext, R.string.PrinterBusy, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    HsWifiPrintDriver hs = HsWifiPrintDriver.getInstance();
                    boolean bool = false;

                    // The same polling as in connect(Printers): it waits until the host reports no
                    // connection, then closes and clears the socket.
                    do {
                        bool = hs.IsNoConnection(address[0]);
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    while (!bool);

                    if (hs.mysocket != null) {
                        try {
                            hs.mysocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        hs.mysocket = null;
                    }
                }
            }).start();
        }

    }

    /**
     * Returns the configured address split at colons, or null when there is no printer
     * configuration or the address is null or empty. For example, host:9100 gives the two parts
     * host and 9100. An address with no colon gives one part, which connect rejects, and with more
     * colons connect uses only the first two parts.
     */
    public String[] getWifiAddress() {

        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfo();

        if (printerInfo == null) {
            return null;
        }

        if (printerInfo.getDeviceAddress() == null || printerInfo.getDeviceAddress().isEmpty()) {
            return null;
        }

        // The address is trimmed before splitting, so surrounding spaces do not end up in the host
        // or port. An address made only of spaces passes the empty check above and splits into a
        // single empty string, which connect then rejects.
        String[] strArrays = printerInfo.getDeviceAddress().trim().split(":");
        return strArrays;
    }

    /**
     * Same as getWifiAddress(), but reads PrinterInfo from getPtrPrinterInfo of the given record.
     */
    public String[] getWifiAddress(Printers printers) {

        PrinterInfo printerInfo = SettingService.getPrinterConnectionInfoFromPtr(printers.getPtrPrinterInfo());

        if (printerInfo == null) {
            return null;
        }

        if (printerInfo.getDeviceAddress() == null || printerInfo.getDeviceAddress().isEmpty()) {
            return null;
        }

        String[] strArrays = printerInfo.getDeviceAddress().trim().split(":");
        return strArrays;
    }

    /**
     * Same slicing as the other transports: 384 pixels wide for size 0, 576 pixels for any other
     * value, split into slices of at most 30 rows.
     */
    public boolean printImage(HsWifiPrintDriver driver, Bitmap mBitmap, int mPrintingSize) {
        int nMode = 0;
        int width=576;
        if(mPrintingSize==0){
            width=384;
        }
        byte[] bCmd = new byte[8];
        mBitmap = BitmapConvertUtil.decodeSampledBitmapFromBitmap(mBitmap, width, 4000);

        Log.d("mao", "mPrintImageTask-4");

        Log.d("mao", "PrintImageTask.doInBackground");

        bCmd[0] = 0x1d;
        bCmd[1] = 0x76;
        bCmd[2] = 0x30;
        bCmd[3] = (byte) (nMode & 0x01);
        // The row width in bytes is rounded up: 384 pixels give 48, so xL is 48 and xH is 0. Only
        // a row of 256 bytes or more carries into xH.
        bCmd[4] = (byte) (((mBitmap.getWidth() + 7) / 8) % 256);  // xL
        bCmd[5] = (byte) (((mBitmap.getWidth() + 7) / 8) / 256);  // xH
        bCmd[6] = 30;                // yL
        bCmd[7] = 0;                 // yH
        int nHeight = mBitmap.getHeight();
        int nBytesPerlin = (mBitmap.getWidth() + 7) / 8;// 8 pixels/byte
        // Ceiling division: 95 rows give (95+29)/30 = 4 slices, and the last slice holds 95 - 90 =
        // 5 rows.
        int nPerlineCount = (nHeight + 30 - 1) / 30; // slice for print

        // The slice offsets below assume this array holds rows of nBytesPerlin bytes, one after
        // another.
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
                bCmd[6] = (byte) (nHeight - i * 30);                // yL
                bCmd[7] = 0;               // yH
                // yL has just been set to the leftover row count, which must fit in one byte. That
                // holds because the leftover is at most 30.
                driver.WriteCmd(bCmd);
                driver.WriteCmd(Arrays.copyOfRange(codecontent, i * nBytesPerlin * 30, codecontent.length));
                driver.WriteCmd(new byte[]{0x0a});
            }
        }
        return false;
    }

    /**
     * Returns at once, since printing runs on a new thread. It always uses size code 0, so the
     * target width is 384 pixels whatever the paper-size setting is.
     */
    public void printAsImage(final Bitmap bitmap) {
        Thread thread = new Thread(new Runnable() {
            public void run() {

                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                HsWifiPrintDriver driver = HsWifiPrintDriver.getInstance();

                driver.Begin();

                Integer noOfPrint = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();

                // Each copy resets the settings and alignment, sends the image, then feeds,
                // returns the carriage and cuts partially.
                for (int i = 0; i < noOfPrint; i++) {

                    driver.SetDefaultSetting();
                    driver.SetAlignMode((byte) 0x01);
                    printImage(driver, bitmap,0);
                    driver.LF();
                    driver.CR();
                    driver.PartialCutPaper();
                }

                // Sent once after the last copy, not once per copy.
                driver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

            }
        });

        thread.start();
    }


}
