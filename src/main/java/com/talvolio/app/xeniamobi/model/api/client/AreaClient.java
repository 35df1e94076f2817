/*
 * Retrofit endpoint that posts the area list to the sync path with the supplied headers; the
 * AreaSyncResponse is read only once the returned Call runs.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.AreaResource;
import com.talvolio.app.xeniamobi.model.api.resource.AreaSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface AreaClient {

    @POST("api/Area/Sync")
    Call<AreaSyncResponse> syncAreas(@HeaderMap Map<String, String> map, @Body List<AreaResource> areaResourceList);
}
