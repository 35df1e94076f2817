package com.talvolio.app.xeniamobi.utils.RP80;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import com.rtdriver.driver.BitmapConvertUtil;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.R;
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

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class WifiPrintUtil {

    private Context mContext;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanySettingService companySettingService = new CompanySettingService();
    CustomerService customerService = new CustomerService();
    ProductService productService = new ProductService();
    UserService userService = new UserService();
    VendorService vendorService = new VendorService();
    AccountLedgerService accountLedgerService = new AccountLedgerService();
    HashMap<String, String> companySettingsMap = new HashMap<>();
    StoreService storeService = new StoreService();
    KOTService kotService = new KOTService();
    CompanyService companyService = new CompanyService();
    int ret = -1;
    User mUser;
    Company mCompany;
    SessionManager sessionManager;


    private static WifiPrintUtil mWifiPrintUtil = null;

    public WifiPrintUtil(Context context) {
        mContext = context;
        sessionManager = new SessionManager(context);
        companySettingsMap = companySettingService.findAllSettingsAsMap();
        mUser = sessionManager.getLoggedInUser();
        // A logged-in user is required here, because the company is looked up from that user.
        mCompany = companyService.findByUId(mUser.getCompanyUid());
        HsWifiPrintDriver.getInstance();
    }

    /**
     * There is one shared instance. Later calls reload only the settings map, so the context, user
     * and company stay as they were on the first call.
     */
    public static WifiPrintUtil getInstance(Context context) {
        if (mWifiPrintUtil == null) {
            mWifiPrintUtil = new WifiPrintUtil(context);
        } else {
            mWifiPrintUtil.companySettingsMap = mWifiPrintUtil.companySettingService.findAllSettingsAsMap();
        }
        return mWifiPrintUtil;
    }

    final Handler mHandler = new Handler();
    final Runnable mUpdateProductList = new Runnable() {

        public void run() {
            // All three printer drivers are stopped only when the shared-printer setting equals 1.
            if (SettingService.isSharedPrinter() == 1) {
                HsBluetoothPrintDriver.getInstance().stop();
                HsUsbPrintDriver.getInstance().stop();
                HsWifiPrintDriver.getInstance().stop();
            }
        }
    };


    public void connect() {
        final String address[] = getWifiAddress();
        // Continues only when the address splits into at least a host part and a port part.
        if ((address == null ? true : address.length < 2 ? true : false) == false) {
            // A new socket is opened only when the driver reports no current connection.
            if (HsWifiPrintDriver.getInstance().IsNoConnection()) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The socket is opened on a worker thread because Android disallows
                            // network I/O on the main thread.
                            HsWifiPrintDriver.getInstance().WIFISocket(address[0],
                                    Integer.valueOf(address[1]));
                        } catch (Exception e) {
                            // Toasts must be shown from the handler's thread
                            mHandler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(mContext, R.string.PrinterBusy, Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    }
                }).start();

                // Waits until the printer drops the connection, then releases the socket
                new Thread(new Runnable() {
                    public void run() {
                        boolean isConnected;
                        do {
                            // Polls the printer every 5 seconds. The loop ends once the driver
                            // reports no connection to this host.
                            isConnected = HsWifiPrintDriver.getInstance()
                                    .IsNoConnection(address[0]);
                            try {
                                Thread.sleep(5 * 1000L);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        } while (!isConnected);
                        try {
                            if (HsWifiPrintDriver.getInstance().mysocket != null) {
                                try {
                                    HsWifiPrintDriver.getInstance().mysocket.close();
                                } catch (IOException e) {

                                    e.printStackTrace();
                                }
                                // The socket field is cleared so that the next connect() sees no
                                // connection and opens a new socket.
                                HsWifiPrintDriver.getInstance().mysocket = null;
                            }
                        } catch (Exception e) {
                            Log.e("log print socket", e.toString());
                        }
                    }
                }).start();
            }
        }
    }

    public void connect(Printers MasPrinter) {
        final String address[] = getWifiAddress(MasPrinter);
        if ((address == null ? true : address.length < 2 ? true : false) == false) {
            if (HsWifiPrintDriver.getInstance().IsNoConnection()) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Only a non-numeric port is caught here. That case returns without
                            // showing any message.
                            HsWifiPrintDriver.getInstance().WIFISocket(address[0],
                                    Integer.valueOf(address[1]));
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                }).start();

                // Waits until the printer drops the connection, then releases the socket
                new Thread(new Runnable() {
                    public void run() {
                        boolean isConnected;
                        do {
                            isConnected = HsWifiPrintDriver.getInstance()
                                    .IsNoConnection(address[0]);
                            try {
                                Thread.sleep(5 * 1000L);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        } while (!isConnected);

                        // Clearing the socket lets the next connect(Printers) open a fresh one.
                        if (HsWifiPrintDriver.getInstance().mysocket != null) {
                            try {
                                HsWifiPrintDriver.getInstance().mysocket.close();
                            } catch (IOException e) {

                                e.printStackTrace();
                            }
                            HsWifiPrintDriver.getInstance().mysocket = null;
                        }
                    }
                }).start();
            }
        }
    }


    public String[] getWifiAddress() {
        // Returns null when no connection info or address is stored. connect() treats null as "do
        // nothing".
        PrinterInfo info = SettingService.getPrinterConnectionInfo();
        if (info == null)
            return null;

        if (info.getDeviceAddress() == null)
            return null;
        if (info.getDeviceAddress().isEmpty())
            return null;

        // The stored address has the form "host:port", for example "printer-host:9100", which
        // gives {"printer-host", "9100"}. Any parts after the second are ignored by connect().
        String value[] = info.getDeviceAddress().trim().split(":");

        return value;
    }

    public String[] getWifiAddress(Printers MasPrinter) {
        // Reads the address from the given printer's own connection info instead of the
        // device-wide setting.
        PrinterInfo info = SettingService.getPrinterConnectionInfoFromPtr(MasPrinter.getPtrPrinterInfo());
        if (info == null)
            return null;

        if (info.getDeviceAddress() == null)
            return null;
        if (info.getDeviceAddress().isEmpty())
            return null;


        String value[] = info.getDeviceAddress().trim().split(":");

        return value;
    }


    // Sends the bitmap as raster image commands in bands of 30 rows
    public boolean printImage(HsWifiPrintDriver wifiThread, final Bitmap orgBitmap,
                              int printWidth) {


        // A printWidth of 0 scales the image to 384 dots wide and any other value to 576, with the
        // height capped at 4000.
        Bitmap bitmap = BitmapConvertUtil.decodeSampledBitmapFromBitmap(orgBitmap,
                printWidth == 0 ? 384 : 576, 4000);
        Log.d("mao", "mPrintImageTask-4");
        Log.d("mao", "PrintImageTask.doInBackground");
        byte m = 0x00;
        int imgHigh = 30;
        // Each raster row is packed one bit per dot, so the byte count rounds the pixel width up
        // to whole bytes. For example, 576 px gives 72 bytes, so nL = 72 and nH = 0. nL and nH are
        // the low and high bytes of that count.
        final byte nL = (byte) (((bitmap.getWidth() + 7) / 8) % 256);
        final byte nH = (byte) (((bitmap.getWidth() + 7) / 8) / 256);
        // This is the number of 30-row bands, rounded up. For example, a height of 95 gives k = 4:
        // three full bands, then a final band of 95 % 30 = 5 rows.
        int k = ((bitmap.getHeight() + imgHigh - 1) / imgHigh);
        int width = (bitmap.getWidth() + 7) / 8;
        final byte[] codecontent = BitmapConvertUtil.convert(bitmap);
        for (int i = 0; i < k; i++) {
            if (i != k - 1) {
                // GS v 0 raster command. The fields are mode m, the row width in bytes (nL, nH),
                // and then the band height as low and high bytes.
                byte[] cmd = new byte[] {0x1D, 0x76, 0x30, m,
                        nL, nH, (byte) imgHigh, 0x00};
                wifiThread.WriteCmd(cmd);
                // A band starts at byte offset width * rows-already-sent, because codecontent
                // holds the rows back to back.
                byte[] codeNew = Arrays.copyOfRange(codecontent, width * i
                                * imgHigh, width * imgHigh * (i + 1) - 1);
                wifiThread.WriteCmd(codeNew);
                wifiThread.WriteCmd(new byte[] {0x0A});
            } else {
                byte[] cmd = new byte[] {0x1D, 0x76, 0x30, m,
                        nL, nH, (byte) (bitmap.getHeight() % imgHigh),
                        0x00};
                wifiThread.WriteCmd(cmd);
                // The last band takes every remaining byte of the converted image.
                byte[] codeNew = Arrays.copyOfRange(codecontent, width * i
                        * imgHigh, codecontent.length);
                wifiThread.WriteCmd(codeNew);
                wifiThread.WriteCmd(new byte[] {0x0A});
            }
        }

        return false;
    }


    public void printSale(Sale sale) {
        // Only the exact theme string "EN & AR" selects the bilingual layout. Every other value
        // prints English only.
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_AR_Sale(sale);
        } else {
            print_EN_Sale(sale);
        }
    }

    public void printKot(KOT kot, boolean IsCopy, Printers MasPrinter) {
        if (SettingService.getDevicePrinterTheme().equals("EN & AR")) {
            print_EN_Kot(kot, IsCopy, MasPrinter);
        } else {
            print_EN_Kot(kot, IsCopy, MasPrinter);
        }
    }


    public String getFormattedText(int width, int mode, String aLine1) {
        StringAlign objLine_L5_AR = new StringAlign(width,
                mode);
        return objLine_L5_AR.format(aLine1, null);
    }

    public String getClearFormattedText(int mode, String aLine) {
        // The alignment width is the text's own length.
        StringAlign objLine_L1S3 = new StringAlign(
                aLine.length(), mode);
        return objLine_L1S3.format(aLine, null);
    }

}
