package com.talvolio.app.xeniamobi.printing;

import static com.talvolio.app.xeniamobi.TestSupport.deviceLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterConnectionType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.view.TabPOSActivity;
import com.talvolio.app.xeniamobi.view.ThermalPrinterSettingActivity;
import com.talvolio.app.xeniamobi.view.WeighingScaleSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The device's own printer (G4) and the weighing scale (G6), as their settings screens set them up. */
@RunWith(RobolectricTestRunner.class)
public class DevicePrinterAndScaleTest extends PrintingFixture {

    @Test
    public void usbPrinterChosenInThermalSettingsIsTestPrintedAndStored() {
        PrintingFixture.attach(app, "USB_PRINTER");
        ThermalPrinterSettingActivity screen = Robolectric.buildActivity(ThermalPrinterSettingActivity.class).setup().get();
        PrintingFixture.settle();
        ((Spinner) screen.findViewById(R.id.spnPrinterModel)).setSelection(4); // ESYPOS
        PrintingFixture.settle();
        screen.findViewById(R.id.lblConnectSpinner).performClick();
        PrintingFixture.settle();
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_choose_usb_device);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        PrintingFixture.settle();
        screen.findViewById(R.id.btnTestPrint).performClick();
        assertTrue(deviceLog(), PrintingFixture.printed("sewoo").contains("Thank you for coming to our shop!"));

        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(PrinterModel.ESYPOS, SettingService.getPrinterModel());
        assertEquals(PrinterConnectionType.USB_PRINTER, SettingService.getPrinterConnectionType());
        PrinterInfo info = SettingService.getPrinterConnectionInfo();
        assertEquals(PrintingFixture.VENDOR, info.getVendorId());
        assertEquals(PrintingFixture.PRODUCT, info.getProductId());
    }

    @Test
    public void bluetoothScaleChosenInScaleSettingsIsOpenedByThePos() {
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
        int connected = app.getResources().getColor(R.color.green_button_color);
        PrintingFixture.waitFor(() -> weight.getCurrentTextColor() == connected);
        assertEquals(View.VISIBLE, pos.findViewById(R.id.layWeighingScale).getVisibility());
        assertEquals(connected, weight.getCurrentTextColor());
        assertEquals(PrintingFixture.BT_ADDRESS, SettingService.getWMConnectionInfo().getDeviceAddress());
    }
}
