/*
 * Holds the server's reply to a subscription plan request: Gson sets errorResource from the
 * ErrorResource key and the plan list from the Data key. Either stays null if its key is absent,
 * and the list keeps the order of the JSON array.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubscriptionPackageResponse implements Serializable {
    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;
    @Expose
    @SerializedName("Data")
    private List<SubscriptionPackage> data;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<SubscriptionPackage> getData() {
        return data;
    }

    public void setData(List<SubscriptionPackage> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SubscriptionPackageResponse{" +
                "errorResource=" + errorResource +
                ", data=" + data +
                '}';
    }
}
