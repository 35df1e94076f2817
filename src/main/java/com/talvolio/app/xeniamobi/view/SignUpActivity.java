/*
 * Collects sign-up details from a form, checks them, posts a registration request through Retrofit
 * and, when the server reports success, stores the returned user, device info, company, store and
 * financial year locally inside one ORM transaction. After that it marks the session as logged in
 * and opens the sync screen. onCreate sets up the toolbar, session manager and REST manager, then
 * configView binds the widgets and click handlers; the sign-up button runs signup, which calls
 * validate before anything is sent. The pending call and the progress dialog are kept in fields so
 * that onDestroy can cancel and dismiss them, and both callbacks return at once when the call was
 * cancelled.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.talvolio.app.xeniamobi.model.api.resource.CompanyResource;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceInfoResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.FinancialYearResource;
import com.talvolio.app.xeniamobi.model.api.resource.RegistrationRequest;
import com.talvolio.app.xeniamobi.model.api.resource.RegistrationResponse;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.FinancialYear;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.FinancialYearService;
import com.talvolio.app.xeniamobi.model.service.StoreService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
    /**
     * The service objects are built with the activity and used only inside the transaction
     * callback in signup, where each save result is checked for null.
     */
    UserService userService = new UserService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    CompanyService companyService = new CompanyService();
    StoreService storeService = new StoreService();
    FinancialYearService financialYearService = new FinancialYearService();
    /**
     * Assigned in onCreate; the success path of the registration response relies on it being set
     * before any sign-up can start.
     */
    SessionManager sessionManager;
    RestApiManager mRestApiManager;

    private EditText txtCompanyName,txtDealerCode;
    private EditText txtUserName;
    private EditText txtUserUsername, txtUserEmail, txtUserMobileNo;
    private EditText txtUserPassword, txtUserConfirmPassword;
    private CountryCodePicker ccpUserPhoneCode;
    private CountryCodePicker ccpUserCountry;
    EditText txtFYFromDate ,txtFYToDate;
    TextView lblTermAndPolicy;
    private Button btnSignUp;
    /**
     * Holds the in-flight registration call so onDestroy can cancel it; each sign-up tap replaces
     * it with a new call.
     */
    private Call<RegistrationResponse> callRegistration;
    /**
     * Recreated on every sign-up attempt that passes validation; the response and failure
     * callbacks dismiss whichever dialog is current at that moment.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        // Set toolbar
        setSupportActionBar(toolbar);

        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_sign_up));
        // The built-in title is hidden because the title text is put into the toolbar's own
        // TextView just above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow's clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back arrow

        // Session manager
        sessionManager = new SessionManager(getApplicationContext());

        mRestApiManager = new RestApiManager();

        // configView looks views up with findViewById, so it must run after setContentView has
        // inflated the layout.
        configView();
    }

    public void configView() {
        txtCompanyName = (EditText) findViewById(R.id.txtCompanyName);
        txtUserName = (EditText) findViewById(R.id.txtUserName);
        txtUserUsername = (EditText) findViewById(R.id.txtUserUsername);
        txtUserEmail = (EditText) findViewById(R.id.txtUserEmail);
        txtUserMobileNo = (EditText) findViewById(R.id.txtUserMobileNo);
        txtUserPassword = (EditText) findViewById(R.id.txtUserPassword);
        txtUserConfirmPassword = (EditText) findViewById(R.id.txtUserConfirmPassword);
        ccpUserPhoneCode = (CountryCodePicker) findViewById(R.id.ccpUserPhoneCode);
        ccpUserCountry = (CountryCodePicker) findViewById(R.id.ccpUserCountry);
        txtFYFromDate = (EditText) findViewById(R.id.txtFYFromDate);
        txtFYToDate = (EditText) findViewById(R.id.txtFYToDate);
        txtDealerCode = (EditText) findViewById(R.id.txtDealerCode);

        // Set date picker
        txtFYFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field opens the picker on today's date (the start of the day);
                // otherwise the text is parsed with yyyy-MM-dd, the same pattern the listener
                // below writes, so reopening the picker shows the last chosen date.
                String fromDateString = txtFYFromDate.getText().toString();
                Date selectedDate = null;
                if (fromDateString == null || fromDateString.isEmpty() == true) {
                    selectedDate = GeneralMethods.getDayStart(new Date());
                } else {
                    selectedDate = GeneralMethods.getDateFromSpecifiedFormatString(fromDateString,
                            "yyyy-MM-dd");
                }

                // calendar object will point to
                // the selected date, or today if none is set
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                cal.setTime(selectedDate);

                // Date picker get day, month, and year
                final DatePickerDialog fromDatePickerDialog =
                        new DatePickerDialog(SignUpActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                // DatePicker hands over a zero-based month, which is what
                                // Calendar.set expects; choosing the 5th of March gives
                                // monthOfYear 2 and text ending in -03-05.
                                newDate.set(year, monthOfYear, dayOfMonth);
                                String selectedDate
                                        = GeneralMethods.getDateInSpecifiedFormat(newDate.getTime(),
                                        "yyyy-MM-dd");
                                txtFYFromDate.setText(selectedDate);
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                fromDatePickerDialog.show();
            }
        });
        // Set date picker
        txtFYToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toDateString = txtFYToDate.getText().toString();
                Date selectedDate = null;
                if (toDateString == null || toDateString.isEmpty() == true) {
                    selectedDate = GeneralMethods.getDayStart(new Date());
                } else {
                    selectedDate = GeneralMethods.getDateFromSpecifiedFormatString(toDateString,
                            "yyyy-MM-dd");
                }

                // calendar object will point to
                // the selected date, or today if none is set
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                cal.setTime(selectedDate);

                // Date picker get day, month, and year
                final DatePickerDialog fromDatePickerDialog =
                        new DatePickerDialog(SignUpActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, monthOfYear, dayOfMonth);
                                String selectedDate
                                        = GeneralMethods.getDateInSpecifiedFormat(newDate.getTime(),
                                        "yyyy-MM-dd");
                                txtFYToDate.setText(selectedDate);
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                fromDatePickerDialog.show();
            }
        });

        lblTermAndPolicy = (TextView) findViewById(R.id.lblTermAndPolicy);
        lblTermAndPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy address comes from a string resource and is opened with ACTION_VIEW,
                // so whichever app handles the link shows it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
                startActivity(browserIntent);
            }
        });

        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signup();
            }
        });
    }

    /**
     * Reads every form value first, but sends nothing unless validate accepts the form; the same
     * fields are read again inside validate.
     */
    public void signup() {
        String companyName = txtCompanyName.getText().toString();
        String userName = txtUserName.getText().toString();
        String userUserName = txtUserUsername.getText().toString();
        String userEmail = txtUserEmail.getText().toString();
        String userMobilePhoneCode = ccpUserPhoneCode.getSelectedCountryCodeWithPlus();
        String userPhoneNo = txtUserMobileNo.getText().toString();
        // The picker's code already includes the plus sign, so code "+91" and number "9876543210"
        // become "+919876543210".
        String userMobileNo = userMobilePhoneCode + userPhoneNo;
        String userPassword = txtUserPassword.getText().toString();
        txtUserConfirmPassword.getText().toString();
        String userCountry = ccpUserCountry.getSelectedCountryEnglishName().toString();
        String financialYearFrom = txtFYFromDate.getText().toString();
        String financialYearTo = txtFYToDate.getText().toString();
        String dealerCode = txtDealerCode.getText().toString();

        // When validation fails, the only result is an error shown on the first bad field; no
        // dialog appears and no request is made.
        if (validate()) {
            // Show progress dialog
            progressDialog = new ProgressDialog(SignUpActivity.this);
            // The dialog cannot be cancelled by back or by an outside touch, so the form stays
            // blocked until a callback or onDestroy dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Registration in progress");
            progressDialog.show();

            // The device's secure Android ID goes in the request together with the form fields;
            // the dealer code is passed as entered, even when empty.
            String androidSecureId = GeneralMethods.getAndroidSecureID(getApplicationContext());
            RegistrationRequest registrationRequest = new RegistrationRequest(androidSecureId, companyName, userName, userUserName, userEmail,
                    userMobileNo, userPassword, userCountry, financialYearFrom, financialYearTo,dealerCode);
            callRegistration = mRestApiManager.getUserClient().postSignup(registrationRequest);
            // enqueue runs the request in the background, and Retrofit delivers these callbacks on
            // the main thread on Android, so they can touch views and show toasts.
            callRegistration.enqueue(new Callback<RegistrationResponse>() {
                @Override
                public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                    // A cancelled call comes from onDestroy, which has already dismissed the
                    // dialog, so returning here avoids working with a finished activity.
                    if (call.isCanceled()) {
                        return;
                    }
                    // An HTTP success code is not enough: the body carries its own error state,
                    // and success also needs all five resources to be present.
                    if (response.isSuccessful() == true && response.body() != null) {
                        RegistrationResponse registrationResponse = response.body();
                        ErrorResource errorResource = registrationResponse.getErrorResources();
                        if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS)) {
                            DeviceInfoResource deviceInfoResource = registrationResponse.getDeviceInfoResources();
                            UserResource userResource = registrationResponse.getUserResources();
                            CompanyResource companyResource = registrationResponse.getCompanyResource();
                            StoreResource storeResource = registrationResponse.getStoreResource();
                            FinancialYearResource financialYearResource = registrationResponse.getFinancialYearResource();
                            // If any one of the five resources is missing, nothing is stored and a
                            // single generic message is shown.
                            if (deviceInfoResource != null && userResource != null &&
                                    companyResource != null && storeResource != null &&
                                    financialYearResource != null) {
                                final DeviceInfo deviceInfo = ExchangeHelper.
                                        convertDeviceInfoResourceToDeviceInfo(deviceInfoResource);
                                final User user = ExchangeHelper.convertUserResourceToUser(userResource);
                                final Company company = ExchangeHelper.convertCompanyResourceToCompany(companyResource);
                                final Store store = ExchangeHelper.convertStoreResourceToStore(storeResource);
                                final FinancialYear financialYear = ExchangeHelper.convertFinancialYearResourceToFinancialYear(financialYearResource);
                                // The saves run in this order: user, device info, company, store,
                                // financial year. A null id from any save throws, which ends the
                                // callback and skips the later saves; the Boolean the helper
                                // returns picks the branch below.
                                Boolean deviceInfoSaveStatus = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback() {
                                    @Override
                                    public void manipulateInTransaction() throws Exception {
                                        try {
                                            Long savedUserId = userService.saveFromServer(user);
                                            if (savedUserId == null) {
                                                throw new Exception("Save operation failed");
                                            }

                                            Long savedDeviceInfoId = deviceInfoService.save(deviceInfo);
                                            if (savedDeviceInfoId == null) {
                                                throw new Exception("Save operation failed");
                                            }

                                            Long savedCompanyId = companyService.save(company);
                                            if (savedCompanyId == null) {
                                                throw new Exception("Save operation failed");
                                            }

                                            // Save store
                                            Long savedStoreId = storeService.save(store);
                                            if (savedStoreId == null) {
                                                throw new Exception("Save operation failed");
                                            }

                                            Long savedFinancialId = financialYearService.save(financialYear);
                                            if (savedFinancialId == null) {
                                                throw new Exception("Save operation failed");
                                            }
                                            // Runs only after all five saves have succeeded, so
                                            // the user placed in the session carries its local
                                            // database id.
                                            user.setId(savedUserId);
                                        } catch (Exception ex) {
                                            throw ex;
                                        }
                                    }
                                });
                                if (deviceInfoSaveStatus) {
                                    // Set session details
                                    sessionManager.setFirstTimeLaunch(false);
                                    sessionManager.setLoggedInUser(user);

                                    // Launching sync activity
                                    Intent intent = new Intent(SignUpActivity.this, SyncActivity.class);
                                    // CLEAR_TOP removes any copy of the sync screen above it in
                                    // the task, and finish takes this form off the back stack so
                                    // back does not return to it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    startActivity(intent);
                                } else {
                                    // Show error message
                                    ToastUtil.show(getApplicationContext(),
                                            getResources().getString(R.string.DeviceInfoSaveFailed));
                                    // Save error log
                                    Log.e("Registration", getResources().
                                            getString(R.string.DeviceInfoSaveFailed));
                                }
                            } else {
                                // Show error message
                                ToastUtil.show(getApplicationContext(),
                                        getResources().getString(R.string.NoDeviceInfoAndUserInfo));
                                // Save error log
                                Log.e("Registration", getResources().
                                        getString(R.string.NoDeviceInfoAndUserInfo));
                            }
                        } else if (errorResource != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                            // A FAILURE state in a successful response shows the server's own
                            // message instead of a resource string.
                            Toast.makeText(getApplicationContext(), errorResource.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Show error message
                            ToastUtil.show(getApplicationContext(),
                                    getResources().getString(R.string.FetchDeviceInfoFailed));
                        }
                    } else {
                        // For a non-success HTTP code, the error body is parsed as JSON into an
                        // ErrorResource. Any parse or read failure leaves it null, which falls
                        // through to the generic message.
                        Gson gson = new GsonBuilder().create();
                        ErrorResource errorResource = null;
                        try {
                            errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                        } catch (Exception ex) {

                        }
                        if (errorResource != null && errorResource.getErrorState().equals(ErrorState.FAILURE)) {
                            Toast.makeText(getApplicationContext(), errorResource.getMsg(), Toast.LENGTH_SHORT).show();
                        }else{
                            ToastUtil.show(getApplicationContext(),
                                    getResources().getString(R.string.FetchDeviceInfoFailed));
                        }
                    }
                    // Dismiss progress dialog
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                    // Same cancellation guard as in onResponse: a call cancelled from onDestroy
                    // also arrives here and is ignored.
                    if (call.isCanceled()) {
                        return;
                    }
                    // Dismiss progress dialog
                    progressDialog.dismiss();

                    // The exception message is appended to a fixed prefix; a null message is added
                    // as the text "null".
                    ToastUtil.show(getApplicationContext(),
                            getResources().getString(R.string.DeviceInfoFailedReason) + t.getMessage());
                    // String.valueOf keeps Log.e from getting a null message.
                    Log.e("DeviceInfo", String.valueOf(t.getMessage()));
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * The checks form one else-if chain, so only the first failing field gets an error per tap.
     * With both company name and name empty, only the company field is marked, and the name error
     * appears on the next tap.
     */
    public boolean validate() {
        boolean valid = true;
        String companyName = txtCompanyName.getText().toString();
        String userName = txtUserName.getText().toString();
        String userUserName = txtUserUsername.getText().toString();
        String userEmail = txtUserEmail.getText().toString();
        ccpUserPhoneCode.getSelectedCountryCodeWithPlus();
        String userPhoneNo = txtUserMobileNo.getText().toString();
        String userPassword = txtUserPassword.getText().toString();
        String userConfirmPassword = txtUserConfirmPassword.getText().toString();
        ccpUserCountry.getSelectedCountryEnglishName().toString();
        String financialYearFrom = txtFYFromDate.getText().toString();
        String financialYearTo = txtFYToDate.getText().toString();
        // Each field is trimmed before the emptiness test, so a value of only spaces counts as
        // missing.
        if (companyName == null || companyName.trim().isEmpty()) {
            txtCompanyName.setError(getResources().getString(R.string.PleaseEnterCompanyName));
            valid = false;
        } else if (userName == null || userName.trim().isEmpty()) {
            txtUserName.setError(getResources().getString(R.string.PleaseEnterName));
            valid = false;
        } else if (userUserName == null || userUserName.trim().isEmpty()) {
            txtUserUsername.setError(getResources().getString(R.string.PleaseEnterUserName));
            valid = false;
        } else if (userEmail == null || userEmail.trim().isEmpty() ||
                GeneralMethods.isValidEmail(userEmail) == false) {
            txtUserEmail.setError(getResources().getString(R.string.PleaseEnterValidEmail));
            valid = false;
        } else if (userPhoneNo == null || userPhoneNo.trim().isEmpty()) {
            txtUserMobileNo.setError(getResources().getString(R.string.PleaseEnterMobileNumber));
            valid = false;
        } else if (userPassword == null || userPassword.trim().isEmpty()) {
            txtUserPassword.setError(getResources().getString(R.string.PleaseEnterPassword));
            valid = false;
        } else if (userConfirmPassword == null || userConfirmPassword.trim().isEmpty()) {
            txtUserConfirmPassword.setError(getResources().getString(R.string.PleaseEnterConfirmPassword));
            valid = false;
        } else if (userPassword.equals(userConfirmPassword) == false) {
            txtUserConfirmPassword.setError(getResources().getString(R.string.PasswordMismatch));
            valid = false;
        } else if (financialYearFrom == null || financialYearFrom.trim().isEmpty()) {
            txtFYFromDate.setError(getResources().getString(R.string.PleaseSelectFinancialYearStartDate));
            valid = false;
        } else if (financialYearTo == null || financialYearTo.trim().isEmpty()) {
            txtFYToDate.setError(getResources().getString(R.string.PleaseSelectFinancialYearEndDate));
            valid = false;
        }
        return valid;
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the pending callback see isCanceled and return, so it never updates
        // views or starts the sync screen after this activity is gone.
        if (callRegistration != null) {
            callRegistration.cancel();
        }
        // A dialog still on screen when the activity is destroyed is dismissed here, because the
        // cancelled callbacks return before their own dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's back arrow behaves the same as the system back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
