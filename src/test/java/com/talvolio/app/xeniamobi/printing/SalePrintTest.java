package com.talvolio.app.xeniamobi.printing;

import static com.talvolio.app.xeniamobi.TestSupport.deviceLog;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvolio.app.xeniamobi.utils.IMIN.printServices.iminSalesEN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * A sale printed from the sales list reaches the stand-in of the printer model and connection the
 * device printer settings choose, laid out by that model's print util (text, or a raster image).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SalePrintTest extends PrintingFixture {

    /**
     * The name pattern puts model and connection in each run's name, such as "RP_80 USB_PRINTER";
     * built-in printers have a null connection, which shows as "null".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
    public static List<Object[]> printers() {
        return Arrays.asList(new Object[][]{
                {"RP_80", "USB_PRINTER", "rt-usb", TEXT},
                {"RP_80", "BLUETOOTH_PRINTER", "rt-bt", TEXT},
                {"RP_80", "WIFI_PRINTER", "rt-wifi", TEXT},
                {"GENERIC", "USB_PRINTER", "rt-usb", RASTER},
                {"GENERIC", "BLUETOOTH_PRINTER", "rt-bt", RASTER},
                {"GENERIC", "WIFI_PRINTER", "rt-wifi", RASTER},
                {"GENERIC_ESY", "USB_PRINTER", "sewoo", "bitmap"},
                {"ESYPOS", "USB_PRINTER", "sewoo", TEXT},
                {"SEWOO", "USB_PRINTER", "sewoo", TEXT},
                {"CSN", "USB_PRINTER", "csn", TEXT},
                {"CIONTEK", null, "ciontek", TEXT},
                {"CS_20_TO_50", null, "ciontek", TEXT},
                {"SUNMI_V1", null, "sunmi", "bitmap"},
                {"WL", null, "pos", "bytes"},
                {"IMIN", null, "imin", TEXT},
        });
    }

    /** Kinds of output: receipt lines as text, or an ESC/POS raster image (GS v 0), a bitmap or a printed page. */
    static final String TEXT = "text", RASTER = "bytes\t1d7630";

    private final String model, connection, device, kind;

    public SalePrintTest(String model, String connection, String device, String kind) {
        this.model = model;
        this.connection = connection;
        this.device = device;
        this.kind = kind;
    }

    @Test
    public void saleFromTheSalesListReachesThePrinter() {
        PrintingFixture.devicePrinter(model, connection, PrintingFixture.attach(app, connection));
        PrintingFixture.sale(app, user);

        PrintingFixture.printFromSalesList();
        if (model.equals("IMIN")) {
            // ImInPrintMaster hands the sale to the iminSalesEN service; run it as the system would.
            Intent service = shadowOf(app).getNextStartedService();
            Robolectric.buildService(iminSalesEN.class, service).create().startCommand(0, 1);
        }

        // Text layouts are awaited by their total line; other kinds by the log entry the device
        // writes, device then tab then kind, e.g. "sunmi\tbitmap" for SUNMI_V1.
        String expected = kind.equals(TEXT) ? "Bill Amount : 31.50" : device + "\t" + kind;
        // Printing does not finish on the test thread, so the log is polled until the entry
        // appears rather than read once.
        PrintingFixture.waitFor(() -> deviceLog().contains(expected));
        String printed = PrintingFixture.printed(device);
        assertTrue(deviceLog(), printed.contains(kind.equals(TEXT) ? "Bill Amount : 31.50" : kind));
        // Only text layouts carry readable lines, so only they are searched for invoice number,
        // item and quantity.
        if (kind.equals(TEXT)) {
            assertTrue(printed, printed.contains("Inv.No:INV4711"));
            assertTrue(printed, printed.contains("Masala Tea"));
            assertTrue(printed, printed.contains("2.0"));
        }
    }
}
