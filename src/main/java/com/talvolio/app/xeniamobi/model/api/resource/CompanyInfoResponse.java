/*
 * Wraps the company info reply: an error block under ErrorResource and the company under
 * Xenia_CompanyInfo, both filled by Gson. Either field stays null when its key is absent from the
 * JSON.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyInfoResponse implements Serializable {
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    /**
     * Holds a single object, not a list, so Gson expects a JSON object under this key rather than
     * an array.
     */
    @SerializedName("Xenia_CompanyInfo")
    @Expose
    private CompanyResource companyResource;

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

    @Override
    public String toString() {
        return "CompanyInfoResponse{" +
                "errorResource=" + errorResource +
                ", companyResource=" + companyResource +
                '}';
    }
}
