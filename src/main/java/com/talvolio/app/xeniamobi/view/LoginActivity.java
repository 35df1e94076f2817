/*
 * Login screen that checks entered credentials against locally stored users or the server, then
 * sends the user to the sync, home or device-registration screens. onCreate inflates the layout,
 * wires listeners through configView and preloads the device, store and company records that the
 * device-info dialog shows. A login attempt runs from authenticateUser through validate. It goes
 * on to authenticate when the first launch, a missing local user or a wrong local password calls
 * for the server while online. The asynchronous callback in authenticate saves the returned user
 * and device in one transaction, updates the session and navigates. Server states that ask for
 * registration open showPopup, which forwards the typed credentials to the store-assignment
 * screens.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orm.OrmTransactionHelper;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.AuthenticateUserResponse;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceInfoResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.SettingService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity{
    private EditText mEditUsername;
    private EditText mEditPassword;
    private Button mBtnLogin;
    private Button mBtnSignUp;

    private LinearLayout laySignUp;
    private ImageView mBtnDeviceInfo;

    /**
     * Local lookups in onCreate and authenticateUser and the saves inside the transaction in
     * authenticate all go through these per-activity instances.
     */
    UserService userService = new UserService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanyService companyService = new CompanyService();
    StoreService storeService = new StoreService();
    RestApiManager mRestApiManager;

    TextView lblVersion;

    SessionManager sessionManager;

    /**
     * Filled only in onCreate for showDeviceInfoDialog; each stays null when the record before it
     * in the device, store, company chain is missing, and a server login does not reassign them
     * because authenticate works on its own local copies.
     */
    DeviceInfo deviceInfo;
    Store store;
    Company company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android refuses window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // The session must exist before configView, which reads the first-launch flag to decide
        // whether sign-up is shown.
        sessionManager = new SessionManager(getApplicationContext());
        mRestApiManager = new RestApiManager();
        configView();

        // The device is looked up by the Android secure ID; the store is searched only when a
        // device record exists, and the company only when that store exists.
        deviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods
                .getAndroidSecureID(getApplicationContext()));
        if(deviceInfo != null){
            store = storeService.findByUid(deviceInfo.getStoreUid());
            if(store != null){
                company = companyService.findByUId(store.getCompanyUid());
            }
        }
    }

    /**
     * Must run after setContentView because every view is taken from the inflated layout; both the
     * Login button and the keyboard Done action on the password field lead to the same
     * authenticateUser.
     */
    public void configView(){
        laySignUp = (LinearLayout)findViewById(R.id.laySignUp);
        mEditUsername = (EditText)findViewById(R.id.editUsername);
        mEditPassword = (EditText)findViewById(R.id.editPassword);
        lblVersion = (TextView) findViewById(R.id.lblVersion);
        mBtnLogin = (Button)findViewById(R.id.btnLogin);
        mBtnSignUp = (Button)findViewById(R.id.btnSignUp);
        mBtnDeviceInfo = (ImageView)findViewById(R.id.btnDeviceInfo);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticateUser();
            }
        });

        mBtnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),SignUpActivity.class);
                startActivity(intent);
            }
        });

        mEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed by returning true; any other action returns
                // false and keeps its default keyboard handling.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    authenticateUser();
                    return true;
                }
                return false;
            }
        });

        mBtnDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceInfoDialog();
            }
        });

        // Checking for first time launch
        if (sessionManager.isFirstTimeLaunch()){
            // Sign-up is offered only until the first successful server login clears the
            // first-launch flag in authenticate.
            laySignUp.setVisibility(View.VISIBLE);
        }else{
            laySignUp.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between an offline local login and a server login; nothing happens beyond a toast
     * when validate rejects the input.
     */
    public void authenticateUser(){
        String username = mEditUsername.getText().toString();
        String password = mEditPassword.getText().toString();
        if(validate()){
            // On first launch the server is always asked, with the flag set to true, so success
            // leads to SyncActivity instead of HomeActivity.
            if (sessionManager.isFirstTimeLaunch()){
                authenticate(username, password,true);
            }else{
                User user = userService.findByUsername(username);
                // A user not stored locally is checked with the server only when online; offline
                // the attempt ends with the invalid-credentials toast.
                if(user == null){
                    if(GeneralMethods.isOnline(getApplicationContext())){
                        authenticate(username, password,false);
                    }else{
                        Toast.makeText(this,getResources().getString(R.string.InvalidCredentials),
                                Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A stored user whose password equals the typed text logs in with no network
                    // call at all.
                    if(user.getPassword().equals(password)){
                        sessionManager.setLoggedInUser(user);
                        Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                        // CLEAR_TOP together with finish keeps the login screen out of the back
                        // stack once the home screen opens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                    }else{
                        // A local password mismatch gets the same treatment as an unknown user:
                        // server when online, invalid-credentials toast when offline.
                        if(GeneralMethods.isOnline(getApplicationContext())){
                            authenticate(username, password,false);
                        }else{
                            Toast.makeText(this,getResources().getString(R.string.InvalidCredentials),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Authenticate user from server
     */
    public void authenticate(String username, String password, Boolean isFirstTimeLaunch) {
        // Non-cancelable and indeterminate, so input is blocked until onResponse or onFailure
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Validate user...");
        progressDialog.show();

        /* Header passed to the webservice to identify the device. */
        Map<String, String> map = new HashMap<>();
        // The secure ID goes in a request header so the server can match the device as well as the
        // user.
        map.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));

        Call<AuthenticateUserResponse> call = mRestApiManager.getUserClient().authenticateUser(
                map, username, password);

        // Retrofit on Android delivers onResponse and onFailure on the main thread, so the toasts,
        // dialogs and local saves below run there.
        call.enqueue(new Callback<AuthenticateUserResponse>() {
            @Override
            public void onResponse(Call<AuthenticateUserResponse> call, Response<AuthenticateUserResponse> response) {
                // A successful response with a body is decided by its ErrorResource state; a
                // missing ErrorResource or a state matching no branch only dismisses the progress
                // dialog.
                if (response.isSuccessful() && response.body() != null) {
                    AuthenticateUserResponse authResponse = response.body();
                    ErrorResource errorResources = authResponse.getErrorResources();
                    if (null != errorResources && errorResources.getErrorState().equals( ErrorState.SUCCESS)) {

                        DeviceInfoResource deviceInfoResource = authResponse.getDeviceInfoResource();
                        UserResource userResource = authResponse.getUserResource();

                        // Both resources are required because the transaction stores the user and
                        // the device together.
                        if (deviceInfoResource != null && userResource != null) {
                            final DeviceInfo deviceInfo = ExchangeHelper.convertDeviceInfoResourceToDeviceInfo(deviceInfoResource);
                            final User user = ExchangeHelper.convertUserResourceToUser(userResource);
                            // Either save returning a null id throws, so a partial save is not
                            // kept; status then picks between navigation and the save-failed
                            // toast.
                            boolean status = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                @Override
                                public void manipulateInTransaction()throws Exception {
                                    try {
                                        Long idLong = userService.saveFromServer(user);
                                        if (idLong == null)
                                            throw new Exception("Save operation failed");
                                        if (deviceInfoService.save(deviceInfo) == null)
                                            throw new Exception("Save operation failed");
                                        // The saved id is copied onto the in-memory user, so the
                                        // object stored in the session carries its database id.
                                        user.setId(idLong);

                                    } catch (Exception ex) {
                                        throw ex;
                                    }
                                }
                            });

                            if (status) {
                                // The first-launch path clears the flag, marks company setup done
                                // and opens SyncActivity; later server logins go straight to
                                // HomeActivity.
                                if(isFirstTimeLaunch){
                                    sessionManager.setFirstTimeLaunch(false);
                                    sessionManager.setLoggedInUser(user);
                                    sessionManager.setCompanySetupCompleted(true);
                                    Intent intent = new Intent(LoginActivity.this,SyncActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    startActivity(intent);
                                }else{
                                    sessionManager.setLoggedInUser(user);
                                    Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.show(getApplicationContext(), getResources().getString(R.string.DeviceInfoSaveFailed));
                                Log.e("Authentication", getResources().getString(R.string.DeviceInfoSaveFailed));
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.NoDeviceInfoAndUserInfo));
                            Log.e("Authentication", getResources().getString(R.string.NoDeviceInfoAndUserInfo));
                        }
                    } else if (null != errorResources && errorResources.getErrorState().equals( ErrorState.FAILURE)) {

                        // In a successful response FAILURE shows a fixed device-not-registered
                        // message, unlike the error-body branch, which shows the server's own
                        // message.
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.DeviceNotRegistered),
                                Toast.LENGTH_SHORT).show();
                    } else if (null != errorResources && errorResources.getErrorState().equals("2")) {
                        // State "2" opens the popup with type 1, offering both store options;
                        // state "3" uses type 0, offering only the existing store.
                        showPopup(1);
                    } else if (null != errorResources && errorResources.getErrorState().equals("3")) {
                        showPopup(0);
                    }

                } else {
                    // For non-successful responses the error body is parsed as an ErrorResource;
                    // any read or parse failure leaves resource null and ends in the generic
                    // authentication-failed toast.
                    Gson gson = new GsonBuilder().create();
                    ErrorResource resource = null;
                    try {
                        resource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != resource && resource.getErrorState() != null
                            && resource.getErrorState().equals( ErrorState.FAILURE)) {
                        Toast.makeText(getApplicationContext(),
                                resource.getMsg(),
                                Toast.LENGTH_SHORT).show();
                    } else if (null != resource && resource.getErrorState() != null
                            && resource.getErrorState().equals("2")) {
                        // The same "2" and "3" states are honoured when they arrive in an error
                        // body, so registration can start from either kind of response.
                        showPopup(1);
                    } else if (null != resource && resource.getErrorState() != null
                            && resource.getErrorState().equals("3")) {
                        showPopup(0);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.UserAuthenticationFailed),
                                Toast.LENGTH_SHORT).show();
                    }

                }
                // Dismissed after every branch, including those that have already called finish.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<AuthenticateUserResponse> call, Throwable e) {
                // Transport failures such as no connection or a timeout end here; the dialog is
                // dismissed before the toast so the screen becomes usable again.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.UserAuthenticationFailed),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

    }

    /**
     * Whitespace-only input is rejected, but authenticateUser still sends the untrimmed text; the
     * username is checked first, so when both fields are empty only its toast appears.
     */
    public boolean validate(){
        String username = mEditUsername.getText().toString();
        String password = mEditPassword.getText().toString();
        if(username == null || username.trim().isEmpty()){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.PleaseEnterUserName),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if(password == null || password.trim().isEmpty()){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.PleaseEnterPassword),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds a restart intent for the package's launch activity, starts it, then exits the process
     * so that in-memory state begins fresh.
     */
    public void resetApp(Context context){
        Intent restartActivity = Intent.makeRestartActivityTask(context.getPackageManager().
                getLaunchIntentForPackage(context.getPackageName()).getComponent());
        context.startActivity(restartActivity);
        Runtime.getRuntime().exit(0);
    }

    /**
     * type 1 shows both registration choices and any other value hides the new-store one; the
     * popup is anchored bottom-right of the password field.
     */
    public void showPopup(int type) {
        final Context context = new ContextThemeWrapper(this, R.style.popupMenuStyle);
        final PopupMenu popup = new PopupMenu(context, mEditPassword, Gravity.BOTTOM | Gravity.RIGHT);
        popup.getMenuInflater().inflate(R.menu.new_device_registration, popup.getMenu());
        if (type == 1) {
            popup.getMenu().findItem(R.id.action_add_to_existing_store).setVisible(true);
            popup.getMenu().findItem(R.id.action_add_to_new_store).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.action_add_to_existing_store).setVisible(true);
            popup.getMenu().findItem(R.id.action_add_to_new_store).setVisible(false);

        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Credentials are read when an item is clicked rather than when the popup opens,
                // so any edit made in between is forwarded.
                String username = mEditUsername.getText().toString();
                String password = mEditPassword.getText().toString();

                switch (item.getItemId()) {
                    case R.id.action_add_to_existing_store:
                        Intent intentAssignToStore = new Intent(getApplicationContext(), AssignToStoreActivity.class);
                        intentAssignToStore.putExtra(AssignToStoreActivity.USERNAME, username);
                        intentAssignToStore.putExtra(AssignToStoreActivity.PASSWORD, password);
                        startActivity(intentAssignToStore);
                        // Returning true marks the click as handled; an id not listed returns
                        // false and leaves the event to others.
                        return true;
                    case R.id.action_add_to_new_store:
                        Intent intentAddToNewStore = new Intent(getApplicationContext(), AddNewStoreActivity.class);
                        intentAddToNewStore.putExtra(AddNewStoreActivity.USERNAME, username);
                        intentAddToNewStore.putExtra(AddNewStoreActivity.PASSWORD, password);
                        startActivity(intentAddToNewStore);

                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Show device information like device id, licence id and validity.
     */
    public void showDeviceInfoDialog(){
        final Dialog dlgDeviceInfo = new Dialog(LoginActivity.this);
        dlgDeviceInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgDeviceInfo.setContentView(R.layout.layout_device_info);
        // Width is 95 percent of the screen, e.g. 1080 pixels gives 1026; on the table-top POS
        // theme it is capped at 600.
        int width = (int)(getResources().getDisplayMetrics().widthPixels*0.95);

        if(SettingService.getPOSTheme_Type() == POSType.POS_TABLE_TOP){
            if (width > 600) {
                width = 600;
            }
        }
        dlgDeviceInfo.getWindow().setLayout(width,LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView txtDeviceId = (TextView)dlgDeviceInfo.findViewById(R.id.txtDeviceId);
        final TextView txtLicenceNumber = (TextView)dlgDeviceInfo.findViewById(R.id.txtLicenceNumber);
        final TextView txtLicenceKey = (TextView)dlgDeviceInfo.findViewById(R.id.txtLicenceKey);
        final TextView txtCompanyName = (TextView)dlgDeviceInfo.findViewById(R.id.txtCompanyName);
        final TextView txtLicenceValidity = (TextView)dlgDeviceInfo.findViewById(R.id.txtLicenceValidity);
        final Button btnClose = (Button)dlgDeviceInfo.findViewById(R.id.btnClose);

        // The secure ID is the default text; it is replaced by the stored device UID when onCreate
        // found a device record.
        txtLicenceKey.setText(GeneralMethods.getAndroidSecureID(getApplicationContext()));

        if(deviceInfo != null){
            // Concatenating with an empty string turns the device id into text before it is shown.
            txtDeviceId.setText(deviceInfo.getDeviceId() + "");
            txtLicenceNumber.setText(deviceInfo.getDeviceKey());
            txtLicenceKey.setText(deviceInfo.getDeviceUid());
            // The two patterns reduce the stored timestamp with its time part to the date alone
            // for display.
            txtLicenceValidity.setText(GeneralMethods.convertDateFormat(deviceInfo.getDeviceValidity(),
                    "yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd"));
        }

        if(company != null){
            // A company with no name shows an empty field rather than a null; with no company the
            // field keeps its layout text.
            txtCompanyName.setText(company.getName() != null ? company.getName() : "");
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog; no data is changed.
                dlgDeviceInfo.dismiss();
            }
        });
        dlgDeviceInfo.show();
    }
}
