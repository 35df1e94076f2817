/*
 * Shows a form where the logged-in user reviews and submits company and store details. onCreate
 * builds the form through configView, then fetchCompanyInfo reads the stored company and this
 * device's store on a background thread and hands them to mHandler. mHandler fills the form
 * through initializeData and enables Save. Save runs setupCompany, which validates the fields and
 * posts a registration request through Retrofit. On a SUCCESS reply it saves the returned company
 * and store in one ORM transaction, marks setup complete and opens HomeActivity. mCompany and
 * mStore are shared state: the handler writes them and setupCompany reads their uids.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hbb20.CountryCodePicker;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyRegistrationRequest;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyRegistrationResponse;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.dictionary.CompanyType;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.CompanyTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.LocationTypeSpinnerAdapter;
import com.talvolio.app.xeniamobi.view.adpater.TaxTypeSpinnerAdapter;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SetupActivity extends AppCompatActivity {

    private EditText txtCompanyName;
    private EditText txtBrandName;
    private EditText txtStoreName;
    private EditText txtCompanyGSTNumber;
    private Spinner spnCompanyType;

    private EditText txtCompanyAddressLine1;
    private EditText txtCompanyAddressLine2;
    private EditText txtCompanyPinCode;
    private EditText txtCompanyCity;
    private EditText txtCompanyState;
    private EditText txtBrandPhone;
    private EditText txtBrandEmail;
    private TextView txtCompanyCurrency;
    private CountryCodePicker ccpCompanyCountry;
    /**
     * Visible only while GST is the selected tax type; the tax type spinner listener toggles it.
     */
    LinearLayout layLocationType;
    /**
     * This field and the tax label below are visible only while GST_GLOBAL is the selected tax
     * type.
     */
    private EditText txtCompanyTaxRegLabel;
    private EditText txtCompanyTaxLabel;

    CompanyTypeSpinnerAdapter mCompanyTypeSpinnerAdapter;
    TaxTypeSpinnerAdapter mTaxTypeSpinnerAdapter;
    LocationTypeSpinnerAdapter mLocationTypeSpinnerAdapter;

    SessionManager sessionManager;
    private User mUser;

    Context mContext;
    RestApiManager mRestApiManager;
    /**
     * Null until mHandler receives the background lookup result; setupCompany reads the uids of
     * this and mStore, so it depends on Save staying disabled until both are set.
     */
    Company mCompany;
    Store mStore;
    private Button btnSave;

    UserService userService = new UserService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanyService companyService = new CompanyService();
    StoreService storeService = new StoreService();

    /**
     * These lists are the backing data of the three spinner adapters; configView fills them after
     * the adapters are attached and then calls notifyDataSetChanged.
     */
    ArrayList<String> mCompanyTypes;
    ArrayList<TaxType> mTaxTypes;
    ArrayList<LocationType> mLocationTypes;
    Spinner spnLocationTypes;
    Spinner spnTaxTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background lookup in fetchCompanyInfo reads the device id through this application
        // context.
        mContext = getApplicationContext();
        setContentView(R.layout.activity_setup);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText(getResources().getString(R.string.title_activity_setup));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager = new SessionManager(getApplicationContext());
        // fetchCompanyInfo uses this user's company uid and setupCompany sends its uid, so both
        // depend on this value.
        mUser = sessionManager.getLoggedInUser();
        mRestApiManager = new RestApiManager();

        mCompanyTypes = new ArrayList<String>();
        mLocationTypes = new ArrayList<LocationType>();
        mTaxTypes = new ArrayList<TaxType>();

        // configView must run first: the handler started by fetchCompanyInfo writes into the views
        // and toggles btnSave, all of which configView looks up.
        configView();
        fetchCompanyInfo();
    }

    /**
     * Requires mCompany and mStore to be non-null. The handler only calls this when both were
     * found. Fields are overwritten with whatever the stored company holds, including null values;
     * a blank tax type or location type selects GST or STATE, as getCompanyTaxType and
     * getCompanyLocationType read them.
     */
    public void initializeData() {
        txtCompanyName.setText(mCompany.getName());
        txtBrandName.setText(mCompany.getBrandName());
        txtStoreName.setText(mStore.getName());

        // A null type skips the helper, so the spinner keeps its current position instead of being
        // reset to position 0; an unmatched string also leaves it unchanged.
        if(mCompany.getType() != null)
            selectCompanyTypeSpinnerItemByValue(spnCompanyType, mCompany.getType());

        txtCompanyAddressLine1.setText(mCompany.getAddressLine1());
        txtCompanyAddressLine2.setText(mCompany.getAddressLine2());
        txtCompanyPinCode.setText(mCompany.getPinCode());
        txtCompanyCity.setText(mCompany.getCity());
        txtCompanyState.setText(mCompany.getState());
        txtBrandPhone.setText(mCompany.getBrandPhone());
        txtBrandEmail.setText(mCompany.getBrandEmail());

        txtCompanyTaxRegLabel.setText(mCompany.getTaxRegLabel());
        txtCompanyTaxLabel.setText(mCompany.getTaxLabel());
        txtCompanyGSTNumber.setText(mCompany.getCompanyGSTNumber());
        // Changing the tax type selection also drives the spinner listener from configView, which
        // shows or hides the location type row and the two label fields.
        selectTaxTypeSpinnerItemByValue(spnTaxTypes, mCompany.getCompanyTaxType());
        selectLocationTypeSpinnerItemByValue(spnLocationTypes, mCompany.getCompanyLocationType());

        txtCompanyCurrency.setText(mCompany.getCurrency());
        ccpCompanyCountry.setCountryForNameCode(mCompany.getCountry());
    }

    /**
     * Created during activity construction on the main thread, so this Handler is bound to the
     * main looper and handleMessage may update views.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Either value can arrive null, for example when no DeviceInfo row exists for this
            // device and the background thread sends a null store.
            mStore = (Store) msg.getData().getSerializable("store");
            mCompany = (Company) msg.getData().getSerializable("company");

            // With either record missing there is nothing to register against, so Save stays off
            // and the form keeps its defaults.
            if(mCompany == null || mStore == null) {
                btnSave.setEnabled(false);
            }
            else {
                initializeData();
                btnSave.setEnabled(true);
            }
        }
    };

    /**
     * Runs the database lookups off the main thread. The company is found by the user's company
     * uid, and the store is found through the DeviceInfo row keyed by this device's secure id. Any
     * exception is only logged and no message is sent, so Save stays disabled as configView left
     * it.
     */
    protected void fetchCompanyInfo() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Company company = companyService.findByUId(mUser.getCompanyUid());
                    DeviceInfo deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(mContext));
                    Store store = null;
                    // The store lookup needs the store uid held by the DeviceInfo row; without
                    // that row the store stays null.
                    if(deviceInfo != null) {
                        store = storeService.findByUid(deviceInfo.getStoreUid());
                    }
                    sendMessage(company, store);
                } catch (Exception e) {
                    Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
                }
            }
            // Packs both records under the keys "company" and "store", the same keys handleMessage
            // reads back.
            private void sendMessage(Company company, Store store) {
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putSerializable("company", company);
                bundle.putSerializable("store", store);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Looks up every form view, fills the three spinners and wires the country, tax type and Save
     * listeners. It must run before any other method touches the views.
     */
    public void configView() {

        txtCompanyName = (EditText)findViewById(R.id.txtCompanyName);
        txtBrandName = (EditText)findViewById(R.id.txtBrandName);
        txtStoreName = (EditText)findViewById(R.id.txtStoreName);
        txtCompanyGSTNumber = (EditText)findViewById(R.id.txtCompanyGSTNumber);

        spnCompanyType = (Spinner)findViewById(R.id.spnCompanyType);
        // The adapter keeps a reference to mCompanyTypes, so clearing and refilling the list and
        // then calling notifyDataSetChanged refreshes the dropdown. GENERAL is added first and
        // becomes the default at position 0.
        mCompanyTypeSpinnerAdapter = new CompanyTypeSpinnerAdapter(this, R.layout.spinner_item, mCompanyTypes);
        mCompanyTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnCompanyType.setAdapter(mCompanyTypeSpinnerAdapter);
        mCompanyTypes.clear();
        mCompanyTypes.add(CompanyType.GENERAL);
        mCompanyTypes.add(CompanyType.OIL_COMPANY);
        mCompanyTypes.add(CompanyType.RESTAURANT);
        mCompanyTypeSpinnerAdapter.notifyDataSetChanged();

        txtCompanyAddressLine1 = (EditText)findViewById(R.id.txtCompanyAddressLine1);
        txtCompanyAddressLine2 = (EditText)findViewById(R.id.txtCompanyAddressLine2);
        txtCompanyPinCode = (EditText)findViewById(R.id.txtCompanyPinCode);
        txtCompanyCity = (EditText)findViewById(R.id.txtCompanyCity);
        txtCompanyState = (EditText)findViewById(R.id.txtCompanyState);
        txtBrandPhone = (EditText)findViewById(R.id.txtBrandPhone);
        txtBrandEmail = (EditText)findViewById(R.id.txtBrandEmail);
        txtCompanyTaxRegLabel = (EditText)findViewById(R.id.txtCompanyTaxRegLabel);
        txtCompanyTaxLabel = (EditText)findViewById(R.id.txtCompanyTaxLabel);

        txtCompanyCurrency = (TextView)findViewById(R.id.txtCompanyCurrency);
        ccpCompanyCountry = (CountryCodePicker)findViewById(R.id.ccpCompanyCountry);
        // Each country change recomputes the currency code from the selected country name code. If
        // the country has no currency, the field becomes empty and validate then rejects the form.
        ccpCompanyCountry.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                Currency currency = GeneralMethods.getCurrencyCode(ccpCompanyCountry.getSelectedCountryNameCode());
                txtCompanyCurrency.setText(currency == null ? "" : currency.getCurrencyCode());
            }
        });
        // Fills the currency once for the picker's initial country, because the listener only
        // fires on later changes.
        Currency currency = GeneralMethods.getCurrencyCode(ccpCompanyCountry.getSelectedCountryNameCode());
        txtCompanyCurrency.setText(currency == null ? "" : currency.getCurrencyCode());

        layLocationType = (LinearLayout) findViewById(R.id.layLocationType);
        mLocationTypeSpinnerAdapter = new LocationTypeSpinnerAdapter(this, R.layout.spinner_item, mLocationTypes);
        mLocationTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        mTaxTypeSpinnerAdapter = new TaxTypeSpinnerAdapter(this, R.layout.spinner_item, mTaxTypes);
        mTaxTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnLocationTypes = (Spinner)findViewById(R.id.spnLocationTypes);
        spnLocationTypes.setAdapter(mLocationTypeSpinnerAdapter);
        spnTaxTypes = (Spinner)findViewById(R.id.spnTaxTypes);
        spnTaxTypes.setAdapter(mTaxTypeSpinnerAdapter);
        // Example: VAT at position 0 hides the location row and both label fields, GST at position
        // 1 shows only the location row, and GST_GLOBAL at position 2 shows only the two label
        // fields.
        spnTaxTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TaxType taxType = (TaxType) spnTaxTypes.getSelectedItem();
                if (taxType.equals(TaxType.GST)) {
                    layLocationType.setVisibility(View.VISIBLE);
                    txtCompanyTaxRegLabel.setVisibility((View.GONE));
                    txtCompanyTaxLabel.setVisibility((View.GONE));
                } else if(taxType.equals(TaxType.GST_GLOBAL)){
                    layLocationType.setVisibility(View.GONE);
                    txtCompanyTaxRegLabel.setVisibility((View.VISIBLE));
                    txtCompanyTaxLabel.setVisibility((View.VISIBLE));
                } else {
                    layLocationType.setVisibility(View.GONE);
                    txtCompanyTaxRegLabel.setVisibility((View.GONE));
                    txtCompanyTaxLabel.setVisibility((View.GONE));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // VAT is added first, so it is the default tax type until a loaded company or the user
        // picks another. STATE comes first for the location type.
        mLocationTypes.clear();
        mLocationTypes.add(LocationType.STATE);
        mLocationTypes.add(LocationType.UNION_TERRITORY);
        mLocationTypeSpinnerAdapter.notifyDataSetChanged();
        mTaxTypes.clear();
        mTaxTypes.add(TaxType.VAT);
        mTaxTypes.add(TaxType.GST);
        mTaxTypes.add(TaxType.GST_GLOBAL);
        mTaxTypeSpinnerAdapter.notifyDataSetChanged();

        btnSave = (Button) findViewById(R.id.btnSave);
        // Saving stays off until the company and store have loaded.
        btnSave.setEnabled(false);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupCompany();
            }
        });
    }

    /**
     * Reads every field first, then sends the request only if validate passes. All outcomes are
     * reported as toasts, and the progress dialog covers the request until a callback dismisses
     * it.
     */
    public void setupCompany() {
        String companyName = txtCompanyName.getText().toString();
        String companyBrandName = txtBrandName.getText().toString();
        String storeName = txtStoreName.getText().toString();
        String companyGSTNumber = txtCompanyGSTNumber.getText().toString();
        String companyAddressLine1 = txtCompanyAddressLine1.getText().toString();
        String companyAddressLine2 = txtCompanyAddressLine2.getText().toString();
        String companyPinCode = txtCompanyPinCode.getText().toString();
        String companyCity = txtCompanyCity.getText().toString();
        String companyState = txtCompanyState.getText().toString();
        String brandPhone = txtBrandPhone.getText().toString();
        String brandEmail = txtBrandEmail.getText().toString();
        String companyCurrency = txtCompanyCurrency.getText().toString();

        // The picker returns a country name code, and that code is what the request stores as the
        // company country.
        String companyCountryCode = ccpCompanyCountry.getSelectedCountryNameCode().toString();
        String companyType = (String)spnCompanyType.getSelectedItem();

        TaxType taxType = (TaxType) spnTaxTypes.getSelectedItem();
        String taxRegLabel = txtCompanyTaxRegLabel.getText().toString();
        String taxLabel = txtCompanyTaxLabel.getText().toString();
        LocationType locationType = (LocationType) spnLocationTypes.getSelectedItem();
        // VAT has no location type choice; it is always sent as STATE
        if(taxType.equals(TaxType.VAT)) locationType = LocationType.STATE;

        // If validation fails, the values read above are discarded and the offending field shows
        // its error.
        if (validate()) {
            final ProgressDialog progressDialog = new ProgressDialog(SetupActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Company Registration in progress");
            progressDialog.show();

            // These options are passed to registerCompany together with the request body and
            // identify the action, the user and the device.
            Map<String,String> options = new HashMap<String,String>();
            options.put("Action", "Company");
            options.put("userid", mUser.getUid());
            options.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

            CompanyRegistrationRequest request = new CompanyRegistrationRequest();
            // Carries the uids of the company and store loaded by the handler, so this method
            // relies on Save being enabled only after both are loaded.
            request.setCompanyInfoUiD(mCompany.getUid());
            request.setCompanyInfoName(companyName);
            request.setCompanyInfoBrandName(companyBrandName);
            request.setCompanyInfoType(companyType);
            request.setCompanyInfoCountry(companyCountryCode);
            request.setCompanyInfoAddressLine1(companyAddressLine1);
            request.setCompanyInfoAddressLine2(companyAddressLine2);
            request.setCompanyInfoPincode(companyPinCode);
            request.setCompanyInfoCity(companyCity);
            request.setCompanyInfoState(companyState);
            request.setCompanyInfoBrandPhone(brandPhone);
            request.setCompanyInfoBrandEmail(brandEmail);
            request.setCompanyInfoCurrency(companyCurrency);
            request.setCompanyInfoGSTNumber(companyGSTNumber);
            request.setCompanyInfoTaxType(taxType.name());
            request.setCompanyInfoLocationType(locationType.name());
            // The number of decimal places is always sent as 2, with no form field for it.
            request.setCompanyInfoDecimalPlaces(2);
            request.setStoreIiD(mStore.getUid());
            request.setStoreName(storeName);
            request.setCompanyInfoTaxRegLabel(taxRegLabel);
            request.setCompanyInfoTaxLabel(taxLabel);
            Call<CompanyRegistrationResponse> call = mRestApiManager.getCompanyClient().registerCompany(
                    options,
                    request);
            // Retrofit runs the call asynchronously and delivers these callbacks on the Android
            // main thread, which lets them show toasts and start activities.
            call.enqueue(new retrofit2.Callback<CompanyRegistrationResponse>() {
                @Override
                public void onResponse(Call<CompanyRegistrationResponse> call, final Response<CompanyRegistrationResponse> response) {
                    // A 2xx status with a body is handled by the error state inside the body.
                    // SUCCESS leads to saving, FAILURE shows the server's message, and anything
                    // else, including a missing error resource, shows the generic failure text.
                    if (response.isSuccessful() && response.body() != null) {
                        CompanyRegistrationResponse companyRegistrationResponse = response.body();
                        ErrorResource errorResource = companyRegistrationResponse.getErrorResource();

                        if(errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                            CompanyResource companyResource = companyRegistrationResponse.getCompanyResource();
                            StoreResource storeResource = companyRegistrationResponse.getStoreResource();

                            // Both resources are required; if either is absent, nothing is saved
                            // and a toast reports the missing information.
                            if(companyResource != null && storeResource != null) {
                                final Company company = ExchangeHelper.convertCompanyResourceToCompany(companyResource);
                                final Store store = ExchangeHelper.convertStoreResourceToStore(storeResource);

                                // The company and the store are saved in one transaction. A null
                                // id from either save is turned into an exception, so the helper
                                // can report failure instead of success.
                                boolean success = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                    @Override
                                    public void manipulateInTransaction() throws Exception {
                                        try {
                                            Long savedCompany = companyService.save(company);
                                            if(savedCompany == null) throw new Exception("Save operation failed");
                                            Long savedStore = storeService.saveFromSync(store);
                                            if(savedStore == null) throw new Exception("Save operation failed");
                                        }
                                        catch (Exception e) {
                                            throw e;
                                        }
                                    }
                                });

                                // The setup flag is stored before navigation. CLEAR_TOP together
                                // with finish() keeps this form from staying on the back stack
                                // under HomeActivity.
                                if(success) {
                                    sessionManager.setCompanySetupCompleted(true);
                                    Intent intent = new Intent(SetupActivity.this, HomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    SetupActivity.this.finish();
                                    startActivity(intent);
                                }
                                else {
                                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.NoCompanyInfoAndStoreInfo));
                                    Log.e("CompanyRegistration", getResources().getString(R.string.NoCompanyInfoAndStoreInfo));
                                }
                            }
                            else {
                                ToastUtil.show(getApplicationContext(), getResources().getString(R.string.NoCompanyInfoAndStoreInfo));
                                Log.e("CompanyRegistration", getResources().getString(R.string.NoCompanyInfoAndStoreInfo));
                            }
                        }
                        else if(errorResource != null && errorResource.getErrorState().equals(ErrorState.FAILURE))
                        {
                            Toast.makeText(getApplicationContext(), errorResource.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.CompanyRegistrationFailed));
                        }
                    }
                    else {
                        // For a non-2xx reply, the error body is parsed as an ErrorResource. Any
                        // parsing failure leaves it null, and the generic failure text is shown.
                        Gson gson = new GsonBuilder().create();
                        ErrorResource errorResource = null;
                        try {
                            errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                        }
                        catch(Exception ex) {
                        }
                        if(errorResource != null && errorResource.getErrorState().equals(ErrorState.FAILURE))
                        {
                            Toast.makeText(getApplicationContext(), errorResource.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.CompanyRegistrationFailed));
                        }
                    }
                    // Every branch of onResponse reaches this dismissal, including the success
                    // branch that has already finished the activity.
                    progressDialog.dismiss();
                }
                @Override
                public void onFailure(Call<CompanyRegistrationResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.CompanyRegistrationFailedReason) + t.getMessage());
                    Log.e("CompanyRegistration", String.valueOf(t.getMessage()));
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one error is
     * shown at a time. For example, a blank company name together with an invalid email flags only
     * the company name. Address, pin code, city, state, GST number, tax labels and spinner choices
     * are not checked.
     */
    public boolean validate()
    {
        String companyName = txtCompanyName.getText().toString();
        String companyBrandName = txtBrandName.getText().toString();
        String storeName = txtStoreName.getText().toString();
        String brandPhone = txtBrandPhone.getText().toString();
        String brandEmail = txtBrandEmail.getText().toString();
        String companyCountryCode = ccpCompanyCountry.getSelectedCountryNameCode().toString();
        String companyCurrency = txtCompanyCurrency.getText().toString();

        if(companyName ==null || companyName.trim().isEmpty())
        {
            txtCompanyName.setError(getResources().getString(R.string.PleaseEnterCompanyName));
            return false;
        }
        if(companyBrandName ==null || companyBrandName.trim().isEmpty())
        {
            txtBrandName.setError(getResources().getString(R.string.PleaseEnterBrandName));
            return false;
        }
        if(storeName ==null || storeName.trim().isEmpty())
        {
            txtStoreName.setError(getResources().getString(R.string.PleaseEnterStoreName));
            return false;
        }
        if(brandPhone ==null || brandPhone.trim().isEmpty())
        {
            txtBrandPhone.setError(getResources().getString(R.string.PleaseEnterBrandPhone));
            return false;
        }
        // A non-blank email must also pass GeneralMethods.isValidEmail, and both cases share the
        // same error text.
        if(brandEmail ==null || brandEmail.trim().isEmpty() || !GeneralMethods.isValidEmail(brandEmail))
        {
            txtBrandEmail.setError(getResources().getString(R.string.PleaseEnterValidBrandEmail));
            return false;
        }
        // The country has no text field to mark, so its error is shown as a toast instead.
        if(companyCountryCode ==null || companyCountryCode.trim().isEmpty())
        {
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.PleaseSelectCompanyCountry));
            return false;
        }
        // An empty currency here means the selected country mapped to no currency code.
        if(companyCurrency ==null || companyCurrency.trim().isEmpty())
        {
            txtCompanyCurrency.setError(getResources().getString(R.string.PleaseEnterCompanyCurrency));
            return false;
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Makes the toolbar's up arrow act like the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches the adapter's strings with equals. A missing adapter does nothing, a null value
     * selects position 0, and a value with no match leaves the selection unchanged.
     */
    public static void selectCompanyTypeSpinnerItemByValue(Spinner spnr, String value)
    {
        CompanyTypeSpinnerAdapter adapter = (CompanyTypeSpinnerAdapter)spnr.getAdapter();
        if(adapter == null) return;

        if(value == null) {
            spnr.setSelection(0);
            return;
        }

        for (int position = 0; position < adapter.getCount(); position++)
        {
            if(adapter.getItem(position).equals(value))
            {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * Uses the same rules for location types; with the list STATE, UNION_TERRITORY, the value
     * UNION_TERRITORY selects position 1.
     */
    public static void selectLocationTypeSpinnerItemByValue(Spinner spnr, LocationType value)
    {
        LocationTypeSpinnerAdapter adapter = (LocationTypeSpinnerAdapter)spnr.getAdapter();
        if(adapter == null) return;

        if(value == null) {
            spnr.setSelection(0);
            return;
        }

        for (int position = 0; position < adapter.getCount(); position++)
        {
            if(adapter.getItem(position).equals(value))
            {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * Uses the same rules for tax types; with the list VAT, GST, GST_GLOBAL, the value GST_GLOBAL
     * selects position 2 and a null value falls back to VAT at position 0.
     */
    public static void selectTaxTypeSpinnerItemByValue(Spinner spnr, TaxType value)
    {
        TaxTypeSpinnerAdapter adapter = (TaxTypeSpinnerAdapter)spnr.getAdapter();
        if(adapter == null) return;

        if(value == null) {
            spnr.setSelection(0);
            return;
        }

        for (int position = 0; position < adapter.getCount(); position++)
        {
            if(adapter.getItem(position).equals(value))
            {
                spnr.setSelection(position);
                return;
            }
        }
    }
}
