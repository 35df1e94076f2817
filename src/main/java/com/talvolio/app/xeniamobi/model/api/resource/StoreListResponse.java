/*
 * Holds a store list reply parsed by Gson: an ErrorResource and a list of StoreResource entries.
 * The error accessors are named getErrorResources and setErrorResources, although they carry a
 * single ErrorResource under the same key the other sync responses use. A missing key leaves
 * either field null.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreListResponse implements Serializable {

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResources;

    @SerializedName("Xenia_Stores")
    @Expose
    private List<StoreResource> storeResources;

    public ErrorResource getErrorResources() {
        return errorResources;
    }

    public void setErrorResources(ErrorResource errorResources) {
        this.errorResources = errorResources;
    }

    public List<StoreResource> getStoreResources() {
        return storeResources;
    }

    public void setStoreResources(List<StoreResource> storeResources) {
        this.storeResources = storeResources;
    }

    @Override
    public String toString() {
        return "StoreListResponse{" +
                "errorResources=" + errorResources +
                ", storeResources=" + storeResources +
                '}';
    }
}
