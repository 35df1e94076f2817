/*
 * Shows the searchable, area-filtered customer list with paging, and offers add, edit, delete and
 * map actions on its rows. onCreate builds the views in configView and starts fetchAreas; after
 * that, the area spinner and the search box call fetchCustomerList, which queries CustomerService
 * on a worker thread and posts the rows back through mHandler into mCustomers, and
 * updateCustomerList then re-applies the text filter. Every refetch reuses the paging state in
 * page, searchQuery and areaUid, and fetchGeneration lets only the newest of overlapping fetches
 * replace the list. Deleting marks the customer inactive, saves it and refetches.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the adapter's listener interface, and this activity is passed to the adapter in
 * configView as the receiver of its row callbacks.
 */
public class CustomersListActivity extends AppCompatActivity implements CustomerListAdapter.CustomerAdapterListener{
    private Context mContext;
    CustomerService customerService = new CustomerService();
    AreaService areaService = new AreaService();
    SaleService saleService = new SaleService();
    /**
     * Stays true until updateCustomerList has applied a first list; from then on onResume reloads
     * with the page, area and query already in effect.
     */
    boolean isInitialLoad = true;
    /**
     * Filled by fetchAreas with a placeholder area of uid "0" followed by the active areas; the
     * same list object is given to the spinner adapter.
     */
    ArrayList<Area> mAreas;
    /**
     * Reassigned in onCreate before configView, so the adapter gets that second instance; later
     * updates clear and refill it instead of reassigning it.
     */
    List<Customer> mCustomers = new ArrayList<>();
    SessionManager mSessionManager;
    FloatingActionButton fbtnAddNewCustomer;
    Spinner spnAreas;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    User mUser;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * worker threads run where views may be touched.
     */
    final Handler mHandler = new Handler();
    /**
     * Dialog of the most recent customer fetch; the next fetch or updateCustomerList dismisses it.
     */
    ProgressDialog dlgProgress;
    /** Counts fetches started on the main thread; only the latest one applies its result. */
    private int fetchGeneration = 0;

    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateCustomerList();
        }
    };

    final Runnable mUpdateAreas = new Runnable() {
        public void run() {
            updateAreas();
        }
    };

    /* CUSTOMER LIST */
    private RecyclerView lvCustomerList;
    private CustomerListAdapter customerListAdapter;
    private EditText txtCustomerSearch;

    /**
     * Number of 10-row pages currently shown; recomputed from the reply size after each fetch and
     * reset to 1 when the search text changes.
     */
    int page = 1;
    String searchQuery = "";
    /**
     * Uid of the selected area, or null when the spinner reports nothing selected; it is passed as
     * is to the customer search.
     */
    String areaUid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(getResources().getString(R.string.title_activity_customer_list));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Application context for the adapters, session and map call; dialogs are built on the
        // activity instead, since they need a window.
        mContext = getApplicationContext();
        mAreas = new ArrayList<>();
        mCustomers = new ArrayList<>();
        mSessionManager = new SessionManager(mContext);
        mUser = mSessionManager.getLoggedInUser();
        configView();
        fetchAreas();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching keeps as many pages as were loaded before, because page holds the count from
        // the last reply.
        if(!isInitialLoad)
            fetchCustomerList(page, areaUid, searchQuery);
    }


    public void configView(){
        fbtnAddNewCustomer = findViewById(R.id.fbtnAddNewCustomer);
        fbtnAddNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent viewIntent = new Intent(getApplicationContext(), AddCustomerActivity.class);
                startActivity(viewIntent);
            }
        });

        // Customer list
        customerListAdapter = new CustomerListAdapter(mContext, 1, mCustomers,this);
        lvCustomerList = findViewById(R.id.lvCustomerList);
        LinearLayoutManager itemManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider));
        lvCustomerList.setLayoutManager(itemManager);
        lvCustomerList.setHasFixedSize(true);
        lvCustomerList.setItemAnimator(new DefaultItemAnimator());
        // setAdapter attaches the adapter built over mCustomers; fetchCustomerList later refills
        // that same list object rather than replacing it.
        lvCustomerList.setAdapter(customerListAdapter);
        txtCustomerSearch = findViewById(R.id.txtCustomerSearch);
        txtCustomerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters the rows already loaded at once; afterTextChanged then fetches from the
                // service, so each keystroke starts a fetch and fetchGeneration keeps an older
                // reply from overwriting a newer one.
                searchQuery = charSequence.toString();
                customerListAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // A changed query starts over at one page, so the service gets the limit string
                // "0,10".
                page = 1;
                fetchCustomerList(page, areaUid, searchQuery);
            }
        });

        if (GeneralMethods.isAccessPermissionEnabled(mUser, "CUSTOMER_ADD")) {
            fbtnAddNewCustomer.show();
        } else {
            fbtnAddNewCustomer.hide();
        }

        // Area spinner
        mAreaSpinnerAdapter = new AreaSpinnerAdapter(mContext, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = findViewById(R.id.spnAreas);
        spnAreas.setSelected(false);
        spnAreas.setSelection(0, true);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        Button btnLoadMore = findViewById(R.id.btnLoadMore);
        btnLoadMore.setText(getResources().getString(R.string.load_more));
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for one page more than shown; page only advances when the reply arrives,
                // e.g. 20 rows back sets it to 2.
                fetchCustomerList(page + 1, areaUid, searchQuery);
            }
        });

        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Area area = (Area) spnAreas.getSelectedItem();
                // The placeholder entry sends uid "0" as the area filter; the choice is saved in
                // the session so updateAreas can restore it later.
                areaUid = area.getUid();
                mSessionManager.setSelectedArea(areaUid);
                fetchCustomerList(page, areaUid, searchQuery);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                areaUid = null;
                fetchCustomerList(page, areaUid, searchQuery);
            }
        });
    }


    protected void fetchAreas(){
        Thread thread = new Thread() {
            public void run() {
                // The placeholder is added before the service call, so if findActiveAreas throws,
                // the spinner still gets that one entry.
                final ArrayList<Area> areas = new ArrayList<>();
                try {
                    /* fetch areas */
                    Area area = new Area();
                    area.setUid("0");
                    area.setName(getResources().getString(R.string.ChooseArea));
                    areas.add(area);
                    areas.addAll(areaService.findActiveAreas());
                } catch (Exception e){
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Post a Runnable that will actually update the UI.
                mHandler.post(new Runnable() {
                    public void run() {
                        mAreas.clear();
                        mAreas.addAll(areas);
                        mUpdateAreas.run();
                    }
                });
            }
        };
        thread.start();
    }


    protected void updateAreas(){
        spnAreas.setSelected(false);
        // Restores the area saved in the session; a null, empty or "0" value selects the
        // placeholder at position 0.
        selectAreaSpinnerItemByValue(spnAreas, mSessionManager.getSelectedArea());
        mAreaSpinnerAdapter.notifyDataSetChanged();
    }


    /**
     * The limit string is "0," plus pageNumber times 10 (page 3 gives "0,30"), and the reply
     * replaces the contents of mCustomers rather than being appended.
     */
    protected void fetchCustomerList(int pageNumber, String areaUid, String query){
        // Dismisses the dialog of a fetch still running; that fetch's reply is later dropped by
        // the generation check.
        if (dlgProgress != null && dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
        final int generation = ++fetchGeneration;
        dlgProgress = new ProgressDialog(CustomersListActivity.this);
        dlgProgress.setMessage("Fetching customers...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread thread = new Thread()
        {
            public void run() {
                final List<Customer> result = new ArrayList<>();
                // On a service error the exception is logged and an empty result is posted, which
                // empties the list but leaves page unchanged.
                try {
                    /* fetch customers */
                    result.addAll(customerService.searchActiveCustomer(query, areaUid, "0," + (pageNumber * 10)));
                } catch (Exception e)
                {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // Post a Runnable that will actually update the UI.
                mHandler.post(new Runnable() {
                    public void run() {
                        // Drops the reply of any fetch superseded by a newer call; the newer call
                        // has already dismissed this fetch's dialog.
                        if (generation != fetchGeneration) {
                            return;
                        }
                        mCustomers.clear();
                        mCustomers.addAll(result);
                        // page becomes the number of 10-row pages the reply fills, rounded up: 23
                        // rows give ceil(2.3) = 3. An empty reply leaves page as it was.
                        if(mCustomers != null && !mCustomers.isEmpty()) {
                            page = (int) Math.ceil(mCustomers.size() / 10.0);
                        }
                        mUpdateResults.run();
                    }
                });
            }
        };
        thread.start();
    }


    protected void updateCustomerList() {
        // Re-applies the current search text, because the filter run from onTextChanged worked on
        // the previous rows.
        customerListAdapter.getFilter().filter(txtCustomerSearch.getText().toString());
        if (dlgProgress != null && dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
        isInitialLoad = false;
    }


    /**
     * Runs the service calls on the calling thread, the main thread when reached from
     * onDeleteClick. The local dialog hides the dlgProgress field, so fetchCustomerList never
     * dismisses it.
     */
    public void delete(Customer customer){
        /* Show progress dialog */
        ProgressDialog dlgProgress = new ProgressDialog(CustomersListActivity.this);
        dlgProgress.setMessage("Deleting customer...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        try {
            // A customer the sale service reports as not deletable is refused; otherwise the
            // record is kept, marked inactive, stamped with the user and time of the change, and
            // saved.
            boolean isCustomerEnabled = saleService.isCustomerDeleteEnabled(customer.getCusUid());
            if(isCustomerEnabled){
                customer.setCusActive(false);
                customer.setCusModifiedBy(mUser.getUid());
                customer.setCusModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                long cusId = customerService.save(customer);
                // A positive id from save counts as success; either way the list is refetched to
                // show the change.
                if(cusId > 0){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerDeletedSuccessfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerDeleteFailed), Toast.LENGTH_SHORT).show();
                }
                dlgProgress.dismiss();
                fetchCustomerList(page, areaUid, searchQuery);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerAlreadyUsedInTransactions), Toast.LENGTH_SHORT).show();
                dlgProgress.dismiss();
            }
        } catch (Exception exBrandSave){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerDeleteFailed), Toast.LENGTH_SHORT).show();
            exBrandSave.printStackTrace();
        }

    }

    @Override
    public void onSelectClick(Customer item) {

    }

    @Override
    public void onEditClick(Customer customer) {
        Intent viewIntent = new Intent(getApplicationContext(), AddCustomerActivity.class);
        viewIntent.putExtra("CUSTOMER", customer);
        startActivity(viewIntent);
    }

    @Override
    public void onDeleteClick(final Customer customer) {
        AlertDialog.Builder alertDialogBuilder;
        // Material alert theme on API 21 and above, default dialog theme below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(CustomersListActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(CustomersListActivity.this);
        }
        alertDialogBuilder
                .setTitle(getResources().getString(R.string.DeleteCustomer))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the YES button goes on to delete; NO just closes the dialog.
                        delete(customer);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public boolean isAccessPermissionEnabled(String access_code) {
        // Checks access codes against the user read from the session in onCreate.
        return GeneralMethods.isAccessPermissionEnabled(mUser, access_code);
    }


    @Override
    public void onMapClick(Customer customer) {
        GeneralMethods.openGoogleMap(mContext, customer.getCusLatitude(), customer.getCusLongitude());
    }

    /**
     * Selects the first row whose area uid equals value; if no row matches, the selection stays as
     * it was. The cast requires an AreaSpinnerAdapter on the spinner.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnr, String value) {
        AreaSpinnerAdapter adapter = (AreaSpinnerAdapter)spnr.getAdapter();
        if (adapter == null)
            return;

        if (value == null || value.isEmpty() || value.equals("0")){
            spnr.setSelection(0);
            return;
        }

        for (int position = 0; position < adapter.getCount(); position++) {
            Area area = (Area) adapter.getItem(position);
            if (area.getUid().equals(value)) {
                spnr.setSelection(position);
                return;
            }
        }
    }

}
