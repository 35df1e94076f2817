/*
 * Retrofit endpoint that posts the manufacturer list to the sync path; headers come from the
 * caller's map, and nothing is sent until the returned Call is executed or enqueued.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.ManufacturerResource;
import com.talvolio.app.xeniamobi.model.api.resource.ManufacturerSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ManufacturerClient {

    @POST("api/Manufacturer/Sync")
    Call<ManufacturerSyncResponse> syncManufacturers(@HeaderMap Map<String, String> map, @Body List<ManufacturerResource> manufacturerResourceList);
}
