/*
 * Creates or edits one restaurant table stored locally. The intent extra "ITEM" carries a table
 * uid: when it is non-empty, the table is loaded on a background thread and its values are put
 * into the form on the main thread through the shared Handler. When it is empty, the form starts
 * blank and saving creates a new table. Each onResume reloads the price-list spinner in the
 * background, with a placeholder entry first. Saving copies the form into mRestaurantTable, stamps
 * it with company, store, user and times, and writes it on the main thread.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.databinding.ActivityAddTableBinding;
import com.talvolio.app.xeniamobi.databinding.ContentAddTableBinding;
import com.talvolio.app.xeniamobi.databinding.CustomToolBarBinding;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.PriceList;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.PriceListService;
import com.talvolio.app.xeniamobi.model.service.TableService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.PriceListSpinnerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class AddTableActivity extends AppCompatActivity {

    Activity mContext;
    SessionManager mSessionManager;
    User mUser;
    /**
     * Device record looked up by the secure Android ID in onCreate; its store uid is written into
     * every saved table.
     */
    DeviceInfo mDeviceInfo;
    TableService tableService = new TableService();
    PriceListService priceListService = new PriceListService();

    RadioButton rbNonAC, rbAC;

    /**
     * Backing list for the spinner adapter; after onCreate it is only replaced inside runnables
     * posted to mHandler, so on the main thread.
     */
    ArrayList<PriceList> mPriceLists;
    PriceListSpinnerAdapter mPriceListSpinnerAdapter;
    /**
     * Null means create mode. It is set either by the background lookup in fetchTableInfo or by
     * the first save, which then reuses the same object.
     */
    RestaurantTable mRestaurantTable=null;
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    /**
     * Created with the activity on the main thread, so runnables posted from the worker threads
     * run on the UI thread.
     */
    final Handler mHandler = new Handler();
    ContentAddTableBinding ContentBinding;

    ActivityAddTableBinding binding;
    CustomToolBarBinding ToolbarContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddTableBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ContentBinding = binding.layAddContent;
        ToolbarContent = binding.toolbarContent;
        setSupportActionBar(ToolbarContent.toolbar);
        ToolbarContent.toolbarTitle.setText(getResources().getString(R.string.title_activity_add_table));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext=AddTableActivity.this;
        mPriceLists = new ArrayList<PriceList>();
        mSessionManager=new SessionManager(mContext);
        mUser=mSessionManager.getLoggedInUser();
        mDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
        configView();

        // Callers pass "ITEM" as either a table uid to edit or an empty string to add a new table.
        if(!getIntent().getStringExtra("ITEM").equals("")) {
            fetchTableInfo(getIntent().getStringExtra("ITEM"));
        }
        else
        {
            mRestaurantTable=null;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void configView()
    {
        // fetchPriceList later refills this same mPriceLists list and calls notifyDataSetChanged
        // on this adapter.
        mPriceListSpinnerAdapter = new PriceListSpinnerAdapter(this, R.layout.spinner_item,mPriceLists);
        mPriceListSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        ContentBinding.spnPriceList.setAdapter(mPriceListSpinnerAdapter);
        ContentBinding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CheckFieldValidation()){
                    SaveTableData();
                }
            }
        });
    }
    /**
     * Only the table name is required, and only an exactly empty string is rejected; chair count
     * and price list are not checked.
     */
    private boolean CheckFieldValidation() {
        if(ContentBinding.txtTableName.getText().toString().equals("")){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.TableNameValidation),Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    ProgressDialog dlgProgress = null;
    /**
     * Shows a dialog, looks the table up on a worker thread and then posts mUpdateTableInfo. The
     * post happens even when the lookup throws, so the dialog is still dismissed.
     */
    public void fetchTableInfo(final String uid)
    {
        dlgProgress = new ProgressDialog(mContext);
        dlgProgress.setMessage("Fetching item details...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();
        Thread thread = new Thread() {
            public void run() {
                try
                {
                    mRestaurantTable=tableService.findByUId(uid);
                }
                catch (Exception e)
                {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(mUpdateTableInfo);
            }
        };
        thread.start();
    }

    /**
     * Wraps mUpdateAreaList so the posted price-list runnable can refresh the adapter.
     */
    final Runnable mUpdateAreaList = new Runnable() {
        public void run() {
            mUpdateAreaList();
        }
    };
    /**
     * Runs on the main thread. The form is filled only when the lookup left a table; otherwise
     * mRestaurantTable stays null and saving creates a new table.
     */
    final Runnable mUpdateTableInfo = new Runnable() {
        public void run() {
            if(dlgProgress!=null)
                if( dlgProgress.isShowing())
                    dlgProgress.dismiss();
            if(mRestaurantTable!=null)
                initializeDataForEdit(mRestaurantTable);
        }
    };

    /**
     * A stored dining type of 0 checks Non-AC and any other value checks AC. The save button is
     * relabelled as an update.
     */
    private void initializeDataForEdit(RestaurantTable mTable) {
        ContentBinding.txtTableName.setText(mTable.getTblName().toString());
        ContentBinding.txtTableChairCount.setText(mTable.getTblChairCount().toString());
        // If the price list has not loaded yet, this finds nothing to select; fetchPriceList makes
        // up for it once the list arrives.
        selectPriceListSpinnerItemByValue(ContentBinding.spnPriceList, mTable.getTblPriceListUid());
        if(mTable.getTblDinningType() == 0){
            ContentBinding.rbNonAC.setChecked(true);
        }else{
            ContentBinding.rbAC.setChecked(true);
        }
        ContentBinding.btnSave.setText(getResources().getString(R.string.UPDATEText));
    }
    /**
     * The uid, creator and creation time are set only when no table is held, so they are kept on
     * later saves. The modification fields and form values are rewritten on every save.
     */
    private void SaveTableData() {

        ProgressDialog dlgProgress = new ProgressDialog(mContext);
        dlgProgress.setMessage("Creating a table...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        // If the placeholder is still selected, its uid "0" is stored as the table's price list.
        PriceList selectedPriceList = (PriceList) ContentBinding.spnPriceList.getSelectedItem();
        if(mRestaurantTable==null) {
            mRestaurantTable = new RestaurantTable();
            mRestaurantTable.setTblUid(UUID.randomUUID().toString());
            mRestaurantTable.setTblCreatedBy(mUser.getUid());
            mRestaurantTable.setTblCreatedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        // dining type: 0 = non-AC, 1 = AC
        int flg=0;
        ContentBinding.rbNonAC.isChecked();
        if (ContentBinding.rbAC.isChecked()) {
            flg=1;
        }

        mRestaurantTable.setTblName(ContentBinding.txtTableName.getText().toString());
        mRestaurantTable.setTblChairCount(ContentBinding.txtTableChairCount.getText().toString());
        mRestaurantTable.setTblActive(true);
        mRestaurantTable.setTblCompanyUid(mUser.getCompanyUid());
        mRestaurantTable.setTblStoreUid(mDeviceInfo.getStoreUid());
        mRestaurantTable.setTblPriceListUid(selectedPriceList.getPlUid());
        mRestaurantTable.setTblModifiedBy(mUser.getUid());
        mRestaurantTable.setTblDinningType(flg);
        mRestaurantTable.setTblModifiedOn(GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss"));

        try {
            // A returned value above zero counts as saved and closes the screen. Zero or less, or
            // an exception, shows the failure toast and leaves the form open.
            long ret= tableService.save(mRestaurantTable);
            if(ret >0) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.TableSaved),Toast.LENGTH_SHORT).show();
                onBackPressed();
            }else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.TableFailed),Toast.LENGTH_SHORT).show();
            }
            dlgProgress.dismiss();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.TableFailed),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        dlgProgress.dismiss();
    }


    /**
     * Does nothing without an adapter. A null uid selects position 0, which is the placeholder
     * once the list has loaded. Otherwise it selects the first entry whose uid matches; for
     * example, with entries placeholder, A and B, B's uid selects position 2. No match leaves the
     * selection unchanged.
     */
    public static void selectPriceListSpinnerItemByValue(Spinner spnr, String value) {
        PriceListSpinnerAdapter adapter = (PriceListSpinnerAdapter) spnr.getAdapter();
        if(adapter==null)
            return;
        if(value==null)
        {
            spnr.setSelection(0);
            return;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            if(adapter.getItem(position).getPlUid().equals(value)) {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * The placeholder with uid "0" always comes first. If findActivePriceList throws, only the
     * placeholder is shown. The list is built on a worker thread and swapped into the adapter's
     * list on the main thread.
     */
    protected void fetchPriceList(){
        Thread thread = new Thread() {
            public void run() {
                final ArrayList<PriceList> loaded = new ArrayList<PriceList>();
                try
                {
                    PriceList pList = new PriceList();
                    pList.setPlUid("0");
                    pList.setPlName("- Choose Price List -");
                    loaded.add(pList);
                    loaded.addAll(priceListService.findActivePriceList(mUser.getCompanyUid()));
                }
                catch (Exception e)
                {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        // Read before the list is replaced. If the spinner had no selection and a
                        // table has already loaded, the table's price list is selected now. That
                        // covers a table that loaded before its list; a reload on a later resume
                        // leaves the current position as it is.
                        boolean wasEmpty = ContentBinding.spnPriceList.getSelectedItem() == null;
                        mPriceLists.clear();
                        mPriceLists.addAll(loaded);
                        mUpdateAreaList.run();
                        if (wasEmpty && mRestaurantTable != null)
                            selectPriceListSpinnerItemByValue(ContentBinding.spnPriceList, mRestaurantTable.getTblPriceListUid());
                    }
                });
            }
        };
        thread.start();
    }
    protected void mUpdateAreaList() {
        mPriceListSpinnerAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume()
    {
        // Runs after onCreate and on every return to this screen, so the price list is reloaded
        // each time.
        super.onResume();
        fetchPriceList();
    }
}
