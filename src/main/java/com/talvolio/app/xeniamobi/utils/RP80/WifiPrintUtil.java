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

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import android.graphics.BitmapFactory;
import android.util.Base64;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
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
    // Print jobs run one after another on this queue, so two jobs never mix on the paper.
    private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();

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
            if (SettingService.isSharedPrinter() == IndicatorStatus.YES) {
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
                                * imgHigh, width * imgHigh * (i + 1));
                wifiThread.WriteCmd(codeNew);
                wifiThread.WriteCmd(new byte[] {0x0A});
            } else {
                byte[] cmd = new byte[] {0x1D, 0x76, 0x30, m,
                        nL, nH, (byte) (bitmap.getHeight() - i * imgHigh),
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


    /**
     * Runs the whole job on the print queue and returns at once. No result or error
     * reaches the caller, and an exception on the thread ends the job part way through. mContext
     * and mCompany must be set before calling: both are used on the thread, and mCompany.getType()
     * is read without a null check.
     */
    public void print_EN_Sale(final Sale sale) {

        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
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
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printPaymentReference = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean printKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean printCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_HEADER", "SALE");
                Boolean printTotalBeforeTax = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printBillInvoiceDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_INVOICE_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQR = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean printUpiQr = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_UPI_QR_CODE");
                Boolean hideBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                Boolean printWaiterName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_WAITER");
                Boolean printTableName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_TABLE");
                Boolean printDiningType = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_KOT_DINING");
                // Printing size is read twice, here and in the 110 mm check. Both reads must agree
                // for the width branches to be consistent.
                boolean isEightyMM = SettingService.getPrintingSize().equals(PrintingSize.EIGHTY);

                StringAlign alignCenterJoin;
                StringAlign alignLeftJoin;
                StringAlign rightAligned;
                StringAlign invoiceNoAlign;
                StringAlign invoiceDateAlign;
                StringAlign itemHeaderAlign;
                StringAlign taxHeaderAlign;
                StringAlign qtyHeaderAlign;
                StringAlign priceHeaderAlign;
                StringAlign amountHeaderAlign;
                StringAlign itemRowAlign;
                StringAlign taxRowAlign;
                StringAlign qtyRowAlign;
                StringAlign priceRowAlign;
                StringAlign amountRowAlign;
                StringAlign totalLabelAlign;
                StringAlign totalQtyAlign;
                StringAlign totalAmountAlign;

                // Column widths in each branch always add up to the full line width of the first
                // three aligners. For 80 mm that is 48: the invoice row is 24+24, the item header
                // and rows are 19+5+8+8+8 (item, tax, qty, price, amount), and the total row is
                // 27+5+16. Change one width and another must shrink, or the columns run onto a
                // second line.
                if (isEightyMM){
                    alignCenterJoin = new StringAlign(48, StringAlign.JUST_CENTER);
                    alignLeftJoin = new StringAlign(48, StringAlign.JUST_LEFT);
                    rightAligned = new StringAlign(48, StringAlign.JUST_RIGHT);
                    invoiceNoAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    invoiceDateAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                    itemHeaderAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemRowAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxRowAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyRowAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceRowAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountRowAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    // The composition scheme drops the tax column by giving it width 0 and gives
                    // its space to the item, price and amount columns. At 80 mm this is 20+8+10+10
                    // = 48. Quantity keeps its width of 8.
                    if(enableCompositScheme){
                        itemHeaderAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRowAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxRowAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceRowAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountRowAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }
                else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    alignCenterJoin = new StringAlign(64, StringAlign.JUST_CENTER);
                    alignLeftJoin = new StringAlign(64, StringAlign.JUST_LEFT);
                    rightAligned = new StringAlign(64, StringAlign.JUST_RIGHT);
                    invoiceNoAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    invoiceDateAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    itemHeaderAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyHeaderAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxHeaderAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemRowAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyRowAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxRowAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceRowAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountRowAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                    if(enableCompositScheme){
                        itemHeaderAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemRowAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxRowAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceRowAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountRowAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                }
                else{
                    alignCenterJoin = new StringAlign(32, StringAlign.JUST_CENTER);
                    alignLeftJoin = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightAligned = new StringAlign(32, StringAlign.JUST_RIGHT);
                    invoiceNoAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    invoiceDateAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    itemHeaderAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    taxHeaderAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyHeaderAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    priceHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountHeaderAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemRowAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    taxRowAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyRowAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    priceRowAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountRowAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    if(enableCompositScheme){
                        itemHeaderAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxHeaderAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceHeaderAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountHeaderAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemRowAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxRowAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceRowAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountRowAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }
                // Defaults of GST, STATE and zero party balance stay in force when no customer,
                // ledger, device, store or company record is found.
                TaxType taxType = TaxType.GST;
                Customer customer = null;
                LocationType locationType = LocationType.STATE;
                Double partyBalance = 0.0;
                // The customer record and ledger balance are looked up only for a non-empty
                // customer uid. Otherwise the receipt uses the sale's own customer name.
                if(sale.getCustomerUid() != null && !sale.getCustomerUid().isEmpty()){
                    customer = customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger != null){
                        partyBalance = accountLedger.getBalance();
                    }
                }

                String companyLogo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;
                String companyPhone = null;
                String companyEmail = null;
                String bankName = "";
                String bankAccountNo = "";
                String bankIfsc = "";
                String companyGSTNo = null;
                String taxRegLabel = "";
                String taxLabel = "";


                String storeName = null;
                String storeAddress1 = null;
                String storeAddress2 = null;
                String storeCity = null;
                String storeState =null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;
                String storeBankName = "";
                String storeBankAccountNo = "";
                String storeBankIfsc = "";
                String storeGSTNo = null;

                // The device is matched by its Android secure ID, then its store, then the store's
                // company. A missing link leaves everything after it at its default. A store with
                // no company still fills the store fields.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null){
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null){
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGSTNo = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity= company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Bank details and tax labels fall back to "" because they are later
                            // concatenated straight into printed text. A null would print as the
                            // word "null".
                            bankName = (company.getBankName() == null) ? "" : company.getBankName();
                            bankAccountNo = (company.getBankAccNo() == null) ? "" : company.getBankAccNo();
                            bankIfsc= (company.getBankIFSC() == null) ? "" : company.getBankIFSC();
                            taxRegLabel = (company.getTaxRegLabel() == null) ? "" : company.getTaxRegLabel();
                            taxLabel = (company.getTaxLabel() == null) ? "" : company.getTaxLabel();
                            // The tax type and location type chosen here drive every label and tax
                            // split later, in every copy.
                            taxType = company.getCompanyTaxType();
                            locationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        storeAddress1 = store.getAddressLine1();
                        storeAddress2 = store.getAddressLine2();
                        storeGSTNo = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeBankName = (store.getBankName() == null) ? "" : store.getBankName();
                        storeBankAccountNo = (store.getBankAccNo() == null) ? "" : store.getBankAccNo();
                        storeBankIfsc= (store.getBankIFSC() == null) ? "" : store.getBankIFSC();
                    }
                }
                // Separator rule made by the centre aligner from an empty string with "-" as the
                // second argument. Its width follows the paper size chosen above. It is written
                // without a line feed, so the LF and CR that follow it end the line.
                String lineString = alignCenterJoin.format("", "-");
                // The driver is a shared singleton. Begin is called once, before all copies, not
                // once per copy.
                HsWifiPrintDriver mWifiDriver = HsWifiPrintDriver.getInstance();
                mWifiDriver.Begin();

                // Each pass of the loop prints one full copy, ending with a paper cut. A count of
                // 0 prints nothing, but the drawer and driver release below still run.
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer autoInclusiveSetting = SettingService.isItemTableInclusive();
                for (int i = 0; i < noOfPrint.intValue(); i++) {

                    // Resets the driver at the top of every copy. Alignment and character mode
                    // left over from the previous copy's footer would otherwise carry into the
                    // next header.
                    mWifiDriver.SetDefaultSetting();
                    mWifiDriver.SetAlignMode((byte) 1);
                    mWifiDriver.SetCharacterPrintMode((byte) 0x38);

                    // The logo prints only when one is stored and the flag is on. The header
                    // character mode set above also applies to it.
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // Only the text after the first comma is decoded, which drops a data-URI
                        // style prefix. With no comma, indexOf returns -1, so +1 gives 0 and the
                        // whole string is decoded. Base64.decode throws IllegalArgumentException
                        // on bad input, which ends this thread. BitmapFactory returns null for
                        // bytes it cannot decode.
                        String encodedImageString = companyLogo.substring(companyLogo.indexOf(",") + 1);
                        byte[] bytes = Base64.decode(encodedImageString, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        printImage(mWifiDriver, decodedByte, 0);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        mWifiDriver.WIFI_Write(companyName);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    // Only the logo and company name use the header character mode. Everything
                    // from the store name on is printed in mode 0x00.
                    mWifiDriver.SetCharacterPrintMode((byte) 0x00);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        mWifiDriver.WIFI_Write(storeName);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    // Company address takes precedence. Store address lines print only when the
                    // company address flag is off. Contact, email, tax number and bank details
                    // below use the same company-first rule.
                    if (printCompanyAddress) {
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyAddress1);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }

                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyAddress2);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }

                        if (companyCity != null && !companyCity.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyCity);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if (companyState != null && !companyState.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyState);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyPinCode);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {
                        if (storeAddress1 != null && !storeAddress1.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeAddress1);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }

                        if (storeAddress2 != null && !storeAddress2.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeAddress2);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }

                        if (storeCity != null && !storeCity.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeCity);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }

                        if (storeState != null && !storeState.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeState);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }

                        if (storePinCode != null && !storePinCode.isEmpty()) {
                            mWifiDriver.WIFI_Write(storePinCode);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyPhone);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact) {
                        if (storePhone != null && !storePhone.isEmpty()) {
                            mWifiDriver.WIFI_Write(storePhone);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            mWifiDriver.WIFI_Write(companyEmail);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            mWifiDriver.WIFI_Write(storeEmail);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    // The seller tax number label depends on tax type: "GSTIN" for GST, the
                    // company's taxRegLabel for GST_GLOBAL, "TRN" for anything else. With the flag
                    // on but no number stored, the label prints with an empty value.
                    String printString = "";
                    if(taxType.equals(TaxType.GST)){
                        if (printCompanyGstin) {
                            printString += "GSTIN : " + ((companyGSTNo == null) ? "" : companyGSTNo);
                        }
                        else if (printStoreGstin) {
                            printString += "GSTIN : " + ((storeGSTNo == null) ? "" : storeGSTNo);
                        }
                    }
                    else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if (printCompanyGstin) {
                            printString += taxRegLabel + " : " + ((companyGSTNo == null) ? "" : companyGSTNo);
                        }
                        else if (printStoreGstin) {
                            printString += taxRegLabel + " : " + ((storeGSTNo == null) ? "" : storeGSTNo);
                        }
                    }
                    else{
                        if (printCompanyGstin) {
                            printString += "TRN : " + ((companyGSTNo == null) ? "" : companyGSTNo);
                        }
                        else if (printStoreGstin) {
                            printString += "TRN : " + ((storeGSTNo == null) ? "" : storeGSTNo);
                        }
                    }
                    if (printString != null && !printString.isEmpty()) {
                        mWifiDriver.WIFI_Write(printString);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }

                    mWifiDriver.WIFI_Write(billHeader);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    // A null prefix or number is treated as empty. For example, prefix "INV" and
                    // number 42 print "Inv.No:INV42". The sale date must be in
                    // yyyy-MM-dd'T'HH:mm:ss form. The next two lines show it as dd-MM-yyyy and as
                    // 12-hour hh:mm aa.
                    String column1 = invoiceNoAlign.format("Inv.No:" + (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix()) + "" + (sale.getSalesNo() == null ? "" : sale.getSalesNo()), null);
                    String column2 = invoiceDateAlign.format("Date:" + GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // Switches to left alignment because the two cells are already padded to the
                    // full line width by their aligners.
                    mWifiDriver.SetAlignMode((byte) 0);
                    mWifiDriver.WIFI_Write(column1 + column2);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    mWifiDriver.WIFI_Write(rightAligned.format(GeneralMethods.convertDateFormat(sale.getSalesDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null));

                    mWifiDriver.LF();
                    mWifiDriver.CR();

                    if((customer != null)){
                        String billToCompanyName = "Customer: " + ((customer.getCusName()) + "");
                        String billToCompanyAddress = "";
                        billToCompanyAddress += ((customer.getCusAddressLine1() == null || customer.getCusAddressLine1().isEmpty() ? "" : customer.getCusAddressLine1() + ", "));
                        billToCompanyAddress += ((customer.getCusAddressLine2() == null || customer.getCusAddressLine2().isEmpty() ? "" : customer.getCusAddressLine2() + ", "));
                        billToCompanyAddress += ((customer.getCusCity() == null || customer.getCusCity().isEmpty() ? "" : customer.getCusCity() + ", "));
                        // A missing pin code contributes a single space, not an empty string. So
                        // for a saved customer the address string is never empty, and the address
                        // line is always printed, possibly as blank.
                        billToCompanyAddress += ((customer.getCusPinCode() == null || customer.getCusPinCode().isEmpty() ? " " : customer.getCusPinCode() + ", "));
                        billToCompanyAddress += ((customer.getCusLandmark() == null || customer.getCusLandmark().isEmpty() ? "" : customer.getCusLandmark() + ", "));
                        // The phone string always starts with "Ph: ", so this line is never empty.
                        // It prints even when the customer has no phone.
                        String billToCompanyPhone = "Ph: " +((customer.getCusPhone() == null || customer.getCusPhone().isEmpty() ? "" : customer.getCusPhone()));
                        // The party tax label follows the same rule as the seller's. GST gives
                        // "GSTIN: ", GST_GLOBAL gives the company's taxRegLabel, and anything else
                        // gives "TRN : ". Because the label alone is non-empty, only
                        // printPartyGstin decides whether the line prints.
                        String billToCompanyGST = (taxType.equals(TaxType.GST)) ? "GSTIN: " : ((taxType.equals(TaxType.GST_GLOBAL)) ? taxRegLabel + " : " : "TRN : ");
                        billToCompanyGST += ((sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()) ? "" : sale.getCustomerTaxRegNo());

                        mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyName, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        if(billToCompanyAddress != null && !billToCompanyAddress.isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyAddress, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(billToCompanyPhone != null && !billToCompanyPhone.isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyPhone, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(billToCompanyGST != null && !billToCompanyGST.isEmpty() && printPartyGstin){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyGST, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }else{
                        // With no saved customer, the free-text name on the sale is used. The
                        // address stays empty, so the address block below never prints for this
                        // case.
                        String billToCompanyName = "Customer: " + ((sale.getCustomerName() == null || sale.getCustomerName().isEmpty() ? "" : sale.getCustomerName()));
                        String billToCompanyAddress = "";
                        String billToCompanyGST = (taxType.equals(TaxType.GST)) ? "GSTIN: " : ((taxType.equals(TaxType.GST_GLOBAL)) ? taxRegLabel + " : " : "TRN : ");
                        billToCompanyGST += ((sale.getCustomerTaxRegNo() == null || sale.getCustomerTaxRegNo().isEmpty()) ? "" : sale.getCustomerTaxRegNo());

                        mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyName, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        if(billToCompanyAddress != null && !billToCompanyAddress.isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyAddress , null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(billToCompanyGST != null && !billToCompanyGST.isEmpty() && printPartyGstin){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(billToCompanyGST, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }
                    // Extras text is printed as the vehicle number, and only when it is non-empty.
                    if(sale.getExtras() != null && !sale.getExtras().isEmpty()){
                        String vehichleNo = "Vehicle Number:" + ((sale.getExtras() == null) ? "" :sale.getExtras());
                        mWifiDriver.WIFI_Write(alignLeftJoin.format(vehichleNo , null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    // Waiter, table and dining type lines print only for restaurant companies,
                    // each behind its own flag.
                    if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                        if(printWaiterName){
                            String waiterName = "--";
                            try {
                                if(sale.getSaleKotUid() != null){
                                    // getSaleKotUid holds a JSON array of KOT ids, and only the
                                    // first id is used to find the waiter. Malformed text throws
                                    // JSONException, and so does an empty array at getString(0).
                                    // Both cases end with "--", which then falls back to the
                                    // sale's user name.
                                    JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                                    waiterName = kotService.findWaiterByID(jsonArray.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                waiterName = "--";
                            }
                            // When the KOT has no waiter, falls back to the sale's user name. If
                            // that is also null, it prints "--".
                            if(waiterName == null || waiterName.equals("--")){
                                waiterName = (sale.getUserName() == null) ? "--" : sale.getUserName();
                            }
                            waiterName = "Waiter:" + waiterName;
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(waiterName , null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printTableName){
                            String tableName = "--";
                            try {
                                if(sale.getSaleKotUid() != null){
                                    // The table is looked up the same way, from the first KOT id
                                    // only. A parse failure or an empty array prints "Table :--".
                                    JSONArray jsonArray = new JSONArray(sale.getSaleKotUid());
                                    tableName = kotService.findTableByID(jsonArray.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tableName = "--";
                            }
                            String tableNameDisplay = "Table :" + (tableName == null ? "--" : tableName);
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(tableNameDisplay , null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printDiningType){
                            String diningType = GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                            String diningTypeDisplay = "Dining Type:" + (diningType == null ? "--" : diningType);
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(diningTypeDisplay , null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }
                    mWifiDriver.WIFI_Write(lineString);
                    String headerLine;
                    if(enableCompositScheme){
                        headerLine = itemHeaderAlign.format("ITEM", null) + qtyHeaderAlign.format("QTY", null)
                                + priceHeaderAlign.format("PRICE", null) + amountHeaderAlign.format("AMOUNT", null);
                    }
                    else{
                        String taxLabel2;
                        if(taxType.equals(TaxType.GST)){
                            taxLabel2 = "GST";
                        }
                        else if(taxType.equals(TaxType.GST_GLOBAL)){
                            taxLabel2 = taxLabel;
                        }
                        else{
                            taxLabel2 = "VAT";
                        }
                        headerLine = itemHeaderAlign.format("ITEM", null) + taxHeaderAlign.format(taxLabel2, null)
                                + qtyHeaderAlign.format("QTY", null) + priceHeaderAlign.format("PRICE", null)
                                + amountHeaderAlign.format("AMOUNT", null);
                    }
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.WIFI_Write(headerLine);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.WIFI_Write(lineString);

                    // Groups the line amount (getAmount) by tax percent. For example, items at 5%
                    // worth 100 and 50 give {5.0: 150.0}. Keys are Doubles, so two rates merge
                    // only when they are exactly equal. HashMap gives no iteration order, so the
                    // rate rows further down print in no fixed order.
                    Double totalQty = 0.0;
                    // Taxable amount per tax rate
                    HashMap<Double, Double> taxMap = new HashMap<Double, Double>();
                    for (SaleLineItem lineItem : sale.getSaleLineItems()) {
                        Product product = productService.findByUid(lineItem.getItemUid());
                        Double taxAmt = 0.0;
                        Double itemRate = lineItem.getItemRate() == null ? 0.00 : lineItem.getItemRate() ;
                        Double discount = lineItem.getDiscountPerc() == null ? 0.00 : lineItem.getDiscountPerc();
                        Double taxPer = lineItem.getTaxPer() == null ? 0.00 : lineItem.getTaxPer() ;
                        Double kfCessPer = lineItem.getKfCessPer() == null ? 0.00 : lineItem.getKfCessPer();
                        Double cessPer = lineItem.getCessPer() == null ? 0.00 : lineItem.getCessPer();
                        Double additionalCessRate = lineItem.getAddCessRate() == null ? 0.00 : lineItem.getAddCessRate();
                        if(taxMap.containsKey(taxPer)){
                            taxAmt = taxMap.get(taxPer);
                        }
                        taxMap.put(taxPer,((taxAmt + (lineItem.getAmount() == null ? 0.00 : lineItem.getAmount()))));
                        // Quantities are summed as plain numbers across all lines, whatever their
                        // units. Each line's quantity is unboxed, so it must be non-null.
                        totalQty += lineItem.getQty();

                        String itemPrice;
                        String itemAmount;

                        // Inclusive mode (setting value 1) shows net price and net amount per
                        // line, and the total below then uses the sale's gross amount. Any other
                        // value shows gross price, gross amount and the sale total. Rows and total
                        // switch together, so keep them in step.
                        if(autoInclusiveSetting.intValue() == IndicatorStatus.YES){
                            itemPrice = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, discount, taxPer, lineItem.getSalesInc(), kfCessPer, cessPer, additionalCessRate));
                            itemAmount = GeneralMethods.formatNumber(mContext, lineItem.getNetAmount());
                        }
                        else{
                            itemPrice = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, discount, taxPer, lineItem.getSalesInc(), kfCessPer, cessPer, additionalCessRate));
                            itemAmount = GeneralMethods.formatNumber(mContext, lineItem.getGrossAmount());
                        }

                        String itemLine;
                        if(enableCompositScheme){
                            // The item cell is padded from an empty string. Each row starts with
                            // blank space under the ITEM header, and the item name goes on its own
                            // full-width line above. At 80 mm this is 19 blank characters followed
                            // by the tax, qty, price and amount cells.
                            itemLine = itemRowAlign.format("", null) + qtyRowAlign.format(lineItem.getQty().toString(), null)
                                    + priceRowAlign.format(itemPrice, null) + amountRowAlign.format(itemAmount, null);
                        }
                        else{
                            itemLine = itemRowAlign.format("", null) + taxRowAlign.format(lineItem.getTaxPer().toString() + "%", null)
                                    + qtyRowAlign.format(lineItem.getQty().toString(), null) + priceRowAlign.format(itemPrice, null)
                                    + amountRowAlign.format(itemAmount, null);
                        }
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write(alignLeftJoin.format(lineItem.getItemName(), null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        // The product from findByUid is dereferenced only when the regional name,
                        // item code or HSN flag is on. A product must therefore exist for every
                        // line item whenever any of those three flags is enabled.
                        if(printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format(product.getRegionalName(), null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printItemCode && product.getCode() != null && !product.getCode().isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format("Code: "+product.getCode(), null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printHsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()){
                            mWifiDriver.WIFI_Write(alignLeftJoin.format("HSN: "+product.getHsnCode(), null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        mWifiDriver.WIFI_Write(itemLine);
                    }
                    mWifiDriver.LF();
                    mWifiDriver.CR();

                    mWifiDriver.WIFI_Write(lineString);
                    String totalAmount;
                    if(autoInclusiveSetting.intValue() == IndicatorStatus.YES){
                        totalAmount = GeneralMethods.formatNumber(mContext, sale.getGrossAmount());

                    }
                    else{
                        totalAmount = GeneralMethods.formatNumber(mContext, sale.getTotalAmount());
                    }

                    String totalLine = totalLabelAlign.format("Total", null)
                            + totalQtyAlign.format(GeneralMethods.formatNumber(mContext, totalQty), null)
                            + totalAmountAlign.format(totalAmount, null);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.WIFI_Write(totalLine);
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.WIFI_Write(lineString);

                    if(printDiscount){
                        String discountLine = "Discount: " + GeneralMethods.formatNumber(mContext, (sale.getItemDiscount() == null) ? 0.00 : sale.getItemDiscount());
                        mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    if(printBillInvoiceDiscount){
                        // This and the other unguarded sale totals (discount, other expense,
                        // freight, round off, net amount) are unboxed with doubleValue. They must
                        // be non-null whenever their line is printed.
                        String discountLine = "Invoice Discount : " + GeneralMethods.formatNumber(mContext, sale.getInvoiceDiscount().doubleValue());
                        mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    // Under the composition scheme the whole tax breakdown and its closing rule
                    // are skipped.
                    if(!enableCompositScheme){
                        if(printTaxDetails){
                            String headerLabelTax = " " + amountRowAlign.format("Gross", null) + amountRowAlign.format("Tax", null);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            mWifiDriver.SetAlignMode((byte) 2);
                            mWifiDriver.WIFI_Write(headerLabelTax);
                            for (Map.Entry<Double, Double> map : taxMap.entrySet()) {
                                // The toString and valueOf round trip returns the same Double
                                // values as the map entry.
                                Double taxRate = Double.valueOf(map.getKey().toString());
                                Double taxableAmount = Double.valueOf(map.getValue().toString());
                                if(taxType.equals(TaxType.GST)){
                                    Double taxp = taxRate / 2.0;
                                    Double taxp2 = taxRate / 2.0;
                                    Double ta1 = taxableAmount * (taxp / 100.0);
                                    Double ta2 = taxableAmount * (taxp2 / 100.0);
                                    String taxLabel1;
                                    String taxLabel2;
                                    // A STATE location pairs CGST with SGST. Every other location
                                    // type pairs CGST with UTGST. CGST is always written first.
                                    if(locationType.equals(LocationType.STATE)){
                                        taxLabel1 = "CGST@" + taxp +"%";
                                        taxLabel2 = "SGST@" + taxp2 +"%";
                                    }
                                    else{
                                        taxLabel1 = "CGST@" + taxp +"%";
                                        taxLabel2 = "UTGST@" + taxp2 +"%";
                                    }
                                    String taxString = taxLabel1 + " "
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, ta1), null);
                                    String taxString1 = taxLabel2 + " "
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, ta2), null);
                                    mWifiDriver.LF();
                                    mWifiDriver.CR();
                                    mWifiDriver.WIFI_Write(taxString);
                                    mWifiDriver.LF();
                                    mWifiDriver.CR();
                                    mWifiDriver.WIFI_Write(taxString1);
                                }
                                else if(taxType.equals(TaxType.GST_GLOBAL)){
                                    // GST_GLOBAL prints one row per rate, labelled with the
                                    // company's tax label. For example, 5% on a taxable 200 gives
                                    // a tax of 10.
                                    Double ta1 = taxableAmount * (taxRate / 100.0);
                                    String taxLabel1 = taxLabel+"@" + taxRate +"%";
                                    String taxString = taxLabel1 + " "
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, ta1), null);
                                    mWifiDriver.LF();
                                    mWifiDriver.CR();
                                    mWifiDriver.WIFI_Write(taxString);
                                }
                                else{
                                    Double ta1 = taxableAmount * (taxRate / 100.0);
                                    String taxLabel1 = "VAT@" + taxRate +"%";
                                    String taxString = taxLabel1 + " "
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, taxableAmount), null)
                                            + amountRowAlign.format(GeneralMethods.formatNumber(mContext, ta1), null);
                                    mWifiDriver.LF();
                                    mWifiDriver.CR();
                                    mWifiDriver.WIFI_Write(taxString);
                                }
                            }


                        }
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write(lineString);
                    }
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.SetAlignMode((byte) 0);
                    // Composition-scheme summary has no cess or tax lines, only discount,
                    // expenses, round off and the bill amount.
                    if(enableCompositScheme){
                        if(printBillDiscount){
                            String discountLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }

                        if(printOtherExpense){
                            String otherExpensesLine = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(otherExpensesLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printFreightCharge){
                            String freightLine = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(freightLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        if(printRoundOff){
                            String roundOffLine = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(roundOffLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        String billAmountLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue());
                        mWifiDriver.WIFI_Write(rightAligned.format(billAmountLine, null));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    else{
                        // GST and GST_GLOBAL share one summary order: KF cess, cess and additional
                        // cess, bill discount, other expense, freight, round off, bill amount.
                        if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)){
                            if(printKFCess){
                                String kfcessLine = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(kfcessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }

                            if(printCess){
                                String cessLine = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.00 : sale.getCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                                cessLine = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printBillDiscount){
                                String discountLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printOtherExpense){
                                String otherExpensesLine = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(otherExpensesLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printFreightCharge){
                                String freightLine = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(freightLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printRoundOff){
                                String roundOffLine = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(roundOffLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            String billAmountLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(billAmountLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        else if(taxType.equals(TaxType.VAT)){
                            if(printTotalBeforeTax){
                                String grossAmountLine = "Gross Amount: " + GeneralMethods.formatNumber(mContext, sale.getTotalAmount().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(grossAmountLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            String totalBeforeTax = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, sale.getAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(totalBeforeTax, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            String vatAmount = "VAT Amount : " + GeneralMethods.formatNumber(mContext, sale.getTaxAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(vatAmount, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            if(printKFCess){
                                String kfcessLine = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(kfcessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printCess){
                                String cessLine = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.00 : sale.getCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                                cessLine = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            totalBeforeTax = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(totalBeforeTax, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                            if(printBillDiscount){
                                String discountLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printOtherExpense){
                                String otherExpensesLine = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(otherExpensesLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printFreightCharge){
                                String freightLine = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(freightLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printRoundOff){
                                String roundOffLine = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(roundOffLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            String billAmountLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(billAmountLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                        else{
                            if(printKFCess){
                                String kfcessLine = "KFCess: " + GeneralMethods.formatNumber(mContext, (sale.getKfCessAmount() == null ? 0.00 : sale.getKfCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(kfcessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }

                            if(printCess){
                                String cessLine = "Cess Amt: " + GeneralMethods.formatNumber(mContext, (sale.getCessAmount() == null ? 0.00 : sale.getCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                                cessLine = "Add Cess: " + GeneralMethods.formatNumber(mContext, (sale.getAddCessAmount() == null ? 0.00 : sale.getAddCessAmount().doubleValue()));
                                mWifiDriver.WIFI_Write(rightAligned.format(cessLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printBillDiscount){
                                String discountLine = "Bill Discount : " + GeneralMethods.formatNumber(mContext, sale.getDiscount().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(discountLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printOtherExpense){
                                String otherExpensesLine = "Other Expense: " + GeneralMethods.formatNumber(mContext, sale.getOtherExpense().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(otherExpensesLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printFreightCharge){
                                String freightLine = "Freight Charge: " + GeneralMethods.formatNumber(mContext, sale.getFreightCharge().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(freightLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            if(printRoundOff){
                                String roundOffLine = "Round Off : " + GeneralMethods.formatNumber(mContext, sale.getRoundOff().doubleValue());
                                mWifiDriver.WIFI_Write(rightAligned.format(roundOffLine, null));
                                mWifiDriver.LF();
                                mWifiDriver.CR();
                            }
                            String billAmountLine = "Bill Amount : " + GeneralMethods.formatNumber(mContext, sale.getNetAmount().doubleValue());
                            mWifiDriver.WIFI_Write(rightAligned.format(billAmountLine, null));
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }
                    mWifiDriver.WIFI_Write(lineString);
                    mWifiDriver.SetCharacterPrintMode((byte) 0x00);
                    // Payment types: 0 cash, 1 card, 2 credit, 3 cash and card
                    String paymentMode = "";
                    String paymentReceived = "";
                    // Payment type is compared as an Integer. Any value other than 0 to 3 leaves
                    // both strings empty, so the mode and received lines still print, with nothing
                    // after them.
                    if(sale.getPaymentType().equals(PaymentType.CASH)){
                        paymentMode = "CASH";
                        paymentReceived = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived());
                        paymentReceived += " Return:" + GeneralMethods.formatNumber(mContext, (sale.getReturnedAmount()));
                    }
                    else if(sale.getPaymentType().equals(PaymentType.CARD)){
                        paymentMode = "CARD";
                        paymentReceived = "Received:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                    }
                    else if(sale.getPaymentType().equals(PaymentType.CREDIT)){
                        paymentMode = "CREDIT";
                    }
                    else if(sale.getPaymentType().equals(PaymentType.MIXED)){
                        // Cash and card has no mode name. With printPaymentMode on it prints
                        // "Payment Mode:" alone, while the received line shows both parts and the
                        // change.
                        paymentMode = "";
                        paymentReceived = "Cash:" + GeneralMethods.formatNumber(mContext, sale.getCashReceived());
                        paymentReceived += " Card:" + GeneralMethods.formatNumber(mContext, sale.getCardReceived());
                        paymentReceived += " Return:" + GeneralMethods.formatNumber(mContext, sale.getReturnedAmount());
                    }

                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    // Printed whenever the flag is on, even when the mode string is empty.
                    if(printPaymentMode){
                        mWifiDriver.WIFI_Write("Payment Mode:" + paymentMode);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printPaymentReference && sale.getPaymentRef() != null && !sale.getPaymentRef().isEmpty()){
                        mWifiDriver.WIFI_Write("Reference No: " + sale.getPaymentRef());
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printReceivedAmount){
                        mWifiDriver.WIFI_Write(paymentReceived);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printBalanceAmount){
                        Double amount = sale.getNetAmount();
                        Double cashReceived = sale.getCashReceived();
                        Double cardReceived = sale.getCardReceived();
                        Double returnedAmount = sale.getReturnedAmount();
                        Integer paymentType = sale.getPaymentType();
                        Double balance = 0.0;
                        // Balance depends on payment type. For cash: received 500, net 420,
                        // returned 80 gives 0. For credit it is net minus returned, so 420 and 0
                        // give 420. For cash and card: 300+200-420-80 gives 0. Any other payment
                        // type leaves 0.0. The amounts used by the chosen branch are unboxed, so
                        // they must be non-null.
                        if(paymentType.equals(PaymentType.CASH)){
                            balance = (cashReceived - amount - returnedAmount);
                        }
                        else if(paymentType.equals(PaymentType.CARD)){
                            balance = (cardReceived - amount - returnedAmount);
                        }
                        else if(paymentType.equals(PaymentType.CREDIT)){
                            balance = (amount - returnedAmount);
                        }
                        else if(paymentType.equals(PaymentType.MIXED)){
                            balance = (cashReceived+cardReceived - amount - returnedAmount);
                        }
                        mWifiDriver.WIFI_Write(
                                "Balance :" + GeneralMethods.formatNumber(mContext, balance.doubleValue()));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    // The party balance is read once, before the copy loop. It stays 0.0 when the
                    // sale has no customer uid or no ledger entry is found.
                    if(printPartyBalance){
                        mWifiDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalance.doubleValue()));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printSalesMan){
                        mWifiDriver.WIFI_Write("Sales man : " + ((sale.getUserName() == null) ? "" : sale.getUserName()));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    if(printCompanyBankInfo){
                        mWifiDriver.WIFI_Write("::Bank Details::");
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("Bank: " + (bankName));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("Acc No: " + (bankAccountNo));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("IFSC: " + bankIfsc);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    else if(printStoreBankInfo){
                        mWifiDriver.WIFI_Write("::Bank Details::");
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("Bank: " + (storeBankName));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("Acc No: " + (storeBankAccountNo));
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("IFSC: " + storeBankIfsc);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    // Notes and terms are joined with a newline. With terms on and no notes, the
                    // block starts with a blank line. With terms off and no notes it is empty and
                    // skipped.
                    String notesWithTerms = (sale.getNotes() == null) ? "" : sale.getNotes();
                    notesWithTerms += (printTermsAndConditions) ? "\n" + termsAndConditions : "";
                    if(notesWithTerms != null && !notesWithTerms.isEmpty()){
                        // Centre alignment set here stays in force for the rest of this copy,
                        // until the reset at the start of the next.
                        mWifiDriver.SetAlignMode((byte) 1);
                        mWifiDriver.WIFI_Write(notesWithTerms);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }
                    if(printSignature){
                        mWifiDriver.WIFI_Write(lineString);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.SetAlignMode((byte) 1);
                        // companyName defaults to "", so with no company record this prints "For "
                        // alone.
                        mWifiDriver.WIFI_Write("For "+companyName);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        // Blank lines between the company line and the signature text leave room
                        // for a handwritten signature.
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write(signatureText);
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                    }

                    // A null QR image from the helper is skipped without printing anything.
                    if(printQR){
                        Bitmap image = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGSTNo, sale.getSalesDate(), sale.getNetAmount(), sale.getTaxAmount());
                        if(image != null){
                            mWifiDriver.SetAlignMode((byte) 1);
                            mWifiDriver.SetCharacterPrintMode((byte) 0x38);
                            printImage(mWifiDriver, image, 0);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }
                    }
                    // UPI details print only for card (1) or cash and card (3) payments. The
                    // payment link is encoded as a 250 by 250 QR code. Any failure while encoding
                    // or printing the code is swallowed, so the rest of the receipt still prints.
                    if(printUpiQr && (sale.getPaymentType().equals(PaymentType.CARD) || sale.getPaymentType().equals(PaymentType.MIXED))){
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.WIFI_Write("UPI :" + sale.getVpaAddress());
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        try{
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.encodeBitmap(sale.getUpiPaymentLink(), BarcodeFormat.QR_CODE, 250, 250);
                            mWifiDriver.SetAlignMode((byte) 1);
                            mWifiDriver.SetCharacterPrintMode((byte) 0x38);
                            printImage(mWifiDriver, bitmap, 0);
                            mWifiDriver.LF();
                            mWifiDriver.CR();
                        }catch(Exception e){

                        }
                    }
                    // The branding string comes from app resources, which is one more reason
                    // mContext must be set.
                    if(!hideBranding){
                        mWifiDriver.LF();
                        mWifiDriver.CR();
                        mWifiDriver.SetCharacterPrintMode((byte) 0x00);
                        mWifiDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    // Three blank lines separate the last printed content from the partial cut.
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.LF();
                    mWifiDriver.CR();
                    mWifiDriver.PartialCutPaper();
                }
                // The drawer is opened once per job, after the loop. This happens even when the
                // copy count is 0 and nothing was printed.
                mWifiDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
                // Posted only after every copy and the drawer command. On a shared printer the
                // Bluetooth, USB and Wi-Fi drivers are all stopped on the handler's thread once
                // this job has been written.
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Queues the job and returns at once, so callers do not see print results or
     * failures. The job prints SettingService.getNoOfPrint() copies, opens the cash drawer
     * once, then posts the driver stop. With the matching flags on, the sale's invoice discount,
     * discount, other expense, freight, round off and net amount are dereferenced, as are the
     * payment type and amounts used for the balance.
     */
    public void print_EN_AR_Sale(final Sale sale) {
        printQueue.execute(new Runnable() {
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintCompanyLogo=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean isPrintCompanyName=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean isPrintCompanyRegionalName=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_REGIONAL_NAME");
                Boolean isPrintCompanyAddress=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean isPrintCompanyContact=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean isPrintCompanyEmail=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                Boolean isPrintCompanyBankInfo=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean isPrintCompanyGSTIN=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                Boolean isPrintStoreName=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean isPrintStoreAddress=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean isPrintStoreContact=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean isPrintStoreEmail=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                Boolean isPrintStoreBankInfo=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean isPrintStoreGSTIN=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean isPrintPartyGSTIN=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean isPrintTax=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");
                Boolean isReceivedAmount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                Boolean isPrintBalanceAmount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");
                Boolean isPrintSalesman=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean isPartyBalance=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean isPrintItemCode=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean isPrintHSNCode=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean isPrintRegionalName=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");
                Boolean isPrintPaymentRef=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_REFERENCE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean isPrintTermsAndConditions=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditions=companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");

                Boolean isPrintSignature=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signatureText=companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean isPrintPaymentMode=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");
                Boolean isEnabledKFCess =companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean isEnabledCess=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean isTaxInclusive=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_COMPOSIT_SCHEME");

                companySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                String setSalesHeader=companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SALE_HEADER","SALE");
                Boolean isPrintGrossAmount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean isPrintDiscount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean isPrintBillDiscount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean isPrintBillInvoiceDiscount=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_INVOICE_DISCOUNT");
                Boolean isPrintOtherExpense=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean isPrintFreightCharge=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean isPrintRoundOff=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");
                Boolean isPrintQRCODE=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_QR_CODE");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_UPI_QR_CODE");
                Boolean isHideBranding=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"HIDE_COMPANY_BRANDING");
                Boolean isPrintWaitername=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_WAITER");
                Boolean isPrintTable=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_TABLE");
                Boolean isPrintDining=companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_KOT_DINING");

                StringAlign eighty_size_space_b8,one_stringalign_b8;
                StringAlign name_b8,code_stringalign,qtyUnit,price2,amount2;
                StringAlign hsnCodeStringAlignment,mrpStringAlignment,totalPrice,taxPercentage,price_total_b8;
                StringAlign qty_total_b8,four_second_last_space_b8,minus_space_one_b8;

                //Arabic text
                StringAlign regional_name_stringalign,tax_percentage_arabic,qty_arabic,netPrice_arabic,amount_arabic;

                // characters per printed line
                int lineWidth;


                /******************************
                 *
                 *           80mm
                 *
                 *******************************/
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    // Every row built from these aligners must add up to lineWidth. At 80 mm the
                    // item row is 19+5+8+8+8 = 48 and the totals row is 24+8+16 = 48. If one width
                    // changes, another width in the same row has to change with it.
                    eighty_size_space_b8 = new StringAlign(48, StringAlign.JUST_CENTER);
                    one_stringalign_b8 = new StringAlign(48, StringAlign.JUST_LEFT);
                    new StringAlign(36,StringAlign.JUST_CENTER);
                    new StringAlign(48, StringAlign.JUST_RIGHT);
                    new StringAlign(24, StringAlign.JUST_LEFT);
                    new StringAlign(24, StringAlign.JUST_RIGHT);


                    name_b8=new StringAlign(19, StringAlign.JUST_LEFT);
                    code_stringalign=new StringAlign(5,StringAlign.JUST_CENTER);
                    qtyUnit=new StringAlign(8,StringAlign.JUST_CENTER);
                    price2=new StringAlign(8,StringAlign.JUST_RIGHT);
                    amount2=new StringAlign(8,StringAlign.JUST_RIGHT);
                    regional_name_stringalign=new StringAlign(19,StringAlign.JUST_LEFT);
                    tax_percentage_arabic=new StringAlign(5,StringAlign.JUST_CENTER);
                    qty_arabic=new StringAlign(12,StringAlign.JUST_CENTER);
                    netPrice_arabic=new StringAlign(8,StringAlign.JUST_RIGHT);
                    amount_arabic=new StringAlign(8,StringAlign.JUST_RIGHT);
                    hsnCodeStringAlignment=new StringAlign(19,StringAlign.JUST_LEFT);
                    mrpStringAlignment=new StringAlign(5,StringAlign.JUST_CENTER);
                    totalPrice=new StringAlign(8,StringAlign.JUST_CENTER);
                    taxPercentage=new StringAlign(8,StringAlign.JUST_RIGHT);
                    price_total_b8=new StringAlign(8,StringAlign.JUST_RIGHT);
                    qty_total_b8=new StringAlign(24,StringAlign.JUST_LEFT);
                    four_second_last_space_b8=new StringAlign(8,StringAlign.JUST_CENTER);
                    minus_space_one_b8=new StringAlign(16,StringAlign.JUST_RIGHT);
                    new StringAlign(32,StringAlign.JUST_LEFT);


                    // With the composite scheme on, the tax column is dropped by giving it width
                    // 0. Its 5 characters go to the name (+1) and to the price and amount columns
                    // (+2 each), so the row is still 20+0+8+10+10 = 48.
                    if(isTaxInclusive){
                        name_b8=new StringAlign(20, StringAlign.JUST_LEFT);
                        code_stringalign=new StringAlign(0,StringAlign.JUST_CENTER);
                        price2=new StringAlign(10,StringAlign.JUST_RIGHT);
                        amount2=new StringAlign(10,StringAlign.JUST_RIGHT);
                        hsnCodeStringAlignment=new StringAlign(20,StringAlign.JUST_LEFT);
                        mrpStringAlignment=new StringAlign(0,StringAlign.JUST_CENTER);
                        price_total_b8=new StringAlign(10,StringAlign.JUST_RIGHT);
                        taxPercentage=new StringAlign(10,StringAlign.JUST_RIGHT);
                    }

                    // Used by getFormattedText for the invoice and date rows, which split the line
                    // into a left part and a fixed right part for the Arabic caption.
                    lineWidth=48;

                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){

                    eighty_size_space_b8 = new StringAlign(64, StringAlign.JUST_CENTER);
                    one_stringalign_b8 = new StringAlign(64, StringAlign.JUST_LEFT);
                    new StringAlign(56,StringAlign.JUST_CENTER);
                    new StringAlign(64, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(32, StringAlign.JUST_RIGHT);


                    name_b8=new StringAlign(26, StringAlign.JUST_LEFT);
                    code_stringalign=new StringAlign(8,StringAlign.JUST_CENTER);
                    qtyUnit=new StringAlign(10,StringAlign.JUST_CENTER);
                    price2=new StringAlign(10,StringAlign.JUST_RIGHT);
                    amount2=new StringAlign(10,StringAlign.JUST_RIGHT);
                    regional_name_stringalign=new StringAlign(26,StringAlign.JUST_LEFT);
                    tax_percentage_arabic=new StringAlign(10,StringAlign.JUST_CENTER);
                    qty_arabic=new StringAlign(8,StringAlign.JUST_CENTER);
                    netPrice_arabic=new StringAlign(10,StringAlign.JUST_RIGHT);
                    amount_arabic=new StringAlign(10,StringAlign.JUST_RIGHT);
                    hsnCodeStringAlignment=new StringAlign(26,StringAlign.JUST_LEFT);
                    mrpStringAlignment=new StringAlign(8,StringAlign.JUST_CENTER);
                    totalPrice=new StringAlign(10,StringAlign.JUST_CENTER);
                    taxPercentage=new StringAlign(10,StringAlign.JUST_RIGHT);
                    price_total_b8=new StringAlign(10,StringAlign.JUST_RIGHT);
                    qty_total_b8=new StringAlign(34,StringAlign.JUST_LEFT);
                    four_second_last_space_b8=new StringAlign(10,StringAlign.JUST_CENTER);
                    minus_space_one_b8=new StringAlign(20,StringAlign.JUST_RIGHT);
                    new StringAlign(20,StringAlign.JUST_LEFT);


                    // At 110 mm the composite layout moves the 8-character tax column into the
                    // name, giving 34+0+10+10+10 = 64. This matches 26+8+10+10+10 = 64 in the
                    // normal layout.
                    if(isTaxInclusive){
                        name_b8=new StringAlign(34, StringAlign.JUST_LEFT);
                        code_stringalign=new StringAlign(0,StringAlign.JUST_CENTER);
                        price2=new StringAlign(10,StringAlign.JUST_RIGHT);
                        amount2=new StringAlign(10,StringAlign.JUST_RIGHT);
                        hsnCodeStringAlignment=new StringAlign(34,StringAlign.JUST_LEFT);
                        mrpStringAlignment=new StringAlign(0,StringAlign.JUST_CENTER);
                        price_total_b8=new StringAlign(10,StringAlign.JUST_RIGHT);
                        taxPercentage=new StringAlign(10,StringAlign.JUST_RIGHT);
                    }

                    lineWidth=64;

                }else{
                    // This branch covers every printing size other than EIGHTY and
                    // ONE_HUNDRED_AND_TEN and uses 32 characters. The item row is 5+5+6+8+8 = 32,
                    // or 8+0+6+9+9 = 32 with the composite scheme. The totals row is 10+6+16 = 32.
                    eighty_size_space_b8 = new StringAlign(32, StringAlign.JUST_CENTER);
                    one_stringalign_b8 = new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(24,StringAlign.JUST_CENTER);
                    new StringAlign(32, StringAlign.JUST_RIGHT);
                    new StringAlign(16, StringAlign.JUST_LEFT);
                    new StringAlign(16, StringAlign.JUST_RIGHT);


                    name_b8=new StringAlign(5, StringAlign.JUST_LEFT);
                    code_stringalign=new StringAlign(5,StringAlign.JUST_CENTER);
                    qtyUnit=new StringAlign(6,StringAlign.JUST_CENTER);
                    price2=new StringAlign(8,StringAlign.JUST_RIGHT);
                    amount2=new StringAlign(8,StringAlign.JUST_RIGHT);
                    regional_name_stringalign=new StringAlign(5,StringAlign.JUST_LEFT);
                    tax_percentage_arabic=new StringAlign(6,StringAlign.JUST_CENTER);
                    qty_arabic=new StringAlign(11,StringAlign.JUST_CENTER);
                    netPrice_arabic=new StringAlign(7,StringAlign.JUST_RIGHT);
                    amount_arabic=new StringAlign(8,StringAlign.JUST_RIGHT);
                    hsnCodeStringAlignment=new StringAlign(5,StringAlign.JUST_LEFT);
                    mrpStringAlignment=new StringAlign(5,StringAlign.JUST_CENTER);
                    totalPrice=new StringAlign(6,StringAlign.JUST_CENTER);
                    taxPercentage=new StringAlign(8,StringAlign.JUST_RIGHT);
                    price_total_b8=new StringAlign(8,StringAlign.JUST_RIGHT);
                    qty_total_b8=new StringAlign(10,StringAlign.JUST_LEFT);
                    four_second_last_space_b8=new StringAlign(6,StringAlign.JUST_CENTER);
                    minus_space_one_b8=new StringAlign(16,StringAlign.JUST_RIGHT);
                    new StringAlign(16,StringAlign.JUST_LEFT);

                    if(isTaxInclusive){
                        name_b8=new StringAlign(8, StringAlign.JUST_LEFT);
                        code_stringalign=new StringAlign(0,StringAlign.JUST_CENTER);
                        price2=new StringAlign(9,StringAlign.JUST_RIGHT);
                        amount2=new StringAlign(9,StringAlign.JUST_RIGHT);
                        hsnCodeStringAlignment=new StringAlign(8,StringAlign.JUST_LEFT);
                        mrpStringAlignment=new StringAlign(0,StringAlign.JUST_CENTER);
                        price_total_b8=new StringAlign(9,StringAlign.JUST_RIGHT);
                        taxPercentage=new StringAlign(9,StringAlign.JUST_RIGHT);
                    }

                    lineWidth=32;

                }

                // These defaults stay in effect when the device, store or company cannot be
                // resolved. Otherwise they are replaced with the company's tax type and location
                // type.
                TaxType taxType=TaxType.GST;
                LocationType locationType=LocationType.STATE;

                Store store=null;
                Company company=null;
                Customer customer=null;
                Double partyBalance=0.0;
                String logo=null;
                // companyname starts as "" and not null. It is still "" in "For " + companyname
                // when no company is found.
                String companyname = "", storename = null, addressLine1 = null,addressLine2 = null,gstNumber = null,pinCode = null,city = null,state = null,phone = null,email=null;
                String companyAddressLine1 = null,companyAddressLine2 = null,companyGstNumber = null,companyPinCode = null,companyCity = null,companyState = null,companyPhone = null,companyEmail = null;
                String companyBankName="",companyBankAccNo="",companyBankIFSC="",companyTaxRegLabel="",companyTaxLabel="";
                String storeBankName="",storeBankAccNo="",storeBankIFSC="";

                String companyRegionalName="";

                // Full-width separator, built once per job and reused between sections in every
                // copy.
                String divider=eighty_size_space_b8.format("","-");

                // The customer record and ledger balance are looked up only when the sale carries
                // a customer uid. partyBalance stays 0.0 when no ledger row is found.
                if(sale.getCustomerUid()!=null && !sale.getCustomerUid().isEmpty()) {
                    customer=customerService.findByUid(sale.getCustomerUid());
                    AccountLedger accountLedger=accountLedgerService.findPartyWithBalance(sale.getCustomerUid());
                    if(accountLedger!=null)
                        partyBalance=accountLedger.getBalance();
                }

                // Header data is resolved in a chain: device ID, then DeviceInfo, then Store, then
                // Company. A missing link leaves the fields of that level and every later level at
                // their defaults.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                if(deviceInfo!=null){
                    store=storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        company=companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            logo=company.getLogo();
                            companyname = company.getName();
                            companyRegionalName=company.getRegionalName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstNumber= company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            // Bank and tax-label fields are coerced to "" because they are
                            // concatenated into printed text, and Java string concatenation would
                            // print a null as "null".
                            companyBankName=company.getBankName()==null?"":company.getBankName();
                            companyBankAccNo=company.getBankAccNo()==null?"":company.getBankAccNo();
                            companyBankIFSC=company.getBankIFSC()==null?"":company.getBankIFSC();

                            companyTaxRegLabel=company.getTaxRegLabel()==null?"":company.getTaxRegLabel();
                            companyTaxLabel=company.getTaxLabel()==null?"":company.getTaxLabel();

                            taxType=company.getCompanyTaxType();
                            locationType=company.getCompanyLocationType();

                        }

                        storename = store.getName();
                        addressLine1 = store.getAddressLine1();
                        addressLine2 = store.getAddressLine2();
                        gstNumber = store.getStoreGSTNumber();
                        pinCode = store.getPinCode();
                        city = store.getCity();
                        state = store.getState();
                        phone = store.getPhone();
                        email = store.getEmail();
                        storeBankName=store.getBankName()==null?"":store.getBankName();
                        storeBankAccNo=store.getBankAccNo()==null?"":store.getBankAccNo();
                        storeBankIFSC=store.getBankIFSC()==null?"":store.getBankIFSC();

                    }
                }


                // The same singleton instance is used for every copy. Begin is called once per
                // job, before the copy loop.
                HsWifiPrintDriver hsWifiPrintDriver=HsWifiPrintDriver.getInstance();

                hsWifiPrintDriver.Begin();
                Integer noOfPrint=SettingService.getNoOfPrint();
                Integer isTableEnabled=SettingService.isItemTableInclusive();

                // Each pass prints one complete copy and ends with a partial cut. When noOfPrint
                // is 0, no copy prints, but the drawer is still opened.
                for (int i = 0; i < noOfPrint; i++) {

                    //File Print Header starts...
                    hsWifiPrintDriver.SetDefaultSetting();

                    // Centered text with character mode 56 applies to the logo and the company
                    // names. Mode 0 is restored before the store name.
                    hsWifiPrintDriver.SetAlignMode((byte)1);
                    hsWifiPrintDriver.SetCharacterPrintMode((byte)56);

                    /* Print Company Logo Starts*/
                    if(logo!=null && !logo.isEmpty() && isPrintCompanyLogo) {
                        // The logo is stored as Base64, possibly with a prefix ending in a comma,
                        // and only the part after the first comma is decoded. When there is no
                        // comma, indexOf gives -1, so the substring starts at 0 and the whole
                        // string is decoded.
                        byte[] decodedString = Base64.decode(logo.substring(logo.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                        printImage(hsWifiPrintDriver, bitmap, 0);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                    }

                    if(companyname!=null && !companyname.isEmpty() && isPrintCompanyName){
                        hsWifiPrintDriver.WIFI_Write(companyname);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    if(companyRegionalName!=null && !companyRegionalName.isEmpty() && isPrintCompanyRegionalName){
                        hsWifiPrintDriver.WIFI_Write(companyRegionalName);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }

                    hsWifiPrintDriver.SetCharacterPrintMode((byte)0);


                    if(storename!=null && !storename.isEmpty() && isPrintStoreName){
                        hsWifiPrintDriver.WIFI_Write(storename);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }


                    // The company address takes priority, and the store address prints only when
                    // the company address flag is off. Contact, email and bank details follow the
                    // same rule.
                    if(isPrintCompanyAddress){
                        if(companyAddressLine1!=null && !companyAddressLine1.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyAddressLine1);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if(companyAddressLine2!=null && !companyAddressLine2.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyAddressLine2);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if(companyCity!=null && !companyCity.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyCity);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if(companyState!=null && !companyState.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyState);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if(companyPinCode!=null && !companyPinCode.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyPinCode);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }

                    }else if(isPrintStoreAddress){

                        if(addressLine1!=null && !addressLine1.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(addressLine1);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if(addressLine2!=null && !addressLine2.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(addressLine2);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if(city!=null && !city.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(city);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if(state!=null && !state.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(state);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if(pinCode!=null && !pinCode.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(pinCode);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if(isPrintCompanyContact){
                        if(companyPhone!=null && !companyPhone.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyPhone);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else{
                        if(isPrintStoreContact){
                            if(phone!=null && !phone.isEmpty()){
                                hsWifiPrintDriver.WIFI_Write(phone);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                            }
                        }
                    }


                    if(isPrintCompanyEmail){
                        if(companyEmail!=null && !companyEmail.isEmpty()){
                            hsWifiPrintDriver.WIFI_Write(companyEmail);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else{
                        if(isPrintStoreEmail){
                            if(email!=null && !email.isEmpty()){
                                hsWifiPrintDriver.WIFI_Write(email);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                                Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                            }
                        }
                    }

                    // The registration label depends on the tax type: GST prints "GSTIN",
                    // GST_GLOBAL prints the company's own label, and any other type prints "TRN".
                    // The company number is preferred over the store number.
                    boolean isGST = taxType.equals(TaxType.GST);

                    String gstTitle="";
                    if(isGST){
                        if(isPrintCompanyGSTIN){
                            gstTitle=gstTitle+"GSTIN "+(companyGstNumber==null?"":companyGstNumber)+"الرقم الضريبة ";
                        }else if(isPrintStoreGSTIN){
                            gstTitle=gstTitle+"GSTIN "+(gstNumber==null?"":gstNumber)+"الرقم الضريبة ";
                        }else{
                            gstTitle="";
                        }
                    }else if(taxType.equals(TaxType.GST_GLOBAL)){
                        if(isPrintCompanyGSTIN){
                            gstTitle=gstTitle+companyTaxRegLabel+" "+(companyGstNumber==null?"":companyGstNumber)+"الرقم الضريبة ";
                        }else if(isPrintStoreGSTIN){
                            gstTitle=gstTitle+companyTaxRegLabel+" "+(gstNumber==null?"":gstNumber)+"الرقم الضريبة ";
                        }else{
                            gstTitle="";
                        }
                    }else{
                        if(isPrintCompanyGSTIN){
                            gstTitle=gstTitle+"TRN "+(companyGstNumber==null?"":companyGstNumber)+"الرقم الضريبة ";
                        }else if(isPrintStoreGSTIN){
                            gstTitle=gstTitle+"TRN "+(gstNumber==null?"":gstNumber)+"الرقم الضريبة ";
                        }else{
                            gstTitle="";
                        }
                    }

                    if(gstTitle!=null && !gstTitle.isEmpty()){
                        hsWifiPrintDriver.WIFI_Write(gstTitle);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }

                    //File Print Header Ends...
                    //Print Bill Header Starts...
                    hsWifiPrintDriver.WIFI_Write(setSalesHeader);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");


                    //Start printing the bill header
                    String salesPrefix=(sale.getSalesNoPrefix()==null?"":sale.getSalesNoPrefix());
                    String salesNo=(sale.getSalesNo()==null?"":sale.getSalesNo().toString());
                    String invoiceNo=salesPrefix+salesNo;

                    // The left part takes lineWidth-16 and the Arabic caption takes 16. At 80 mm
                    // that is 32+16 = 48.
                    String invoiceNoString=getFormattedText(lineWidth-16, 0, "Inv.No:"+invoiceNo)+getFormattedText(16, 2, "رقم الفاتورة");
                    hsWifiPrintDriver.SetAlignMode((byte)0);
                    hsWifiPrintDriver.WIFI_Write(invoiceNoString);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    // The stored sale date is expected as yyyy-MM-dd'T'HH:mm:ss and is printed as
                    // a 12-hour dd-MM-yyyy hh:mm aa.
                    String salesDate=GeneralMethods.convertDateFormat(sale.getSalesDate(),"yyyy-MM-dd'T'HH:mm:ss","dd-MM-yyyy hh:mm aa");
                    // An 8-character right part leaves lineWidth-8 for the date, which is 40 at 80
                    // mm.
                    String dateString=getFormattedText(lineWidth-8, 0, "Date:"+salesDate)+getFormattedText(8, 2, "التاريخ");
                    hsWifiPrintDriver.WIFI_Write(dateString);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    String customerName="";
                    String customerAddress="";
                    String customerPhone="";
                    String customerGSTIN="";

                    if(customer!=null){
                        customerName="Customer: "+customer.getCusName();
                        customerAddress="";
                        customerAddress=customerAddress+(customer.getCusAddressLine1()==null || customer.getCusAddressLine1().isEmpty()?"":customer.getCusAddressLine1()+", ");
                        customerAddress=customerAddress+(customer.getCusAddressLine2()==null || customer.getCusAddressLine2().isEmpty()?"":customer.getCusAddressLine2()+", ");
                        customerAddress=customerAddress+(customer.getCusCity()==null || customer.getCusCity().isEmpty()?"":customer.getCusCity()+", ");
                        // Unlike the other parts, a missing pin code adds a single space, so the
                        // address string is never empty once a customer record exists and an
                        // address line always prints.
                        customerAddress=customerAddress+(customer.getCusPinCode()==null || customer.getCusPinCode().isEmpty()?" ":customer.getCusPinCode()+", ");
                        customerAddress=customerAddress+(customer.getCusLandmark()==null || customer.getCusLandmark().isEmpty()?"":customer.getCusLandmark()+", ");

                        // The "Ph: " prefix makes this non-empty even without a phone number, so a
                        // phone line always prints for a customer record.
                        customerPhone= "Ph: "+(customer.getCusPhone()==null || customer.getCusPhone().isEmpty()?"":customer.getCusPhone());
                        // The label prefix keeps customerGSTIN non-empty, so in practice only
                        // isPrintPartyGSTIN decides whether this line prints.
                        customerGSTIN=(taxType.equals(TaxType.GST)?"GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL)?companyTaxRegLabel+" : ":"TRN : "))+(sale.getCustomerTaxRegNo()==null || sale.getCustomerTaxRegNo().isEmpty()?"":sale.getCustomerTaxRegNo());

                    }else{
                        // Without a customer record, only the name typed on the sale is used, and
                        // the address and phone lines are skipped.
                        customerName="Customer: "+(sale.getCustomerName()==null || sale.getCustomerName().isEmpty()?"":sale.getCustomerName());
                        customerGSTIN=(taxType.equals(TaxType.GST)?"GSTIN: ":(taxType.equals(TaxType.GST_GLOBAL)?companyTaxRegLabel+" : ":"TRN : "))+(sale.getCustomerTaxRegNo()==null || sale.getCustomerTaxRegNo().isEmpty()?"":sale.getCustomerTaxRegNo());

                    }

                    customerName=one_stringalign_b8.format(customerName,null);
                    hsWifiPrintDriver.WIFI_Write(customerName);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    if(customerAddress!=null && !customerAddress.isEmpty()){
                        customerAddress=one_stringalign_b8.format(customerAddress,null);
                        hsWifiPrintDriver.WIFI_Write(customerAddress);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(customerPhone!=null && !customerPhone.isEmpty()){
                        customerPhone=one_stringalign_b8.format(customerPhone,null);
                        hsWifiPrintDriver.WIFI_Write(customerPhone);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(customerGSTIN!=null && !customerGSTIN.isEmpty() && isPrintPartyGSTIN){
                        customerGSTIN=one_stringalign_b8.format(customerGSTIN,null);
                        hsWifiPrintDriver.WIFI_Write(customerGSTIN);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    // The sale's extras text is printed with the "Vehicle Number:" caption.
                    if(sale.getExtras()!=null && !sale.getExtras().isEmpty()){
                        String extras="Vehicle Number:"+(sale.getExtras()==null?"":sale.getExtras());
                        extras=one_stringalign_b8.format(extras,null);
                        hsWifiPrintDriver.WIFI_Write(extras);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    //Print waiter,table & dining
                    if(mCompany.getType().equals(CompanyType.RESTAURANT)){
                        if(isPrintWaitername){
                            String waiter="--";
                            try {
                                if(sale.getSaleKotUid()!=null) {
                                    JSONArray saleKotUidArray = new JSONArray(sale.getSaleKotUid());
                                    waiter=kotService.findWaiterByID(saleKotUidArray.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // When the KOT lookup gives null or "--", the waiter falls back to the
                            // sale's user name, and then to "--".
                            if(waiter==null || waiter.equals("--")){
                                if(sale.getUserName()==null){
                                    waiter="--";
                                }else{
                                    waiter=sale.getUserName();
                                }
                            }

                            waiter=one_stringalign_b8.format("Waiter:"+waiter,null);
                            hsWifiPrintDriver.WIFI_Write(waiter);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        if(isPrintTable){
                            String tableName="--";
                            try {
                                if(sale.getSaleKotUid()!=null) {
                                    JSONArray saleKotUidArray = new JSONArray(sale.getSaleKotUid());
                                    tableName=kotService.findTableByID(saleKotUidArray.getString(0));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String diningString="Table :"+(tableName==null?"--":tableName);

                            diningString=one_stringalign_b8.format(diningString,null);
                            hsWifiPrintDriver.WIFI_Write(diningString);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        if(isPrintDining){
                            String diningType= GeneralMethods.getDiningTypes(sale.getSaleDinningType());
                            String diningString="Dining Type:"+(diningType==null?"--":diningType);

                            diningString=one_stringalign_b8.format(diningString,null);
                            hsWifiPrintDriver.WIFI_Write(diningString);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                    }

                    //Now Print Header for the Table
                    hsWifiPrintDriver.WIFI_Write(divider);

                    String itemHeading="";
                    String itemArabicHeading="";

                    // The English and Arabic headings are each formatted with the same column
                    // widths as the item rows. In the non-composite layout the Arabic columns run
                    // in reverse order, from amount to name. In the composite layout they keep the
                    // name first.
                    if(isTaxInclusive){
                        itemHeading=name_b8.format("ITEM",null)+qtyUnit.format("QTY",null)+price2.format("PRICE",null)+amount2.format("AMOUNT",null);
                        itemArabicHeading=regional_name_stringalign.format(" أسم",null)+qty_arabic.format(" الكميه",null)+netPrice_arabic.format("السعر",null)+amount_arabic.format("الاجمالي",null);

                    }else{
                        itemHeading=name_b8.format("ITEM",null)+code_stringalign.format((taxType.equals(TaxType.GST)?"GST":(taxType.equals(TaxType.GST_GLOBAL)?companyTaxLabel:"VAT")),null)+qtyUnit.format("QTY",null)+price2.format("PRICE",null)+amount2.format("AMOUNT",null);
                        itemArabicHeading=amount_arabic.format("الاجمالي",null)+netPrice_arabic.format("السعر",null)+qty_arabic.format("الكميه",null)+tax_percentage_arabic.format(taxType.equals(TaxType.GST)?"ضريبة":(taxType.equals(TaxType.GST_GLOBAL)?"":"ضريبة"),null)+regional_name_stringalign.format(" أسم",null);

                    }

                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    hsWifiPrintDriver.WIFI_Write(itemHeading);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.WIFI_Write(itemArabicHeading);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    hsWifiPrintDriver.WIFI_Write(divider);

                    Double totalQty=0.0;

                    // Maps each tax rate to the summed line amounts at that rate, and feeds the
                    // tax breakdown. Lines share a bucket only when their Double rates are exactly
                    // equal. HashMap iteration order is unspecified, so the breakdown rows come
                    // out in no fixed rate order.
                    HashMap<Double, Double> calcTaxMap = new HashMap<Double,Double>();
                    for (SaleLineItem saleLineItem : sale.getSaleLineItems()) {
                        Product product = productService.findByUid(saleLineItem.getItemUid());

                        Double price=(saleLineItem.getItemRate()==null?0.0:saleLineItem.getItemRate());
                        Double discount=(saleLineItem.getDiscountPerc()==null?0.0:saleLineItem.getDiscountPerc());
                        Double taxPer=(saleLineItem.getTaxPer()==null?0.0:saleLineItem.getTaxPer());
                        Double kfCessPer=(saleLineItem.getKfCessPer()==null?0.0:saleLineItem.getKfCessPer());
                        Double cessPer=(saleLineItem.getCessPer()==null?0.0:saleLineItem.getCessPer());
                        Double addCessRate=(saleLineItem.getAddCessRate()==null?0.0:saleLineItem.getAddCessRate());

                        // The line amount, with null treated as 0, is the taxable base summed per
                        // rate for the breakdown.
                        Double isIncludedAmount=(saleLineItem.getAmount()==null?0.0:saleLineItem.getAmount());
                        Double oldAmount=0.0;
                        if(calcTaxMap.containsKey(taxPer)){
                            oldAmount=calcTaxMap.get(taxPer);
                        }
                        calcTaxMap.put(taxPer,oldAmount+isIncludedAmount);
                        totalQty=totalQty+saleLineItem.getQty();

                        String prices="";
                        String netPrices="";
                        // When isItemTableInclusive() is 1, rows show getNetPrice and netAmount.
                        // Otherwise they show getGrossPrice and grossAmount. The Total row below
                        // switches on the same setting.
                        if(isTableEnabled.intValue()==IndicatorStatus.YES){
                            prices=GeneralMethods.formatNumber(mContext,GeneralMethods.getNetPrice(mContext,price,discount,taxPer,saleLineItem.getSalesInc(),kfCessPer,cessPer,addCessRate));
                            netPrices=GeneralMethods.formatNumber(mContext,saleLineItem.getNetAmount());
                        }else{
                            prices=GeneralMethods.formatNumber(mContext,GeneralMethods.getGrossPrice(mContext,price,discount,taxPer,saleLineItem.getSalesInc(),kfCessPer,cessPer,addCessRate));
                            netPrices=GeneralMethods.formatNumber(mContext,saleLineItem.getGrossAmount());
                        }

                        String t;
                        if(isTaxInclusive){
                            // The name column is filled with blanks on the numeric row because the
                            // item name was already printed on its own full-width line. This row
                            // is written without a line end. The LF/CR at the start of the next
                            // item ends it, and the LF/CR after the loop ends it for the last
                            // item.
                            t=hsnCodeStringAlignment.format("",null)+totalPrice.format(saleLineItem.getQty().toString(),null)+taxPercentage.format(prices,null)+price_total_b8.format(netPrices,null);
                        }else {
                            t=hsnCodeStringAlignment.format("",null)+mrpStringAlignment.format(saleLineItem.getTaxPer().toString()+"%",null)+totalPrice.format(saleLineItem.getQty().toString(),null)+taxPercentage.format(prices,null)+price_total_b8.format(netPrices,null);
                        }

                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write(one_stringalign_b8.format(saleLineItem.getItemName(),null));
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                        // The regional name, item code and HSN lines print only when their flag is
                        // on and the product value is non-empty.
                        if(isPrintRegionalName && product.getRegionalName()!=null && !product.getRegionalName().isEmpty()){
                            String tamil_name=one_stringalign_b8.format(product.getRegionalName(),null);
                            hsWifiPrintDriver.WIFI_Write(tamil_name);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        if(isPrintItemCode && product.getCode()!=null && !product.getCode().isEmpty()){
                            String item_code=one_stringalign_b8.format("Code: "+product.getCode(),null);
                            hsWifiPrintDriver.WIFI_Write(item_code);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                        if(isPrintHSNCode && product.getHsnCode()!=null && !product.getHsnCode().isEmpty()){
                            String hsncode=one_stringalign_b8.format("HSN: "+product.getHsnCode(),null);
                            hsWifiPrintDriver.WIFI_Write(hsncode);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        hsWifiPrintDriver.WIFI_Write(t);
                    }
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.WIFI_Write(divider);

                    String totalQtyString="",totalPriceString="",totalString="";

                    String netAmountOrTotal="";
                    // When the setting is 1, the Total row shows the sale's gross amount, and
                    // otherwise its total amount.
                    if(isTableEnabled.intValue()==IndicatorStatus.YES){
                        netAmountOrTotal=GeneralMethods.formatNumber(mContext,sale.getGrossAmount());

                    }else{
                        netAmountOrTotal=GeneralMethods.formatNumber(mContext,sale.getTotalAmount());
                    }
                    totalPriceString=GeneralMethods.formatNumber(mContext,totalQty);

                    // totalPriceString first holds the formatted quantity and is then reused for
                    // the amount. The quantity lines up under the QTY column, and the amount fills
                    // the remaining width.
                    totalQtyString=four_second_last_space_b8.format(totalPriceString,null);
                    totalPriceString=minus_space_one_b8.format(netAmountOrTotal,null);
                    totalString=qty_total_b8.format("Total",null)+totalQtyString+totalPriceString;
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.WIFI_Write(totalString);
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.WIFI_Write(divider);


                    String discountStringAll="";
                    if(isPrintDiscount){
                        discountStringAll="Discount: "+GeneralMethods.formatNumber(mContext,sale.getItemDiscount()==null?0.0:sale.getItemDiscount())+ " تخفيض الفاتورة";
                        hsWifiPrintDriver.WIFI_Write(discountStringAll);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                    }
                    if(isPrintBillInvoiceDiscount){
                        discountStringAll="Invoice Discount : "+GeneralMethods.formatNumber(mContext,sale.getInvoiceDiscount().doubleValue())+" خصم الفاتورة";
                        hsWifiPrintDriver.WIFI_Write(discountStringAll);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(!isTaxInclusive){
                        if(isPrintTax){
                            String subTotalString="";
                            String label="";
                            String taxLabel="";
                            String amountLabel="";
                            label=price_total_b8.format("Gross",null);
                            amountLabel=price_total_b8.format("Tax",null);
                            subTotalString=" "+label+amountLabel;
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            // The breakdown is right-aligned, and left alignment is restored after
                            // the tax section.
                            hsWifiPrintDriver.SetAlignMode((byte)2);

                            hsWifiPrintDriver.WIFI_Write(subTotalString);
                            for (Map.Entry<Double, Double> entry : calcTaxMap.entrySet()) {
                                label = "";
                                taxLabel = "";
                                amountLabel = "";

                                // Going through toString and back yields the same Double values
                                // held in the map.
                                Double tax_per = Double.valueOf(entry.getKey().toString());
                                Double amount_2 = Double.valueOf(entry.getValue().toString());

                                if(taxType.equals(TaxType.GST)){
                                    Double cgstPer = (tax_per/2);
                                    Double sgstPer = (tax_per/2);

                                    Double cstAmount = (double)((amount_2*(cgstPer/100)));
                                    Double sgstAmount = (double)((amount_2*(sgstPer/100)));

                                    if(locationType.equals(LocationType.STATE)){
                                        label = "CGST@" + cgstPer + "%";
                                        taxLabel = "SGST@" + sgstPer + "%";
                                    }else {
                                        label = "CGST@" + cgstPer + "%";
                                        taxLabel = "UTGST@" + sgstPer + "%";
                                    }

                                    label = label + " " +price_total_b8.format(GeneralMethods.formatNumber(mContext,amount_2),null);
                                    amountLabel = price_total_b8.format(GeneralMethods.formatNumber(mContext,cstAmount),null);


                                    subTotalString = label + amountLabel;

                                    label = taxLabel + " " +price_total_b8.format(GeneralMethods.formatNumber(mContext,amount_2),null);
                                    amountLabel = price_total_b8.format(GeneralMethods.formatNumber(mContext,sgstAmount),null);

                                    String secondSubTotalString = label + amountLabel;
                                    hsWifiPrintDriver.LF();
                                    hsWifiPrintDriver.CR();
                                    hsWifiPrintDriver.WIFI_Write(subTotalString);
                                    hsWifiPrintDriver.LF();
                                    hsWifiPrintDriver.CR();
                                    hsWifiPrintDriver.WIFI_Write(secondSubTotalString);

                                }else if(taxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL and VAT show a single rate line with the full
                                    // rate applied to the bucket amount. For example, 200 at 5%
                                    // prints a tax of 10.
                                    Double taxAmount = (double)((amount_2*(tax_per/100)));
                                    label = companyTaxLabel +"@" + tax_per + "%";
                                    label = label + " " +price_total_b8.format(GeneralMethods.formatNumber(mContext,amount_2),null);
                                    amountLabel = price_total_b8.format(GeneralMethods.formatNumber(mContext,taxAmount),null);


                                    subTotalString = label + amountLabel;
                                    hsWifiPrintDriver.LF();
                                    hsWifiPrintDriver.CR();
                                    hsWifiPrintDriver.WIFI_Write(subTotalString);
                                }else{
                                    Double taxAmount = (double)((amount_2*(tax_per/100)));
                                    label = "VAT@" + tax_per + "%";
                                    label = label + " " +price_total_b8.format(GeneralMethods.formatNumber(mContext,amount_2),null);
                                    amountLabel = price_total_b8.format(GeneralMethods.formatNumber(mContext,taxAmount),null);


                                    subTotalString = label + amountLabel;
                                    hsWifiPrintDriver.LF();
                                    hsWifiPrintDriver.CR();
                                    hsWifiPrintDriver.WIFI_Write(subTotalString);
                                }
                            }

                        }
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write(divider);
                    }

                    // netAmountOrTotal is reused as a scratch buffer for each summary line from
                    // here on.
                    netAmountOrTotal="";

                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.SetAlignMode((byte)0);

                    // With the composite scheme, only the charges and the bill amount are listed.
                    // No cess or VAT lines appear here.
                    if(isTaxInclusive){
                        if(isPrintBillDiscount){
                            netAmountOrTotal="Bill Discount: "+ GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue())+" خصم";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                        if(isPrintOtherExpense){
                            netAmountOrTotal="Other Expense: "+GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue())+" تكلفة أخرى";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                        if(isPrintFreightCharge){
                            netAmountOrTotal="Freight Charge: "+GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue())+" تكلفة أخرى";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                        if(isPrintRoundOff){
                            netAmountOrTotal="Round Off: "+GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue())+" قطع دائري";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                        netAmountOrTotal="Bill Amount: "+GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue())+" قيمة الفاتورة";
                        hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }else{
                        if(taxType.equals(TaxType.GST) || taxType.equals(TaxType.GST_GLOBAL)){
                            if(isEnabledKFCess){
                                netAmountOrTotal="KFCess: "+GeneralMethods.formatNumber(mContext,sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            // One flag controls both the cess amount and the additional cess
                            // amount.
                            if(isEnabledCess){
                                netAmountOrTotal="Cess Amt: "+GeneralMethods.formatNumber(mContext,sale.getCessAmount()==null?0.0:sale.getCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                                netAmountOrTotal="Add Cess: "+GeneralMethods.formatNumber(mContext,sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                            }
                            if(isPrintBillDiscount){
                                netAmountOrTotal="Bill Discount: "+ GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue())+" خصم";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintOtherExpense){
                                netAmountOrTotal="Other Expense: "+GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintFreightCharge){
                                netAmountOrTotal="Freight Charge: "+GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintRoundOff){
                                netAmountOrTotal="Round Off: "+GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue())+" قطع دائري";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }

                            netAmountOrTotal="Bill Amount: "+GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue())+" قيمة الفاتورة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }else if(taxType.equals(TaxType.VAT)){


                            if(isPrintGrossAmount ){
                                netAmountOrTotal="Gross Amount: "+GeneralMethods.formatNumber(mContext,sale.getTotalAmount().doubleValue())+" المبلغ الإجمالي";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            netAmountOrTotal="Total Before VAT: "+GeneralMethods.formatNumber(mContext,sale.getAmount().doubleValue())+" الخاضعة للضريبة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            netAmountOrTotal="VAT Amount: "+GeneralMethods.formatNumber(mContext,sale.getTaxAmount().doubleValue())+" قيمة الضريبة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                            if (isEnabledKFCess) {
                                netAmountOrTotal = "KFCess: " + GeneralMethods.formatNumber(mContext, sale.getKfCessAmount() == null ? 0.0 : sale.getKfCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if (isEnabledCess) {
                                netAmountOrTotal = "Cess Amt: " + GeneralMethods.formatNumber(mContext, sale.getCessAmount() == null ? 0.0 : sale.getCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                                netAmountOrTotal = "Add Cess: " + GeneralMethods.formatNumber(mContext, sale.getAddCessAmount() == null ? 0.0 : sale.getAddCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                            }
                            netAmountOrTotal = "VAT Inclusive Amount: " + GeneralMethods.formatNumber(mContext, sale.getGrossAmount().doubleValue());
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();

                            if(isPrintBillDiscount){
                                netAmountOrTotal="Bill Discount: "+ GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue())+" خصم";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintOtherExpense){
                                netAmountOrTotal="Other Expense: "+GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintFreightCharge){
                                netAmountOrTotal="Freight Charge: "+GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintRoundOff){
                                netAmountOrTotal="Round Off: "+GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue())+" قطع دائري";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }

                            netAmountOrTotal="Bill Amount: "+GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue())+" قيمة الفاتورة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }else{
                            if(isEnabledKFCess){
                                netAmountOrTotal="KFCess: "+GeneralMethods.formatNumber(mContext,sale.getKfCessAmount()==null?0.0:sale.getKfCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isEnabledCess){
                                netAmountOrTotal="Cess Amt: "+GeneralMethods.formatNumber(mContext,sale.getCessAmount()==null?0.0:sale.getCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                                netAmountOrTotal="Add Cess: "+GeneralMethods.formatNumber(mContext,sale.getAddCessAmount()==null?0.0:sale.getAddCessAmount());
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();

                            }
                            if(isPrintBillDiscount){
                                netAmountOrTotal="Bill Discount: "+ GeneralMethods.formatNumber(mContext,sale.getDiscount().doubleValue())+" خصم";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintOtherExpense){
                                netAmountOrTotal="Other Expense: "+GeneralMethods.formatNumber(mContext,sale.getOtherExpense().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintFreightCharge){
                                netAmountOrTotal="Freight Charge: "+GeneralMethods.formatNumber(mContext,sale.getFreightCharge().doubleValue())+" تكلفة أخرى";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }
                            if(isPrintRoundOff){
                                netAmountOrTotal="Round Off: "+GeneralMethods.formatNumber(mContext,sale.getRoundOff().doubleValue())+" قطع دائري";
                                hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                                hsWifiPrintDriver.LF();
                                hsWifiPrintDriver.CR();
                            }

                            netAmountOrTotal="Bill Amount: "+GeneralMethods.formatNumber(mContext,sale.getNetAmount().doubleValue())+" قيمة الفاتورة";
                            hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }

                    }
                    hsWifiPrintDriver.WIFI_Write(divider);

                    String paymentMode="",receivedAmount="";

                    // payment types: 0 cash, 1 card, 2 credit, 3 cash and card
                    if(sale.getPaymentType().equals(PaymentType.CASH)){
                        paymentMode=""+"CASH";
                        receivedAmount="Received:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Return:"+GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());


                    }else if(sale.getPaymentType().equals(PaymentType.CARD)){
                        paymentMode=""+"CARD";
                        receivedAmount="Received:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived());

                    }else if(sale.getPaymentType().equals(PaymentType.CREDIT)){
                        paymentMode=""+"CREDIT";
                        receivedAmount="";

                    }else if(sale.getPaymentType().equals(PaymentType.MIXED)){
                        paymentMode=""+"";
                        receivedAmount="Cash:"+GeneralMethods.formatNumber(mContext,sale.getCashReceived())+" Card:"+GeneralMethods.formatNumber(mContext,sale.getCardReceived())+" Return:"+GeneralMethods.formatNumber(mContext,sale.getReturnedAmount());

                    }else {
                        paymentMode="";
                        receivedAmount="";
                    }

                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();

                    if(isPrintPaymentMode){
                        String paymode="Payment Mode:"+paymentMode+" طريقة الدفع";
                        hsWifiPrintDriver.WIFI_Write(paymode);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPrintPaymentRef){
                        String paymentRef="";
                        if(sale.getPaymentRef()!=null && !sale.getPaymentRef().isEmpty()) {
                            paymentRef = "Reference No: " + sale.getPaymentRef();
                            hsWifiPrintDriver.WIFI_Write(paymentRef);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                    }

                    if(isReceivedAmount){
                        hsWifiPrintDriver.WIFI_Write(receivedAmount);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    // The balance depends on the payment type. With cash, 500 received on a 420
                    // sale with 80 returned gives 500-420-80 = 0. Credit prints sale minus return.
                    // Card subtracts from card received, and type 3 subtracts from cash plus card.
                    // Any other type prints 0.
                    if(isPrintBalanceAmount){
                        Double saleAmount=sale.getNetAmount();
                        Double cashReceived=sale.getCashReceived();
                        Double cardReceived=sale.getCardReceived();
                        Double returnAmount=sale.getReturnedAmount();

                        Integer transType=sale.getPaymentType();
                        Double netBalanceAmount=0.0;
                        if(transType.equals(PaymentType.CASH)){
                            netBalanceAmount=cashReceived-saleAmount-returnAmount;
                        }else if(transType.equals(PaymentType.CARD)){
                            netBalanceAmount=cardReceived-saleAmount-returnAmount;
                        }
                        else if(transType.equals(PaymentType.CREDIT)){
                            netBalanceAmount=(saleAmount-returnAmount);
                        }else if(transType.equals(PaymentType.MIXED)){
                            netBalanceAmount=cashReceived+cardReceived-saleAmount-returnAmount;
                        }
                        String modeOfPaymentLable = "Balance :"+ GeneralMethods.formatNumber(mContext, netBalanceAmount.doubleValue())+" مبلغ الرصيد" ;
                        hsWifiPrintDriver.WIFI_Write(modeOfPaymentLable);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPartyBalance){ //party Balance
                        netAmountOrTotal="Party Balance: "+GeneralMethods.formatNumber(mContext,partyBalance.doubleValue())+" الرصيد الدفتري";
                        hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPrintSalesman){ //sales man
                        netAmountOrTotal="Sales man : "+ (sale.getUserName()==null?"":sale.getUserName())+" مندوب المبيعات";
                        hsWifiPrintDriver.WIFI_Write(netAmountOrTotal);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPrintCompanyBankInfo){
                        hsWifiPrintDriver.WIFI_Write("::Bank Details::");
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("Bank: "+companyBankName);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("Acc No: "+companyBankAccNo);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("IFSC: "+companyBankIFSC);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }else if(isPrintStoreBankInfo){
                        hsWifiPrintDriver.WIFI_Write("::Bank Details::");
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("Bank: "+storeBankName);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("Acc No: "+storeBankAccNo);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.WIFI_Write("IFSC: "+storeBankIFSC);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }


                    // Notes come first, followed by a newline and the terms when that flag is on.
                    // With the flag on and empty terms, the string is "\n", so the block still
                    // prints. Center alignment set here stays in effect for the rest of the copy.
                    String termsAndNotes=(sale.getNotes()==null?"":sale.getNotes())+(isPrintTermsAndConditions?"\n"+termsAndConditions:"");

                    if(termsAndNotes!=null && !termsAndNotes.isEmpty()){
                        hsWifiPrintDriver.SetAlignMode((byte)1);
                        hsWifiPrintDriver.WIFI_Write(termsAndNotes);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }


                    if(isPrintSignature){
                        hsWifiPrintDriver.WIFI_Write(divider);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.SetAlignMode((byte)1);

                        hsWifiPrintDriver.WIFI_Write("For "+companyname);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                        // Three blank lines separate "For <company>" from the signature text.
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                        hsWifiPrintDriver.WIFI_Write(signatureText);
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();
                    }

                    if(isPrintQRCODE){
                        // The QR image is built from the company name, company GST number, sale
                        // date, net amount and tax amount. It prints only when the generator
                        // returns a bitmap, and mode 56 is set again for it.
                        Bitmap bitmap=  GeneralMethods.generateInvoiceQRCodeImageThermal(mContext,companyname, companyGstNumber,sale.getSalesDate(),  sale.getNetAmount(), sale.getTaxAmount());

                        if(bitmap != null) {
                            hsWifiPrintDriver.SetAlignMode((byte)1);
                            hsWifiPrintDriver.SetCharacterPrintMode((byte)(56));
                            printImage(hsWifiPrintDriver, bitmap, 0);
                            hsWifiPrintDriver.LF();
                            hsWifiPrintDriver.CR();
                        }
                    }
                    if(!isHideBranding){
                        hsWifiPrintDriver.LF();
                        hsWifiPrintDriver.CR();

                        // Normal character mode is restored before the branding text, because the
                        // QR step may have left mode 56 on.
                        hsWifiPrintDriver.SetCharacterPrintMode((byte)0);
                        hsWifiPrintDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }


                    // Four blank lines separate the last printed text from the partial cut.
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.LF();
                    hsWifiPrintDriver.CR();
                    hsWifiPrintDriver.PartialCutPaper();

                }/*for ends*/

                // The drawer is opened once per job, after all copies, on pin 0 with the on and
                // off times given here.
                byte PIN_DEFAULT_ON_TIME=5;
                byte PIN_DEFAULT_OFF_TIME=0;
                byte PIN=0;
                hsWifiPrintDriver.OpenDrawer(PIN,PIN_DEFAULT_ON_TIME,PIN_DEFAULT_OFF_TIME);
                // Posted only after every write of this job has been issued on the print thread,
                // so the stop check runs on the handler's thread.
                mHandler.post(mUpdateProductList);


            }
        });
    }

    /**
     * Prints a KOT using MasPrinter's paper size and copy count. IsCopy appends "-Copy" to the
     * configured header text.
     */
    public void print_EN_Kot(final KOT kot, final boolean IsCopy, final Printers MasPrinter) {
        // Printing runs on the print queue, so this method returns before the ticket is printed and
        // the caller gets no result or error back.
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                SettingService.getDevicePrinterTheme();
                Boolean isPrintItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean isPrintRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");

                // Column widths per paper size keep each row within the line. On 80 mm, No 5 +
                // ITEM 25 + QTY 18 = 48, the full width, and the halves give 24 + 24 = 48. On 110
                // mm, 5 + 36 + 20 = 61 of 64. On other sizes, 5 + 10 + 16 = 31 of 32. The total
                // row uses 38 + 10, 36 + 10 and 22 + 10 respectively.
                StringAlign sa_Center;
                StringAlign sa_Left;
                StringAlign sa_Right;
                StringAlign sa_LeftHalf;
                StringAlign sa_RightHalf;

                StringAlign sa_ItemFormat;
                StringAlign sa_QtyFormat;
                StringAlign sa_NoFormat;
                StringAlign sa_RateFormat;
                StringAlign sa_TotalFormat;

                StringAlign totalLabelFormat;
                StringAlign totalValueFormat;

                String KOTHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_KOT_HEADER", "KOT");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                if (MasPrinter.getPtrPrintSize().equals(PrintingSize.EIGHTY.name())) {
                    sa_Center = new StringAlign(48, StringAlign.JUST_CENTER);
                    sa_Left = new StringAlign(48, StringAlign.JUST_LEFT);
                    sa_Right = new StringAlign(48, StringAlign.JUST_RIGHT);
                    sa_LeftHalf = new StringAlign(24, StringAlign.JUST_LEFT);
                    sa_RightHalf = new StringAlign(24, StringAlign.JUST_RIGHT);

                    sa_ItemFormat = new StringAlign(25, StringAlign.JUST_LEFT);
                    sa_QtyFormat = new StringAlign(18, StringAlign.JUST_RIGHT);
                    sa_NoFormat = new StringAlign(5, StringAlign.JUST_LEFT);
                    sa_RateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa_TotalFormat = new StringAlign(64, StringAlign.JUST_LEFT);

                    totalLabelFormat = new StringAlign(38, StringAlign.JUST_LEFT);
                    totalValueFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if (MasPrinter.getPtrPrintSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN.name())) {
                    sa_Center = new StringAlign(64, StringAlign.JUST_CENTER);
                    sa_Left = new StringAlign(64, StringAlign.JUST_LEFT);
                    sa_Right = new StringAlign(64, StringAlign.JUST_RIGHT);
                    sa_LeftHalf = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa_RightHalf = new StringAlign(32, StringAlign.JUST_RIGHT);

                    sa_ItemFormat = new StringAlign(36, StringAlign.JUST_LEFT);
                    sa_QtyFormat = new StringAlign(20, StringAlign.JUST_RIGHT);
                    sa_NoFormat = new StringAlign(5, StringAlign.JUST_LEFT);
                    sa_RateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa_TotalFormat = new StringAlign(90, StringAlign.JUST_LEFT);

                    totalLabelFormat = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalValueFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else {
                    sa_Center = new StringAlign(32, StringAlign.JUST_CENTER);
                    sa_Left = new StringAlign(32, StringAlign.JUST_LEFT);
                    sa_Right = new StringAlign(32, StringAlign.JUST_RIGHT);
                    sa_LeftHalf = new StringAlign(16, StringAlign.JUST_LEFT);
                    sa_RightHalf = new StringAlign(16, StringAlign.JUST_RIGHT);

                    sa_ItemFormat = new StringAlign(10, StringAlign.JUST_LEFT);
                    // On the narrow layout QTY is centred. The wider layouts right-align it.
                    sa_QtyFormat = new StringAlign(16, StringAlign.JUST_CENTER);
                    sa_NoFormat = new StringAlign(5, StringAlign.JUST_LEFT);
                    sa_RateFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                    sa_TotalFormat = new StringAlign(42, StringAlign.JUST_LEFT);

                    totalLabelFormat = new StringAlign(22, StringAlign.JUST_LEFT);
                    totalValueFormat = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                LocationType locationType = LocationType.STATE;

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            company.getName();
                            company.getCompanyLocationType();
                        }
                    }
                }

                // Separator strings are built once per job and reused for every copy.
                String Allborder = sa_Center.format("", "-");
                String border2 = sa_RightHalf.format("", "-");
                String bo = sa_Center.format("", "·");

                HsWifiPrintDriver printerDriver = HsWifiPrintDriver.getInstance();

                // Begin is called once for all copies, not once per copy.
                printerDriver.Begin();
                // Each pass prints a complete ticket ending in a partial cut. A count of 0 prints
                // nothing, but the drawer command after the loop still runs.
                Integer noOfPrints = Integer.valueOf(MasPrinter.getPtrNoOffPrints());
                for (Integer i = 0; i < noOfPrints; i++) {
                    // Each copy first restores default settings so that alignment and print mode
                    // left by the previous copy do not carry over.
                    printerDriver.SetDefaultSetting();
                    printerDriver.SetAlignMode((byte) 1);

                    // Mode 0x08 applies to the header only and is reset to 0x00 right after. The
                    // same pairing wraps the status line and the item lists.
                    printerDriver.SetCharacterPrintMode((byte) 0x08);
                    printerDriver.WIFI_Write(IsCopy ? KOTHeader + "-" + "Copy" : KOTHeader);
                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.SetCharacterPrintMode((byte) 0x00);
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    // The left half holds the prefix and number, each omitted when null. The right
                    // half holds the date as dd-MM-yyyy. The time follows on its own right-aligned
                    // line in 12-hour form with an AM/PM marker.
                    String line2 = sa_LeftHalf.format("KOT No:" + (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix()) + (kot.getKotNo() == null ? "" : kot.getKotNo()), null) + sa_RightHalf.format("Date:" + GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    printerDriver.SetAlignMode((byte) 0);
                    printerDriver.WIFI_Write(line2);
                    printerDriver.LF();
                    printerDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    printerDriver.WIFI_Write(sa_Right.format(GeneralMethods.convertDateFormat(kot.getKotDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa"), null));

                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(Allborder);

                    printerDriver.SetCharacterPrintMode((byte) 0x08);
                    // Status precedence is cancelled over modified, and modified over new.
                    int orderStatus = kot.getKotOrderStatus();
                    String status = "";
                    if(orderStatus == KotOrderType.KOT_CANCELED.intValue()){
                        status = "Status:CANCELED";
                    }else if(kot.getIsModifiedOrder()){
                        status = "Status:Modified";
                    }else{
                        status = "Status:New";
                    }
                    String type = GeneralMethods.getDiningType(mContext, kot.getKotDinningType().intValue());
                    // Type and status split the line into two equal halves, so the status sits
                    // right-aligned against the edge.
                    String locationHeader = sa_LeftHalf.format("Type:" + type, null)
                            + sa_RightHalf.format(status, null);
                    printerDriver.WIFI_Write(locationHeader);
                    printerDriver.LF();
                    printerDriver.CR();

                    printerDriver.SetCharacterPrintMode((byte) 0x00);

                    printerDriver.WIFI_Write(Allborder);
                    User user = userService.findByUid(kot.getCreatedBy());
                    printerDriver.WIFI_Write(sa_Left.format(user == null || user.getName() == null ? "Order by:--" : "Order by:" + user.getName(), null));
                    printerDriver.WIFI_Write(sa_Left.format(kot.getKotTableName() == null ? "Table:--" : "Table:" + kot.getKotTableName(), null));
                    // The customer line always prints, with an empty name when none is set.
                    printerDriver.WIFI_Write(sa_Left.format("Customer: " + (kot.getCustomerName()!=null && !kot.getCustomerName().isEmpty()?kot.getCustomerName():""), null));
                    printerDriver.LF();
                    printerDriver.CR();

                    if (!"".isEmpty()) {
                        printerDriver.WIFI_Write(sa_Left.format("" , null));
                        printerDriver.LF();
                        printerDriver.CR();
                    }
                    if (!"".isEmpty()) {
                        printerDriver.WIFI_Write(sa_Left.format("" , null));
                        printerDriver.LF();
                        printerDriver.CR();
                    }
                    // Extras print as a vehicle number only when non-empty.
                    if (kot.getExtras() != null && !(kot.getExtras().isEmpty())) {
                        printerDriver.WIFI_Write(sa_Left.format("Vehicle Number:"  + (kot.getExtras() == null?"":kot.getExtras()), null));
                        printerDriver.LF();
                        printerDriver.CR();

                    }

                    printerDriver.WIFI_Write(Allborder);
                    // The header uses the same No, ITEM and QTY formats as the item rows so the
                    // columns line up.
                    String header = sa_NoFormat.format("No", null) + sa_ItemFormat.format("ITEM", null) + sa_QtyFormat.format("QTY", null);
                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(header);

                    printerDriver.LF();
                    printerDriver.CR();

                    printerDriver.WIFI_Write(Allborder);
                    // totalItems sums quantities, not lines, so two lines of 1.5 and 2 print 3.5.
                    Double totalItems = 0.00;

                    printerDriver.SetCharacterPrintMode((byte) 0x08);
                    Product product;
                    HashMap<String, KOTLineItem> modifiedItems;
                    HashMap<String, KOTLineItem> deletedItems;
                    HashMap<String, KOTLineItem> newAddedItems;
                    HashMap<String, Double> modifiedItemsQty = new HashMap<>();

                    // A null, empty or unparsable JSON field yields an empty map, so a bad field
                    // drops its section instead of aborting the print. The two blocks below follow
                    // the same rule.
                    try {
                        if(kot.getKotModifiedItems()!=null && !kot.getKotModifiedItems().equals("")) {
                            Gson gson = new Gson();
                            modifiedItems = gson.fromJson(kot.getKotModifiedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }else{
                            modifiedItems = new HashMap<>();
                        }
                    }catch(Exception ex){
                        modifiedItems = new HashMap<>();
                    }

                    try {
                        if(kot.getKotDeletedItems() != null && !kot.getKotDeletedItems().equals("")) {
                            Gson gson = new Gson();
                            deletedItems = gson.fromJson(kot.getKotDeletedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }else{
                            deletedItems = new HashMap<>();
                        }
                    }catch(Exception ex){
                        deletedItems = new HashMap<>();
                    }

                    try {
                        if(kot.getKotNewAddedItems() != null && !kot.getKotNewAddedItems().equals("")) {
                            Gson gson = new Gson();
                            newAddedItems = gson.fromJson(kot.getKotNewAddedItems(), new TypeToken<HashMap<String, KOTLineItem>>() {
                            }.getType());
                        }else{
                            newAddedItems = new HashMap<>();
                        }
                    }catch(Exception ex){
                        newAddedItems = new HashMap<>();
                    }

                    // A KOT counts as normal unless it carries only newly added items: new items
                    // are present, it is not cancelled, and there are no modified or deleted
                    // items. Such an add-on ticket skips the full item list and prints just the
                    // NEWLY ADDED ITEMS section, and its total counts only those items.
                    Boolean isNormalKOT = true;
                    if(!newAddedItems.isEmpty() && orderStatus!=KotOrderType.KOT_CANCELED.intValue()){//New KOT
                        if(modifiedItems.isEmpty() && deletedItems.isEmpty()){
                            isNormalKOT = false;
                        }
                    }

                    if(isNormalKOT) {
                        int cntr = 0;
                        for (KOTLineItem lineItem : kot.getKotLineItems()) {
                            product = productService.findByUid(lineItem.getItemUid());
                            totalItems += lineItem.getQty();

                            String qty = "QTY";
                            String itemQty = lineItem.getQty().toString();
                            cntr ++;
                            // For a modified item the main list shows the quantity stored in
                            // modifiedItems and marks the number with "*", e.g. "*2". The line
                            // item's own quantity is saved in modifiedItemsQty for the MODIFIED
                            // ITEMS section.
                            if(modifiedItems.containsKey(lineItem.getItemUid())){
                                qty = "NQTY";
                                itemQty = String.valueOf(modifiedItems.get(lineItem.getItemUid()).getQty());
                                modifiedItemsQty.put(lineItem.getItemUid(), lineItem.getQty());
                            }
                            // Items that are also in newAddedItems are left out here because the
                            // NEWLY ADDED ITEMS section prints them. Their quantity is still added
                            // to totalItems above, and cntr still advances. So with three items
                            // where the second is new, this list shows 1 and 3.
                            if(!newAddedItems.containsKey(lineItem.getItemUid())) {
                                printerDriver.LF();
                                printerDriver.CR();
                                printerDriver.WIFI_Write(sa_NoFormat.format(qty.equals("NQTY")?"*"+String.valueOf(cntr):String.valueOf(cntr), null) + sa_ItemFormat.format(lineItem.getItemName(), null) + sa_QtyFormat.format(itemQty, null));

                                printerDriver.LF();
                                printerDriver.CR();
                                // Regional name, modifiers and code each print on their own line
                                // under the item column, with the No column left blank. The
                                // regional name and code print only when their setting is on and
                                // the value is non-empty. Modifiers print whenever they are
                                // non-empty.
                                if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                    printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(product.getRegionalName(), null));
                                    printerDriver.LF();
                                    printerDriver.CR();
                                }

                                if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                    printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(lineItem.getModifiers(), null));
                                    printerDriver.LF();
                                    printerDriver.CR();
                                }

                                if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                    printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format("Code: " + product.getCode(), null));
                                    printerDriver.LF();
                                    printerDriver.CR();
                                }
                            }
                        }
                    }

                    printerDriver.SetCharacterPrintMode((byte) 0x00);

                    // Cancelled KOTs never print the newly added or modified sections.
                    if(!newAddedItems.isEmpty() && orderStatus!=KotOrderType.KOT_CANCELED.intValue()){
                        // The separator is skipped when no item list was printed above, because
                        // the column header is already followed by a border.
                        if(isNormalKOT) {
                            printerDriver.WIFI_Write(Allborder);
                        }
                        printerDriver.SetCharacterPrintMode((byte) 0x08);
                        printerDriver.WIFI_Write(sa_Center.format("NEWLY ADDED ITEMS", null));
                        printerDriver.LF();
                        printerDriver.CR();
                        printerDriver.SetCharacterPrintMode((byte) 0x00);
                        int cntr = 0;
                        for(String key: newAddedItems.keySet()){
                            KOTLineItem lineItem = newAddedItems.get(key);
                            product = productService.findByUid(lineItem.getItemUid());
                            // On a normal KOT these quantities are already in totalItems from the
                            // full line-item list, so adding them again here would count them
                            // twice.
                            if(!isNormalKOT) {
                                totalItems += lineItem.getQty();
                            }

                            cntr ++;
                            printerDriver.LF();
                            printerDriver.CR();
                            printerDriver.WIFI_Write(sa_NoFormat.format(String.valueOf(cntr), null) + sa_ItemFormat.format(lineItem.getItemName(), null) + sa_QtyFormat.format(String.valueOf(lineItem.getQty()), null));

                            printerDriver.LF();
                            printerDriver.CR();
                            if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(product.getRegionalName(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(lineItem.getModifiers(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format("Code: " + product.getCode(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }
                        }
                    }

                    // This section reads the quantities the main item loop stored in
                    // modifiedItemsQty, so it must stay after that loop. Whenever modifiedItems is
                    // non-empty, isNormalKOT is true, so that loop has run.
                    if(!modifiedItems.isEmpty() && orderStatus!=KotOrderType.KOT_CANCELED.intValue()){
                        printerDriver.WIFI_Write(Allborder);
                        printerDriver.SetCharacterPrintMode((byte) 0x08);
                        printerDriver.WIFI_Write(sa_Center.format("MODIFIED ITEMS", null));
                        printerDriver.LF();
                        printerDriver.CR();
                        printerDriver.SetCharacterPrintMode((byte) 0x00);
                        int cntr = 0;
                        for(String key: modifiedItems.keySet()){
                            KOTLineItem lineItem = modifiedItems.get(key);
                            product = productService.findByUid(lineItem.getItemUid());

                            cntr ++;
                            printerDriver.LF();
                            printerDriver.CR();
                            printerDriver.WIFI_Write(sa_NoFormat.format(String.valueOf(cntr), null) + sa_ItemFormat.format(lineItem.getItemName(), null) + sa_QtyFormat.format(modifiedItemsQty.get(lineItem.getItemUid()).toString(), null));

                            printerDriver.LF();
                            printerDriver.CR();
                            if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(product.getRegionalName(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(lineItem.getModifiers(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format("Code: " + product.getCode(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }
                        }
                    }

                    // Unlike the two sections above, cancelled items print whatever the order
                    // status is, so a cancelled KOT still lists them.
                    if(!deletedItems.isEmpty()){
                        printerDriver.WIFI_Write(Allborder);
                        printerDriver.SetCharacterPrintMode((byte) 0x08);
                        printerDriver.WIFI_Write(sa_Center.format("CANCELLED ITEMS", null));
                        printerDriver.LF();
                        printerDriver.CR();
                        printerDriver.SetCharacterPrintMode((byte) 0x00);
                        int cntr = 0;
                        for(String key: deletedItems.keySet()){
                            KOTLineItem lineItem = deletedItems.get(key);
                            product = productService.findByUid(lineItem.getItemUid());

                            cntr ++;
                            printerDriver.LF();
                            printerDriver.CR();
                            printerDriver.WIFI_Write(sa_NoFormat.format(String.valueOf(cntr), null) + sa_ItemFormat.format(lineItem.getItemName(), null) + sa_QtyFormat.format(lineItem.getQty().toString(), null));

                            printerDriver.LF();
                            printerDriver.CR();
                            if (isPrintRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(product.getRegionalName(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (lineItem.getModifiers() != null && !lineItem.getModifiers().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format(lineItem.getModifiers(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }

                            if (isPrintItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                                printerDriver.WIFI_Write(sa_NoFormat.format("", null) + sa_ItemFormat.format("Code: " + product.getCode(), null));
                                printerDriver.LF();
                                printerDriver.CR();
                            }
                        }
                    }

                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(Allborder);

                    String totalLine = totalLabelFormat.format("Total Items", null)
                            + totalValueFormat.format(GeneralMethods.formatNumber(mContext,totalItems), null);

                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(totalLine);
                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.WIFI_Write(Allborder);
                    // Branding text comes from the app's string resources and is left out when
                    // HIDE_COMPANY_BRANDING is enabled.
                    if(!hideCompanyBranding) {
                        printerDriver.LF();
                        printerDriver.CR();
                        printerDriver.SetCharacterPrintMode((byte) 0x00);
                        printerDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    printerDriver.LF();
                    printerDriver.CR();

                    // Extra line feeds advance the paper past the last printed line before the
                    // partial cut.
                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.LF();
                    printerDriver.CR();

                    printerDriver.LF();
                    printerDriver.CR();
                    printerDriver.PartialCutPaper();
                }
                // The drawer command is sent once after all copies, not once per copy.
                printerDriver.OpenDrawer((byte) 0, (byte) 0x05, (byte) 0x00);
            }
        });
    }

    /**
     * Prints the sale return as the configured number of copies, laid out for the configured
     * printing size and the company settings. Afterwards it opens the cash drawer and, for a
     * shared printer, stops the printer drivers.
     */
    public void printSaleReturn(SaleReturn saleReturn) {
        // Each call queues its job on the print queue and returns at once. Two print jobs run one
        // after the other.
        printQueue.execute(new Runnable () {
            @Override
            public void run () {
                Log.i ("UsbPrintUtil", "Bluetooth Printing Started");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean companyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean companyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean companyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean companyPhone = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean companyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean companyGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean storeNameEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean storeAddressEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean storePhoneEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean storeEmailEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean storeGSTNumberEnabled = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean partyGSTNumber = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean taxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean receivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean balance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean salesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean partyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean itemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean hsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean regionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean tAndC = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String tAndCText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean signature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean PRINT_PAYMODE = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean compositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String header = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALES_RETURN_HEADER", "SALE RETURN");
                Boolean grossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean discount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean billDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean otherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean freightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean roundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean qrCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideCompanyBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");
                StringAlign lineAlign, printableArea, fillHeader, leftHeader, rightHeader, columnAlignLeft, columnAlignRight,  columnAlignCenter, columnShortAlign, columnTotalAlignRight;
                StringAlign columnAlignNare, columnAlignNareLeft, columnAlignNareLeftRight, columnAlignNareRight, columnAlignHsnLeftRight, columnAlignAmountRight, totalLabelAlign, totalQtyAlign;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // Every row layout adds up to the full width. Heading: 19+5+8+8+8 = 48. Item
                    // row: 19+5+8+8+8 = 48. Total row: 27+5+16 = 48. Bill number and date halves:
                    // 24+24 = 48.
                    lineAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    printableArea = new StringAlign(48, StringAlign.JUST_LEFT);
                    new StringAlign(36, StringAlign.JUST_CENTER);
                    fillHeader = new StringAlign(48, StringAlign.JUST_RIGHT);
                    leftHeader = new StringAlign(24, StringAlign.JUST_LEFT);
                    rightHeader = new StringAlign(24, StringAlign.JUST_RIGHT);
                    columnAlignLeft = new StringAlign(19, StringAlign.JUST_LEFT);
                    columnAlignNare = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnShortAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    columnAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignCenter = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignNareLeft = new StringAlign(19, StringAlign.JUST_LEFT);
                    columnAlignNareLeftRight = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnAlignNareRight = new StringAlign(8, StringAlign.JUST_CENTER);
                    columnAlignHsnLeftRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignAmountRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnTotalAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);
                    // Composite scheme drops the tax column by giving it width 0 and hands that
                    // width to the item and money columns: 20+0+8+10+10 = 48. columnShortAlign and
                    // columnAlignNareRight keep their width of 8.
                    if (compositScheme) {
                        columnAlignLeft = new StringAlign(20, StringAlign.JUST_LEFT);
                        columnAlignNare = new StringAlign(0, StringAlign.JUST_CENTER);
                        columnAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        columnAlignCenter = new StringAlign(10, StringAlign.JUST_RIGHT);
                        columnAlignNareLeft = new StringAlign(20, StringAlign.JUST_LEFT);
                        columnAlignNareLeftRight = new StringAlign(0, StringAlign.JUST_CENTER);
                        columnAlignHsnLeftRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        columnAlignAmountRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    // This is the same layout at 64 characters. Heading and item row:
                    // 26+8+10+10+10. Total row: 36+8+20. Halves: 32+32.
                    lineAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    printableArea = new StringAlign(64, StringAlign.JUST_LEFT);
                    new StringAlign(56, StringAlign.JUST_CENTER);
                    fillHeader = new StringAlign(64, StringAlign.JUST_RIGHT);
                    leftHeader = new StringAlign(32, StringAlign.JUST_LEFT);
                    rightHeader = new StringAlign(32, StringAlign.JUST_RIGHT);
                    columnAlignLeft = new StringAlign(26, StringAlign.JUST_LEFT);
                    columnShortAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    columnAlignNare = new StringAlign(8, StringAlign.JUST_CENTER);
                    columnAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    columnAlignCenter = new StringAlign(10, StringAlign.JUST_RIGHT);
                    columnAlignNareLeft = new StringAlign(26, StringAlign.JUST_LEFT);
                    columnAlignNareRight = new StringAlign(10, StringAlign.JUST_CENTER);
                    columnAlignNareLeftRight = new StringAlign(8, StringAlign.JUST_CENTER);
                    columnAlignHsnLeftRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    columnAlignAmountRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    columnTotalAlignRight = new StringAlign(20, StringAlign.JUST_RIGHT);
                    new StringAlign(20, StringAlign.JUST_LEFT);
                    // Composite at 64 characters: 34+0+10+10+10.
                    if (compositScheme) {
                        columnAlignLeft = new StringAlign(34, StringAlign.JUST_LEFT);
                        columnAlignNare = new StringAlign(0, StringAlign.JUST_CENTER);
                        columnAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        columnAlignCenter = new StringAlign(10, StringAlign.JUST_RIGHT);
                        columnAlignNareLeft = new StringAlign(34, StringAlign.JUST_LEFT);
                        columnAlignNareLeftRight = new StringAlign(0, StringAlign.JUST_CENTER);
                        columnAlignHsnLeftRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        columnAlignAmountRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    // Any other printing size uses 32 characters. Heading and item row: 5+5+6+8+8.
                    // Total row: 10+6+16. Halves: 16+16.
                    lineAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    printableArea = new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(24, StringAlign.JUST_CENTER);
                    fillHeader = new StringAlign(32, StringAlign.JUST_RIGHT);
                    leftHeader = new StringAlign(16, StringAlign.JUST_LEFT);
                    rightHeader = new StringAlign(16, StringAlign.JUST_RIGHT);
                    columnAlignLeft = new StringAlign(5, StringAlign.JUST_LEFT);
                    columnAlignNare = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnShortAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    columnAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignCenter = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignNareLeft = new StringAlign(5, StringAlign.JUST_LEFT);
                    columnAlignNareLeftRight = new StringAlign(5, StringAlign.JUST_CENTER);
                    columnAlignNareRight = new StringAlign(6, StringAlign.JUST_CENTER);
                    columnAlignHsnLeftRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    columnAlignAmountRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    columnTotalAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(16, StringAlign.JUST_LEFT);
                    // Composite at 32 characters: 8+0+6+9+9.
                    if (compositScheme) {
                        columnAlignLeft = new StringAlign(8, StringAlign.JUST_LEFT);
                        columnAlignNare = new StringAlign(0, StringAlign.JUST_CENTER);
                        columnAlignRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                        columnAlignCenter = new StringAlign(9, StringAlign.JUST_RIGHT);
                        columnAlignNareLeft = new StringAlign(8, StringAlign.JUST_LEFT);
                        columnAlignNareLeftRight = new StringAlign(0, StringAlign.JUST_CENTER);
                        columnAlignHsnLeftRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                        columnAlignAmountRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }
                // These defaults are kept when no device, store or company is found for this
                // device.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                DeviceInfo deviceInfo;
                Company company;
                String companyImage = null;
                // Unlike the other texts, this starts as "". The signature line and the QR code
                // receive that value when no company is found.
                String companyNameText = "";
                String companyAddressText = null;
                String companyAddressText2 = null;
                String companyGSTText = null;
                String companyPhoneText = null;
                String companyEmailText = null;
                String companyAreaText = null;
                String companyCityText = null;
                String companyStateText = null;
                String storeNameText = null;
                String storeAddressText = null;
                String storeAddressText2 = null;
                String storeGSTText = null;
                String storePhoneText = null;
                String storeEmailText = null;
                String storeAreaText = null;
                String storeCityText = null;
                String storeStateText = null;
                String taxRegLabel = "";
                String taxLabel = "";
                Customer customer = null;
                Double previousBalance = 0.0;
                // A customer is looked up only for a non-null, non-empty customer uid. Without
                // one, or without a ledger entry, previousBalance stays 0.0 and Party Balance
                // prints the formatted zero.
                if (saleReturn.getSarCustomerUid() != null && !saleReturn.getSarCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(saleReturn.getSarCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(saleReturn.getSarCustomerUid());
                    if (accountLedger != null) {
                        previousBalance = accountLedger.getBalance();
                    }
                }
                // A store without a company still fills the store texts. Texts that stay null are
                // skipped by the null checks in the header.
                deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyImage = company.getLogo();
                            companyNameText = company.getName();
                            companyAddressText = company.getAddressLine1();
                            companyAddressText2 = company.getAddressLine2();
                            companyGSTText = company.getCompanyGSTNumber();
                            companyAreaText = company.getPinCode();
                            companyCityText = company.getCity();
                            companyStateText = company.getState();
                            companyPhoneText = company.getBrandPhone();
                            companyEmailText = company.getBrandEmail();
                            // A null label becomes "". GST_GLOBAL lines then print " : number"
                            // rather than "null : number".
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeNameText = store.getName();
                        storeAddressText = store.getAddressLine1();
                        storeAddressText2 = store.getAddressLine2();
                        storeGSTText = store.getStoreGSTNumber();
                        storeAreaText = store.getPinCode();
                        storeCityText = store.getCity();
                        storeStateText = store.getState();
                        storePhoneText = store.getPhone();
                        storeEmailText = store.getEmail();
                    } 
                }
                // The rule spans the full printable width (48, 64 or 32 characters) and is built
                // by filling an empty string with '-'.
                String line = lineAlign.format("", "-");
                // One driver instance serves the whole job, and Begin is called once before all
                // copies.
                HsWifiPrintDriver wifiPrintDriver = HsWifiPrintDriver.getInstance ();
                wifiPrintDriver.Begin ();
                Integer printCount = SettingService.getNoOfPrint();
                Integer isInclusive = SettingService.isItemTableInclusive();
                // Each pass prints one full copy and ends with a partial cut. SetDefaultSetting at
                // the top of every pass clears the alignment and print mode left over from the
                // previous copy's footer. With a count of 0 nothing is printed, but the drawer
                // command and the release step below still run.
                for (int i = 0; i < printCount; i++) {
                    wifiPrintDriver.SetDefaultSetting ();
                    wifiPrintDriver.SetAlignMode ((byte) 1);
                    // Print mode 0x38 covers only the logo and the company name. It is switched
                    // back to 0x00 right after the company name.
                    wifiPrintDriver.SetCharacterPrintMode ((byte) 0x38);
                    if (companyImage != null && !companyImage.isEmpty() && companyLogo) {
                        // The logo may be stored as a data URI, and only the part after the first
                        // comma is Base64-decoded. Without a comma, indexOf gives -1, so
                        // substring(0) decodes the whole string.
                        byte[] imageBytes = Base64.decode(companyImage.substring(companyImage.indexOf(",")+1), Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null when the bytes are not an
                        // image it can read.
                        Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        printImage(wifiPrintDriver, image, 0);
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                    }
                    if (companyNameText != null && !companyNameText.isEmpty() && companyName) {
                        wifiPrintDriver.WIFI_Write (companyNameText);
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                        Log.i ("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    wifiPrintDriver.SetCharacterPrintMode ((byte) 0x00);
                    if (storeNameText != null && !storeNameText.isEmpty() && storeNameEnabled) {
                        wifiPrintDriver.WIFI_Write (storeNameText);
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                    }
                    // Company details take precedence. The store address prints only when the
                    // company address setting is off, whatever the store setting says. Phone,
                    // email and tax number follow the same rule.
                    if (companyAddress) {
                        if (companyAddressText != null && !companyAddressText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyAddressText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddressText2 != null && !companyAddressText2.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyAddressText2);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCityText != null && !companyCityText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyCityText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyStateText != null && !companyStateText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyStateText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (companyAreaText != null && !companyAreaText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyAreaText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    else if (storeAddressEnabled) {
                        if (storeAddressText != null && !storeAddressText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeAddressText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddressText2 != null && !storeAddressText2.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeAddressText2);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCityText != null && !storeCityText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeCityText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeStateText != null && !storeStateText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeStateText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storeAreaText != null && !storeAreaText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeAreaText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if (companyPhone) {
                        if (companyPhoneText != null && !companyPhoneText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyPhoneText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    else if (storePhoneEnabled) {
                        if (storePhoneText != null && !storePhoneText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storePhoneText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (companyEmail) {
                        if (companyEmailText != null && !companyEmailText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (companyEmailText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    else if (storeEmailEnabled) {
                        if (storeEmailText != null && !storeEmailText.isEmpty()) {
                            wifiPrintDriver.WIFI_Write (storeEmailText);
                            wifiPrintDriver.LF ();
                            wifiPrintDriver.CR();
                            Log.i ("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String taxText = "";
                    // The label follows the tax type: GST prints "GSTIN", GST_GLOBAL prints the
                    // company's own registration label, and any other type prints "TRN". The
                    // company number wins over the store's. With neither setting on, taxText stays
                    // empty and no line is printed. An enabled but null number prints the label
                    // alone.
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (companyGSTNumber) {
                            taxText += "GSTIN : " + (companyGSTText == null ? "" : companyGSTText);
                        }
                        else {
                            if (storeGSTNumberEnabled) {
                                taxText += "GSTIN : " + (storeGSTText == null ? "" : storeGSTText);
                            }
                        }
                    }
                    else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (companyGSTNumber) {
                            taxText += taxRegLabel + " : " + (companyGSTText == null ? "" : companyGSTText);
                        }
                        else {
                            if (storeGSTNumberEnabled) {
                                taxText += taxRegLabel + " : " + (storeGSTText == null ? "" : storeGSTText);
                            }
                        }
                    }
                    else {
                        if (companyGSTNumber) {
                            taxText += "TRN : " + (companyGSTText == null ? "" : companyGSTText);
                        }
                        else {
                            if (storeGSTNumberEnabled) {
                                taxText += "TRN : " + (storeGSTText == null ? "" : storeGSTText);
                            }
                        }
                    }

                    if (taxText != null && !taxText.isEmpty()) {
                        wifiPrintDriver.WIFI_Write (taxText);
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                        Log.i ("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    // The return header always prints, centred. It falls back to "SALE RETURN"
                    // when SET_SALES_RETURN_HEADER is not set.
                    wifiPrintDriver.WIFI_Write(header);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    Log.i ("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    // A missing prefix or number prints as "". For example, prefix "SR" and number
                    // 15 give "Ret.No:SR15".
                    String billNo = ("Ret.No:" + (saleReturn.getSarNoPrefix() == null ? "" : saleReturn.getSarNoPrefix()) + "" + (saleReturn.getSarNumber() == null ? "" : saleReturn.getSarNumber()));
                    // The time of day is dropped; only dd-MM-yyyy is printed.
                    String date = ("Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                    // The left and right halves together span the full width. The number sits at
                    // the left margin and the date at the right.
                    String billNoDate = leftHeader.format(billNo, null) + rightHeader.format(date, null);
                    // Everything from here on is left-aligned; the header lines above were
                    // centred.
                    wifiPrintDriver.SetAlignMode ((byte) 0);
                    wifiPrintDriver.WIFI_Write(billNoDate);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    Log.i ("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    // The "Customer: " line is printed even when the return has no customer. The
                    // address, phone and tax lines then stay empty and are skipped.
                    String partyName = "Customer: ";
                    String partyAddress = "";
                    String partyGst = "";
                    String partyPhone = "";
                    if (customer != null) {
                        partyName += customer.getCusName();
                        partyAddress += (customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "");
                        partyAddress += (customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "");
                        partyAddress += (customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "");
                        // A missing pin code appends a single space rather than nothing. For any
                        // customer that is found, partyAddress is therefore non-empty and the
                        // address line always prints.
                        partyAddress += (customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ");
                        partyAddress += (customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "");
                        // partyPhone holds at least "Ph: " for a found customer, so the phone line
                        // prints even without a number.
                        partyPhone += "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
                        partyGst = "";
                        if (companyTaxType.equals(TaxType.GST)) {
                            partyGst += "GSTIN: ";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            partyGst += taxRegLabel + " : ";
                        } else {
                            partyGst += "TRN : ";
                        }
                        partyGst += customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "";
                    }
                    wifiPrintDriver.WIFI_Write(printableArea.format(partyName, null));
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    if (partyAddress != null && !partyAddress.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(printableArea.format(partyAddress, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (partyPhone != null && !partyPhone.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(printableArea.format(partyPhone, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    // The party tax line prints only when PRINT_PARTY_GSTIN is on. Without a
                    // customer, partyGst is empty.
                    if (partyGst != null && !partyGst.isEmpty() && partyGSTNumber) {
                        wifiPrintDriver.WIFI_Write(printableArea.format(partyGst, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    String invoiceNo = ("Inv.No:" + (saleReturn.getSarInvoiceNumber() == null ? "" : saleReturn.getSarInvoiceNumber()));
                    String invoiceDate = ("Inv.Date:" + GeneralMethods.convertDateFormat(saleReturn.getSarInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"));
                    String invoiceNoDate = leftHeader.format(invoiceNo, null) + rightHeader.format(invoiceDate, null);
                    wifiPrintDriver.SetAlignMode ((byte) 0);
                    wifiPrintDriver.WIFI_Write(invoiceNoDate);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    Log.i ("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");
                    String headings = "";
                    // The rule is written without a line feed. The LF/CR pair that opens the next
                    // block ends it. Every rule and table row in this method depends on that
                    // order, so adding a write between a rule and the following feed puts that
                    // text on the same printed line.
                    wifiPrintDriver.WIFI_Write(line);
                    if (compositScheme) {
                        headings = columnAlignLeft.format("ITEM", null) +  columnShortAlign.format("QTY", null) + columnAlignRight.format("PRICE", null) + columnAlignCenter.format("AMOUNT", null);
                    } else {
                        // The tax column heading is "GST" for GST, the company's tax label for
                        // GST_GLOBAL, and "VAT" for any other type.
                        String itemTaxLabel = "VAT";
                        if (companyTaxType.equals(TaxType.GST)) {
                            itemTaxLabel = "GST";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            itemTaxLabel = taxLabel;
                        }
                        headings = columnAlignLeft.format("ITEM", null) + columnAlignNare.format(itemTaxLabel, null) +  columnShortAlign.format("QTY", null) + columnAlignRight.format("PRICE", null) + columnAlignCenter.format("AMOUNT", null);
                    }
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(headings);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(line);
                    Double qtyTotal = 0.0;
                    String tableContent = "";
                    String tableContentLine1 = "";
                    String tableContentLine2 = "";
                    // Holds the net amount per item tax percentage, summed across items, for the
                    // tax breakdown. Items at 5% with net 100 and 200 and one at 12% with net 50
                    // give {5.0=300.0, 12.0=50.0}. The map is created fresh for each copy, so
                    // copies never add to each other's totals.
                    Map<Double, Double> taxMap = new HashMap<>();
                    for(SaleReturnLineItem tLineItem : saleReturn.getSaleReturnLineItems()) {
                        Product product = productService.findByUid(tLineItem.getSrlItemUid());
                        // A missing rate, discount or tax percentage counts as 0. An item without
                        // a tax percentage is grouped under 0.0 in taxMap.
                        Double srlRate = tLineItem.getSrlRate() == null ? 0 : tLineItem.getSrlRate();
                        Double srlDiscountPer = tLineItem.getSrlDiscountPer() == null ? 0 : tLineItem.getSrlDiscountPer();
                        Double srlTaxPer = tLineItem.getSrlTaxPer() == null ? 0 : tLineItem.getSrlTaxPer();
                        Double srlKFCessPer = tLineItem.getSrlKFCessPer() == null ? 0 : tLineItem.getSrlKFCessPer();
                        Double srlCessPer = tLineItem.getSrlCessPer() == null ? 0 : tLineItem.getSrlCessPer();
                        Double srlAddCessRate = tLineItem.getSrlAddCessRate() == null ? 0 : tLineItem.getSrlAddCessRate();
                        if (!taxMap.containsKey(srlTaxPer)) {
                            taxMap.put(srlTaxPer, 0.0);
                        }
                        // A null net amount adds 0 to its rate's total.
                        taxMap.put(srlTaxPer, taxMap.get(srlTaxPer) + (tLineItem.getSrlNetAmount() == null ? 0 : tLineItem.getSrlNetAmount()));
                        // getSrlQty() is unboxed here and again in the row below, so every line
                        // item needs a quantity.
                        qtyTotal += tLineItem.getSrlQty();
                        String amount = "";
                        String netAmount = "";
                        // Setting 1 shows tax-inclusive figures: the PRICE cell uses the net price
                        // and the AMOUNT cell uses getSrlAmount. Any other value shows the gross
                        // price and getSrlNetAmount.
                        if (isInclusive == IndicatorStatus.YES) {
                            amount = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, srlRate, srlDiscountPer, srlTaxPer, tLineItem.getSrlTaxIncl(),
                                    srlKFCessPer, srlCessPer, srlAddCessRate));
                            netAmount = GeneralMethods.formatNumber(mContext, tLineItem.getSrlAmount());
                        }
                        else {
                            amount = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, srlRate, srlDiscountPer, srlTaxPer, tLineItem.getSrlTaxIncl(),
                                    srlKFCessPer, srlCessPer, srlAddCessRate));
                            netAmount = GeneralMethods.formatNumber(mContext, tLineItem.getSrlNetAmount());
                        }
                        // In composite scheme the row has no tax cell, so the first part is only
                        // blank padding under the item column.
                        if (compositScheme) {
                            tableContentLine1 = columnAlignNareLeft.format("", null);
                        }
                        else {
                            // The tax cell shows the Double as it is. For example, 12.5 prints as
                            // "12.5%", which fills the 5-wide cell at 48 and 32 characters.
                            tableContentLine1 = columnAlignNareLeft.format("", null) + columnAlignNareLeftRight.format(srlTaxPer + "%", null);
                        }
                        tableContentLine2 = columnAlignNareRight.format(tLineItem.getSrlQty().toString(), null) + columnAlignHsnLeftRight.format(amount, null) + columnAlignAmountRight.format(netAmount, null);
                        tableContent = tableContentLine1 + tableContentLine2;
                        // Each item starts with LF/CR, which ends the rule or the previous item's
                        // row. The row written at the end of the loop is left open for the next
                        // item or for the feed after the loop.
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                        // The item name gets its own full-width line because the item column in
                        // the numeric row is left blank.
                        wifiPrintDriver.WIFI_Write(printableArea.format(tLineItem.getSrlItemName(), null));
                        wifiPrintDriver.LF ();
                        wifiPrintDriver.CR();
                        // product is dereferenced only when the matching setting is on.
                        if (regionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(printableArea.format(product.getRegionalName(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (itemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(printableArea.format("Code: " + product.getCode(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (hsnCode && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(printableArea.format("HSN: " + product.getHsnCode(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(tableContent);
                    }
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(line);
                    Double amount = saleReturn.getSarAmount();
                    Double netAmount = saleReturn.getSarNetAmount();
                    // The total uses the same basis as the AMOUNT column: getSarAmount when
                    // inclusive, getSarNetAmount otherwise.
                    String totalAmountFormatted = isInclusive == IndicatorStatus.YES ? GeneralMethods.formatNumber(mContext, amount) : GeneralMethods.formatNumber(mContext, netAmount);
                    String totalLine = totalLabelAlign.format("Total", null) +
                            totalQtyAlign.format(GeneralMethods.formatNumber(mContext, qtyTotal), null) + columnTotalAlignRight.format(totalAmountFormatted, null);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(totalLine);
                    wifiPrintDriver.LF ();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(line);
                    // The tax breakdown is skipped entirely in composite scheme. Otherwise the
                    // closing rule prints even when tax details are off.
                    if (!compositScheme) {
                        // The heading and tax rows are right-aligned by the printer. The two money
                        // columns therefore line up at the right edge whatever the length of the
                        // rate label.
                        String cgstSgstHead = " ";
                        if (taxDetails) {
                            cgstSgstHead += columnAlignAmountRight.format("Gross", null) + columnAlignAmountRight.format("Tax", null);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.SetAlignMode((byte) 2);
                            wifiPrintDriver.WIFI_Write(cgstSgstHead);
                            for (Map.Entry<Double, Double> entry : taxMap.entrySet()) {
                                Double srlTaxPer = Double.valueOf(entry.getKey().toString());
                                Double srlAmount = Double.valueOf(entry.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)) {
                                    Double cgstPer = (srlTaxPer / 2);
                                    Double sgstPer = (srlTaxPer / 2);
                                    Double cgstAmount = srlAmount * (cgstPer / 100);
                                    Double sgstAmount = srlAmount * (sgstPer / 100);
                                    String cessTaxLabel = "UTGST@";
                                    if (companyLocationType.equals(LocationType.STATE)) {
                                        cessTaxLabel = "SGST@";
                                    }
                                    cgstSgstHead = "CGST@" + cgstPer + "%";
                                    String cgstLine = cgstSgstHead + " " + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, srlAmount), null) + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);
                                    cgstSgstHead = cessTaxLabel + sgstPer + "%";
                                    String sgstLine = cgstSgstHead + " " + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, srlAmount), null) + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, sgstAmount), null);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(cgstLine);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(sgstLine);
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one line per rate with the company's tax
                                    // label. For example, 50.0 at 12% gives tax 6.0.
                                    Double taxAmount = srlAmount * (srlTaxPer / 100);
                                    cgstSgstHead = taxLabel + "@" + srlTaxPer + "%";
                                    String taxLine = cgstSgstHead + " " + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, srlAmount), null) + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(taxLine);
                                } else {
                                    // Any tax type other than GST and GST_GLOBAL is labelled VAT.
                                    Double taxAmount = srlAmount * (srlTaxPer / 100);
                                    cgstSgstHead = "VAT@" + srlTaxPer + "%";
                                    String taxLine = cgstSgstHead + " " + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, srlAmount), null) + columnAlignAmountRight.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(taxLine);
                                }
                            }
                        }
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(line);
                    }
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    // This returns to left alignment after the right-aligned tax rows. The summary
                    // lines push themselves to the right edge through fillHeader.
                    wifiPrintDriver.SetAlignMode((byte) 0);
                    // Composite scheme shows no cess lines. GST and GST_GLOBAL share one summary
                    // layout. VAT adds gross, pre-VAT, VAT and VAT-inclusive amounts. Any other
                    // tax type gets the GST layout. Bill Amount prints in every branch, whatever
                    // the settings.
                    if (compositScheme) {
                        if (discount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (billDiscount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (otherExpense) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (freightCharge) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (roundOff) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (discount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            // A missing cess amount prints as 0.
                            Double kfCessAmount = saleReturn.getSarKFCessAmount() == null ? 0 : saleReturn.getSarKFCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            Double cessAmount = saleReturn.getSarCessAmount() == null ? 0 : saleReturn.getSarCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            // Add Cess prints together with Cess under the same ENABLE_CESS
                            // setting.
                            Double addCessAmount = saleReturn.getSarAddCessAmount() == null ? 0 : saleReturn.getSarAddCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Add Cess: " + GeneralMethods.formatNumber(mContext, addCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (billDiscount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (otherExpense) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (freightCharge) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (roundOff) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.VAT)) {
                        if (grossAmount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarGrossAmount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (discount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        // Total Before VAT is the net amount, and VAT Inclusive Amount is
                        // getSarAmount. Bill discount, expenses, freight and round-off come after
                        // the VAT-inclusive amount.
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarNetAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(fillHeader.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTaxAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        if (enableKFCess) {
                            Double kfCessAmount = saleReturn.getSarKFCessAmount() == null ? 0 : saleReturn.getSarKFCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            Double cessAmount = saleReturn.getSarCessAmount() == null ? 0 : saleReturn.getSarCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Double addCessAmount = saleReturn.getSarAddCessAmount() == null ? 0 : saleReturn.getSarAddCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Add Cess: " + GeneralMethods.formatNumber(mContext, addCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        if (billDiscount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (otherExpense) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (freightCharge) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (roundOff) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else {
                        if (discount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Discount: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            Double kfCessAmount = saleReturn.getSarKFCessAmount() == null ? 0 : saleReturn.getSarKFCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("KFCess: " + GeneralMethods.formatNumber(mContext, kfCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            Double cessAmount = saleReturn.getSarCessAmount() == null ? 0 : saleReturn.getSarCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, cessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Double addCessAmount = saleReturn.getSarAddCessAmount() == null ? 0 : saleReturn.getSarAddCessAmount();
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Add Cess: " + GeneralMethods.formatNumber(mContext, addCessAmount), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (billDiscount) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarBillDiscount()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (otherExpense) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Other Expense: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarOtherExpense()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (freightCharge) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, saleReturn.getSarFreightCharge()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (roundOff) {
                            wifiPrintDriver.WIFI_Write(fillHeader.format("Round Off : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarRoundOff()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(fillHeader.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    wifiPrintDriver.WIFI_Write(line);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    String payMode = "";
                    String payAmount = "";
                    // Mode 0 is cash and fills in the paid amount. Mode 2 is credit and leaves the
                    // paid amount empty. Any other mode leaves both empty, so the line reads
                    // "Payment Mode:" and an enabled received amount prints a blank line.
                    if (saleReturn.getSarMOP().equals(PaymentType.CASH)) {
                        payMode += "CASH";
                        payAmount += "Paid:" + GeneralMethods.formatNumber(mContext, saleReturn.getSarPaidAmount());
                    } else if (saleReturn.getSarMOP().equals(PaymentType.CREDIT)) {
                        payMode += "CREDIT";
                    }
                    if (PRINT_PAYMODE) {
                        wifiPrintDriver.WIFI_Write("Payment Mode:" + payMode);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (receivedAmount) {
                        wifiPrintDriver.WIFI_Write(payAmount);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (balance) {
                        // Balance is the return's total minus its paid amount; for example, 500
                        // total and 200 paid print 300. Party Balance, by contrast, comes from the
                        // ledger.
                        Double tBalance = saleReturn.getSarTotalAmount() - saleReturn.getSarPaidAmount();
                        wifiPrintDriver.WIFI_Write("Balance: " + GeneralMethods.formatNumber(mContext, tBalance));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (partyBalance) {
                        // previousBalance was read before printing started, so every copy shows
                        // the same value.
                        wifiPrintDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, previousBalance));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (salesMan) {
                        // The salesperson is the user who created the return, looked up again for
                        // each copy. An unknown user prints an empty name.
                        User salesPerson = userService.findByUid(saleReturn.getSarCreatedBy());
                        wifiPrintDriver.WIFI_Write("Sales man : " + (salesPerson != null ? salesPerson.getUsername() : ""));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    String narration = saleReturn.getSarNarration() == null ? "" : saleReturn.getSarNarration();
                    // Terms are appended after a newline even when there is no narration. With
                    // terms enabled and empty terms text the result is "\n", which is not empty,
                    // so a blank line is still printed.
                    narration += tAndC ? "\n" + tAndCText : "";
                    if (narration != null && !narration.isEmpty()) {
                        wifiPrintDriver.SetAlignMode((byte) 1);
                        wifiPrintDriver.WIFI_Write(narration);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    // The signature block prints a rule, then "For" and the company name, then
                    // three blank lines for signing, then the configured text.
                    if (signature) {
                        wifiPrintDriver.WIFI_Write(line);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.SetAlignMode((byte) 1);
                        wifiPrintDriver.WIFI_Write("For " + companyNameText);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(signatureText);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (qrCode) {
                        // The QR content is built from the company name, company GST number,
                        // return date, total and tax amount. Nothing prints if no bitmap comes
                        // back.
                        Bitmap qrBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyNameText,
                                companyGSTText, saleReturn.getSarDate(), saleReturn.getSarTotalAmount(), saleReturn.getSarTaxAmount());
                        if (qrBitmap != null) {
                            wifiPrintDriver.SetAlignMode((byte) 1);
                            wifiPrintDriver.SetCharacterPrintMode ((byte) 0x38);
                            printImage(wifiPrintDriver, qrBitmap, 0);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                    }
                    if (!hideCompanyBranding) {
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        // This resets the print mode, which the QR code block may have left at
                        // 0x38.
                        wifiPrintDriver.SetCharacterPrintMode((byte) 0x00);
                        wifiPrintDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    // Four feeds advance the paper beyond the last printed line before the partial
                    // cut.
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.PartialCutPaper();
                }
                // The drawer command is sent once per job, after all copies, not once per copy.
                wifiPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);
                // The release step is posted to mHandler, so it runs on the thread that created
                // this object, after every command above has been issued.
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Returns at once. The receipt is built and sent on the print queue, so nothing has
     * printed when this returns, and any exception thrown while printing never reaches the caller.
     */
    public void printSaleOrder(SaleOrder invoice) {
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign fullWidthAlignLeft;
                StringAlign fullWidthAlignRight;
                StringAlign orderNoAlignLeft;
                StringAlign dateAlignRight;
                StringAlign itemStringAlignLeft;
                StringAlign taxStringAlignCenter;
                StringAlign qtyStringAlignCenter;
                StringAlign priceStringAlignRight;
                StringAlign amtStringAlignRight;
                StringAlign rowItemAlignLeft;
                StringAlign rowTaxAlignCenter;
                StringAlign rowQtyAlignCenter;
                StringAlign rowPriceAlignRight;
                StringAlign rowAmtAlignRight;
                StringAlign totalLabelAlignLeft;
                StringAlign totalQtyAlignCenter;
                StringAlign totalAmtAlignRight;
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
                Integer minimumRows = companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHsn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalItemName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDuplicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConditionsText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String setSignatureText = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                String paperSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                // Printed centred on every copy, with "SALE ORDER" when no header is set.
                String saleOrderHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SALE_ORDER_HEADER", "SALE ORDER");

                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");
                Boolean printQR = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_QR_CODE");
                Boolean hideBranding = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "HIDE_COMPANY_BRANDING");

                StringAlign itemStringAlignFullWidth;
                // Column widths follow the paper width: 48 characters for EIGHTY, 64 for
                // ONE_HUNDRED_AND_TEN and 32 for anything else. Each row's widths add up to the
                // full width. On 48 the item row is 19 + 5 + 8 + 8 + 8 = 48 and the total row is
                // 27 + 5 + 16 = 48. Widening one column means shrinking another in the same row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    itemStringAlignFullWidth = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullWidthAlignLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    new StringAlign(36, StringAlign.JUST_CENTER);
                    fullWidthAlignRight = new StringAlign(48, StringAlign.JUST_RIGHT);
                    // The order number and date each take half the line: 24 + 24 = 48.
                    orderNoAlignLeft = new StringAlign(24, StringAlign.JUST_LEFT);
                    dateAlignRight = new StringAlign(24, StringAlign.JUST_RIGHT);
                    itemStringAlignLeft = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxStringAlignCenter = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyStringAlignCenter = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceStringAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amtStringAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rowItemAlignLeft = new StringAlign(19, StringAlign.JUST_LEFT);
                    rowTaxAlignCenter = new StringAlign(5, StringAlign.JUST_CENTER);
                    rowQtyAlignCenter = new StringAlign(8, StringAlign.JUST_CENTER);
                    rowPriceAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rowAmtAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlignLeft = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlignCenter = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmtAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);
                    // The composite scheme gives the tax column width 0 and moves its space to
                    // item, price and amount: 20 + 8 + 10 + 10 = 48. The header and row builders
                    // also leave the tax column out in this mode.
                    if (enableCompositScheme) {
                        itemStringAlignLeft = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxStringAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceStringAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amtStringAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rowItemAlignLeft = new StringAlign(20, StringAlign.JUST_LEFT);
                        rowTaxAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);
                        rowPriceAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rowAmtAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    itemStringAlignFullWidth = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullWidthAlignLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    new StringAlign(56, StringAlign.JUST_CENTER);
                    fullWidthAlignRight = new StringAlign(64, StringAlign.JUST_RIGHT);
                    orderNoAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    dateAlignRight = new StringAlign(32, StringAlign.JUST_RIGHT);
                    // The standard layout on 64 is 26 + 10 + 8 + 10 + 10 = 64, and the total row
                    // is 36 + 8 + 20 = 64.
                    itemStringAlignLeft = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyStringAlignCenter = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxStringAlignCenter = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceStringAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amtStringAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rowItemAlignLeft = new StringAlign(26, StringAlign.JUST_LEFT);
                    rowQtyAlignCenter = new StringAlign(10, StringAlign.JUST_CENTER);
                    rowTaxAlignCenter = new StringAlign(8, StringAlign.JUST_CENTER);
                    rowPriceAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    rowAmtAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalLabelAlignLeft = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlignCenter = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmtAlignRight = new StringAlign(20, StringAlign.JUST_RIGHT);
                    new StringAlign(20, StringAlign.JUST_LEFT);
                    // The composite layout on 64 is 34 + 10 + 10 + 10 = 64.
                    if (enableCompositScheme) {
                        itemStringAlignLeft = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxStringAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceStringAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amtStringAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rowItemAlignLeft = new StringAlign(34, StringAlign.JUST_LEFT);
                        rowTaxAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);
                        rowPriceAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                        rowAmtAlignRight = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    itemStringAlignFullWidth = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullWidthAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(24, StringAlign.JUST_CENTER);
                    fullWidthAlignRight = new StringAlign(32, StringAlign.JUST_RIGHT);
                    orderNoAlignLeft = new StringAlign(16, StringAlign.JUST_LEFT);
                    dateAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);
                    // The item column is only 5 wide here because rows leave it blank; the item
                    // name prints on its own full-width line. The row sums are 5 + 5 + 6 + 8 + 8 =
                    // 32 and the totals are 10 + 6 + 16 = 32.
                    itemStringAlignLeft = new StringAlign(5, StringAlign.JUST_LEFT);
                    taxStringAlignCenter = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyStringAlignCenter = new StringAlign(6, StringAlign.JUST_CENTER);
                    priceStringAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amtStringAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rowItemAlignLeft = new StringAlign(5, StringAlign.JUST_LEFT);
                    rowTaxAlignCenter = new StringAlign(5, StringAlign.JUST_CENTER);
                    rowQtyAlignCenter = new StringAlign(6, StringAlign.JUST_CENTER);
                    rowPriceAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    rowAmtAlignRight = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlignLeft = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyAlignCenter = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmtAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(16, StringAlign.JUST_LEFT);
                    // The composite layout on 32 is 8 + 6 + 9 + 9 = 32.
                    if (enableCompositScheme) {
                        itemStringAlignLeft = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxStringAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceStringAlignRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amtStringAlignRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                        rowItemAlignLeft = new StringAlign(8, StringAlign.JUST_LEFT);
                        rowTaxAlignCenter = new StringAlign(0, StringAlign.JUST_CENTER);
                        rowPriceAlignRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                        rowAmtAlignRight = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // These defaults are used when no device, store or company record is found. A
                // found company overwrites both.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                Company company = null;
                Store store = null;
                Double partyOutstandingBalance = 0d;
                Customer customer = null;
                // The customer and ledger balance are looked up only for a non-empty customer uid.
                // Otherwise the receipt shows "Customer: " alone and a party balance of 0.
                if (invoice.getSaoCustomerUid() != null && !invoice.getSaoCustomerUid().isEmpty()) {
                    customer = customerService.findByUid(invoice.getSaoCustomerUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(invoice.getSaoCustomerUid());
                    if (accountLedger != null) {
                        partyOutstandingBalance = accountLedger.getBalance();
                    }
                }

                // The store, and through it the company, is found from this device's Android
                // secure ID. Without a DeviceInfo record, every store and company field keeps its
                // initial null or empty value and the lines that check them are skipped.
                String deviceSecureId = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceSecureId);

                String companyLogo = null;
                String companyName = "";
                String companyAddress1 = null;
                String companyAddress2 = null;
                String companyGstin = null;
                String companyPinCode = null;
                String companyCity = null;
                String companyState = null;
                String companyPhone = null;
                String companyEmail = null;
                String companyBankName = "";
                String companyBankAccNo = "";
                String companyBankIfsc = "";
                String companyGstRegLabel = "";
                String companyGstLabel = "";

                String storeName = null;
                String address1 = null;
                String address2 = null;
                String gstin = null;
                String pinCode = null;
                String city = null;
                String state = null;
                String storePhoneNumber = null;
                String storeEmail = null;

                String bankName = "";
                String bankAccNo = "";
                String bankIfsc = "";
                if (deviceInfo != null) {
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddress1 = company.getAddressLine1();
                            companyAddress2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName() == null ? "" : company.getBankName();
                            companyBankAccNo = company.getBankAccNo() == null ? "" : company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC() == null ? "" : company.getBankIFSC();
                            companyGstRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyGstLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();

                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                        address1 = store.getAddressLine1();
                        address2 = store.getAddressLine2();
                        gstin = store.getStoreGSTNumber();
                        pinCode = store.getPinCode();
                        city = store.getCity();
                        state = store.getState();
                        storePhoneNumber = store.getPhone();
                        storeEmail = store.getEmail();
                        bankName = store.getBankName() == null ? "" : store.getBankName();
                        bankAccNo = store.getBankAccNo() == null ? "" : store.getBankAccNo();
                        bankIfsc = store.getBankIFSC() == null ? "" : store.getBankIFSC();

                    }
                }
                HsWifiPrintDriver hsWiFiPrintDriver = HsWifiPrintDriver.getInstance();
                // This full-width rule is built once and written as every separator line. Most
                // separators are written without a line end and closed by the next LF/CR.
                String itemStringFullWidth = itemStringAlignFullWidth.format("", "-");
                // Begin runs once for all copies. The drawer command below also runs once, after
                // the last copy.
                hsWiFiPrintDriver.Begin();
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer isItemTableInclusive = SettingService.isItemTableInclusive();
                // One full receipt is printed per copy. A count of 0 prints nothing, but the
                // drawer still opens and the release runnable still runs. SetDefaultSetting at the
                // start of each copy stops the alignment and print mode left by the previous
                // copy's footer from carrying over.
                for (int i = 0; i < noOfPrint; i++) {
                    hsWiFiPrintDriver.SetDefaultSetting();
                    hsWiFiPrintDriver.SetAlignMode((byte) 1);            // Align 0: left 1: mid 2: right
                    // This mode stays in force for the logo and company name. It is reset to 0
                    // before the store name.
                    hsWiFiPrintDriver.SetCharacterPrintMode((byte) 56);
                    if (companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                        // The logo is a data URI; only the part after the first comma is Base64 data.
                        byte[] decodedString = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                        // When the string has no comma, indexOf returns -1, so the whole string is
                        // decoded. decodeByteArray returns null for bytes that are not an image,
                        // and that null goes to printImage as is.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        printImage(hsWiFiPrintDriver, decodedByte, 0);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        hsWiFiPrintDriver.WIFI_Write(companyName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                    }
                    hsWiFiPrintDriver.SetCharacterPrintMode((byte) 0);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        hsWiFiPrintDriver.WIFI_Write(storeName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    // Company address wins: the store address prints only when the company address
                    // flag is off. The same precedence holds below for contact, email, GSTIN and
                    // bank details.
                    if (printCompanyAddress) {
                        if (companyAddress1 != null && !companyAddress1.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyAddress1);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddress2 != null && !companyAddress2.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyAddress2);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyCity);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyState);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyPinCode);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress) {

                        if (address1 != null && !address1.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(address1);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if (address2 != null && !address2.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(address2);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (city != null && !city.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(city);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (state != null && !state.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(state);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (pinCode != null && !pinCode.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(pinCode);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }
                    if (printCompanyContact) {
                        if (companyPhone != null && !companyPhone.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyPhone);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact) {
                        if (storePhoneNumber != null && !storePhoneNumber.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(storePhoneNumber);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail) {
                        if (companyEmail != null && !companyEmail.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(companyEmail);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail) {
                        if (storeEmail != null && !storeEmail.isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(storeEmail);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }
                    String gstResultStr = "";
                    // The label depends on the tax type: GST uses "GSTIN", GST_GLOBAL uses the
                    // company's registration label, and any other type uses "TRN". The label
                    // prints even when the number is null, as in "GSTIN : ".
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            gstResultStr = gstResultStr + "GSTIN : " + (companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstResultStr = gstResultStr + "GSTIN : " + (gstin == null ? "" : gstin);
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            gstResultStr = gstResultStr + companyGstRegLabel + " : " + (companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstResultStr = gstResultStr + companyGstRegLabel + " : " + (gstin == null ? "" : gstin);
                        }
                    } else {
                        if (printCompanyGstin) {
                            gstResultStr = gstResultStr + "TRN : " + (companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstResultStr = gstResultStr + "TRN : " + (gstin == null ? "" : gstin);
                        }
                    }
                    // This is empty only when both GSTIN flags are off.
                    if (gstResultStr != null && !gstResultStr.isEmpty()) {
                        hsWiFiPrintDriver.WIFI_Write(gstResultStr);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    hsWiFiPrintDriver.WIFI_Write(saleOrderHeader);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");
                    // A null prefix or number prints as empty. The date is converted from
                    // "yyyy-MM-dd'T'HH:mm:ss" to "dd-MM-yyyy", and each half is padded to half the
                    // line width.
                    String orderNoAndDate = orderNoAlignLeft.format("Order.No:" + (invoice.getSaoNoPrefix() == null ? "" : invoice.getSaoNoPrefix()) + (invoice.getSaoNumber() == null ? "" : invoice.getSaoNumber()), null) +
                            dateAlignRight.format("Date:" + GeneralMethods.convertDateFormat(invoice.getSaoDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                    // Left alignment applies from here on; the header lines above are centred.
                    hsWiFiPrintDriver.SetAlignMode((byte) 0);            // Align 0: left 1: mid 2: right
                    hsWiFiPrintDriver.WIFI_Write(orderNoAndDate);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    String customerName = "Customer: ";
                    String customerAddressStr = "";
                    String customerContactStr = "";
                    String customerGstin = "";
                    if (customer != null) {
                        customerName += customer.getCusName();
                        customerAddressStr += customer.getCusAddressLine1() != null && !customer.getCusAddressLine1().isEmpty() ? customer.getCusAddressLine1() + ", " : "";
                        customerAddressStr += customer.getCusAddressLine2() != null && !customer.getCusAddressLine2().isEmpty() ? customer.getCusAddressLine2() + ", " : "";
                        customerAddressStr += customer.getCusCity() != null && !customer.getCusCity().isEmpty() ? customer.getCusCity() + ", " : "";
                        // A missing pin code appends a space rather than nothing. With a customer,
                        // the address string is therefore never empty and its line always prints.
                        customerAddressStr += customer.getCusPinCode() != null && !customer.getCusPinCode().isEmpty() ? customer.getCusPinCode() + ", " : " ";
                        customerAddressStr += customer.getCusLandmark() != null && !customer.getCusLandmark().isEmpty() ? customer.getCusLandmark() + ", " : "";
                        // The contact and tax number strings always carry their labels when a
                        // customer exists. Their lines print even when the values are empty, and
                        // the tax number line also needs its flag.
                        customerContactStr += "Ph: " + (customer.getCusPhone() != null && !customer.getCusPhone().isEmpty() ? customer.getCusPhone() : "");
                        customerGstin += (companyTaxType.equals(TaxType.GST) ? "GSTIN: " : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyGstRegLabel + " : " : "TRN : ")) + (customer.getCusTaxRegNo() != null && !customer.getCusTaxRegNo().isEmpty() ? customer.getCusTaxRegNo() : "");
                    }
                    // Printed on every receipt, with or without a customer.
                    hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(customerName, null));
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    if (customerAddressStr != null && !customerAddressStr.isEmpty()) {
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(customerAddressStr, null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (customerContactStr != null && !customerContactStr.isEmpty()) {
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(customerContactStr, null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (customerGstin != null && !customerGstin.isEmpty() && printPartyGstin) {
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(customerGstin, null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    // Written without a line end; the LF/CR before the column headings ends it.
                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);

                    String itemDetails;
                    if (enableCompositScheme) {
                        itemDetails = itemStringAlignLeft.format("ITEM", null) +
                                qtyStringAlignCenter.format("QTY", null) +
                                priceStringAlignRight.format("PRICE", null) +
                                amtStringAlignRight.format("AMOUNT", null);
                    } else {
                        itemDetails = itemStringAlignLeft.format("ITEM", null) +
                                taxStringAlignCenter.format((companyTaxType.equals(TaxType.GST) ? "GST" : (companyTaxType.equals(TaxType.GST_GLOBAL) ? companyGstLabel : "VAT")), null) +
                                qtyStringAlignCenter.format("QTY", null) +
                                priceStringAlignRight.format("PRICE", null) +
                                amtStringAlignRight.format("AMOUNT", null);
                    }
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(itemDetails);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);

                    Double totalQty = 0d;
                    // Holds the net amount summed per tax rate, for the tax breakdown. Keys are
                    // Double rates, so two items at 18.0 with nets 100 and 50 share one entry
                    // worth 150.
                    HashMap<Double, Double> vatMap = new HashMap<>();

                    for (SaleOrderLineItem item : invoice.getSaleOrderLineItems()) {
                        Product product = productService.findByUid(item.getSolItemUid());
                        // Null rate, discount, tax and cess fields count as 0.
                        Double rate = item.getSolRate() == null ? 0d : item.getSolRate().doubleValue();
                        Double discountPer = item.getSolDiscountPer() == null ? 0d : item.getSolDiscountPer().doubleValue();
                        Double taxPer = item.getSolTaxPer() == null ? 0d : item.getSolTaxPer().doubleValue();
                        Double kfCessPer = item.getSolKFCessPer() == null ? 0d : item.getSolKFCessPer().doubleValue();
                        Double cessPer = item.getSolCessPer() == null ? 0d : item.getSolCessPer().doubleValue();
                        Double addCessRate = item.getSolAddCessRate() == null ? 0d : item.getSolAddCessRate().doubleValue();
                        Double netAmount = 0D;
                        if (vatMap.containsKey(taxPer)) {
                            netAmount = vatMap.get(taxPer);
                        }
                        // A null net amount counts as 0 in the per-rate sum.
                        vatMap.put(taxPer, netAmount + (item.getSolNetAmount() == null ? 0d : item.getSolNetAmount().doubleValue()));
                        // Sums quantities for the total row.
                        totalQty = totalQty + item.getSolQty();
                        Double totalTaxPer = taxPer + kfCessPer + cessPer;
                        Double additionalCostAmt = 0d;
                        String unitPriceStr;
                        String totalAmtStr;
                        // With flag 1 the row shows the net unit price and getSolAmount. Otherwise
                        // it shows the gross unit price and the net amount. The total row below
                        // follows the same flag, so the column and its total come from the same
                        // figure.
                        if (isItemTableInclusive == IndicatorStatus.YES) {
                            unitPriceStr = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, rate, discountPer, taxPer, item.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                            totalAmtStr = GeneralMethods.formatNumber(mContext, item.getSolAmount());
                        } else {
                            unitPriceStr = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, rate, discountPer, taxPer, item.getSolTaxIncl(), kfCessPer, cessPer, addCessRate));
                            totalAmtStr = GeneralMethods.formatNumber(mContext, item.getSolNetAmount());
                        }
                        String solItemAmount;
                        if (enableCompositScheme) {
                            // The item column is filled with an empty string so quantity, price
                            // and amount line up under their headings. The item name itself prints
                            // on its own line above.
                            solItemAmount = rowItemAlignLeft.format("", null) +
                                    rowQtyAlignCenter.format(item.getSolQty().toString(), null) +
                                    rowPriceAlignRight.format(unitPriceStr, null) +
                                    rowAmtAlignRight.format(totalAmtStr, null);
                        } else {
                            solItemAmount = rowItemAlignLeft.format("", null) +
                                    rowTaxAlignCenter.format(taxPer + "%", null) +
                                    rowQtyAlignCenter.format(item.getSolQty().toString(), null) +
                                    rowPriceAlignRight.format(unitPriceStr, null) +
                                    rowAmtAlignRight.format(totalAmtStr, null);
                        }

                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(item.getSolItemName(), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        // The flags are tested first, so the product record is dereferenced only
                        // when one of these three lines is enabled.
                        if (printRegionalItemName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format(product.getRegionalName(), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format("Code: " + product.getCode(), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printHsn && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignLeft.format("HSN: " + product.getHsnCode(), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        // The item row is written without a line end. The LF/CR at the top of the
                        // next item, or after the loop, finishes it. Adding a line end here would
                        // leave a blank line between items.
                        hsWiFiPrintDriver.WIFI_Write(solItemAmount);
                    }
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);

                    String totalAmount;
                    // Uses the same flag as the item rows: the order amount with flag 1, the net
                    // amount otherwise.
                    if (isItemTableInclusive == IndicatorStatus.YES) {
                        totalAmount = GeneralMethods.formatNumber(mContext, invoice.getSaoAmount());
                    } else {
                        totalAmount = GeneralMethods.formatNumber(mContext, invoice.getSaoNetAmount());
                    }
                    String total = totalLabelAlignLeft.format("Total", null) +
                            totalQtyAlignCenter.format(GeneralMethods.formatNumber(mContext, totalQty), null) +
                            totalAmtAlignRight.format(totalAmount, null);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(total);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);

                    // The rate breakdown and its closing rule are skipped under the composite
                    // scheme, which has no tax column.
                    if (!enableCompositScheme) {
                        if (printTaxDetails) {
                            // The leading space and two amount-width columns mirror each rate
                            // line's " " + net + tax. With right alignment the Gross and Tax
                            // headings end over their columns even though the rate labels differ
                            // in length.
                            String taxSplitup = " " + rowAmtAlignRight.format("Gross", null) +
                                    rowAmtAlignRight.format("Tax", null);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            hsWiFiPrintDriver.SetAlignMode((byte) 2);            // Align 0: left 1: mid 2: right
                            hsWiFiPrintDriver.WIFI_Write(taxSplitup);
                            // Rates come out in HashMap iteration order, not sorted by rate.
                            for (Map.Entry<Double, Double> m : vatMap.entrySet()) {
                                // Going through toString and valueOf leaves both values unchanged.
                                Double taxPer = Double.valueOf(m.getKey().toString());
                                Double total1 = Double.valueOf(m.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)) {
                                    // GST splits the rate evenly, so 18.0 gives 9.0 for each half.
                                    // On a net of 150 each half is 150 × 0.09 = 13.5.
                                    Double cgstPercentage = taxPer / 2;
                                    Double sgstPercentage = taxPer / 2;
                                    Double totalCgstAmount = total1 * (cgstPercentage / 100);
                                    Double totalSgstAmount = total1 * (sgstPercentage / 100);
                                    String cgst;
                                    String sgst;
                                    // LocationType.STATE labels the second half SGST, and every
                                    // other location type labels it UTGST. Both halves use the
                                    // same rate.
                                    if (companyLocationType.equals(LocationType.STATE)) {
                                        cgst = "CGST@" + cgstPercentage + "%";
                                        sgst = "SGST@" + sgstPercentage + "%";
                                    } else {
                                        cgst = "CGST@" + cgstPercentage + "%";
                                        sgst = "UTGST@" + sgstPercentage + "%";
                                    }
                                    cgst += " " + rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, total1), null) +
                                            rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, totalCgstAmount), null);
                                    sgst += " " + rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, total1), null) +
                                            rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, totalSgstAmount), null);
                                    hsWiFiPrintDriver.LF();
                                    hsWiFiPrintDriver.CR();
                                    hsWiFiPrintDriver.WIFI_Write(cgst);
                                    hsWiFiPrintDriver.LF();
                                    hsWiFiPrintDriver.CR();
                                    hsWiFiPrintDriver.WIFI_Write(sgst);
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                    // GST_GLOBAL prints one line under the company's own tax
                                    // label. A rate of 5.0 on a net of 200 gives 10.
                                    Double totalTaxAmount = total1 * (taxPer / 100);
                                    String gst = companyGstLabel + "@" + taxPer + "%";
                                    gst += " " + rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, total1), null) +
                                            rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, totalTaxAmount), null);
                                    hsWiFiPrintDriver.LF();
                                    hsWiFiPrintDriver.CR();
                                    hsWiFiPrintDriver.WIFI_Write(gst);
                                } else {
                                    Double totalTaxAmount = total1 * (taxPer / 100);
                                    String vat = "VAT@" + taxPer + "%";
                                    vat += " " + rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, total1), null) +
                                            rowAmtAlignRight.format(GeneralMethods.formatNumber(mContext, totalTaxAmount), null);
                                    hsWiFiPrintDriver.LF();
                                    hsWiFiPrintDriver.CR();
                                    hsWiFiPrintDriver.WIFI_Write(vat);
                                }
                            }
                        }
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);
                    }
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    // Switches back to left alignment. The summary lines get their right alignment
                    // from fullWidthAlignRight padding instead.
                    hsWiFiPrintDriver.SetAlignMode((byte) 0);            // Align 0: left 1: mid 2: right
                    // The summary layout depends on the scheme. The composite scheme has no cess
                    // lines. GST, GST_GLOBAL and every type other than VAT share one layout. VAT
                    // adds gross, pre-VAT total, VAT amount and VAT-inclusive amount before the
                    // bill-level charges. Only the cess amounts are null-guarded, so every other
                    // amount shown must be non-null when its flag is on.
                    if (enableCompositScheme) {
                        if (printDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoBillDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, invoice.getSaoOtherExpense().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, invoice.getSaoFreightCharge().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, invoice.getSaoRoundOff().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        // Bill Amount prints unconditionally in every branch.
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTotalAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoKFCessAmount() == null ? 0 : invoice.getSaoKFCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, invoice.getSaoCessAmount() == null ? 0 : invoice.getSaoCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoAddCessAmount() == null ? 0 : invoice.getSaoAddCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoBillDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, invoice.getSaoOtherExpense().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, invoice.getSaoFreightCharge().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, invoice.getSaoRoundOff().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTotalAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.VAT)) {
                        if (printGrossAmount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Gross Amount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoGrossAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Total Before VAT : " + GeneralMethods.formatNumber(mContext, invoice.getSaoNetAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("VAT Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTaxAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        if (enableKFCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoKFCessAmount() == null ? 0 : invoice.getSaoKFCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, invoice.getSaoCessAmount() == null ? 0 : invoice.getSaoCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoAddCessAmount() == null ? 0 : invoice.getSaoAddCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        if (printBillDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoBillDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, invoice.getSaoOtherExpense().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, invoice.getSaoFreightCharge().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, invoice.getSaoRoundOff().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTotalAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    } else {
                        if (printDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Discount: " + GeneralMethods.formatNumber(mContext, invoice.getSaoDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("KFCess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoKFCessAmount() == null ? 0 : invoice.getSaoKFCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (enableCess) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Cess Amt: " + GeneralMethods.formatNumber(mContext, invoice.getSaoCessAmount() == null ? 0 : invoice.getSaoCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Add Cess: " + GeneralMethods.formatNumber(mContext, invoice.getSaoAddCessAmount() == null ? 0 : invoice.getSaoAddCessAmount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Discount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoBillDiscount().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Other Expense: " + GeneralMethods.formatNumber(mContext, invoice.getSaoOtherExpense().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Freight Charge: " + GeneralMethods.formatNumber(mContext, invoice.getSaoFreightCharge().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Round Off : " + GeneralMethods.formatNumber(mContext, invoice.getSaoRoundOff().doubleValue()), null));
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                        hsWiFiPrintDriver.WIFI_Write(fullWidthAlignRight.format("Bill Amount : " + GeneralMethods.formatNumber(mContext, invoice.getSaoTotalAmount().doubleValue()), null));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }

                    hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    String paymentMode = "";
                    // Mode 0 prints CASH and 2 prints CREDIT. Any other value leaves the mode
                    // empty, so "Payment Mode:" prints alone. getSaoMOP must be non-null.
                    if (invoice.getSaoMOP().equals(PaymentType.CASH)) {
                        paymentMode += "CASH";
                    } else if (invoice.getSaoMOP().equals(PaymentType.CREDIT)) {
                        paymentMode += "CREDIT";
                    }
                    if (printPaymentMode) {
                        hsWiFiPrintDriver.WIFI_Write("Payment Mode:" + paymentMode);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    // The balance is 0 when there is no customer or no ledger entry.
                    if (printPartyBalance) {
                        hsWiFiPrintDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyOutstandingBalance.doubleValue()));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (printSalesMan) {
                        // Looked up again for each copy. An unknown creator prints an empty name.
                        User salesMan = userService.findByUid(invoice.getSaoCreatedBy());
                        hsWiFiPrintDriver.WIFI_Write("Sales man : " + (salesMan != null ? salesMan.getUsername() : ""));
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    // Null bank fields were turned into "" earlier, so all three lines always
                    // print with their labels.
                    if (printCompanyBankInfo) {
                        hsWiFiPrintDriver.WIFI_Write("::Bank Details::");
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("Bank: " + companyBankName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("Acc No: " + companyBankAccNo);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("IFSC: " + companyBankIfsc);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    } else if (printStoreBankInfo) {
                        hsWiFiPrintDriver.WIFI_Write("::Bank Details::");
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("Bank: " + bankName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("Acc No: " + bankAccNo);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write("IFSC: " + bankIfsc);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }

                    // With terms enabled the text is narration + newline + terms. Even an empty
                    // narration and empty terms give "\n", which prints a blank centred line.
                    String narrationText = invoice.getSaoNarration() == null ? "" : invoice.getSaoNarration();
                    narrationText += printTermsAndConditions ? "\n" + termsAndConditionsText : "";
                    if (narrationText != null && !narrationText.isEmpty()) {
                        // Centre alignment stays through the signature and QR until the next
                        // copy's SetDefaultSetting.
                        hsWiFiPrintDriver.SetAlignMode((byte) 1);            // Align 0: left 1: mid 2: right
                        hsWiFiPrintDriver.WIFI_Write(narrationText);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }

                    // Prints "For " plus the company name, then four line feeds of room for a hand
                    // signature before the signature text. Without a company record the name part
                    // is empty.
                    if (printSignature) {
                        hsWiFiPrintDriver.WIFI_Write(itemStringFullWidth);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.SetAlignMode((byte) 1);            // Align 0: left 1: mid 2: right
                        hsWiFiPrintDriver.WIFI_Write("For " + companyName);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.WIFI_Write(setSignatureText);
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                    }
                    if (printQR) {
                        // The QR code is built from the company name and GSTIN, the order date,
                        // and the total and tax amounts. A null bitmap skips it.
                        Bitmap qrCodeBitmap = GeneralMethods.generateInvoiceQRCodeImageThermal(mContext, companyName, companyGstin, invoice.getSaoDate(), invoice.getSaoTotalAmount(), invoice.getSaoTaxAmount());
                        if (qrCodeBitmap != null) {
                            hsWiFiPrintDriver.SetAlignMode((byte) 1);            // Align 0: left 1: mid 2: right
                            // Mode 56 set here is reset to 0 only in the branding branch. With
                            // branding hidden it lasts until the next copy restores defaults.
                            hsWiFiPrintDriver.SetCharacterPrintMode((byte) 56);

                            printImage(hsWiFiPrintDriver, qrCodeBitmap, 0);
                            hsWiFiPrintDriver.LF();
                            hsWiFiPrintDriver.CR();
                        }
                    }
                    if (!hideBranding) {
                        hsWiFiPrintDriver.LF();
                        hsWiFiPrintDriver.CR();
                        hsWiFiPrintDriver.SetCharacterPrintMode((byte) 0);
                        hsWiFiPrintDriver.WIFI_Write(mContext.getResources().getString(R.string.CompanyBranding));
                    }
                    // Four blank lines leave paper after the last printed line before the partial
                    // cut.
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.LF();
                    hsWiFiPrintDriver.CR();
                    hsWiFiPrintDriver.PartialCutPaper();  // Partial paper cut
                }
                // The drawer opens once per call, after all copies.
                byte onTime = 0x00;//#Define Ontime 0-255
                byte offTime = 0x05;//#Define Offtime 0-255
                byte tNum = 0x00;//#Define num  0-255
                hsWiFiPrintDriver.OpenDrawer(onTime, offTime, tNum);
                // Posted to mHandler so the shared-printer release runs on the handler's thread
                // after every copy has been sent.
                mHandler.post(mUpdateProductList);
            }
        });

    }

    /**
     * Each call queues a job that writes to the same HsWifiPrintDriver singleton. All printer
     * state changes happen on the print queue, one job after the other.
     */
    public void printPurchase(final Purchase purchase){
        printQueue.execute(new Runnable() {

            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");

                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                //Printing company details
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_EMAIL");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_BANK_INFO");
                Boolean printCompanyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_COMPANY_GSTIN");
                //Printing store details
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_EMAIL");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_BANK_INFO");
                Boolean printStoreGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_STORE_GSTIN");
                Boolean printPartyGstin = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_GSTIN");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap,"PRINT_NO_OF_MINIMUM_ROWS",0);
                Boolean printTaxDetails = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TAX_DETAILS");

                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_RECEIVED_AMOUNT");
                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BALANCE_AMOUNT");

                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ITEM_CODE");
                Boolean printHsnCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_REGIONAL_NAME");

                companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ORIGINAL_DUPLICATE");
                Boolean printTermsAndConditionHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_TERMS_AND_CONDITIONS");
                // The terms and signature texts default to "" when not configured.
                String termsAndConditions = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_TERMS_AND_CONDITIONS","");
                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_SIGNATURE");
                String signature = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_SIGNATURE_TEXT","");
                Boolean printPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_PAYMENT_MODE");

                //Additional Print Settings
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"ENABLE_CESS");
                Boolean enableCompositScheme = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");
                companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE","A4");

                //Printing Header text setting
                String headerText = companySettingService.getStringSettingsFromMap(companySettingsMap,"SET_PURCHASE_HEADER","PURCHASE");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap,"PRINT_ROUND_OFF");

                // Column layouts
                StringAlign fullWidthCenterAlign = null;
                StringAlign fullWidthLeftAlign = null;
                StringAlign fullWidthRightAlign = null;
                StringAlign halfWidthLeftAlign = null;
                StringAlign halfWidthRightAlign = null;

                StringAlign itemAlignHD = null;
                StringAlign taxAlignHD = null;
                StringAlign qtyAlignHD = null;
                StringAlign priceAlignHD = null;
                StringAlign amountAlignHD = null;

                StringAlign itemColumnAlign = null;
                StringAlign taxRateAlign = null;
                StringAlign qtyColumnAlign = null;
                StringAlign rateColumnAlign = null;
                StringAlign amountColumnAlign = null;

                StringAlign totalTitleColumnAlign = null;
                StringAlign totalQtyColumnAlign = null;
                StringAlign totalAmountColumnAlign = null;

                StringAlign titleAlign = null;

                // Widths are counted in characters: 48 for EIGHTY, 64 for ONE_HUNDRED_AND_TEN and
                // 32 for any other size. Each row's columns add up to the full width. On EIGHTY
                // that is 19+5+8+8+8 = 48 for items and 27+5+16 = 48 for totals.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    fullWidthCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    fullWidthLeftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    halfWidthLeftAlign = new StringAlign(36, StringAlign.JUST_CENTER);
                    fullWidthRightAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    halfWidthLeftAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    halfWidthRightAlign = new StringAlign(24, StringAlign.JUST_RIGHT);

                    itemAlignHD = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxAlignHD = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyAlignHD = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceAlignHD = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlignHD = new StringAlign(8, StringAlign.JUST_RIGHT);

                    itemColumnAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    taxRateAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    qtyColumnAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateColumnAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountColumnAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

                    totalTitleColumnAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyColumnAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountColumnAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                    titleAlign = new StringAlign(32,StringAlign.JUST_LEFT);

                    // The composite scheme drops the tax column by giving it width 0. It widens
                    // the other columns so the row still totals 48: 20+0+8+10+10. If you change
                    // one width here, rebalance the others.
                    if(enableCompositScheme){
                        itemAlignHD = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxAlignHD = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceAlignHD = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountAlignHD = new StringAlign(10, StringAlign.JUST_RIGHT);

                        itemColumnAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                        taxRateAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateColumnAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountColumnAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    }
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    // On this size every row totals 64 characters: items are 26+10+8+10+10 and
                    // totals are 36+8+20.
                    fullWidthCenterAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    fullWidthLeftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    halfWidthLeftAlign = new StringAlign(56, StringAlign.JUST_CENTER);
                    fullWidthRightAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    halfWidthLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    halfWidthRightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);

                    itemAlignHD = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyAlignHD = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxAlignHD = new StringAlign(8, StringAlign.JUST_CENTER);
                    priceAlignHD = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountAlignHD = new StringAlign(10, StringAlign.JUST_RIGHT);

                    itemColumnAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    qtyColumnAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    taxRateAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    rateColumnAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    amountColumnAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    totalTitleColumnAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyColumnAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountColumnAlign = new StringAlign(20, StringAlign.JUST_RIGHT);

                    titleAlign = new StringAlign(20,StringAlign.JUST_LEFT);

                    // The composite layout for this size also keeps the full 64 characters:
                    // 34+0+10+10+10.
                    if(enableCompositScheme){
                        itemAlignHD = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxAlignHD = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceAlignHD = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountAlignHD = new StringAlign(10, StringAlign.JUST_RIGHT);

                        itemColumnAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        taxRateAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateColumnAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        amountColumnAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                    }
                }else{
                    // The default size totals 32 characters: items are 5+6+5+8+8 and totals are
                    // 10+6+16.
                    fullWidthCenterAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    fullWidthLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    halfWidthLeftAlign = new StringAlign(24, StringAlign.JUST_CENTER);
                    fullWidthRightAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    halfWidthLeftAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    halfWidthRightAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                    itemAlignHD = new StringAlign(5, StringAlign.JUST_LEFT);
                    qtyAlignHD = new StringAlign(6, StringAlign.JUST_CENTER);
                    taxAlignHD = new StringAlign(5, StringAlign.JUST_CENTER);
                    priceAlignHD = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountAlignHD = new StringAlign(8, StringAlign.JUST_RIGHT);

                    itemColumnAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    qtyColumnAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    taxRateAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    rateColumnAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    amountColumnAlign = new StringAlign(8, StringAlign.JUST_RIGHT);

                    totalTitleColumnAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyColumnAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountColumnAlign = new StringAlign(16, StringAlign.JUST_RIGHT);

                    titleAlign = new StringAlign(16,StringAlign.JUST_LEFT);

                    // The composite layout for the default size keeps the row at 32: 8+0+6+9+9.
                    if(enableCompositScheme){
                        itemAlignHD = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxAlignHD = new StringAlign(0, StringAlign.JUST_CENTER);
                        priceAlignHD = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountAlignHD = new StringAlign(9, StringAlign.JUST_RIGHT);

                        itemColumnAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        taxRateAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        rateColumnAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        amountColumnAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                //Print Tax Details
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                Vendor vendor = null;
                Double partyBalanceAmount = 0.0;

                // The vendor and balance are looked up only for a non-empty vendor uid. The party
                // balance stays 0.0 when no ledger entry is found.
                if(purchase.getPurVendorUid() != null && !purchase.getPurVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchase.getPurVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchase.getPurVendorUid());
                    if (accountLedger != null) {
                        partyBalanceAmount = accountLedger.getBalance();
                    }
                }

                // The chain runs from device id to DeviceInfo to Store to Company. A missing link
                // leaves the related fields null, and each print step skips null or empty values.
                String deviceId = GeneralMethods.getAndroidSecureID(mContext);

                String companyLogo=null;
                String companyName = "";
                String companyAddressLine1 = null, companyAddressLine2=null, companyPinCode=null, companyCity=null, companyState=null;
                String storeName = null, storeAddressLine1=null, storeAddressLine2=null, storePinCode=null, storeCity=null, storeState=null, storePhone=null, storeEmail=null;
                String companyGstin=null, storeGstin=null, companyPhone=null, companyEmail=null;
                String companyGstLabel = "", companyVATLabel = "";

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(deviceId);
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if(company != null){
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyPinCode = company.getPinCode();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            String bankName = company.getBankName() != null ? company.getBankName() : null;
                            String accountNo = company.getBankAccNo() != null ? company.getBankAccNo() : null;
                            String ifscICICode = company.getBankIFSC() != null ? company.getBankIFSC() : null;
                            // Null labels become "" so concatenation never prints the word "null".
                            companyGstLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyVATLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        // Store fields are filled even when the company lookup returns null.
                        storeName = store.getName();
                        storeAddressLine1 =store.getAddressLine1();
                        storeAddressLine2 =store.getAddressLine2();
                        storeGstin = store.getStoreGSTNumber();
                        storePinCode = store.getPinCode();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        String bankName = store.getBankName() != null ? store.getBankName():null;
                        String accountNo = store.getBankAccNo() != null ? store.getBankAccNo():null;
                        String ifscICICode = store.getBankIFSC() != null ? store.getBankIFSC():null;
                    }
                }

                //Printing common line
                String lineSeparator = fullWidthCenterAlign.format("","-");

                HsWifiPrintDriver wifiDriver = HsWifiPrintDriver.getInstance();
                // Begin runs once per call, before all copies. OpenDrawer and the Handler post run
                // once, after all copies.
                wifiDriver.Begin();
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer tableInclusive = SettingService.isItemTableInclusive();
                // One receipt is printed per configured copy, and each copy ends with its own
                // partial cut. With a count of 0, nothing is printed, but the drawer command and
                // the post still happen.
                for(int i=0; i<noOfPrint; i++){
                    // This is reset at the top of every copy, because the previous copy ended with
                    // left or center alignment and its own print mode.
                    wifiDriver.SetDefaultSetting();
                    wifiDriver.SetAlignMode((byte) 1);
                    // This print mode covers the logo and company name only. It is set back to 0
                    // before the store name.
                    wifiDriver.SetCharacterPrintMode((byte) 56);
                    if(companyLogo != null && !companyLogo.isEmpty()){
                        if(printCompanyLogo) {
                            // The logo is stored as Base64 text, which may carry a prefix ending
                            // in a comma. Everything up to the first comma is dropped. When there
                            // is no comma, indexOf returns -1, so substring(0) keeps the whole
                            // string.
                            String pureBase64 = companyLogo.substring(companyLogo.indexOf(",") + 1);
                            byte[] decodedString = Base64.decode(pureBase64, Base64.DEFAULT);
                            // BitmapFactory returns null when the bytes are not a decodable image.
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            printImage(wifiDriver, decodedByte, 0);
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                    }

                    if(companyName != null && !companyName.isEmpty()) {
                        if (printCompanyName) {
                            wifiDriver.WIFI_Write(companyName);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                        }
                    }
                    // Everything from the store name onward prints in mode 0.
                    wifiDriver.SetCharacterPrintMode((byte) 0);
                    if(storeName != null && !storeName.isEmpty()) {
                        if (printStoreName) {
                            wifiDriver.WIFI_Write(storeName);
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                    }

                    // Company address wins over store address. When both flags are set, only the
                    // company lines print. Contact, email and the tax number below follow the same
                    // rule.
                    if(printCompanyAddress){
                        if(companyAddressLine1 != null && !companyAddressLine1.isEmpty()){
                            wifiDriver.WIFI_Write(companyAddressLine1);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if(companyAddressLine2 != null && !companyAddressLine2.isEmpty()){
                            wifiDriver.WIFI_Write(companyAddressLine2);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if(companyCity != null && !companyCity.isEmpty()){
                            wifiDriver.WIFI_Write(companyCity);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if(companyState != null && !companyState.isEmpty()) {
                            wifiDriver.WIFI_Write(companyState);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if(companyPinCode != null && !companyPinCode.isEmpty()) {
                            wifiDriver.WIFI_Write(companyPinCode);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }else if(printStoreAddress){
                        if(storeAddressLine1 != null && !storeAddressLine1.isEmpty()){
                            wifiDriver.WIFI_Write(storeAddressLine1);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                        }
                        if(storeAddressLine2 != null && !storeAddressLine2.isEmpty()){
                            wifiDriver.WIFI_Write(storeAddressLine2);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if(storeCity != null && !storeCity.isEmpty()){
                            wifiDriver.WIFI_Write(storeCity);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if(storeState != null && !storeState.isEmpty()) {
                            wifiDriver.WIFI_Write(storeState);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if(storePinCode != null && !storePinCode.isEmpty()) {
                            wifiDriver.WIFI_Write(storePinCode);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if(printCompanyContact){
                        if(companyPhone != null && !companyPhone.isEmpty()) {
                            wifiDriver.WIFI_Write(companyPhone);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if(printStoreContact){
                        if(storePhone != null && !storePhone.isEmpty()) {
                            wifiDriver.WIFI_Write(storePhone);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    if(printCompanyEmail){
                        if(companyEmail != null && !companyEmail.isEmpty()) {
                            wifiDriver.WIFI_Write(companyEmail);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }else if(printStoreEmail){
                        if(storeEmail != null && !storeEmail.isEmpty()) {
                            wifiDriver.WIFI_Write(storeEmail);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                        }
                    }

                    // The tax number's label depends on the company tax type: "GSTIN" for GST, the
                    // company's registration label for GST_GLOBAL, and "TRN" for any other type.
                    // With its flag on and no number stored, the label still prints, for example
                    // "GSTIN : ".
                    String taxText = "";
                    if(companyTaxType.equals(TaxType.GST)){

                        if(printCompanyGstin){
                            String gst = companyGstin == null ? "":companyGstin;
                            taxText = "" + "GSTIN : " + gst;
                        }else if(printStoreGstin){
                            String gst = storeGstin == null ? "":storeGstin;
                            taxText = "" + "GSTIN : " + gst;
                        }
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        if(printCompanyGstin){
                            String gst = companyGstin == null ? "":companyGstin;
                            taxText = "" + companyGstLabel + " : " + gst;
                        }else if(printStoreGstin){
                            String gst = storeGstin == null ? "":storeGstin;
                            taxText = "" + companyGstLabel + " : " + gst;
                        }
                    }else{
                        if(printCompanyGstin){
                            String vat = companyGstin == null ? "":companyGstin;
                            taxText = "" + "TRN : " + vat;
                        }else if(printStoreGstin){
                            String vat = storeGstin == null ? "":storeGstin;
                            taxText = "" + "TRN : " + vat;
                        }
                    }
                    // taxText stays empty only when neither the company nor the store tax-number
                    // flag is set.
                    if(taxText != null && !taxText.isEmpty()){
                        wifiDriver.WIFI_Write(taxText);
                        wifiDriver.LF();
                        wifiDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                    }
                    wifiDriver.WIFI_Write(headerText);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Bill Header printed");

                    //Printing Invoice No. and Date
                    String invoiceNo = "", date="";
                    invoiceNo = purchase.getPurNumber() == null ? "":purchase.getPurNumber();
                    // The stored date is parsed as yyyy-MM-dd'T'HH:mm:ss. It prints here as
                    // dd-MM-yyyy, and the next line prints the time as hh:mm aa (12-hour with
                    // AM/PM).
                    date = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy");

                    // Two half-width cells fill one line. On EIGHTY, the invoice number takes the
                    // left 24 characters and the date takes the right 24.
                    String invoiceNoDate = halfWidthLeftAlign.format("Inv.No:" + invoiceNo, null) +
                            halfWidthRightAlign.format("Date:" + date, null);

                    // The header above is centered, and from here on the body prints left-aligned.
                    wifiDriver.SetAlignMode((byte) 0);
                    wifiDriver.WIFI_Write(invoiceNoDate);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: Invoice number printed");

                    date = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm aa");
                    wifiDriver.WIFI_Write(fullWidthRightAlign.format(date,null));
                    wifiDriver.LF();
                    wifiDriver.CR();

                    //Writing party details
                    String name = "", address = "", addressLine1 = "", addressLine2 = "", city = "", zipCode = "", phone = "", partyGst = "";
                    if (vendor != null) {
                        name = "Vendor: " + vendor.getVenName();
                        addressLine1 = vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "";
                        addressLine2 = vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "";
                        city = vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "";
                        // When the pin code is missing, the fallback is a single space, not "". As
                        // a result, address is never empty when a vendor exists, and its line
                        // always prints.
                        zipCode = vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ";
                        address =  addressLine1  + addressLine2 + city + zipCode;
                        // phone always starts with "Ph: ", so its line prints for every known
                        // vendor even without a number.
                        phone = "Ph: " + ((vendor.getVenPhone()!= null  && !vendor.getVenPhone().isEmpty()?vendor.getVenPhone():""));
                        partyGst = "";
                        if(companyTaxType.equals(TaxType.GST)){
                            partyGst = "GSTIN: ";
                        }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                            partyGst = companyGstLabel+" : ";
                        }else{
                            partyGst = "TRN : ";
                        }
                        // partyGst always holds a label when a vendor exists, so only
                        // printPartyGstin decides whether it prints.
                        partyGst += vendor.getVenTaxRegNo()!= null  && !vendor.getVenTaxRegNo().isEmpty()?vendor.getVenTaxRegNo():"";
                    }else{
                        // Without a vendor record, only the name from the purchase prints.
                        // Address, phone and tax number stay "" and are skipped.
                        name = "Vendor: " + ((purchase.getPurVendorName()!= null  && !purchase.getPurVendorName().isEmpty()?purchase.getPurVendorName():""));
                    }

                    wifiDriver.WIFI_Write(fullWidthLeftAlign.format(name, null));
                    wifiDriver.LF();
                    wifiDriver.CR();
                    if(address != null && !address.isEmpty()){
                        wifiDriver.WIFI_Write(fullWidthLeftAlign.format(address, null));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    if(phone != null && !phone.isEmpty()){
                        wifiDriver.WIFI_Write(fullWidthLeftAlign.format(phone, null));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    if(partyGst != null && !partyGst.isEmpty() && printPartyGstin){
                        wifiDriver.WIFI_Write(fullWidthLeftAlign.format(partyGst, null));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    // The separator is written without a line feed. The LF/CR that follows ends
                    // that line before the header row.
                    wifiDriver.WIFI_Write(lineSeparator);
                    String itemHDString = "";
                    if(enableCompositScheme){
                        itemHDString += itemAlignHD.format("ITEM", null) +
                                qtyAlignHD.format("QTY", null) +
                                priceAlignHD.format("PRICE", null) +
                                amountAlignHD.format("AMOUNT", null);
                    }else {
                        // The tax column heading defaults to "VAT". GST uses "GST", and GST_GLOBAL
                        // uses the company's tax label, which may be "".
                        String taxRate = "VAT";
                        if (companyTaxType.equals(TaxType.GST)) {
                            taxRate = "GST";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            taxRate = companyVATLabel;
                        }

                        itemHDString += itemAlignHD.format("ITEM", null) +
                                taxAlignHD.format(taxRate, null) +
                                qtyAlignHD.format("QTY", null) +
                                priceAlignHD.format("PRICE", null) +
                                amountAlignHD.format("AMOUNT", null);
                    }
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(itemHDString);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(lineSeparator);

                    String itemColumnString = "";
                    Double totalQty = 0.0;
                    // Net amount per tax rate, used for the tax summary
                    HashMap<Double,Double> taxAmountMap = new HashMap<>();
                    for(PurchaseLineItem purchaseLineItem1 : purchase.getPurchaseLineItems()) {
                        Product product = productService.findByUid(purchaseLineItem1.getPulItemUid());
                        // A missing rate, discount, tax or cess percent counts as 0.0.
                        Double price = purchaseLineItem1.getPulRate() == null ? 0.0 : purchaseLineItem1.getPulRate();
                        Double discount =purchaseLineItem1.getPulDiscountPer() == null ? 0.0 : purchaseLineItem1.getPulDiscountPer();
                        Double taxRate = purchaseLineItem1.getPulTaxPer() == null ? 0.0 : purchaseLineItem1.getPulTaxPer();
                        Double kfCessRate = purchaseLineItem1.getPulKFCessPer() == null ? 0.0 : purchaseLineItem1.getPulKFCessPer();
                        Double cessRate = purchaseLineItem1.getPulCessPer() == null ? 0.0 : purchaseLineItem1.getPulCessPer();
                        Double addCessRate = purchaseLineItem1.getPulAddCessRate() == null ? 0.0 : purchaseLineItem1.getPulAddCessRate();
                        Double taxAmount = 0.0;
                        if(taxAmountMap.containsKey(taxRate)){
                            taxAmount = taxAmountMap.get(taxRate);
                        }
                        taxAmount += purchaseLineItem1.getPulNetAmount() == null? 0.0 : purchaseLineItem1.getPulNetAmount();
                        taxAmountMap.put(taxRate,taxAmount);
                        Double qty = purchaseLineItem1.getPulQty();
                        totalQty += qty;
                        Double taxPercent = taxRate + kfCessRate + cessRate;
                        Double discountAmount = 0.0;
                        String rateString = "";
                        String amtString = "";

                        // When the table is tax-inclusive, the rate column shows getNetPrice, and
                        // otherwise it shows getGrossPrice. The amount column shows getPulAmount
                        // in both cases.
                        if(tableInclusive == IndicatorStatus.YES){
                            Double taxableAmount = GeneralMethods.getNetPrice(mContext,price, discount, taxRate, purchaseLineItem1.getPulTaxIncl(),kfCessRate, cessRate, addCessRate);
                            rateString = GeneralMethods.formatNumber(mContext,taxableAmount);
                            amtString = GeneralMethods.formatNumber(mContext,purchaseLineItem1.getPulAmount());
                        }else{
                            Double taxableAmount = GeneralMethods.getGrossPrice(mContext, price, discount, taxRate, purchaseLineItem1.getPulTaxIncl(), kfCessRate, cessRate, addCessRate);
                            rateString = GeneralMethods.formatNumber(mContext,taxableAmount);
                            amtString = GeneralMethods.formatNumber(mContext,purchaseLineItem1.getPulAmount());
                        }
                        if(enableCompositScheme){
                            // The item cell of each row is padded blank on purpose, because the
                            // item name is printed on its own full-width line above the row. The
                            // ITEM header therefore sits over padding only.
                            itemColumnString = itemColumnAlign.format("",null) +
                                    qtyColumnAlign.format(purchaseLineItem1.getPulQty().toString(), null) +
                                    rateColumnAlign.format(rateString,null) +
                                    amountColumnAlign.format(amtString,null);
                        }else {
                            itemColumnString = itemColumnAlign.format("", null) +
                                    taxRateAlign.format(purchaseLineItem1.getPulTaxPer().toString() + "%", null) +
                                    qtyColumnAlign.format(purchaseLineItem1.getPulQty().toString(), null) +
                                    rateColumnAlign.format(rateString, null) +
                                    amountColumnAlign.format(amtString, null);
                        }

                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.WIFI_Write(fullWidthLeftAlign.format(purchaseLineItem1.getPulItemName(), null));
                        wifiDriver.LF();
                        wifiDriver.CR();

                        if(printRegionalName) {
                            // The product is looked up for every line. Regional name, code and HSN
                            // lines print only when their flag is on and the value is non-empty.
                            if (product.getRegionalName() != null && !product.getRegionalName().isEmpty()) {
                                wifiDriver.WIFI_Write(fullWidthLeftAlign.format(product.getRegionalName(), null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                        }

                        if(printItemCode) {
                            if (product.getCode() != null && !product.getCode().isEmpty()) {
                                wifiDriver.WIFI_Write(fullWidthLeftAlign.format("Code: " + product.getCode(), null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                        }
                        if(printHsnCode) {
                            if (product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                                wifiDriver.WIFI_Write(fullWidthLeftAlign.format("HSN: " + product.getHsnCode(), null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                        }
                        // The row is written without a line feed. The next item's LF/CR, or the
                        // one after the loop, ends it.
                        wifiDriver.WIFI_Write(itemColumnString);
                    }
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(lineSeparator);
                    String totalPrintString = "";
                    String totalAmt = "";
                    // The total follows the same inclusive setting: getPurAmount when the table is
                    // tax-inclusive, otherwise getPurNetAmount.
                    if(tableInclusive == IndicatorStatus.YES){
                        totalAmt = GeneralMethods.formatNumber(mContext,purchase.getPurAmount());
                    }else{
                        totalAmt = GeneralMethods.formatNumber(mContext,purchase.getPurNetAmount());
                    }
                    totalPrintString += totalTitleColumnAlign.format("Total",null) +
                            totalQtyColumnAlign.format(GeneralMethods.formatNumber(mContext,totalQty),null)+
                            totalAmountColumnAlign.format(totalAmt,null);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(totalPrintString);
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(lineSeparator);

                    // The tax summary is never printed under the composite scheme, and neither is
                    // its closing separator.
                    if(!enableCompositScheme) {
                        if (printTaxDetails) {
                            // The heading is built with amountColumnAlign so Gross and Tax line up
                            // over the amount cells of the rows below. Right alignment is switched
                            // on before it is written.
                            String taxHeading = " " + amountColumnAlign.format("Gross", null);
                            taxHeading += amountColumnAlign.format("Tax", null);
                            wifiDriver.LF();
                            wifiDriver.CR();
                            wifiDriver.SetAlignMode((byte) 2);
                            wifiDriver.WIFI_Write(taxHeading);
                            String taxDetails = "";
                            // HashMap iteration order is unspecified, so the tax-rate rows are not
                            // printed in rate order.
                            for (Map.Entry<Double, Double> entry : taxAmountMap.entrySet()) {
                                String taxLabel = "";
                                Double taxPercent = Double.valueOf(entry.getKey().toString());
                                Double taxablePrice = Double.valueOf(entry.getValue().toString());
                                taxDetails = "";
                                if (companyTaxType.equals(TaxType.GST)) {
                                    taxLabel = "";
                                    Double totalTax = taxablePrice;
                                    Double cgstPercent = taxPercent / 2;
                                    Double sgstPercent = taxPercent / 2;
                                    Double cgst = totalTax * (cgstPercent / 100);
                                    Double sgst = totalTax * (sgstPercent / 100);

                                    // A STATE location pairs CGST with SGST, and every other
                                    // location pairs CGST with UTGST. Both lines repeat the same
                                    // taxable amount in the Gross column.
                                    if (companyLocationType.equals(LocationType.STATE)) {
                                        taxLabel = "CGST@" + cgstPercent + "%";
                                        taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                                amountColumnAlign.format(GeneralMethods.formatNumber(mContext, cgst), null);
                                        wifiDriver.LF();
                                        wifiDriver.CR();
                                        // The first half is written here. The second half is left
                                        // in taxDetails and written by the shared write at the end
                                        // of the loop body.
                                        wifiDriver.WIFI_Write(taxDetails);
                                        taxLabel = "SGST@" + sgstPercent + "%";
                                        taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                                amountColumnAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                    } else {
                                        taxLabel = "CGST@" + cgstPercent + "%";
                                        taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                                amountColumnAlign.format(GeneralMethods.formatNumber(mContext, cgst), null);
                                        wifiDriver.LF();
                                        wifiDriver.CR();
                                        wifiDriver.WIFI_Write(taxDetails);
                                        taxLabel = "UTGST@" + sgstPercent + "%";
                                        taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                                amountColumnAlign.format(GeneralMethods.formatNumber(mContext, sgst), null);
                                    }
                                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                                    // A single rate applies to the whole bucket. For example, 5.0
                                    // on 200 gives a tax of 10.
                                    Double taxAmount = taxablePrice * (taxPercent / 100);
                                    taxLabel = companyVATLabel + "@" + taxPercent + "%";
                                    taxDetails = taxLabel +" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                            amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                } else {
                                    Double taxAmount = taxablePrice * (taxPercent / 100);
                                    taxLabel = "VAT@" + taxPercent + "%";
                                    taxDetails = taxLabel+" " + amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxablePrice), null) +
                                            amountColumnAlign.format(GeneralMethods.formatNumber(mContext, taxAmount), null);
                                }
                                wifiDriver.LF();
                                wifiDriver.CR();
                                wifiDriver.WIFI_Write(taxDetails);
                            }
                        }
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.WIFI_Write(lineSeparator);
                    }
                    wifiDriver.LF();
                    wifiDriver.CR();

                    // totalTax is reused as the text of each summary line that follows.
                    String totalTax = "";
                    wifiDriver.SetAlignMode((byte) 0);
                    // The composite scheme prints only discounts, charges, round off and the bill
                    // amount, with no tax or cess lines.
                    if (enableCompositScheme) {
                        if(printDiscount){
                            // Only the item discount and the cess amounts fall back to 0.0 when
                            // null. The other amounts are passed to formatNumber as stored.
                            totalTax = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        if(printBillDiscount){
                            totalTax = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        if(printOtherExpense){
                            totalTax = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());

                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        if(printFreightCharge){
                            totalTax = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        if(printRoundOff){
                            totalTax = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());

                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                        totalTax = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                        wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    } else {
                        if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            if(printDiscount){
                                totalTax = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if (enableKFCess) {
                                totalTax = "KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            // One flag controls both the cess line and the additional cess line.
                            if (enableCess) {
                                totalTax = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();

                                totalTax = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }

                            if(printBillDiscount){
                                totalTax = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printOtherExpense){
                                totalTax = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printFreightCharge){
                                totalTax = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printRoundOff){
                                totalTax = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        } else if(companyTaxType.equals(TaxType.VAT)) {
                            if(printGrossAmount){
                                totalTax = "Gross Amount: " + GeneralMethods.formatNumber(mContext, purchase.getPurGrossAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printDiscount){
                                totalTax = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "Total Before VAT : " + GeneralMethods.formatNumber(mContext, purchase.getPurNetAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();

                            totalTax = "VAT Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTaxAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                            if (enableKFCess) {
                                totalTax = "KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if (enableCess) {
                                totalTax = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();

                                totalTax = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "VAT Inclusive Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();

                            if(printBillDiscount){
                                totalTax = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printOtherExpense){
                                totalTax = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printFreightCharge){
                                totalTax = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printRoundOff){
                                totalTax = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        } else {
                            if(printDiscount){
                                totalTax = "Discount: " + GeneralMethods.formatNumber(mContext, purchase.getPurDiscount() == null ? 0.0 : purchase.getPurDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if (enableKFCess) {
                                totalTax = "KFCess: " + GeneralMethods.formatNumber(mContext, purchase.getPurKFCessAmount() == null ? 0.0 : purchase.getPurKFCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if (enableCess) {
                                totalTax = "Cess Amt: " + GeneralMethods.formatNumber(mContext, purchase.getPurCessAmount() == null ? 0.0 : purchase.getPurCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();

                                totalTax = "Add Cess: " + GeneralMethods.formatNumber(mContext, purchase.getPurAddCessAmount() == null ? 0.0 : purchase.getPurAddCessAmount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printBillDiscount){
                                totalTax = "Bill Discount : " + GeneralMethods.formatNumber(mContext, purchase.getPurBillDiscount());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printOtherExpense){
                                totalTax = "Other Expense: " + GeneralMethods.formatNumber(mContext, purchase.getPurOtherExpense());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printFreightCharge){
                                totalTax = "Freight Charge: " + GeneralMethods.formatNumber(mContext, purchase.getPurFreightCharge());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            if(printRoundOff){
                                totalTax = "Round Off : " + GeneralMethods.formatNumber(mContext, purchase.getPurRoundOff());
                                wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                                wifiDriver.LF();
                                wifiDriver.CR();
                            }
                            totalTax = "Bill Amount : " + GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                            wifiDriver.WIFI_Write(fullWidthRightAlign.format(totalTax, null));
                            wifiDriver.LF();
                            wifiDriver.CR();
                        }
                    }

                    wifiDriver.WIFI_Write(lineSeparator);

                    //Printing payment information
                    String paymentInfo = "";

                    // Payment codes map 0 to CASH, 1 to CARD and 2 to CREDIT. Code 3 or any other
                    // value leaves the mode text empty, so "Payment Mode:" prints alone.
                    if (purchase.getPurMOP().equals(PaymentType.CASH)) {
                        paymentInfo += "" + "CASH";
                    } else if (purchase.getPurMOP().equals(PaymentType.CARD)) {
                        paymentInfo += "" + "CARD";
                    } else if (purchase.getPurMOP().equals(PaymentType.CREDIT)) {
                        paymentInfo += "" + "CREDIT";
                    } else if (purchase.getPurMOP().equals(PaymentType.MIXED)) {
                        paymentInfo += "" + "";
                    }
                    wifiDriver.LF();
                    wifiDriver.CR();
                    if(printPaymentMode) {
                        wifiDriver.WIFI_Write("Payment Mode:"+paymentInfo);
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }

                    if(printPartyBalance) {
                        wifiDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, partyBalanceAmount));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    if(printSalesMan) {
                        wifiDriver.WIFI_Write("Sales man : " + (purchase.getUserName() == null ? "":purchase.getUserName()));
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    // When the terms flag is on, a newline and the terms are appended. With the
                    // flag on, notes is therefore never empty, even if both the narration and the
                    // terms are empty.
                    String notes = (purchase.getPurNarration()==null) ? "":purchase.getPurNarration();
                    notes += (printTermsAndConditionHeader) ? "\n"+termsAndConditions:"";
                    if(notes != null && !notes.isEmpty()) {
                        wifiDriver.SetAlignMode((byte) 1);
                        wifiDriver.WIFI_Write(notes);
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    // The signature block prints "For " plus the company name. Three blank lines
                    // follow for a handwritten signature, then the signature text. If the company
                    // name is "", only "For " prints.
                    if(printSignature){
                        wifiDriver.WIFI_Write(lineSeparator);
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.SetAlignMode((byte) 1);
                        wifiDriver.WIFI_Write("For " + companyName);
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.LF();
                        wifiDriver.CR();
                        wifiDriver.WIFI_Write(signature);
                        wifiDriver.LF();
                        wifiDriver.CR();
                    }
                    // Four blank lines are fed after the last printed line, before the cut of each
                    // copy.
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.PartialCutPaper();
                }
                // The drawer opens once per call, after the last copy's cut.
                wifiDriver.OpenDrawer((byte)(0),(byte)(5), (byte)(0));
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Returns at once. The receipt is built and sent on the print queue, so any failure
     * there does not reach the caller. Every copy prints from the same purchaseReturn and settings
     * read at the start of the job.
     */
    public void printPurchaseReturn(final PurchaseReturn purchaseReturn){
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil","Bluetooth Printing Started");
                Boolean printHeader = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HEADER");
                SettingService.getDevicePrinterTheme();
                Boolean printLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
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
                Boolean printPartyGstn = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_GSTIN");
                Boolean printShipping = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SHIPPING_ADDRESS");
                companySettingService.getIntegerSettingsFromMap(companySettingsMap, "PRINT_NO_OF_MINIMUM_ROWS", 0);
                Boolean printTax = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TAX_DETAILS");
                Boolean printReceivedAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_RECEIVED_AMOUNT");
                Boolean printBalanceAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BALANCE_AMOUNT");
                Boolean printSalesMan = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SALES_MAN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");
                Boolean printItemCode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ITEM_CODE");
                Boolean printHSN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_HSN_CODE");
                Boolean printRegionalName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_REGIONAL_NAME");
                Boolean printOriginalDupilicate = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ORIGINAL_DUPLICATE");

                Boolean printTermAndCondition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndCondition = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");

                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signature = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

                Boolean printPrintPaymentMode = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PAYMENT_MODE");
                Boolean enableKFCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS");
                Boolean enableCess = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS");
                Boolean enableComprition = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME");

                String printerSize = companySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                String billHeader = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_PURCHASE_RETURN_HEADER", "PURCHASE RETURN");
                Boolean printGrossAmount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_GROSS_AMOUNT");
                Boolean printDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_DISCOUNT");
                Boolean printBillDiscount = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_BILL_DISCOUNT");
                Boolean printOtherExpense = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_OTHER_EXPENSE");
                Boolean printFreightCharge = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_FREIGHT_CHARGE");
                Boolean printRoundOff = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_ROUND_OFF");

                StringAlign headerAlignCenter;
                StringAlign headerByAlignLeft;
                StringAlign headerByAlignRight;
                StringAlign itemNameAlign;
                StringAlign itemTaxAlign;
                StringAlign itemQtyAlign;
                StringAlign itemPriceAlign;
                StringAlign itemAmountAlign;
                StringAlign itemDetailNameAlign;
                StringAlign itemDetailTaxAlign;
                StringAlign itemDetailQtyAlign;
                StringAlign itemDetailPriceAlign;
                StringAlign itemDetailAmountAlign;
                StringAlign totalLabelAlign;
                StringAlign totalQtyAlign;
                StringAlign totalAmountAlign;
                StringAlign summaryLabelAlign;
                StringAlign summaryAmountAmountAlign;

                // Each paper size uses a fixed line width, and every row type adds up to it.
                // EIGHTY is 48 characters: the item row is 19+5+8+8+8 and the total row is
                // 27+5+16. ONE_HUNDRED_AND_TEN is 64: 26+8+10+10+10 and 36+8+20. Any other size is
                // 32: 5+5+6+8+8 and 10+6+16. Changing one column width means shrinking another.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    // The header halves split the line evenly: 24+24, 32+32 or 16+16.
                    headerAlignCenter = new StringAlign(48, StringAlign.JUST_CENTER);
                    summaryLabelAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    new StringAlign(36, StringAlign.JUST_CENTER);
                    summaryAmountAmountAlign = new StringAlign(48, StringAlign.JUST_RIGHT);
                    headerByAlignLeft = new StringAlign(24, StringAlign.JUST_LEFT);
                    headerByAlignRight = new StringAlign(24, StringAlign.JUST_RIGHT);
                    itemNameAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemDetailNameAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    itemDetailTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemDetailQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemDetailPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemDetailAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(32, StringAlign.JUST_LEFT);

                        // The composition scheme has no tax column, so its width becomes 0. The
                        // freed space goes to the name, price and amount columns while quantity
                        // keeps its width, so the row still totals 48 (20+0+8+10+10).
                        if (enableComprition){
                            itemNameAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                            itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                            itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                            itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                            itemDetailNameAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                            itemDetailTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                            itemDetailPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                            itemDetailAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        }

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerAlignCenter = new StringAlign(64, StringAlign.JUST_CENTER);
                    summaryLabelAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    new StringAlign(56, StringAlign.JUST_CENTER);
                    summaryAmountAmountAlign = new StringAlign(64, StringAlign.JUST_RIGHT);
                    headerByAlignLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    headerByAlignRight = new StringAlign(32, StringAlign.JUST_RIGHT);

                    itemNameAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemDetailNameAlign = new StringAlign(26, StringAlign.JUST_LEFT);
                    itemDetailQtyAlign = new StringAlign(10, StringAlign.JUST_CENTER);
                    itemDetailTaxAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    itemDetailPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    itemDetailAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(20, StringAlign.JUST_RIGHT);
                    new StringAlign(20, StringAlign.JUST_LEFT);

                    // Composition layout for 64 columns: 34+0+10+10+10 = 64.
                    if (enableComprition){
                        itemNameAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemDetailNameAlign = new StringAlign(34, StringAlign.JUST_LEFT);
                        itemDetailTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemDetailPriceAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                        itemDetailAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    }
                } else {
                    headerAlignCenter = new StringAlign(32, StringAlign.JUST_CENTER);
                    summaryLabelAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    new StringAlign(24, StringAlign.JUST_CENTER);
                    summaryAmountAmountAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    headerByAlignLeft = new StringAlign(16, StringAlign.JUST_LEFT);
                    headerByAlignRight = new StringAlign(16, StringAlign.JUST_RIGHT);

                    itemNameAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemDetailNameAlign = new StringAlign(5, StringAlign.JUST_LEFT);
                    itemDetailTaxAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    itemDetailQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    itemDetailPriceAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    itemDetailAmountAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalLabelAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    totalQtyAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    new StringAlign(16, StringAlign.JUST_LEFT);

                    // Composition layout for 32 columns: 8+0+6+9+9 = 32.
                    if (enableComprition){
                        itemNameAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemDetailNameAlign = new StringAlign(8, StringAlign.JUST_LEFT);
                        itemDetailTaxAlign = new StringAlign(0, StringAlign.JUST_CENTER);
                        itemDetailPriceAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                        itemDetailAmountAlign = new StringAlign(9, StringAlign.JUST_RIGHT);
                    }
                }

                // Used as-is when no device, store or company record is found, so an unconfigured
                // device prints with GST labels and SGST rows.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                // companyName starts as "" rather than null, so the signature line reads "For "
                // instead of "For null" when no company is found. The other fields stay null, and
                // each is skipped by its own null/empty check.
                String companyName = "", storeName = null;
                String companyAddrLine1 = null, companyAddrLine2 = null, storeAddrLine1 = null, storeAddrLine2 = null;
                String companyCity = null, companyState = null, companyPinCode = null, storeCity = null, storeState = null, storePinCode = null;
                String companyPhone = null, companyEmail = null, storePhone = null, storeEmail = null;

                String companyGstin = null, storeGstin = null;
                String companyBankName = null, companyBankAccNo = null, companyBankIfsc = null, storeBankName = null, storeBankAccNo = null, storeBankIfsc = null;

                String companyLogo = null;

                // Both labels stay "" when absent, so the concat calls for GST_GLOBAL never
                // receive null.
                String taxLabel = "", taxRegLabel = "";

                Vendor vendor = null;
                Double outstandingBalance = 0.0;
                // The vendor and ledger lookups run only for a non-empty vendor uid. Without a
                // ledger row, outstandingBalance stays 0.0, and "Party Balance" prints zero rather
                // than failing.
                if (purchaseReturn.getPrrVendorUid() != null && !purchaseReturn.getPrrVendorUid().isEmpty()) {
                    vendor = vendorService.findByUid(purchaseReturn.getPrrVendorUid());
                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(purchaseReturn.getPrrVendorUid());
                    if (accountLedger != null)
                        outstandingBalance = accountLedger.getBalance();
                }

                // The chain device id, then DeviceInfo, then Store, then Company can stop at any
                // link. Everything past the missing link keeps its default.
                String androidDeviceId = GeneralMethods.getAndroidSecureID(mContext);
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(androidDeviceId);

                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();
                            companyAddrLine1 = company.getAddressLine1();
                            companyAddrLine2 = company.getAddressLine2();
                            companyGstin = company.getCompanyGSTNumber();
                            companyCity = company.getCity();
                            companyPinCode = company.getPinCode();
                            companyState = company.getState();
                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();
                            companyBankName = company.getBankName();
                            companyBankAccNo = company.getBankAccNo();
                            companyBankIfsc = company.getBankIFSC();
                            taxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            taxLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            // These overwrite the GST and STATE defaults with the company's
                            // values. Later code calls equals on both, so they must be non-null
                            // whenever a company is found.
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                        storeName = store.getName();
                         storeAddrLine1 = store.getAddressLine1();
                        storeAddrLine2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storePinCode = store.getPinCode();
                        storeState = store.getState();
                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();
                        storeGstin = store.getStoreGSTNumber();
                        storeBankName = store.getBankName();
                        storeBankAccNo = store.getBankAccNo();
                        storeBankIfsc = store.getBankIFSC();
                    }
                }

                String printerTitle;
                StringAlign alignLine = headerAlignCenter;

                String spaces = "";
                // The dashed separator drawn between sections at the header's full line width.
                // Printing it never ends the line, so the next block's LF/CR does.
                printerTitle = alignLine.format(spaces, "-");

                HsWifiPrintDriver wifiPrintDriver = HsWifiPrintDriver.getInstance();
                // Begin is sent once per job, before all copies. The cash drawer command is
                // likewise sent once, after all copies.
                wifiPrintDriver.Begin();
                Integer noOfPrint = SettingService.getNoOfPrint();
                Integer isTableInclusive = SettingService.isItemTableInclusive();

                // One full receipt per copy, noOfPrint times. With 0 copies nothing is printed,
                // but the drawer command and the handler post below still run.
                for (int index = 0; index < noOfPrint; index++) {
                    // Resets the driver at the start of every copy. Otherwise the align and
                    // character modes left by the end of one copy would carry into the next copy's
                    // logo and name.
                    wifiPrintDriver.SetDefaultSetting();
                    wifiPrintDriver.SetAlignMode((byte) 1);
                    // This character mode covers the logo and company name only. It returns to
                    // mode 0 before the store name.
                    wifiPrintDriver.SetCharacterPrintMode((byte) 56);

                    if (companyLogo != null && !companyLogo.isEmpty() && printLogo) {
                        // The logo may carry a data-URI style prefix ending in a comma, and only
                        // the text after the first comma is Base64-decoded. With no comma, indexOf
                        // gives -1, so +1 keeps the whole string.
                        byte[] imageByteArray = Base64.decode(companyLogo.substring(companyLogo.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap companyLogoImage = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                        printImage(wifiPrintDriver, companyLogoImage, 0);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    if (companyName != null && !companyName.isEmpty() && printCompanyName) {
                        wifiPrintDriver.WIFI_Write(companyName);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        // Every printed line is ended by an LF/CR pair. Blocks that write
                        // printerTitle, the item row or the tax header leave it unterminated, and
                        // the next block's leading LF/CR ends it. Keep that pair when moving
                        // blocks, or two lines will run together.
                        Log.i("UsbPrintUtil","Bluetooth Printing: company name printed");
                    }
                    wifiPrintDriver.SetCharacterPrintMode((byte) 0);
                    if (storeName != null && !storeName.isEmpty() && printStoreName) {
                        wifiPrintDriver.WIFI_Write(storeName);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    // Company address wins. The store address prints only when the company-address
                    // flag is off. Contact, email and tax number follow the same company-first
                    // rule.
                    if (printCompanyAddress) {
                        if (companyAddrLine1 != null && !companyAddrLine1.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyAddrLine1);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }
                        if (companyAddrLine2 != null && !companyAddrLine2.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyAddrLine2);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 2 printed");
                        }
                        if (companyCity != null && !companyCity.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyCity);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: city printed");
                        }
                        if (companyState != null && !companyState.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyState);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: state printed");
                        }
                        if (companyPinCode != null && !companyPinCode.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyPinCode);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: pincode printed");
                        }
                    } else if (printStoreAddress){
                        if (storeAddrLine1 != null && !storeAddrLine1.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storeAddrLine1);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: store address 1 printed");
                        }
                        if (storeAddrLine2 != null && !storeAddrLine2.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storeAddrLine2);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                        }
                        if (storeCity != null && !storeCity.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storeCity);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                        }
                        if (storeState != null && !storeState.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storeState);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                        }
                        if (storePinCode != null && !storePinCode.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(storePinCode);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                        }
                    }

                    if (printCompanyContact){
                        if(companyPhone != null && !companyPhone.isEmpty() ) {
                            wifiPrintDriver.WIFI_Write(companyPhone);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreContact){
                        if(storePhone != null && !storePhone.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(storePhone);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }
                    if (printCompanyEmail){
                        if(companyEmail != null && !companyEmail.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(companyEmail);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    } else if (printStoreEmail){
                        if(storeEmail != null && !storeEmail.isEmpty()) {
                            wifiPrintDriver.WIFI_Write(storeEmail);
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            Log.i("UsbPrintUtil","Bluetooth Printing: phone printed");
                        }
                    }

                    // The label depends on tax type: "GSTIN" for GST, the company's taxRegLabel
                    // for GST_GLOBAL, "TRN" otherwise. With the flag on but no number stored, the
                    // line still prints, e.g. "GSTIN : ". gstinText is empty only when neither
                    // flag is set.
                    String gstinText = "";
                    if (companyTaxType.equals(TaxType.GST)) {
                        if (printCompanyGstin) {
                            gstinText = gstinText.concat("GSTIN").concat(" : ").concat(companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstinText = gstinText.concat("GSTIN").concat(" : ").concat(storeGstin == null ? "" : storeGstin);
                        }
                    } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                        if (printCompanyGstin) {
                            gstinText = gstinText.concat(taxRegLabel).concat(" : ").concat(companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstinText = gstinText.concat(taxRegLabel).concat(" : ").concat(storeGstin == null ? "" : storeGstin);
                        }
                    } else {
                        if (printCompanyGstin) {
                            gstinText = gstinText.concat("TRN").concat(" : ").concat(companyGstin == null ? "" : companyGstin);
                        } else if (printStoreGstin) {
                            gstinText = gstinText.concat("TRN").concat(" : ").concat(storeGstin == null ? "" : storeGstin);
                        }
                    }
                    if(gstinText != null && !gstinText.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(gstinText);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        Log.i("UsbPrintUtil","Bluetooth Printing: GST printed");
                    }

                    String invoiceTitle = billHeader;

                    wifiPrintDriver.WIFI_Write(invoiceTitle);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Bill Header printed");

                    // The return number is prefix followed by number, each null treated as "".
                    // Example: prefix "PR" and number 12 give "Ret.No:PR12", padded into the left
                    // half. The date text is converted from "yyyy-MM-dd'T'HH:mm:ss" to
                    // "dd-MM-yyyy".
                    String invoiceNumber = headerByAlignLeft.format("Ret.No:" + (purchaseReturn.getPrrNoPrefix() == null? "": purchaseReturn.getPrrNoPrefix()) + (purchaseReturn.getPrrNumber() == null? "": purchaseReturn.getPrrNumber()),null);
                    invoiceNumber = invoiceNumber + headerByAlignRight.format("Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    // Left alignment from here on. The tax block switches to right alignment, and
                    // the summary block switches back to left.
                    wifiPrintDriver.SetAlignMode((byte) 0);
                    wifiPrintDriver.WIFI_Write(invoiceNumber);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    Log.i("UsbPrintUtil","Bluetooth Printing: Invoice number printed");

                        String storeDetailsLine1="";
                        String storeDetailsLine2 ="";
                        String storeDetailsLine3="";
                        String storeDetailsLine4="";
                    // With a vendor record, up to four party lines are built. Without one, only
                    // the name stored on the return is shown.
                    if (vendor != null){
                        storeDetailsLine1 = "Vendor: " + vendor.getVenName();
                        storeDetailsLine2 = "";
                        storeDetailsLine2 += vendor.getVenAddressLine1() != null && !vendor.getVenAddressLine1().isEmpty() ? vendor.getVenAddressLine1() + ", " : "";
                        storeDetailsLine2 += vendor.getVenAddressLine2() != null && !vendor.getVenAddressLine2().isEmpty() ? vendor.getVenAddressLine2() + ", " : "";
                        storeDetailsLine2 += vendor.getVenCity() != null && !vendor.getVenCity().isEmpty() ? vendor.getVenCity() + ", " : "";
                        // An empty pin code appends " " instead of "", so this line is never empty
                        // for a known vendor and is always printed. A non-empty address ends with
                        // a trailing ", ".
                        storeDetailsLine2 += vendor.getVenPinCode() != null && !vendor.getVenPinCode().isEmpty() ? vendor.getVenPinCode() + ", " : " ";

                        // Starts with "Ph: ", so it is printed for every known vendor even without
                        // a phone number.
                        storeDetailsLine3 = "Ph: ";
                        storeDetailsLine3 += vendor.getVenPhone() != null && !vendor.getVenPhone().isEmpty() ? vendor.getVenPhone() : "";

                        // Always carries a label, so with a vendor this line prints whenever the
                        // party-tax-number flag is on, even with no number stored.
                        if (companyTaxType.equals(TaxType.GST)) {
                            storeDetailsLine4 += "GSTIN: ";
                        } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            storeDetailsLine4 += taxRegLabel + " : ";
                        } else  {
                            storeDetailsLine4 += "TRN : ";
                        }
                        storeDetailsLine4 += vendor.getVenTaxRegNo() != null && !vendor.getVenTaxRegNo().isEmpty() ? vendor.getVenTaxRegNo() : "";
                    } else {
                        storeDetailsLine1 = "Vendor: " + (purchaseReturn.getPrrVendorName() != null && !purchaseReturn.getPrrVendorName().isEmpty() ? purchaseReturn.getPrrVendorName() : "");
                    }

                    wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(storeDetailsLine1, null));
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    if (storeDetailsLine2 != null && !storeDetailsLine2.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(storeDetailsLine2, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (storeDetailsLine3 != null && !storeDetailsLine3.isEmpty()) {
                        wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(storeDetailsLine3, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (storeDetailsLine4 != null && !storeDetailsLine4.isEmpty() && printPartyGstn) {
                        wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(storeDetailsLine4, null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    // The original purchase invoice's number and date, laid out in the same halves
                    // as the return number line.
                    String invNumber = headerByAlignLeft.format("Inv.No:" + (purchaseReturn.getPrrInvoiceNumber() == null ? "" : purchaseReturn.getPrrInvoiceNumber()), null);
                    invNumber = invNumber + headerByAlignRight.format("Inv.Date:" + GeneralMethods.convertDateFormat(purchaseReturn.getPrrInvoiceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);

                    wifiPrintDriver.WIFI_Write(invNumber);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();

                    wifiPrintDriver.WIFI_Write(printerTitle);

                    // The heading must list columns in the same order and with the same
                    // StringAlign widths as the detail row built per item. Composition omits the
                    // tax column in both.
                    String headerString = "";
                    if (enableComprition){
                        headerString += itemNameAlign.format("ITEM", null);
                        headerString += itemQtyAlign.format("QTY", null);
                        headerString += itemPriceAlign.format("PRICE", null);
                        headerString += itemAmountAlign.format("AMOUNT", null);
                    } else {
                        headerString += itemNameAlign.format("ITEM", null);
                        String taxHeaderLabel = "";
                        if (companyTaxType.equals(TaxType.GST)) {
                            taxHeaderLabel = "GST";
                        } else if(companyTaxType.equals(TaxType.GST_GLOBAL)) {
                            taxHeaderLabel = taxLabel;
                        } else {
                            taxHeaderLabel = "VAT";
                        }

                        headerString += itemTaxAlign.format(taxHeaderLabel, null);
                        headerString += itemQtyAlign.format("QTY", null);
                        headerString += itemPriceAlign.format("PRICE", null);
                        headerString += itemAmountAlign.format("AMOUNT", null);
                    }
                    // The heading row is framed by separators above and below. The second one is
                    // left unterminated for the first item's LF/CR.
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(headerString);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(printerTitle);

                    // Groups line items by tax percentage. The key is the Double rate, so only
                    // exactly equal rates share a row. Each value is the running sum of net
                    // amounts at that rate. HashMap iteration order is not defined, so the tax
                    // rows below come out in no fixed order.
                    HashMap<Double, Double> taxAmountList = new HashMap<>();
                    Double totalQty = 0.0;

                    for (PurchaseReturnLineItem lineItem: purchaseReturn.getPurchaseReturnLineItems()) {
                        Product product = productService.findByUid(lineItem.getPrlItemUid());
                        Double itemRate = lineItem.getPrlRate() == null? 0.0 : lineItem.getPrlRate();
                        Double itemDiscountPercentage = lineItem.getPrlDiscountPer() == null? 0.0: lineItem.getPrlDiscountPer();
                        Double itemTaxPercentage = lineItem.getPrlTaxPer() == null? 0.0: lineItem.getPrlTaxPer();
                        Double itemKFCessPer = lineItem.getPrlKFCessPer() == null? 0.0: lineItem.getPrlKFCessPer();
                        Double itemCessPer = lineItem.getPrlCessPer() == null? 0.0: lineItem.getPrlCessPer();
                        Double itemAddCessPer = lineItem.getPrlAddCessRate() == null? 0.0: lineItem.getPrlAddCessRate();

                        // net amount per tax rate, used for the tax summary
                        Double taxAmountValue = 0.0;
                        // First sighting of a rate starts at 0.0. A later item at the same rate
                        // adds to the stored sum. A null net amount counts as 0.0.
                        if (taxAmountList.containsKey(itemTaxPercentage)) taxAmountValue = taxAmountList.get(itemTaxPercentage);
                        taxAmountList.put(itemTaxPercentage, taxAmountValue + (lineItem.getPrlNetAmount() ==null? 0.0: lineItem.getPrlNetAmount()) );

                        // Quantity is unboxed here and turned into a string below, so every line
                        // item needs a non-null quantity. The tax percentage, by contrast, already
                        // defaults to 0.0 above.
                        totalQty += lineItem.getPrlQty();
                        Double totalTaxOrVatPer = itemTaxPercentage + itemKFCessPer + itemCessPer;
                        Double totalCessOnTaxPer = 0.0;

                        String itemRateString = "", itemAmountString = "" ;
                        // The item-table setting decides which price basis the whole table uses.
                        // At 1 it shows the net price with the line amount. Otherwise it shows the
                        // gross price with the line's net amount. The grand total below follows
                        // the same switch, so the column and the total stay on the same basis.
                        if (isTableInclusive == IndicatorStatus.YES) {
                            itemRateString = GeneralMethods.formatNumber(mContext, GeneralMethods.getNetPrice(mContext, itemRate, itemDiscountPercentage, itemTaxPercentage, lineItem.getPrlTaxIncl(), itemKFCessPer, itemCessPer, itemAddCessPer ) );
                            itemAmountString = GeneralMethods.formatNumber(mContext, lineItem.getPrlAmount());
                        } else {
                            itemRateString = GeneralMethods.formatNumber(mContext, GeneralMethods.getGrossPrice(mContext, itemRate, itemDiscountPercentage, itemTaxPercentage, lineItem.getPrlTaxIncl(), itemKFCessPer, itemCessPer, itemAddCessPer ) );
                            itemAmountString = GeneralMethods.formatNumber(mContext, lineItem.getPrlNetAmount());
                        }
                        String itemDetailsString = "";
                        if (enableComprition) {
                            itemDetailsString += itemDetailNameAlign.format("", null);
                            itemDetailsString += itemDetailQtyAlign.format(lineItem.getPrlQty().toString(), null);
                            itemDetailsString += itemDetailPriceAlign.format(itemRateString, null);
                            itemDetailsString += itemDetailAmountAlign.format(itemAmountString, null);
                        } else {
                            itemDetailsString += itemDetailNameAlign.format("", null);
                            // The tax column prints the Double's own text, e.g. 18.0 gives
                            // "18.0%". getPrlTaxPer is read directly here, not through the
                            // defaulted value.
                            itemDetailsString += itemDetailTaxAlign.format(lineItem.getPrlTaxPer().toString()+"%", null);
                            itemDetailsString += itemDetailQtyAlign.format(lineItem.getPrlQty().toString(), null);
                            itemDetailsString += itemDetailPriceAlign.format(itemRateString, null);
                            itemDetailsString += itemDetailAmountAlign.format(itemAmountString, null);
                        }

                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        // The item name goes on its own full-width line, so the detail row below
                        // leaves its name column blank.
                        wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(lineItem.getPrlItemName(), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();

                        // product is dereferenced only when the matching flag is on, since each
                        // flag is tested first.
                        if (printRegionalName && product.getRegionalName() != null && !product.getRegionalName().isEmpty()){
                            wifiPrintDriver.WIFI_Write(summaryLabelAlign.format(product.getRegionalName(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }

                        if (printItemCode && product.getCode() != null && !product.getCode().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(summaryLabelAlign.format("Code: "+product.getCode(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }

                        if (printHSN && product.getHsnCode() != null && !product.getHsnCode().isEmpty()) {
                            wifiPrintDriver.WIFI_Write(summaryLabelAlign.format("HSN: "+product.getHsnCode(), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }

                        // Written without a line end. The next item, or the block after the loop,
                        // starts with LF/CR.
                        wifiPrintDriver.WIFI_Write(itemDetailsString);

                    }

                    String totalInfoString = "";
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();

                    wifiPrintDriver.WIFI_Write(printerTitle);
                    String grand_Amount = "";
                    // Must mirror the isTableInclusive switch in the item loop. prrAmount pairs
                    // with the inclusive table and prrNetAmount with the other, or the Total row
                    // would not match the column above it.
                    if (isTableInclusive == IndicatorStatus.YES ){
                        grand_Amount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount());
                    } else {
                        grand_Amount = GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount());
                    }

                    totalInfoString = totalLabelAlign.format("Total", null);
                    totalInfoString += totalQtyAlign.format(GeneralMethods.formatNumber(mContext,totalQty), null);
                    totalInfoString += totalAmountAlign.format(grand_Amount, null);

                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.WIFI_Write(totalInfoString);
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();

                    wifiPrintDriver.WIFI_Write(printerTitle);

                    String taxAmountTitle;

                    // TaxAndGross Amount
                    if (!enableComprition){
                        if (printTax) {
                            // The leading space plus two amount-width columns places "Gross" and
                            // "Tax" above the two amount columns of each tax row under right
                            // alignment.
                            taxAmountTitle = " ";
                            taxAmountTitle += itemDetailAmountAlign.format("Gross", null);
                            taxAmountTitle += itemDetailAmountAlign.format("Tax", null);

                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.SetAlignMode((byte) 2);
                            wifiPrintDriver.WIFI_Write(taxAmountTitle);

                            // One summary row set per distinct tax rate, covering every line item
                            // in the return. Each row shows the grouped net amount as the taxable
                            // base and the tax on it.
                            for (Map.Entry<Double, Double> taxAmount : taxAmountList.entrySet()) {
                                Double totalTaxPer = Double.valueOf(taxAmount.getKey().toString());
                                Double lineItemTotal = Double.valueOf(taxAmount.getValue().toString());
                                if (companyTaxType.equals(TaxType.GST)) {
                                    Double cgstPer = totalTaxPer / 2;
                                    Double sgstPer = totalTaxPer / 2;
                                    Double cgstAmount = lineItemTotal * (cgstPer / 100);
                                    Double sgstAmount = lineItemTotal * (sgstPer / 100);
                                    String cgstAndSgstLabel, cgstAndSgstPer;

                                    // STATE prints the second half as SGST. Any other location
                                    // type prints it as UTGST. The first row is always labelled
                                    // CGST.
                                    if (companyLocationType.equals(LocationType.STATE)) {
                                        cgstAndSgstPer = "CGST@" + cgstPer + "%";
                                        cgstAndSgstLabel = "SGST@" + sgstPer + "%";
                                    } else {
                                        cgstAndSgstPer = "CGST@" + cgstPer + "%";
                                        cgstAndSgstLabel = "UTGST@" + sgstPer + "%";
                                    }

                                    String cgstInfo = cgstAndSgstPer;
                                    cgstInfo += " ";
                                    cgstInfo += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, lineItemTotal), null);
                                    cgstInfo += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, cgstAmount), null);

                                    String sgstInfo = cgstAndSgstLabel;
                                    sgstInfo += " ";
                                    sgstInfo += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, (lineItemTotal)), null);
                                    sgstInfo += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, (sgstAmount)), null);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(cgstInfo);
                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(sgstInfo);
                                } else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                                    Double gstAmount = lineItemTotal * (totalTaxPer / 100);

                                    String igstPer = taxLabel+"@" + totalTaxPer + "%";
                                    String igstAmountValue = igstPer;
                                    igstAmountValue += " ";
                                    igstAmountValue += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, lineItemTotal), null);
                                    igstAmountValue += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, gstAmount), null);

                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(igstAmountValue);
                                } else  {
                                    Double vatAmount = lineItemTotal * (totalTaxPer / 100);

                                    String igstPer = "VAT@" + totalTaxPer + "%";
                                    String igstAmountValue = igstPer;
                                    igstAmountValue += " ";
                                    igstAmountValue += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, lineItemTotal), null);
                                    igstAmountValue += itemDetailAmountAlign.format(GeneralMethods.formatNumber(mContext, vatAmount), null);

                                    wifiPrintDriver.LF();
                                    wifiPrintDriver.CR();
                                    wifiPrintDriver.WIFI_Write(igstAmountValue);
                                }

                            }

                        }

                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(printerTitle);
                    }

                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.SetAlignMode((byte) 0);


                    // The summary branch is chosen by composition scheme first, whatever the tax
                    // type. Only after that does the tax type decide: GST or GST_GLOBAL, then VAT,
                    // then anything else.
                    if (enableComprition){
                        if (printDiscount) {
                            // Only discount, KF cess, cess and additional cess fall back to 0.0
                            // when null. Bill discount, other expense, freight, round off and
                            // total amount are unboxed directly, so they must be non-null whenever
                            // their line is printed.
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Discount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null? 0.0 : purchaseReturn.getPrrDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Discount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Other Expense: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Round Off : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.GST) || companyTaxType.equals(TaxType.GST_GLOBAL) ){
                        if (printDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Discount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null? 0.0 : purchaseReturn.getPrrDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("KFCess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null? 0.0: purchaseReturn.getPrrKFCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null? 0.0: purchaseReturn.getPrrCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null? 0.0: purchaseReturn.getPrrAddCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Discount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Other Expense: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Round Off : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else if (companyTaxType.equals(TaxType.VAT)) {
                        // GrossAmount
                        if (printGrossAmount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Gross Amount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrGrossAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Discount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null? 0.0 : purchaseReturn.getPrrDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Total Before VAT : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrNetAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("VAT Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTaxAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        if (enableKFCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("KFCess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null? 0.0: purchaseReturn.getPrrKFCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null? 0.0: purchaseReturn.getPrrCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null? 0.0: purchaseReturn.getPrrAddCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("VAT Inclusive Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        if (printBillDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Discount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Other Expense: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Round Off : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    } else {
                        if (printDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Discount: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrDiscount() == null? 0.0 : purchaseReturn.getPrrDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableKFCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("KFCess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrKFCessAmount() == null? 0.0: purchaseReturn.getPrrKFCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (enableCess) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Cess Amt: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrCessAmount() == null? 0.0: purchaseReturn.getPrrCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Add Cess: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrAddCessAmount() == null? 0.0: purchaseReturn.getPrrAddCessAmount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printBillDiscount) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Discount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrBillDiscount().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printOtherExpense) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Other Expense: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrOtherExpense().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printFreightCharge) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Freight Charge: "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrFreightCharge().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        if (printRoundOff) {
                            wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Round Off : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrRoundOff().doubleValue()), null));
                            wifiPrintDriver.LF();
                            wifiPrintDriver.CR();
                        }
                        wifiPrintDriver.WIFI_Write(summaryAmountAmountAlign.format("Bill Amount : "+ GeneralMethods.formatNumber(mContext, purchaseReturn.getPrrTotalAmount().doubleValue()), null));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }


                    wifiPrintDriver.WIFI_Write(printerTitle);


                    String paymentMode = "";
                    // Mode of payment codes: 0 prints CASH, 1 CARD, 2 CREDIT. 3 and any other
                    // value print nothing after "Payment Mode:". getPrrMOP must be non-null.
                    if (purchaseReturn.getPrrMOP().equals(PaymentType.CREDIT)){
                        paymentMode = paymentMode.concat("CREDIT");
                    } else {
                        if(purchaseReturn.getPrrMOP().equals(PaymentType.CARD))
                            paymentMode = paymentMode.concat("CARD");
                        else if(purchaseReturn.getPrrMOP().equals(PaymentType.CASH))
                            paymentMode = paymentMode.concat("CASH");
                        else if(purchaseReturn.getPrrMOP().equals(PaymentType.MIXED))
                            paymentMode = paymentMode.concat("");
                    }

                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();

                    if (printPrintPaymentMode) {
                        wifiPrintDriver.WIFI_Write("Payment Mode:" + paymentMode);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    if (printPartyBalance) {
                        wifiPrintDriver.WIFI_Write("Party Balance: "+ GeneralMethods.formatNumber(mContext, outstandingBalance.doubleValue()));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    if (printSalesMan) {
                        User byUserId = userService.findByUid(purchaseReturn.getPrrCreatedBy());
                        wifiPrintDriver.WIFI_Write("Sales man : " + (byUserId != null ? byUserId.getUsername() : ""));
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }
                    String narration = purchaseReturn.getPrrNarration() == null ? "" :  purchaseReturn.getPrrNarration();
                    // Terms are appended after a newline, so with an empty narration and terms on,
                    // the text begins with a blank line. With no narration and terms off the block
                    // is skipped, and alignment stays left.
                    narration = narration + (printTermAndCondition ? "\n" + termsAndCondition : "");

                    if(narration != null && !narration.isEmpty()) {
                        // Centre alignment set here stays in effect into the signature block,
                        // which sets it again.
                        wifiPrintDriver.SetAlignMode((byte) 1);
                        wifiPrintDriver.WIFI_Write(narration);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    // The "For <company>" line is followed by three extra LF/CR pairs, leaving
                    // blank lines above the signature text.
                    if (printSignature) {
                        wifiPrintDriver.WIFI_Write(printerTitle);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();

                        wifiPrintDriver.SetAlignMode((byte) 1);
                        wifiPrintDriver.WIFI_Write("For "+companyName);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();

                        wifiPrintDriver.WIFI_Write(signature);
                        wifiPrintDriver.LF();
                        wifiPrintDriver.CR();
                    }

                    // Four line feeds are sent before the partial cut at the end of every copy.
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.LF();
                    wifiPrintDriver.CR();
                    wifiPrintDriver.PartialCutPaper();
                }

                // Sent once per job after the last copy's cut, not once per copy.
                wifiPrintDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

                // Posted to the Handler's thread after all commands for this job have been written
                // from the worker thread.
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Returns at once, and the voucher is read later on the worker thread. Exceptions thrown while
     * printing stay on that thread and never reach the caller.
     */
    public void printReceipt(Voucher voucher) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("UsbPrintUtil", "Bluetooth Printing Started");
                // Every flag and text setting is read once, when the job starts. A setting changed
                // while the receipt prints does not affect it.
                Boolean printCompanyLogo = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_LOGO");
                Boolean printCompanyName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_NAME");
                Boolean printCompanyAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_ADDRESS");
                Boolean printCompanyContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_CONTACT");
                Boolean printCompanyEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_EMAIL");
                Boolean printCompanyGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_COMPANY_GSTIN");
                Boolean printStoreName = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_NAME");
                Boolean printStoreAddress = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_ADDRESS");
                Boolean printStoreContact = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_CONTACT");
                Boolean printStoreEmail = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_EMAIL");
                Boolean printStoreGSTIN = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_STORE_GSTIN");
                Boolean printPartyBalance = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_PARTY_BALANCE");

                Boolean printTermsAndConditions = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_TERMS_AND_CONDITIONS");
                String termsAndConitionsString = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_TERMS_AND_CONDITIONS", "");

                Boolean printSignature = companySettingService.isSettingsEnabledFromMap(companySettingsMap, "PRINT_SIGNATURE");
                String signatureString = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_SIGNATURE_TEXT", "");

                // The heading falls back to "RECEIPT" when no header is set, and it is always
                // printed.
                String receiptHeadingString = companySettingService.getStringSettingsFromMap(companySettingsMap, "SET_RECEIPT_HEADER", "RECEIPT");

                StringAlign leftTextStringAlign, centerTextStringAlign, amountStringAlign, labelStringAlign;

                // Column widths come from the paper size. A label plus amount line is 24+16=40
                // characters on EIGHTY, 32+32=64 on ONE_HUNDRED_AND_TEN and 16+16=32 for any other
                // size.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    leftTextStringAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    centerTextStringAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    amountStringAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    labelStringAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    leftTextStringAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    centerTextStringAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    amountStringAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                    labelStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                } else {
                    leftTextStringAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    centerTextStringAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    amountStringAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                    labelStringAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                }

                // These defaults stay in force when the device, store or company lookup finds
                // nothing. In that case the tax label uses the GST branch and "For " is printed
                // with an empty name.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;

                String companyLogo = null;
                String companyName = "";
                String storeName = null;

                String storeAddressLine1 = null;
                String storeAddressLine2 = null;
                String storeCity = null;
                String storeState = null;
                String storePinCode = null;
                String storePhone = null;
                String storeEmail = null;

                String companyAddressLine1 = null;
                String companyAddressLine2 = null;
                String companyCity = null;
                String companyState = null;
                String companyPinCode = null;

                String companyPhone = null;
                String companyEmail = null;

                String companyTaxRegLabel = "";
                String companyTaxNumLabel = "";

                String companyGSTNumber = null;
                String storeGSTNumber = null;

                Double balance = 0.0;
                // The balance is looked up only for a non-empty credit ledger UID. With no UID, or
                // no ledger found, the party balance prints as 0.
                if(voucher.getVoucherCrLUID() != null && !voucher.getVoucherCrLUID().isEmpty()) {
                    customerService.findByUid(voucher.getVoucherCrLUID());

                    AccountLedger accountLedger = accountLedgerService.findPartyWithBalance(voucher.getVoucherCrLUID());
                    if(accountLedger != null) {
                        balance = accountLedger.getBalance();
                    }
                }

                // The lookup runs device, then store, then company. If any link is missing, the
                // fields after it keep their defaults, and their lines are skipped by the null and
                // empty checks below.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if(deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());

                        if(company != null) {
                            companyLogo = company.getLogo();
                            companyName = company.getName();

                            companyAddressLine1 = company.getAddressLine1();
                            companyAddressLine2 = company.getAddressLine2();
                            companyCity = company.getCity();
                            companyState = company.getState();
                            companyPinCode = company.getPinCode();

                            companyPhone = company.getBrandPhone();
                            companyEmail = company.getBrandEmail();

                            companyTaxRegLabel = company.getTaxRegLabel() == null ? "" : company.getTaxRegLabel();
                            companyTaxNumLabel = company.getTaxLabel() == null ? "" : company.getTaxLabel();
                            // This replaces the GST default with the company's own value. That
                            // value must not be null, because the tax-label step calls equals on
                            // it.
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();

                            companyGSTNumber = company.getCompanyGSTNumber();
                        }

                        storeName = store.getName();

                        storeAddressLine1 = store.getAddressLine1();
                        storeAddressLine2 = store.getAddressLine2();
                        storeCity = store.getCity();
                        storeState = store.getState();
                        storePinCode = store.getPinCode();

                        storePhone = store.getPhone();
                        storeEmail = store.getEmail();

                        storeGSTNumber = store.getStoreGSTNumber();
                    }
                }

                // Built once at the full line width and reused for every separator on the receipt.
                String dasher = centerTextStringAlign.format("", "-");

                HsWifiPrintDriver printDriver = HsWifiPrintDriver.getInstance();
                // Default settings go first. The alignment and character modes below are then
                // applied on top of them, before anything is written.
                printDriver.Begin();

                printDriver.SetDefaultSetting();

                printDriver.SetAlignMode((byte) 1);
                // This character mode covers only the logo and the company name. It is reset to
                // 0x00 before the store name.
                printDriver.SetCharacterPrintMode((byte) (0x38));

                // The logo may carry a prefix ending in a comma, such as
                // "data:image/png;base64,iVBOR…", which leaves "iVBOR…". With no comma, indexOf
                // gives -1, so +1 starts at 0 and the whole string is decoded. Text that is not
                // valid Base64 makes Base64.decode throw.
                if(companyLogo != null && !companyLogo.isEmpty() && printCompanyLogo) {
                    final String encodedString = companyLogo.substring(companyLogo.indexOf(",")  + 1);
                    final byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                    printImage(printDriver, bitmap, 0);

                    printDriver.LF();
                    printDriver.CR();
                }

                if(companyName != null && !companyName.isEmpty() && printCompanyName) {
                    printDriver.WIFI_Write(companyName);
                    printDriver.LF();
                    printDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: company name printed");
                }

                printDriver.SetCharacterPrintMode((byte) (0x00));

                if(storeName != null && !storeName.isEmpty() && printStoreName) {
                    printDriver.WIFI_Write(storeName);
                    printDriver.LF();
                    printDriver.CR();
                }

                // The company address takes precedence. Store address lines are printed only when
                // the company address flag is off. Contact, email and tax number follow the same
                // company-first rule.
                if(printCompanyAddress) {
                    if (companyAddressLine1 != null && !companyAddressLine1.isEmpty()) {
                        printDriver.WIFI_Write(companyAddressLine1);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                    }

                    if (companyAddressLine2 != null && !companyAddressLine2.isEmpty()) {
                        printDriver.WIFI_Write(companyAddressLine2);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                    }

                    if (companyCity != null && !companyCity.isEmpty()) {
                        printDriver.WIFI_Write(companyCity);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                    }

                    if (companyState != null && !companyState.isEmpty()) {
                        printDriver.WIFI_Write(companyState);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                    }

                    if (companyPinCode != null && !companyPinCode.isEmpty()) {
                        printDriver.WIFI_Write(companyPinCode);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                    }
                } else if(printStoreAddress) {
                    if (storeAddressLine1 != null && !storeAddressLine1.isEmpty()) {
                        printDriver.WIFI_Write(storeAddressLine1);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 1 printed");
                    }

                    if (storeAddressLine2 != null && !storeAddressLine2.isEmpty()) {
                        printDriver.WIFI_Write(storeAddressLine2);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: store address 2 printed");
                    }

                    if (storeCity != null && !storeCity.isEmpty()) {
                        printDriver.WIFI_Write(storeCity);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: city printed");
                    }

                    if (storeState != null && !storeState.isEmpty()) {
                        printDriver.WIFI_Write(storeState);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: state printed");
                    }

                    if (storePinCode != null && !storePinCode.isEmpty()) {
                        printDriver.WIFI_Write(storePinCode);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: pincode printed");
                    }
                }

                if (printCompanyContact) {
                    if (companyPhone != null && !companyPhone.isEmpty()) {
                        printDriver.WIFI_Write(companyPhone);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                } else if(printStoreContact) {
                    if (storePhone != null && !storePhone.isEmpty()) {
                        printDriver.WIFI_Write(storePhone);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                }

                if (printCompanyEmail) {
                    if (companyEmail != null && !companyEmail.isEmpty()) {
                        printDriver.WIFI_Write(companyEmail);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                } else if(printStoreEmail) {
                    if (storeEmail != null && !storeEmail.isEmpty()) {
                        printDriver.WIFI_Write(storeEmail);
                        printDriver.LF();
                        printDriver.CR();
                        Log.i("UsbPrintUtil", "Bluetooth Printing: phone printed");
                    }
                }

                // The tax label depends on the tax type: "GSTIN" for GST, the company's own
                // registration label for GST_GLOBAL, and "TRN" for anything else. Once a flag is
                // set, the line prints even with no number, e.g. "GSTIN : ", because the label
                // alone makes gstString non-empty.
                String gstString = "";
                if (companyTaxType.equals(TaxType.GST)) {
                    if (printCompanyGSTIN) {
                        gstString += "GSTIN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if(printStoreGSTIN) {
                        gstString += "GSTIN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else if (companyTaxType.equals(TaxType.GST_GLOBAL)) {
                    if (printCompanyGSTIN) {
                        gstString += companyTaxRegLabel + " : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if(printStoreGSTIN) {
                        gstString += companyTaxRegLabel + " : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                } else {
                    if (printCompanyGSTIN) {
                        gstString += "TRN : " + (companyGSTNumber == null ? "" : companyGSTNumber);
                    } else if(printStoreGSTIN) {
                        gstString += "TRN : " + (storeGSTNumber == null ? "" : storeGSTNumber);
                    }
                }

                if (gstString != null && !gstString.isEmpty()) {
                    printDriver.WIFI_Write(gstString);
                    printDriver.LF();
                    printDriver.CR();
                    Log.i("UsbPrintUtil", "Bluetooth Printing: GST printed");
                }

                printDriver.WIFI_Write(receiptHeadingString);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(dasher);

                // The prefix and number are joined with no separator. For example, prefix "RC" and
                // number 15 print as "Receipt No:RC15".
                String ledgerNameString = leftTextStringAlign.format("Receipt No:" + (voucher.getVoucherNoPrefix() == null ? "" : voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null ? "" : voucher.getVoucherNo()), null);
                // The body block switches to alignment mode 0, and each line sets it again before
                // writing.
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(ledgerNameString);
                printDriver.LF();
                printDriver.CR();

                // The voucher date is expected in "yyyy-MM-dd'T'HH:mm:ss" form and is printed as
                // dd-MM-yyyy.
                String dateString = leftTextStringAlign.format("Receipt Date:" + GeneralMethods.convertDateFormat(voucher.getVoucherDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(dateString);
                printDriver.LF();
                printDriver.CR();

                String voucherCrLString = leftTextStringAlign.format("Received From:" + (voucher.getVoucherCrLName() == null ? "" : voucher.getVoucherCrLName()), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(voucherCrLString);
                printDriver.LF();
                printDriver.CR();

                String voucherDrLString = leftTextStringAlign.format("Payment Mode:" + (voucher.getVoucherDrLName() == null ? "" : voucher.getVoucherDrLName()), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(voucherDrLString);
                printDriver.LF();
                printDriver.CR();

                String chequeNoString = leftTextStringAlign.format("Cheque Number:" + (voucher.getVoucherChequeNo() == null ? "" : voucher.getVoucherChequeNo()), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(chequeNoString);
                printDriver.LF();
                printDriver.CR();

                // The label column and the right-hand amount column are joined into one line.
                // Their combined width is set by the paper-size block above.
                String amountString = labelStringAlign.format("Received Amount", null) + amountStringAlign.format(GeneralMethods.formatNumber(mContext, voucher.getVoucherAmount()), null);
                printDriver.SetAlignMode((byte) (0x00));
                printDriver.WIFI_Write(amountString);
                printDriver.LF();
                printDriver.CR();

                if(printPartyBalance) {
                    // Printed as plain text, outside the column layout. Its width therefore varies
                    // with the number.
                    printDriver.WIFI_Write("Party Balance: " + GeneralMethods.formatNumber(mContext, balance.doubleValue()));
                    printDriver.LF();
                    printDriver.CR();
                }

                printDriver.WIFI_Write(dasher);

                String remarksText = voucher.getVoucherRemarks() == null ? "" : voucher.getVoucherRemarks();
                // The footer is the remarks, followed by the terms on a new line when terms are
                // enabled. With empty remarks, it starts with a blank line. With terms enabled but
                // empty, it is just "\n", which is non-empty, so a blank footer is still written.
                String finalFooterString = remarksText + (printTermsAndConditions ? ("\n" + termsAndConitionsString) : "");
                if (finalFooterString != null && !finalFooterString.isEmpty()) {
                    printDriver.SetAlignMode((byte) (0x01));
                    printDriver.WIFI_Write(finalFooterString);
                    printDriver.LF();
                    printDriver.CR();
                }

                // Three empty feeds sit between "For <company>" and the signature text. These
                // blank lines make up the signature space.
                if (printSignature) {
                    printDriver.WIFI_Write(dasher);
                    printDriver.LF();
                    printDriver.CR();

                    printDriver.SetAlignMode((byte) (0x01));
                    printDriver.WIFI_Write("For " + companyName);
                    printDriver.LF();
                    printDriver.CR();

                    printDriver.LF();
                    printDriver.CR();

                    printDriver.LF();
                    printDriver.CR();

                    printDriver.LF();
                    printDriver.CR();

                    printDriver.WIFI_Write(signatureString);
                    printDriver.LF();
                    printDriver.CR();
                }

                // Four blank feeds move the last printed line past the cut position before
                // cutting.
                printDriver.LF();
                printDriver.CR();

                printDriver.LF();
                printDriver.CR();

                printDriver.LF();
                printDriver.CR();

                printDriver.LF();
                printDriver.CR();

                printDriver.PartialCutPaper();
                // The drawer is opened after every receipt, whatever the payment mode.
                printDriver.OpenDrawer((byte) 0, (byte) 5, (byte) 0);

                // Posted back to the handler's thread, so the stop step runs only after every
                // write for this receipt has been issued on this worker.
                mHandler.post(mUpdateProductList);
            }
        });

        printQueue.execute(thread);
    }

    /**
     * Function for print daily summary report
     *
     */
    public void printDailySummaryReport(final String fromDate, final String toDate, final int reportType, final DailySummary dailySummary) {
        // All printer I/O happens on the print queue, so this method returns before anything is
        // printed. Nothing is reported back to the caller.
        printQueue.execute(new Runnable() {
            public void run() {
                StringAlign columnString;
                StringAlign columnString1;
                StringAlign columnString2;
                StringAlign columnString3;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    columnString = new StringAlign(48, StringAlign.JUST_CENTER);
                    columnString3 = new StringAlign(48,StringAlign.JUST_LEFT);
                    columnString1 = new StringAlign(38 ,StringAlign.JUST_LEFT);
                    columnString2 = new StringAlign(10,StringAlign.JUST_RIGHT);
                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    columnString = new StringAlign(64, StringAlign.JUST_CENTER);
                    columnString3 = new StringAlign(64,StringAlign.JUST_LEFT);
                    columnString1 = new StringAlign(52 ,StringAlign.JUST_LEFT);
                    columnString2 = new StringAlign(12,StringAlign.JUST_RIGHT);
                }else {
                    columnString = new StringAlign(32, StringAlign.JUST_CENTER);
                    columnString3 = new StringAlign(32,StringAlign.JUST_LEFT);
                    columnString1 = new StringAlign(22 ,StringAlign.JUST_LEFT);
                    columnString2 = new StringAlign(10,StringAlign.JUST_RIGHT);
                }
                // These defaults apply when the device, store or company lookup fails. In that
                // case the tax section is split into CGST and SGST.
                TaxType companyTaxType = TaxType.GST;
                LocationType companyLocationType = LocationType.STATE;
                // Stays null when any lookup fails, and then the company-name line is left out.
                String companyName = null;
                String taxNo = "";
                String taxName = "";
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (deviceInfo != null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            companyName = company.getName();
                            // Null labels become "" so later formatting always gets a string. With
                            // GST_GLOBAL and no tax label, the tax row prints with a blank label.
                            taxNo = company.getTaxRegLabel()!= null?company.getTaxRegLabel():"";
                            taxName = (company.getTaxLabel() == null? "" : company.getTaxLabel());
                            companyTaxType = company.getCompanyTaxType();
                            companyLocationType = company.getCompanyLocationType();
                        }
                    }
                }
                //HORIZONTAl LINE
                String separatorLine = "";
                // The rule line is built once at the full paper width and reused for every
                // separator below.
                separatorLine = columnString.format("", "-");

                HsWifiPrintDriver printDriver = HsWifiPrintDriver.getInstance();
                // Begin opens the job and SetDefaultSetting resets the modes, so settings left
                // from an earlier job do not carry into this header.
                printDriver.Begin();
                printDriver.SetDefaultSetting();
                printDriver.SetAlignMode((byte) 1);

                // Print mode persists until it is changed. The header uses its own modes, and the
                // mode goes back to 0x00 before the body.
                printDriver.SetCharacterPrintMode((byte) (0x08 + 0x30));
                if (companyName != null && !companyName.isEmpty()) {
                    printDriver.WIFI_Write(companyName);
                    printDriver.LF();
                    printDriver.CR();
                }

                //HEADER
                printDriver.SetCharacterPrintMode((byte) (0x08));
                printDriver.WIFI_Write("Category Summary Report");
                printDriver.LF();
                printDriver.CR();
                printDriver.SetCharacterPrintMode((byte) 0x00);
                printDriver.WIFI_Write(separatorLine);
                printDriver.LF();
                printDriver.CR();
                // The period line is centred; alignment returns to left at the next step for the
                // column rows.
                printDriver.SetAlignMode((byte) 1);
                // Both bounds are expected as "yyyy-MM-dd HH:mm:ss" and are printed in 12-hour
                // form with an AM/PM marker.
                printDriver.WIFI_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                printDriver.LF();
                printDriver.CR();
                //SEPARATOR
                printDriver.SetAlignMode((byte) 0);
                printDriver.WIFI_Write(separatorLine);
                printDriver.LF();
                printDriver.CR();

                // Type 0 labels the count as transactions, 1 as returns, 2 as receipts. Any other
                // value prints only the header and footer.
                if(reportType == 0){

                    // The count is concatenated onto "" so it can go through the same
                    // right-aligned value column as the amounts.
                    String noOfSales = columnString1.format("Total No Of Transactions",null) + columnString2.format("" + dailySummary.getNoOfSales(),null);

                    // Rows in this section start with LF/CR before their own text. That is what
                    // ends a separator written without a line break.
                    printDriver.WIFI_Write(noOfSales);
                    printDriver.LF();
                    printDriver.CR();

                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    String cash = columnString1.format("Cash Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(cash);

                    String card = columnString1.format("Card Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(card);

                    String credit = columnString1.format("Credit Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(credit);

                    printDriver.LF();
                    printDriver.CR();
                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    String totalQty = columnString1.format("Total Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(totalQty);

                    // VAT prints one line labelled "VAT". GST_GLOBAL prints one line under the
                    // company's tax label. Every other tax type splits the tax into two equal
                    // halves.
                    if(companyTaxType.equals(TaxType.VAT)){

                        String taxTotal = columnString1.format("VAT",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()),null);
                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(taxTotal);
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        String taxTotal = columnString1.format(taxName,null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()),null);
                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(taxTotal);
                    }else{
                        Double cgst= 0.0;
                        Double sgst= 0.0;
                        // Both halves come from the same division. For example, a tax of 18.50
                        // prints as 9.25 and 9.25, so the two lines add back to the total before
                        // display rounding.
                        cgst = dailySummary.getTaxAmount()/2.0;
                        sgst = dailySummary.getTaxAmount()/2.0;

                        String CGST = columnString1.format("CGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, cgst),null);

                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(CGST);

                        // The second half is labelled SGST for LocationType.STATE and UTGST for
                        // any other location type; the amount is the same.
                        if(companyLocationType.equals(LocationType.STATE)){
                            String SGST = columnString1.format("SGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, sgst),null);

                            printDriver.LF();
                            printDriver.CR();
                            printDriver.WIFI_Write(SGST);
                        }else{
                            String UTGST = columnString1.format("UTGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, sgst),null);

                            printDriver.LF();
                            printDriver.CR();
                            printDriver.WIFI_Write(UTGST);
                        }

                    }
                    String grossAmount = columnString1.format("Gross Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(grossAmount);

                    String billDiscount = columnString1.format("Bill Discount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()),null);

                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(billDiscount);

                    String roundoff = columnString1.format("Round Off",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()),null);

                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(roundoff);


                    String netAmount = columnString1.format("Net Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()),null);

                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(netAmount);

                    printDriver.LF();
                    printDriver.CR();
                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                } else if(reportType == 1){

                    // Returns use the same layout and the same DailySummary fields as type 0; only
                    // this first label differs.
                    String noOfSales = columnString1.format("Total No Of Returns",null) + columnString2.format("" + dailySummary.getNoOfSales(),null);

                    printDriver.WIFI_Write(noOfSales);
                    printDriver.LF();
                    printDriver.CR();

                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    String cash = columnString1.format("Cash Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(cash);

                    String card = columnString1.format("Card Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCardTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(card);

                    String credit = columnString1.format("Credit Transactions",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCreditTransaction()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(credit);

                    printDriver.LF();
                    printDriver.CR();
                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    String totalQty = columnString1.format("Total Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTotalAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(totalQty);

                    if(companyTaxType.equals(TaxType.VAT)){

                        String taxTotal = columnString1.format("VAT",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()),null);
                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(taxTotal);
                    }else if(companyTaxType.equals(TaxType.GST_GLOBAL)){
                        String taxTotal = columnString1.format(taxName,null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getTaxAmount()),null);
                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(taxTotal);
                    }else{
                        Double cgst= 0.0;
                        Double sgst= 0.0;
                        cgst = dailySummary.getTaxAmount()/2.0;
                        sgst = dailySummary.getTaxAmount()/2.0;

                        String CGST = columnString1.format("CGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, cgst),null);

                        printDriver.LF();
                        printDriver.CR();
                        printDriver.WIFI_Write(CGST);

                        if(companyLocationType.equals(LocationType.STATE)){
                            String SGST = columnString1.format("SGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, sgst),null);

                            printDriver.LF();
                            printDriver.CR();
                            printDriver.WIFI_Write(SGST);
                        }else{
                            String UTGST = columnString1.format("UTGST",null) + columnString2.format(GeneralMethods.formatNumber(mContext, sgst),null);

                            printDriver.LF();
                            printDriver.CR();
                            printDriver.WIFI_Write(UTGST);
                        }

                    }
                    String grossAmount = columnString1.format("Gross Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getGrossAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(grossAmount);

                    String billDiscount = columnString1.format("Bill Discount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getBillDiscount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(billDiscount);

                    String roundoff = columnString1.format("Round Off",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getRoundOff()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(roundoff);

                    String netAmount = columnString1.format("Net Amount",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getNetAmount()),null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(netAmount);

                    printDriver.LF();
                    printDriver.CR();
                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                } else if(reportType == 2){

                    String noOfSales = columnString1.format("Total No Of Receipts",null) + columnString2.format("" + dailySummary.getNoOfSales(),null);

                    printDriver.WIFI_Write(noOfSales);
                    printDriver.LF();
                    printDriver.CR();

                    //HORIZONTAl LINE
                    printDriver.WIFI_Write(separatorLine);

                    // For receipts, the "Total Receipts" figure is taken from the cash transaction
                    // value.
                    String totalQty = columnString1.format("Total Receipts",null) + columnString2.format(GeneralMethods.formatNumber(mContext, dailySummary.getCashTransaction()),null);

                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(totalQty);
                }
                printDriver.LF();
                printDriver.CR();
                //HORIZONTAl LINE
                printDriver.WIFI_Write(separatorLine);
                // The footer shows when the report was printed, not the report period.
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                // Requires a logged-in user, because the result of getLoggedInUser() is
                // dereferenced with no null check.
                String noOfSales = columnString3.format("Created : "+ date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(noOfSales);
                // Five empty lines feed the last printed line past the cutter before the partial
                // cut.
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.PartialCutPaper();

                // Posted only after every write and the cut have been issued on this thread, so
                // the drivers are never stopped mid-report.
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Function for print KOT Item Summary Report
     *
     */
    public void printKOTItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaryList) {
        // Same flow as the daily summary, but with a four-column item table.
        printQueue.execute(new Runnable() {
            public void run() {

                StringAlign columnString;
                StringAlign columnString1;
                StringAlign columnString2;
                StringAlign columnString3;
                StringAlign columnString4;
                StringAlign columnString5;
                StringAlign columnString6;
                StringAlign columnString7;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    columnString = new StringAlign(48, StringAlign.JUST_CENTER);
                    columnString1 = new StringAlign(48,StringAlign.JUST_LEFT);
                    columnString2 = new StringAlign(27 ,StringAlign.JUST_LEFT);
                    columnString3 = new StringAlign(8,StringAlign.JUST_RIGHT); // price
                    columnString4 = new StringAlign(5,StringAlign.JUST_CENTER); // quantity
                    columnString5 = new StringAlign(8,StringAlign.JUST_RIGHT); // amount
                    columnString6 = new StringAlign(24,StringAlign.JUST_LEFT); // Label
                    columnString7 = new StringAlign(24,StringAlign.JUST_RIGHT);
                }else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    columnString = new StringAlign(64, StringAlign.JUST_CENTER);
                    columnString1 = new StringAlign(64,StringAlign.JUST_LEFT);
                    columnString2 = new StringAlign(36 ,StringAlign.JUST_LEFT);
                    columnString3 = new StringAlign(10,StringAlign.JUST_RIGHT); // price
                    columnString4 = new StringAlign(8,StringAlign.JUST_CENTER); // quantity
                    columnString5 = new StringAlign(10,StringAlign.JUST_RIGHT); // amount
                    columnString6 = new StringAlign(32,StringAlign.JUST_LEFT); // Label
                    columnString7 = new StringAlign(32,StringAlign.JUST_RIGHT);
                }else {
                    columnString = new StringAlign(32, StringAlign.JUST_CENTER);
                    columnString1 = new StringAlign(32,StringAlign.JUST_LEFT);
                    columnString2 = new StringAlign(11 ,StringAlign.JUST_LEFT);
                    columnString3 = new StringAlign(8,StringAlign.JUST_RIGHT); // price
                    columnString4 = new StringAlign(5,StringAlign.JUST_CENTER); // quantity
                    columnString5 = new StringAlign(8,StringAlign.JUST_RIGHT); // amount
                    columnString6 = new StringAlign(16,StringAlign.JUST_LEFT); // Label
                    columnString7 = new StringAlign(16,StringAlign.JUST_RIGHT);
                }

                // Only the company name is needed here; tax settings play no part in this report.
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
                //HORIZONTAl LINE
                String separatorLine = "";
                separatorLine = columnString.format("", "-");

                HsWifiPrintDriver printDriver = HsWifiPrintDriver.getInstance();
                printDriver.Begin();
                printDriver.SetDefaultSetting();
                printDriver.SetAlignMode((byte) 1);

                printDriver.SetCharacterPrintMode((byte) (0x08 + 0x30));
                if (companyName != null && !companyName.isEmpty()) {
                    printDriver.WIFI_Write(companyName);
                    printDriver.LF();
                    printDriver.CR();
                }

                //HEADER
                printDriver.SetCharacterPrintMode((byte) (0x08));
                printDriver.WIFI_Write("KOT Item Summary Report");
                printDriver.LF();
                printDriver.CR();
                printDriver.SetCharacterPrintMode((byte) 0x00);
                printDriver.WIFI_Write(separatorLine);
                printDriver.LF();
                printDriver.CR();
                printDriver.SetAlignMode((byte) 1);
                printDriver.WIFI_Write("Report Period : " + GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa") + " To " + GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                printDriver.LF();
                printDriver.CR();

                printDriver.SetAlignMode((byte) 0);
                // The order status printed comes from the session, not from the item list.
                printDriver.WIFI_Write("Order Status : " + sessionManager.getKOTOrderStatus());
                printDriver.LF();
                printDriver.CR();
                //SEPARATOR
                printDriver.WIFI_Write(separatorLine);
                // Header columns come in the same order and widths as the item rows, so the labels
                // sit above their values.
                String tableHead = columnString2.format("Item", null) + columnString4.format("Qty", null) + columnString3.format("Price", null)
                        + columnString5.format("Amount", null);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(tableHead);
                printDriver.LF();
                printDriver.CR();

                //HORIZONTAl LINE
                printDriver.WIFI_Write(separatorLine);
                // The total is summed from the printed rows rather than read from a stored figure.
                // An empty list prints no rows and a total of 0.
                Double totalAmount = 0.0;
                List<String> modifierlist = new LinkedList<>();
                // A null list throws here, after the header has already been sent to the printer.
                for (ItemSummary itemSummary: itemSummaryList){
                    totalAmount += itemSummary.getItemAmount();

                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String finalTotal = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    // The item column is left blank because the name goes on its own full-width
                    // line above. A long name therefore never shifts the quantity, price and
                    // amount columns. getItemQty() must be non-null for toString().
                    String description = columnString2.format("", null) + columnString4.format(itemSummary.getItemQty().toString(), null)
                            + columnString3.format(price, null) + columnString5.format(finalTotal, null);
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(columnString1.format(itemSummary.getItemName(),null));
                    printDriver.LF();
                    printDriver.CR();
                    printDriver.WIFI_Write(description);

                }
                printDriver.LF();
                printDriver.CR();
                //HORIZONTAL LINE
                printDriver.WIFI_Write(separatorLine);
                String label = "Total";
                String amount = GeneralMethods.formatNumber(mContext, totalAmount);

                // The label is left aligned in the first half and the amount right aligned in the
                // second, so the amount ends at the right margin.
                String TotalAmount = columnString6.format(label, null) + columnString7.format(amount, null);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(TotalAmount);

                printDriver.LF();
                printDriver.CR();
                //HORIZONTAl LINE
                printDriver.WIFI_Write(separatorLine);
                String date = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");

                // Same footer rule as the daily report: print time plus the logged-in user's name,
                // which must exist.
                String created = columnString1.format("Created : "+ date + ",Generated: " + sessionManager.getLoggedInUser().getUsername(),null);
                printDriver.LF();
                printDriver.CR();
                printDriver.WIFI_Write(created);
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.LF();
                printDriver.CR();
                printDriver.PartialCutPaper();

                // The handler callback runs only after the cut, so the shared-printer release
                // happens after the last byte is written.
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Queues the job and returns at once, so the caller gets no completion or error signal.
     * fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss" form for the period line. itemSummaries
     * must not be null. An empty list still prints the header, the rules and a total of zero.
     */
    public void printItemSummaryReport(final String fromDate, final String toDate, final List<ItemSummary> itemSummaries){
        printQueue.execute(new Runnable() {

            @Override
            public void run() {
                StringAlign sa_item= null;
                StringAlign sa_qty = null;
                StringAlign sa_price= null;
                StringAlign sa_amount = null;

                StringAlign sa_header = null;
                StringAlign sa_footer = null;
                StringAlign sa_master = null;
                StringAlign sa_total_title =null;
                StringAlign sa_total_value= null;

                // Each layout's column widths add up to the line width: 27+5+8+8 = 48 here,
                // 36+8+10+10 = 64 for 110, and 11+5+8+8 = 32 otherwise. The total title and value
                // halves do the same (24+24, 32+32, 16+16). If one width changes, adjust another
                // so rows stay as wide as the rules.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    sa_header =  new StringAlign(48, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(48, StringAlign.JUST_LEFT);
                    sa_master = new StringAlign(48,StringAlign.JUST_LEFT);
                    sa_item =  new StringAlign(27, StringAlign.JUST_LEFT);
                    sa_qty = new StringAlign( 5, StringAlign.JUST_CENTER);
                    sa_price = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    sa_amount = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 24, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 24, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    sa_header =  new StringAlign(64, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(64, StringAlign.JUST_LEFT);
                    sa_master = new StringAlign(64,StringAlign.JUST_LEFT);
                    sa_item =  new StringAlign(36, StringAlign.JUST_LEFT);
                    sa_qty = new StringAlign( 8, StringAlign.JUST_CENTER);
                    sa_price = new StringAlign( 10, StringAlign.JUST_RIGHT);
                    sa_amount = new StringAlign( 10, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 32, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 32, StringAlign.JUST_RIGHT);
                }else {
                    // Any printing size other than EIGHTY and ONE_HUNDRED_AND_TEN falls back to
                    // this 32-column layout.
                    sa_header =  new StringAlign(32, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(32, StringAlign.JUST_LEFT);
                    sa_master = new StringAlign(32,StringAlign.JUST_LEFT);
                    sa_item =  new StringAlign(11, StringAlign.JUST_LEFT);
                    sa_qty = new StringAlign( 5, StringAlign.JUST_CENTER);
                    sa_price = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    sa_amount = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 16, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 16, StringAlign.JUST_RIGHT);
                }




                // The company name comes from device, then store, then company lookups. A miss at
                // any step leaves companyName null, and the name line is skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                Store store = null;
                Company company= null;
                String companyName = null;
                if(deviceInfo!=null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName = company.getName();
                        }
                    }
                }

                // The rule line takes the header width, so it always matches the chosen paper
                // size.
                String masterStr = sa_header.format("","-");

                final HsWifiPrintDriver wifiDriver = HsWifiPrintDriver.getInstance(); // For Wi-Fi
                // Begin comes before any other driver call in the job.
                wifiDriver.Begin();                	//Initiate

                //============================= Header started ======================================
                wifiDriver.SetDefaultSetting();
                wifiDriver.SetAlignMode((byte) 1);
                // This print mode applies only to the company name line.
                wifiDriver.SetCharacterPrintMode((byte) (0x38));
                if(companyName!=null && !companyName.isEmpty()) {
                    wifiDriver.WIFI_Write(companyName);
                    // Each printed line is ended by an LF/CR pair.
                    wifiDriver.LF();
                    wifiDriver.CR();
                }
                wifiDriver.SetCharacterPrintMode((byte) (0x08));
                wifiDriver.WIFI_Write("Item Summary Report");
                wifiDriver.LF();
                wifiDriver.CR();
                // Reset to 0x00 before the rule so every later line prints in the plain mode. The
                // 0x38 and 0x08 modes apply only to the two title lines.
                wifiDriver.SetCharacterPrintMode((byte) (0x00));
                wifiDriver.WIFI_Write(masterStr);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.SetAlignMode((byte) 1);
                // Both dates are rewritten from the 24-hour input pattern to a 12-hour clock with
                // an AM/PM marker.
                wifiDriver.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+
                        " To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Header End ======================================

                wifiDriver.SetAlignMode((byte) 0);
                // This rule is left open, and the LF/CR before the header ends it. The same holds
                // for every write below that has no pair of its own after it.
                wifiDriver.WIFI_Write(masterStr);
                //============================= Master header started ======================================
                String header =  sa_item.format("Item",null)
                        +sa_qty.format("Qty",null)
                        +sa_price.format("Price",null)
                        +sa_amount.format("Amount",null);

                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(header);
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Master header End ======================================

                //=============================== Details started ===================================
                wifiDriver.WIFI_Write(masterStr);
                // The total adds the raw amounts, not the formatted strings. If formatNumber
                // rounds, the total can differ in the last digit from the sum of the printed rows.
                // A null amount or quantity throws here and ends the thread after part of the
                // report has printed, with no cut and no stop.
                Double totalAmount = 0.0;
                List<ItemSummary> itemSummaryList = new LinkedList<ItemSummary>();
                for(ItemSummary itemSummary: itemSummaries){
                    totalAmount = totalAmount + itemSummary.getItemAmount();
                    String amount = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());

                    // The item column is left blank in the figures row because the name is printed
                    // on its own full-width line just above it. At 32 columns the item column is
                    // only 11 wide.
                    String data = sa_item.format("",null)
                            +sa_qty.format(itemSummary.getItemQty().toString(),null)
                            +sa_price.format(price,null)
                            +sa_amount.format(amount,null);

                    wifiDriver.LF();
                    wifiDriver.CR();
                    // The name line comes first, then the figures line, so each item takes two
                    // printed lines.
                    wifiDriver.WIFI_Write(sa_master.format(itemSummary.getItemName(),null));
                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(data);

                }
                //=============================== Details End ===============================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);

                //=============================== Summary Started =================================
                String summary = sa_total_title.format("Total",null)
                        +sa_total_value.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(summary);

                //============================== Summary End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);
                //=============================== Footer Started ===============================
                String datetime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                wifiDriver.LF();
                wifiDriver.CR();
                // getLoggedInUser() must return a user. It is read only here, after the body has
                // already printed.
                String user = sessionManager.getLoggedInUser().getUsername();
                wifiDriver.WIFI_Write(sa_footer.format("Created : "+datetime + ",Generated: " + user, null));

                wifiDriver.LF();
                wifiDriver.CR();
                //================================ Footer End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.PartialCutPaper();
                // Posted last, so the shared-printer stop runs only after the cut command has been
                // issued.
                mHandler.post(mUpdateProductList);
            }
        });
    }


    /**
     * The same threading, date-format and non-null-list rules apply as in printItemSummaryReport.
     * Here the category name shares the figures row, so each category takes one line.
     */
    public void printCategorySummaryReport(final String fromDate, final String toDate, final List<CategorySummary> categorySummaries){
        printQueue.execute(new Runnable() {

            @Override
            public void run() {
                StringAlign sa_category= null;
                StringAlign sa_qty = null;
                StringAlign sa_amount = null;
                StringAlign sa_header = null;
                StringAlign sa_footer = null;
                StringAlign sa_total_title =null;
                StringAlign sa_total_value= null;

                // The widths add up to the line width: 35+5+8 = 48, 44+10+10 = 64, and 19+5+8 = 32
                // in the fallback layout.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    sa_header =  new StringAlign(48, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(48, StringAlign.JUST_LEFT);
                    sa_category =  new StringAlign(35, StringAlign.JUST_LEFT);
                    sa_qty = new StringAlign( 5, StringAlign.JUST_CENTER);
                    sa_amount = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 24, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 24, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    sa_header =  new StringAlign(64, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(64, StringAlign.JUST_LEFT);
                    sa_category =  new StringAlign(44, StringAlign.JUST_LEFT);
                    sa_qty = new StringAlign( 10, StringAlign.JUST_CENTER);
                    sa_amount = new StringAlign( 10, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 32, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 32, StringAlign.JUST_RIGHT);
                }else {
                    sa_header =  new StringAlign(32, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(32, StringAlign.JUST_LEFT);
                    sa_category =  new StringAlign(19, StringAlign.JUST_LEFT);
                    sa_qty = new StringAlign( 5, StringAlign.JUST_CENTER);
                    sa_amount = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 16, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 16, StringAlign.JUST_RIGHT);
                }




                // A miss in the device, store or company lookup leaves companyName null and skips
                // the name line.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                Store store = null;
                Company company= null;
                String companyName = null;
                if(deviceInfo!=null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName = company.getName();
                        }
                    }
                }

                String masterStr = sa_header.format("","-");

                final HsWifiPrintDriver wifiDriver = HsWifiPrintDriver.getInstance(); // For Wi-Fi
                // Begin comes before any other driver call in the job.
                wifiDriver.Begin();                	//Initiate

                //============================= Header started ======================================
                wifiDriver.SetDefaultSetting();
                wifiDriver.SetAlignMode((byte) 1);
                wifiDriver.SetCharacterPrintMode((byte) (0x38));
                if(companyName!=null && !companyName.isEmpty()) {
                    wifiDriver.WIFI_Write(companyName);
                    wifiDriver.LF();
                    wifiDriver.CR();
                }
                wifiDriver.SetCharacterPrintMode((byte) (0x08));
                wifiDriver.WIFI_Write("Category Summary Report");
                wifiDriver.LF();
                wifiDriver.CR();
                // Plain mode is set before the rule so every line below prints in it.
                wifiDriver.SetCharacterPrintMode((byte) (0x00));
                wifiDriver.WIFI_Write(masterStr);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.SetAlignMode((byte) 1);
                wifiDriver.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+
                        " To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Header End ======================================

                wifiDriver.SetAlignMode((byte) 0);
                // Left open until the LF/CR pair that precedes the header.
                wifiDriver.WIFI_Write(masterStr);
                //============================= Master header started ======================================
                String header =  sa_category.format("Category",null)
                        +sa_qty.format("Qty",null)
                        +sa_amount.format("Amount",null);

                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(header);
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Master header End ======================================

                //=============================== Details started ===================================
                wifiDriver.WIFI_Write(masterStr);
                Double totalAmount = 0.0;
                List<CategorySummary> categorySummaryList = new LinkedList<CategorySummary>();
                for(CategorySummary categorySummary: categorySummaries){
                    // A null amount or quantity throws and ends the thread mid-report, with no cut
                    // and no stop.
                    totalAmount = totalAmount + categorySummary.getCategoryAmount();
                    String amount = GeneralMethods.formatNumber(mContext, categorySummary.getCategoryAmount());

                    // The name sits in the first column of the same row, which is only 19 wide on
                    // the narrowest paper.
                    String data = sa_category.format(categorySummary.getCategoryName(),null)
                            +sa_qty.format(categorySummary.getCategoryQty().toString(),null)
                            +sa_amount.format(amount,null);

                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(data);

                }
                //=============================== Details End ===============================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);

                //=============================== Summary Started =================================
                String summary = sa_total_title.format("Total",null)
                        +sa_total_value.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(summary);

                //============================== Summary End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);
                //=============================== Footer Started ===============================
                String datetime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                wifiDriver.LF();
                wifiDriver.CR();
                String user = sessionManager.getLoggedInUser().getUsername();
                wifiDriver.WIFI_Write(sa_footer.format("Created : "+datetime + ",Generated: " + user, null));
                wifiDriver.LF();
                wifiDriver.CR();
                //================================ Footer End =======================================
                wifiDriver.LF();
                // Four line feeds feed the footer out before the partial cut.
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.PartialCutPaper();
                // Posted after the cut so the shared-printer stop comes last.
                mHandler.post(mUpdateProductList);
            }
        });
    }



    /**
     * The same threading, date-format and non-null-list rules apply as in printItemSummaryReport.
     * Each staff member takes one row with name and amount.
     */
    public void printStaffSummaryReport(final String fromDate, final String toDate, final List<StaffSummary> staffSummaries){
        printQueue.execute(new Runnable() {

            @Override
            public void run() {
                StringAlign sa_category= null;
                StringAlign sa_amount = null;
                StringAlign sa_header = null;
                StringAlign sa_footer = null;
                StringAlign sa_total_title =null;
                StringAlign sa_total_value= null;

                // The widths add up to the line width: 40+8 = 48, 52+12 = 64, and 24+8 = 32 in the
                // fallback layout. sa_category holds the staff name column here.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
                    sa_header =  new StringAlign(48, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(48, StringAlign.JUST_LEFT);
                    sa_category =  new StringAlign(40, StringAlign.JUST_LEFT);
                    sa_amount = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 24, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 24, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    sa_header =  new StringAlign(64, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(64, StringAlign.JUST_LEFT);
                    sa_category =  new StringAlign(52, StringAlign.JUST_LEFT);
                    sa_amount = new StringAlign( 12, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 32, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 32, StringAlign.JUST_RIGHT);
                }else {
                    sa_header =  new StringAlign(32, StringAlign.JUST_CENTER);
                    sa_footer =  new StringAlign(32, StringAlign.JUST_LEFT);
                    sa_category =  new StringAlign(24, StringAlign.JUST_LEFT);
                    sa_amount = new StringAlign( 8, StringAlign.JUST_RIGHT);
                    sa_total_title = new StringAlign( 16, StringAlign.JUST_LEFT);
                    sa_total_value = new StringAlign( 16, StringAlign.JUST_RIGHT);
                }




                // A miss in the device, store or company lookup leaves companyName null and skips
                // the name line.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));

                Store store = null;
                Company company= null;
                String companyName = null;
                if(deviceInfo!=null){
                    store = storeService.findByUid(deviceInfo.getStoreUid());
                    if(store!=null){
                        company = companyService.findByUId(store.getCompanyUid());
                        if(company!=null){
                            companyName = company.getName();
                        }
                    }
                }

                String masterStr = sa_header.format("","-");

                final HsWifiPrintDriver wifiDriver = HsWifiPrintDriver.getInstance(); // For Wi-Fi
                // Begin comes before any other driver call in the job.
                wifiDriver.Begin();                	//Initiate

                //============================= Header started ======================================
                wifiDriver.SetDefaultSetting();
                wifiDriver.SetAlignMode((byte) 1);
                wifiDriver.SetCharacterPrintMode((byte) (0x38));
                if(companyName!=null && !companyName.isEmpty()) {
                    wifiDriver.WIFI_Write(companyName);
                    wifiDriver.LF();
                    wifiDriver.CR();
                }
                wifiDriver.SetCharacterPrintMode((byte) (0x08));
                wifiDriver.WIFI_Write("Staff Summary Report");
                wifiDriver.LF();
                wifiDriver.CR();
                // Plain mode is set before the rule so every line below prints in it.
                wifiDriver.SetCharacterPrintMode((byte) (0x00));
                wifiDriver.WIFI_Write(masterStr);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.SetAlignMode((byte) 1);
                wifiDriver.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(fromDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+
                        " To "+ GeneralMethods.convertDateFormat(toDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Header End ======================================

                wifiDriver.SetAlignMode((byte) 0);
                // Left open until the LF/CR pair that precedes the header.
                wifiDriver.WIFI_Write(masterStr);
                //============================= Master header started ======================================
                String header =  sa_category.format("Staff",null)
                        +sa_amount.format("Amount",null);

                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(header);
                wifiDriver.LF();
                wifiDriver.CR();
                //============================= Master header End ======================================

                //=============================== Details started ===================================
                wifiDriver.WIFI_Write(masterStr);
                Double totalAmount = 0.0;
                List<StaffSummary> staffSummaryList = new LinkedList<StaffSummary>();
                for(StaffSummary staffSummary: staffSummaries){
                    // A null amount throws and ends the thread mid-report, with no cut and no
                    // stop.
                    totalAmount = totalAmount + staffSummary.getAmount();
                    String amount = GeneralMethods.formatNumber(mContext, staffSummary.getAmount());

                    String data = sa_category.format(staffSummary.getUserName(),null)
                            +sa_amount.format(amount,null);

                    wifiDriver.LF();
                    wifiDriver.CR();
                    wifiDriver.WIFI_Write(data);

                }
                //=============================== Details End ===============================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);

                //=============================== Summary Started =================================
                String summary = sa_total_title.format("Total",null)
                        +sa_total_value.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(summary);

                //============================== Summary End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.WIFI_Write(masterStr);
                //=============================== Footer Started ===============================
                String datetime = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                wifiDriver.LF();
                wifiDriver.CR();
                // getLoggedInUser() must return a user. It is read only after the body has
                // printed.
                String user = sessionManager.getLoggedInUser().getUsername();
                wifiDriver.WIFI_Write(sa_footer.format("Created : "+datetime + ",Generated: " + user, null));

                wifiDriver.LF();
                wifiDriver.CR();
                //================================ Footer End =======================================
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.LF();
                wifiDriver.CR();
                wifiDriver.PartialCutPaper();
                // Posted after the cut so the shared-printer stop comes last.
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Prints a summary of the given sales. fromDate and toDate must be "yyyy-MM-dd HH:mm:ss",
     * while each sale date is read as "yyyy-MM-dd'T'HH:mm:ss". The list is read on the worker
     * thread after this method returns, so leave it unchanged. An empty list still prints the
     * header with 0 bills and a zero total.
     */
    public void printSalesSummaryReport(String fromDate, String toDate, List<Sale> sales) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign salesDateAlign, salesNoAlign, customerAlign, paymentTypeAlign, totalAmountAlign, footeralign, dividerAlign;

                // Column widths add up to the full line width so each row fills exactly one
                // printed line. EIGHTY is 48 (date 20 + number 28, customer 32 + mode 6 + amount
                // 10), ONE_HUNDRED_AND_TEN is 64 (20 + 44, 44 + 8 + 12), and any other size is 32
                // (19 + 13, 16 + 6 + 10). Widening one column means narrowing another in the same
                // row.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    dividerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(48, StringAlign.JUST_LEFT);
                    salesNoAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    paymentTypeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    totalAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    dividerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(64, StringAlign.JUST_LEFT);
                    salesNoAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    paymentTypeAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    totalAmountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

                } else {
                    dividerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(32, StringAlign.JUST_LEFT);
                    salesNoAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    salesDateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    paymentTypeAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    totalAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                String storePreviewDesc = "";
                // The heading name comes from device id, then device info, then store, then
                // company. A missing link anywhere leaves it empty and the heading line is
                // skipped.
                DeviceInfo pDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (pDeviceInfo != null) {
                    Store pStore = storeService.findByUid(pDeviceInfo.getStoreUid());
                    if (pStore != null) {
                        Company pCompnay = companyService.findByUId(pStore.getCompanyUid());
                        if (pCompnay != null) {
                            storePreviewDesc = pCompnay.getName();
                        }
                    }
                }

                // Built once from the divider width and reused for every separator.
                String mDivider = dividerAlign.format("", "-");
                HsWifiPrintDriver hdPrintDriver = HsWifiPrintDriver.getInstance();
                // Reset to default settings at the start of every job so modes left by an earlier
                // job don't carry over.
                hdPrintDriver.Begin();
                hdPrintDriver.SetDefaultSetting();
                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.SetCharacterPrintMode((byte) (0x38));
                if (storePreviewDesc != null && !storePreviewDesc.isEmpty()) {
                    hdPrintDriver.WIFI_Write(storePreviewDesc);
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                }
                hdPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hdPrintDriver.WIFI_Write("Sale Summary Report");
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                // Print mode goes back to 0x00 here so the divider and body don't keep the
                // heading's mode.
                hdPrintDriver.SetCharacterPrintMode((byte) 0x00);
                hdPrintDriver.WIFI_Write(mDivider);
                hdPrintDriver.LF();
                hdPrintDriver.CR();

                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.WIFI_Write("Report Period : "
                        + GeneralMethods.convertDateFormat(
                        fromDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd hh:mm aa"
                )
                        + " To " + GeneralMethods.convertDateFormat(
                        toDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd hh:mm aa"
                ));
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                // Left alignment from here on; the fixed-width columns rely on it.
                hdPrintDriver.SetAlignMode((byte) 0);
                hdPrintDriver.WIFI_Write(mDivider);

                Integer totalBills = sales.size();
                Double totalSalesAmount = 0.0d;
                // Count and total are both taken over the whole list, so they always describe the
                // same rows.
                for (Sale o : sales) {
                    totalSalesAmount += o.getNetAmount();
                }
                String amount = GeneralMethods.formatNumber(mContext, totalSalesAmount);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write("NO OF BILLS : " + totalBills);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write("TOTAL SALES : " + amount);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String invoiceNo = "INVOICE NO";
                // Only the header label depends on company type.
                if (mCompany.getType().equals(CompanyType.RESTAURANT)) {
                    invoiceNo = "INVOICE NO/KOT No";
                }

                // Each sale prints on two lines, date + invoice number and then customer + mode +
                // amount. The header uses the same StringAlign objects so it lines up with the
                // data.
                String row = salesDateAlign.format("INVOICE DATE", null) + salesNoAlign.format(invoiceNo, null);
                // Every write is preceded by an LF/CR pair, so a line is only ended when the next
                // one starts. The last line relies on the feeds before the cut.
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(row);

                row = customerAlign.format("CUSTOMER", null)
                        + paymentTypeAlign.format("MODE", null)
                        + totalAmountAlign.format("AMOUNT", null);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(row);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                for (Sale sale : sales) {
                    String invoiceDate = GeneralMethods.convertDateFormat(
                            sale.getSalesDate(),
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd hh:mm aa"
                    );

                    String total = GeneralMethods.formatNumber(mContext, sale.getNetAmount());
                    String invoiceNoStr = (sale.getSalesNoPrefix() == null ? "" : sale.getSalesNoPrefix())
                            + (sale.getSalesNo() == null ? "" : sale.getSalesNo());

                    // saleKotUid holds a JSON array of KOT uids and only the first is looked up.
                    // With no uid, malformed JSON or an empty array (getString(0) throws
                    // JSONException) the number stays "--", giving a row like "INV12/--". If the
                    // lookup returns null, only the invoice number is printed.
                    String kotNo = "--";
                    try {
                        if (sale.getSaleKotUid() != null) {
                            JSONArray arrJSON = new JSONArray(sale.getSaleKotUid());
                            kotNo = kotService.findKotNoByID(arrJSON.getString(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    row = salesDateAlign.format(invoiceDate, null) + salesNoAlign.format(
                            (kotNo != null ? invoiceNoStr + "/" + kotNo : invoiceNoStr)
                            , null
                    );
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);


                    // Customer, Payment Mode and Bill Amount (Total Amount)
                    row = customerAlign.format(sale.getCustomerName(), null)
                            + paymentTypeAlign.format(PaymentType.getPaymentTypeDesc(sale.getPaymentType()), null)
                            + totalAmountAlign.format(total, null);
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);
                }

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String dateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(),
                        "yyyy-MM-dd hh:mm aa"
                );
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(footeralign.format(
                        "Created : " + dateTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                // Five blank feeds advance the paper before the partial cut, leaving a margin
                // below the footer.
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.PartialCutPaper();
                // Stop the drivers on the UI thread when the printer is shared
                mHandler.post(mUpdateProductList);
            }
        });

        printQueue.execute(t);
    }

    /**
     * Prints a summary of the given KOTs with the same date formats as the sales report. The list
     * is read on the worker thread after this method returns. An empty list prints 0 KOTs and a
     * zero total.
     */
    public void printKOTSummaryReport(String fromDate, String toDate, List<KOT> kotList) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                StringAlign salesDateAlign,
                        salesNoAlign,
                        customerAlign,
                        waiterAlign,
                        orderTypeAlign,
                        totalAmountAlign,
                        footeralign,
                        dividerAlign;

                // The customer, waiter, status and amount row fills the line: 48 = 16 + 16 + 6 +
                // 10, 64 = 22 + 22 + 8 + 12, and 32 = 10 + 10 + 5 + 7. The date and KOT number row
                // uses 20 + 28, 20 + 44 and 19 + 13.
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    dividerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(48, StringAlign.JUST_LEFT);
                    salesNoAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    waiterAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    orderTypeAlign = new StringAlign(6, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    dividerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(64, StringAlign.JUST_LEFT);
                    salesNoAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    salesDateAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(22, StringAlign.JUST_LEFT);
                    waiterAlign = new StringAlign(22, StringAlign.JUST_LEFT);
                    orderTypeAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(12, StringAlign.JUST_RIGHT);

                } else {
                    dividerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(32, StringAlign.JUST_LEFT);
                    salesNoAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    salesDateAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    customerAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    waiterAlign = new StringAlign(10, StringAlign.JUST_LEFT);
                    orderTypeAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    totalAmountAlign = new StringAlign(7, StringAlign.JUST_RIGHT);
                }

                String storePreviewDesc = "";
                DeviceInfo pDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (pDeviceInfo != null) {
                    Store pStore = storeService.findByUid(pDeviceInfo.getStoreUid());
                    if (pStore != null) {
                        Company pCompnay = companyService.findByUId(pStore.getCompanyUid());
                        if (pCompnay != null) {
                            storePreviewDesc = pCompnay.getName();
                        }
                    }
                }

                String mDivider = dividerAlign.format("", "-");
                HsWifiPrintDriver hdPrintDriver = HsWifiPrintDriver.getInstance();
                hdPrintDriver.Begin();
                hdPrintDriver.SetDefaultSetting();
                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.SetCharacterPrintMode((byte) (0x38));
                if (storePreviewDesc != null && !storePreviewDesc.isEmpty()) {
                    hdPrintDriver.WIFI_Write(storePreviewDesc);
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                }
                hdPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hdPrintDriver.WIFI_Write("KOT Summary Report");
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.SetCharacterPrintMode((byte) 0x00);
                hdPrintDriver.WIFI_Write(mDivider);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.WIFI_Write("Report Period : "
                        + GeneralMethods.convertDateFormat(
                        fromDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd hh:mm aa"
                )
                        + " To " + GeneralMethods.convertDateFormat(
                        toDate,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd hh:mm aa"
                ));
                hdPrintDriver.LF();
                hdPrintDriver.CR();

                hdPrintDriver.SetAlignMode((byte) 0);
                // Shows the order status held in the session, not one taken from kotList.
                hdPrintDriver.WIFI_Write("Order Status : " + sessionManager.getKOTOrderStatus());
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                Integer totalKOT = kotList.size();
                Double totalSalesAmount = 0.0d;
                for (KOT o : kotList) {
                    totalSalesAmount += o.getNetAmount();
                }
                String amount = GeneralMethods.formatNumber(mContext, totalSalesAmount);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write("NO OF KOTS : " + totalKOT);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write("TOTAL SALES AGAINST KOT : " + amount);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String row = customerAlign.format("CUSTOMER", null)
                        + waiterAlign.format("WAITER", null)
                        + orderTypeAlign.format("STATUS", null)
                        + totalAmountAlign.format("AMOUNT", null);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(row);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                for (KOT kot : kotList) {
                    String kotDate = GeneralMethods.convertDateFormat(
                            kot.getKotDate(),
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd hh:mm aa"
                    );

                    String total = GeneralMethods.formatNumber(mContext, kot.getNetAmount());
                    String kotNo = (kot.getKotNoPrefix() == null ? "" : kot.getKotNoPrefix())
                            + (kot.getKotNo() == null ? "" : kot.getKotNo());

                    row = salesDateAlign.format("Date: " + kotDate, null)
                            + salesNoAlign.format("KOT No: " + kotNo, null);

                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);

                    int orderStatus = kot.getKotOrderStatus();
                    String orderStatusDisplay = "NEW";
                    // Order matters here. Canceled, completed and bill-generated statuses win over
                    // the modified flag, so MFD only ever replaces NEW. Every label is at most 4
                    // characters, which fits the narrowest status column of 5.
                    if (orderStatus == KotOrderType.KOT_CANCELED) {
                        orderStatusDisplay = "CLD";
                    } else if (orderStatus == KotOrderType.KOT_COMPLETED) {
                        orderStatusDisplay = "CMPD";
                    } else if (orderStatus == KotOrderType.KOT_GENERATE_BILL) {
                        orderStatusDisplay = "PP";
                    } else if (kot.getIsModifiedOrder()) {
                        orderStatusDisplay = "MFD";
                    }

                    // A null or empty waiter name falls back to the logged-in user's name.
                    String waiterName = (kot.getUserName() == null || kot.getUserName().equals("") ? sessionManager.getLoggedInUser().getUsername() : kot.getUserName());

                    row = customerAlign.format(kot.getCustomerName(), null)
                            + waiterAlign.format(waiterName, null)
                            + orderTypeAlign.format(orderStatusDisplay, null)
                            + totalAmountAlign.format(total, null);

                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);
                }

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String dateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(),
                        "yyyy-MM-dd hh:mm aa"
                );
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(footeralign.format(
                        "Created : " + dateTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.PartialCutPaper();
                // Stop the drivers on the UI thread when the printer is shared
                mHandler.post(mUpdateProductList);
            }
        });

        printQueue.execute(t);
    }

    /**
     * Prints one row per product, in list order. A null name prints blank and a null stock prints
     * as 0. Widths are 38 + 10 = 48, 49 + 15 = 64 and 22 + 10 = 32.
     */
    public void printStockLevelReport(List<Product> products) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                StringAlign productNameAlign, stockAlign, footeralign, dividerAlign;
                if (SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    dividerAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(48, StringAlign.JUST_LEFT);
                    productNameAlign = new StringAlign(38, StringAlign.JUST_LEFT);
                    stockAlign = new StringAlign(10, StringAlign.JUST_RIGHT);

                } else if (SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    dividerAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(64, StringAlign.JUST_LEFT);
                    productNameAlign = new StringAlign(49, StringAlign.JUST_LEFT);
                    stockAlign = new StringAlign(15, StringAlign.JUST_RIGHT);

                } else {
                    dividerAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    footeralign = new StringAlign(32, StringAlign.JUST_LEFT);
                    productNameAlign = new StringAlign(22, StringAlign.JUST_LEFT);
                    stockAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                String storePreviewDesc = "";
                DeviceInfo pDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                if (pDeviceInfo != null) {
                    Store pStore = storeService.findByUid(pDeviceInfo.getStoreUid());
                    if (pStore != null) {
                        Company pCompnay = companyService.findByUId(pStore.getCompanyUid());
                        if (pCompnay != null) {
                            storePreviewDesc = pCompnay.getName();
                        }
                    }
                }

                String mDivider = dividerAlign.format("", "-");
                HsWifiPrintDriver hdPrintDriver = HsWifiPrintDriver.getInstance();
                hdPrintDriver.Begin();
                hdPrintDriver.SetDefaultSetting();
                hdPrintDriver.SetAlignMode((byte) 1);
                hdPrintDriver.SetCharacterPrintMode((byte) (0x38));
                if (storePreviewDesc != null && !storePreviewDesc.isEmpty()) {
                    hdPrintDriver.WIFI_Write(storePreviewDesc);
                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                }
                hdPrintDriver.SetCharacterPrintMode((byte) 0x08);
                hdPrintDriver.WIFI_Write("Stock Level Report");
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.SetCharacterPrintMode((byte) 0x00);
                hdPrintDriver.WIFI_Write(mDivider);
                hdPrintDriver.LF();
                hdPrintDriver.CR();

                hdPrintDriver.SetAlignMode((byte) 0);
                String row = productNameAlign.format("PRODUCT", null) + stockAlign.format("STOCK", null);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(row);
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                for (Product product : products) {
                    String productName = (product.getName() == null ? "" : product.getName());

                    String stock = GeneralMethods.formatNumber(mContext, (product.getStock() == null ? 0.0 : product.getStock().doubleValue()));

                    row = productNameAlign.format(productName, null) + stockAlign.format(stock, null);

                    hdPrintDriver.LF();
                    hdPrintDriver.CR();
                    hdPrintDriver.WIFI_Write(row);
                }

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(mDivider);

                String dateTime = GeneralMethods.getDateInSpecifiedFormat(
                        new Date(),
                        "yyyy-MM-dd hh:mm aa"
                );
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.WIFI_Write(footeralign.format(
                        "Created : " + dateTime + ",Generated: " + sessionManager.getLoggedInUser().getUsername(), null));

                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.LF();
                hdPrintDriver.CR();
                hdPrintDriver.PartialCutPaper();
                // Stop the drivers on the UI thread when the printer is shared
                mHandler.post(mUpdateProductList);
            }
        });

        printQueue.execute(t);
    }

    public void printSaleOrderReport(String fromDate, String toDate, List<SaleOrder> saleOrders){
        // Each call prints on the print queue. All three reports write to the one HsWifiPrintDriver
        // instance, one job after the other.
        printQueue.execute(new Runnable() {
            public void run() {

                StringAlign stringAlignBigHeader = null;
                StringAlign stringAlignBigLeft = null;
                StringAlign stringAlignBigLeft1 = null;
                StringAlign stringAlignBigLeft2 = null;
                StringAlign stringAlignBigLeft3 = null;
                StringAlign stringAlignBigLeft4 = null;
                StringAlign stringAlignBigRight1 = null;

                // In every row the column widths add up to the header width. For EIGHTY, date and
                // number give 20 + 28 = 48, and customer, mode and amount give 32 + 6 + 10 = 48.
                // For ONE_HUNDRED_AND_TEN the same rows give 20 + 44 = 64 and 44 + 8 + 12 = 64.
                // Any other printing size takes the else branch, with 19 + 13 = 32 and 16 + 6 + 10
                // = 32. Changing one width without its partner shifts the columns.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    stringAlignBigHeader = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(28, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignBigLeft3 = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignBigLeft4 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignBigRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlignBigHeader = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignBigLeft3 = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignBigLeft4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignBigRight1 = new StringAlign(12, StringAlign.JUST_RIGHT);
                }else{
                    stringAlignBigHeader = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(13, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(19, StringAlign.JUST_LEFT);
                    stringAlignBigLeft3 = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignBigLeft4 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignBigRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                // mContext must be assigned before any report is printed, since it supplies the
                // device id here and the number format below. A miss at any step of the device,
                // store and company lookup leaves restaurantName null, and the name line is
                // skipped.
                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String restaurantName = null;
                if(deviceInfo!=null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            restaurantName =  company.getName();
                        }
                    }
                }

                // This is the full-width rule: an empty string formatted with "-" as the second
                // argument at the header width. It follows whichever printing size was chosen
                // above.
                String doubleLine = stringAlignBigHeader.format( "", "-");
                HsWifiPrintDriver wifi = HsWifiPrintDriver.getInstance();

                // Begin and SetDefaultSetting come before any align or print mode change, so each
                // report starts from the default setting.
                wifi.Begin();
                wifi.SetDefaultSetting();

                wifi.SetAlignMode((byte) 1);
                wifi.SetCharacterPrintMode((byte)0x38);

                if(restaurantName!=null && !restaurantName.isEmpty()) {
                    wifi.WIFI_Write(restaurantName);
                    wifi.LF();
                    wifi.CR();
                }
                wifi.SetCharacterPrintMode((byte)0x08);
                wifi.WIFI_Write("Sale Order Report");
                wifi.LF();
                wifi.CR();

                // The mode is set to 0x00 before the rule, and this method sets no other mode
                // after it. Every following line prints in this mode, and the same holds in the
                // other two reports.
                wifi.SetCharacterPrintMode((byte)0x00);
                wifi.WIFI_Write(doubleLine);
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 1);
                // fromDate and toDate must be in "yyyy-MM-dd HH:mm:ss". They are reprinted in
                // 12-hour form with an AM/PM marker.
                wifi.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 0);
                // Every following write is preceded by LF and CR rather than followed by them.
                // This rule line is therefore only ended by the break before the order count.
                wifi.WIFI_Write(doubleLine);

                // Count and total are taken in a pass of their own because the summary prints
                // above the rows. Each amount is unboxed into the Double sum, so every order needs
                // a non-null total. An empty list prints a count of 0, a formatted 0.0 total and
                // no rows.
                Integer totalCount = saleOrders.size();
                Double totalOrders = 0.0;
                for(SaleOrder saleOrder : saleOrders){
                    totalOrders += saleOrder.getSaoTotalAmount();
                }
                String totalOrdersStr = GeneralMethods.formatNumber(mContext, totalOrders);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write("NO OF ORDERS : "+totalCount);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write("TOTAL ORDERS : "+totalOrdersStr);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String record = stringAlignBigLeft2.format("ORDER DATE",null)+
                        stringAlignBigLeft1.format("ORDER NO",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                record = stringAlignBigLeft3.format("CUSTOMER",null)+
                        stringAlignBigLeft4.format("MODE",null)+
                        stringAlignBigRight1.format("AMOUNT",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                for(SaleOrder saleOrder : saleOrders){
                    // Order dates are parsed with a literal 'T' separator, unlike the report
                    // period, and only the date part is printed.
                    String orderDate = GeneralMethods.convertDateFormat(saleOrder.getSaoDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String totalAmount = GeneralMethods.formatNumber(mContext, saleOrder.getSaoTotalAmount());

                    // A null prefix or number becomes an empty string before joining. Prefix "SO"
                    // and number 15 give "SO15", and a null number leaves just the prefix.
                    String orderNoPrefix = saleOrder.getSaoNoPrefix()==null ? "" : saleOrder.getSaoNoPrefix();
                    String orderNoNumber = saleOrder.getSaoNumber()==null ? "" : saleOrder.getSaoNumber().toString();

                    String orderNo = orderNoPrefix+""+orderNoNumber;

                    record = stringAlignBigLeft2.format(orderDate,null)+
                            stringAlignBigLeft1.format(orderNo,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(record);

                    String customerName = saleOrder.getSaoCustomerName()!=null && !saleOrder.getSaoCustomerName().isEmpty() ? saleOrder.getSaoCustomerName() : "";

                    // Each order takes two lines, matching the two header lines: date and number
                    // first, then customer, payment mode and amount.
                    record = stringAlignBigLeft3.format(customerName,null)+
                            stringAlignBigLeft4.format(PaymentType.getPaymentTypeDesc(saleOrder.getSaoMOP()),null)+
                            stringAlignBigRight1.format(totalAmount,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(record);
                }

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                // sessionManager must be assigned and hold a logged-in user before printing,
                // because the footer reads the username.
                record = stringAlignBigLeft.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                // Five blank lines are fed before the partial cut so the footer sits clear of the
                // cut.
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();

                wifi.PartialCutPaper();

                mHandler.post(mUpdateProductList);

            }
        });
    }

    public void printSaleOrderItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries){
        printQueue.execute(new Runnable() {
            public void run() {

                StringAlign stringAlignBigHeader = null;
                StringAlign stringAlignBigLeft = null;
                StringAlign stringAlignBigLeft1 = null;
                StringAlign stringAlignBigLeft2 = null;
                StringAlign stringAlignBigLeft3 = null;
                StringAlign stringAlignBigLeft4 = null;
                StringAlign stringAlignBigRight1 = null;
                StringAlign stringAlignBigRight2 = null;

                // Here too each row adds up to the header width. For EIGHTY, item, qty, price and
                // amount give 27 + 5 + 8 + 8 = 48, and the total row gives 24 + 24 = 48. For
                // ONE_HUNDRED_AND_TEN they give 36 + 8 + 10 + 10 = 64 and 32 + 32 = 64. The
                // fallback gives 11 + 5 + 8 + 8 = 32 and 16 + 16 = 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    stringAlignBigHeader = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(27, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignBigLeft3 = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignBigRight1 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignBigLeft4 = new StringAlign(24, StringAlign.JUST_LEFT);
                    stringAlignBigRight2 = new StringAlign(24, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlignBigHeader = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(36, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignBigLeft3 = new StringAlign(8, StringAlign.JUST_CENTER);
                    stringAlignBigRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                    stringAlignBigLeft4 = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignBigRight2 = new StringAlign(32, StringAlign.JUST_RIGHT);
                }else{
                    stringAlignBigHeader = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(11, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignBigLeft3 = new StringAlign(5, StringAlign.JUST_CENTER);
                    stringAlignBigRight1 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignBigLeft4 = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignBigRight2 = new StringAlign(16, StringAlign.JUST_RIGHT);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String restaurantName = null;
                if(deviceInfo!=null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            restaurantName =  company.getName();
                        }
                    }
                }

                String doubleLine = stringAlignBigHeader.format( "", "-");
                HsWifiPrintDriver wifi = HsWifiPrintDriver.getInstance();

                wifi.Begin();
                wifi.SetDefaultSetting();

                wifi.SetAlignMode((byte) 1);
                wifi.SetCharacterPrintMode((byte)0x38);

                if(restaurantName!=null && !restaurantName.isEmpty()) {
                    wifi.WIFI_Write(restaurantName);
                    wifi.LF();
                    wifi.CR();
                }
                wifi.SetCharacterPrintMode((byte)0x08);
                wifi.WIFI_Write("Sale Order Item Report");
                wifi.LF();
                wifi.CR();

                wifi.SetCharacterPrintMode((byte)0x00);
                wifi.WIFI_Write(doubleLine);
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 1);
                wifi.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 0);
                wifi.WIFI_Write(doubleLine);

                // Qty is centred, and Price and Amount are right-aligned, per the justification
                // constants above.
                String record = stringAlignBigLeft1.format("Item",null)+
                        stringAlignBigLeft3.format("Qty",null)+
                        stringAlignBigLeft2.format("Price",null)+
                        stringAlignBigRight1.format("Amount",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                // The total is summed from each item's amount as the rows print and appears below
                // the list. Every item needs a non-null amount for the unboxing.
                Double totalAmount = 0.0;
                List<SaleOrder> saleOrderLinkedList = new LinkedList<SaleOrder>();
                for(ItemSummary newSaleOrder : itemSummaries){

                    totalAmount += newSaleOrder.getItemAmount();

                    String price = GeneralMethods.formatNumber(mContext, newSaleOrder.getItemPrice());
                    String amount = GeneralMethods.formatNumber(mContext, newSaleOrder.getItemAmount());

                    // getItemQty() must be non-null, since toString is called on it directly.
                    String qtyClass = newSaleOrder.getItemQty().toString();

                    // The first column is left blank so qty, price and amount line up under their
                    // headers. The item name prints above on its own full-width line, so it is not
                    // limited to the item column width.
                    String newStr = stringAlignBigLeft1.format("",null)+
                            stringAlignBigLeft3.format(qtyClass,null)+
                            stringAlignBigLeft2.format(price,null)+
                            stringAlignBigRight1.format(amount,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(stringAlignBigLeft.format(newSaleOrder.getItemName(),null));

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(newStr);


                }

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                // The total row spans the full width as a left label and a right-aligned amount.
                record = stringAlignBigLeft4.format("Total",null)+
                        stringAlignBigRight2.format(GeneralMethods.formatNumber(mContext, totalAmount),null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                record = stringAlignBigLeft.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();

                wifi.PartialCutPaper();

                mHandler.post(mUpdateProductList);

            }
        });
    }

    public void printSaleReturnReport(String fromDate, String toDate, List<SaleReturn> saleReturns){
        printQueue.execute(new Runnable() {
            public void run() {

                StringAlign stringAlignBigHeader = null;
                StringAlign stringAlignBigLeft = null;
                StringAlign stringAlignBigLeft1 = null;
                StringAlign stringAlignBigLeft2 = null;
                StringAlign stringAlignBigLeft3 = null;
                StringAlign stringAlignBigLeft4 = null;
                StringAlign stringAlignBigRight1 = null;

                // The widths match the sale order report, so each row adds to 48, 64 or 32 in the
                // same way.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {

                    stringAlignBigHeader = new StringAlign(48, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(48, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(28, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignBigLeft3 = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignBigLeft4 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignBigRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
                    stringAlignBigHeader = new StringAlign(64, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(64, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(20, StringAlign.JUST_LEFT);
                    stringAlignBigLeft3 = new StringAlign(44, StringAlign.JUST_LEFT);
                    stringAlignBigLeft4 = new StringAlign(8, StringAlign.JUST_RIGHT);
                    stringAlignBigRight1 = new StringAlign(12, StringAlign.JUST_RIGHT);
                }else{
                    stringAlignBigHeader = new StringAlign(32, StringAlign.JUST_CENTER);
                    stringAlignBigLeft = new StringAlign(32, StringAlign.JUST_LEFT);
                    stringAlignBigLeft1 = new StringAlign(13, StringAlign.JUST_LEFT);
                    stringAlignBigLeft2 = new StringAlign(19, StringAlign.JUST_LEFT);
                    stringAlignBigLeft3 = new StringAlign(16, StringAlign.JUST_LEFT);
                    stringAlignBigLeft4 = new StringAlign(6, StringAlign.JUST_RIGHT);
                    stringAlignBigRight1 = new StringAlign(10, StringAlign.JUST_RIGHT);
                }

                DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                String restaurantName = null;
                if(deviceInfo!=null) {
                    Store store = storeService.findByUid(deviceInfo.getStoreUid());
                    if (store != null) {
                        Company company = companyService.findByUId(store.getCompanyUid());
                        if (company != null) {
                            restaurantName =  company.getName();
                        }
                    }
                }

                String doubleLine = stringAlignBigHeader.format( "", "-");
                HsWifiPrintDriver wifi = HsWifiPrintDriver.getInstance();

                wifi.Begin();
                wifi.SetDefaultSetting();

                wifi.SetAlignMode((byte) 1);
                wifi.SetCharacterPrintMode((byte)0x38);

                if(restaurantName!=null && !restaurantName.isEmpty()) {
                    wifi.WIFI_Write(restaurantName);
                    wifi.LF();
                    wifi.CR();
                }
                wifi.SetCharacterPrintMode((byte)0x08);
                wifi.WIFI_Write("Sale Return Report");
                wifi.LF();
                wifi.CR();

                wifi.SetCharacterPrintMode((byte)0x00);
                wifi.WIFI_Write(doubleLine);
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 1);
                wifi.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(fromDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa")+" To "+GeneralMethods.convertDateFormat(toDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa"));
                wifi.LF();
                wifi.CR();

                wifi.SetAlignMode((byte) 0);
                wifi.WIFI_Write(doubleLine);

                // Returns are counted and summed before the rows because the summary prints above
                // them. Each amount is unboxed, so none may be null.
                Integer totalCount = saleReturns.size();
                Double totalOrders = 0.0;
                for(SaleReturn saleReturn : saleReturns){
                    totalOrders += saleReturn.getSarTotalAmount();
                }
                String totalOrdersStr = GeneralMethods.formatNumber(mContext, totalOrders);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write("NO OF RETURNS : "+totalCount);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write("TOTAL RETURNS : "+totalOrdersStr);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String record = stringAlignBigLeft2.format("RETURN DATE",null)+
                        stringAlignBigLeft1.format("RETURN NO",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                record = stringAlignBigLeft3.format("CUSTOMER",null)+
                        stringAlignBigLeft4.format("MODE",null)+
                        stringAlignBigRight1.format("AMOUNT",null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                for(SaleReturn saleReturn : saleReturns){
                    // Return dates use the same 'T'-separated input as sale orders.
                    String orderDate = GeneralMethods.convertDateFormat(saleReturn.getSarDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                    String totalAmount = GeneralMethods.formatNumber(mContext, saleReturn.getSarTotalAmount());

                    // Prefix and number fall back to empty strings before joining, as with the
                    // order number.
                    String orderNoPrefix = saleReturn.getSarNoPrefix()==null ? "" : saleReturn.getSarNoPrefix();
                    String orderNoNumber = saleReturn.getSarNumber()==null ? "" : saleReturn.getSarNumber().toString();

                    String orderNo = orderNoPrefix+""+orderNoNumber;

                    record = stringAlignBigLeft2.format(orderDate,null)+
                            stringAlignBigLeft1.format(orderNo,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(record);

                    String customerName = saleReturn.getSarCustomerName()!=null && !saleReturn.getSarCustomerName().isEmpty() ? saleReturn.getSarCustomerName() : "";

                    record = stringAlignBigLeft3.format(customerName,null)+
                            stringAlignBigLeft4.format(PaymentType.getPaymentTypeDesc(saleReturn.getSarMOP()),null)+
                            stringAlignBigRight1.format(totalAmount,null);

                    wifi.LF();wifi.CR();
                    wifi.WIFI_Write(record);
                }

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(doubleLine);

                String createdDate = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");
                record = stringAlignBigLeft.format("Created : "+createdDate+",Generated: "+sessionManager.getLoggedInUser().getUsername(),null);

                wifi.LF();wifi.CR();
                wifi.WIFI_Write(record);

                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();
                wifi.LF();wifi.CR();

                wifi.PartialCutPaper();

                mHandler.post(mUpdateProductList);

            }
        });
    }

    /**
     * Prints the returned items for the period. startDate and endDate must be in "yyyy-MM-dd
     * HH:mm:ss" form. The method returns at once and printing happens on the print queue. An empty
     * list still prints the headings and a Total of zero.
     */
    public void printSaleReturnItemReport(String startDate, String endDate, List<ItemSummary> itemSummaries) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign headerCenterAlign,headerLeftAlign,lineLeftAlign,lineRightAlign,lineCenterLeftAlign,lineCenterRightAlign,
                        footerCenterLeftAlign,footerCenterAlign;
                // Column widths for each paper size add up to the full header width. Here 27+5+8+8
                // = 48 and 24+24 = 48. The wider size uses 36+8+10+10 = 64 and 32+32 = 64, and the
                // fallback uses 11+5+8+8 = 32 and 16+16 = 32. Widening one column means shrinking
                // another. getPrintingSize() must not return null, since equals is called on its
                // result.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    lineCenterLeftAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    lineCenterRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    footerCenterAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerCenterAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    lineCenterLeftAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    lineCenterRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    footerCenterAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                }else {
                    headerCenterAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    lineCenterLeftAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    lineCenterRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    footerCenterAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }
                // The company name is found only if the device, store and company lookups all
                // succeed. If any lookup returns null, or the name is empty, the name line is left
                // out.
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


                // Built once and reused for every separator row.
                String refundHeader = headerCenterAlign.format("","-");
                HsWifiPrintDriver printCmd = HsWifiPrintDriver.getInstance();
                printCmd.Begin();
                printCmd.SetDefaultSetting();

                printCmd.SetAlignMode((byte) 1);
                // This combined mode applies only to the company name. It drops to 0x08 for the
                // report title and to 0x00 for everything after.
                printCmd.SetCharacterPrintMode((byte) (0x08 + 0x20 + 0x10));

                if (companyName != null && !companyName.isEmpty()) {
                    printCmd.WIFI_Write(companyName);
                    printCmd.LF();
                    printCmd.CR();
                }
                printCmd.SetCharacterPrintMode((byte) 0x08);
                printCmd.WIFI_Write("Sale Return Item Report");
                printCmd.LF();
                printCmd.CR();
                printCmd.SetCharacterPrintMode((byte) 0x00);
                printCmd.WIFI_Write(refundHeader);
                printCmd.LF();
                printCmd.CR();
                // Only the first separator and the period line are centred. Alignment returns to
                // left before the column rows.
                printCmd.SetAlignMode((byte) 1);
                // Converts the 24-hour input to a 12-hour display, e.g. a time of 13:05:00 prints
                // as 01:05 PM.
                printCmd.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+
                        GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 0);
                printCmd.WIFI_Write(refundHeader);
                // The heading columns use the same order and widths as each item's figures row
                // below.
                String title = lineLeftAlign.format("Item",null) +
                        lineCenterLeftAlign.format("Qty",null) +
                        lineRightAlign.format("Price",null) +
                        lineCenterRightAlign.format("Amount",null);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);
                printCmd.LF();
                printCmd.CR();

                printCmd.WIFI_Write(refundHeader);

                new LinkedList<>();
                Double totalAmount = 0d;
                for (ItemSummary itemSummary : itemSummaries) {
                    // Amount and quantity must be non-null. Otherwise unboxing the amount, or
                    // calling toString on the quantity, throws. That ends the thread before the
                    // paper is cut and before the driver release is posted.
                    totalAmount = totalAmount+itemSummary.getItemAmount();
                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String totalPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    // The item column is left blank here because the name is printed above on its
                    // own header-width line instead of in the narrower item column.
                    String price1 = lineLeftAlign.format("",null) +
                            lineCenterLeftAlign.format(itemSummary.getItemQty().toString(),null) +
                            lineRightAlign.format(price,null) +
                            lineCenterRightAlign.format(totalPrice,null);

                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(headerLeftAlign.format(itemSummary.getItemName(),null));
                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(price1);

                }
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(refundHeader);
                String footer = footerCenterLeftAlign.format("Total",null) +
                        footerCenterAlign.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(footer);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(refundHeader);

                String sb = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printCmd.LF();
                printCmd.CR();
                // Requires a logged-in user in sessionManager.
                printCmd.WIFI_Write(headerLeftAlign.format("Created : " + sb+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null));

                // Five line feeds advance the paper past the last printed line before the partial
                // cut.
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.PartialCutPaper();
                // The release runs later on mHandler's thread, not here. This line is reached only
                // if every step above completed.
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Prints a purchase count and total, then a two-line entry for each purchase. startDate and
     * endDate must be in "yyyy-MM-dd HH:mm:ss" form. The method returns at once and printing
     * happens on the print queue.
     */
    public void printPurchaseReport(String startDate, String endDate, List<Purchase> purchaseList) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {

                StringAlign headerCenterAlign,headerLeftAlign,lineLeftAlign,lineRightAlign,lineCenterLeftAlign,lineCenterRightAlign,
                        footerCenterLeftAlign;
                // Each row pair fills the header width. Here date 20 + number 28 = 48, and vendor
                // 32 + mode 6 + amount 10 = 48. The wider size uses 20+44 and 44+8+12 = 64, and
                // the fallback uses 19+13 and 16+6+10 = 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(28, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    lineCenterLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    lineCenterRightAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerCenterAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(20, StringAlign.JUST_LEFT);
                    lineCenterLeftAlign = new StringAlign(44, StringAlign.JUST_LEFT);
                    lineCenterRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(12, StringAlign.JUST_RIGHT);
                }else {
                    headerCenterAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(13, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(19, StringAlign.JUST_LEFT);
                    lineCenterLeftAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    lineCenterRightAlign = new StringAlign(6, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                }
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

                String title = headerCenterAlign.format("","-");

                HsWifiPrintDriver printCmd = HsWifiPrintDriver.getInstance();
                printCmd.Begin();
                printCmd.SetDefaultSetting();

                printCmd.SetAlignMode((byte) 1);
                printCmd.SetCharacterPrintMode((byte) (0x08 + 0x20 + 0x10));

                if (companyName != null && !companyName.isEmpty()) {
                    printCmd.WIFI_Write(companyName);
                    printCmd.LF();
                    printCmd.CR();
                }
                printCmd.SetCharacterPrintMode((byte) 0x08);
                printCmd.WIFI_Write("Purchase Report");
                printCmd.LF();
                printCmd.CR();
                printCmd.SetCharacterPrintMode((byte) 0x00);
                printCmd.WIFI_Write(title);
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 1);
                printCmd.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+
                        GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 0);
                printCmd.WIFI_Write(title);

                // The totals pass runs before the detail pass so the count and sum can print above
                // the list. Every getPurTotalAmount() must be non-null, or unboxing throws.
                Integer noOfPurchase = purchaseList.size();
                Double totalPurchase = 0d;

                for (Purchase purchase : purchaseList) {
                    totalPurchase = totalPurchase+purchase.getPurTotalAmount();
                }

                String purchaseTotal = GeneralMethods.formatNumber(mContext, totalPurchase);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write("NO OF PURCHASE : " + noOfPurchase);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write("TOTAL PURCHASE : " + purchaseTotal);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);

                // lineRightAlign holds the date and is printed first; lineLeftAlign holds the
                // purchase number. The detail rows use the same order.
                String title1 = lineRightAlign.format("PURCHASE DATE",null) +
                        lineLeftAlign.format("PURCHASE NO",null);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title1);

                // In this report footerCenterLeftAlign is the right-aligned amount column, not a
                // footer.
                String title2 = lineCenterLeftAlign.format("VENDOR",null) +
                        lineCenterRightAlign.format("MODE",null) +
                        footerCenterLeftAlign.format("AMOUNT",null);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title2);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);

                for (Purchase purchase : purchaseList) {
                    // Purchase dates have a literal T between date and time, unlike the report
                    // period strings. Only the date part is printed.
                    String purDate = GeneralMethods.convertDateFormat(purchase.getPurDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                    String purAmount = GeneralMethods.formatNumber(mContext, purchase.getPurTotalAmount());
                    // A null purchase number, or a null or empty vendor name, prints as a blank
                    // column.
                    String purNo = purchase.getPurNumber() == null ? "" : purchase.getPurNumber();
                    String line1 = lineRightAlign.format(purDate,null) +
                            lineLeftAlign.format(purNo,null);
                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(line1);
                    String line2 = lineCenterLeftAlign.format(purchase.getPurVendorName() != null && !purchase.getPurVendorName().isEmpty() ? purchase.getPurVendorName() : "",null) +
                            lineCenterRightAlign.format(PaymentType.getPaymentTypeDesc(purchase.getPurMOP()),null) +
                            footerCenterLeftAlign.format(purAmount,null);
                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(line2);

                }
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);

                String sb = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(headerLeftAlign.format("Created : " + sb+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null));

                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.PartialCutPaper();
                mHandler.post(mUpdateProductList);
            }
        });
    }

    /**
     * Same layout and flow as printSaleReturnItemReport, with a different title. Column changes
     * made in one should be made in the other.
     */
    public void printPurchaseItemReport(String startDate, String endDate, List<ItemSummary> itemSummaries) {
        printQueue.execute(new Runnable() {
            @Override
            public void run() {
                StringAlign headerCenterAlign,headerLeftAlign,lineLeftAlign,lineRightAlign,lineCenterLeftAlign,lineCenterRightAlign,
                        footerCenterLeftAlign,footerCenterAlign;
                // Same widths as the sale-return item report, so each row again sums to 48, 64 or
                // 32.
                if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)) {
                    headerCenterAlign = new StringAlign(48, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(48, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(27, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    lineCenterLeftAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    lineCenterRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(24, StringAlign.JUST_LEFT);
                    footerCenterAlign = new StringAlign(24, StringAlign.JUST_RIGHT);
                } else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)) {
                    headerCenterAlign = new StringAlign(64, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(64, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(36, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    lineCenterLeftAlign = new StringAlign(8, StringAlign.JUST_CENTER);
                    lineCenterRightAlign = new StringAlign(10, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    footerCenterAlign = new StringAlign(32, StringAlign.JUST_RIGHT);
                }else {
                    headerCenterAlign = new StringAlign(32, StringAlign.JUST_CENTER);
                    headerLeftAlign = new StringAlign(32, StringAlign.JUST_LEFT);
                    lineLeftAlign = new StringAlign(11, StringAlign.JUST_LEFT);
                    lineRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    lineCenterLeftAlign = new StringAlign(5, StringAlign.JUST_CENTER);
                    lineCenterRightAlign = new StringAlign(8, StringAlign.JUST_RIGHT);
                    footerCenterLeftAlign = new StringAlign(16, StringAlign.JUST_LEFT);
                    footerCenterAlign = new StringAlign(16, StringAlign.JUST_RIGHT);
                }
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


                String refundHeader = headerCenterAlign.format("","-");
                HsWifiPrintDriver printCmd = HsWifiPrintDriver.getInstance();
                printCmd.Begin();
                printCmd.SetDefaultSetting();

                printCmd.SetAlignMode((byte) 1);
                printCmd.SetCharacterPrintMode((byte) (0x08 + 0x20 + 0x10));

                if (companyName != null && !companyName.isEmpty()) {
                    printCmd.WIFI_Write(companyName);
                    printCmd.LF();
                    printCmd.CR();
                }
                printCmd.SetCharacterPrintMode((byte) 0x08);
                printCmd.WIFI_Write("Purchase Item Report");
                printCmd.LF();
                printCmd.CR();
                printCmd.SetCharacterPrintMode((byte) 0x00);
                printCmd.WIFI_Write(refundHeader);
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 1);
                printCmd.WIFI_Write("Report Period : "+GeneralMethods.convertDateFormat(startDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa")+" To "+
                        GeneralMethods.convertDateFormat(endDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
                printCmd.LF();
                printCmd.CR();
                printCmd.SetAlignMode((byte) 0);
                printCmd.WIFI_Write(refundHeader);
                String title = lineLeftAlign.format("Item",null) +
                        lineCenterLeftAlign.format("Qty",null) +
                        lineRightAlign.format("Price",null) +
                        lineCenterRightAlign.format("Amount",null);

                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(title);
                printCmd.LF();
                printCmd.CR();

                printCmd.WIFI_Write(refundHeader);

                new LinkedList<>();
                Double totalAmount = 0d;
                for (ItemSummary itemSummary : itemSummaries) {
                    // Amount and quantity must be non-null here too, or the thread stops before
                    // the cut and the release post.
                    totalAmount = totalAmount+itemSummary.getItemAmount();
                    String price = GeneralMethods.formatNumber(mContext, itemSummary.getItemPrice());
                    String totalPrice = GeneralMethods.formatNumber(mContext, itemSummary.getItemAmount());
                    String price1 = lineLeftAlign.format("",null) +
                            lineCenterLeftAlign.format(itemSummary.getItemQty().toString(),null) +
                            lineRightAlign.format(price,null) +
                            lineCenterRightAlign.format(totalPrice,null);

                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(headerLeftAlign.format(itemSummary.getItemName(),null));
                    printCmd.LF();
                    printCmd.CR();
                    printCmd.WIFI_Write(price1);

                }
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(refundHeader);
                String footer = footerCenterLeftAlign.format("Total",null) +
                        footerCenterAlign.format(GeneralMethods.formatNumber(mContext, totalAmount),null);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(footer);
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(refundHeader);

                String sb = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd hh:mm aa");
                printCmd.LF();
                printCmd.CR();
                printCmd.WIFI_Write(headerLeftAlign.format("Created : " + sb+",Generated: "+ sessionManager.getLoggedInUser().getUsername(), null));

                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.LF();
                printCmd.CR();
                printCmd.PartialCutPaper();
                mHandler.post(mUpdateProductList);
            }
        });
    }
	
	/**
	 * Runs the job on the print queue so printer I/O stays off the calling thread. The report dates
	 * must be "yyyy-MM-dd HH:mm:ss". Each row's date must be "yyyy-MM-dd'T'HH:mm:ss".
	 */
	public void printPurchaseReturnReport(String reportStartDate,String reportEndDate,List<PurchaseReturn> purchaseReturnList) {
		printQueue.execute(new Runnable() {
			public void run() {
				HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();

				StringAlign stringAlignCenterType;
				StringAlign stringAlignLeftType;
				StringAlign stringAlignReturnDateType;
				StringAlign stringAlignReturnNoType;
				StringAlign stringAlignVendorType;
				StringAlign stringAlignModeType;
				StringAlign stringAlignAmountType;
				int maxNumOfLetterStringAlign;

				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					// Each printed row adds up to the paper width, 48 characters here: date 20 +
					// number 28 = 48, and vendor 32 + mode 6 + amount 10 = 48. Keep the sums equal
					// to the width when changing a column.
					maxNumOfLetterStringAlign = 48;
					stringAlignReturnDateType = new StringAlign(20,StringAlign.JUST_LEFT);
					stringAlignReturnNoType = new StringAlign(28,StringAlign.JUST_LEFT);
					stringAlignVendorType = new StringAlign(32,StringAlign.JUST_LEFT);
					stringAlignModeType = new StringAlign(6,StringAlign.JUST_RIGHT);
					stringAlignAmountType = new StringAlign(10,StringAlign.JUST_RIGHT);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);

				} else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					// 64 characters: 20 + 44 = 64, and 44 + 8 + 12 = 64.
					maxNumOfLetterStringAlign = 64;
					stringAlignReturnDateType = new StringAlign(20,StringAlign.JUST_LEFT);
					stringAlignReturnNoType = new StringAlign(44,StringAlign.JUST_LEFT);
					stringAlignVendorType = new StringAlign(44,StringAlign.JUST_LEFT);
					stringAlignModeType = new StringAlign(8,StringAlign.JUST_RIGHT);
					stringAlignAmountType = new StringAlign(12,StringAlign.JUST_RIGHT);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);
				} else {
					// Any size other than the two above falls back to 32 characters: 19 + 13 = 32,
					// and 16 + 6 + 10 = 32.
					maxNumOfLetterStringAlign = 32;
					stringAlignReturnDateType = new StringAlign(19,StringAlign.JUST_LEFT);
					stringAlignReturnNoType = new StringAlign(13,StringAlign.JUST_LEFT);
					stringAlignVendorType = new StringAlign(16,StringAlign.JUST_LEFT);
					stringAlignModeType = new StringAlign(6,StringAlign.JUST_RIGHT);
					stringAlignAmountType = new StringAlign(10,StringAlign.JUST_RIGHT);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);
				}
				String  tempText = "";

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				String storeName = null;
				if(deviceInfo != null){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						Company company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							storeName = company.getName();
						}
					}
				}

				// The separator is the empty string padded with "-" by the full-width formatter,
				// so it always matches the selected paper width.
				tempText = stringAlignCenterType.format("","-");
				String separatorLine = tempText;
				instance.Begin();
				instance.SetDefaultSetting();

				// The store name and title print centred in heavier modes. The mode is set back to
				// 0 before the separator so the body does not inherit the title mode.
				instance.SetAlignMode((byte) 0x1);
				instance.SetCharacterPrintMode((byte) (0x30|0x08));
				
				if(storeName != null && !storeName.isEmpty()){
					instance.WIFI_Write(storeName);
					instance.LF();
					instance.CR();
				}
				instance.SetCharacterPrintMode((byte) (0x8));
				instance.WIFI_Write("Purchase Return Report");
				instance.LF();
				instance.CR();
				instance.SetCharacterPrintMode((byte) (0x0));
				instance.WIFI_Write(tempText);
				instance.LF();
				instance.CR();

				instance.SetAlignMode((byte) 0x1);
				// The period line is only centred up to here. Alignment returns to left before the
				// columns, which rely on left-to-right padding.
				instance.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(reportStartDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+ GeneralMethods.convertDateFormat(reportEndDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
				instance.LF();
				instance.CR();

				instance.SetAlignMode((byte) 0);
				instance.WIFI_Write(tempText);

				/** set purchase return HeaderLine **/
				Integer numberOfPurchaseReturn = purchaseReturnList.size();
				// The count and total are computed before any row is printed because they appear
				// above the rows. An empty list prints 0 returns, a total formatted from 0, and
				// headings with no rows.
				Double totalPurchaseReturn = 0D;
				for(PurchaseReturn pr : purchaseReturnList){
					totalPurchaseReturn += pr.getPrrTotalAmount();
				}
				String totalReturnFormatted = GeneralMethods.formatNumber(mContext,totalPurchaseReturn);
				instance.LF();
				instance.CR();
				instance.WIFI_Write("NO OF RETURN : " + numberOfPurchaseReturn);
				instance.LF();
				instance.CR();
				instance.WIFI_Write("TOTAL RETURN : " + totalReturnFormatted);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(tempText);

				// Each record takes two printed lines, date and number first, then vendor, mode
				// and amount. The headings follow the same two-line layout.
				tempText = stringAlignReturnDateType.format("RETURN DATE",null) + stringAlignReturnNoType.format("RETURN NO",null);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(tempText);

				tempText = stringAlignVendorType.format("VENDOR",null) + stringAlignModeType.format("MODE",null) + stringAlignAmountType.format("AMOUNT",null);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(tempText);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);



				/** set purchase return Items **/
				for(PurchaseReturn pr : purchaseReturnList){
					String returnDate = GeneralMethods.convertDateFormat(pr.getPrrDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
					String returnAmount = GeneralMethods.formatNumber(mContext,pr.getPrrTotalAmount());
					// A missing prefix or number becomes "", so prefix "PR" with number 12 prints
					// "PR12", and a record with neither prints an empty column.
					String returnNum = (pr.getPrrNoPrefix() == null?"":pr.getPrrNoPrefix()) + (pr.getPrrNumber() == null?"":pr.getPrrNumber());
					tempText = stringAlignReturnDateType.format(returnDate,null) + stringAlignReturnNoType.format(returnNum,null);
					// Every write is preceded by LF and CR rather than followed by them, so the
					// last written line stays unterminated until the next feed.
					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);
					instance.LF();
					instance.CR();

					tempText = stringAlignVendorType.format((pr.getPrrVendorName() == null || pr.getPrrVendorName().isEmpty() ?"":pr.getPrrVendorName()),null)
							+ stringAlignModeType.format(PaymentType.getPaymentTypeDesc(pr.getPrrMOP()),null)
							+ stringAlignAmountType.format(returnAmount,null);
					instance.WIFI_Write(tempText);
				}

				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);

				String createdDateFormated = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

				instance.LF();
				instance.CR();

				instance.WIFI_Write(stringAlignLeftType.format("Created : " + createdDateFormated+ ",Generated: "+ sessionManager.getLoggedInUser().getUsername(),null));
				instance.LF();
				instance.CR();
				// The extra feeds push the last printed line past the cutter before the partial
				// cut.
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.PartialCutPaper();

				// Posted to the handler's thread after the cut. It only releases the printer
				// connection when the shared-printer setting is on.
				mHandler.post(mUpdateProductList);

			}
		});
	}


	/**
	 * Same page layout as the purchase return report, but with one item name line and one figures
	 * line per summary, and a grand total of item amounts.
	 */
	public void printPurchaseReturnItemReport(String reportStartDate,String reportEndDate,List<ItemSummary> itemSummaries) {
		printQueue.execute(new Runnable() {
			public void run() {
				HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();

				StringAlign stringAlignCenterType;
				StringAlign stringAlignLeftType;
				StringAlign stringAlignItemType;
				StringAlign stringAlignQtyType;
				StringAlign stringAlignPriceType;
				StringAlign stringAlignAmountType;
				StringAlign stringAlignTotalLabelType;
				StringAlign stringAlignTotalValueType;
				int maxNumOfLetterStringAlign;

				if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
					maxNumOfLetterStringAlign = 48;
					// 27 + 5 + 8 + 8 = 48 for the figures row. The total row splits the width in
					// half, 24 + 24.
					stringAlignItemType = new StringAlign(27,StringAlign.JUST_LEFT);
					stringAlignQtyType = new StringAlign(5,StringAlign.JUST_CENTER);
					stringAlignPriceType = new StringAlign(8,StringAlign.JUST_RIGHT);
					stringAlignAmountType = new StringAlign(8,StringAlign.JUST_RIGHT);
					stringAlignTotalLabelType = new StringAlign(24,StringAlign.JUST_LEFT);
					stringAlignTotalValueType = new StringAlign(24,StringAlign.JUST_RIGHT);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);

				} else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
					maxNumOfLetterStringAlign = 64;
					// 36 + 8 + 10 + 10 = 64, and the total row is 32 + 32.
					stringAlignItemType = new StringAlign(36,StringAlign.JUST_LEFT);
					stringAlignQtyType = new StringAlign(8,StringAlign.JUST_CENTER);
					stringAlignPriceType = new StringAlign(10,StringAlign.JUST_RIGHT);
					stringAlignAmountType = new StringAlign(10,StringAlign.JUST_RIGHT);
					stringAlignTotalLabelType = new StringAlign(32,StringAlign.JUST_LEFT);
					stringAlignTotalValueType = new StringAlign(32,StringAlign.JUST_RIGHT);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);
				} else {
					maxNumOfLetterStringAlign = 32;
					// 11 + 5 + 8 + 8 = 32, and the total row is 16 + 16.
					stringAlignItemType = new StringAlign(11,StringAlign.JUST_LEFT);
					stringAlignQtyType = new StringAlign(5,StringAlign.JUST_CENTER);
					stringAlignPriceType = new StringAlign(8,StringAlign.JUST_RIGHT);
					stringAlignAmountType = new StringAlign(8,StringAlign.JUST_RIGHT);
					stringAlignTotalLabelType = new StringAlign(16,StringAlign.JUST_LEFT);
					stringAlignTotalValueType = new StringAlign(16,StringAlign.JUST_RIGHT);
					stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
					stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);
				}

				String  tempText = "";

				DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
				String storeName = null;
				if(deviceInfo != null){
					Store store = storeService.findByUid(deviceInfo.getStoreUid());
					if(store != null){
						Company company = companyService.findByUId(store.getCompanyUid());
						if(company != null){
							storeName = company.getName();
						}
					}
				}

				tempText = stringAlignCenterType.format("","-");
				String separatorLine = tempText;

				instance.Begin();
				instance.SetDefaultSetting();

				instance.SetAlignMode((byte) 0x1);
				instance.SetCharacterPrintMode((byte) (0x30|0x08));
				if(storeName != null && !storeName.isEmpty()){
					instance.WIFI_Write(storeName);
					instance.LF();
					instance.CR();
				}

				instance.SetCharacterPrintMode((byte) (0x8));
				instance.WIFI_Write("Purchase Return Item Report");
				instance.LF();
				instance.CR();
				instance.SetCharacterPrintMode((byte) (0x0));
				instance.WIFI_Write(tempText);
				instance.LF();
				instance.CR();

				instance.SetAlignMode((byte) 0x1);
				instance.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(reportStartDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To " +GeneralMethods.convertDateFormat(reportEndDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));

				instance.LF();
				instance.CR();
				instance.SetAlignMode((byte) 0);


				instance.WIFI_Write(tempText);

				tempText = stringAlignItemType.format("Item",null) + stringAlignQtyType.format("Qty",null) + stringAlignPriceType.format("Price",null) + stringAlignAmountType.format("Amount",null);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(tempText);
				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);

				Double totalAmount = 0D;
				/** set item details **/

				List<String> descriptionFirstLetterGreyCodes = new LinkedList<>();
				// The total is summed while rows print, so unlike the return report it can only
				// appear below the rows.
				for(ItemSummary itemSummary : itemSummaries){
					totalAmount += itemSummary.getItemAmount();

					String priceFormatted =  GeneralMethods.formatNumber(mContext,itemSummary.getItemPrice());
					String amountFormatted =  GeneralMethods.formatNumber(mContext,itemSummary.getItemAmount());

					// The item column is left blank in the figures row. The name prints on its own
					// full-width line above, so a long name does not push qty, price and amount
					// out of their columns.
					tempText = stringAlignItemType.format("",null) + stringAlignQtyType.format(itemSummary.getItemQty().toString(),null) + stringAlignPriceType.format(priceFormatted,null) + stringAlignAmountType.format(amountFormatted,null);
					instance.LF();
					instance.CR();

					instance.WIFI_Write(stringAlignLeftType.format(itemSummary.getItemName(),null));

					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);
				}

				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);

				instance.LF();
				instance.CR();
				instance.WIFI_Write(stringAlignTotalLabelType.format("Total",null)+stringAlignTotalValueType.format(GeneralMethods.formatNumber(mContext,totalAmount),null));

				instance.LF();
				instance.CR();
				instance.WIFI_Write(separatorLine);

				String createdDateFormated = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

				instance.LF();
				instance.CR();

				instance.WIFI_Write(stringAlignLeftType.format("Created : " + createdDateFormated+ ",Generated: "+ sessionManager.getLoggedInUser().getUsername(),null));
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.LF();
				instance.CR();
				instance.PartialCutPaper();

				mHandler.post(mUpdateProductList);

			}
		});
	}
	
	
	
		/**
		 * Same layout, widths and date formats as the purchase return report, applied to vouchers.
		 */
		public void printReceiptReport(String reportStartDate,String reportEndDate,List<Voucher> receiptList) {
			printQueue.execute(new Runnable() {
				public void run() {
					HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();

					StringAlign stringAlignCenterType;
					StringAlign stringAlignLeftType;
					StringAlign stringAlignReceiptDateType;
					StringAlign stringAlignReceiptNoType;
					StringAlign stringAlignParticularsType;
					StringAlign stringAlignModeType;
					StringAlign stringAlignAmountType;
					int maxNumOfLetterStringAlign;

					if(SettingService.getPrintingSize().equals(PrintingSize.EIGHTY)){
						maxNumOfLetterStringAlign = 48;
						stringAlignReceiptDateType = new StringAlign(20,StringAlign.JUST_LEFT);
						stringAlignReceiptNoType = new StringAlign(28,StringAlign.JUST_LEFT);
						stringAlignParticularsType = new StringAlign(32,StringAlign.JUST_LEFT);
						stringAlignModeType = new StringAlign(6,StringAlign.JUST_RIGHT);
						stringAlignAmountType = new StringAlign(10,StringAlign.JUST_RIGHT);
						stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
						stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);

					} else if(SettingService.getPrintingSize().equals(PrintingSize.ONE_HUNDRED_AND_TEN)){
						maxNumOfLetterStringAlign = 64;
						stringAlignReceiptDateType = new StringAlign(20,StringAlign.JUST_LEFT);
						stringAlignReceiptNoType = new StringAlign(44,StringAlign.JUST_LEFT);
						stringAlignParticularsType = new StringAlign(44,StringAlign.JUST_LEFT);
						stringAlignModeType = new StringAlign(8,StringAlign.JUST_RIGHT);
						stringAlignAmountType = new StringAlign(12,StringAlign.JUST_RIGHT);
						stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
						stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);
					} else {
						maxNumOfLetterStringAlign = 32;
						stringAlignReceiptDateType = new StringAlign(19,StringAlign.JUST_LEFT);
						stringAlignReceiptNoType = new StringAlign(13,StringAlign.JUST_LEFT);
						stringAlignParticularsType = new StringAlign(16,StringAlign.JUST_LEFT);
						stringAlignModeType = new StringAlign(6,StringAlign.JUST_RIGHT);
						stringAlignAmountType = new StringAlign(10,StringAlign.JUST_RIGHT);
						stringAlignCenterType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_CENTER);
						stringAlignLeftType = new StringAlign(maxNumOfLetterStringAlign,StringAlign.JUST_LEFT);
					}
					String  tempText = "";

					DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
					String storeName = null;
					if(deviceInfo != null){
						Store store = storeService.findByUid(deviceInfo.getStoreUid());
						if(store != null){
							Company company = companyService.findByUId(store.getCompanyUid());
							if(company != null){
								storeName = company.getName();
							}
						}
					}

					tempText = stringAlignCenterType.format("","-");
					String separatorLine = tempText;
					instance.Begin();
					instance.SetDefaultSetting();

					instance.SetAlignMode((byte) 0x1);
					instance.SetCharacterPrintMode((byte) (0x30|0x08));
					
					if(storeName != null && !storeName.isEmpty()){
						instance.WIFI_Write(storeName);
						instance.LF();
						instance.CR();
					}
					instance.SetCharacterPrintMode((byte) (0x8));
					instance.WIFI_Write("Receipt Report");
					instance.LF();
					instance.CR();
					instance.SetCharacterPrintMode((byte) (0x0));
					instance.WIFI_Write(tempText);
					instance.LF();
					instance.CR();

					instance.SetAlignMode((byte) 0x1);
					instance.WIFI_Write("Report Period : "+ GeneralMethods.convertDateFormat(reportStartDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa") + " To "+ GeneralMethods.convertDateFormat(reportEndDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd hh:mm aa"));
					instance.LF();
					instance.CR();

					instance.SetAlignMode((byte) 0);
					instance.WIFI_Write(tempText);
					

					/** set receipt HeaderLine **/
					Integer numberOfReceipt = receiptList.size();
					// The count and total are taken over the whole list before printing, so the
					// header reflects every voucher.
					Double totalReceipt = 0D;
					for(Voucher voucher : receiptList){
						totalReceipt += voucher.getVoucherAmount();
					}
					String totalReceiptFormatted = GeneralMethods.formatNumber(mContext,totalReceipt);
					instance.LF();
					instance.CR();
					instance.WIFI_Write("NO OF RECEIPT : " + numberOfReceipt);
					instance.LF();
					instance.CR();
					instance.WIFI_Write("TOTAL RECEIPT : " + totalReceiptFormatted);
					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);

					tempText = stringAlignReceiptDateType.format("RECEIPT DATE",null) + stringAlignReceiptNoType.format("RECEIPT NO",null);
					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);

					tempText = stringAlignParticularsType.format("PARTY",null) + stringAlignModeType.format("MODE",null) + stringAlignAmountType.format("AMOUNT",null);
					instance.LF();
					instance.CR();
					instance.WIFI_Write(tempText);
					instance.LF();
					instance.CR();
					instance.WIFI_Write(separatorLine);
					
					
					
					/** set receipt Items **/
					for(Voucher voucher : receiptList){
						String receiptDate = GeneralMethods.convertDateFormat(voucher.getVoucherDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
						String receiptAmount = GeneralMethods.formatNumber(mContext,voucher.getVoucherAmount());
						String receiptNum = (voucher.getVoucherNoPrefix() == null?"":voucher.getVoucherNoPrefix()) + (voucher.getVoucherNo() == null?"":voucher.getVoucherNo());
						tempText = stringAlignReceiptDateType.format(receiptDate,null) + stringAlignReceiptNoType.format(receiptNum,null);
						instance.LF();
						instance.CR();
						instance.WIFI_Write(tempText);
						instance.LF();
						instance.CR();

						// The PARTY column shows the credit ledger name and the MODE column shows
						// the debit ledger name. Either name becomes "" when null or empty.
						tempText = stringAlignParticularsType.format((voucher.getVoucherCrLName() == null || voucher.getVoucherCrLName().isEmpty() ?"":voucher.getVoucherCrLName()),null)
								+ stringAlignModeType.format((voucher.getVoucherDrLName() == null || voucher.getVoucherDrLName().isEmpty() ?"":voucher.getVoucherDrLName()),null)
								+ stringAlignAmountType.format(receiptAmount,null);
						instance.WIFI_Write(tempText);
					}

					instance.LF();
					instance.CR();
					instance.WIFI_Write(separatorLine);

					String createdDateFormated = GeneralMethods.getDateInSpecifiedFormat(new Date(),"yyyy-MM-dd hh:mm aa");

					instance.LF();
					instance.CR();

					instance.WIFI_Write(stringAlignLeftType.format("Created : " + createdDateFormated+ ",Generated: "+ sessionManager.getLoggedInUser().getUsername(),null));
					instance.LF();
					instance.CR();
					instance.LF();
					instance.CR();
					instance.LF();
					instance.CR();
					instance.LF();
					instance.CR();
					instance.LF();
					instance.CR();
					instance.PartialCutPaper();

					mHandler.post(mUpdateProductList);

				}
			});
		}

	
	/**
	 * Prints the bitmap the configured number of times with one Begin for all copies, then opens
	 * the cash drawer once.
	 */
	public void printAsImage(final Bitmap bitmap) {
        printQueue.execute(new Runnable() {
            public void run() {
                Log.i("UsbPrintUtil","Bluetooth Printing Started");
                HsWifiPrintDriver instance = HsWifiPrintDriver.getInstance();
                instance.Begin();

                // This must be a non-null count, because it is unboxed in the loop condition.
                Integer noOfPrint = SettingService.getNoOfPrint();
                SettingService.isItemTableInclusive();
                // Each copy resets the settings and centres itself, so no copy depends on state
                // left by the previous cut.
                for(int  i = 0;i < noOfPrint;i++){
                    instance.SetDefaultSetting();

                    instance.SetAlignMode((byte) 0x1);

                    printImage(instance, bitmap,0);

                    instance.LF();
                    instance.CR();
                    instance.PartialCutPaper();
                }
                // Runs even when the copy count is 0, so the drawer still opens with nothing
                // printed.
                instance.OpenDrawer((byte) 0x0, (byte) 0x5, (byte) 0x0);
                mHandler.post(mUpdateProductList);
            }
        });
	}
}
