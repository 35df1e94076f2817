package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleSummaryListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Bill-wise list of the sales of a date range, optionally narrowed by area and customer, with
 * their count and total. Rows can be reprinted by swiping, and deleted by privileged roles.
 */
public class SaleSummaryActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback {
    private Context mContext;
    SessionManager sessionManager;
    User mUser;
    ProgressDialog dlgProgress;
    SwipeMenuListView mLvSaleSummaryList;
    SaleSummaryListAdapter mSaleSummaryListAdapter;
    private Button btnSearch;
    private TextView txtSaleSummaryFooterTotal;
    private TextView txtSaleSummaryFooterSaleCount;
    private EditText txtFromDateTime;
    private EditText txtToDateTime;
    Spinner spnDateFilterType;
    ArraySpinnerAdapter mDateFilterTypeAdapter;
    Spinner spnAreas;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    ArrayList<Area> mAreas;
    SearchableSpinner spnCustomers;
    CustomerSpinnerAdapter mCustomerSpinnerAdapter;
    ArrayList<Customer> mCustomers;
    ArrayList<Sale> mSales;

    SaleService saleService = new SaleService();
    AreaService areaService = new AreaService();
    CustomerService customerService = new CustomerService();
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
        setContentView(R.layout.activity_sale_summary);
        mContext = this.getApplicationContext();
        sessionManager = new SessionManager(mContext);
        mUser = sessionManager.getLoggedInUser();
        mSales = new ArrayList<>();
        mAreas = new ArrayList<>();
        mCustomers = new ArrayList<>();
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        //Initialize print service
        PrintUtil.getInstance().initialize(mContext);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = ((TextView) mToolbar.findViewById(R.id.toolbar_title));
        setSupportActionBar(mToolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_sale_summary));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        configView();
        fetchAreas();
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
            if (mSales.size() > 0) {
                String fromDateTime = txtFromDateTime.getText().toString();
                String toDateTime = txtToDateTime.getText().toString();
                if (fromDateTime.isEmpty() || toDateTime.isEmpty()) {
                    return false;
                }
                if (SettingService.getDevicePrinterType().equals("REGULAR")) {
                    printDocument(new RegularPrintUtil(mContext).generateSaleSummaryReport(fromDateTime, toDateTime, mSales));
                } else {
                    PrintUtil.getInstance().printSaleSummaryReport(fromDateTime, toDateTime, mSales);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Hands a generated PDF to Android's print framework on the configured paper size. */
    private void printDocument(String documentPath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
            return;
        }
        String paperSize = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "PRINT_PAPER_SIZE", "A4");
        try {
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            printManager.print("Document", new PdfDocumentAdapter(this, documentPath, this, new HashMap<String, String>()), new PrintAttributes.Builder().setMediaSize(paperSize.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isPrivileged() {
        return mUser.getRole() != null && !mUser.getRole().equals(UserRole.StoreStaff) && !mUser.getRole().equals(UserRole.StoreUser);
    }

    public void configView() {
        mSaleSummaryListAdapter = new SaleSummaryListAdapter(mContext, mSales);
        mLvSaleSummaryList = (SwipeMenuListView) findViewById(R.id.lvSaleSummaryList);
        mLvSaleSummaryList.setAdapter(mSaleSummaryListAdapter);
        // Privileged roles get delete then print; others print only. The click indexes follow.
        mLvSaleSummaryList.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                if (isPrivileged()) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                    deleteItem.setTitle(null);
                    deleteItem.setBackground(R.color.delete_button_bg);
                    deleteItem.setIcon(R.drawable.icon_delete);
                    menu.addMenuItem(deleteItem);
                }
                SwipeMenuItem printItem = new SwipeMenuItem(getApplicationContext());
                printItem.setWidth(getResources().getInteger(R.integer.order_delete_button_width));
                printItem.setTitle(null);
                printItem.setIcon(R.drawable.icon_print);
                printItem.setBackground(R.color.feedback_button_bg);
                menu.addMenuItem(printItem);
            }
        });
        mLvSaleSummaryList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Sale sale = (Sale) mLvSaleSummaryList.getItemAtPosition(position);
                if (isPrivileged() && index == 0) {
                    cancelSale(sale);
                } else {
                    printSale(sale);
                }
                return false;
            }
        });
        mLvSaleSummaryList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        txtSaleSummaryFooterTotal = (TextView) findViewById(R.id.txtSaleSummaryFooterTotal);
        txtSaleSummaryFooterSaleCount = (TextView) findViewById(R.id.txtSaleSummaryFooterSaleCount);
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

        mAreaSpinnerAdapter = new AreaSpinnerAdapter(this, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = (Spinner) findViewById(R.id.spnAreas);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        mCustomerSpinnerAdapter = new CustomerSpinnerAdapter(this, R.layout.spinner_item, mCustomers);
        mCustomerSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCustomers = (SearchableSpinner) findViewById(R.id.spnCustomers);
        spnCustomers.setType("CUSTOMER");
        spnCustomers.setTitle("Select Customer");
        spnCustomers.setAdapter(mCustomerSpinnerAdapter);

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
                fetchSaleList(GeneralMethods.convertDateFormat(fromDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"),
                        GeneralMethods.convertDateFormat(toDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"));
            }
        });

        setRange(GeneralMethods.getDayStart(new Date()), GeneralMethods.getDayEnd(new Date()));
        btnSearch.callOnClick();

        // Attached after the first search; choosing an area reloads its customers.
        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sessionManager.setSelectedArea(((Area) spnAreas.getSelectedItem()).getUid());
                fetchCustomers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                fetchCustomers();
            }
        });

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

    final Handler mHandler = new Handler();

    /** Placeholder area (uid "0", no filter) first, then the active areas; restores the saved one. */
    protected void fetchAreas() {
        new Thread() {
            public void run() {
                final List<Area> result = new ArrayList<>();
                Area dummyArea = new Area();
                dummyArea.setUid("0");
                dummyArea.setName("- Choose Area -");
                result.add(dummyArea);
                try {
                    result.addAll(areaService.findActiveAreas());
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mAreas.clear();
                        mAreas.addAll(result);
                        mAreaSpinnerAdapter.notifyDataSetChanged();
                        ReceiptSummaryActivity.selectAreaSpinnerItemByValue(spnAreas, sessionManager.getSelectedArea());
                        fetchCustomers();
                    }
                });
            }
        }.start();
    }

    /** Placeholder customer (uid "0", no filter) first, then the active customers of the area. */
    protected void fetchCustomers() {
        final String areaUid = getSelectedAreaUid();
        new Thread() {
            public void run() {
                final List<Customer> result = new ArrayList<>();
                Customer dummyCustomer = new Customer();
                dummyCustomer.setCusUid("0");
                dummyCustomer.setCusName("- Choose Customer -");
                result.add(dummyCustomer);
                try {
                    result.addAll(customerService.findActiveCustomersByArea(areaUid));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mCustomers.clear();
                        mCustomers.addAll(result);
                        mCustomerSpinnerAdapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    private String getSelectedAreaUid() {
        Area area = (Area) spnAreas.getSelectedItem();
        return area == null || area.getUid().equals("0") ? null : area.getUid();
    }

    protected void fetchSaleList(final String fromDateTime, final String toDateTime) {
        dlgProgress = new ProgressDialog(SaleSummaryActivity.this);
        dlgProgress.setMessage("Fetching sales...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        final String areaUid = getSelectedAreaUid();
        Customer customer = (Customer) spnCustomers.getSelectedItem();
        final String customerUid = customer == null || customer.getCusUid().equals("0") ? null : customer.getCusUid();
        new Thread() {
            public void run() {
                final List<Sale> result = new ArrayList<>();
                try {
                    result.addAll(saleService.findSaleSummaryList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime, customerUid, areaUid));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mSales.clear();
                        mSales.addAll(result);
                        updateSaleList();
                    }
                });
            }
        }.start();
    }

    protected void updateSaleList() {
        mSaleSummaryListAdapter.notifyDataSetChanged();
        double total = 0d;
        for (Sale sale : mSales) {
            total += sale.getNetAmount() == null ? 0 : sale.getNetAmount();
        }
        txtSaleSummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
        txtSaleSummaryFooterSaleCount.setText(String.valueOf(mSales.size()));
        dlgProgress.dismiss();
    }

    public void cancelSale(final Sale sale) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteSale))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSale(sale);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public void deleteSale(Sale sale) {
        // deleteSale returns null or -1 when the sale could not be undone or found.
        Long result = saleService.deleteSale(sale, mUser.getUid());
        if (result != null && result > 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeletedSuccessfully), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeleteFailed), Toast.LENGTH_SHORT).show();
        }
        btnSearch.callOnClick();
    }

    public void printSale(Sale sale) {
        if (SettingService.getDevicePrinterType().equals("REGULAR")) {
            try {
                printDocument(new RegularPrintUtil(mContext).generateSaleInvoicePrint(sale, null));
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
            }
        } else {
            PrintUtil.getInstance().printSale(sale);
        }
    }

    @Override
    public void onFinish(HashMap<String, String> hashMap) {
    }
}
