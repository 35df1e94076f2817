/*
 * Retrofit endpoint that posts modifier records, typed ModifierResources, to the Modifier sync
 * path and yields a ModifierSyncResponse once the returned Call runs.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.ModifierResources;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ModifierClient {

    @POST("api/Modifier/Sync")
    Call<ModifierSyncResponse> syncModifiers(@HeaderMap Map<String, String> map, @Body List<ModifierResources> modifierResourceList);
}
