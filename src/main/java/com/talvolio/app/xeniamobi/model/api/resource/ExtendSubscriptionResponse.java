/*
 * Wraps a JSON reply that pairs an error block under "ErrorResource" with a registration record
 * under "Xenia_Registration". Gson fills both fields by reflection, so either is null when its key
 * is missing, and the getters return that null unchanged.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtendSubscriptionResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    /**
     * Uses the same JSON key as GetDeviceInfoResponse, so both replies decode this part into
     * DeviceInfoResource.
     */
    @SerializedName("Xenia_Registration")
    @Expose
    private DeviceInfoResource deviceInfoResource;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public DeviceInfoResource getDeviceInfoResource() {
        return deviceInfoResource;
    }

    public void setDeviceInfoResource(DeviceInfoResource deviceInfoResource) {
        this.deviceInfoResource = deviceInfoResource;
    }

    @Override
    public String toString() {
        return "ExtendSubscriptionResponse{" +
                "errorResource=" + errorResource +
                ", deviceInfoResource=" + deviceInfoResource +
                '}';
    }
}
