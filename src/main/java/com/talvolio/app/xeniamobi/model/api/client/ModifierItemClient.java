/*
 * Retrofit endpoint that posts modifier items to their own ModifierItem sync path, separate from
 * modifiers, with caller headers and a Call that runs only when executed.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.ModifierItemResource;
import com.talvolio.app.xeniamobi.model.api.resource.ModifierItemResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ModifierItemClient {

    @POST("api/ModifierItem/Sync")
    Call<ModifierItemResponse> syncModifierItems(@HeaderMap Map<String, String> map, @Body List<ModifierItemResource> modifierItemResourceList);
}
