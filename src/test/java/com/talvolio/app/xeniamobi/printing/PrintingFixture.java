/*
 * Builds the shared state the printing tests start from: reachable USB, Bluetooth and WiFi
 * printers, device-printer settings, kitchen Printers rows, a saved sale and a saved KOT. It also
 * provides helpers to tap list-row buttons, read the device log per tag, and idle the main looper.
 * Every test runs with a signed-up user from TestSupport.SignedUp, with the drivers and print-util
 * singletons cleared before and after it. The usual order is to attach a printer, store settings
 * or a Printers row with the returned PrinterInfo, save a sale or KOT, then print from a screen
 * and wait on printed(tag). The fixed ids and addresses let tests compare what the screens stored
 * with what was attached.
 */
package com.talvolio.app.xeniamobi.printing;

import static com.talvolio.app.xeniamobi.TestSupport.deviceLog;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rtdriver.driver.HsBluetoothPrintDriver;
import com.rtdriver.driver.HsUsbPrintDriver;
import com.rtdriver.driver.HsWifiPrintDriver;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.KotOrderType;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.KOTService;
import com.talvolio.app.xeniamobi.model.service.PrintersService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.utils.CIONTEK.CSNewGenPrintUtil;
import com.talvolio.app.xeniamobi.utils.CIONTEK.CionteckPrintUtil;
import com.talvolio.app.xeniamobi.utils.CSN.CSNUsbUtil;
import com.talvolio.app.xeniamobi.utils.ESYPOS.ESYPOSUsbUtil;
import com.talvolio.app.xeniamobi.utils.IMIN.ImInPrintMaster;
import com.talvolio.app.xeniamobi.utils.RP80.BluetoothPrintUtil;
import com.talvolio.app.xeniamobi.utils.RP80.UsbPrintUtil;
import com.talvolio.app.xeniamobi.utils.RP80.WifiPrintUtil;
import com.talvolio.app.xeniamobi.utils.ReceiptPrintUtil;
import com.talvolio.app.xeniamobi.utils.SEWOO.SewooUsbUtil;
import com.talvolio.app.xeniamobi.utils.SUNMI.SunmiPrintUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenBluetoothPrintUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenUsbPrintUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenWifiPrintUtil;
import com.talvolio.app.xeniamobi.utils.generic.GenericESYPOSUsbUtil;
import com.talvolio.app.xeniamobi.utils.worldline.WorldlinePrintUtil;
import com.talvolio.app.xeniamobi.view.SaleListActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Shared setup of the printing tests (signed up, print utils fresh before and after each test): an attached printer
 * of each connection kind, a saved sale, the device log.
 */
abstract class PrintingFixture extends TestSupport.SignedUp {
    /**
     * The USB ids are used both to build the fake UsbDevice and to fill the PrinterInfo, so stored
     * settings can be checked against them.
     */
    static final int VENDOR = 0x0416, PRODUCT = 0x5011;
    /**
     * BT_ADDRESS becomes the only bonded Bluetooth device; WIFI_ADDRESS is the host:port form in
     * which WiFi printers are stored.
     */
    static final String BT_ADDRESS = "00:11:22:33:44:55", WIFI_ADDRESS = "127.0.0.1:9100";

    /**
     * Running both before and after each test means no test sees links or singletons from the one
     * before, even when that test failed.
     */
    @Before
    @After
    public void freshPrinters() {
        freshProcess();
    }

