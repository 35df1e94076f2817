package com.talvolio.app.xeniamobi.printing;

import static com.talvolio.app.xeniamobi.TestSupport.deviceLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestData;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.utils.IMIN.printServices.iminSalesEN;
import com.talvolio.app.xeniamobi.utils.NumberToWordsConverter;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.SUNMI.AidlUtil;
import com.talvolio.app.xeniamobi.view.KOTSummaryActivity;
import com.talvolio.app.xeniamobi.view.ThermalPrinterSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * Issue 19: the KOT summary's printed status, the first Sunmi test print. Issue 23: KOTs printed one after the other,
 * a KOT printer with no record, whole raster bands, iMin over USB, a print count that is no number, amounts in words.
 */
@RunWith(RobolectricTestRunner.class)
public class MendsPrintingTest extends PrintingFixture {

    @Test
    public void kotSummaryPrintNamesTheChosenStatus() {
        PrintingFixture.devicePrinter("RP_80", "WIFI_PRINTER", PrintingFixture.attach(app, "WIFI_PRINTER"));
        PrintingFixture.kot(app, user);
        KOTSummaryActivity summary = Robolectric.buildActivity(KOTSummaryActivity.class).setup().get();
        PrintingFixture.settle();
        ((Spinner) summary.findViewById(R.id.spnAreas)).setSelection(1); // New
        summary.findViewById(R.id.btnSearch).performClick();
        PrintingFixture.settle();
        shadowOf(summary).clickMenuItem(R.id.action_print);
        PrintingFixture.waitFor(() -> PrintingFixture.printed("rt-wifi").contains("Order Status"));
        assertTrue(deviceLog(), PrintingFixture.printed("rt-wifi").contains("Order Status : New"));
    }

    @Test
    public void sunmiChosenInThermalSettingsPrintsTheFirstTestPrint() {
        AidlUtil.getInstance().disconnectPrinterService(app); // a new app process: the service is not bound
        ThermalPrinterSettingActivity screen = Robolectric.buildActivity(ThermalPrinterSettingActivity.class).setup().get();
        PrintingFixture.settle();
        Spinner models = screen.findViewById(R.id.spnPrinterModel);
        for (int i = 0; i < models.getCount(); i++) {
            if (models.getItemAtPosition(i) == PrinterModel.SUNMI_V1) models.setSelection(i);
        }
        PrintingFixture.settle();
        screen.findViewById(R.id.btnTestPrint).performClick();
        PrintingFixture.waitFor(() -> !PrintingFixture.printed("sunmi").isEmpty());
        assertTrue(deviceLog(), !PrintingFixture.printed("sunmi").isEmpty());
    }

    @Test
    public void twoKotsPrintedOneAfterTheOtherEachReachTheKitchenPrinter() {
        PrintingFixture.devicePrinter("CIONTEK", null, null);
        TestData.setting("PRINTER_KOT", PrintingFixture.printerRow("Kitchen", "RP_80", "BLUETOOTH_PRINTER",
                PrintingFixture.attach(app, "BLUETOOTH_PRINTER")).getPtrUid());
        KOT first = PrintingFixture.kot(app, user);
        KOT second = PrintingFixture.kot(app, user);
        second.setKotNo(59L);
        PrintUtil.getInstance().initialize(app);

        PrintUtil.getInstance().printKot(first, false);
        PrintUtil.getInstance().printKot(second, false);
        PrintingFixture.waitFor(() -> PrintingFixture.printed("rt-bt").contains("KOT-58") && PrintingFixture.printed("rt-bt").contains("KOT-59"));
        assertTrue(deviceLog(), PrintingFixture.printed("rt-bt").contains("KOT No:KOT-58"));
        assertTrue(deviceLog(), PrintingFixture.printed("rt-bt").contains("KOT No:KOT-59"));
    }

    @Test
    public void kotForAPrinterWithNoRecordPrintsNothingAndKeepsTheAppRunning() {
        PrintingFixture.devicePrinter("CIONTEK", null, null);
        TestData.setting("PRINTER_KOT", "no-such-printer");
        KOT kot = PrintingFixture.kot(app, user);
        PrintUtil.getInstance().initialize(app);

        PrintUtil.getInstance().printKot(kot, false);
        PrintingFixture.settle();
        assertFalse(deviceLog(), deviceLog().contains("KOT-58"));
    }

    @Test
    public void genericPrintersGetEachRasterBandWhole() {
        PrintingFixture.sale(app, user);
        for (String[] link : new String[][]{{"USB_PRINTER", "rt-usb"}, {"BLUETOOTH_PRINTER", "rt-bt"}, {"WIFI_PRINTER", "rt-wifi"}}) {
            PrintingFixture.freshProcess();
            PrintingFixture.devicePrinter("GENERIC", link[0], PrintingFixture.attach(app, link[0]));
            PrintingFixture.printFromSalesList();
            PrintingFixture.waitFor(() -> PrintingFixture.printed(link[1]).contains("event\tcut"));

            // Each GS v 0 header (1d 76 30 m xL xH yL yH) is followed by the xL+256*xH bytes of each of its rows.
            String[] lines = PrintingFixture.printed(link[1]).split("\n");
            int bands = 0;
            for (int i = 0; i + 1 < lines.length; i++) {
                if (lines[i].matches("bytes\t1d7630[0-9a-f]{10}")) {
                    int[] h = new int[8];
                    for (int b = 0; b < 8; b++) h[b] = Integer.parseInt(lines[i].substring(6 + 2 * b, 8 + 2 * b), 16);
                    assertEquals(link[1] + " " + lines[i], (h[4] + 256 * h[5]) * (h[6] + 256 * h[7]) * 2, lines[i + 1].length() - 6);
                    bands++;
                }
            }
            assertTrue(deviceLog(), bands > 1);
        }
    }

    @Test
    public void iminModelWithAUsbPrinterPrintsASaleOverUsb() {
        ShadowBuild.setModel("D4-503");
        PrintingFixture.devicePrinter("IMIN", "USB", null); // as ThermalPrinterSettingActivity stores it for this model
        PrintingFixture.sale(app, user);

        PrintingFixture.printFromSalesList();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(iminSalesEN.class, service).create().startCommand(0, 1);
        PrintingFixture.waitFor(() -> PrintingFixture.printed("imin").contains("Bill Amount : 31.50"));
        String printed = PrintingFixture.printed("imin");
        assertTrue(printed, printed.contains("Bill Amount : 31.50"));
        assertTrue(printed, printed.contains("event\tinit USB"));
        assertFalse(printed, printed.contains("event\tinit SPI"));
    }

    @Test
    public void printCountThatIsNoNumberIsRefusedOnSave() {
        ThermalPrinterSettingActivity screen = Robolectric.buildActivity(ThermalPrinterSettingActivity.class).setup().get();
        PrintingFixture.settle();
        EditText count = screen.findViewById(R.id.txtNoOfPrint);
        count.setText("two");
        TestSupport.tap(screen, R.id.btnSave);
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.PleaseEnterPrintsWarning), String.valueOf(count.getError()));
    }

    @Test
    public void halfAUnitReadsAsFiftyInWords() {
        String words = NumberToWordsConverter.doubleConvert(1250.5, "Rupees", "Paise").replaceAll("\\s+", " ");
        assertTrue(words, words.endsWith("Rupees and Fifty Paise Only"));
    }
}
