/*
 * Lists restaurant tables with search, add, edit and delete. Tables are loaded by
 * TableService.findByNameAll on a background thread, and the result is posted through mHandler
 * back to the main thread. There mTables is refilled in place and the adapter's filter is rerun.
 * Fetches run on every resume and after every search edit, and a generation counter drops results
 * from superseded fetches. Delete marks the table inactive, saves it and then reloads the list.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.ActivityMainTableListingBinding;
import com.talvolio.app.xeniamobi.databinding.ActivityTableContentBinding;
import com.talvolio.app.xeniamobi.databinding.CustomToolBarBinding;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.view.adpater.tableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TableListingActivity extends AppCompatActivity implements tableListAdapter.OperationCallback {

    /**
     * Built over mTables, which fetches refill in place rather than replacing.
     */
    private tableListAdapter tableAdapter;
    Activity mContext;
    ProgressDialog dlgProgress;
    /** Counts fetches started on the main thread; only the latest one applies its result. */
    private int fetchGeneration = 0;
    TableService tableService = new TableService();
    List<RestaurantTable> mTables = new ArrayList<>();
    /**
     * Number of 100-row pages to request; recomputed from the row count after each fetch.
     */
    int page = 1;
    /**
     * Latest search text, reused by onResume and after a delete so reloads keep the current
     * filter.
     */
    String searchQuery = "";
    /**
     * Created on the main thread, so runnables posted from the fetch thread run there and can
     * touch views and mTables.
     */
    final Handler mHandler = new Handler();
    ActivityMainTableListingBinding binding;
    CustomToolBarBinding ToolbarContent;
    ActivityTableContentBinding tableContent;
    final Runnable mUpdateTableList = new Runnable() {
        public void run() {
            updateTableList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainTableListingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        tableContent = binding.tableContent;
        ToolbarContent = binding.toolbarContent;

        setSupportActionBar(ToolbarContent.toolbar);
            ToolbarContent.toolbarTitle.setText(getResources().getString(R.string.title_activity_table));
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = TableListingActivity.this;
        // Set before ConfigTableView so the adapter receives this same list instance.
        mTables = new ArrayList<>();

        ConfigTableView();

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

    private void ConfigTableView() {

        tableAdapter = new tableListAdapter(mContext, mTables, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        tableContent.rvTableList.setLayoutManager(layoutManager);
        tableContent.rvTableList.setAdapter(tableAdapter);
        tableContent.fbtnTblCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddTableActivity.class);
                // An empty ITEM extra, whereas onEditClick passes the table's uid.
                intent.putExtra("ITEM", "");
                startActivity(intent);
            }
        });
        tableContent.txtItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                searchQuery = s.toString();
                // Filters the rows already loaded at once, before the server fetch started in
                // afterTextChanged returns.
                tableAdapter.getFilter().filter(s.toString());
                if (dlgProgress != null) {
                    dlgProgress.dismiss();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new search starts over at page 1, so the next request asks for "0,100".
                page = 1;
                fetchTableList(page, searchQuery);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also serves as the first load after onCreate, and reloads after returning from
        // AddTableActivity. It keeps the current page count, so rows loaded earlier stay listed.
        fetchTableList(page, searchQuery);
    }

    protected void updateTableList() {
        // Reruns the filter with an empty constraint once mTables holds new rows; the name was
        // already applied by the server query.
        tableAdapter.getFilter().filter("");
        dlgProgress.dismiss();
    }

    /**
     * Each call closes the dialog of the call before and creates a new dlgProgress. Only the
     * latest call's result is applied, and updateTableList dismisses whichever dialog was created
     * last.
     */
    protected void fetchTableList(final int pageNumber, final String name) {
        if (dlgProgress != null && dlgProgress.isShowing()) {
            dlgProgress.dismiss();
        }
        // Incremented and captured on the main thread; the posted runnable compares against it.
        final int generation = ++fetchGeneration;
        dlgProgress = new ProgressDialog(mContext);
        dlgProgress.setMessage("Fetching products...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        // Create a new Thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<RestaurantTable> fetched = null;
                try {
                    // Do the long-lasting work here
                    fetched = tableService.findByNameAll(0 + "," + (pageNumber * 100), name);

                } catch (Exception e) {
                    // On failure fetched stays null, so the main thread clears the list and shows
                    // it empty.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }

                final List<RestaurantTable> result = fetched;
                mHandler.post(new Runnable() {
                    public void run() {
                        // A newer call has already dismissed this fetch's dialog and replaced
                        // dlgProgress, so a stale result must not touch the list or that newer
                        // dialog.
                        if (generation != fetchGeneration) {
                            return;
                        }
                        mTables.clear();
                        if (result != null) {
                            mTables.addAll(result);
                        }
                        if (mTables != null && !mTables.isEmpty()) {
                            //to achieve pagination
                            page = (int) Math.ceil(mTables.size() / 100.0d);
                        }
                        // Called directly rather than posted, since this already runs on the main
                        // thread.
                        mUpdateTableList.run();
                    }
                });
            }
        };
        // Start the Thread
        thread.start();
    }

    @Override
    public boolean isAccessPermissionEnabled(String action) {
        // Returns false for every action.
        return false;
    }

    @Override
    public void onEditClick(RestaurantTable mTables) {
        Intent intent = new Intent(getApplicationContext(), AddTableActivity.class);
        intent.putExtra("ITEM", mTables.getTblUid());
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(RestaurantTable product) {
        AlertDialog.Builder builder;
        // Uses the Material alert dialog theme on Lollipop and later, and the default theme before
        // that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle(getResources().getString(R.string.DeleteText))
                .setMessage(getResources().getString(R.string.DeleteTable))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        dialog.dismiss();
                        deleteProduct(product);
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

    /**
     * Delete is a soft delete: the table is marked inactive and saved on the main thread. A save
     * result above 0 counts as success and triggers a reload with the current page and search
     * text.
     */
    public void deleteProduct(RestaurantTable mTable) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Deleting table...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        try {
            mTable.setTblActive(false);
            if (tableService.save(mTable) > 0) {
                fetchTableList(page, searchQuery);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.TableDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.TableDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.TableDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
