/*
 * Retrofit endpoint that posts company settings as a list to the Settings sync path and reads a
 * SettingSyncResponse once the returned Call is executed or enqueued.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.CompanySettingResource;
import com.talvolio.app.xeniamobi.model.api.resource.SettingSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CompanySettingClient {

    @POST("api/Settings/Sync")
    Call<SettingSyncResponse> syncSettings(@HeaderMap Map<String, String> map, @Body List<CompanySettingResource> settingResourceList);
}
