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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.dictionary.CategorySummary;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CategorySummaryListAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Quantity and amount sold per category over a chosen date range, with their total; prints as a
 * PDF or through the configured printer.
 */
public class CategorySummaryActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {
    private Context mContext;
    private Button btnSearch;
    private TextView txtCategorySummaryFooterTotal;
    private CategorySummaryListAdapter mCategorySummaryListAdapter;
    private ListView mLvCategorySummaryList;
    private EditText txtFromDateTime;
    private EditText txtToDateTime;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    Spinner spnDateFilterType;
    SessionManager sessionManager;
    ArrayList<CategorySummary> mCategorySummaries;
    SaleService saleService = new SaleService();
    ProgressDialog dlgProgress;
    User mUser;
    CompanySettingService companySettingService = new CompanySettingService();
    HashMap<String, String> companySettingsMap = new HashMap<>();

    List<String> mDateFilterTypes = Arrays.asList("Today",
            "Yesterday",
            "This week",
            "This month",
            "This quarter",
            "Custom");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_summary);
        mContext = this.getApplicationContext();
        mCategorySummaries = new ArrayList<>();
        sessionManager = new SessionManager(mContext);
        mUser = sessionManager.getLoggedInUser();
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        //Initialize print service
        PrintUtil.getInstance().initialize(mContext);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = ((TextView) mToolbar.findViewById(R.id.toolbar_title));
        setSupportActionBar(mToolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_category_summary));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        configView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
            if (mCategorySummaries.size() > 0) {
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();
                if (fromDateTime.isEmpty() || toDateTime.isEmpty()) {
                    return false;
                }
                String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
                if (SettingService.getDevicePrinterType().equals("REGULAR")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                        try {
                            String documentPath = new RegularPrintUtil(mContext).generateCategorySummaryReport(fromDateTime, toDateTime, mCategorySummaries);
                            printManager.print("Document", new PdfDocumentAdapter(this, documentPath, this, new HashMap<String, String>()), new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PrintUtil.getInstance().printCategorySummaryReport(fromDateTime, toDateTime, mCategorySummaries);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void configView() {
        mCategorySummaryListAdapter = new CategorySummaryListAdapter(mContext, mCategorySummaries);
        mLvCategorySummaryList = (ListView) findViewById(R.id.lvCategorySummaryList);
        mLvCategorySummaryList.setAdapter(mCategorySummaryListAdapter);
        txtCategorySummaryFooterTotal = (TextView) findViewById(R.id.txtCategorySummaryFooterTotal);

        txtFromDateTime = (EditText) findViewById(R.id.txtFromDateTime);
        txtToDateTime = (EditText) findViewById(R.id.txtToDateTime);
        txtFromDateTime.setEnabled(false);
        txtToDateTime.setEnabled(false);

        mDateFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mDateFilterTypes);
        spnDateFilterType = (Spinner) findViewById(R.id.spnDateFilterType);
        spnDateFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtFromDateTime.setEnabled(false);
                txtToDateTime.setEnabled(false);
                Date today = new Date();
                // Cases follow the order of mDateFilterTypes.
                switch (position) {
                    case 0:
                        setRange(GeneralMethods.getDayStart(today), GeneralMethods.getDayEnd(today));
                        break;
                    case 1:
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
                fetchCategorySummaryList(GeneralMethods.convertDateFormat(fromDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"),
                        GeneralMethods.convertDateFormat(toDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));
            }
        });

        setRange(GeneralMethods.getDayStart(new Date()), GeneralMethods.getDayEnd(new Date()));
        btnSearch.callOnClick();

        if (mUser.getRole() == null || mUser.getRole().equals(UserRole.StoreStaff)) {
            txtFromDateTime.setEnabled(false);
            txtToDateTime.setEnabled(false);
            spnDateFilterType.setEnabled(false);
        }
    }

    private void setRange(Date from, Date to) {
        txtFromDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(from, "yyyy-MM-dd HH:mm:ss"));
        txtToDateTime.setText(GeneralMethods.getDateInSpecifiedFormat(to, "yyyy-MM-dd HH:mm:ss"));
    }

    /** Opens the picker at the field's time, or at the fallback when the field is empty. */
    private void pickDateTime(final EditText field, Date fallback) {
        String text = field.getText().toString();
        Date initDate = text.isEmpty() ? fallback : GeneralMethods.getDateFromSpecifiedFormatString(text, "yyyy-MM-dd HH:mm:ss");
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        field.setText(GeneralMethods.getDateInSpecifiedFormat(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                })
                .setInitialDate(initDate)
                .setIs24HourTime(true)
                .build()
                .show();
    }

    protected void fetchCategorySummaryList(final String fromDateTime, final String toDateTime) {
        dlgProgress = new ProgressDialog(CategorySummaryActivity.this);
        dlgProgress.setMessage("Fetching data...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread t = new Thread() {
            public void run() {
                final List<CategorySummary> result = new ArrayList<>();
                try {
                    result.addAll(saleService.findCategorySummaryList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The adapter shares mCategorySummaries, so it is refilled on the main thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        mCategorySummaries.clear();
                        mCategorySummaries.addAll(result);
                        updateCategorySummaryList();
                    }
                });
            }
        };
        t.start();
    }

    final Handler mHandler = new Handler();

    public void setFooter() {
        double total = 0d;
        for (CategorySummary categorySummary : mCategorySummaries) {
            total += categorySummary.getCategoryAmount();
        }
        txtCategorySummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
    }

    protected void updateCategorySummaryList() {
        mCategorySummaryListAdapter.notifyDataSetChanged();
        setFooter();
        dlgProgress.dismiss();
    }

    @Override
    public void onFinish(HashMap<String, String> hashMap) {
    }
}
