/*
 * Base for report screens that search a date range. A subclass passes its layout and title to the
 * constructor. onCreate loads the session user and company settings, then calls configView, which
 * must call configDateRange once it has found its own views. The two date fields hold text as
 * "yyyy-MM-dd HH:mm:ss": presets and the picker write that form, and Search checks it and converts
 * both ends before calling search, while printing reads the same field text unconverted. fetch and
 * fetchRows give subclasses one pattern: load on a worker thread, then show the result back on the
 * main thread.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * What the report screens share: a date range set by a preset or picked (Custom), checked and
 * searched with the Search button (locked to today for store staff), a fetch off the main thread
 * behind a progress dialog, and a print menu that makes a PDF for REGULAR printers and goes
 * through PrintUtil otherwise.
 */
public abstract class DateRangeReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {
    /**
     * Set once by the subclass constructor: onCreate inflates mLayoutId and writes mTitleId's
     * string into the toolbar.
     */
    private final int mLayoutId;
    private final int mTitleId;
    Context mContext;
    SessionManager sessionManager;
    User mUser;
    ProgressDialog dlgProgress;
    Button btnSearch;
    EditText txtFromDateTime;
    EditText txtToDateTime;
    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Replaced in onCreate with the stored settings; printDocument reads PRINT_PAPER_SIZE from it,
     * so a change made while the screen is open is not seen.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();
    /**
     * Built with no explicit looper while the activity is constructed on the main thread, so
     * runnables fetch posts to it run on the main thread.
     */
    final Handler mHandler = new Handler();

    /**
     * Index 5, Custom, is the only entry that leaves the date fields editable; a new preset must
     * sit before it and get its own case in the listener.
     */
    List<String> mDateFilterTypes = Arrays.asList("Today",
            "Yesterday",
            "This week",
            "This month",
            "This quarter",
            "Custom");

    protected DateRangeReportActivity(int layoutId, int titleId) {
        mLayoutId = layoutId;
        mTitleId = titleId;
    }

    /** Finds the screen's own views and calls configDateRange once they can be searched. */
    protected abstract void configView();

    /** Searches the range, both ends as the services store them ("yyyy-MM-dd'T'HH:mm:ss"). */
    protected abstract void search(String fromDateTime, String toDateTime);

    /**
     * Used only for REGULAR printers: writes the report with the given util and returns the file
     * path that printDocument hands to PdfDocumentAdapter. It receives the field text as typed
     * ("yyyy-MM-dd HH:mm:ss"), not the 'T' form that search gets.
     */
    protected abstract String generateReport(RegularPrintUtil regularPrintUtil, String fromDateTime, String toDateTime) throws Exception;

    /**
     * Used for every printer type other than REGULAR, again with the untransformed field text.
     */
    protected abstract void printReport(String fromDateTime, String toDateTime);

