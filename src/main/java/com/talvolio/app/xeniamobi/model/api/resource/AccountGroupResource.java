/*
 * Holds one account group record exactly as the server sends it: Gson maps each JSON key named in
 * @SerializedName onto the matching field, and nothing here parses or checks the values. Gson
 * fills the fields by reflection, so the getters and setters serve app code that reads or builds a
 * record, and toString exists for logging.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a whole record can be passed as one Java object; every field is a
 * String or a Boolean, and Gson can create instances through the implicit no-argument constructor.
 */
public class AccountGroupResource implements Serializable {
    /**
     * Gson matches each key to the JSON exactly, case included; a key missing from the response
     * leaves its field null rather than failing the parse.
     */
    @SerializedName("ACG_Uid")
    @Expose
    private String acgUid;
    @SerializedName("ACG_Name")
    @Expose
    private String acgName;
    @SerializedName("ACG_BaseGroup")
    @Expose
    private String acgBaseGroup;
    /**
     * Boxed Boolean rather than boolean, so an absent or JSON null value stays null; callers must
     * check for null before unboxing it into a condition.
     */
    @SerializedName("ACG_Active")
    @Expose
    private Boolean acgActive;
    /**
     * Timestamps stay as the raw strings from the JSON, and this class does no date parsing on
     * them.
     */
    @SerializedName("ACG_CreatedOn")
    @Expose
    private String acgCreatedOn;
    @SerializedName("ACG_CreatedBy")
    @Expose
    private String acgCreatedBy;
    @SerializedName("ACG_ModifiedOn")
    @Expose
    private String acgModifiedOn;
    @SerializedName("ACG_ModifiedBy")
    @Expose
    private String acgModifiedBy;
    @SerializedName("ACG_CompanyUid")
    @Expose
    private String acgCompanyUid;

    public String getAcgUid() {
        return acgUid;
    }

    public void setAcgUid(String acgUid) {
        this.acgUid = acgUid;
    }

    public String getAcgName() {
        return acgName;
    }

    public void setAcgName(String acgName) {
        this.acgName = acgName;
    }

    public String getAcgBaseGroup() {
        return acgBaseGroup;
    }

    public void setAcgBaseGroup(String acgBaseGroup) {
        this.acgBaseGroup = acgBaseGroup;
    }

    public Boolean getAcgActive() {
        return acgActive;
    }

    public void setAcgActive(Boolean acgActive) {
        this.acgActive = acgActive;
    }

    public String getAcgCreatedOn() {
        return acgCreatedOn;
    }

    public void setAcgCreatedOn(String acgCreatedOn) {
        this.acgCreatedOn = acgCreatedOn;
    }

    public String getAcgCreatedBy() {
        return acgCreatedBy;
    }

    public void setAcgCreatedBy(String acgCreatedBy) {
        this.acgCreatedBy = acgCreatedBy;
    }

    public String getAcgModifiedOn() {
        return acgModifiedOn;
    }

    public void setAcgModifiedOn(String acgModifiedOn) {
        this.acgModifiedOn = acgModifiedOn;
    }

    public String getAcgModifiedBy() {
        return acgModifiedBy;
    }

    public void setAcgModifiedBy(String acgModifiedBy) {
        this.acgModifiedBy = acgModifiedBy;
    }

    public String getAcgCompanyUid() {
        return acgCompanyUid;
    }

    public void setAcgCompanyUid(String acgCompanyUid) {
        this.acgCompanyUid = acgCompanyUid;
    }

    /**
     * String fields print inside single quotes and the Boolean without them, so a null name shows
     * as acgName='null' and a null flag as acgActive=null.
     */
    @Override
    public String toString() {
        return "AccountGroupResource{" +
                "acgUid='" + acgUid + '\'' +
                ", acgName='" + acgName + '\'' +
                ", acgBaseGroup='" + acgBaseGroup + '\'' +
                ", acgActive=" + acgActive +
                ", acgCreatedOn='" + acgCreatedOn + '\'' +
                ", acgCreatedBy='" + acgCreatedBy + '\'' +
                ", acgModifiedOn='" + acgModifiedOn + '\'' +
                ", acgModifiedBy='" + acgModifiedBy + '\'' +
                ", acgCompanyUid='" + acgCompanyUid + '\'' +
                '}';
    }
}
