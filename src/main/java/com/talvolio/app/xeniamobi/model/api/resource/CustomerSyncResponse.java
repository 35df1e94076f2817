/*
 * Wraps the server's reply to a customer sync as Gson reads it: an optional ErrorResource and the
 * list of customers under Xenia_Customers.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerSyncResponse implements Serializable {
    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;
    /**
     * Null, not an empty list, when Xenia_Customers is missing from the JSON; a present but empty
     * array gives an empty list.
     */
    @Expose
    @SerializedName("Xenia_Customers")
    private List<CustomerResource> customerResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this response.
     */
    public List<CustomerResource> getCustomerResources() {
        return customerResources;
    }

    public void setCustomerResources(List<CustomerResource> customerResources) {
        this.customerResources = customerResources;
    }

    @Override
    public String toString() {
        return "CustomerSyncResponse{" +
                "errorResource=" + errorResource +
                ", customerResources=" + customerResources +
                '}';
    }
}
