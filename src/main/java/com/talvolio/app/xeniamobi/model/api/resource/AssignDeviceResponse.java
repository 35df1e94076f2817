/*
 * Reads the device assignment reply into three fields: an error block under ErrorResource, a user
 * under Xenia_User and a registration record under Xenia_Registration. Any of the three stays null
 * when its key is absent. The keys are the same ones AuthenticateUserResponse reads.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Declares no toString, so printing an instance shows only the class name and hash code, not its
 * contents.
 */
public class AssignDeviceResponse implements Serializable {
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    @SerializedName("Xenia_User")
    @Expose
    private UserResource userResource;
    @SerializedName("Xenia_Registration")
    @Expose
    private DeviceInfoResource deviceInfoResource;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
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
}
