/*
 * Wraps a JSON reply that bundles an error block, one registration record and two lists: device
 * configs under "Xenia_DeviceConfigs" and financial years under "Xenia_FinancialYears". Gson
 * decodes each key into the matching field by reflection; a missing key leaves its field null,
 * while a present but empty JSON array gives an empty list. The getters hand back the stored lists
 * themselves, so changes a caller makes to them are seen by every other holder of this response.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetDeviceInfoResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    @SerializedName("Xenia_Registration")
    @Expose
    private DeviceInfoResource deviceInfoResource;

    @SerializedName("Xenia_DeviceConfigs")
    @Expose
    private List<DeviceConfigResource> deviceConfigResources;

    @SerializedName("Xenia_FinancialYears")
    @Expose
    private List<FinancialYearResource> financialYearResources;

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

    public List<DeviceConfigResource> getDeviceConfigResources() {
        return deviceConfigResources;
    }

    public void setDeviceConfigResources(List<DeviceConfigResource> deviceConfigResources) {
        this.deviceConfigResources = deviceConfigResources;
    }

    public List<FinancialYearResource> getFinancialYearResources() {
        return financialYearResources;
    }

    public void setFinancialYearResources(List<FinancialYearResource> financialYearResources) {
        this.financialYearResources = financialYearResources;
    }

    /**
     * Each list prints through its elements' own toString, so the text grows with the number of
     * configs and financial years.
     */
    @Override
    public String toString() {
        return "GetDeviceInfoResponse{" +
                "errorResource=" + errorResource +
                ", deviceInfoResource=" + deviceInfoResource +
                ", deviceConfigResources=" + deviceConfigResources +
                ", financialYearResources=" + financialYearResources +
                '}';
    }
}
