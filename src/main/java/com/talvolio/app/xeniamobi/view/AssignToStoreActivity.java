/*
 * Lets a user pick a store from a server-provided list and bind this device to it. The activity
 * reads a username and password from its launching intent and builds a filterable store list in
 * onCreate. It refetches the stores on every onResume. Tapping a store sends an assign request
 * carrying the device id header. On success, the returned user and device info are saved in one
 * ORM transaction, the session records that user and completed setup, and the activity replaces
 * itself with SyncActivity; failures are reported with toasts and leave the user on this screen.
 */
package com.talvolio.app.xeniamobi.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.talvolio.app.xeniamobi.model.api.resource.AssignDeviceResponse;
import com.talvolio.app.xeniamobi.model.api.resource.DeviceInfoResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorResource;
import com.talvolio.app.xeniamobi.model.api.resource.ErrorState;
import com.talvolio.app.xeniamobi.model.api.resource.StoreListResponse;
import com.talvolio.app.xeniamobi.model.api.resource.StoreResource;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.domain.DeviceInfo;
import com.talvolio.app.xeniamobi.model.domain.Store;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.DeviceInfoService;
import com.talvolio.app.xeniamobi.model.service.ProductService;
import com.talvolio.app.xeniamobi.model.service.SaleService;
import com.talvolio.app.xeniamobi.model.service.UserService;
import com.talvolio.app.xeniamobi.session.SessionManager;
import com.talvolio.app.xeniamobi.utils.ToastUtil;
import com.talvolio.app.xeniamobi.view.adpater.StoreListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignToStoreActivity extends AppCompatActivity
{

    ProductService productService = new ProductService();
    SaleService saleService = new SaleService();
    UserService userService = new UserService();
    DeviceInfoService deviceInfoService = new DeviceInfoService();
    private Context mContext;
    private StoreListAdapter mStoreListAdapter;
    private ListView mLvStoreList;
    private EditText mEditStoreSearch;
    ProgressDialog dlgProgress;
    /**
     * Shared by reference with the adapter built in configView, so fetchStoreList changes it in
     * place with clear and addAll and then notifies the adapter instead of assigning a new list.
     */
    List<Store> mStores = new ArrayList<>();
    RestApiManager mRestApiManager;

    /**
     * Intent extra keys under which the launcher must put the credentials; they are read once in
     * onCreate and sent with both the store list request and the assign request.
     */
    public static String USERNAME = "USERNAME";
    public static String PASSWORD = "PASSWORD";

    String userUserName, userPassword;

    SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_to_store);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        title.setText(getResources().getString(R.string.title_activity_assign_to_store));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application context serves the adapter, session manager and toasts, while each
        // ProgressDialog is built with the activity itself because a dialog needs an activity
        // window.
        mContext = getApplicationContext();
        mSessionManager = new SessionManager(mContext);
        mRestApiManager = new RestApiManager();
        // Set before configView runs, because the adapter captures whichever list instance exists
        // at that moment.
        mStores = new ArrayList<>();
        userUserName = getIntent().getStringExtra(USERNAME);
        userPassword = getIntent().getStringExtra(PASSWORD);
        configView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate arrives here and is treated exactly like the back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list each time the screen returns to
        // the foreground, and each call shows its own blocking dialog.
        fetchStoreList();
    }

    public void configView()
    {
        mStoreListAdapter = new StoreListAdapter(mContext, mStores);
        mLvStoreList = (ListView) findViewById(R.id.lvStoreList);
        mLvStoreList.setAdapter(mStoreListAdapter);
        mLvStoreList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The null check stops a tap on a position without a Store from starting an assign
                // request, which would otherwise fail when reading the store's name.
                Store storeModel = (Store) mStoreListAdapter.getItem(position);
                if (storeModel == null)
                    return;

                assignDeviceToExistingStore(storeModel);
            }
        });


        mEditStoreSearch = (EditText) findViewById(R.id.txtStoreSearch);
        mEditStoreSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Every text change re-filters the adapter with the full current search text, not
                // just the characters that changed.
                mStoreListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }


    protected void fetchStoreList()
    {
        // The dialog is non-cancelable and ignores outside touches, so the screen stays blocked
        // until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Fetching store list");
        progressDialog.show();

        Map<String, String> headers = new HashMap<>();
        // The device is identified by its Android secure ID in a deviceid header, and the
        // credentials go as separate call arguments.
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(getApplicationContext()));


        Call<StoreListResponse> responseCall = mRestApiManager.getStoreClient().getUserStoreList(headers, userUserName, userPassword);
        responseCall.enqueue(new Callback<StoreListResponse>()
        {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    // The list is emptied as soon as any body arrives, so an error response leaves
                    // an empty list rather than stale stores.
                    mStores.clear();
                    mStoreListAdapter.notifyDataSetChanged();
                    StoreListResponse storeListResponse = response.body();
                    ErrorResource error = storeListResponse.getErrorResources();
                    // The embedded error resource acts as the status. SUCCESS may carry stores,
                    // FAILURE carries a message, and any other state, or a missing resource, gives
                    // a generic toast.
                    if (error != null && error.getErrorState().equals(ErrorState.SUCCESS))
                    {

                        List<StoreResource> storeResourceList = null;
                        // A null store list and an empty one are treated alike and both reach the
                        // else branch, which only refreshes the now empty list.
                        if (storeListResponse.getStoreResources() != null && !storeListResponse.getStoreResources().isEmpty())
                        {
                            storeResourceList = storeListResponse.getStoreResources();
                        }


                        if (storeResourceList != null && storeResourceList != null)
                        {
                            // Converts the server resources into domain Store objects and appends
                            // them to the list the adapter shows.
                            mStores.addAll(ExchangeHelper.convertStoreResourceListToStoreList(storeListResponse.getStoreResources()));
                            mStoreListAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            progressDialog.dismiss();
                            mStoreListAdapter.notifyDataSetChanged();
                        }
                    }
                    else if (error != null && error.getErrorState().equals(ErrorState.FAILURE))
                    {
                        // A missing message becomes an empty string, so the toast then shows only
                        // the localized prefix.
                        String msg = error.getMsg()!=null?error.getMsg():"";
                        ToastUtil.show(mContext, getResources().getString(R.string.StoreListFetchFailedReason) + msg );
                    }
                    else
                    {
                        ToastUtil.show(mContext, getResources().getString(R.string.StoreListFetchFailed));
                    }
                }
                else
                {
                    // Covers non-2xx HTTP statuses and successful responses that have no body.
                    ToastUtil.show(mContext, getResources().getString(R.string.StoreListFetchFailedReason));
                }

                // Runs after every branch of onResponse, so the dialog never outlives a received
                // response.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t)
            {
                // Reached when no response arrives at all, such as a network error or an
                // unparseable body.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.StoreListFetch), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the credentials and the selected store's uid. selectedStore must be non-null because
     * its name is used in the dialog message before the request is made.
     */
    protected void assignDeviceToExistingStore(final Store selectedStore)
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Assigning device to " + selectedStore.getName());
        progressDialog.show();

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceid", GeneralMethods.getAndroidSecureID(mContext));


        Call<AssignDeviceResponse> responseCall = mRestApiManager.getStoreClient().assignDeviceToStore(headers, userUserName, userPassword, selectedStore.getUid());
        responseCall.enqueue(new Callback<AssignDeviceResponse>()
        {
            @Override
            public void onResponse(Call<AssignDeviceResponse> call, Response<AssignDeviceResponse> response)
            {
                if (response.isSuccessful() && response.body() != null)
                {
                    AssignDeviceResponse assignDeviceResponse = response.body();
                    ErrorResource errorResource = assignDeviceResponse.getErrorResource();
                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.SUCCESS))
                    {
                        DeviceInfoResource deviceInfoResource = assignDeviceResponse.getDeviceInfoResource();
                        UserResource userResource = assignDeviceResponse.getUserResource();
                        // Nothing is saved unless the server returned both the device info and the
                        // user.
                        if (deviceInfoResource != null && userResource != null)
                        {
                            final DeviceInfo deviceInfo = ExchangeHelper.convertDeviceInfoResourceToDeviceInfo(deviceInfoResource);
                            final User user = ExchangeHelper.convertUserResourceToUser(userResource);
                            // Throwing from the callback is how a failed save, signalled by a null
                            // id, reaches the transaction helper. The helper's boolean result then
                            // decides between moving on and showing an error.
                            boolean isTransactionSuccess = OrmTransactionHelper.doInTransaction(new OrmTransactionHelper.Callback()
                            {
                                @Override
                                public void manipulateInTransaction() throws Exception
                                {
                                    try
                                    {
                                        // The user is saved before the device info. Its new id is
                                        // copied onto the in-memory user only after both saves
                                        // succeed, so the user stored in the session carries its
                                        // database id.
                                        Long id = userService.saveFromServer(user);
                                        if (id == null)
                                            throw new Exception("Save operation failed");

                                        Long deviceInfoID = deviceInfoService.save(deviceInfo);
                                        if (deviceInfoID == null)
                                            throw new Exception("Save operation failed");

                                        user.setId(id);
                                    }
                                    catch (Exception e)
                                    {
                                        // Rethrows unchanged, so the exception still reaches the
                                        // transaction helper.
                                        throw e;
                                    }
                                }
                            });

                            if (isTransactionSuccess)
                            {
                                // These session updates happen only after both records are saved.
                                // A failed transaction therefore leaves the session untouched and
                                // lets the user retry.
                                mSessionManager.setFirstTimeLaunch(false);
                                mSessionManager.setLoggedInUser(user);
                                mSessionManager.setCompanySetupCompleted(true);
                                Intent intent = new Intent(AssignToStoreActivity.this, SyncActivity.class);
                                // CLEAR_TOP together with finish removes this screen, so going
                                // back from SyncActivity does not return to store selection.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                                startActivity(intent);
                            }
                            else
                            {
                                ToastUtil.show(getApplicationContext(), getResources().getString(R.string.DeviceInfoSaveFailed));
                                Log.e("AssignDeviceToStore", getResources().getString(R.string.DeviceInfoSaveFailed));
                            }
                        }
                        else
                        {
                            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.NoDeviceInfoAndUserInfo));
                            Log.e("AssignDeviceToStore", getResources().getString(R.string.NoDeviceInfoAndUserInfo));
                        }
                    }
                    else if (errorResource != null && errorResource.getErrorState().equals(ErrorState.FAILURE))
                    {
                        // A FAILURE state shows the server's own message as the toast text.
                        Toast.makeText(getApplicationContext(), errorResource.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        ToastUtil.show(mContext, getResources().getString(R.string.AssigningDeviceFailed));
                    }
                }
                else
                {
                    // error case
                    ErrorResource errorResource = null;

                    // For a non-2xx response, the error body is parsed as an ErrorResource in
                    // JSON. Any failure to read or parse it, including a missing body, is
                    // swallowed and leaves errorResource null, which leads to the generic toast.
                    Gson gson = new GsonBuilder().create();
                    try
                    {
                        errorResource = gson.fromJson(response.errorBody().string(), ErrorResource.class);
                    }
                    catch (Exception e)
                    {

                    }

                    if (errorResource != null && errorResource.getErrorState().equals(ErrorState.FAILURE))
                    {
                        Toast.makeText(getApplicationContext(), errorResource.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        ToastUtil.show(mContext, getResources().getString(R.string.AssigningDeviceFailed));
                    }
                }

                // Dismissed after every onResponse branch, including the success path that has
                // already called finish.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<AssignDeviceResponse> call, Throwable t)
            {
                // Network or conversion failures dismiss the dialog and show the generic
                // assign-failed toast.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.AssigningDeviceFailed), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}
