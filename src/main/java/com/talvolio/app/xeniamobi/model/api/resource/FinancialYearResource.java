/*
 * Maps one financial-year record from JSON onto Java fields, each bound by @SerializedName to an
 * "FY_" key. Gson sets the private fields by reflection, so absent keys leave them null, and the
 * accessors return them unchanged with no defaults. Lists of these records arrive in
 * GetDeviceInfoResponse under "Xenia_FinancialYears".
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialYearResource implements Serializable {

    /**
     * Boxed Long, so a missing id stays null instead of 0, and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("FY_Id")
    @Expose
    private Long fyId;

    /**
     * Both range bounds stay as raw strings; nothing here parses them or checks that the from date
     * comes before the to date.
     */
    @SerializedName("FY_FromDate")
    @Expose
    private String fyFromDate;

    @SerializedName("FY_ToDate")
    @Expose
    private String fyToDate;

    @SerializedName("FY_CompanyId")
    @Expose
    private String fyCompanyId;

    /**
     * Boxed Boolean with no default: unlike the subscription getter in DeviceInfoResource,
     * getFyActive returns null when the key is absent, so a test such as if (r.getFyActive())
     * throws in that case.
     */
    @SerializedName("FY_Active")
    @Expose
    private Boolean fyActive;

    @SerializedName("FY_CreatedOn")
    @Expose
    private String fyCreatedOn;

    @SerializedName("FY_CreatedBy")
    @Expose
    private String fyCreatedBy;

    @SerializedName("FY_ModifiedOn")
    @Expose
    private String fyModifiedOn;

    @SerializedName("FY_ModifiedBy")
    @Expose
    private String fyModifiedBy;

    public Long getFyId() {
        return fyId;
    }

    public void setFyId(Long fyId) {
        this.fyId = fyId;
    }

    public String getFyFromDate() {
        return fyFromDate;
    }

    public void setFyFromDate(String fyFromDate) {
        this.fyFromDate = fyFromDate;
    }

    public String getFyToDate() {
        return fyToDate;
    }

    public void setFyToDate(String fyToDate) {
        this.fyToDate = fyToDate;
    }

    public String getFyCompanyId() {
        return fyCompanyId;
    }

    public void setFyCompanyId(String fyCompanyId) {
        this.fyCompanyId = fyCompanyId;
    }

    public Boolean getFyActive() {
        return fyActive;
    }

    public void setFyActive(Boolean fyActive) {
        this.fyActive = fyActive;
    }

    public String getFyCreatedOn() {
        return fyCreatedOn;
    }

    public void setFyCreatedOn(String fyCreatedOn) {
        this.fyCreatedOn = fyCreatedOn;
    }

    public String getFyCreatedBy() {
        return fyCreatedBy;
    }

    public void setFyCreatedBy(String fyCreatedBy) {
        this.fyCreatedBy = fyCreatedBy;
    }

    public String getFyModifiedOn() {
        return fyModifiedOn;
    }

    public void setFyModifiedOn(String fyModifiedOn) {
        this.fyModifiedOn = fyModifiedOn;
    }

    public String getFyModifiedBy() {
        return fyModifiedBy;
    }

    public void setFyModifiedBy(String fyModifiedBy) {
        this.fyModifiedBy = fyModifiedBy;
    }

    /**
     * Quotes the string fields and prints the id and active flag bare, with null shown as the word
     * null.
     */
    @Override
    public String toString() {
        return "FinancialYearResource{" +
                "fyId=" + fyId +
                ", fyFromDate='" + fyFromDate + '\'' +
                ", fyToDate='" + fyToDate + '\'' +
                ", fyCompanyId='" + fyCompanyId + '\'' +
                ", fyActive=" + fyActive +
                ", fyCreatedOn='" + fyCreatedOn + '\'' +
                ", fyCreatedBy='" + fyCreatedBy + '\'' +
                ", fyModifiedOn='" + fyModifiedOn + '\'' +
                ", fyModifiedBy='" + fyModifiedBy + '\'' +
                '}';
    }
}
