/*
 * Routes each print request to the one printer driver that matches the printer model and
 * connection type read from SettingService at the time of the call. A single shared instance holds
 * the application context stored by initialize, and every driver lookup receives that context, so
 * initialize has to run before any print method. Most methods have the same shape. They first pick
 * a branch by PrinterModel, and for RP_80, GENERIC and the USB-only models also by
 * PrinterConnectionType. They then connect and hand the document to that driver; GENERIC and
 * GENERIC_ESY first render the document to a Bitmap through ReceiptPrintUtil and send it with
 * printAsImage. Kitchen tickets take a separate path: printKot looks up the ticket printer on a
 * worker thread, keeps it in fields with the ticket, and posts printKotVerified to the main
 * thread.
 */
package com.talvolio.app.xeniamobi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.imin.printerlib.IminPrintUtils;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.DailySummary;
import com.talvolio.app.xeniamobi.model.dictionary.ItemSummary;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterConnectionType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.model.dictionary.StaffSummary;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.service.PrintersService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.CIONTEK.CSNewGenPrintUtil;
import com.talvolio.app.xeniamobi.utils.CIONTEK.CionteckPrintUtil;
import com.talvolio.app.xeniamobi.utils.CSN.CSNUsbUtil;
import com.talvolio.app.xeniamobi.utils.ESYPOS.ESYPOSUsbUtil;
import com.talvolio.app.xeniamobi.utils.IMIN.ImInPrintMaster;
import com.talvolio.app.xeniamobi.utils.RP80.BluetoothPrintUtil;
import com.talvolio.app.xeniamobi.utils.RP80.UsbPrintUtil;
import com.talvolio.app.xeniamobi.utils.RP80.WifiPrintUtil;
import com.talvolio.app.xeniamobi.utils.SEWOO.SewooUsbUtil;
import com.talvolio.app.xeniamobi.utils.SUNMI.AidlUtil;
import com.talvolio.app.xeniamobi.utils.SUNMI.SunmiPrintUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenBluetoothPrintUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenUsbPrintUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenWifiPrintUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenericESYPOSUsbUtil;
import com.talvolio.app.xeniamobi.utils.worldline.WorldlinePrintUtil;

import java.util.List;

/**
 * Keeps per-process print state in one eagerly built instance: the context from initialize, plus
 * the ticket, copy flag and ticket printer that printKot hands to printKotVerified. No method here
 * is synchronized, and each printKot call overwrites the three ticket fields, so overlapping
 * ticket prints share them. The document methods write no fields. Each one reads SettingService
 * again, so a change of printer model or connection type in settings takes effect from the next
 * call on.
 */
public class PrintUtil {

    /**
     * Application context stored by initialize and passed to every driver's getInstance or
     * constructor. It is null until initialize runs, so a print method called earlier hands null
     * to whichever driver it selects.
     */
    private Context mContext;

    /**
     * Built when the class loads, before any context exists. getInstance returns this one object,
     * so the context that one caller sets through initialize is the context that every later
     * caller prints with.
     */
    private static PrintUtil mPrintUtil = new PrintUtil();
    SessionManager sessionManager;

    /**
     * Private so that the static instance is the only one. It leaves mContext unset, which is why
     * initialize has to follow before printing.
     */
    private PrintUtil() {}

    /**
     * Ticket most recently passed to printKot; printKotVerified takes no arguments and reads it
     * from here. The initial empty KOT is replaced on the first printKot call, before any printer
     * lookup begins.
     */
    KOT kot = new KOT();
    /**
     * Copy flag paired with kot. printKotVerified forwards it unchanged to whichever driver or
     * renderer it picks.
     */
    boolean IsCopy;
    /**
     * Ticket printer record. The worker thread in printKot writes it from
     * PrintersService.findByUId, and printKotVerified reads it on the main thread. Both the model
     * and the connection used for tickets come from this record. It keeps its last value between
     * calls, so a later failed lookup leaves the previous printer in place.
     */
    Printers MasPrinter;
    int ret = -1;
    /**
     * One PrintersService reused by every ticket lookup rather than one per call.
     */
    PrintersService printerService = new PrintersService();

    /**
     * Prints from the shared fields as they stand when it runs. Unlike the runnable built in
     * printKot, it does not reset kot or IsCopy first.
     */
    final Runnable mUpdateTableInfo = new Runnable() {
        @Override
        public void run() {
            printKotVerified();
        }
    };

    /**
     * Returns the shared instance without initializing it. The caller must have called initialize
     * once, or mContext is still null.
     */
    public static PrintUtil getInstance() {
        return mPrintUtil;
    }

