/*
 * Carries one company setting, a string key and string value with created and modified stamps and
 * the owning company uid, between the app and the server API as JSON. Gson maps each field to its
 * Set_ name through @SerializedName. Instances come either from Gson through the empty constructor
 * or from a CompanySetting through the copying constructor. toString renders every field for
 * logging.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.CompanySetting;

import java.io.Serializable;

public class CompanySettingResource implements Serializable {
    @Expose
    @SerializedName("Set_UiD")
    private String setUiD;
    @Expose
    @SerializedName("Set_Key")
    private String setKey;
    @Expose
    @SerializedName("Set_Value")
    private String setValue;
    @Expose
    @SerializedName("Set_CreatedOn")
    private String setCreatedOn;
    @Expose
    @SerializedName("Set_CreatedBy")
    private String setCreatedBy;
    @Expose
    @SerializedName("Set_ModifiedOn")
    private String setModifiedOn;
    @Expose
    @SerializedName("Set_ModifiedBy")
    private String setModifiedBy;
    @Expose
    @SerializedName("Set_CompanyUid")
    private String setCompanyUid;

    public String getSetUiD() {
        return setUiD;
    }

    public void setSetUiD(String setUiD) {
        this.setUiD = setUiD;
    }

    public String getSetKey() {
        return setKey;
    }

    public void setSetKey(String setKey) {
        this.setKey = setKey;
    }

    public String getSetValue() {
        return setValue;
    }

    public void setSetValue(String setValue) {
        this.setValue = setValue;
    }

    public String getSetCreatedOn() {
        return setCreatedOn;
    }

    public void setSetCreatedOn(String setCreatedOn) {
        this.setCreatedOn = setCreatedOn;
    }

    public String getSetCreatedBy() {
        return setCreatedBy;
    }

    public void setSetCreatedBy(String setCreatedBy) {
        this.setCreatedBy = setCreatedBy;
    }

    public String getSetModifiedOn() {
        return setModifiedOn;
    }

    public void setSetModifiedOn(String setModifiedOn) {
        this.setModifiedOn = setModifiedOn;
    }

    public String getSetModifiedBy() {
        return setModifiedBy;
    }

    public void setSetModifiedBy(String setModifiedBy) {
        this.setModifiedBy = setModifiedBy;
    }

    public String getSetCompanyUid() {
        return setCompanyUid;
    }

    public void setSetCompanyUid(String setCompanyUid) {
        this.setCompanyUid = setCompanyUid;
    }

    @Override
    public String toString() {
        return "CompanySettingResource{" +
                "setUiD='" + setUiD + '\'' +
                ", setKey='" + setKey + '\'' +
                ", setValue=" + setValue +
                ", setCreatedOn='" + setCreatedOn + '\'' +
                ", setCreatedBy='" + setCreatedBy + '\'' +
                ", setModifiedOn='" + setModifiedOn + '\'' +
                ", setModifiedBy='" + setModifiedBy + '\'' +
                ", setCompanyUid='" + setCompanyUid + '\'' +
                '}';
    }

    /**
     * Declared explicitly because the copying constructor removes Java's implicit no-arg one; Gson
     * uses it to build an empty instance before it fills the fields.
     */
    public CompanySettingResource() {

    }

    /**
     * Copies the key, value, audit stamps and company uid from the domain object by direct
     * assignment. setUiD is not assigned here, so it stays null until setSetUiD is called. A null
     * companySetting throws NullPointerException at the first getter call.
     */
    public CompanySettingResource(CompanySetting companySetting) {
        this.setKey = companySetting.getKey();
        this.setValue = companySetting.getValue();
        this.setCreatedOn = companySetting.getCreatedOn();
        this.setCreatedBy = companySetting.getCreatedBy();
        this.setModifiedOn = companySetting.getModifiedOn();
        this.setModifiedBy = companySetting.getModifiedBy();
        this.setCompanyUid = companySetting.getCompanyUid();
    }
}
