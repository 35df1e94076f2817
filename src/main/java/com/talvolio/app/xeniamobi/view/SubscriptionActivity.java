/*
 * Runs the subscription purchase screen for the current device: it loads the plans the server
 * offers, lets the user pick one, has the server create a Razorpay order, opens Razorpay checkout,
 * and after payment asks the server to extend the device's validity. Device, company and user
 * records come from local services and the session in onCreate, and the later request-building
 * steps read them from fields. One SubscriptionRequest field is filled in three stages: plan and
 * amount before the order call, the order id when the order returns, and payment id, order id and
 * signature after payment. Each network step replaces the shared progressDialog field and
 * dismisses it in its own callback.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.talvolio.app.xeniamobi.R;
import com.talvolio.app.xeniamobi.model.api.ExchangeHelper;
import com.talvolio.app.xeniamobi.model.api.RestApiManager;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceInfoResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.ExtendSubscriptionResponse;
import com.talvolio.app.xeniamobi.model.api.resource.RazorOrderResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SubscriptionPackage;
import com.talvolio.app.xeniamobi.model.api.resource.SubscriptionPackageResponse;
import com.talvolio.app.xeniamobi.model.api.resource.SubscriptionRequest;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.CompanyService;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.SubscriptionListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends AppCompatActivity implements PaymentResultWithDataListener, SubscriptionListAdapter.OnCallBackMethod {
    private static final String TAG = SubscriptionActivity.class.getSimpleName();
    TextView txtCompanyName;
    TextView  txtDeviceId;
    TextView  txtLicenceValidity;
    /**
     * Backing list handed to the adapter by reference, so filling or clearing it here changes what
     * the adapter holds; filled only in the fetch callback.
     */
    List<SubscriptionPackage> mSubscriptionPackages;
    SubscriptionListAdapter mSubscriptionListAdapter;
    RecyclerView rvSubscriptionPlans;

    Button btnProceed;

    /**
     * One dialog field reused by all three network steps; each step makes a new dialog and its
     * callbacks dismiss whatever the field holds when they run.
     */
    ProgressDialog progressDialog;
    Context mContext;
    private User mUser;
    Company mCompany;
    DeviceInfo mDeviceInfo;

    /**
     * Built in generateRazorOrder and read again by checkout and extendDeviceValidity, so those
     * two assume a prior order generation has filled it.
     */
    SubscriptionRequest subscriptionRequest;
    SessionManager sessionManager;

    UserService userService = new UserService();
    CompanyService companyService = new CompanyService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    RestApiManager mRestApiManager = new RestApiManager();

    JSONObject orderObject;

    /**
     * Loads local records before configView, because configView reads mCompany and mDeviceInfo to
     * fill the header text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        //Preload ActivityPayment
        Checkout.preload(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        title.setText(getResources().getString(R.string.title_activity_subscription));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = getApplicationContext();

        sessionManager = new SessionManager(getApplicationContext());
        mUser = sessionManager.getLoggedInUser();
        mSubscriptionPackages = new ArrayList<SubscriptionPackage>();
        // The device is looked up by the same secure id later sent as the "deviceid" header, so
        // the local record and the server requests refer to one device.
        mDeviceInfo = deviceInfoService.findByDeviceUid(GeneralMethods.getAndroidSecureID(getApplicationContext()));
        if(mDeviceInfo!=null){
            // The company comes from the logged-in user's company uid and is loaded only when a
            // device record exists; otherwise mCompany stays null.
            mCompany = companyService.findByUId(mUser.getCompanyUid());
        }

        configView();
    }

    /**
     * Binds the views, wires the adapter to the shared package list, starts the package fetch, and
     * fills the header from the loaded company and device.
     */
    public void configView(){
        txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
        txtDeviceId = (TextView) findViewById(R.id.txtDeviceId);
        txtLicenceValidity = (TextView) findViewById(R.id.txtLicenceValidity);

        //Recycler View Initialization
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        DividerItemDecoration verticalDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        Drawable verticalDivider = ContextCompat.getDrawable(mContext, R.drawable.vertical_recycler_divider);
        verticalDecoration.setDrawable(verticalDivider);
        // Passing this activity as the callback lets the adapter report selection changes through
        // onSubscriptionPackageSelectionChange.
        mSubscriptionListAdapter = new SubscriptionListAdapter(mContext, mSubscriptionPackages, SubscriptionActivity.this);
        rvSubscriptionPlans = (RecyclerView) findViewById(R.id.rvSubscriptionPlans);
        rvSubscriptionPlans.setLayoutManager(new LinearLayoutManager(mContext));
        rvSubscriptionPlans.setHasFixedSize(true);
        rvSubscriptionPlans.setItemAnimator(new DefaultItemAnimator());
        rvSubscriptionPlans.addItemDecoration(verticalDecoration);
        rvSubscriptionPlans.setAdapter(mSubscriptionListAdapter);

        btnProceed = (Button) findViewById(R.id.btnProceed);

        // The fetch runs asynchronously; the list is still empty when setFooter runs at the end of
        // this method, so the button starts disabled.
        fetchSubscriptionPackages();

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only with a selection, but the selection is read again at
                // click time before an order is requested.
                if(mSubscriptionListAdapter.getSelectedPackage()!=null){
                    generateRazorOrder(mSubscriptionListAdapter.getSelectedPackage());
                }
            }
        });
        if(mCompany!=null){
            txtCompanyName.setText(mCompany.getName());
        }
        if(mDeviceInfo!=null){
            txtDeviceId.setText(mDeviceInfo.getDeviceId()+"");
            // Converts the stored ISO-style timestamp to day-month-year for display, e.g.
            // "2030-01-15T00:00:00" is shown as "15-Jan-2030".
            String strValidityDate = GeneralMethods.convertDateFormat(mDeviceInfo.getDeviceValidity(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy");
            txtLicenceValidity.setText(strValidityDate);
        }
        setFooter();
    }

    /**
     * Keeps Proceed usable only while the adapter reports a selected package; called after setup,
     * after each fetch and on each selection change.
     */
    public void setFooter(){
        if(mSubscriptionListAdapter!=null && mSubscriptionListAdapter.getSelectedPackage()!=null){
            btnProceed.setEnabled(true);
        }else{
            btnProceed.setEnabled(false);
        }
    }

    /**
     * Shows a blocking spinner that cannot be cancelled by touch or back, then asks the
     * subscription API for the plans available to this device.
     */
    protected void fetchSubscriptionPackages(){
        progressDialog = new ProgressDialog(SubscriptionActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Fetching Subscriptions");
        progressDialog.show();

        // Emptying first means a repeated fetch never leaves plans from an earlier response in the
        // list.
        mSubscriptionPackages.clear();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        Call call = mRestApiManager.getSubscriptionClient().getSubscriptionPackages(headerMap);
        call.enqueue(new Callback<SubscriptionPackageResponse>() {
            @Override
            public void onResponse(Call<SubscriptionPackageResponse> call, Response<SubscriptionPackageResponse> response) {

                // A response counts as usable only with a 2xx status and a body; any other outcome
                // falls to the generic failure toast.
                if(response.isSuccessful() && response.body()!=null){
                    SubscriptionPackageResponse mSubscriptionPackageResponse = response.body();
                    ErrorResource errorResource = mSubscriptionPackageResponse.getErrorResource();
                    // The body carries its own error state: SUCCESS loads plans, FAILURE shows the
                    // server message after the reason text (nothing appended when the message is
                    // null), anything else shows the generic failure.
                    if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                        List<SubscriptionPackage> subscriptionPackages = null;
                        if( mSubscriptionPackageResponse.getData()!=null &&
                                !mSubscriptionPackageResponse.getData().isEmpty()){
                            subscriptionPackages = mSubscriptionPackageResponse.getData();
                        }
                        if(subscriptionPackages!=null){
                            for(SubscriptionPackage subscriptionPackage : subscriptionPackages){
                                // Companies whose currency is INR in any letter case (e.g. "inr"
                                // upper-cases to "INR") get domestic pricing; all other companies,
                                // including those with no currency set, get the international
                                // fields.
                                if(mCompany.getCurrency()!=null && mCompany.getCurrency().toUpperCase().equals("INR")){
                                    subscriptionPackage.setInternational(false);
                                    // A domestic plan is kept only with a non-empty currency and a
                                    // non-null price; e.g. a plan whose currency is "" is dropped
                                    // from the list.
                                    if(subscriptionPackage.getSUBP_Currency()!=null
                                            && !subscriptionPackage.getSUBP_Currency().isEmpty() &&
                                            subscriptionPackage.getSUBP_Price()!=null){
                                        mSubscriptionPackages.add(subscriptionPackage);
                                    }
                                }else{
                                    // An international plan needs a non-empty international
                                    // currency and a non-null international price; plans missing
                                    // either are left out.
                                    if(subscriptionPackage.getSUBP_InterCurrency()!=null
                                            && !subscriptionPackage.getSUBP_InterCurrency().isEmpty() &&
                                            subscriptionPackage.getSUBP_InterPrice()!=null){
                                        // The international flag set here decides later which
                                        // currency and price generateRazorOrder sends.
                                        subscriptionPackage.setInternational(true);
                                        mSubscriptionPackages.add(subscriptionPackage);
                                    }
                                }
                            }
                        }
                    }else if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                        ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionFetchReason)+(errorResource.getMsg()==null? "" : errorResource.getMsg()));
                    }else{
                        ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionFetchFailed));
                    }
                }else{
                    ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionFetchFailed));
                }

                mSubscriptionListAdapter.notifyDataSetChanged();

                // Orders plans by ascending day count, e.g. plans of 365, 30 and 90 days end up as
                // 30, 90, 365.
                Collections.sort(mSubscriptionPackages, new Comparator<SubscriptionPackage>() {
                    @Override
                    public int compare(SubscriptionPackage t1, SubscriptionPackage t2) {
                        return t1.getSUBP_Days().compareTo(t2.getSUBP_Days());
                    }
                });

                // Re-evaluates the Proceed button against the adapter's selection once the
                // callback has rebuilt the list.
                setFooter();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SubscriptionPackageResponse> call, Throwable t) {

                // The spinner is dismissed before the toast so a network error never leaves the
                // non-cancelable dialog on screen.
                progressDialog.dismiss();
                ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionFetchFailed));

                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the purchase request from the chosen plan, the device, the company and the user, then
     * asks the server for a Razorpay order for that amount and currency.
     */
    protected void generateRazorOrder(SubscriptionPackage subscriptionPackage) {
        try{
            subscriptionRequest = new SubscriptionRequest();
            // The invoice number is derived from the device record; the order call below sends
            // this value with the amount and currency.
            subscriptionRequest.SUBT_InvoiceNo = GeneralMethods.getSubscriptionInvoiceNo(mDeviceInfo);
            // Invoice, created and modified timestamps all use the same pattern as the device
            // validity date read in configView.
            subscriptionRequest.SUBT_InvoiceDate = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
            subscriptionRequest.SUBT_Target = "Device";
            subscriptionRequest.SUBT_DeviceUid = mDeviceInfo.getDeviceUid();
            subscriptionRequest.SUBT_PlanUid = subscriptionPackage.getSUBP_Uid();
            subscriptionRequest.SUBT_PlanName = subscriptionPackage.getSUBP_Name();
            subscriptionRequest.SUBT_Days = subscriptionPackage.getSUBP_Days();
            subscriptionRequest.SUBT_MOP = "Card";
            // Amount and currency follow the international flag set during the fetch, so a
            // domestic company pays in the plan's local currency and price.
            if(subscriptionPackage.getInternational()){
                subscriptionRequest.SUBT_Currency = subscriptionPackage.getSUBP_InterCurrency();
                subscriptionRequest.SUBT_PaymentAmount = GeneralMethods.formatRazorPayAmount(subscriptionPackage.getSUBP_InterPrice());
            }else {
                subscriptionRequest.SUBT_Currency = subscriptionPackage.getSUBP_Currency();
                subscriptionRequest.SUBT_PaymentAmount = GeneralMethods.formatRazorPayAmount(subscriptionPackage.getSUBP_Price());
            }
            // Any exception while building the request, such as a null device, company or user,
            // lands in the outer catch, which only prints it; no dialog opens and no request is
            // sent.
            subscriptionRequest.SUBT_CompanyUid = mCompany.getUid();
            subscriptionRequest.SUBT_Createdby = mUser.getUid();
            subscriptionRequest.SUBT_CreatedOn = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
            subscriptionRequest.SUBT_ModifiedBy = mUser.getUid();
            subscriptionRequest.SUBT_ModifiedOn = GeneralMethods.getDateInSpecifiedFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss");

            // The dialog is shown only after the request is fully built, so a build failure never
            // leaves a spinner open.
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Generate Razor Order");
            progressDialog.show();

            Map<String, String> requestHeader= new HashMap<>();
            requestHeader.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
            // The same header and device id as the fetch identify the device; invoice number,
            // amount and currency go as separate arguments, not the whole request.
            Call call = mRestApiManager.getSubscriptionClient().createRazorPayOrder(requestHeader, subscriptionRequest.SUBT_InvoiceNo, subscriptionRequest.SUBT_PaymentAmount, subscriptionRequest.SUBT_Currency);
            call.enqueue(new Callback<RazorOrderResponse>() {
                @Override
                public void onResponse(Call<RazorOrderResponse> call, Response<RazorOrderResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        RazorOrderResponse razorOrderResponse = response.body();
                        ErrorResource errorResource = razorOrderResponse.getErrorResource();
                        if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                            String razorOrderId = razorOrderResponse.getOrderId();
                            // The server's order id is stored in the shared request so checkout
                            // can hand it to Razorpay.
                            subscriptionRequest.SUBT_RzRequestOrderId = razorOrderId;
                            progressDialog.dismiss();
                            // The spinner is dismissed before checkout opens so it does not sit
                            // above the payment screen.
                            checkout();
                        }else if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                            ToastUtil.show(mContext, getResources().getString(R.string.RazorOrderGenerationFailedReason)+(errorResource.getMsg()==null? "" : errorResource.getMsg()));
                            progressDialog.dismiss();
                        }else{
                            ToastUtil.show(mContext, getResources().getString(R.string.RazorOrderGenerationFailed));
                            progressDialog.dismiss();
                        }
                    } else {
                        ToastUtil.show(mContext,  getResources().getString(R.string.RazorOrderGenerationFailed));
                        progressDialog.dismiss();
                    }
                }
                @Override
                public void onFailure(Call<RazorOrderResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    // A transport failure on order creation also dismisses the spinner first, then
                    // shows a failure toast and prints the error.
                    ToastUtil.show(mContext,  getResources().getString(R.string.SubscriptionExtensionFailed));
                    t.printStackTrace();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens the Razorpay payment screen for the order stored in subscriptionRequest; the result
     * returns through onPaymentSuccess or onPaymentError on this activity.
     */
    public void checkout() {
        final Activity activity = this;
        final Checkout co = new Checkout();
        co.setImage(R.drawable.xenialogo);

        try {
            JSONObject options = new JSONObject();

            // The invoice number is computed again from the device record here.
            options.put("invoiceNo", GeneralMethods.getSubscriptionInvoiceNo(mDeviceInfo));
            options.put("name", "Xenia Mobi");
            options.put("description", subscriptionRequest.SUBT_PlanName);
            options.put("currency", subscriptionRequest.SUBT_Currency);
            // Razorpay expects the amount in currency subunits, so the amount is scaled by 100;
            // e.g. 499.5 goes out as 49950.0.
            options.put("amount", subscriptionRequest.SUBT_PaymentAmount.doubleValue()*100.0);//pass amount in currency subunits
            // Linking the payment to the server-created order id lets the order id and signature
            // come back in PaymentData after payment.
            options.put("order_id", subscriptionRequest.SUBT_RzRequestOrderId);

            JSONObject prefill = new JSONObject();
            // Contact prefill uses the company's brand email and phone; without a company an empty
            // prefill object is still sent.
            if(mCompany!=null){
                prefill.put("email", mCompany.getBrandEmail());
                prefill.put("contact", mCompany.getBrandPhone());
            }
            options.put("prefill", prefill);
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, getResources().getString(R.string.ErrorInPayment) + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The name of the function has to be
     *   onPaymentSuccess
     *
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // A success toast is shown before the validity extension begins; any exception is only
        // logged so the payment callback returns normally.
        try {
            Toast.makeText(this, getResources().getString(R.string.PaymentSuccessful), Toast.LENGTH_SHORT).show();
            extendDeviceValidity(paymentData);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * The name of the function has to be
     *   onPaymentError
     *
     * Wrap your code in try catch, as shown, to ensure that this method runs correctly
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        try {
            // Expects a JSON body with an "error" object holding "code" and "description"; if the
            // text is not such JSON or either key is missing, the catch shows a generic payment
            // failure message instead.
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("error");
            Toast.makeText(this, "Payment failed: " + jsonObject.getString("code") + " " + jsonObject.getString("description"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
            Toast.makeText(this, getResources().getString(R.string.PaymentFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback from the adapter; refreshing the footer keeps Proceed's enabled state in step with
     * the current selection.
     */
    @Override
    public void onSubscriptionPackageSelectionChange(){
        setFooter();
    }

    /**
     * Sends the paid request to the server to extend the device's validity and, on success, saves
     * the returned device record locally and closes the screen.
     */
    protected void extendDeviceValidity(PaymentData result) {
        //Check if Selected Subscription Package is not empty
        if (mSubscriptionListAdapter.getSelectedPackage() == null) {
            Toast.makeText(this, getResources().getString(R.string.ValidityExtensionFailed), Toast.LENGTH_SHORT).show();
            return;
        }

        // Payment id, Razorpay order id and signature from PaymentData complete the request built
        // in generateRazorOrder before it is sent.
        subscriptionRequest.SUBT_PaymentRef = result.getPaymentId();
        subscriptionRequest.SUBT_RzOrderId = result.getOrderId();
        subscriptionRequest.SUBT_RzOauth = result.getSignature();

        progressDialog = new ProgressDialog(SubscriptionActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Extending Subscriptions");
        progressDialog.show();

        // Clears the same list the adapter holds, so the plans are gone from the backing data
        // while the extension runs.
        mSubscriptionPackages.clear();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));
        // The whole request object is sent as the body, with the device id header as in the other
        // calls.
        Call call = mRestApiManager.getSubscriptionClient().extendValidityOfDevice(headerMap, subscriptionRequest);
        call.enqueue(new Callback<ExtendSubscriptionResponse>() {
            @Override
            public void onResponse(Call<ExtendSubscriptionResponse> call, Response<ExtendSubscriptionResponse> response) {

                if(response.isSuccessful() && response.body()!=null){
                    ExtendSubscriptionResponse mExtendSubscriptionResponse = response.body();
                    ErrorResource errorResource = mExtendSubscriptionResponse.getErrorResource();
                    if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.SUCCESS)){
                        DeviceInfoResource deviceInfoResource = mExtendSubscriptionResponse.getDeviceInfoResource();
                        if(deviceInfoResource!=null){
                            // The returned resource is converted to a local DeviceInfo; deviceInfo
                            // becomes null when save returns null, which leads to the failure
                            // toast below.
                            DeviceInfo deviceInfo = ExchangeHelper.convertDeviceInfoResourceToDeviceInfo(deviceInfoResource);
                            deviceInfo = deviceInfoService.save(deviceInfo) != null ? deviceInfo : null;
                            if(deviceInfo!=null){
                                ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionExtensionSuccessful));
                                // finish only schedules the activity to close, so the broadcast on
                                // the next line still runs.
                                finish();
                                //Send Broadcast Message
                                sendRefreshEvent();
                            }else{
                                ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionExtensionFailed));
                            }
                        }else{
                            ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionExtensionFailed));
                        }
                    }else if(errorResource!=null && errorResource.getErrorState().equals(ErrorState.FAILURE)){
                        ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionExtensionFailedReason)+(errorResource.getMsg()==null? "" : errorResource.getMsg()));
                    }else{
                        ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionExtensionFailed));
                    }
                }else{
                    ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionExtensionFailed));
                }
                // Every response branch, success or not, ends by dismissing the spinner here.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ExtendSubscriptionResponse> call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.show(mContext, getResources().getString(R.string.SubscriptionExtensionFailed));

                t.printStackTrace();
            }
        });
    }

    /**
     * Sends a broadcast with a fixed action string so other screens that register for it can
     * reload data after a successful extension.
     */
    private void sendRefreshEvent(){
        Intent intent = new Intent("com.talvolio.app.xeniamobi.REFRESH_PAYMENT");
        sendBroadcast(intent);
    }
}
