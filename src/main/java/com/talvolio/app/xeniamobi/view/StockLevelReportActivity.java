/*
 * Shows products with their stock quantities in a searchable list, with an "All" or "Stock Only"
 * filter, and prints the list. onCreate loads the logged-in user's company and the company
 * settings, then builds the list and the spinner, and selects the filter saved in the session. The
 * spinner's selection listener sets the query and calls fetchStockList. That method loads and
 * sorts products on a background thread, then posts them to the UI thread, where the search text
 * is applied again and the progress dialog is closed. Print takes the adapter's filtered list and
 * sends it either to a generated PDF through the system print service or to PrintUtil, depending
 * on the device printer type.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.ProductNameComparator;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StockService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.ArraySpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.PdfDocumentAdapter;
import com.talvolio.app.xeniamobi.view.adpater.ProductStockListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StockLevelReportActivity extends AppCompatActivity implements PdfDocumentAdapter.PdfDocumentAdapterCallback{

    // variables for main layout widgets
    private Context mContext;
    RecyclerView lvProductStockList;
    private EditText txtProductSearch;
    Spinner spnStockFilterType;

    // variables for product list
    ProductStockListAdapter mProductStockListAdapter;
    StockService stockService = new StockService();
    ArrayList<Product> mProducts;
    ProgressDialog dlgProgress;

    // variables for stock filter type
    ArraySpinnerAdapter mStockFilterTypeAdapter;
    /**
     * Spinner position maps to a filter in onItemSelected: index 0 shows all products and index 1
     * shows stock only, and the session flag stores that same choice.
     */
    List<String> mStockFilterTypes = Arrays.asList("All","Stock Only");
    SessionManager sessionManager;
    /**
     * Passed as the condition string to StockService.findProductStocks and read on the fetch
     * thread. Each call to fetchStockList in this class comes right after onItemSelected assigns
     * it, so this starting value is never the one used.
     */
    String SearchQuery = " uid = ?";

    // variables for company and user details
    String username;
    User mUser;
    CompanyService companyService = new CompanyService();
    Company mCompany;

    // For company settings
    CompanySettingService companySettingService = new CompanySettingService();
    /**
     * Filled in onCreate and read only when printing, for the PRINT_PAPER_SIZE setting.
     */
    HashMap<String,String> companySettingsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_level_report);
        mContext = getApplicationContext();
        mProducts = new ArrayList();

        sessionManager = new SessionManager(mContext);
        username = sessionManager.getLoggedInUser().getUsername();

        mUser = sessionManager.getLoggedInUser();
        // The company is looked up only when the user and its company uid are both non-null;
        // otherwise mCompany stays null.
        if (mUser != null && mUser.getCompanyUid() != null) {
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }
        companySettingsMap = companySettingService.findAllSettingsAsMap();

        // Initialize Print util
        PrintUtil.getInstance().initialize(mContext);

        // get the view id for action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        // set the action bar with toolbar
        setSupportActionBar(toolbar);
        toolbar_title.setText(getResources().getString(R.string.title_activity_stock_level_report));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the selection below, because it assigns spnStockFilterType.
        configView();

        // Restore the saved filter option
        if(sessionManager.isStockOnly()){
            // Position 1 is "Stock Only". The selection listener then sets the matching query,
            // stores the flag again and starts the first fetch.
            spnStockFilterType.setSelection(1);
        }else {
            spnStockFilterType.setSelection(0);
        }
    }

    // This method will create the options menu for activity
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sale_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_print:
                // Prints what the user currently sees, the search-filtered list, not all of
                // mProducts. A null or empty list prints nothing.
                List<Product> printProductList = mProductStockListAdapter.getProductListFiltered();
                if (printProductList != null && printProductList.size() > 0) {

                    String devicePrinterType = SettingService.getDevicePrinterType();
                    // Falls back to "A4" when the setting is absent. Any other value, such as "A5"
                    // or "Letter", gives ISO_A5 below.
                    String PRINT_PAPER_SIZE = CompanySettingService.getStringSettingsFromMap(companySettingsMap,"PRINT_PAPER_SIZE","A4");
                    // Only the exact value "REGULAR" goes through the Android print framework,
                    // which needs API 19 or later. Every other printer type is handed to
                    // PrintUtil.
                    if (devicePrinterType.equals("REGULAR")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            PrintManager printManager = (PrintManager) this.getSystemService(PRINT_SERVICE);
                            try {
                                // Builds a report file and passes its path to PdfDocumentAdapter
                                // for the print job. A failure in generating the file or in
                                // starting the job is caught and shown as the PrintFailed toast.
                                String filePath = new RegularPrintUtil(mContext).generateStockLevelReport(printProductList);
                                PdfDocumentAdapter pdfDocumentAdapter = new PdfDocumentAdapter(this, filePath, this, new HashMap<String, String>());
                                printManager.print("Document", pdfDocumentAdapter, new PrintAttributes.Builder().setMediaSize(PRINT_PAPER_SIZE.equals("A4") ? PrintAttributes.MediaSize.ISO_A4 : PrintAttributes.MediaSize.ISO_A5).build());
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.PrintFailed), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.RegularPrintNotSupporting), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        PrintUtil.getInstance().printStockLevelReport(printProductList);
                    }
                }
                // The click is consumed even when nothing was printed.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // This method will configure the properties for main layout widgets
    public void configView(){
        // The adapter is built over mProducts itself, so fetched results are copied into that same
        // list rather than replacing it.
        mProductStockListAdapter = new ProductStockListAdapter(mProducts, this);
        lvProductStockList = findViewById(R.id.lvProductStockList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        ((DividerItemDecoration) dividerItemDecoration).setDrawable(verticalDivider);

        lvProductStockList.setLayoutManager(mLayoutManager);
        lvProductStockList.setHasFixedSize(true);
        lvProductStockList.setItemAnimator(new DefaultItemAnimator());
        lvProductStockList.addItemDecoration(dividerItemDecoration);
        lvProductStockList.setAdapter(mProductStockListAdapter);

        txtProductSearch = findViewById(R.id.txtProductSearch);
        txtProductSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit runs the adapter's filter again with the full current text.
                // updateProductStockList reuses this text so that a reload keeps the search
                // applied.
                mProductStockListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Initializing stock filter type adapter
        mStockFilterTypeAdapter = new ArraySpinnerAdapter(mContext, R.layout.spinner_item_small, mStockFilterTypes);
        spnStockFilterType = (Spinner) findViewById(R.id.spnStockFilterType);
        spnStockFilterType.setAdapter(mStockFilterTypeAdapter);

        //Spinner interaction
        spnStockFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // " 1>0" is always true, so every product is returned. Position 1 adds STK_QTY !=
                // 0, which drops only zero quantities: a product at -3 stays and one at 0 is
                // hidden.
                if (position == 0) {
                    SearchQuery = " 1>0";
                    sessionManager.setStockOnly(false);
                } else {
                    SearchQuery = " 1>0 AND STK_QTY != 0 ";
                    sessionManager.setStockOnly(true);
                }

                // Each selection reloads from storage, including the one made in onCreate.
                fetchStockList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // This method retrieves the product stock list in a background thread
    protected void fetchStockList(){
        // A new dialog is created for each fetch and dismissed in updateProductStockList after the
        // list is refreshed; one still showing from an earlier fetch is closed first, as only the
        // newest is dismissed there.
        if (dlgProgress != null) dlgProgress.dismiss();
        dlgProgress = new ProgressDialog(this);
        dlgProgress.setMessage("Fetching stocks...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread t = new Thread() {
            public void run() {
                final List<Product> products = new ArrayList<>();
                try {
                    // Loaded apart: the adapter was constructed with mProducts, which may change
                    // only on the UI thread, together with its notify.
                    products.addAll(stockService.findProductStocks(SearchQuery));
                    // Sorting is done here with ProductNameComparator, before the list reaches the
                    // UI thread. If loading fails, an empty or partly filled list is sorted and
                    // shown.
                    Collections.sort(products, new ProductNameComparator());
                }
                catch (Exception e) {
                    // On failure the list is shown empty, and the UI update below still runs.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Post the list update to the UI thread
                mHandler.post(new Runnable() {
                    public void run() {
                        // The list is replaced in place on the UI thread, so the adapter never
                        // sees it while it changes.
                        mProducts.clear();
                        mProducts.addAll(products);
                        // Called directly rather than posted again, because this already runs on
                        // the UI thread.
                        mUpdateProductStockList.run();
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main Looper and its posts run on the UI thread.
     */
    final Handler mHandler = new Handler();
    final Runnable mUpdateProductStockList = new Runnable() {
        public void run() {
            updateProductStockList();
        }
    };

    // This method will update the product stock list to view
    protected void updateProductStockList(){
        // Filtering with the current search text refreshes what the adapter shows from the newly
        // filled mProducts. The dialog from the latest fetch is closed right after.
        mProductStockListAdapter.getFilter().filter(txtProductSearch.getText().toString());
        if (dlgProgress != null) dlgProgress.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing when the activity goes away. Setting the field to null
        // means an update posted late by a fetch thread finds nothing to dismiss.
        if (dlgProgress != null) dlgProgress.dismiss();
        dlgProgress = null;
        super.onDestroy();
    }

    // Callback from PdfDocumentAdapter when printing finishes
    @Override
    public void onFinish(HashMap<String, String> outParameters) {

    }

}
