/*
 * Retrofit endpoint that posts table records, typed TableResources, to the Table sync path with
 * the supplied headers, returning a Call that runs only when executed.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.TableResources;
import com.talvolio.app.xeniamobi.model.api.resource.TableSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TableClient {

    @POST("api/Table/Sync")
    Call<TableSyncResponse> syncTables(@HeaderMap Map<String, String> map, @Body List<TableResources> tableResourceList);
}
