/*
 * Retrofit endpoint that posts printer records to the Printer sync path; each header-map entry
 * becomes a request header, and the Call sends nothing until it runs.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.PrinterDataResponse;
import com.talvolio.app.xeniamobi.model.api.resource.PrintersResource;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PrinterClient {

    @POST("api/Printer/Sync")
    Call<PrinterDataResponse> syncPrinters(@HeaderMap Map<String, String> headers, @Body List<PrintersResource> printersResourceList);
}
