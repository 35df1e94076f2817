/*
 * Fills the hooks of DateRangeReportActivity to show sales for a date range: the row check, report
 * text, printing, view setup and the search itself. onCreate starts fetchAreas, which loads areas
 * on a background thread and posts the result through mHandler. That update restores the area
 * saved in the session and then calls fetchCustomers. search turns the two spinners into optional
 * filters, where the placeholder uid "0" means no filter, and has fetchRows fill mSales before
 * updateSaleList recomputes the footer. Deleting a row asks for confirmation and then presses
 * btnSearch so the list and totals reload with the same filters.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.comp.searchablespinner.SearchableSpinner;
import com.talvolio.app.xeniamobi.model.dictionary.UserRole;
import com.talvolio.app.xeniamobi.model.domain.Area;
import com.talvolio.app.xeniamobi.model.domain.Customer;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.AreaService;
import com.talvolio.app.xeniamobi.model.service.CustomerService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.utils.PrintUtil;
import com.talvolio.app.xeniamobi.utils.Regular.RegularPrintUtil;
import com.talvolio.app.xeniamobi.view.adpater.AreaSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomerSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.SaleSummaryListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bill-wise list of the sales of a date range, optionally narrowed by area and customer, with
 * their count and total. Rows can be reprinted by swiping, and deleted by privileged roles.
 */
public class SaleSummaryActivity extends DateRangeReportActivity {
    SwipeMenuListView mLvSaleSummaryList;
    SaleSummaryListAdapter mSaleSummaryListAdapter;
    private TextView txtSaleSummaryFooterTotal;
    private TextView txtSaleSummaryFooterSaleCount;
    Spinner spnAreas;
    AreaSpinnerAdapter mAreaSpinnerAdapter;
    /**
     * Backs mAreaSpinnerAdapter. It is only cleared and refilled inside the runnable posted to
     * mHandler, never on the loader thread.
     */
    ArrayList<Area> mAreas = new ArrayList<>();
    SearchableSpinner spnCustomers;
    CustomerSpinnerAdapter mCustomerSpinnerAdapter;
    /**
     * Backs mCustomerSpinnerAdapter and is replaced the same way as mAreas, on the handler rather
     * than the worker thread.
     */
    ArrayList<Customer> mCustomers = new ArrayList<>();
    /**
     * The rows that are shown, counted, totalled and printed. hasRows, both report hooks and
     * updateSaleList all read this same list.
     */
    ArrayList<Sale> mSales = new ArrayList<>();

    SaleService saleService = new SaleService();
    AreaService areaService = new AreaService();
    CustomerService customerService = new CustomerService();

