/*
 * Exercises the data-setup screen end to end against the real database and files in the app's
 * external files directory. Each test starts from the screen built in setUp. It writes a file
 * through one entry and finds it with written by name prefix, then damages the data. It feeds the
 * file back by answering the chooser intent through pick and compares rows with what was there
 * before. Export and import finish asynchronously, so those tests wait for their success toasts
 * before reading.
 */
package com.talvolio.app.xeniamobi.settings;

import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.google.android.material.navigation.NavigationView;
import com.orm.SugarDb;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.domain.Setting;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.view.DataSetupActivity;
import com.talvolio.app.xeniamobi.view.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Data setup: backup / restore of the database file, export / import of all tables, clear all data, share. */
@RunWith(RobolectricTestRunner.class)
public class DataSetupTest extends TestSupport.SignedUp {
    /**
     * Built fresh for each test by setUp.
     */
    private DataSetupActivity screen;

    @Before
    public void setUp() {
        // External storage must read as mounted before the screen is built and before any backup
        // or export is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen = Robolectric.buildActivity(DataSetupActivity.class).setup().get();
    }

    private File written(String prefix) {
        // Matches on name prefix only and returns the first match. It returns null when nothing
        // matches or the directory cannot be listed.
        File[] files = app.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith(prefix));
        return files == null || files.length == 0 ? null : files[0];
    }

    /** Picks the file in the chooser the entry opened. */
    private void pick(int entry, File file) {
        // The entry's chooser intent is answered with RESULT_OK and the file's Uri, as if the user
        // had picked that file.
        TestSupport.tap(screen, entry);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static long stores() {
        return Store.count(Store.class);
    }

    @Test
    public void restoreOfABackupBringsBackARowDeletedInBetween() {
        // The backup is looked for straight after the tap, with no wait.
        TestSupport.tap(screen, R.id.layDataBackup);
        File backup = written("backup_");
        assertNotNull(backup);
        Store.deleteAll(Store.class);
        assertEquals(0, stores());

        // The one store that was deleted after the backup is back, with the name it had when the
        // backup was taken.
        pick(R.id.layDataRestore, backup);
        assertEquals(1, stores());
        assertEquals("Main Store", Store.listAll(Store.class).get(0).getName());
    }

    @Test
    public void importOfAnExportBringsBackTheTablesRows() throws Exception {
        Store before = Store.listAll(Store.class).get(0);
        TestSupport.tap(screen, R.id.layDataExport);
        String done = app.getString(R.string.ExportCompletedSuccessfully);
        // The export file is looked for only after the success toast.
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        File export = written("export_");
        Store.deleteAll(Store.class);

        pick(R.id.layDataImport, export);
        String imported = app.getString(R.string.ImportCompletedSuccessfully);
        waitFor(() -> imported.equals(ShadowToast.getTextOfLatestToast()));
        Store after = Store.listAll(Store.class).get(0);
        // Id, uid, name and company uid all match, so import restores rows with their own ids
        // rather than renumbering them.
        assertEquals(before.getId(), after.getId());
        assertEquals(before.getUid(), after.getUid());
        assertEquals(before.getName(), after.getName());
        assertEquals(before.getCompanyUid(), after.getCompanyUid());
    }

    @Test
    public void importOfAnExportBringsBackATableTooLongForOneSheet() throws Exception {
        // A recursive query inserts 70000 extra Setting rows, named ROW_1 to ROW_70000, all with
        // the value x.
        Setting.executeQuery("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 70000) "
                + "INSERT INTO SETTING (KEY, VALUE) SELECT 'ROW_' || i, 'x' FROM n");
        // The count is taken after the insert, so it includes both the settings that already
        // existed and the 70000 new ones.
        long rows = Setting.count(Setting.class);
        TestSupport.tap(screen, R.id.layDataExport);
        String done = app.getString(R.string.ExportCompletedSuccessfully);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        File export = written("export_");
        Setting.deleteAll(Setting.class);

        pick(R.id.layDataImport, export);
        String imported = app.getString(R.string.ImportCompletedSuccessfully);
        waitFor(() -> imported.equals(ShadowToast.getTextOfLatestToast()));
        // Every row comes back, so a table this long survives the round trip through export and
        // import.
        assertEquals(rows, Setting.count(Setting.class));
    }

    @Test
    public void clearAllDataAsksThenClearsTheAppsData() {
        TestSupport.tap(screen, R.id.layDataClear);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The data is cleared only after the confirmation dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes when the shadow ActivityManager records that the app's user data was cleared.
        assertTrue(shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    @Test
    public void shareDatabaseFromHomeDrawerOffersItThroughTheFileProvider() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_share_db, 0);
        // The drawer action starts a chooser, and the send intent itself is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri db = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", db.getScheme());
        assertEquals("com.talvolio.app.xeniamobi.provider", db.getAuthority());
        try (Cursor shared = app.getContentResolver().query(db, null, null, null, null)) {
            shared.moveToFirst();
            // The size the provider reports for the shared Uri must equal the length of the
            // database file on disk.
            assertEquals(new File(new SugarDb(app).getDB().getPath()).length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
