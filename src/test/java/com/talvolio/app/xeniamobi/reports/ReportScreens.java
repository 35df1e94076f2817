/*
 * Helpers that walk a report the way a user would. open starts Reports, taps a card and launches
 * the screen from the intent the tap fired; select, pickRange and search change filters;
 * printsThermal and printsPdf print through the menu and read the output back. Each step that can
 * start background work ends with settle, which keeps the main looper running until no progress
 * dialog remains, so assertions made after a call see loaded data. Every tap first lays out the
 * whole screen through usable.
 */
package com.talvolio.app.xeniamobi.reports;

import static com.talvolio.app.xeniamobi.TestData.setting;
import static com.talvolio.app.xeniamobi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.TestSupport;
import com.talvolio.app.xeniamobi.model.helper.SettingConfig;
import com.talvolio.app.xeniamobi.utils.FileUtils;
import com.talvolio.app.xeniamobi.view.ReportActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import stubdevice.DeviceLog;

/** Drives a report as the user does: Home › Reports › card, filters, search, print; it touches only what a person can see. */
final class ReportScreens {
    private ReportScreens() {
    }

    /** Opens Reports, taps the card (which must be on screen) and starts the screen it opens. */
    static <T extends Activity> T open(int cardId, Class<T> screen) {
        ReportActivity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
        tap(reports.findViewById(cardId));
        // The card must start exactly the expected screen; its recorded intent is reused so any
        // extras it carries reach the new activity.
        Intent next = shadowOf(reports).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; settle then waits out its
        // first load.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the screen's worker threads have posted back and no progress dialog is left. */
    static void settle() {
        // waitFor lets the progress dialog close, then the looper idles for its full limit of 5,
        // because the condition never holds; if work during that spell shows another progress
        // dialog, the loop runs again.
        do {
            waitFor(ReportScreens::noProgress);
            TestSupport.idleUntil(() -> false, 5);
        } while (!noProgress());
    }

    private static boolean noProgress() {
        // Only a dialog still showing holds the screen back; other dialogs in the list are
        // ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
        }
        return true;
    }

    static void search(Activity activity) {
        tap(activity.findViewById(R.id.btnSearch));
        settle();
    }

    /** Picks the filter entry whose text (or record's toString) holds label, once the list is loaded. */
    static void select(Activity activity, int spinnerId, String label) {
        AdapterView<?> spinner = usable(activity.findViewById(spinnerId));
        // Spinner entries come from a background load, so the wait lets the entry appear before
        // its index is taken again for setSelection.
        waitFor(() -> position(spinner, label) >= 0);
        spinner.setSelection(position(spinner, label));
        settle();
    }

    private static int position(AdapterView<?> spinner, String label) {
        // A null adapter counts as not loaded; String.valueOf covers plain labels and records
        // alike, and the first entry containing label wins, so a label must not also occur in an
        // earlier entry.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (String.valueOf(spinner.getAdapter().getItem(i)).contains(label)) return i;
        }
        return -1;
    }

    /** Chooses Custom and sets both ends through the date and time pickers, as the user does. */
    static void pickRange(Activity activity, Date from, Date to) {
        select(activity, R.id.spnDateFilterType, "Custom");
        pick(activity, R.id.txtFromDateTime, from);
        pick(activity, R.id.txtToDateTime, to);
    }

    /**
     * Tapping the field opens a date picker and confirming it opens a time picker, so each is
     * taken as the latest dialog after settling.
     */
    private static void pick(Activity activity, int fieldId, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        tap(activity.findViewById(fieldId));
        settle();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at zero, as DatePickerDialog expects, so the month passes across
        // unchanged.
        day.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only hour and minute go through the picker; any seconds in date are not passed on.
        time.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Lays the screen out at the device's size and fails unless a person can reach view (TestSupport.seen). */
    static <T extends View> T usable(T view) {
        View root = view.getRootView();
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        // Exact specs at the display size make the layout match the device, so a view placed past
        // the screen's height lands outside the root's bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        TestSupport.seen(view);
        return view;
    }

    static void tap(View view) {
        usable(view).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Prints on the thermal printer stand-in and returns once the printout holds every expected text. */
    static void printsThermal(Activity activity, String... expected) throws Exception {
        // Settings are written before the menu tap so the print path picks the CIONTEK model;
        // deleting the device log first keeps earlier output from satisfying the wait.
        setting(SettingConfig.DEVICE_PRINTER_TYPE, "THERMAL");
        setting(SettingConfig.PRINTER_MODEL, "CIONTEK");
        DeviceLog.file().delete();
        shadowOf(activity).clickMenuItem(R.id.action_print);
        // Returns once every text is somewhere in the log; their order is not checked.
        waitFor(() -> containsAll(TestSupport.deviceLog(), expected));
    }

    /** Prints as a regular (PDF) printer would and returns the text of the PDF it produced. */
    static String printsPdf(Activity activity, String... expected) throws Exception {
        setting(SettingConfig.DEVICE_PRINTER_TYPE, "REGULAR");
        // PRINT_DIR is emptied first so the single-file check counts only this print; listFiles
        // returns null when the folder does not exist yet.
        File dir = new File(FileUtils.getAppDir(activity), "PRINT_DIR");
        File[] old = dir.listFiles();
        if (old != null) for (File file : old) file.delete();
        shadowOf(activity).clickMenuItem(R.id.action_print);
        settle();
        // Exactly one PDF must be there after settling.
        File[] pdfs = dir.listFiles((d, name) -> name.endsWith(".pdf"));
        assertNotNull(pdfs);
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1; a newline after each page keeps words on facing pages
        // apart.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        assertTrue(text.toString(), containsAll(text.toString(), expected));
        return text.toString();
    }

    /**
     * With no expected texts it returns true.
     */
    private static boolean containsAll(String text, String... expected) {
        for (String part : expected) if (!text.contains(part)) return false;
        return true;
    }
}
