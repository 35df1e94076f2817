/*
 * Edits company-wide settings made of nine on/off switches and two spinners (credit-limit policy
 * and composition scheme type). On creation the widgets are wired up first; then a worker thread
 * loads the stored settings map and the composition scheme types, and posts back to the UI thread,
 * which fills the scheme list, refreshes its adapter and sets every widget from the map. Saving
 * turns each control into a CompanySetting row with the same timestamp, user uid and company uid,
 * and writes all rows in one ORM transaction from an AsyncTask. On success the activity closes.
 * The progress dialog field is shared by the fetch and the save, and configView must run before
 * fetchSettings because the update step uses the widgets and adapters it creates.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.domain.CompanySetting;
import com.talvolio.app.xeniamobi.model.domain.GenData;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanySettingService;
import com.talvolio.app.xeniamobi.model.service.GenDataService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.view.adpater.CompositeUserTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.CustomSimpleSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the widgets, the adapters and the data they show as fields. The background load, the
 * UI-thread update and the save task all read and write them.
 */
public class CompanySettingActivity extends AppCompatActivity {
    private final static String TAG = "CompanySettingActivity";
    private Context mContext;

    /**
     * Each switch stands for one setting key whose stored value is "True" or "False".
     * swEnableDynamicBarcode is read and written under the key ENABLE_UPI_PAYMENT, as the code
     * below shows.
     */
    SwitchCompat swEnableCess, swEnableKFCess, swEnableShippingAddress, swEnableRegionalName,
            swEnableCompositeScheme, swEnableAutomaticRoundOff, swDisableProductImage, swEnableDynamicBarcode, swEnableStoreUPI;
    Spinner spnCreditLimit, spnCompositeSchemeType;
    CustomSimpleSpinnerAdapter creditLimitSpinnerAdapter;
    CompositeUserTypeSpinnerAdapter compositeSchemeTypeSpinnerAdapter;
    Button btnSave;
    /**
     * Backing list given to compositeSchemeTypeSpinnerAdapter in configView. It must keep the same
     * list object so that changes to it show in the spinner.
     */
    ArrayList<GenData> compositeSchemeType;

    SessionManager sessionManager;
    User mUser;

    ProgressDialog dlgProgress;

    CompanySettingService companySettingService = new CompanySettingService();
    GenDataService genDataService = new GenDataService();
    /**
     * Replaced as a whole by the worker thread in fetchSettings. It is read only in
     * initializeDataForEdit, which runs afterwards on the UI thread.
     */
    HashMap<String, String> companySettingsMap = new HashMap<>();

    /**
     * The three credit-limit choices in spinner order. The selected text itself is what gets
     * saved, and the first entry, "Allow", is the fallback when no stored value exists.
     */
    List<String> creditLimits = new ArrayList<>(Arrays.asList(new String[]{"Allow", "Warning", "Restrict"}));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        tvToolbarTitle.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The application context feeds the adapters and the session. Both progress dialogs are
        // built with the activity itself instead.
        mContext = getApplicationContext();
        compositeSchemeType = new ArrayList<>();
        sessionManager = new SessionManager(mContext);
        mUser = sessionManager.getLoggedInUser();

