/*
 * Holds the reply to a company registration as three nested objects: an ErrorResource, a
 * CompanyResource and a StoreResource. Gson fills these from the ErrorResource, Xenia_CompanyInfo
 * and Xenia_Store keys, and plain getters and setters expose them.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyRegistrationResponse implements Serializable {

    /**
     * Any key missing from the reply leaves its field null, so each getter may return null.
     */
    @Expose
    @SerializedName("ErrorResource")
    private ErrorResource errorResource;

    @Expose
    @SerializedName("Xenia_CompanyInfo")
    private CompanyResource companyResource;

    @Expose
    @SerializedName("Xenia_Store")
    private StoreResource storeResource;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public CompanyResource getCompanyResource() {
        return companyResource;
    }

    public void setCompanyResource(CompanyResource companyResource) {
        this.companyResource = companyResource;
    }

    public StoreResource getStoreResource() {
        return storeResource;
    }

    public void setStoreResource(StoreResource storeResource) {
        this.storeResource = storeResource;
    }

    @Override
    public String toString() {
        // Delegates to each nested object's own toString; a null member prints as null.
        return "CompanyRegistrationResponse{" +
                "errorResource=" + errorResource +
                ", companyResource=" + companyResource +
                ", storeResource=" + storeResource +
                '}';
    }
}