    /** Drops the print utils' singletons and printer links, as a new app process would: each test builds its own. */
    static void freshProcess() {
        // The driver singletons are stopped first, so their open links close before the utils that
        // use them are dropped.
        HsBluetoothPrintDriver.getInstance().stop();
        HsUsbPrintDriver.getInstance().stop();
        HsWifiPrintDriver.getInstance().stop();
        for (Class<?> util : new Class<?>[]{UsbPrintUtil.class, BluetoothPrintUtil.class, WifiPrintUtil.class,
                GenUsbPrintUtil.class, GenBluetoothPrintUtil.class, GenWifiPrintUtil.class, GenericESYPOSUsbUtil.class,
                ESYPOSUsbUtil.class, SewooUsbUtil.class, CSNUsbUtil.class, CSNewGenPrintUtil.class, CionteckPrintUtil.class,
                SunmiPrintUtil.class, ImInPrintMaster.class, WorldlinePrintUtil.class, ReceiptPrintUtil.class}) {
            // Only static fields whose declared type is exactly the class are nulled, meaning each
            // util's own instance field; other static state is kept.
            for (Field field : util.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == util) {
                    ReflectionHelpers.setStaticField(field, null);
                }
            }
        }
    }

    /** The device as the chooser dialogs store it (PrinterInfo JSON), made reachable for its connection kind. */
    static PrinterInfo attach(Context context, String connection) {
        // An unknown or null connection returns an empty PrinterInfo with no device made
        // reachable.
        PrinterInfo info = new PrinterInfo();
        if ("USB_PRINTER".equals(connection)) {
            UsbDevice device = usbPrinter();
            // The second argument grants USB permission, so screens can open the device without a
            // permission prompt.
            shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
            info.setDeviceName(device.getDeviceName());
            info.setVendorId(VENDOR);
            info.setProductId(PRODUCT);
        } else if ("BLUETOOTH_PRINTER".equals(connection)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The adapter must be enabled, and the device bonded, for it to appear in the
            // paired-devices list at position 0.
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice device = adapter.getRemoteDevice(BT_ADDRESS);
            shadowOf(adapter).setBondedDevices(Collections.singleton(device));
            info.setDeviceName("BT Printer");
            info.setDeviceAddress(BT_ADDRESS);
        } else if ("WIFI_PRINTER".equals(connection)) {
            // WiFi needs no shadow setup, only the address the driver will connect to.
            info.setDeviceAddress(WIFI_ADDRESS);
        }
        return info;
    }

    static UsbDevice usbPrinter() {
        // UsbDevice has no public constructor. The hidden constructor also needs a serial reader,
        // so a proxy that returns null from every method is passed for it.
        Class<?> reader = ReflectionHelpers.loadClass(UsbDevice.class.getClassLoader(), "android.hardware.usb.IUsbSerialReader");
        Object serial = Proxy.newProxyInstance(reader.getClassLoader(), new Class<?>[]{reader}, (p, m, a) -> null);
        // The arguments follow the hidden constructor's parameter order: device path, vendor and
        // product ids, three int codes, three strings, an empty configuration array, the serial
        // reader, and five flags set to false.
        return ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, "/dev/bus/usb/001/002"), ClassParameter.from(int.class, VENDOR),
                ClassParameter.from(int.class, PRODUCT), ClassParameter.from(int.class, 7), ClassParameter.from(int.class, 1),
                ClassParameter.from(int.class, 2), ClassParameter.from(String.class, "Printer Co"),
                ClassParameter.from(String.class, "Receipt Printer"), ClassParameter.from(String.class, "1.0"),
                ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]), ClassParameter.from(reader, serial),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false));
    }

    /** The device printer settings as ThermalPrinterSettingActivity saves them. */
    static void devicePrinter(String model, String connection, PrinterInfo info) {
        TestData.setting("PRINTER_MODEL", model);
        TestData.setting("PRINTER_CONNECTION_TYPE", connection);
        // A null info is stored as null rather than as the JSON text "null".
        TestData.setting("PRINTER_CONNECTION_INFO", info == null ? null : new Gson().toJson(info));
        // Every device printer gets the same paper size and a single copy, so output does not
        // depend on per-test settings.
        TestData.setting("PRINTING_SIZE", "EIGHTY");
        TestData.setting("NO_OF_PRINT", "1");
    }

    /** A cash sale of 2 x "Masala Tea" at 15.00 (5% tax) = 31.50, saved as the POS saves it. */
    static Sale sale(Context context, User user) {
        // The tea costs 15 with a 5 percent rate; the line and sale amounts below are written out
        // by hand to match.
        Product tea = TestData.product("Masala Tea", 15, 5);
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        Sale sale = new Sale();
        sale.setSaleUid(UUID.randomUUID().toString());
        sale.setSalesNoPrefix("INV");
        // The fixed number gives every sale the same printed number.
        sale.setSalesNo(4711L);
        sale.setSalesDate(now);
        sale.setCompanyUid(user.getCompanyUid());
        sale.setDeviceId(GeneralMethods.getAndroidSecureID(context));
        sale.setUserId(user.getUid());
        sale.setUserName(user.getName());
        sale.setCreatedOn(now);
        sale.setModifiedOn(now);
        SaleLineItem line = new SaleLineItem();
        line.setItemUid(tea.getUid());
        line.setItemCode(tea.getCode());
        line.setItemName(tea.getName());
        line.setQty(2.0);
        line.setFreeQty(0.0);
        line.setItemRate(15.0);
        // Example: 2 × 15.00 = 30.00 taxable, 5% of 30.00 = 1.50 tax, net 31.50, which is what the
        // tests expect printed as "Bill Amount : 31.50".
        line.setSalesInc(false);
        line.setGrossAmount(30.0);
        line.setAmount(30.0);
        line.setTaxableAmount(30.0);
        line.setTaxPer(5.0);
        line.setTaxAmount(1.5);
        line.setNetAmount(31.5);
        sale.getItems().add(line);
        sale.setTotalAmount(30.0);
        sale.setAmount(30.0);
        sale.setTaxableAmount(30.0);
        sale.setTaxAmount(1.5);
        sale.setGrossAmount(31.5);
        sale.setNetAmount(31.5);
        sale.setCashReceived(31.5);
        // Saving through SaleService, rather than building the object only, is what lets the sales
        // list find the sale.
        new SaleService().save(sale);
        return sale;
    }

    /** A kitchen printer as PrintersAddActivity saves it. */
    static Printers printerRow(String name, String model, String connection, PrinterInfo info) {
        Printers printer = new Printers();
        printer.setPtrUid(UUID.randomUUID().toString());
        printer.setPtrName(name);
        printer.setPtrPrinterModel(model);
        printer.setPtrConnectionType(connection);
        // Like the chooser dialogs, the row keeps the connection as PrinterInfo JSON.
        printer.setPtrPrinterInfo(new Gson().toJson(info));
        printer.setPtrPrintSize("EIGHTY");
        printer.setPtrNoOffPrints("1");
        printer.setPtrIsTableTaxInclusive(false);
        // Only active rows are listed, so a fresh row must be active.
        printer.setPtrActive(true);
        new PrintersService().save(printer);
        return printer;
    }

    /** A running KOT no. KOT-58 for table "T4": 3 x "Paneer Tikka", saved as the POS saves it. */
    static KOT kot(Context context, User user) {
        Product paneer = TestData.product("Paneer Tikka", 120, 5);
        String now = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        KOT kot = new KOT();
        kot.setKotUid(UUID.randomUUID().toString());
        kot.setKotNoPrefix("KOT-");
        // Prefix and number print together as "KOT-58", the text the KOT tests search the log for.
        kot.setKotNo(58L);
        kot.setKotDate(now);
        kot.setKotTableName("T4");
        kot.setCompanyUid(user.getCompanyUid());
        kot.setDeviceId(GeneralMethods.getAndroidSecureID(context));
        kot.setUserId(user.getUid());
        kot.setUserName(user.getName());
        kot.setCreatedBy(user.getUid());
        kot.setCreatedOn(now);
        kot.setModifiedOn(now);
        // The KOT list shows running KOTs, which is why reprintFirstKot waits for exactly one row.
        kot.setKotOrderStatus(KotOrderType.KOT_RUNNING);
        kot.setKotActive(true);
        kot.setIsModifiedOrder(false);
        KOTLineItem line = new KOTLineItem();
        line.setUid(UUID.randomUUID().toString());
        line.setItemUid(paneer.getUid());
        line.setItemCode(paneer.getCode());
        line.setItemName(paneer.getName());
        line.setQty(3.0);
        line.setItemRate(120.0);
        line.setSalesInc(false);
        line.setAmount(360.0);
        // Example: 3 × 120.00 = 360.00, plus 5% (18.00) gives 378.00 net.
        line.setNetAmount(378.0);
        kot.getItems().add(line);
        kot.setNetAmount(378.0);
        new KOTService().save(kot);
        return kot;
    }

    /** Taps print on the only sale of the sales list. */
    static void printFromSalesList() {
        SaleListActivity list = Robolectric.buildActivity(SaleListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.lvSaleList);
        // The list loads on a background thread, so the row is awaited before it is tapped.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        tapInFirstRow(rows, R.id.btnSalePrint);
    }

    static void tapInFirstRow(RecyclerView rows, int buttonId) {
        // An unmeasured RecyclerView has no laid-out rows, and findViewHolderForAdapterPosition
        // would return null; measuring with an unspecified spec and laying out at 1000 × 1000
        // creates the first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(buttonId).performClick();
    }

    /** What the device log holds for one device, one entry a line ("kind\tpayload"). */
    static String printed(String device) {
        StringBuilder out = new StringBuilder();
        for (String line : deviceLog().split("\n")) {
            // The tab is part of the match, so one tag's lines never pass for another's. Example:
            // "rt-bt\tevent\tcut" becomes "event\tcut".
            if (line.startsWith(device + "\t")) {
                out.append(line.substring(device.length() + 1)).append('\n');
            }
        }
        return out.toString();
    }

    /** Lets the screens' loader threads finish and runs what they post. */
    static void settle() {
        // The condition never holds, so this always runs the full bound of 25 before returning.
        TestSupport.idleUntil(() -> false, 25);
    }

    /** Runs the main looper (and lets the printing threads run) until done holds, for at most ~20 s. */
    static void waitFor(BooleanSupplier done) {
        // Callers repeat the condition in an assertion afterwards, so a wait that runs out shows
        // up as a failed check with the device log.
        TestSupport.idleUntil(done, 1000);
    }
}
