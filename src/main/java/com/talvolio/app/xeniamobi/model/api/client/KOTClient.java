/*
 * Retrofit endpoint that posts a list of KOTResources to the KOT sync path with the supplied
 * headers, returning a Call that sends only when executed or enqueued.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.KOTResources;
import com.talvolio.app.xeniamobi.model.api.resource.KOTSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface KOTClient {

    @POST("api/KOT/Sync")
    Call<KOTSyncResponse> syncKOT(@HeaderMap Map<String, String> map, @Body List<KOTResources> kotResourceList);
}