    /**
     * Stores the context and prepares the driver for the configured model. Models that use a
     * connection type get a connect call; the rest get getInstance or a service call. The print
     * methods call connect again on each print, so this step does not stand in for that. For
     * example, GENERIC with BLUETOOTH_PRINTER calls GenBluetoothPrintUtil.connect once here, and
     * each later GENERIC print over Bluetooth calls it again.
     */
    public void initialize(Context context) {
        // Only the application context is kept, so the instance does not refer to the screen that
        // called initialize. A second call replaces the context and builds a new SessionManager.
        mContext = context.getApplicationContext();
        sessionManager = new SessionManager(mContext);
        if (SettingService.getPrinterModel().equals(PrinterModel.RP_80)) {
            // Here any connection type other than USB or Bluetooth ends up on Wi-Fi. The print
            // methods, by contrast, use Wi-Fi only when the type equals WIFI_PRINTER and do
            // nothing for other values.
            if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil.getInstance(mContext).connect();
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil.getInstance(mContext).connect();
            } else {
                WifiPrintUtil.getInstance(mContext).connect();
            }
        } else if (SettingService.getPrinterModel().equals(PrinterModel.GENERIC)) {
            if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil.getInstance(mContext).connect();
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil.getInstance(mContext).connect();
            } else {
                GenWifiPrintUtil.getInstance(mContext).connect();
            }
        } else if (SettingService.getPrinterModel().equals(PrinterModel.SEWOO)) {
            // SEWOO, ESYPOS and GENERIC_ESY are prepared only over USB; with any other connection
            // type, initialize leaves them untouched. This matches the print methods, which also
            // have only a USB path for these three models.
            if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil.getInstance(mContext).connect();
            }
        } else if (SettingService.getPrinterModel().equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil.getInstance(mContext).connect();
            }
        }else if (SettingService.getPrinterModel().equals(PrinterModel.GENERIC_ESY)) {
            if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil.getInstance(mContext).connect();
            }
        } else if (SettingService.getPrinterModel().equals(PrinterModel.CIONTEK)) {
            // CIONTEK, CS_20_TO_50 and WL are created or fetched through getInstance with no
            // connect call. Their print branches likewise never call connect or read the
            // connection type.
            CionteckPrintUtil.getInstance(mContext);
        } else if (SettingService.getPrinterModel().equals(PrinterModel.CS_20_TO_50)) {
            CSNewGenPrintUtil.getInstance(mContext);
        } else if (SettingService.getPrinterModel().equals(PrinterModel.SUNMI_V1)) {
            // SUNMI_V1 calls connectPrinterService on AidlUtil, while printing for that model goes
            // through SunmiPrintUtil.
            AidlUtil.getInstance().connectPrinterService(mContext);
        } else if (SettingService.getPrinterModel().equals(PrinterModel.WL)) {
            WorldlinePrintUtil.getInstance(mContext);
        } else if (SettingService.getPrinterModel().equals(PrinterModel.IMIN)) {
            // IMIN is prepared through IminPrintUtils from com.imin.printerlib, whereas printing
            // uses ImInPrintMaster. CSN has no branch in initialize, so a CSN printer gets its
            // first connect from a print method.
            IminPrintUtils.getInstance(mContext);
        }
    }

    /**
     * Prints the CIONTEK driver's sample page without reading SettingService, so this driver is
     * used whatever printer model is configured.
     */
    public void printSample()
    {
        CionteckPrintUtil.getInstance(mContext).printSample();

    }

    /**
     * Sends one sale invoice to the driver for the globally configured model and connection type.
     * A null sale returns before any setting is read; apart from printKot, no other print method
     * here checks its argument. A model and connection pair with no branch, such as SEWOO with
     * BLUETOOTH_PRINTER, matches no test. The method then returns having printed nothing, and no
     * error is reported.
     */
    public void printSale(Sale sale) {

        if (sale == null) {
            return;
        }
        // The model is read once into a local, while the connection type is read again from
        // SettingService at each test that needs it.
        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // On USB the invoice goes out only when connect returns true. On Bluetooth and Wi-Fi,
            // connect is called and the print follows whatever it returned. So with RP_80 over
            // Bluetooth, BluetoothPrintUtil.printSale runs even after a failed connect.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printSale(sale);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printSale(sale);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printSale(sale);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            // SEWOO, ESYPOS and CSN have only a USB path, and each keeps the same order: connect,
            // check the result, then print.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printSale(sale);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printSale(sale);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected) csnUsbUtil.printSale(sale);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK)) {
                // CIONTEK, IMIN, CS_20_TO_50, SUNMI_V1 and WL take the sale with no connection
                // test and no connect call. Each passes it straight to its driver's printSale.
                CionteckPrintUtil.getInstance(mContext).printSale(sale);
        }else if (printerModel.equals(PrinterModel.IMIN)) {
            ImInPrintMaster.getInstance(mContext).printSale(sale);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50)) {
            CSNewGenPrintUtil.getInstance(mContext).printSale(sale);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1)) {
            SunmiPrintUtil.getInstance(mContext).printSale(sale);
        }
        else if (printerModel.equals(PrinterModel.WL)) {
            WorldlinePrintUtil.getInstance(mContext).printSale(sale);

        } else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC never passes the Sale to a driver. ReceiptPrintUtil renders the invoice into
            // a Bitmap, and the connection driver prints that image. The local starts null and is
            // assigned only inside the try blocks.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    // Rendering comes after the successful USB connect, so no Bitmap is built when
                    // connect returned false. If rendering or printAsImage throws, the catch
                    // ignores it and the method carries on to its end. The caller therefore cannot
                    // tell a failed print from a good one.
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleInvoicePrint(sale);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                // Here the Bitmap is rendered and printed whether or not the Bluetooth connect
                // worked. The Wi-Fi branch below follows the same order.
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleInvoicePrint(sale);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleInvoicePrint(sale);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        } else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY reuses the GENERIC rendering through generateSaleInvoicePrint but prints
            // through GenericESYPOSUsbUtil, and only when the connection type is USB_PRINTER.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleInvoicePrint(sale);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the ticket held in kot to the printer in MasPrinter. The model and connection type
     * come from that record, not from the global printer settings used by the other print methods,
     * so tickets can go to a different printer than invoices. While MasPrinter is null nothing is
     * printed. printKot normally sets it
     * through its background lookup.
     */
    public void printKotVerified(){
        if (MasPrinter == null) {
            return;
        }

        // The model comes from the record's stored value through getPrinterModelFromPtr. Each
        // connection test below converts getPtrConnectionType the same way, so different records
        // send tickets to different drivers without any change to settings.
        PrinterModel printerModel = SettingService.getPrinterModelFromPtr(MasPrinter.getPtrPrinterModel());

        if (printerModel.equals(PrinterModel.RP_80)) {
            // Every driver call here carries the record. connect is given MasPrinter, and printKot
            // receives kot, IsCopy and MasPrinter. On USB the ticket prints only when that connect
            // returns true.
            if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect(MasPrinter);
                if (connected) usbPrintUtil.printKot(kot, IsCopy, MasPrinter);
            } else if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                // Only the Bluetooth driver is fetched with the two-argument getInstance, which
                // also takes the record. The record is still passed to connect and printKot
                // afterwards.
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext, MasPrinter);
                bluetoothPrintUtil.connect(MasPrinter);
                bluetoothPrintUtil.printKot(kot, IsCopy, MasPrinter);
            } else if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.WIFI_PRINTER)) {
                // The Wi-Fi ticket path prints after connect without looking at its result, the
                // same as the Bluetooth path above.
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect(MasPrinter);
                wifiPrintUtil.printKot(kot, IsCopy, MasPrinter);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            // SEWOO, ESYPOS and CSN tickets print only over USB. A record of one of these models
            // with another connection type prints nothing.
            if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect(MasPrinter);
                if (connected) sewooUsbUtil.printKot(kot, IsCopy, MasPrinter);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect(MasPrinter);
                if (connected) esyposUsbUtil.printKot(kot, IsCopy, MasPrinter);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect(MasPrinter);
                if (connected) csnUsbUtil.printKot(kot, IsCopy, MasPrinter);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK)) {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL receive the record only as a print
            // argument and make no connect call. WL is the one driver reached through print_EN_Kot
            // instead of printKot.
            CionteckPrintUtil.getInstance(mContext).printKot(kot, IsCopy, MasPrinter);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50)) {
            CSNewGenPrintUtil.getInstance(mContext).printKot(kot, IsCopy, MasPrinter);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1)) {
            SunmiPrintUtil.getInstance(mContext).printKot(kot, IsCopy, MasPrinter);
        }
        else if (printerModel.equals(PrinterModel.IMIN)) {
            ImInPrintMaster.getInstance(mContext).printKot(kot, IsCopy, MasPrinter);
        }
        else if (printerModel.equals(PrinterModel.WL)) {
            WorldlinePrintUtil.getInstance(mContext).print_EN_Kot(kot, IsCopy, MasPrinter);
        } else if (printerModel.equals(PrinterModel.GENERIC)) {
            // For GENERIC, the ticket is first rendered to a bitmap by ReceiptPrintUtil and then sent
            // with printAsImage, instead of calling a printKot method on the connection util.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect(MasPrinter);
                if (connected) {
                    try {
                        // generateKotPrint gets the same three values a driver's printKot would
                        // get. An exception thrown by rendering or by printAsImage is caught and
                        // ignored here, as in the document print methods.
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateKotPrint(kot, IsCopy, MasPrinter);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                // As with invoices, the Bluetooth and Wi-Fi ticket paths render and print after
                // connect without looking at its result.
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect(MasPrinter);
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateKotPrint(kot, IsCopy, MasPrinter);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect(MasPrinter);
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateKotPrint(kot, IsCopy, MasPrinter);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        } else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionTypeFromPtr(MasPrinter.getPtrConnectionType()).equals(PrinterConnectionType.USB_PRINTER)) {
                // GENERIC_ESY tickets go out only over USB, and only after connect(MasPrinter)
                // returns true. The rendering is the same generateKotPrint that GENERIC uses.
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect(MasPrinter);
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateKotPrint(kot, IsCopy, MasPrinter);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }

    }

    /**
     * Queues a kitchen ticket and returns before anything is printed. A null kot returns at once
     * and leaves the shared fields as they were. Worked case: printKot(k1, false) and then
     * printKot(k2, true), before either lookup ends, leaves the fields at k2 and true. Each posted
     * runnable restores its own pair, though, so k1 prints as an original and k2 as a copy. Each
     * prints on whatever printer MasPrinter holds when its runnable runs.
     */
    public void printKot(KOT kot, boolean IsCpy) {
        if (kot == null) {
            return;
        }

        // These fields are how the ticket reaches printKotVerified, which takes no arguments. They
        // are set again inside the posted runnable, so each print uses the ticket it was called
        // with.
        this.kot = kot;
        IsCopy = IsCpy;

        // The PRINTER_KOT setting supplies the UId that is passed to findByUId. It is read on the
        // calling thread, once per call.
        String SelectedPrinterID = SettingService.getSettingsString("PRINTER_KOT");

        // When the setting is empty, a long toast is shown through the application context and the
        // method ends without starting a thread, so no ticket prints.
        if(SelectedPrinterID.equals("")){
            Toast.makeText(mContext,"KOT Printer not Selected!",Toast.LENGTH_LONG).show();
        }else{
            // Look up the KOT printer off the main thread, then print on the main thread
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // If findByUId throws, the exception is logged and MasPrinter keeps its
                        // earlier value, which is null before the first assignment. The runnable
                        // is posted either way. printKotVerified then returns early on null or
                        // prints with the previous record.
                        MasPrinter = printerService.findByUId(SelectedPrinterID);
                    } catch (Exception exp) {
                        Log.e("YOUR_APP_LOG_TAG", "I got an error", exp);
                    }
                    // A Handler on the main Looper moves the print off this worker, so
                    // printKotVerified and every driver it calls run on the main thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PrintUtil.this.kot = kot;
                            IsCopy = IsCpy;
                            printKotVerified();
                        }
                    };
                    // post only queues the runnable. The worker thread ends right after, and the
                    // ticket prints when the main thread reaches the message.
                    mainHandler.post(myRunnable);
                }
            };
            thread.start();
        }
    }

    /**
     * Prints a receipt voucher through the same dispatch as printSale, keyed on the global printer
     * model and connection type. There is no null check, so a null voucher is handed on to the
     * selected driver or renderer. For example, with CS_20_TO_50 the connection type is never
     * read, and CSNewGenPrintUtil.printReceipt gets the voucher directly.
     */
    public void printReceipt(Voucher voucher) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // USB prints only after connect returns true. The Bluetooth and Wi-Fi branches that
            // follow print after connect whatever it returned.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printReceipt(voucher);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printReceipt(voucher);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printReceipt(voucher);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printReceipt(voucher);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printReceipt(voucher);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected) csnUsbUtil.printReceipt(voucher);
            }
        } else if (printerModel.equals(PrinterModel.CIONTEK)) {
            // CIONTEK goes through the shared getInstance driver here. printSaleOrder,
            // printPurchase and printPurchaseReturn instead construct a new CionteckPrintUtil on
            // every call.
            CionteckPrintUtil.getInstance(mContext).printReceipt(voucher);
        } else if (printerModel.equals(PrinterModel.CS_20_TO_50)) {
            CSNewGenPrintUtil.getInstance(mContext).printReceipt(voucher);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1)) {
            SunmiPrintUtil.getInstance(mContext).printReceipt(voucher);
        }
        else if (printerModel.equals(PrinterModel.IMIN)) {
            ImInPrintMaster.getInstance(mContext).printReceipt(voucher);
        }
        else if (printerModel.equals(PrinterModel.WL)) {
            WorldlinePrintUtil.getInstance(mContext).printReceipt(voucher);
        } else if (printerModel.equals(PrinterModel.GENERIC)) {
            // generateReceiptPrint turns the voucher into a Bitmap for printAsImage. On USB this
            // happens only after connect returns true. Any exception from rendering or printing is
            // caught and dropped, which leaves the caller no sign of failure.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateReceiptPrint(voucher);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateReceiptPrint(voucher);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateReceiptPrint(voucher);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        } else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints receipts over USB only. Other connection types match no inner
            // test, and nothing prints.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateReceiptPrint(voucher);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a sale return through the global-settings dispatch. It covers the same eleven models
     * as printSale but has no null check on saleReturn. With ESYPOS and a connection type other
     * than USB_PRINTER, the ESYPOS branch is entered and its inner test fails. The method then
     * returns without printing, because the else-if chain has already matched on the model and
     * tries no further branch.
     */
    public void printSaleReturn(SaleReturn saleReturn) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // USB waits for connect to return true before printSaleReturn runs; Bluetooth and
            // Wi-Fi do not make that check.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printSaleReturn(saleReturn);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printSaleReturn(saleReturn);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printSaleReturn(saleReturn);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printSaleReturn(saleReturn);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printSaleReturn(saleReturn);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected) csnUsbUtil.printSaleReturn(saleReturn);
            }
        } else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL each receive the return directly,
            // without the connection type being read.
            CionteckPrintUtil.getInstance(mContext).printSaleReturn(saleReturn);
        } else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printSaleReturn(saleReturn);
        } else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printSaleReturn(saleReturn);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printSaleReturn(saleReturn);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printSaleReturn(saleReturn);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // For GENERIC the return is drawn by generateSaleReturnPrint and printed as an image.
            // Exceptions from that rendering or from printAsImage are caught inside each branch.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnPrint(saleReturn);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnPrint(saleReturn);
                    // The Bluetooth path renders and prints even when the connect just above did
                    // not succeed.
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnPrint(saleReturn);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY handles sale returns over USB only, with the GENERIC rendering and its
            // own USB driver.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnPrint(saleReturn);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a sale order through the global-settings dispatch, without a null check. Every branch
     * matches printSale's except CIONTEK, which builds a new driver object instead of asking
     * getInstance. With WL configured, for example, the connection type is never read, and
     * WorldlinePrintUtil.printSaleOrder receives the order.
     */
    public void printSaleOrder(SaleOrder saleOrder) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // Same connection rule as the other documents: USB waits for connect to succeed, while
            // Bluetooth and Wi-Fi print after connect regardless.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printSaleOrder(saleOrder);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printSaleOrder(saleOrder);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printSaleOrder(saleOrder);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printSaleOrder(saleOrder);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printSaleOrder(saleOrder);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected) csnUsbUtil.printSaleOrder(saleOrder);
            }
        } else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // new CionteckPrintUtil(mContext) builds a separate driver object for this single
            // print, so the shared instance from getInstance is not the one that prints it.
            new CionteckPrintUtil(mContext).printSaleOrder(saleOrder);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printSaleOrder(saleOrder);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printSaleOrder(saleOrder);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printSaleOrder(saleOrder);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printSaleOrder(saleOrder);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // generateSaleOrderPrint renders the order. On Bluetooth and Wi-Fi this runs even
            // after a failed connect, and any exception from rendering or printing is caught in
            // the branch.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderPrint(saleOrder);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderPrint(saleOrder);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderPrint(saleOrder);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // Sale orders on GENERIC_ESY print only over USB, after a successful connect.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderPrint(saleOrder);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a purchase document through the global-settings dispatch, with no null check. Like
     * printSaleOrder, its CIONTEK branch creates a fresh CionteckPrintUtil. For example, with
     * SUNMI_V1 configured no connection type is read, and SunmiPrintUtil.printPurchase gets the
     * purchase.
     */
    public void printPurchase(Purchase purchase) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // printPurchase runs on the USB driver only when connect returns true.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printPurchase(purchase);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printPurchase(purchase);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printPurchase(purchase);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printPurchase(purchase);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printPurchase(purchase);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected) csnUsbUtil.printPurchase(purchase);
            }
        } else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // A new CIONTEK driver object is built for each call, as in printSaleOrder and
            // printPurchaseReturn.
            new CionteckPrintUtil(mContext).printPurchase(purchase);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printPurchase(purchase);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printPurchase(purchase);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printPurchase(purchase);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printPurchase(purchase);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC renders through generatePurchasePrint. The USB branch renders only after
            // connect succeeds, while the Bluetooth and Wi-Fi branches render unconditionally.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchasePrint(purchase);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchasePrint(purchase);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchasePrint(purchase);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints purchases over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchasePrint(purchase);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a purchase return through the global-settings dispatch, with no null check. It is the
     * third method whose CIONTEK branch constructs a new driver instead of using getInstance.
     */
    public void printPurchaseReturn(PurchaseReturn purchaseReturn) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // On USB the connect result gates the print; the Bluetooth and Wi-Fi branches below do
            // not check it.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printPurchaseReturn(purchaseReturn);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printPurchaseReturn(purchaseReturn);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printPurchaseReturn(purchaseReturn);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printPurchaseReturn(purchaseReturn);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printPurchaseReturn(purchaseReturn);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected) csnUsbUtil.printPurchaseReturn(purchaseReturn);
            }
        } else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // A fresh CionteckPrintUtil is built for this print instead of the shared instance.
            new CionteckPrintUtil(mContext).printPurchaseReturn(purchaseReturn);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printPurchaseReturn(purchaseReturn);
        } else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printPurchaseReturn(purchaseReturn);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printPurchaseReturn(purchaseReturn);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printPurchaseReturn(purchaseReturn);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // generatePurchaseReturnPrint supplies the Bitmap. A thrown exception in rendering or
            // printing ends that branch silently.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnPrint(purchaseReturn);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnPrint(purchaseReturn);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnPrint(purchaseReturn);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints purchase returns over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnPrint(purchaseReturn);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the daily summary for a date range. fromDate, toDate, billCount and dailySummary go
     * unchanged to each driver, and for GENERIC and GENERIC_ESY to generateDailySummaryReport.
     * Nothing here parses the dates or checks billCount, so the driver formats exactly what the
     * caller passed. All eleven model branches of printSale are present.
     */
    public void printDailySummaryReport(String fromDate, String toDate, int billCount, DailySummary dailySummary) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                // The report goes to the USB printer only when connect reports success.
                if (connected)
                    usbPrintUtil.printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                // Bluetooth connects and prints without checking the result, as for every other
                // document.
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected)
                    sewooUsbUtil.printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected)
                    esyposUsbUtil.printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
            }
        }else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
            }
        } else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL make no connection step; each driver
            // receives the four values directly.
            CionteckPrintUtil.getInstance(mContext).printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printDailySummaryReport(fromDate, toDate, billCount, dailySummary);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // For GENERIC the four values are rendered together into one Bitmap by
            // generateDailySummaryReport, which is then printed as an image.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateDailySummaryReport(fromDate, toDate, billCount, dailySummary);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateDailySummaryReport(fromDate, toDate, billCount, dailySummary);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateDailySummaryReport(fromDate, toDate, billCount, dailySummary);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the daily summary only over USB and only after connect returns
            // true.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateDailySummaryReport(fromDate, toDate, billCount, dailySummary);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the ticket-item summary for a date range. This chain has no CS_20_TO_50 or IMIN
     * branch, so with either model configured every test fails and the method returns without
     * printing. The list is passed on as given, so an empty list still reaches the driver or
     * generateKOTItemSummaryReport.
     */
    public void printKOTItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // With RP_80, the connection type selects USB, Bluetooth or Wi-Fi, and only USB checks
            // the connect result.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected)
                    usbPrintUtil.printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected)
                    sewooUsbUtil.printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected)
                    esyposUsbUtil.printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, SUNMI_V1 and WL receive the list directly, with no connect call.
            CionteckPrintUtil.getInstance(mContext).printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printKOTItemSummaryReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC renders the item list through generateKOTItemSummaryReport. On USB this
            // happens only after a true connect, and exceptions are caught within the branch.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateKOTItemSummaryReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateKOTItemSummaryReport(fromDate, toDate, itemSummaries);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateKOTItemSummaryReport(fromDate, toDate, itemSummaries);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints this report only over USB.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateKOTItemSummaryReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the item summary for a date range using all eleven model branches, including
     * CS_20_TO_50 and IMIN, which the ticket-item version lacks. For example, with IMIN
     * configured, ImInPrintMaster.printItemSummaryReport receives fromDate, toDate and the list
     * unchanged.
     */
    public void printItemSummaryReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // Connection selection follows the common rule: USB prints only after a true connect,
            // while Bluetooth and Wi-Fi print after connect regardless.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected)
                    usbPrintUtil.printItemSummaryReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printItemSummaryReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printItemSummaryReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected)
                    sewooUsbUtil.printItemSummaryReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected)
                    esyposUsbUtil.printItemSummaryReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printItemSummaryReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // The five connection-free drivers receive the dates and the list directly.
            CionteckPrintUtil.getInstance(mContext).printItemSummaryReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printItemSummaryReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printItemSummaryReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printItemSummaryReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printItemSummaryReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // generateItemSummaryReport draws the list for GENERIC. The Bluetooth and Wi-Fi paths
            // render even when their connect failed.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateItemSummaryReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateItemSummaryReport(fromDate, toDate, itemSummaries);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateItemSummaryReport(fromDate, toDate, itemSummaries);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the item summary over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateItemSummaryReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the category summary for a date range using the standard eleven-branch dispatch. The
     * category list reaches the chosen driver, or generateCategorySummaryReport for GENERIC and
     * GENERIC_ESY, exactly as the caller built it, with no sorting or filtering here.
     */
    public void printCategorySummaryReport(String fromDate, String toDate, List<CategorySummary> categorySummaries) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // USB prints the category report only after connect returns true.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected)
                    usbPrintUtil.printCategorySummaryReport(fromDate, toDate, categorySummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printCategorySummaryReport(fromDate, toDate, categorySummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printCategorySummaryReport(fromDate, toDate, categorySummaries);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected)
                    sewooUsbUtil.printCategorySummaryReport(fromDate, toDate, categorySummaries);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected)
                    esyposUsbUtil.printCategorySummaryReport(fromDate, toDate, categorySummaries);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printCategorySummaryReport(fromDate, toDate, categorySummaries);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL format the categories themselves, with
            // no connect call from here.
            CionteckPrintUtil.getInstance(mContext).printCategorySummaryReport(fromDate, toDate, categorySummaries);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printCategorySummaryReport(fromDate, toDate, categorySummaries);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printCategorySummaryReport(fromDate, toDate, categorySummaries);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printCategorySummaryReport(fromDate, toDate, categorySummaries);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printCategorySummaryReport(fromDate, toDate, categorySummaries);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // For GENERIC the categories are rendered to a Bitmap and sent with printAsImage.
            // Exceptions in either step are caught and ignored.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateCategorySummaryReport(fromDate, toDate, categorySummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateCategorySummaryReport(fromDate, toDate, categorySummaries);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateCategorySummaryReport(fromDate, toDate, categorySummaries);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the category summary only over USB.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateCategorySummaryReport(fromDate, toDate, categorySummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the staff summary for a date range using the standard eleven-branch dispatch. Trace
     * for GENERIC over WIFI_PRINTER: the GENERIC branch matches and the USB and Bluetooth tests
     * fail. GenWifiPrintUtil.connect then runs, generateStaffSummaryReport renders the list, and
     * printAsImage sends it.
     */
    public void printStaffSummaryReport(String fromDate, String toDate, List<StaffSummary> staffSummaries) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // The USB staff report waits for a successful connect.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected)
                    usbPrintUtil.printStaffSummaryReport(fromDate, toDate, staffSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printStaffSummaryReport(fromDate, toDate, staffSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printStaffSummaryReport(fromDate, toDate, staffSummaries);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected)
                    sewooUsbUtil.printStaffSummaryReport(fromDate, toDate, staffSummaries);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected)
                    esyposUsbUtil.printStaffSummaryReport(fromDate, toDate, staffSummaries);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printStaffSummaryReport(fromDate, toDate, staffSummaries);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // The connection-free drivers get the staff list without any connect call.
            CionteckPrintUtil.getInstance(mContext).printStaffSummaryReport(fromDate, toDate, staffSummaries);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printStaffSummaryReport(fromDate, toDate, staffSummaries);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printStaffSummaryReport(fromDate, toDate, staffSummaries);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printStaffSummaryReport(fromDate, toDate, staffSummaries);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printStaffSummaryReport(fromDate, toDate, staffSummaries);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // The image is built by generateStaffSummaryReport. On USB this happens only after
            // connect succeeds, and each branch swallows rendering and printing exceptions.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateStaffSummaryReport(fromDate, toDate, staffSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateStaffSummaryReport(fromDate, toDate, staffSummaries);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateStaffSummaryReport(fromDate, toDate, staffSummaries);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the staff report only over USB.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateStaffSummaryReport(fromDate, toDate, staffSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a summary of the given sales for a date range. The drivers' method here is
     * printSalesSummaryReport and the renderer's is generateSalesSummaryReport. The dates are
     * forwarded alongside the list, and this method does not filter the list by them. All eleven
     * model branches are present.
     */
    public void printSaleSummaryReport(String fromDate, String toDate, List<Sale> sales) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // On USB the sales summary prints only when connect returns true; the Bluetooth and
            // Wi-Fi branches print after connect regardless.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printSalesSummaryReport(fromDate, toDate, sales);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printSalesSummaryReport(fromDate, toDate, sales);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printSalesSummaryReport(fromDate, toDate, sales);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printSalesSummaryReport(fromDate, toDate, sales);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printSalesSummaryReport(fromDate, toDate, sales);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                 csnUsbUtil.printSalesSummaryReport(fromDate, toDate, sales);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL take the sales list straight to their
            // own printSalesSummaryReport.
            CionteckPrintUtil.getInstance(mContext).printSalesSummaryReport(fromDate, toDate, sales);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printSalesSummaryReport(fromDate, toDate, sales);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printSalesSummaryReport(fromDate, toDate, sales);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printSalesSummaryReport(fromDate, toDate, sales);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printSalesSummaryReport(fromDate, toDate, sales);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC renders the sales list with generateSalesSummaryReport. Any exception in
            // rendering or printing is caught in the branch.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSalesSummaryReport(fromDate, toDate, sales);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSalesSummaryReport(fromDate, toDate, sales);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSalesSummaryReport(fromDate, toDate, sales);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the sales summary over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSalesSummaryReport(fromDate, toDate, sales);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a summary of the given tickets for a date range. Like printKOTItemSummaryReport, its
     * chain has no CS_20_TO_50 or IMIN branch, so those models print nothing here. The other nine
     * models are handled as in the rest of the reports.
     */
    public void printKOTSummaryReport(String fromDate, String toDate, List<KOT> kotList) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // With RP_80, only the USB path checks the connect result before printing the ticket
            // list.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printKOTSummaryReport(fromDate, toDate, kotList);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printKOTSummaryReport(fromDate, toDate, kotList);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printKOTSummaryReport(fromDate, toDate, kotList);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printKOTSummaryReport(fromDate, toDate, kotList);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printKOTSummaryReport(fromDate, toDate, kotList);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                    csnUsbUtil.printKOTSummaryReport(fromDate, toDate, kotList);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
                // CIONTEK, SUNMI_V1 and WL receive the ticket list directly, with no connect call.
                CionteckPrintUtil.getInstance(mContext).printKOTSummaryReport(fromDate, toDate, kotList);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printKOTSummaryReport(fromDate, toDate, kotList);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printKOTSummaryReport(fromDate, toDate, kotList);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // For GENERIC, generateKOTSummaryReport renders the ticket list into one Bitmap. On
            // Bluetooth and Wi-Fi this happens after connect whatever its result.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateKOTSummaryReport(fromDate, toDate, kotList);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateKOTSummaryReport(fromDate, toDate, kotList);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateKOTSummaryReport(fromDate, toDate, kotList);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the ticket summary only over USB.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateKOTSummaryReport(fromDate, toDate, kotList);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints stock levels for the given products. It is the one report here without a date range:
     * only the product list goes to the driver or to generateStockLevelReport. All eleven models
     * have a branch.
     */
    public void printStockLevelReport(List<Product> productList) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // On USB the stock report prints only after connect returns true.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected)
                    usbPrintUtil.printStockLevelReport(productList);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printStockLevelReport(productList);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printStockLevelReport(productList);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected)
                    sewooUsbUtil.printStockLevelReport(productList);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected)
                    esyposUsbUtil.printStockLevelReport(productList);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printStockLevelReport(productList);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // The connection-free drivers receive the product list directly.
            CionteckPrintUtil.getInstance(mContext).printStockLevelReport(productList);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printStockLevelReport(productList);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printStockLevelReport(productList);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printStockLevelReport(productList);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printStockLevelReport(productList);
        } else if (printerModel.equals(PrinterModel.GENERIC)) {
            // generateStockLevelReport draws the products for GENERIC. A rendering or printing
            // exception is caught in each branch and ignored.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateStockLevelReport(productList);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateStockLevelReport(productList);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateStockLevelReport(productList);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints stock levels over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateStockLevelReport(productList);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a report of the given sale orders for a date range using all eleven model branches.
     * The dates and the list reach the driver, or generateSaleOrderReport for the two image-based
     * models, unchanged.
     */
    public void printSaleOrderReport(String fromDate, String toDate, List<SaleOrder> saleOrders) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // The USB path prints only on a successful connect; Bluetooth and Wi-Fi do not check.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printSaleOrderReport(fromDate, toDate, saleOrders);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printSaleOrderReport(fromDate, toDate, saleOrders);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printSaleOrderReport(fromDate, toDate, saleOrders);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printSaleOrderReport(fromDate, toDate, saleOrders);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printSaleOrderReport(fromDate, toDate, saleOrders);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printSaleOrderReport(fromDate, toDate, saleOrders);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // Here CIONTEK uses the shared getInstance driver, unlike printSaleOrder, which builds
            // a new one.
            CionteckPrintUtil.getInstance(mContext).printSaleOrderReport(fromDate, toDate, saleOrders);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printSaleOrderReport(fromDate, toDate, saleOrders);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printSaleOrderReport(fromDate, toDate, saleOrders);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printSaleOrderReport(fromDate, toDate, saleOrders);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printSaleOrderReport(fromDate, toDate, saleOrders);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC renders the order list through generateSaleOrderReport and sends the Bitmap.
            // Exceptions from those two calls are caught and ignored.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderReport(fromDate, toDate, saleOrders);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderReport(fromDate, toDate, saleOrders);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderReport(fromDate, toDate, saleOrders);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the sale order report over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderReport(fromDate, toDate, saleOrders);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the item breakdown of sale orders for a date range, taking the same ItemSummary list
     * type as the item and purchase-item reports. All eleven model branches are present, and each
     * passes the three arguments on unchanged.
     */
    public void printSaleOrderItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // With RP_80 the connection type picks the driver, and only USB waits for connect to
            // succeed.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected)
                    usbPrintUtil.printSaleOrderItemReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printSaleOrderItemReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printSaleOrderItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printSaleOrderItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printSaleOrderItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                 if (connected)
                csnUsbUtil.printSaleOrderItemReport(fromDate, toDate, itemSummaries);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL get the item list with no connect step.
            CionteckPrintUtil.getInstance(mContext).printSaleOrderItemReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printSaleOrderItemReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printSaleOrderItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printSaleOrderItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printSaleOrderItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC renders with generateSaleOrderItemReport. The Bluetooth and Wi-Fi branches
            // render even after a failed connect.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderItemReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderItemReport(fromDate, toDate, itemSummaries);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderItemReport(fromDate, toDate, itemSummaries);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints this report only over USB.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleOrderItemReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a report of the given sale returns for a date range, with all eleven model branches.
     * The list is not checked for null or empty before it is passed on.
     */
    public void printSaleReturnReport(String fromDate, String toDate, List<SaleReturn> saleReturns) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // USB output waits for a true connect; the other two RP_80 connections print
            // unconditionally after connect.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printSaleReturnReport(fromDate, toDate, saleReturns);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printSaleReturnReport(fromDate, toDate, saleReturns);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printSaleReturnReport(fromDate, toDate, saleReturns);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printSaleReturnReport(fromDate, toDate, saleReturns);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printSaleReturnReport(fromDate, toDate, saleReturns);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printSaleReturnReport(fromDate, toDate, saleReturns);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // The connection-free drivers receive the dates and the returns list directly.
            CionteckPrintUtil.getInstance(mContext).printSaleReturnReport(fromDate, toDate, saleReturns);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printSaleReturnReport(fromDate, toDate, saleReturns);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printSaleReturnReport(fromDate, toDate, saleReturns);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printSaleReturnReport(fromDate, toDate, saleReturns);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printSaleReturnReport(fromDate, toDate, saleReturns);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // For GENERIC the returns are drawn by generateSaleReturnReport, and any exception in
            // drawing or printing is dropped inside the branch.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnReport(fromDate, toDate, saleReturns);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnReport(fromDate, toDate, saleReturns);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnReport(fromDate, toDate, saleReturns);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the sale return report over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnReport(fromDate, toDate, saleReturns);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the item breakdown of sale returns for a date range using all eleven model branches.
     * The same ItemSummary list type is used as for the other item reports, and each driver's
     * printSaleReturnItemReport decides the layout.
     */
    public void printSaleReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // On USB the report prints only after connect returns true.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected)
                    usbPrintUtil.printSaleReturnItemReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printSaleReturnItemReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printSaleReturnItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printSaleReturnItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printSaleReturnItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                 csnUsbUtil.printSaleReturnItemReport(fromDate, toDate, itemSummaries);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL receive the list directly.
            CionteckPrintUtil.getInstance(mContext).printSaleReturnItemReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printSaleReturnItemReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printSaleReturnItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printSaleReturnItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printSaleReturnItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC renders through generateSaleReturnItemReport. On USB this happens only after
            // a successful connect.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnItemReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnItemReport(fromDate, toDate, itemSummaries);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnItemReport(fromDate, toDate, itemSummaries);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY handles this report over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateSaleReturnItemReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a report of the given purchases for a date range, with all eleven model branches. The
     * purchase list goes unchanged to the driver, or to generatePurchaseReport for GENERIC and
     * GENERIC_ESY.
     */
    public void printPurchaseReport(String fromDate, String toDate, List<Purchase> purchases) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // USB prints only on a successful connect, while Bluetooth and Wi-Fi print after
            // connect whatever it returned.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printPurchaseReport(fromDate, toDate, purchases);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printPurchaseReport(fromDate, toDate, purchases);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printPurchaseReport(fromDate, toDate, purchases);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printPurchaseReport(fromDate, toDate, purchases);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printPurchaseReport(fromDate, toDate, purchases);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printPurchaseReport(fromDate, toDate, purchases);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // Here CIONTEK uses the shared instance, unlike printPurchase, which constructs a new
            // driver.
            CionteckPrintUtil.getInstance(mContext).printPurchaseReport(fromDate, toDate, purchases);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printPurchaseReport(fromDate, toDate, purchases);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printPurchaseReport(fromDate, toDate, purchases);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printPurchaseReport(fromDate, toDate, purchases);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printPurchaseReport(fromDate, toDate, purchases);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // generatePurchaseReport renders the list for GENERIC. Exceptions from rendering or
            // printAsImage are caught and ignored in each branch.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReport(fromDate, toDate, purchases);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReport(fromDate, toDate, purchases);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReport(fromDate, toDate, purchases);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the purchase report only over USB.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReport(fromDate, toDate, purchases);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the item breakdown of purchases for a date range. All eleven model branches are
     * present, and each forwards fromDate, toDate and the ItemSummary list unchanged.
     */
    public void printPurchaseItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // On USB the report goes out only when connect returns true.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printPurchaseItemReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printPurchaseItemReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printPurchaseItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printPurchaseItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printPurchaseItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                 csnUsbUtil.printPurchaseItemReport(fromDate, toDate, itemSummaries);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // The five connection-free drivers get the item list with no connect call.
            CionteckPrintUtil.getInstance(mContext).printPurchaseItemReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printPurchaseItemReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printPurchaseItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printPurchaseItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printPurchaseItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC draws the items through generatePurchaseItemReport. The Bluetooth and Wi-Fi
            // paths render and print after connect regardless of its outcome.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseItemReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseItemReport(fromDate, toDate, itemSummaries);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseItemReport(fromDate, toDate, itemSummaries);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the purchase item report only over USB.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseItemReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a report of the given purchase returns for a date range. The returns list is
     * forwarded unchanged to the selected driver or to generatePurchaseReturnReport. For example,
     * with CSN over USB_PRINTER, CSNUsbUtil connects and prints only if connect returns true.
     */
    public void printPurchaseReturnReport(String fromDate, String toDate, List<PurchaseReturn> purchaseReturns) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // RP_80 over USB prints only after a true connect; Bluetooth and Wi-Fi do not wait on
            // the result.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
            }
        }else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL receive the returns list directly.
            CionteckPrintUtil.getInstance(mContext).printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printPurchaseReturnReport(fromDate, toDate, purchaseReturns);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // For GENERIC, generatePurchaseReturnReport renders the list. On USB the rendering
            // follows a successful connect, and exceptions are caught within the branch.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnReport(fromDate, toDate, purchaseReturns);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnReport(fromDate, toDate, purchaseReturns);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnReport(fromDate, toDate, purchaseReturns);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the purchase return report over USB only.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnReport(fromDate, toDate, purchaseReturns);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints the item breakdown of purchase returns for a date range using all eleven model
     * branches. Each branch passes the dates and the ItemSummary list on unchanged.
     */
    public void printPurchaseReturnItemReport(String fromDate, String toDate, List<ItemSummary> itemSummaries) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // On USB the connect result gates the print; Bluetooth and Wi-Fi print after connect
            // without checking.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected) usbPrintUtil.printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected) sewooUsbUtil.printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected) esyposUsbUtil.printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
            }
        }  else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                  csnUsbUtil.printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // The connection-free drivers print the item list themselves, with no connect from
            // here.
            CionteckPrintUtil.getInstance(mContext).printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printPurchaseReturnItemReport(fromDate, toDate, itemSummaries);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // GENERIC renders through generatePurchaseReturnItemReport. Any exception in rendering
            // or printing is dropped in the branch.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnItemReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnItemReport(fromDate, toDate, itemSummaries);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnItemReport(fromDate, toDate, itemSummaries);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints this report only over USB.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generatePurchaseReturnItemReport(fromDate, toDate, itemSummaries);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Prints a report of the given vouchers for a date range using all eleven model branches.
     * Unlike printReceipt, which prints one voucher, it forwards the whole list with the dates.
     * For example, with GENERIC over USB_PRINTER and a false connect, nothing is rendered or
     * printed.
     */
    public void printReceiptReport(String fromDate, String toDate, List<Voucher> vouchers) {

        PrinterModel printerModel = SettingService.getPrinterModel();
        if (printerModel.equals(PrinterModel.RP_80)) {
            // The USB receipt report prints only when connect returns true.
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                UsbPrintUtil usbPrintUtil = UsbPrintUtil.getInstance(mContext);
                boolean connected = usbPrintUtil.connect();
                if (connected)
                    usbPrintUtil.printReceiptReport(fromDate, toDate, vouchers);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                BluetoothPrintUtil bluetoothPrintUtil = BluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                bluetoothPrintUtil.printReceiptReport(fromDate, toDate, vouchers);
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.WIFI_PRINTER)) {
                WifiPrintUtil wifiPrintUtil = WifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                wifiPrintUtil.printReceiptReport(fromDate, toDate, vouchers);
            }
        } else if (printerModel.equals(PrinterModel.SEWOO)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                SewooUsbUtil sewooUsbUtil = SewooUsbUtil.getInstance(mContext);
                boolean connected = sewooUsbUtil.connect();
                if (connected)
                    sewooUsbUtil.printReceiptReport(fromDate, toDate, vouchers);
            }
        } else if (printerModel.equals(PrinterModel.ESYPOS)) {
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                ESYPOSUsbUtil esyposUsbUtil = ESYPOSUsbUtil.getInstance(mContext);
                boolean connected = esyposUsbUtil.connect();
                if (connected)
                    esyposUsbUtil.printReceiptReport(fromDate, toDate, vouchers);
            }
        } else if (printerModel.equals(PrinterModel.CSN))
        {
            if(SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                CSNUsbUtil csnUsbUtil = CSNUsbUtil.getInstance(mContext);
                boolean connected = csnUsbUtil.connect();
                if (connected)
                csnUsbUtil.printReceiptReport(fromDate, toDate, vouchers);
            }
        }else if (printerModel.equals(PrinterModel.CIONTEK))
        {
            // CIONTEK, CS_20_TO_50, SUNMI_V1, IMIN and WL receive the vouchers directly, with no
            // connection type read.
            CionteckPrintUtil.getInstance(mContext).printReceiptReport(fromDate, toDate, vouchers);
        }else if (printerModel.equals(PrinterModel.CS_20_TO_50))
        {
            CSNewGenPrintUtil.getInstance(mContext).printReceiptReport(fromDate, toDate, vouchers);
        }else if (printerModel.equals(PrinterModel.SUNMI_V1))
        {
            SunmiPrintUtil.getInstance(mContext).printReceiptReport(fromDate, toDate, vouchers);
        }
        else if (printerModel.equals(PrinterModel.IMIN))
        {
            ImInPrintMaster.getInstance(mContext).printReceiptReport(fromDate, toDate, vouchers);
        }
        else if (printerModel.equals(PrinterModel.WL))
        {
            WorldlinePrintUtil.getInstance(mContext).printReceiptReport(fromDate, toDate, vouchers);
        }
        else if (printerModel.equals(PrinterModel.GENERIC)) {
            // For GENERIC, generateReceiptReport renders the vouchers into one Bitmap for
            // printAsImage. Exceptions from either call are caught and ignored.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenUsbPrintUtil genUsbPrintUtil = GenUsbPrintUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateReceiptReport(fromDate, toDate, vouchers);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            } else if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.BLUETOOTH_PRINTER)) {
                // The Bluetooth receipt report renders and prints even if the connect just above
                // failed; Wi-Fi below does the same.
                GenBluetoothPrintUtil bluetoothPrintUtil = GenBluetoothPrintUtil.getInstance(mContext);
                bluetoothPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateReceiptReport(fromDate, toDate, vouchers);
                    bluetoothPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            } else if (SettingService.getPrinterConnectionType()
                    .equals(PrinterConnectionType.WIFI_PRINTER)) {
                GenWifiPrintUtil wifiPrintUtil = GenWifiPrintUtil.getInstance(mContext);
                wifiPrintUtil.connect();
                try {
                    invoice = ReceiptPrintUtil.getInstance(mContext).generateReceiptReport(fromDate, toDate, vouchers);
                    wifiPrintUtil.printAsImage(invoice);
                } catch (Exception ex) {
                }
            }
        }else if (printerModel.equals(PrinterModel.GENERIC_ESY)) {
            // GENERIC_ESY prints the receipt report only over USB, after a successful connect.
            Bitmap invoice = null;
            if (SettingService.getPrinterConnectionType().equals(PrinterConnectionType.USB_PRINTER)) {
                GenericESYPOSUsbUtil genUsbPrintUtil = GenericESYPOSUsbUtil.getInstance(mContext);
                boolean connected = genUsbPrintUtil.connect();
                if (connected) {
                    try {
                        invoice = ReceiptPrintUtil.getInstance(mContext).generateReceiptReport(fromDate, toDate, vouchers);
                        genUsbPrintUtil.printAsImage(invoice);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }
}
