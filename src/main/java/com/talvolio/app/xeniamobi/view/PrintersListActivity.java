/*
 * Shows printers in a RecyclerView with a search box and opens PrintersAddActivity to add or edit
 * one. fetchPrinterList calls PrintersService on a worker thread, refills the shared mPrinter list
 * on the UI thread through mHandler and then runs updatePrinterList, which filters the list and
 * closes the spinner. onCreate loads nothing; the list is fetched in onResume, which also
 * refreshes it on return from the add or edit screen. page and searchQuery carry the paging depth
 * and the search text between loads, and deletion marks a printer inactive and reloads with both.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.ActivityPrinterContentBinding;
import com.talvolio.app.xeniamobi.databinding.ActivityPrintersListBinding;
import com.talvolio.app.xeniamobi.databinding.CustomToolBarBinding;
import com.talvolio.app.xeniamobi.model.domain.Printers;
import com.talvolio.app.xeniamobi.model.service.PrintersService;
import com.talvolio.app.xeniamobi.view.adpater.printerListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible to implement the main functionality of Printers list.
 */
public class PrintersListActivity extends AppCompatActivity implements printerListAdapter.OperationCallback {

    private printerListAdapter printerAdapter;
    Activity mContext;

    PrintersService printerService = new PrintersService();
    List<Printers> mPrinter = new ArrayList<>();

    /**
     * Count of 100-row blocks to request; reset to 1 when the search text changes and recomputed
     * from the result size after each load.
     */
    int page = 1;
    /**
     * Last search text, reused by the reloads in onResume and deleteProduct.
     */
    String searchQuery = "";
    ProgressDialog dlgProgress;

    /**
     * View binding for the screen; printerContent holds the list, the add button and the search
     * box, and ToolbarContent holds the toolbar and its title.
     */
    ActivityPrintersListBinding binding;
    CustomToolBarBinding ToolbarContent;
    ActivityPrinterContentBinding printerContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrintersListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        printerContent = binding.printerContent;

        ToolbarContent = binding.toolbarContent;
        Toolbar toolbar = ToolbarContent.toolbar;
        setSupportActionBar(toolbar);
        ToolbarContent.toolbarTitle.setText(getResources().getString(R.string.printers));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        mPrinter = new ArrayList<>();
        ConfigTableView();
    }

    /***
     * Method perform operation based on Menu Items selected.
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /***
     * Method to initialize all the necessary components used in our view.
     */
    private void ConfigTableView() {
        // The adapter is built over mPrinter, which later loads clear and refill in place.
        printerAdapter = new printerListAdapter(mContext, mPrinter, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        printerContent.rvPrinterList.setLayoutManager(mLayoutManager);
        printerContent.rvPrinterList.setAdapter(printerAdapter);

        printerContent.fbtnPtrCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding passes an empty ITEM extra, while onEditClick passes the printer's uid
                // under the same key.
                Intent intent = new Intent(getApplicationContext(), PrintersAddActivity.class);
                intent.putExtra("ITEM", "");
                startActivity(intent);
            }
        });

        // Observing for event of adding text using watchers
        printerContent.txtItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is stored and applied to the adapter's filter at once; afterTextChanged
                // then reloads from the service with it.
                searchQuery = s.toString();
                printerAdapter.getFilter().filter(s.toString());
                dlgProgress.dismiss();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change resets paging, so a new search starts again with a single block
                // of 100 rows.
                page = 1;
                fetchPrinterList(page, searchQuery);
            }
        });
    }

    /***
     * Reloads the printer list whenever the screen comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and each time the screen comes back to the foreground, such as after
        // PrintersAddActivity closes, using the last page and search text.
        fetchPrinterList(page, searchQuery);
    }

    /***
     * Refreshes the list with the data received
     */
    protected void updatePrinterList() {
        // Runs the adapter's filter with an empty string, then closes the load spinner.
        printerAdapter.getFilter().filter("");
        dlgProgress.dismiss();
    }

    /**
     * This Thread is responsible for fetching Printer according to search
     *
     * @param pageNumber
     * @param searchText
     */
    protected void fetchPrinterList(int pageNumber, String searchText) {
        // A new spinner is created on every call, so dlgProgress always refers to the one from the
        // latest load.
        dlgProgress = new ProgressDialog(mContext);
        dlgProgress.setMessage("Fetching printers...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);

        dlgProgress.show();

        Thread thread = new Thread() {
            @Override
            public void run() {
                final List<Printers> fetched = new ArrayList<>();
                try {
                    // The first argument grows with the page: page 1 sends "0,100" and page 2
                    // sends "0,200". The list is cleared and refilled in place on the UI thread
                    // because the adapter holds this same list.
                    fetched.addAll(printerService.findByNameAll("0," + pageNumber * 100, searchText));
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        mPrinter.clear();
                        mPrinter.addAll(fetched);
                        if (mPrinter != null && !mPrinter.isEmpty()) {
                            // The page follows the number of rows returned: 150 rows gives
                            // ceil(1.5) = 2, so the next reload asks for "0,200"; 100 rows gives
                            // 1. An empty result leaves page unchanged.
                            page = (int) Math.ceil(mPrinter.size() / 100.0);
                        }
                        mUpdateTableList.run();
                    }
                });
            }
        };
        thread.start();
    }

    final Handler mHandler = new Handler();

    final Runnable mUpdateTableList = new Runnable() {
        public void run() {
            updatePrinterList();
        }
    };

    /***
     * A method called to open Add Printer page with printer id
     * @param printer
     */
    @Override
    public void onEditClick(Printers printer) {
        Intent intent = new Intent(getApplicationContext(), PrintersAddActivity.class);
        // The printer is identified to the add screen by its ptrUid in the ITEM extra.
        intent.putExtra("ITEM", printer.getPtrUid());
        startActivity(intent);
    }

    /***
     * A method called on delete of a printer row
     * @param product
     */
    @Override
    public void onDeleteClick(final Printers product) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the platform Material alert theme is used; older versions get
            // the default dialog theme.
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle(getResources().getString(R.string.DeleteText))
                .setMessage(getResources().getString(R.string.DeleteTable))
                .setPositiveButton(getResources().getString(R.string.YESTExt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The confirmation closes first, then the delete runs synchronously on the
                        // UI thread.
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

    /***
     * Marks the given printer inactive, saves it through the service and reloads the list
     * @param printer
     */
    public void deleteProduct(Printers printer) {
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage("Deleting table...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();
        try {
            // Deletion is a soft delete: the printer's active flag is cleared and it is written
            // back with the same save call.
            printer.setPtrActive(false);
            long updates = printerService.save(printer);
            if (updates > 0) {
                // On success the list reloads with the current page and search text, so the view
                // keeps its depth and filter.
                fetchPrinterList(page, searchQuery);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.TableDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.TableDeleteFailed), Toast.LENGTH_SHORT).show();
            }
            progress.dismiss();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.TableDeleteFailed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Access permissions are not checked on this screen.
     *
     * @param accessName string permission key
     * @return always false
     */
    @Override
    public boolean isAccessPermissionEnabled(String accessName) {
        return false;
    }
}
