/*
 * Wraps the server's reply to a store sync: Gson fills an ErrorResource from the ErrorResource key
 * and a list of StoreResource entries from the Xenia_Stores key. Either stays null when its key is
 * missing from the reply.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreSyncResponse implements Serializable {
    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;
    /**
     * Unlike the Data key used by the table and subscription responses, the store list arrives
     * under Xenia_Stores.
     */
    @Expose
    @SerializedName("Xenia_Stores")
    private List<StoreResource> storeResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<StoreResource> getStoreResources() {
        return storeResources;
    }

    public void setStoreResource(List<StoreResource> storeResources) {
        this.storeResources = storeResources;
    }

    @Override
    public String toString() {
        return "StoreSyncResponse{" +
                "errorResource=" + errorResource +
                ", storeResources=" + storeResources +
                '}';
    }
}
