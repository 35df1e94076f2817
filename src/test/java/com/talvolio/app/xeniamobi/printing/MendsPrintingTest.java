package com.talvolio.app.xeniamobi.printing;

import static com.talvolio.app.xeniamobi.TestSupport.deviceLog;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.utils.SUNMI.AidlUtil;
import com.talvolio.app.xeniamobi.view.KOTSummaryActivity;
import com.talvolio.app.xeniamobi.view.ThermalPrinterSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 19: the KOT summary's printed status, the first Sunmi test print. */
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
}