        // configView has to come first: fetchSettings ends in updateSettings, which uses the
        // adapter and switches created there.
        configView();
        fetchSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void configView() {
        swEnableCess = (SwitchCompat) findViewById(R.id.swEnableCess);
        swEnableKFCess = (SwitchCompat) findViewById(R.id.swEnableKFCess);
        swEnableShippingAddress = (SwitchCompat) findViewById(R.id.swEnableShippingAddress);
        swEnableRegionalName = (SwitchCompat) findViewById(R.id.swEnableRegionalName);
        swEnableAutomaticRoundOff = (SwitchCompat) findViewById(R.id.swEnableAutomaticRoundOff);
        swDisableProductImage = (SwitchCompat) findViewById(R.id.swDisableProductImage);
        swEnableDynamicBarcode = (SwitchCompat) findViewById(R.id.swEnableDynamicBarcode);
        swEnableStoreUPI = (SwitchCompat) findViewById(R.id.swEnableStoreUPI);

        // Shows the fixed creditLimits list, so positions 0 to 2 map to Allow, Warning and
        // Restrict.
        creditLimitSpinnerAdapter = new CustomSimpleSpinnerAdapter(mContext, R.layout.spinner_item, creditLimits);
        spnCreditLimit = (Spinner) findViewById(R.id.spnCreditLimit);
        spnCreditLimit.setAdapter(creditLimitSpinnerAdapter);

        swEnableCompositeScheme = (SwitchCompat) findViewById(R.id.swEnableCompositeScheme);
        // Built over the still-empty compositeSchemeType list. Items arrive only after
        // fetchSettings posts its result, so the spinner starts with nothing to select.
        compositeSchemeTypeSpinnerAdapter = new CompositeUserTypeSpinnerAdapter(mContext, R.layout.spinner_item, compositeSchemeType);
        spnCompositeSchemeType = (Spinner) findViewById(R.id.spnCompositeSchemeType);
        spnCompositeSchemeType.setAdapter(compositeSchemeTypeSpinnerAdapter);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });
    }

    /**
     * Copies the stored map into the widgets. Each switch is set to exactly what
     * isSettingsEnabledFromMap returns for its key, and each spinner is matched by value. Call it
     * only after companySettingsMap and the scheme list have been filled.
     */
    public void initializeDataForEdit() {
        // Set stored values to the switches and spinners
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_CESS")) {
            swEnableCess.setChecked(true);
        } else {
            swEnableCess.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_KF_CESS")) {
            swEnableKFCess.setChecked(true);
        } else {
            swEnableKFCess.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_SHIPPING_ADDRESS")) {
            swEnableShippingAddress.setChecked(true);
        } else {
            swEnableShippingAddress.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "SHOW_REGIONAL_NAME")) {
            swEnableRegionalName.setChecked(true);
        } else {
            swEnableRegionalName.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_COMPOSIT_SCHEME")) {
            swEnableCompositeScheme.setChecked(true);
        } else {
            swEnableCompositeScheme.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_AUTOMATIC_ROUND_OFF")) {
            swEnableAutomaticRoundOff.setChecked(true);
        } else {
            swEnableAutomaticRoundOff.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "DISABLE_PRODUCT_IMAGE")) {
            swDisableProductImage.setChecked(true);
        } else {
            swDisableProductImage.setChecked(false);
        }

        // ENABLE_UPI_PAYMENT drives swEnableDynamicBarcode. saveSettings writes that switch back
        // under the same key, so the two stay paired.
        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_UPI_PAYMENT")) {
            swEnableDynamicBarcode.setChecked(true);
        } else {
            swEnableDynamicBarcode.setChecked(false);
        }

        if (CompanySettingService.isSettingsEnabledFromMap(companySettingsMap, "ENABLE_STORE_VICE_UPI_PAYMENT")) {
            swEnableStoreUPI.setChecked(true);
        } else {
            swEnableStoreUPI.setChecked(false);
        }

        // Passes "Allow" as the fallback for a missing credit-limit setting. A stored "Restrict"
        // would select position 2.
        String setCreditLimit = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_CREDIT_LIMIT", creditLimits.get(0));
        selectCustomSpinnerItemByValue(spnCreditLimit, setCreditLimit);

        // The null fallback makes selectGenDataItemByValue select position 0 when no scheme was
        // stored.
        String setCompositScheme = CompanySettingService.getStringSettingsFromMap(companySettingsMap, "SET_COMPOSIT_SCHEME", null);
        selectGenDataItemByValue(spnCompositeSchemeType, setCompositScheme);
    }


    /**
     * The list is created here, filled in onPreExecute, and handed through execute to
     * doInBackground as companySettings[0]. onPreExecute runs on the UI thread before
     * doInBackground starts, so every widget is read on the UI thread and the list is complete
     * before the save begins.
     */
    public void saveSettings() {
        List<CompanySetting> companySettings = new ArrayList<>();
        mCompanySettingTask = new AsyncTask<List<CompanySetting>, String, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dlgProgress = new ProgressDialog(CompanySettingActivity.this);
                dlgProgress.setMessage("Saving company settings...");
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setIndeterminate(true);
                dlgProgress.show();

                // One timestamp is taken for the whole batch, so all rows of a save share the same
                // modifiedOn value, formatted with the pattern shown (no time zone part).
                String timestamp = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");

                CompanySetting cess = new CompanySetting();
                cess.setKey("ENABLE_CESS");
                cess.setValue((swEnableCess.isChecked()) ? "True" : "False");
                cess.setModifiedOn(timestamp);
                cess.setModifiedBy(mUser.getUid());
                cess.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(cess);

                CompanySetting kfCess = new CompanySetting();
                kfCess.setKey("ENABLE_KF_CESS");
                kfCess.setValue((swEnableKFCess.isChecked()) ? "True" : "False");
                kfCess.setModifiedOn(timestamp);
                kfCess.setModifiedBy(mUser.getUid());
                kfCess.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(kfCess);

                CompanySetting shippingAddress = new CompanySetting();
                shippingAddress.setKey("ENABLE_SHIPPING_ADDRESS");
                shippingAddress.setValue((swEnableShippingAddress.isChecked()) ? "True" : "False");
                shippingAddress.setModifiedOn(timestamp);
                shippingAddress.setModifiedBy(mUser.getUid());
                shippingAddress.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(shippingAddress);

                CompanySetting regionalName = new CompanySetting();
                regionalName.setKey("SHOW_REGIONAL_NAME");
                regionalName.setValue((swEnableRegionalName.isChecked()) ? "True" : "False");
                regionalName.setModifiedOn(timestamp);
                regionalName.setModifiedBy(mUser.getUid());
                regionalName.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(regionalName);

                CompanySetting compositeScheme = new CompanySetting();
                // This row holds the credit-limit choice despite the variable's name. Its value is
                // the spinner's display text, for example "Warning", which
                // selectCustomSpinnerItemByValue later matches with equals.
                compositeScheme.setKey("SET_CREDIT_LIMIT");
                compositeScheme.setValue(spnCreditLimit.getSelectedItem().toString());
                compositeScheme.setModifiedOn(timestamp);
                compositeScheme.setModifiedBy(mUser.getUid());
                compositeScheme.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(compositeScheme);

                CompanySetting enableComposite = new CompanySetting();
                enableComposite.setKey("ENABLE_COMPOSIT_SCHEME");
                enableComposite.setValue((swEnableCompositeScheme.isChecked()) ? "True" : "False");
                enableComposite.setModifiedOn(timestamp);
                enableComposite.setModifiedBy(mUser.getUid());
                enableComposite.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(enableComposite);

                // The selection is null when the scheme list is empty. In that case an empty
                // string is saved, and on reload the empty value selects position 0.
                GenData selectedCompositeScheme = (GenData) spnCompositeSchemeType.getSelectedItem();
                String compositeSchemeName = "";
                CompanySetting compositeSchemeType = new CompanySetting();
                compositeSchemeType.setKey("SET_COMPOSIT_SCHEME");
                compositeSchemeType.setValue((selectedCompositeScheme == null) ? compositeSchemeName : selectedCompositeScheme.getValue());
                compositeSchemeType.setModifiedOn(timestamp);
                compositeSchemeType.setModifiedBy(mUser.getUid());
                compositeSchemeType.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(compositeSchemeType);


                CompanySetting roundOff = new CompanySetting();
                roundOff.setKey("ENABLE_AUTOMATIC_ROUND_OFF");
                roundOff.setValue((swEnableAutomaticRoundOff.isChecked()) ? "True" : "False");
                roundOff.setModifiedOn(timestamp);
                roundOff.setModifiedBy(mUser.getUid());
                roundOff.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(roundOff);

                CompanySetting disableProductImage = new CompanySetting();
                disableProductImage.setKey("DISABLE_PRODUCT_IMAGE");
                disableProductImage.setValue((swDisableProductImage.isChecked()) ? "True" : "False");
                disableProductImage.setModifiedOn(timestamp);
                disableProductImage.setModifiedBy(mUser.getUid());
                disableProductImage.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(disableProductImage);

                CompanySetting enableDynamicBarcode = new CompanySetting();
                enableDynamicBarcode.setKey("ENABLE_UPI_PAYMENT");
                enableDynamicBarcode.setValue((swEnableDynamicBarcode.isChecked()) ? "True" : "False");
                enableDynamicBarcode.setModifiedOn(timestamp);
                enableDynamicBarcode.setModifiedBy(mUser.getUid());
                enableDynamicBarcode.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(enableDynamicBarcode);

                CompanySetting enableStoreUPI = new CompanySetting();
                enableStoreUPI.setKey("ENABLE_STORE_VICE_UPI_PAYMENT");
                // The condition is written inverted, but the result matches the other switches:
                // checked gives "True".
                enableStoreUPI.setValue((!swEnableStoreUPI.isChecked()) ? "False" : "True");
                enableStoreUPI.setModifiedOn(timestamp);
                enableStoreUPI.setModifiedBy(mUser.getUid());
                enableStoreUPI.setCompanyUid(mUser.getCompanyUid());
                companySettings.add(enableStoreUPI);
            }

            @Override
            protected Boolean doInBackground(List<CompanySetting>... companySettings) {
                // The callback reports failure by throwing. A null count from saveAll is turned
                // into an exception so it counts as a failure too. The boolean from
                // doInTransaction becomes the task result that onPostExecute reads.
                boolean isSaved = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                    @Override
                    public void manipulateInTransaction() throws Exception {
                        try {
                            Long tEntities = companySettingService.saveAll(companySettings[0]);
                            if (tEntities == null) {
                                throw new Exception("Save operation failed");
                            }
                        } catch (Exception e) {
                            // publishProgress carries the failure to the UI thread through
                            // onProgressUpdate. The exception is then rethrown so doInTransaction
                            // still sees it.
                            publishProgress(new String[]{e.getMessage()});
                            throw e;
                        }
                    }
                });
                return isSaved;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Runs on the UI thread once for each publishProgress call. It shows a fixed text
                // and does not use the message passed in values.
                Toast.makeText(getApplicationContext(), "Company Settings save failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // doInBackground returns a boxed primitive boolean, so aBoolean is never null
                // here. On failure only the dialog is dismissed, and the activity stays open with
                // the user's choices still on screen.
                if (aBoolean) {
                    Toast.makeText(getApplicationContext(), "Company Settings saved successfully", Toast.LENGTH_SHORT).show();
                    dlgProgress.dismiss();
                    finish();
                } else {
                    dlgProgress.dismiss();
                }
            }
        }.execute(companySettings);
    }

    /**
     * Refers to the most recently started save task. Each tap of Save creates and starts a new
     * one.
     */
    AsyncTask<List<CompanySetting>, String, Boolean> mCompanySettingTask;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow was enabled in onCreate. Handling it as a back press closes the screen
            // without saving.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds a string by linear search with equals over the adapter's items and selects the first
     * match. For example, "Warning" selects position 1. A non-empty value that matches nothing
     * leaves the current selection unchanged, while null or empty selects position 0. A missing
     * adapter does nothing, and any other adapter type fails the cast.
     */
    public static void selectCustomSpinnerItemByValue(Spinner spnr, String value) {
        CustomSimpleSpinnerAdapter adapter = (CustomSimpleSpinnerAdapter) spnr.getAdapter();

        if (adapter == null) {
            return;
        }
        if (value != null && !value.isEmpty()) {
            for (int position = 0; position < adapter.getCount(); position++) {
                if (adapter.getItem(position).equals(value)) {
                    spnr.setSelection(position);
                    return;
                }
            }
        } else {
            spnr.setSelection(0);
        }
    }

    /**
     * Works the same way as selectCustomSpinnerItemByValue, but compares the getValue() of each
     * GenData item. Saving writes that same getValue(), so a stored scheme finds its item again.
     */
    public static void selectGenDataItemByValue(Spinner spnr, String value) {
        CompositeUserTypeSpinnerAdapter adapter = (CompositeUserTypeSpinnerAdapter) spnr.getAdapter();

        if (adapter == null) {
            return;
        }
        if (value != null && !value.isEmpty()) {
            for (int position = 0; position < adapter.getCount(); position++) {
                if (adapter.getItem(position).getValue().equals(value)) {
                    spnr.setSelection(position);
                    return;
                }
            }
        } else {
            spnr.setSelection(0);
        }
    }

    /**
     * Created during field initialisation, while the activity is being built on the main thread,
     * so it belongs to the main looper. Runnables posted from the worker thread in fetchSettings
     * therefore run on the UI thread.
     */
    final Handler mHandler = new Handler();

    // Create runnable for posting
    final Runnable mUpdateSettings = new Runnable() {
        public void run() {
            updateSettings();
        }
    };

    /**
     * Shows a progress dialog and loads data on a plain thread so the database reads stay off the
     * UI thread. The widgets are touched only inside the posted runnable. The dialog stays up
     * until updateSettings dismisses it.
     */
    protected void fetchSettings() {
        dlgProgress = new ProgressDialog(CompanySettingActivity.this);
        dlgProgress.setMessage("Fetching settings...");
        dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlgProgress.setIndeterminate(true);
        dlgProgress.show();

        Thread t = new Thread() {
            public void run() {
                final ArrayList<GenData> schemeTypes = new ArrayList<>();
                try {
                    // Replaces the map reference from the worker thread. If this throws, the map
                    // keeps its earlier value, which is the empty map from field initialisation on
                    // first load.
                    companySettingsMap = companySettingService.findAllSettingsAsMap();
                    // Scheme types are collected into a local list first. This keeps the adapter's
                    // list from being touched off the UI thread.
                    schemeTypes.addAll(genDataService.findByType("COMPOSITION_SCHEME"));

                } catch (Exception e) {
                    // Errors are only logged. The code carries on to post the update, so the
                    // dialog is still dismissed and the widgets are set from whatever did load.
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
                // The post is outside the try block, so it runs whether or not loading failed.
                mHandler.post(new Runnable() {
                    public void run() {
                        // compositeSchemeType is the list handed to the spinner adapter in
                        // configView. It is refilled in place on the UI thread rather than
                        // reassigned, so notifyDataSetChanged in updateSettings picks up the new
                        // items.
                        compositeSchemeType.clear();
                        // The spinner has no items until this refill, which happens on the UI
                        // thread just before updateSettings.
                        compositeSchemeType.addAll(schemeTypes);
                        updateSettings();
                    }
                });
            }

        };
        // The thread is not tied to the activity. Its posted update runs whenever it finishes.
        t.start();
    }

    /**
     * The order matters here. The adapter is told about the refilled list first, so value matching
     * in initializeDataForEdit sees the new items. The widgets are then set from the map, and the
     * fetch dialog shown in fetchSettings is dismissed last.
     */
    protected void updateSettings() {
        compositeSchemeTypeSpinnerAdapter.notifyDataSetChanged();
        initializeDataForEdit();
        dlgProgress.dismiss();
    }
}
