/*
 * Wraps the server's manufacturer sync reply: Gson fills the error block from the "ErrorResource"
 * key and the manufacturer list from "Xenia_Manufacturers", and callers read both through the
 * getters.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ManufacturerSyncResponse implements Serializable {

    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;

    /**
     * Stays null when the JSON has no such key, so check it before iterating.
     */
    @SerializedName("Xenia_Manufacturers")
    @Expose
    private List<ManufacturerResource> manufacturerResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<ManufacturerResource> getManufacturerResources() {
        return manufacturerResources;
    }

    public void setManufacturerResources(List<ManufacturerResource> manufacturerResources) {
        this.manufacturerResources = manufacturerResources;
    }

    @Override
    public String toString() {
        return "ManufacturerSyncResponse{" +
                "errorResource=" + errorResource +
                ", manufacturerResources=" + manufacturerResources +
                '}';
    }
}
