/*
 * Retrofit endpoint that posts the vendor list to the sync path; each map entry becomes a header,
 * and nothing is sent until the returned Call is executed.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.VendorResource;
import com.talvolio.app.xeniamobi.model.api.resource.VendorSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface VendorClient {

    @POST("api/Vendor/Sync")
    Call<VendorSyncResponse> syncVendors(@HeaderMap Map<String, String> map, @Body List<VendorResource> vendorResourceList);
}
