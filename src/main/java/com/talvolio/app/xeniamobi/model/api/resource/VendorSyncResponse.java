/*
 * Holds a parsed reply with two parts: an error object under the ErrorResource key and a vendor
 * list under Xenia_Vendors. Either part stays null when its key is absent from the JSON.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VendorSyncResponse implements Serializable {
    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;
    @Expose
    @SerializedName("Xenia_Vendors")
    private List<VendorResource> vendorResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this response.
     */
    public List<VendorResource> getVendorResources() {
        return vendorResources;
    }

    public void setVendorResources(List<VendorResource> vendorResources) {
        this.vendorResources = vendorResources;
    }

    @Override
    public String toString() {
        return "VendorSyncResponse{" +
                "errorResource=" + errorResource +
                ", vendorResources=" + vendorResources +
                '}';
    }
}
