/*
 * Robolectric tests that set up the device's own printer or the weighing scale, either through
 * their settings screens or through PrintingFixture.devicePrinter, then print and read back what a
 * simulated device received through PrintingFixture.printed under a device name such as "sewoo",
 * "rt-bt", "imin" or "pos". Most tests poll with PrintingFixture.waitFor on the same condition
 * they then assert, so output that comes in after the print call returns is still seen. The two
 * fields are filled by discountedReturnAndOrder and are shared by the two tests that print a
 * return and an order. Looped tests call PrintingFixture.freshProcess at the start of each round.
 */
package com.talvolio.app.xeniamobi.printing;

import static com.talvolio.app.xeniamobi.TestSupport.deviceLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pos.device.printer.PrintCanvas;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.PaymentType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterConnectionType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;
import com.talvolio.app.xeniamobi.model.domain.Voucher;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.IMIN.printServices.iminSalesEN;
import com.talvolio.app.xeniamobi.utils.SUNMI.AidlUtil;
import com.talvolio.app.xeniamobi.utils.worldline.WorldlinePrintUtil;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;
import com.talvolio.app.xeniamobi.view.ThermalPrinterSettingActivity;
import com.talvolio.app.xeniamobi.view.WeighingScaleSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;


/** The device's own printer and the weighing scale, as their settings screens set them up. */
@RunWith(RobolectricTestRunner.class)
public class DevicePrinterAndScaleTest extends PrintingFixture {

    @Test
    public void usbPrinterChosenInThermalSettingsIsTestPrintedAndStored() {
        // Attaches a simulated USB printer before the screen opens, so the device dialog opened
        // below has an entry to choose.
        PrintingFixture.attach(app, "USB_PRINTER");
        ThermalPrinterSettingActivity screen = Robolectric.buildActivity(ThermalPrinterSettingActivity.class).setup().get();
        PrintingFixture.settle();
        ((Spinner) screen.findViewById(R.id.spnPrinterModel)).setSelection(4); // ESYPOS
        PrintingFixture.settle();
        screen.findViewById(R.id.lblConnectSpinner).performClick();
        PrintingFixture.settle();
        // The chooser is the latest dialog shown; the test takes its first listed USB device.
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_choose_usb_device);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        PrintingFixture.settle();
        screen.findViewById(R.id.btnTestPrint).performClick();
        // The ESYPOS model's output is logged under "sewoo", and the test print ends with the
        // shop's thank-you line.
        assertTrue(deviceLog(), PrintingFixture.printed("sewoo").contains("Thank you for coming to our shop!"));