    /** List screens print only when the search found rows. */
    protected boolean hasRows() {
        // The default of true lets screens without a row list always print.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);
        mContext = this.getApplicationContext();
        sessionManager = new SessionManager(mContext);
        mUser = sessionManager.getLoggedInUser();
        // Loaded before configView so subclasses and printDocument can read settings from the map.
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        //Initialize print service
        PrintUtil.getInstance().initialize(mContext);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = ((TextView) mToolbar.findViewById(R.id.toolbar_title));
        setSupportActionBar(mToolbar);
        toolbarTitle.setText(getResources().getString(mTitleId));
        // The title is shown in the custom toolbar_title view, so the built-in title is hidden to
        // avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called last, after mUser and the settings exist; configDateRange reads mUser's role.
        configView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies action_print, the item handled below.
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_print) {
            // When hasRows is false, the item is still consumed (true is returned) and nothing
            // prints.
            if (hasRows()) {
                final String fromDateTime = txtFromDateTime.getText().toString();
                final String toDateTime = txtToDateTime.getText().toString();
                // Empty field text leaves nothing to print; false leaves the item unhandled.
                if (fromDateTime.isEmpty() || toDateTime.isEmpty()) {
                    return false;
                }
                // The printer type comes from device settings: REGULAR goes through Android's
                // print framework with a generated file, and any other type hands the range to
                // printReport.
                if (SettingService.getDevicePrinterType().equals("REGULAR")) {
                    // The lambda defers generateReport until printDocument has passed its
                    // API-level check.
                    printDocument(regularPrintUtil -> generateReport(regularPrintUtil, fromDateTime, toDateTime));
                } else {
                    printReport(fromDateTime, toDateTime);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * printDocument supplies the RegularPrintUtil and expects the written file path back; any
     * exception thrown becomes the PrintFailed toast.
     */
    interface Document {
        String generate(RegularPrintUtil regularPrintUtil) throws Exception;
    }

    /** Hands the generated PDF to Android's print framework on the configured paper size. */
    void printDocument(Document document) {
        // PrintManager exists only from KitKat (API 19) on, so older devices get a toast and no
        // document is generated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            return;
        }
        String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        try {
            String documentPath = document.generate(new RegularPrintUtil(mContext));
            // Any value other than exactly "A4" selects ISO A5; for example, both "A5" and "a4"
            // print on A5. This activity is passed as the adapter's callback, and its onFinish
            // below does nothing.
            printManager.print("Document", new PdfDocumentAdapter(this, documentPath, this, new HashMap<String, String>()), new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /** The date fields, the preset spinner and the Search button; ends with the first search (today). */
    void configDateRange() {
        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);
        // Both fields start disabled because Today is the first preset. A disabled EditText gets
        // no clicks, so the pickers open only under Custom.
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        // The listener is set before the adapter. The spinner reports its initial position 0 after
        // layout, which writes today's range again.
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection locks the fields first, so leaving Custom locks them again.
                // Custom keeps whatever text the last preset wrote, so picking starts from that
                // range.
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                Date today = new Date();
                // Cases follow the order of mDateFilterTypes.
                switch (position) {
                    case 0:
                        setRange(GeneralMethods.getDayStart(today), GeneralMethods.getDayEnd(today));
                        break;
                    case 1:
                        // One day is taken off first, then trimmed to that day's start and end,
                        // giving the whole previous day.
                        Date yesterday = GeneralMethods.addDays(today, -1);
                        setRange(GeneralMethods.getDayStart(yesterday), GeneralMethods.getDayEnd(yesterday));
                        break;
                    case 2:
                        setRange(GeneralMethods.getWeekStart(today), GeneralMethods.getWeekEnd(today));
                        break;
                    case 3:
                        setRange(GeneralMethods.getMonthStart(today), GeneralMethods.getMonthEnd(today));
                        break;
                    case 4:
                        setRange(GeneralMethods.getFirstDayOfQuarter(today), GeneralMethods.getLastDayOfQuarter(today));
                        break;
                    case 5:
                        txtFromDateTime.setEnabled(true);
                        txtToDateTime.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnDateFilterType.setAdapter(mDateFilterTypeAdapter);

        txtFromDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDateTime(txtFromDateTime, GeneralMethods.getDayStart(new Date()));
            }
        });
        txtToDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDateTime(txtToDateTime, GeneralMethods.getDayEnd(new Date()));
            }
        });

        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();
                // Checks run in order (empty From, empty To, From after To); each puts an error on
                // one field and returns before search.
                if (fromDateTime.isEmpty()) {
                    txtFromDateTime.setError(getResources().getString(R.string.PleaseChooseFromDate));
                    return;
                } else if (toDateTime.isEmpty()) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseToDate));
                    return;
                } else if (GeneralMethods.getDateFromSpecifiedFormatString(fromDateTime, "yyyy-MM-dd HH:mm:ss").after(GeneralMethods.getDateFromSpecifiedFormatString(toDateTime, "yyyy-MM-dd HH:mm:ss"))) {
                    txtToDateTime.setError(getResources().getString(R.string.PleaseChooseValidDate));
                    return;
                }
                // Only the separator changes: the space between date and time becomes a literal T,
                // the form the services store.
                search(GeneralMethods.convertDateFormat(fromDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"),
                        GeneralMethods.convertDateFormat(toDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));
            }
        });

        setRange(GeneralMethods.getDayStart(new Date()), GeneralMethods.getDayEnd(new Date()));
        // callOnClick runs the listener at once, so today's search starts before the spinner's own
        // initial callback.
        btnSearch.callOnClick();

        // The lock is applied after the first search, and a user with no role is treated like
        // store staff. With the spinner disabled the range stays on today, but Search stays
        // usable.
        if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    /**
     * Writes the display format that Search and pickDateTime parse back.
     */
    private void setRange(Date from, Date to) {
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(from, "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(to, "yyyy-MM-dd HH:mm:ss"));
    }

    /** Opens the picker at the field's time, or at the fallback when the field is empty. */
    private void pickDateTime(final EditText field, Date fallback) {
        String text = field.getText().toString();
        // Parsing the current text makes the picker reopen at the last chosen time.
        Date initDate = text.isEmpty() ? fallback : GeneralMethods.getDateFromSpecifiedFormatString(text, "yyyy-MM-dd HH:mm:ss");
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        // A picked time only changes the field; nothing is searched until Search
                        // is pressed.
                        field.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                })
                .setInitialDate(initDate)
                .setIs24HourTime(true)
                .build()
                .show();
    }

    /**
     * Fills the object it is given on the worker thread; fetch then hands that same object to
     * Show.
     */
    interface Load<T> {
        void into(T result) throws Exception;
    }

    /**
     * Runs on the main thread through mHandler, so it may touch views.
     */
    interface Show<T> {
        void show(T result);
    }

    /**
     * Runs load into result off the main thread behind a progress dialog, then shows the result and
     * closes the dialog on the main thread. A failing load is logged; what it got is shown.
     */
    <T> void fetch(String message, final T result, final Load<T> load, final Show<T> show) {
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage(message);
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        // The dialog is shown before the thread starts, so it covers the whole load.
        dlgProgress.show();

        new Thread() {
            public void run() {
                try {
                    // Exceptions are caught so the posted runnable always runs and the dialog is
                    // always dismissed.
                    load.into(result);
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Views may not be touched from the worker thread, so showing and dismissing are
                // posted back.
                mHandler.post(new Runnable() {
                    public void run() {
                        show.show(result);
                        dlgProgress.dismiss();
                    }
                });
            }
        }.start();
    }

    /** The list adapter shares rows, so they are refilled on the main thread before shown runs. */
    <T> void fetchRows(String message, final List<T> rows, Load<List<T>> load, final Runnable shown) {
        // The load fills a fresh list, not rows, so rows changes only on the main thread. A load
        // that throws after adding three rows leaves rows holding those three.
        fetch(message, new ArrayList<T>(), load, result -> {
            rows.clear();
            rows.addAll(result);
            shown.run();
        });
    }

    /**
     * Callback from PdfDocumentAdapter; this screen stays open after printing, so there is nothing
     * to do.
     */
    @Override
    public void onFinish(HashMap<String, String> hashMap) {
    }
}
