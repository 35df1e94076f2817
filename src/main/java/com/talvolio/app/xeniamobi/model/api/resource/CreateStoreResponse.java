/*
 * Holds the server's reply to a store-creation call as Gson maps it: an ErrorResource, the device
 * registration under Xenia_Registration and the user under Xenia_User. Any of the three stays null
 * when its key is absent from the JSON, so callers check each one before use.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateStoreResponse implements Serializable {
    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;
    /**
     * The JSON key Xenia_Registration maps to a DeviceInfoResource; the Java field name plays no
     * part in parsing.
     */
    @Expose
    @SerializedName("Xenia_Registration")
    private DeviceInfoResource deviceInfoResource;
    @Expose
    @SerializedName("Xenia_User")
    private UserResource userResource;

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

    @Override
    public String toString() {
        return "CreateStoreResponse{" +
                "errorResource=" + errorResource +
                ", userResource=" + userResource +
                ", deviceInfoResource=" + deviceInfoResource +
                '}';
    }
}
