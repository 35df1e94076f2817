/*
 * Wraps a sync reply that Gson reads from JSON: a list of KOTResources under Data, plus an
 * ErrorResource. Either one stays null when its key is missing from the JSON.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KOTSyncResponse implements Serializable {

    /**
     * The Java name differs from the JSON key Data. A reply without that key leaves this list null
     * rather than empty, so callers must check for null before looping over it.
     */
    @Expose
    @SerializedName("Data")
    private List<KOTResources> kotResources;

    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<KOTResources> getKOTResources() {
        return kotResources;
    }

    public void setKOTResources(List<KOTResources> kotResources) {
        this.kotResources = kotResources;
    }

    @Override
    public String toString() {
        return "KOTSyncResponse{" +
                "errorResource=" + errorResource +
                ", kotResources=" + kotResources +
                '}';
    }
}