    public SaleSummaryActivity() {
        super(R.layout.activity_sale_summary, R.string.title_activity_sale_summary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The posted update inside fetchAreas uses mAreaSpinnerAdapter and spnAreas, so the views
        // from configView must exist by the time it runs.
        fetchAreas();
    }

    @Override
    protected boolean hasRows() {
        // After a search that returns nothing, this is false.
        return mSales.size() > 0;
    }

    @Override
    protected String generateReport(RegularPrintUtil regularPrintUtil, String fromDateTime, String toDateTime) {
        return regularPrintUtil.generateSaleSummaryReport(fromDateTime, toDateTime, mSales);
    }

    @Override
    protected void printReport(String fromDateTime, String toDateTime) {
        PrintUtil.getInstance().printSaleSummaryReport(fromDateTime, toDateTime, mSales);
    }

    private boolean isPrivileged() {
        // A null role is not privileged, and neither are StoreStaff and StoreUser. Any other
        // non-null role is privileged.
        return mUser.getRole() != null && !mUser.getRole().equals(UserRole.StoreStaff) && !mUser.getRole().equals(UserRole.StoreUser);
    }

    @Override
    public void configView() {
        mSaleSummaryListAdapter = new SaleSummaryListAdapter(mContext, mSales);
        mLvSaleSummaryList = (SwipeMenuListView) findViewById(R.id.lvSaleSummaryList);
        mLvSaleSummaryList.setAdapter(mSaleSummaryListAdapter);
        // Privileged roles get delete then print; others print only. The click indexes follow.
        mLvSaleSummaryList.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The delete item is added before print, so for privileged users delete sits at
                // index 0 and print at index 1.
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
                // For a privileged user, index 0 cancels the sale and index 1 prints it. For other
                // users the only item, print, is index 0, so the role check has to come first.
                if (isPrivileged() && index == 0) {
                    cancelSale(sale);
                } else {
                    printSale(sale);
                }
                // In SwipeMenuListView, returning false closes the open menu after the click.
                return false;
            }
        });
        // Rows open their menu when swiped to the left.
        mLvSaleSummaryList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        txtSaleSummaryFooterTotal = (TextView) findViewById(R.id.txtSaleSummaryFooterTotal);
        txtSaleSummaryFooterSaleCount = (TextView) findViewById(R.id.txtSaleSummaryFooterSaleCount);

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

        configDateRange();

        // Attached after the first search; choosing an area reloads its customers.
        spnAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saved to the session so that fetchAreas can reselect this area next time.
                sessionManager.setSelectedArea(((Area) spnAreas.getSelectedItem()).getUid());
                fetchCustomers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With no area selected, getSelectedAreaUid returns null, and the customers are
                // loaded with a null area.
                fetchCustomers();
            }
        });
    }

    /** Placeholder area (uid "0", no filter) first, then the active areas; restores the saved one. */
    protected void fetchAreas() {
        // The service calls run off the UI thread. Results are collected in a local list and only
        // copied into mAreas inside the posted runnable.
        new Thread() {
            public void run() {
                final List<Area> result = new ArrayList<>();
                Area dummyArea = new Area();
                // getSelectedAreaUid treats uid "0" as no area filter.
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
                        // Reselects the area uid stored in the session. fetchCustomers then loads
                        // customers for whichever area ended up selected.
                        ReceiptSummaryActivity.selectAreaSpinnerItemByValue(spnAreas, sessionManager.getSelectedArea());
                        fetchCustomers();
                    }
                });
            }
        }.start();
    }

    /** Placeholder customer (uid "0", no filter) first, then the active customers of the area. */
    protected void fetchCustomers() {
        // Read on the calling thread, before the worker starts, so the spinner is never touched
        // from the background thread.
        final String areaUid = getSelectedAreaUid();
        new Thread() {
            public void run() {
                final List<Customer> result = new ArrayList<>();
                Customer dummyCustomer = new Customer();
                dummyCustomer.setCusUid("0");
                dummyCustomer.setCusName("- Choose Customer -");
                result.add(dummyCustomer);
                try {
                    // areaUid is null while the area placeholder is selected.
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
        // For example, the placeholder (uid "0") or no selection gives null, and an area with uid
        // "A7" gives "A7".
        return area == null || area.getUid().equals("0") ? null : area.getUid();
    }

    @Override
    protected void search(final String fromDateTime, final String toDateTime) {
        final String areaUid = getSelectedAreaUid();
        Customer customer = (Customer) spnCustomers.getSelectedItem();
        // Applies the same rule as the area filter: no selection or the "0" placeholder means no
        // customer filter.
        final String customerUid = customer == null || customer.getCusUid().equals("0") ? null : customer.getCusUid();
        // The lambda appends the service's rows to the list fetchRows hands it. updateSaleList
        // runs afterwards to refresh the list and footer.
        fetchRows("Fetching sales...", mSales,
                result -> result.addAll(saleService.findSaleSummaryList(mUser.getCompanyUid(), GeneralMethods.getAndroidSecureID(mContext), fromDateTime, toDateTime, customerUid, areaUid)),
                this::updateSaleList);
    }

    protected void updateSaleList() {
        mSaleSummaryListAdapter.notifyDataSetChanged();
        // Net amounts are summed with null counted as 0. For example, 120.5, null and 79.5 give a
        // total of 200.0 over 3 sales.
        double total = 0d;
        for (Sale sale : mSales) {
            total += sale.getNetAmount() == null ? 0 : sale.getNetAmount();
        }
        txtSaleSummaryFooterTotal.setText(GeneralMethods.formatNumber(mContext, total));
        txtSaleSummaryFooterSaleCount.setText(String.valueOf(mSales.size()));
    }

    public void cancelSale(final Sale sale) {
        AlertDialog.Builder builder;
        // From API 21 onward the dialog uses the platform Material alert theme, and the default
        // theme otherwise.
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
                        // Only the positive button deletes. The negative button just dismisses the
                        // dialog.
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
        // Only a positive result counts as success, so 0 is reported as a failure too.
        if (result != null && result > 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeletedSuccessfully), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.SaleDeleteFailed), Toast.LENGTH_SHORT).show();
        }
        // Runs the search again after success or failure, so the list, count and total reflect the
        // database.
        btnSearch.callOnClick();
    }

    public void printSale(Sale sale) {
        // A printer type of "REGULAR" builds the invoice text through RegularPrintUtil via
        // printDocument. Any other type prints through the PrintUtil singleton.
        if (SettingService.getDevicePrinterType().equals("REGULAR")) {
            printDocument(regularPrintUtil -> regularPrintUtil.generateSaleInvoicePrint(sale, null));
        } else {
            PrintUtil.getInstance().printSale(sale);
        }
    }
}
