/*
 * Retrofit endpoints for company data: a bulk sync of company records and a one-off registration,
 * each returning a Call that runs only when executed.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.CompanyInfoResponse;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyRegistrationRequest;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyRegistrationResponse;
import com.talvolio.app.xeniamobi.model.api.resource.CompanyResource;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CompanyClient {

    @POST("api/CompanyInfo/sync")
    Call<CompanyInfoResponse> syncCompanyDetails(@HeaderMap Map<String, String> map, @Body List<CompanyResource> companyResourceList);

    /**
     * Takes one request object instead of a list, so its body is a single object rather than an
     * array.
     */
    @POST("api/CompanyInfo/register")
    Call<CompanyRegistrationResponse> registerCompany(@HeaderMap Map<String, String> headers, @Body CompanyRegistrationRequest companyRegistrationRequest);
}
