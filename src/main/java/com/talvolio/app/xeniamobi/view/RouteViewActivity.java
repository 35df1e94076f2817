/*
 * Lists active customers filtered by area and search text, and lets the user edit, delete or map
 * each one. onCreate wires the views and loads areas on a background thread. Selecting an area in
 * the spinner then triggers the first customer fetch. Every customer fetch runs on its own thread
 * and posts its result to the main thread through mHandler, where only the newest request is
 * applied. The fields page, areaUid and searchQuery hold the current query, shared by the search
 * box, the spinner, the load-more button, onResume and delete.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class RouteViewActivity extends AppCompatActivity implements CustomerListAdapter.CustomerAdapterListener {

    private Context mContext;
    CustomerService customerService = new CustomerService();
    AreaService areaService = new AreaService();
    SaleService saleService = new SaleService();
    ArrayList<Area> mAreas;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    /**
     * Stays true until the first customer result reaches updateCustomerList, so onResume skips the
     * refresh while the first load is still pending.
     */
    boolean isInitialLoad = true;
    /**
     * This list object is handed to the adapter in configView and is afterwards only cleared and
     * refilled in place, never reassigned.
     */
    List<Customer> mCustomers = new ArrayList<>();
    Spinner spnAreas;
    private EditText txtCustomerSearch;
    SessionManager mSessionManager;

    final Handler mHandler = new Handler();
    ProgressDialog dlgProgress;
    /** Counts fetches started on the main thread; only the latest one applies its result. */
    private int fetchGeneration = 0;
    final Runnable mUpdateCustomerList = new Runnable() {
        public void run() {
            updateCustomerList();
        }
    };

    final Runnable mUpdateAreas = new Runnable() {
        public void run() {
            updateAreas();
        }
    };

    /**
     * Number of ten-row pages currently shown; it is recomputed from the size of each applied
     * result.
     */
    int page = 1;
    String searchQuery = "";
    String areaUid = "";

    private CustomerListAdapter customerListAdapter;
    private RecyclerView lvCustomerList;
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_view);

        Toolbar myToolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView actionTitle = (TextView) myToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(myToolbar);
        actionTitle.setText(getResources().getString(R.string.title_activity_route_view));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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
        // The toolbar's Up arrow behaves exactly like the system Back button.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list on return from another screen, such as after editing in
        // AddCustomerActivity, using the last page, area and query.
        if (!isInitialLoad)
            fetchCustomerList(page, areaUid, searchQuery);
    }

    public void configView() {

        // Receives mCustomers and this activity as the listener for the select, edit, delete and
        // map callbacks.
        customerListAdapter = new CustomerListAdapter(mContext, 3, mCustomers, this);
        lvCustomerList = (RecyclerView) findViewById(R.id.lvCustomerList);
        RecyclerView.LayoutManager mLayoutmanager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        dividerItemDecoration.setDrawable(drawable);
        lvCustomerList.setLayoutManager(mLayoutmanager);
        lvCustomerList.setHasFixedSize(true);
        lvCustomerList.setItemAnimator(new DefaultItemAnimator());
        lvCustomerList.addItemDecoration(dividerItemDecoration);
        lvCustomerList.setAdapter(customerListAdapter);


        //configuring search edit text
        txtCustomerSearch = (EditText) findViewById(R.id.txtCustomerSearch);
        txtCustomerSearch.addTextChangedListener(new TextWatcher() {
            // Runs after onTextChanged, so searchQuery already holds the new text; the search
            // restarts at page 1.
            public void afterTextChanged(Editable s) {
                page=1;
                fetchCustomerList(page, areaUid, searchQuery);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchQuery = s.toString();
                // Filters the rows already loaded at once, before the server fetch started in
                // afterTextChanged returns.
                customerListAdapter.getFilter().filter(s.toString());
            }
        });

        //configuring area spinner
        mAreaSpinnerAdapter = new AreaSpinnerAdapter(mContext, R.layout.spinner_item, mAreas);
        mAreaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnAreas = (Spinner)findViewById(R.id.spnAreas);
        spnAreas.setSelected(false);
        // Set before the adapter is attached, and the list is still empty here; the stored area is
        // chosen later in updateAreas.
        spnAreas.setSelection(0, true);
        spnAreas.setAdapter(mAreaSpinnerAdapter);

        Button btnLoadMore=(Button)findViewById(R.id.btnLoadMore);
        btnLoadMore.setText(getResources().getString(R.string.load_more));
        btnLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for one more page than shown; with page 2 the request covers 30 rows, and
                // the reply replaces the whole list.
                fetchCustomerList(page + 1, areaUid, searchQuery);
            }
        });

        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Area area=(Area)spnAreas.getSelectedItem();
                areaUid=area.getUid();
                // Remembers the area in the session so that updateAreas can restore it the next
                // time the screen opens.
                mSessionManager.setSelectedArea(areaUid);
                // The placeholder entry also lands here, and its uid "0" is sent as the area like
                // any other.
                fetchCustomerList(page, areaUid, searchQuery);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                // A null area is passed straight through to the customer search.
                areaUid=null;
                fetchCustomerList(page, areaUid, searchQuery);
            }
        });
    }

    protected void fetchAreas() {

        // Fetch areas in a background thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The placeholder is added before the service call, so if that call throws, the
                // spinner still holds at least this one entry.
                final List<Area> areas = new ArrayList<>();
                try {
                    Area areaObj = new Area();
                    areaObj.setUid("0");
                    areaObj.setName("- Choose Area -");
                    areas.add(areaObj);

                    //Add active areas
                    areas.addAll(areaService.findActiveAreas());

                } catch (Exception e) {

                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);

                }
                // Update the results
                mHandler.post(new Runnable() {
                    public void run() {
                        // The list is refilled in place because it is the same object given to
                        // mAreaSpinnerAdapter in configView.
                        mAreas.clear();
                        mAreas.addAll(areas);
                        mUpdateAreas.run();
                    }
                });
            }
        };

        thread.start();
    }
    protected void updateAreas() {

        //Binding data to spinner
        spnAreas.setSelected(false);

        // Restores the last area saved in the session, falling back to the placeholder at index 0.
        selectAreaSpinnerItemByValue(spnAreas, mSessionManager.getSelectedArea());

        mAreaSpinnerAdapter.notifyDataSetChanged();
    }

    protected void fetchCustomerList(int pageNumber, String areaUid, String query) {

        // Only the dialog held in dlgProgress is ever dismissed later, so an older one still
        // showing must be closed before the field is overwritten.
        if (dlgProgress != null && dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
        // Taken on the main thread before the worker starts. Each call gets a larger number than
        // any earlier call.
        final int generation = ++fetchGeneration;
        dlgProgress = new ProgressDialog(RouteViewActivity.this);
        dlgProgress.setMessage("Fetching customers...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        // Fetch customers in a background thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                final List<Customer> fetched = new ArrayList<>();
                try {
                    // The string is "0," followed by pageNumber times ten; for example, pageNumber
                    // 3 gives "0,30".
                    String limit = "" + "0" + "," + pageNumber * 10;
                    fetched.addAll(customerService.searchActiveCustomerWithSortOrder(query, areaUid, limit));

                } catch (Exception e) {

                    // On failure, fetched stays empty, and the empty list is still posted so the
                    // progress dialog gets dismissed.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);

                }
                // Update the results
                mHandler.post(new Runnable() {
                    public void run() {
                        // Drops a result that a newer request has overtaken. For example, if
                        // typing "a" then "ab" starts generations 1 and 2, and 1 finishes last,
                        // its rows are ignored. The dialog of generation 2 stays open until that
                        // request's own result arrives.
                        if (generation != fetchGeneration) {
                            return;
                        }
                        mCustomers.clear();
                        mCustomers.addAll(fetched);
                        if (!mCustomers.isEmpty())
                        {
                            // Rounds up to whole pages: 23 rows give page 3, and 30 rows also give
                            // page 3. If load-more gets back fewer rows than asked, page reflects
                            // what was actually returned. An empty result leaves page unchanged.
                            page = (int)Math.ceil(mCustomers.size()/10.0);
                        }
                        mUpdateCustomerList.run();
                    }
                });
            }
        };

        thread.start();
    }

    protected void updateCustomerList() {

        // The adapter's filter is re-applied because the refilled list holds no trace of the
        // search text typed so far.
        customerListAdapter.getFilter().filter(txtCustomerSearch.getText().toString());

        if (dlgProgress != null && dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
        // From here on, onResume refreshes the list.
        isInitialLoad = false;
    }

    /**
     * Runs on the main thread, including the service calls, and is called from the Yes button of
     * the dialog built in onDeleteClick.
     */
    public void delete(Customer customer) {

        final ProgressDialog dialog = new ProgressDialog(RouteViewActivity.this);
        dialog.setMessage("Deleting customer...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.show();
        try {
            //Check whether customer can be deleted or not?
            boolean isCustomerDeleteEnabled = saleService.isCustomerDeleteEnabled(customer.getCusUid());
            if (isCustomerDeleteEnabled) {

                // The record is not removed. It is marked inactive and saved, so it drops out of
                // the active-customer search on the next fetch.
                customer.setCusActive(false);
                customer.setCusModifiedBy(mUser.getUid());
                // The timestamp is formatted as date and time separated by a literal T, for
                // example 2020-01-31T14:05:00 in this pattern's layout.
                customer.setCusModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
                // A return value above zero counts as success. Either way, the list is fetched
                // again with the current page, area and query.
                if (customerService.save(customer) > 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerDeletedSuccessfully),
                            Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerDeleteFailed),
                            Toast.LENGTH_SHORT).show();
                }
                //Update the list
                dialog.dismiss();
                fetchCustomerList(page, areaUid, searchQuery);

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerAlreadyUsedInTransactions),
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.CustomerDeleteFailed),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onSelectClick(Customer customer) {
    }

    @Override
    public void onEditClick(Customer customer) {
        Intent mIntent = new Intent(getApplicationContext(), AddCustomerActivity.class);
        // Passes the whole Customer object as an Intent extra under the key "CUSTOMER".
        mIntent.putExtra("CUSTOMER", customer);
        startActivity(mIntent);
    }

    @Override
    public void onDeleteClick(Customer customer) {

        AlertDialog.Builder builder;
        // Uses the Material alert theme on API 21 and above, and the default dialog theme on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.DeleteCustomer))
                .setMessage(getResources().getString(R.string.DeleteConfirmation))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dialog.dismiss();
                        delete(customer);

                    }
                })
                .setNegativeButton(getResources().getString(R.string.NOTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                        dialog.dismiss();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onMapClick(Customer customer) {
        try {
            // Any exception, such as no app being able to open the coordinates, becomes a short
            // toast instead of a crash.
            GeneralMethods.openGoogleMap(mContext, customer.getCusLatitude(), customer.getCusLongitude());
        } catch (Exception exceptionObj) {
            Toast.makeText(getApplicationContext(), getResources().getString
                    (R.string.GoogleMapNotFound), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isAccessPermissionEnabled(String accessPermissionName) {
        // Checks the permission against the user loaded from the session in onCreate.
        return GeneralMethods.isAccessPermissionEnabled(mUser, accessPermissionName);
    }
    /**
     * Selects the spinner row whose area uid matches. A null, empty or "0" uid selects the
     * placeholder at index 0. A uid not found in the adapter leaves the current selection as it
     * is. The method returns early while the spinner has no adapter.
     */
    public static void selectAreaSpinnerItemByValue(Spinner spnAreaObj,
                                                          String areaUidToSelect) {
        AreaSpinnerAdapter adapterObj = (AreaSpinnerAdapter) spnAreaObj.getAdapter();

        if (adapterObj == null) {
            return;
        }
        if (areaUidToSelect == null || areaUidToSelect.isEmpty() || areaUidToSelect.equals("0")) {
            spnAreaObj.setSelection(0);
        } else {
            for (int i = 0; i < adapterObj.getCount(); i++) {
                Area areaObjTemp = adapterObj.getItem(i);
                if (areaObjTemp.getUid().equals(areaUidToSelect)) {
                    spnAreaObj.setSelection(i);
                    return;
                }
            }
        }
    }
}
