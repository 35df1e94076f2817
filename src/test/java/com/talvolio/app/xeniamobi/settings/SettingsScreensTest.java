/*
 * Drives the Settings menu and the screens behind it under Robolectric, each test building a
 * screen, changing its controls through taps, saving, and then checking the result. Results are
 * checked two ways: through the SettingService and CompanySettingService readers, and, for company
 * and printer settings, by opening a fresh instance of the screen and reading its controls. The
 * open helper chains screens by following the intent the previous screen started, so extras travel
 * as the app sends them. WorldlineProvider is registered as a content provider so the
 * payment-terminal screen can read a status row inside the test.
 */
package com.talvolio.app.xeniamobi.settings;

import static com.talvolio.app.xeniamobi.TestSupport.tap;
import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.view.CompanySettingActivity;
import com.talvolio.app.xeniamobi.view.CompanySetupActivity;
import com.talvolio.app.xeniamobi.view.DataSetupActivity;
import com.talvolio.app.xeniamobi.view.DeviceSettingActivity;
import com.talvolio.app.xeniamobi.view.HomeActivity;
import com.talvolio.app.xeniamobi.view.PointOfSaleActivity;
import com.talvolio.app.xeniamobi.view.PrinterSettingActivity;
import com.talvolio.app.xeniamobi.view.SettingsActivity;
import com.talvolio.app.xeniamobi.view.StoreSetupActivity;
import com.talvolio.app.xeniamobi.view.WeighingScaleSettingActivity;
import com.talvolio.app.xeniamobi.view.WorldlineSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Home › Settings and the settings screens that store CompanySetting / Setting rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends TestSupport.SignedUp {

    /**
     * Taps the entry, takes the intent the Robolectric shadow recorded, and checks that it names
     * the expected screen. It then builds that screen from the same intent so any extras reach it,
     * which lets tests walk Home, Settings and a sub-screen in one chain.
     */
    static <T extends Activity> T open(Activity from, int clicked, Class<T> screen) {
        tap(from, clicked);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Taps only when the current state differs from the wanted one. A two-state button therefore
     * always ends at on, and a control already in that state is not touched, so its listener does
     * not fire a second time.
     */
    private static void check(Activity activity, int id, boolean on) {
        CompoundButton control = activity.findViewById(id);
        if (control.isChecked() != on) {
            tap(control);
        }
    }

    @Test
    public void settingsMenuOpensEverySettingsScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // entries and screens are parallel arrays read by the same index, so a new menu entry
        // needs its target class added at the same position.
        int[] entries = {R.id.layCompanySetup, R.id.layStoreSetup, R.id.layConfigureCompanySettings,
                R.id.layConfigureDeviceSettings, R.id.layPrintSettings, R.id.layWMSettings, R.id.layDataSetup};
        Class<?>[] screens = {CompanySetupActivity.class, StoreSetupActivity.class, CompanySettingActivity.class,
                DeviceSettingActivity.class, PrinterSettingActivity.class, WeighingScaleSettingActivity.class,
                DataSetupActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(settings, entries[i]);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the activity started by its own tap.
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void posThemeChosenInDeviceSettingsPicksThePosScreenOnHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingsActivity settings = open(home, R.id.cvSettings, SettingsActivity.class);
        DeviceSettingActivity device = open(settings, R.id.layConfigureDeviceSettings, DeviceSettingActivity.class);
        // The KOT printer spinner getting an adapter is taken as the sign that the screen has
        // finished loading. Controls changed before that point could be reset by the load.
        waitFor(() -> ((Spinner) device.findViewById(R.id.spnKotPrinter)).getAdapter() != null);

        // Both theme tests tap imgDownArrow before tapping a theme row.
        tap(device, R.id.imgDownArrow);
        tap(device, R.id.lay_single_pos);
        check(device, R.id.swEnableCashSaleOnly, true);
        ((Spinner) device.findViewById(R.id.spnPrinterMode)).setSelection(1);
        tap(device, R.id.btnSave);

        // isFinishing being true shows that the save was accepted and the screen closed itself.
        assertTrue(device.isFinishing());
        // Tapping lay_single_pos stores POSType.POS_TABLE_TOP as the theme.
        assertEquals(POSType.POS_TABLE_TOP, SettingService.getPOSTheme_Type());
        // Flags are read back as Integer, with 1 meaning on and 0 meaning off.
        assertEquals(Integer.valueOf(1), SettingService.isCashSaleOnly());
        assertEquals("REGULAR", SettingService.getDevicePrinterType());
        // The settings intent started from home was already consumed by open, so the next intent
        // on home is the one started by the cvPOS tap.
        tap(home, R.id.cvPOS);
        assertEquals(PointOfSaleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheTabRowChoosesAndSavesTheTabPos() throws Exception {
        DeviceSettingActivity device = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        waitFor(() -> ((Spinner) device.findViewById(R.id.spnKotPrinter)).getAdapter() != null);
        tap(device, R.id.imgDownArrow);
        tap(device, R.id.lay_tab_pos);
        // rdbTab and rdbNormal act as a pair: choosing the tab row checks one and clears the
        // other.
        assertTrue(((CompoundButton) device.findViewById(R.id.rdbTab)).isChecked());
        assertFalse(((CompoundButton) device.findViewById(R.id.rdbNormal)).isChecked());
        tap(device, R.id.btnSave);

        assertTrue(device.isFinishing());
        assertEquals(POSType.POS_TAB, SettingService.getPOSTheme_Type());
    }

    @Test
    public void worldlineAndPineLabsTogetherAreRefused() throws Exception {
        DeviceSettingActivity device = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        waitFor(() -> ((Spinner) device.findViewById(R.id.spnKotPrinter)).getAdapter() != null);
        check(device, R.id.swEnableWorldlinePayment, true);
        check(device, R.id.swEnablePineLabsPayment, true);
        tap(device, R.id.btnSave);

        // With both payment switches on, the save is refused: the screen stays open and the first
        // payment flag still reads 0.
        assertFalse(device.isFinishing());
        assertEquals(Integer.valueOf(0), SettingService.isEnableWorldlinePayment());
        check(device, R.id.swEnablePineLabsPayment, false);
        // Once the second switch is off, the same screen saves, storing 1 for the first flag and 0
        // for the second.
        tap(device, R.id.btnSave);
        assertEquals(Integer.valueOf(1), SettingService.isEnableWorldlinePayment());
        assertEquals(Integer.valueOf(0), SettingService.isEnablePineLabsPayment());
    }

    @Test
    public void companySettingsAreStoredAndReadBackAsBillingReadsThem() throws Exception {
        CompanySettingActivity screen = Robolectric.buildActivity(CompanySettingActivity.class).setup().get();
        // Runs tasks posted to the main looper during setup, so the screen's loading is done
        // before its controls are changed.
        shadowOf(Looper.getMainLooper()).idle();
        check(screen, R.id.swEnableAutomaticRoundOff, true);
        ((Spinner) screen.findViewById(R.id.spnCreditLimit)).setSelection(2);
        tap(screen, R.id.btnSave);
        // The save may close the screen only after posted work runs, so the test polls until it is
        // finishing.
        waitFor(screen::isFinishing);

        HashMap<String, String> map = new CompanySettingService().findAllSettingsAsMap();
        assertTrue(CompanySettingService.isSettingsEnabledFromMap(map, "ENABLE_AUTOMATIC_ROUND_OFF"));
        // ENABLE_CESS was never switched on, so the map reports it as not enabled.
        assertFalse(CompanySettingService.isSettingsEnabledFromMap(map, "ENABLE_CESS"));
        // "Allow" is passed as the fallback argument, so reading back "Restrict" shows the chosen
        // value was stored.
        assertEquals("Restrict", CompanySettingService.getStringSettingsFromMap(map, "SET_CREDIT_LIMIT", "Allow"));

        CompanySettingActivity again = Robolectric.buildActivity(CompanySettingActivity.class).setup().get();
        // The fresh screen sets the switch after its load, so the test waits for it rather than
        // asserting at once.
        waitFor(() -> ((CompoundButton) again.findViewById(R.id.swEnableAutomaticRoundOff)).isChecked());
        assertEquals("Restrict", ((Spinner) again.findViewById(R.id.spnCreditLimit)).getSelectedItem());
    }

    @Test
    public void printSettingsAreStoredAndReadBackAsPrintingReadsThem() throws Exception {
        PrinterSettingActivity screen = Robolectric.buildActivity(PrinterSettingActivity.class).setup().get();
        check(screen, R.id.swPrintCompanyLogo, true);
        check(screen, R.id.swPrintItemRegionalName, true);
        ((Spinner) screen.findViewById(R.id.spnPrintPaperSize)).setSelection(1);
        tap(screen, R.id.btnSave);
        waitFor(screen::isFinishing);

        HashMap<String, String> map = new CompanySettingService().findAllSettingsAsMap();
        assertEquals("A5", CompanySettingService.getStringSettingsFromMap(map, "PRINT_PAPER_SIZE", "A4"));
        assertTrue(CompanySettingService.isSettingsEnabledFromMap(map, "PRINT_COMPANY_LOGO"));
        assertTrue(CompanySettingService.isSettingsEnabledFromMap(map, "PRINT_REGIONAL_NAME"));
        PrinterSettingActivity again = Robolectric.buildActivity(PrinterSettingActivity.class).setup().get();
        // Unlike the company screen, the printer screen has its controls filled once setup
        // returns, so no wait is needed before asserting.
        assertTrue(((CompoundButton) again.findViewById(R.id.swPrintCompanyLogo)).isChecked());
        assertEquals("A5", ((Spinner) again.findViewById(R.id.spnPrintPaperSize)).getSelectedItem());
    }

    /** Stands for the Worldline app's provider, which another program installs. */
    public static class WorldlineProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument and always answers with one row in which sim_status and
         * param_status are both "true". The other overrides return null or 0.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sim_status", "param_status"});
            cursor.addRow(new Object[]{"true", "true"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void worldlineScreenStartsTheTerminalAppFromItsProviderStatus() throws Exception {
        // The provider is registered under the authority the terminal screen queries, before any
        // screen is built, so the first query already finds it.
        Robolectric.setupContentProvider(WorldlineProvider.class, "com.example.menusample.provider.InAppProvider");
        DeviceSettingActivity device = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        WorldlineSettingActivity worldline = open(device, R.id.layConfigurePaymentTerminal, WorldlineSettingActivity.class);

        tap(worldline, R.id.layConfigureNetwork);
        Intent config = shadowOf(worldline).getNextStartedActivity();
        assertEquals("com.example.menusample.YOUR_ACTION_CONFIG", config.getAction());
        assertEquals("0003200M", config.getStringExtra("tid"));

        // param_status is a static field of WorldlineSettingActivity that is filled from the
        // provider row, so activation is tapped only after it reads "true".
        waitFor(() -> "true".equals(WorldlineSettingActivity.param_status));
        tap(worldline, R.id.layTerminalActivation);
        Intent activation = shadowOf(worldline).getNextStartedActivity();
        assertEquals("com.example.menusample.ACTION_PARAM", activation.getAction());
        // The activation intent carries the app's config package in its package extra.
        assertEquals("com.talvolio.app.xeniamobi.config", activation.getStringExtra("package"));
    }
}
