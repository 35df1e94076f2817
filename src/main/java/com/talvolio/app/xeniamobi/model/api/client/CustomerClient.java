/*
 * Retrofit endpoint that posts the customer list for syncing; each map entry becomes a request
 * header, and the Call sends nothing until executed or enqueued.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.CustomerResource;
import com.talvolio.app.xeniamobi.model.api.resource.CustomerSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CustomerClient {

    @POST("api/Customer/Sync")
    Call<CustomerSyncResponse> syncCustomers(@HeaderMap Map<String, String> map, @Body List<CustomerResource> customerResourceList);
}
