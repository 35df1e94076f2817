/*
 * Robolectric tests for kitchen order tickets (KOTs) and the Printers master, checking that a KOT
 * goes to the printer of the Printers row whose uid is stored under the PRINTER_KOT setting, not
 * to the device printer. Most tests store a device printer, create a Printers row with a simulated
 * device, point PRINTER_KOT at it, make a KOT with PrintingFixture.kot, and print from the KOT
 * list or PrintUtil directly. Output is read back per device name through PrintingFixture.printed
 * after polling with waitFor. The master test walks add, Wi-Fi test print, edit and delete on one
 * row, and the copy-count test counts raster rows the built-in printer received.
 */
package com.talvolio.app.xeniamobi.printing;

import static com.talvolio.app.xeniamobi.TestSupport.deviceLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.worldline.WorldlinePrintUtil;
import com.talvolio.app.xeniamobi.view.KOTSummaryActivity;
import com.talvolio.app.xeniamobi.view.KitchenOrderListActivity;
import com.talvolio.app.xeniamobi.view.PrintersAddActivity;
import com.talvolio.app.xeniamobi.view.PrintersListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Kitchen printers master and KOT printing to the printer of the KOT's Printers row. */
@RunWith(RobolectricTestRunner.class)
public class KitchenPrintersTest extends PrintingFixture {

    @Test
    public void kotGoesToThePrinterOfItsPrintersRowNotTheDevicePrinter() {
        // The built-in device printer is logged under "ciontek"; its log staying empty at the end
        // proves the KOT bypassed it.
        PrintingFixture.devicePrinter("CIONTEK", null, null);
        Printers kitchen = PrintingFixture.printerRow("Kitchen", "RP_80", "BLUETOOTH_PRINTER",
                PrintingFixture.attach(app, "BLUETOOTH_PRINTER"));
        // PRINTER_KOT holds the uid of the Printers row that KOTs go to.
        TestData.setting("PRINTER_KOT", kitchen.getPtrUid());
        PrintingFixture.kot(app, user);

        String printed = reprintFirstKot("rt-bt");
        assertTrue(printed, printed.contains("KOT No:KOT-58"));
        assertTrue(printed, printed.contains("T4"));
        assertTrue(printed, printed.contains("Paneer Tikka"));
        // An empty string, not just a missing KOT, so the device printer printed nothing at all.
        assertEquals("", PrintingFixture.printed("ciontek"));
    }

    @Test
    public void kotForAUsbKitchenPrinterUsesItsRowWhenTheDevicePrinterIsBuiltIn() {
        // Here the device printer is a built-in Sunmi, while the KOT row uses a USB CSN printer
        // logged under "csn".
        PrintingFixture.devicePrinter("SUNMI_V1", null, null);
        Printers bar = PrintingFixture.printerRow("Bar", "CSN", "USB_PRINTER", PrintingFixture.attach(app, "USB_PRINTER"));
        TestData.setting("PRINTER_KOT", bar.getPtrUid());
        PrintingFixture.kot(app, user);

        String printed = reprintFirstKot("csn");
        assertTrue(printed, printed.contains("KOT-58"));
        assertTrue(printed, printed.contains("Paneer Tikka"));
        assertEquals("", PrintingFixture.printed("sunmi"));
    }

    @Test
    public void bluetoothKitchenPrinterMadeTheDevicePrinterPrintsSalesToo() {
        // One attached device is used twice, first for the kitchen row and later as the device
        // printer.
        PrinterInfo printer = PrintingFixture.attach(app, "BLUETOOTH_PRINTER");
        PrintingFixture.devicePrinter("CIONTEK", null, null);
        TestData.setting("PRINTER_KOT", PrintingFixture.printerRow("Counter", "RP_80", "BLUETOOTH_PRINTER", printer).getPtrUid());
        PrintingFixture.kot(app, user);
        PrintingFixture.sale(app, user);
        // The KOT is reprinted to the kitchen printer first, before that same printer is stored as
        // the device printer.
        reprintFirstKot("rt-bt");
        PrintingFixture.devicePrinter("RP_80", "BLUETOOTH_PRINTER", printer);

        // The sale receipt must now come out on the Bluetooth printer that was used for KOTs.
        PrintingFixture.printFromSalesList();
        PrintingFixture.waitFor(() -> PrintingFixture.printed("rt-bt").contains("Bill Amount : 31.50"));
        assertTrue(deviceLog(), PrintingFixture.printed("rt-bt").contains("Bill Amount : 31.50"));
    }

    /** A kitchen ticket the ESYPOS printer cannot finish (its item was deleted after ordering) shows the error. */
    @Test
    public void esyposKotThatFailsMidTicketTellsTheUser() {
        PrintingFixture.devicePrinter("CIONTEK", null, null);
        Printers kitchen = PrintingFixture.printerRow("Kitchen", "ESYPOS", "USB_PRINTER", PrintingFixture.attach(app, "USB_PRINTER"));
        TestData.setting("PRINTER_KOT", kitchen.getPtrUid());
        // Item codes are switched on for the company before the KOT is made.
        TestData.companySetting(user.getCompanyUid(), "PRINT_ITEM_CODE", "True");
        PrintingFixture.kot(app, user);
        Product.deleteAll(Product.class, "name = ?", "Paneer Tikka"); // the item was deleted after it was ordered

        reprintFirstKot("sewoo");
        // The failure surfaces as a toast, and its text must mention an exception.
        PrintingFixture.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
    }

