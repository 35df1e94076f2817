/*
 * Retrofit endpoints for device registration, user login, user sync, device-info lookup and saving
 * one user. Registration is the only call built without a header map, so it sends only the request
 * body.
 */
package com.talvolio.app.xeniamobi.model.api.client;

import com.talvolio.app.xeniamobi.model.api.resource.AuthenticateUserResponse;
import com.talvolio.app.xeniamobi.model.api.resource.GetDeviceInfoResponse;
import com.talvolio.app.xeniamobi.model.api.resource.RegistrationRequest;
import com.talvolio.app.xeniamobi.model.api.resource.RegistrationResponse;
import com.talvolio.app.xeniamobi.model.api.resource.UserResource;
import com.talvolio.app.xeniamobi.model.api.resource.UserSaveResponse;
import com.talvolio.app.xeniamobi.model.api.resource.UserSyncResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserClient {

    @POST("api/devices/Registration")
    Call<RegistrationResponse> postSignup(@Body RegistrationRequest registrationRequest);

    /**
     * A POST with no body: username and password travel as query parameters.
     */
    @POST("api/User/Authenticate")
    Call<AuthenticateUserResponse> authenticateUser(@HeaderMap Map<String, String> map, @Query("username") String username, @Query("password") String password);

    @POST("api/User/Sync")
    Call<UserSyncResponse> syncUsers(@HeaderMap Map<String, String> map, @Body List<UserResource> userResourceList);

    /**
     * A GET with headers only; the device info comes wholly from the server.
     */
    @GET("api/devices/GetLatestDeviceInfo")
    Call<GetDeviceInfoResponse> getDeviceInfo(@HeaderMap Map<String, String> map);

    /**
     * Takes one UserResource rather than a list, so the body is a single object, unlike syncUsers.
     */
    @POST("api/User/Save")
    Call<UserSaveResponse> addUser(@HeaderMap Map<String, String> map, @Body UserResource newUserResource);

}
