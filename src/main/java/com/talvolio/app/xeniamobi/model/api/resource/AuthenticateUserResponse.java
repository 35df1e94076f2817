/*
 * Reads the authentication reply into an error block under ErrorResource, the user under
 * Xenia_User and the registration record under Xenia_Registration, using the same keys as
 * AssignDeviceResponse. Gson leaves any field null whose key is missing, so callers check each one
 * before use.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthenticateUserResponse implements Serializable {
    /**
     * Named errorResources in the plural but holds a single ErrorResource object; the getter and
     * setter follow the plural name, so callers use getErrorResources().
     */
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResources;
    @SerializedName("Xenia_User")
    @Expose
    private UserResource userResource;
    @SerializedName("Xenia_Registration")
    @Expose
    private DeviceInfoResource deviceInfoResource;

    public ErrorResource getErrorResources() {
        return errorResources;
    }

    public void setErrorResources(ErrorResource errorResources) {
        this.errorResources = errorResources;
    }

    public UserResource getUserResource() {
        return userResource;
    }

    public void setUserResource(UserResource userResource) {
        this.userResource = userResource;
    }

    public DeviceInfoResource getDeviceInfoResource() {
        return deviceInfoResource;
    }

    public void setDeviceInfoResource(DeviceInfoResource deviceInfoResource) {
        this.deviceInfoResource = deviceInfoResource;
    }

    /**
     * Nests the toString output of the error, user and registration objects, and a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "AuthenticateUserResponse{" +
                "errorResources=" + errorResources +
                ", userResource=" + userResource +
                ", deviceInfoResource=" + deviceInfoResource +
                '}';
    }
}