    /** Reprints the only running KOT from the KOT list; returns what the device printed. */
    private String reprintFirstKot(String device) {
        // Opens the KOT list, waits for its single row, taps that row's print button and waits
        // until the device log shows the item.
        KitchenOrderListActivity list = Robolectric.buildActivity(KitchenOrderListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.lvKotList);
        PrintingFixture.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        PrintingFixture.tapInFirstRow(rows, R.id.btnKotPrint);
        PrintingFixture.waitFor(() -> PrintingFixture.printed(device).contains("Paneer Tikka"));
        return PrintingFixture.printed(device);
    }

    @Test
    public void printersMasterAddsTestsEditsAndDeletesAKitchenPrinter() {
        // The controller is kept so the list can be paused and resumed later, which reloads its
        // rows.
        ActivityController<PrintersListActivity> listController = Robolectric.buildActivity(PrintersListActivity.class).setup();
        PrintersListActivity list = listController.get();
        PrintingFixture.settle();
        // The add button starts PrintersAddActivity; the recorded intent is used to build the
        // form.
        list.findViewById(R.id.fbtnPtrCustomer).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        PrintersAddActivity form = Robolectric.buildActivity(PrintersAddActivity.class, add).setup().get();
        PrintingFixture.settle();

        ((Spinner) form.findViewById(R.id.spnConnectionType)).setSelection(2);
        PrintingFixture.settle();
        form.findViewById(R.id.lblConnectSpinner).performClick();
        PrintingFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) chooser.findViewById(R.id.et_dialog_choose_wifi_device_ip)).setText("127.0.0.2");
        ((EditText) chooser.findViewById(R.id.et_dialog_choose_wifi_device_port)).setText("9100");
        // Confirming the chooser makes the app connect to the given address, which the "rt-wifi"
        // log records.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PrintingFixture.waitFor(() -> PrintingFixture.printed("rt-wifi").contains("connect 127.0.0.2:9100"));
        assertTrue(deviceLog(), PrintingFixture.printed("rt-wifi").contains("connect 127.0.0.2:9100"));
        ((EditText) form.findViewById(R.id.txtPrinterName)).setText("Kitchen");
        ((EditText) form.findViewById(R.id.txtNoOfPrint)).setText("2");
        form.findViewById(R.id.btnTestPrint).performClick();
        // The test print shows up as a self-test event on the printer.
        assertTrue(deviceLog(), PrintingFixture.printed("rt-wifi").contains("event\tselftest"));
        form.findViewById(R.id.btnSave).performClick();
        assertTrue(form.isFinishing());
        List<Printers> stored = Printers.listAll(Printers.class);
        assertEquals(1, stored.size());
        Printers printer = stored.get(0);
        assertEquals("Kitchen", printer.getPtrName());
        // The model was never chosen, so RP_80 is what the form saves by default.
        assertEquals("RP_80", printer.getPtrPrinterModel());
        assertEquals("WIFI_PRINTER", printer.getPtrConnectionType());
        // The Wi-Fi link is stored as "ip:port" inside the row's printer info.
        assertEquals("127.0.0.2:9100", SettingService.getPrinterConnectionInfoFromPtr(printer.getPtrPrinterInfo()).getDeviceAddress());
        assertEquals("2", printer.getPtrNoOffPrints());

        RecyclerView rows = list.findViewById(R.id.rvPrinterList);
        // Pause and resume make the list reload rows, so the new printer shows up.
        listController.pause().resume();
        PrintingFixture.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        PrintingFixture.tapInFirstRow(rows, R.id.btnItemEdit);
        Intent edit = shadowOf(list).getNextStartedActivity();
        PrintersAddActivity editForm = Robolectric.buildActivity(PrintersAddActivity.class, edit).setup().get();
        EditText name = editForm.findViewById(R.id.txtPrinterName);
        // Waits until the edit form has loaded the stored name before changing it.
        PrintingFixture.waitFor(() -> name.getText().toString().equals("Kitchen"));
        name.setText("Bar");
        editForm.findViewById(R.id.btnSave).performClick();
        assertTrue(editForm.isFinishing());
        stored = Printers.listAll(Printers.class);
        // Still one row, so editing updated the existing printer rather than adding a second.
        assertEquals(1, stored.size());
        assertEquals("Bar", stored.get(0).getPtrName());
        assertEquals("WIFI_PRINTER", stored.get(0).getPtrConnectionType());
        assertEquals("127.0.0.2:9100", SettingService.getPrinterConnectionInfoFromPtr(stored.get(0).getPtrPrinterInfo()).getDeviceAddress());

        listController.pause().resume();
        PrintingFixture.settle();
        PrintingFixture.tapInFirstRow(rows, R.id.btnItemDelete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PrintingFixture.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
        // The row is kept in the table but marked inactive, and the list only shows active rows.
        assertFalse(Printers.listAll(Printers.class).get(0).getPtrActive());
    }

    @Test
    public void kotSummaryPrintNamesTheChosenStatus() {
        PrintingFixture.devicePrinter("RP_80", "WIFI_PRINTER", PrintingFixture.attach(app, "WIFI_PRINTER"));
        PrintingFixture.kot(app, user);
        KOTSummaryActivity summary = Robolectric.buildActivity(KOTSummaryActivity.class).setup().get();
        PrintingFixture.settle();
        ((Spinner) summary.findViewById(R.id.spnAreas)).setSelection(1); // New
        summary.findViewById(R.id.btnSearch).performClick();
        PrintingFixture.settle();
        // Prints the summary through the screen's print menu item.
        shadowOf(summary).clickMenuItem(R.id.action_print);
        PrintingFixture.waitFor(() -> PrintingFixture.printed("rt-wifi").contains("Order Status"));
        assertTrue(deviceLog(), PrintingFixture.printed("rt-wifi").contains("Order Status : New"));
    }

    @Test
    public void twoKotsPrintedOneAfterTheOtherEachReachTheKitchenPrinter() {
        PrintingFixture.devicePrinter("CIONTEK", null, null);
        TestData.setting("PRINTER_KOT", PrintingFixture.printerRow("Kitchen", "RP_80", "BLUETOOTH_PRINTER",
                PrintingFixture.attach(app, "BLUETOOTH_PRINTER")).getPtrUid());
        KOT first = PrintingFixture.kot(app, user);
        KOT second = PrintingFixture.kot(app, user);
        // Renumbered on the object before printing, so the two tickets can be told apart in the
        // log.
        second.setKotNo(59L);
        PrintUtil.getInstance().initialize(app);

        // Both KOTs are sent back to back without waiting, and both must reach the Bluetooth
        // kitchen printer.
        PrintUtil.getInstance().printKot(first, false);
        PrintUtil.getInstance().printKot(second, false);
        PrintingFixture.waitFor(() -> PrintingFixture.printed("rt-bt").contains("KOT-58") && PrintingFixture.printed("rt-bt").contains("KOT-59"));
        assertTrue(deviceLog(), PrintingFixture.printed("rt-bt").contains("KOT No:KOT-58"));
        assertTrue(deviceLog(), PrintingFixture.printed("rt-bt").contains("KOT No:KOT-59"));
    }

    @Test
    public void builtInKotPrinterSetToTwoCopiesPrintsTwoCopies() {
        KOT kot = PrintingFixture.kot(app, user);
        // A row with model "WL", no connection type and an empty PrinterInfo, passed straight to
        // WorldlinePrintUtil.
        Printers kitchen = PrintingFixture.printerRow("Kitchen", "WL", null, new PrinterInfo());
        WorldlinePrintUtil.getInstance(app).print_EN_Kot(kot, false, kitchen);
        PrintingFixture.waitFor(() -> printedRows() > 0);
        // Lets the rest of the job finish before the rows of one copy are counted.
        PrintingFixture.settle();
        int oneCopy = printedRows();

        // Changed only on the row object passed in below, which then asks for two copies.
        kitchen.setPtrNoOffPrints("2");
        WorldlinePrintUtil.getInstance(app).print_EN_Kot(kot, false, kitchen);
        PrintingFixture.waitFor(() -> printedRows() > oneCopy);
        PrintingFixture.settle();
        // The log keeps both runs, so one copy plus two copies makes three times the first count.
        assertEquals(3 * oneCopy, printedRows());
    }

    /** Raster rows the built-in printer received (384 dots, 96 hex digits a row). */
    private static int printedRows() {
        // Counts the hex digits of every bytes line in the built-in printer's log, skipping the
        // six-character "bytes\t" prefix.
        int digits = 0;
        for (String line : PrintingFixture.printed("pos").split("\n")) {
            if (line.startsWith("bytes\t")) digits += line.length() - 6;
        }
        // 384 dots a row is 48 bytes, or 96 hex digits; for example 4800 digits make 50 rows.
        return digits / 96;
    }

    @Test
    public void kotForAPrinterWithNoRecordPrintsNothingAndKeepsTheAppRunning() {
        PrintingFixture.devicePrinter("CIONTEK", null, null);
        // Points PRINTER_KOT at a uid that no Printers row has.
        TestData.setting("PRINTER_KOT", "no-such-printer");
        KOT kot = PrintingFixture.kot(app, user);
        PrintUtil.getInstance().initialize(app);

        PrintUtil.getInstance().printKot(kot, false);
        PrintingFixture.settle();
        // The test getting this far shows printKot did not crash, and the log must not contain the
        // KOT.
        assertFalse(deviceLog(), deviceLog().contains("KOT-58"));
    }
}
