/*
 * Holds a settings sync reply parsed by Gson: a list of CompanySettingResource entries and an
 * ErrorResource, each under its own JSON key. No value is checked or defaulted, so an absent key
 * leaves its field null.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SettingSyncResponse implements Serializable {

    @SerializedName("Xenia_Settings")
    @Expose
    private List<CompanySettingResource> companySettingResources;

    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    /**
     * Returns the list Gson built, or null when the reply had no settings key. An empty JSON array
     * gives an empty list instead.
     */
    public List<CompanySettingResource> getCompanySettingResources() {
        return companySettingResources;
    }

    public void setCompanySettingResources(List<CompanySettingResource> companySettingResources) {
        this.companySettingResources = companySettingResources;
    }

    @Override
    public String toString() {
        return "SettingSyncResponse{" +
                "errorResource=" + errorResource +
                ", companySettingResources=" + companySettingResources +
                '}';
    }
}