        screen.findViewById(R.id.btnSave).performClick();
        // The screen finishing is the sign that save accepted the form; the stored model, link and
        // USB ids are then read back from SettingService.
        assertTrue(screen.isFinishing());
        assertEquals(PrinterModel.ESYPOS, SettingService.getPrinterModel());
        assertEquals(PrinterConnectionType.USB_PRINTER, SettingService.getPrinterConnectionType());
        PrinterInfo info = SettingService.getPrinterConnectionInfo();
        assertEquals(PrintingFixture.VENDOR, info.getVendorId());
        assertEquals(PrintingFixture.PRODUCT, info.getProductId());
    }

    @Test
    public void bluetoothScaleChosenInScaleSettingsIsOpenedByThePos() {
        // Attaches a simulated Bluetooth device, which then shows up in the scale dialog's paired
        // list.
        PrintingFixture.attach(app, "BLUETOOTH_PRINTER");
        WeighingScaleSettingActivity settings = Robolectric.buildActivity(WeighingScaleSettingActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.swEnableWeighingMachine)).setChecked(true);
        settings.findViewById(R.id.lblWMConnectSpinner).performClick();
        PrintingFixture.settle();
        ListView paired = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_choose_bluetooth_device_paired_devices);
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        settings.findViewById(R.id.btnSave).performClick();
        assertTrue(settings.isFinishing());

        TabPOSActivity pos = Robolectric.buildActivity(TabPOSActivity.class).setup().get();
        TextView weight = pos.findViewById(R.id.lblWeightDisplay);
        // The weight label turns this green colour once the POS has connected to the scale, so the
        // colour stands for the connection state.
        int connected = app.getResources().getColor(R.color.green_button_color);
        PrintingFixture.waitFor(() -> weight.getCurrentTextColor() == connected);
        assertEquals(View.VISIBLE, pos.findViewById(R.id.layWeighingScale).getVisibility());
        assertEquals(connected, weight.getCurrentTextColor());
        // The scale's address is stored apart from the printer's and is read back through
        // getWMConnectionInfo.
        assertEquals(PrintingFixture.BT_ADDRESS, SettingService.getWMConnectionInfo().getDeviceAddress());
    }

    @Test
    public void sunmiChosenInThermalSettingsPrintsTheFirstTestPrint() {
        AidlUtil.getInstance().disconnectPrinterService(app); // a new app process: the service is not bound
        ThermalPrinterSettingActivity screen = Robolectric.buildActivity(ThermalPrinterSettingActivity.class).setup().get();
        PrintingFixture.settle();
        // The model is found by comparing each spinner item with the enum, not by a fixed
        // position, so the test does not depend on the order the spinner lists models in.
        Spinner models = screen.findViewById(R.id.spnPrinterModel);
        for (int i = 0; i < models.getCount(); i++) {
            if (models.getItemAtPosition(i) == PrinterModel.SUNMI_V1) models.setSelection(i);
        }
        PrintingFixture.settle();
        screen.findViewById(R.id.btnTestPrint).performClick();
        // The Sunmi test print is only checked for producing some output, not for its content.
        PrintingFixture.waitFor(() -> !PrintingFixture.printed("sunmi").isEmpty());
        assertTrue(deviceLog(), !PrintingFixture.printed("sunmi").isEmpty());
    }

    @Test
    public void iminModelWithAUsbPrinterPrintsASaleOverUsb() {
        // Setting Build.MODEL makes the app treat the device as an IMIN model.
        ShadowBuild.setModel("D4-503");
        PrintingFixture.devicePrinter("IMIN", "USB", null); // as ThermalPrinterSettingActivity stores it for this model
        PrintingFixture.sale(app, user);

        PrintingFixture.printFromSalesList();
        // Printing from the sales list starts the iminSalesEN service, and Robolectric only
        // records started services, so the test takes the recorded intent and runs the service
        // itself with flags 0 and start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(iminSalesEN.class, service).create().startCommand(0, 1);
        PrintingFixture.waitFor(() -> PrintingFixture.printed("imin").contains("Bill Amount : 31.50"));
        String printed = PrintingFixture.printed("imin");
        assertTrue(printed, printed.contains("Bill Amount : 31.50"));
        // The log must show the USB printer being set up and the SPI one not, proving the stored
        // "USB" link decided the route.
        assertTrue(printed, printed.contains("event\tinit USB"));
        assertFalse(printed, printed.contains("event\tinit SPI"));
    }

    /**
     * Filled by discountedReturnAndOrder; each test that uses them calls it first so both rows are
     * saved in its database.
     */
    SaleReturn saleReturn;
    SaleOrder order;

    /** A saved return and a saved order, each of one line of 2 x 100.00 less 10% with 5% tax. */
    private void discountedReturnAndOrder() {
        // Priced at 100 with 5% tax, the figures the lines below are stored with.
        Product tea = TestData.product("Masala Tea", 100, 5);
        saleReturn = new SaleReturn();
        saleReturn.setSarUid(UUID.randomUUID().toString());
        saleReturn.setSarDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        saleReturn.setSarNoPrefix("SR");
        saleReturn.setSarNumber(7L);
        saleReturn.setSarMOP(PaymentType.CASH);
        // 2 x 100.00 = 200.00, less 10% = 180.00 net (setSrlNetAmount), plus 5% tax = 189.00
        // (setSrlAmount and this total).
        saleReturn.setSarTotalAmount(189.0);
        SaleReturnLineItem returned = new SaleReturnLineItem();
        returned.setSrlReturnUid(saleReturn.getSarUid());
        returned.setSrlItemUid(tea.getUid());
        returned.setSrlItemName(tea.getName());
        returned.setSrlQty(2.0);
        returned.setSrlFreeQty(0.0);
        returned.setSrlRate(100.0);
        returned.setSrlTaxIncl(false);
        returned.setSrlDiscountPer(10.0);
        returned.setSrlTaxPer(5.0);
        returned.setSrlNetAmount(180.0);
        returned.setSrlAmount(189.0);
        // The line is saved on its own with the return's uid; the return object itself is passed
        // straight to the printers and is not saved here.
        returned.save();
        order = new SaleOrder();
        order.setSaoUid(UUID.randomUUID().toString());
        // The order takes the return's date and mirrors the return line field for field, so both
        // print the same figures.
        order.setSaoDate(saleReturn.getSarDate());
        order.setSaoNoPrefix("SO");
        order.setSaoNumber(8L);
        order.setSaoMOP(PaymentType.CASH);
        order.setSaoTotalAmount(189.0);
        SaleOrderLineItem ordered = new SaleOrderLineItem();
        ordered.setSolOrderUid(order.getSaoUid());
        ordered.setSolItemUid(tea.getUid());
        ordered.setSolItemName(tea.getName());
        ordered.setSolQty(2.0);
        ordered.setSolFreeQty(0.0);
        ordered.setSolRate(100.0);
        ordered.setSolTaxIncl(false);
        ordered.setSolDiscountPer(10.0);
        ordered.setSolTaxPer(5.0);
        ordered.setSolNetAmount(180.0);
        ordered.setSolAmount(189.0);
        ordered.save();
    }

    @Test
    public void builtInPrinterPricesReturnAndOrderLinesWithTheirDiscountAndTaxInTheirPlaces() {
        discountedReturnAndOrder();
        // 100 less 10% is 90 before tax (gross price), 94.50 with 5% tax (net price).
        for (String[] table : new String[][]{{"0", "90.00"}, {"1", "94.50"}}) {
            TestData.setting("IS_ITEM_TABLE_INCLUSIVE", table[0]);
            // Synchronized because printText may be called on another thread while waitFor reads
            // the list.
            List<String> texts = Collections.synchronizedList(new ArrayList<>());
            // Subclassing WorldlinePrintUtil lets the test see each text row while still printing
            // it through super.
            WorldlinePrintUtil util = new WorldlinePrintUtil(app) {
                @Override
                public void printText(Paint paint, PrintCanvas canvas, String text, float size, boolean bold, boolean underline) {
                    // Keeps only item rows, where the 5.0% tax is followed by the 2.0 quantity:
                    // one row from the return and one from the order.
                    if (text.matches(".*5\\.0%\\s+2\\.0\\s.*")) texts.add(text);
                    super.printText(paint, canvas, text, size, bold, underline);
                }
            };
            util.printSaleReturn(saleReturn);
            util.printSaleOrder(order);
            PrintingFixture.waitFor(() -> texts.size() == 2);
            // Spaces on both sides keep "90.00" from matching inside a longer number.
            for (String row : texts) assertTrue(row, row.contains(" " + table[1] + " "));
        }
    }

    /** The built-in printer's receipt voucher puts "Received Amount" and the amount on one line of the paper's width. */
    @Test
    public void builtInPrinterFitsTheReceivedAmountOfAReceiptOnThePaper() {
        // Sets the wide paper size, so the receipt lines are laid out for that width.
        TestData.setting("PRINTING_SIZE", "EIGHTY");
        Voucher receipt = new Voucher();
        receipt.setVoucherNoPrefix("RC");
        receipt.setVoucherNo(15L);
        receipt.setVoucherDate(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        receipt.setVoucherAmount(150.0);
        List<String> rows = Collections.synchronizedList(new ArrayList<>());
        WorldlinePrintUtil util = new WorldlinePrintUtil(app) {
            @Override
            public void printText(Paint paint, PrintCanvas canvas, String text, float size, boolean bold, boolean underline) {
                // Collects the receipt-number row and the received-amount row, in the order they
                // are printed.
                if (text.startsWith("Receipt No:") || text.startsWith("Received Amount")) rows.add(text);
                super.printText(paint, canvas, text, size, bold, underline);
            }
        };
        util.printReceipt(receipt);
        // The first row is "Receipt No:" and the second "Received Amount", so the check below
        // compares the amount row with the full-width row.
        PrintingFixture.waitFor(() -> rows.size() == 2);
        // "Receipt No:" is padded to the full line, as wide as the paper holds.
        assertTrue(rows.toString(), rows.get(1).trim().endsWith("150.00") && rows.get(1).length() <= rows.get(0).length());
    }

    /** A return and an order printed back to back come out whole, one after the other, with the unit price 90.00 of the sale receipt. */
    @Test
    public void returnAndOrderPrintedBackToBackComeOutWholeWithTheDiscountedUnitPriceOfTheSaleReceipt() {
        discountedReturnAndOrder();
        // Each row lists model, connection type (null for the built-in CS_20_TO_50) and the device
        // name its output is logged under.
        for (String[] printer : new String[][]{{"RP_80", "USB_PRINTER", "rt-usb"}, {"RP_80", "BLUETOOTH_PRINTER", "rt-bt"},
                {"RP_80", "WIFI_PRINTER", "rt-wifi"}, {"ESYPOS", "USB_PRINTER", "sewoo"}, {"CSN", "USB_PRINTER", "csn"},
                {"CS_20_TO_50", null, "ciontek"}}) {
            PrintingFixture.freshProcess();
            // Attaches a simulated device for the connection type, then stores it as the device
            // printer before PrintUtil is initialised.
            PrintingFixture.devicePrinter(printer[0], printer[1], PrintingFixture.attach(app, printer[1]));
            PrintUtil.getInstance().initialize(app);
            PrintUtil.getInstance().printSaleReturn(saleReturn);
            PrintUtil.getInstance().printSaleOrder(order);
            // split with limit -1 keeps trailing pieces, so more than two pieces means 189.00
            // printed at least twice, once per job; for example "a189.00b189.00" gives three.
            PrintingFixture.waitFor(() -> PrintingFixture.printed(printer[2]).split("189.00", -1).length > 2);
            String printed = PrintingFixture.printed(printer[2]);
            // The discounted unit price " 90.00" must appear at least twice, and "95.00" must not
            // appear anywhere.
            assertTrue(printer[2] + "\n" + printed, printed.split(" 90.00", -1).length > 2 && !printed.contains("95.00"));
            // Up to the order's title: the whole return, to its branding and (where the printer cuts) its cut.
            String returnJob = printed.substring(0, Math.max(0, printed.indexOf("SALE ORDER")));
            // Ciontek is exempt from the cut check; every other printer must cut after the return,
            // and the return number SR7 must not appear after the return job.
            assertTrue(printer[2] + "\n" + printed, returnJob.contains("SALE RETURN") && returnJob.contains("SR7")
                    && returnJob.contains("Company branding") && (printer[2].equals("ciontek") || returnJob.contains("event\tcut"))
                    && !returnJob.contains("SO8") && !printed.substring(returnJob.length()).contains("SR7"));
        }
    }

    @Test
    public void printCountThatIsNoNumberIsRefusedOnSave() {
        ThermalPrinterSettingActivity screen = Robolectric.buildActivity(ThermalPrinterSettingActivity.class).setup().get();
        PrintingFixture.settle();
        EditText count = screen.findViewById(R.id.txtNoOfPrint);
        // A non-numeric copy count must be refused.
        count.setText("two");
        TestSupport.tap(screen, R.id.btnSave);
        // Save must keep the screen open and put the warning on the count field.
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.PleaseEnterPrintsWarning), String.valueOf(count.getError()));
    }

    @Test
    public void genericPrintersGetEachRasterBandWhole() {
        // A single sale is made before the loop and printed again over each link.
        PrintingFixture.sale(app, user);
        for (String[] link : new String[][]{{"USB_PRINTER", "rt-usb"}, {"BLUETOOTH_PRINTER", "rt-bt"}, {"WIFI_PRINTER", "rt-wifi"}}) {
            PrintingFixture.freshProcess();
            PrintingFixture.devicePrinter("GENERIC", link[0], PrintingFixture.attach(app, link[0]));
            PrintingFixture.printFromSalesList();
            // The cut event marks the end of the job, so every raster band has been logged by
            // then.
            PrintingFixture.waitFor(() -> PrintingFixture.printed(link[1]).contains("event\tcut"));

            // Each GS v 0 header (1d 76 30 m xL xH yL yH) is followed by the xL+256*xH bytes of each of its rows.
            String[] lines = PrintingFixture.printed(link[1]).split("\n");
            int bands = 0;
            // Stops one line early because each header is checked against the line after it.
            for (int i = 0; i + 1 < lines.length; i++) {
                if (lines[i].matches("bytes\t1d7630[0-9a-f]{10}")) {
                    int[] h = new int[8];
                    // Skips the six characters of the "bytes\t" prefix and reads the eight header
                    // bytes as hex pairs.
                    for (int b = 0; b < 8; b++) h[b] = Integer.parseInt(lines[i].substring(6 + 2 * b, 8 + 2 * b), 16);
                    // Bytes per row times rows, at two hex digits a byte, must equal the next
                    // line's length without its prefix; for example xL=0x30, xH=0, yL=0x18, yH=0
                    // gives 48 x 24 = 1152 bytes, or 2304 digits.
                    assertEquals(link[1] + " " + lines[i], (h[4] + 256 * h[5]) * (h[6] + 256 * h[7]) * 2, lines[i + 1].length() - 6);
                    bands++;
                }
            }
            // More than one band makes sure the check ran across several headers and not just one.
            assertTrue(deviceLog(), bands > 1);
        }
    }
}
