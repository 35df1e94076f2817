/*
 * Collects store details from a form, checks the name, phone and email, and posts the store to the
 * server together with the credentials from the launching intent and a device id header. On a
 * successful reply it converts the returned user and device info into domain objects and saves
 * both inside one ORM transaction. Only when that transaction reports success are the session
 * flags and logged-in user set and the screen replaced by the sync screen. Every other outcome
 * ends in a toast, and the progress dialog shown before the request is dismissed in both
 * callbacks.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.CreateStoreResponse;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceInfoResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewStoreActivity extends AppCompatActivity {

    /**
     * Application context set in onCreate; some toasts in the network callback use it.
     */
    Context mContext;
    RestApiManager mRestApiManager;
    SessionManager mSessionManager;

    private EditText txtStoreName;
    private EditText txtStoreGSTNumber;
    private EditText txtStoreAddressLine1;
    private EditText txtStoreAddressLine2;
    private EditText txtStorePinCode;
    private EditText txtStoreCity;
    private EditText txtStoreState;
    private EditText txtStorePhone;
    private EditText txtStoreEmail;

    private Button btnSave;

    /**
     * Credentials read from the intent extras in onCreate and passed unchanged as arguments to
     * addNewStore.
     */
    String userUserName, userPassword;

    /**
     * Intent extra keys a launching screen uses to pass the username and password read in
     * onCreate.
     */
    public static String USERNAME = "USERNAME";
    public static String PASSWORD = "PASSWORD";

    UserService userService = new UserService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.activity_add_new_store);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getResources().getString(R.string.title_activity_add_new_store));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSessionManager = new SessionManager(getApplicationContext());
        mRestApiManager =  new RestApiManager();
        // The extras are read before configView wires the save button, so they are set before any
        // request is built; an absent extra gives null.
        userUserName = getIntent().getStringExtra(USERNAME);
        userPassword = getIntent().getStringExtra(PASSWORD);
        configView();
    }

    public void configView(){

        txtStoreName = (EditText) findViewById(R.id.txtStoreName);
        txtStoreGSTNumber = (EditText) findViewById(R.id.txtStoreGSTNumber);
        txtStoreAddressLine1 = (EditText) findViewById(R.id.txtStoreAddressLine1);
        txtStoreAddressLine2 = (EditText) findViewById(R.id.txtStoreAddressLine2);
        txtStorePinCode = (EditText) findViewById(R.id.txtStorePinCode);
        txtStoreCity = (EditText) findViewById(R.id.txtStoreCity);
        txtStoreState = (EditText) findViewById(R.id.txtStoreState);
        txtStorePhone = (EditText) findViewById(R.id.txtStorePhone);
        txtStoreEmail = (EditText) findViewById(R.id.txtStoreEmail);

        btnSave = (Button) findViewById(R.id.btnSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createStore();
            }
        });
    }

    /**
     * Reads all nine fields up front, but validate reads name, phone and email again on its own.
     * Only when validation passes does it show the dialog and enqueue the request; the outcome is
     * handled later in the callbacks.
     */
    public void createStore(){

        final String storeName = txtStoreName.getText().toString();
        final String storeGSTNumber = txtStoreGSTNumber.getText().toString();
        final String storeAddressLine1 = txtStoreAddressLine1.getText().toString();
        final String storeAddressLine2 = txtStoreAddressLine2.getText().toString();
        final String storePinCode = txtStorePinCode.getText().toString();
        final String storeCity = txtStoreCity.getText().toString();
        final String storeState = txtStoreState.getText().toString();
        final String storePhone = txtStorePhone.getText().toString();
        final String storeEmail = txtStoreEmail.getText().toString();

        if(validate()){
            final ProgressDialog progressDialog = new ProgressDialog(this);
            // The dialog cannot be dismissed by the user, so it stays up until onResponse or
            // onFailure dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Store creation in progress");
            progressDialog.show();
            // Header map with a single "deviceid" entry holding the secure Android ID, passed as
            // the first argument to addNewStore.
            Map<String, String> authorization = new HashMap<String, String>();
            authorization.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

            StoreResource storeResource = new StoreResource();
            storeResource.setStoreName(storeName);
            storeResource.setStoreGSTNumber(storeGSTNumber);
            storeResource.setStoreAddressLine1(storeAddressLine1);
            storeResource.setStoreAddressLine2(storeAddressLine2);
            storeResource.setStorePinCode(storePinCode);
            storeResource.setStoreCity(storeCity);
            storeResource.setStoreState(storeState);
            storeResource.setStorePhone(storePhone);
            storeResource.setStoreEmail(storeEmail);

            // enqueue runs the call asynchronously, and Retrofit on Android delivers the callbacks
            // on the main thread, so they may touch views and start activities.
            Call<CreateStoreResponse> createStoreResponseCall = mRestApiManager.getStoreClient().addNewStore(authorization, userUserName, userPassword, storeResource);
            createStoreResponseCall.enqueue(new Callback<CreateStoreResponse>() {
                @Override
                public void onResponse(Call<CreateStoreResponse> call, Response<CreateStoreResponse> response) {
                    // A 2xx status with a body is not enough: the business result sits in the
                    // body's ErrorResource, so a 2xx reply can still be a failure.
                    if(response.isSuccessful() && response.body() != null){
                        CreateStoreResponse responseData = response.body();
                        ErrorResource errorResource = responseData.getErrorResource();
                        // Success needs a non-null ErrorResource in state SUCCESS; a null
                        // ErrorResource falls through to the generic failure toast.
                        if(errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                            DeviceInfoResource deviceInfoResource = responseData.getDeviceInfoResource();
                            UserResource userResource = responseData.getUserResource();
                            // Both the user and the device info are required; if either is missing
                            // nothing is saved and the NoDeviceInfoAndUserInfo message is shown.
                            if(deviceInfoResource != null && userResource != null){
                                final DeviceInfo deviceInfo = ExchangeHelper.convertDeviceInfoResourceToDeviceInfo(deviceInfoResource);
                                final User user = ExchangeHelper.convertUserResourceToUser(userResource);

                                // The boolean returned by doInTransaction decides whether the
                                // session is updated. Throwing from manipulateInTransaction is how
                                // a failed save is reported to the helper.
                                boolean isTransactionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                    @Override
                                    public void manipulateInTransaction() throws Exception {
                                        try {
                                            // The user is saved first, and the device info only
                                            // once a user id comes back. A null result from either
                                            // save raises an exception.
                                            Long userId = userService.saveFromServer(user);
                                            if(userId != null) {
                                                if(deviceInfoService.save(deviceInfo) == null) {
                                                    throw new Exception("Save operation failed");
                                                }
                                            } else {
                                                throw new Exception("Save operation failed");
                                            }
                                            // The id is copied onto the user only after both saves
                                            // returned non-null, so the user stored in the session
                                            // carries its saved id.
                                            user.setId(userId);
                                        } catch (Exception error) {
                                            throw error;
                                        }
                                    }
                                });
                                if(isTransactionSuccess){
                                    // The session is marked as set up and logged in before
                                    // navigating, so the sync screen sees the new state.
                                    mSessionManager.setFirstTimeLaunch(false);
                                    mSessionManager.setLoggedInUser(user);
                                    mSessionManager.setCompanySetupCompleted(true);
                                    Intent intent = new Intent(AddNewStoreActivity.this, SyncActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // finish is called before startActivity; the sync screen still
                                    // starts, because finish only schedules this activity to
                                    // close, and this screen is not left in the back stack.
                                    finish();
                                    startActivity(intent);
                                }else{
                                    ToastUtil.show(getApplicationContext(),getResources().getString(R.string.DeviceInfoSaveFailed));
                                    Log.e("CreateStore",getResources().getString(R.string.DeviceInfoSaveFailed));
                                }
                            }else{
                                ToastUtil.show(getApplicationContext(),getResources().getString(R.string.NoDeviceInfoAndUserInfo));
                                Log.e("CreateStore",getResources().getString(R.string.NoDeviceInfoAndUserInfo));
                            }
                        }else {
                            // A FAILURE state shows the server's message after a colon; a null
                            // ErrorResource or any other state gets the plain failure text.
                            if (errorResource != null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.StoreCreationFailed) + ":"+errorResource.getMsg(),Toast.LENGTH_SHORT).show();
                            }else {
                                ToastUtil.show(mContext,getResources().getString(R.string.StoreCreationFailed));
                            }
                        }
                    }else {
                        // A non-2xx reply, or a 2xx reply without a body, ends here. The error
                        // body is parsed as ErrorResource JSON. For a 2xx reply Retrofit's
                        // errorBody() is null, so the exception is caught and the generic message
                        // is shown.
                        ErrorResource errorResource = null;
                        Gson gson = new GsonBuilder().create();
                        try {
                            String s = response.errorBody().string();
                            errorResource = gson.fromJson(s, ErrorResource.class);
                        } catch (Exception e) {
                            // unreadable error body falls back to the generic message below
                        }
                        if(errorResource != null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.StoreCreationFailed) + ":"+errorResource.getMsg(),Toast.LENGTH_SHORT).show();
                        }else{
                            ToastUtil.show(mContext,getResources().getString(R.string.StoreCreationFailed));
                        }
                    }
                    // The dialog is dismissed after every branch, including the one that has
                    // already called finish.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<CreateStoreResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ToastUtil.show(getApplicationContext(),getResources().getString(R.string.StoreCreationFailedWarning)+ t.getMessage());
                    Log.e("CreateStore",String.valueOf(t.getMessage()));
                    t.printStackTrace();
                }
            });
        }

    }

    /**
     * Checks the name, then the phone, then the email, and returns at the first failure, so only
     * one field shows an error at a time. Whitespace-only text counts as empty. For example, with
     * a blank name the phone is never checked. The email must also pass isValidEmail.
     */
    public boolean validate() {
        boolean valid = true;

        final String storeName = txtStoreName.getText().toString();
        final String storePhone = txtStorePhone.getText().toString();
        final String storeEmail = txtStoreEmail.getText().toString();

        if (storeName == null || storeName.trim().isEmpty()) {
            txtStoreName.setError(getResources().getString(R.string.PleaseEnterStoreName));
            valid = false;
            return valid;
        }

        if(storePhone == null || storePhone.trim().isEmpty()){
            txtStorePhone.setError(getResources().getString(R.string.PleaseEnterStorePhone));
            valid = false;
            return valid;
        }

        if (storeEmail == null || storeEmail.trim().isEmpty() || !GeneralMethods.isValidEmail(storeEmail)) {
            txtStoreEmail.setError(getResources().getString(R.string.PleaseEnterValidStoreEmail));
            valid = false;
            return valid;
        }

        return valid;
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

}
