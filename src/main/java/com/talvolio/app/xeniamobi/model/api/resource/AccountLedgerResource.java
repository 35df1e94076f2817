/*
 * Holds one account ledger record from the server, which Gson maps field by field from the JSON
 * keys named in @SerializedName. Values are stored as received, with no parsing or checks.
 * aclGroupUid holds a group id as a plain string, and nothing in this class links it to an
 * AccountGroupResource.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a record can travel as one Java object; all fields are Strings or a
 * Boolean, and Gson can use the implicit no-argument constructor.
 */
public class AccountLedgerResource implements Serializable {
    /**
     * Gson needs each key to match the JSON exactly; a key absent from the response leaves its
     * field null.
     */
    @SerializedName("ACL_Uid")
    @Expose
    private String aclUid;
    @SerializedName("ACL_Code")
    @Expose
    private String aclCode;
    @SerializedName("ACL_Name")
    @Expose
    private String aclName;
    @SerializedName("ACL_GroupUid")
    @Expose
    private String aclGroupUid;
    /**
     * Boxed Boolean, so a missing or JSON null value stays null and must be checked before
     * unboxing.
     */
    @SerializedName("ACL_Active")
    @Expose
    private Boolean aclActive;
    @SerializedName("ACL_CreatedOn")
    @Expose
    private String aclCreatedOn;
    @SerializedName("ACL_CreatedBy")
    @Expose
    private String aclCreatedBy;
    @SerializedName("ACL_ModifiedOn")
    @Expose
    private String aclModifiedOn;
    /**
     * This key is spelled ACL_Modifiedby with a lowercase b, unlike ACL_ModifiedOn; Gson compares
     * keys case-sensitively, so changing its case changes which JSON key fills this field.
     */
    @SerializedName("ACL_Modifiedby")
    @Expose
    private String aclModifiedBy;
    @SerializedName("ACL_CompanyUid")
    @Expose
    private String aclCompanyUid;

    public String getAclUid() {
        return aclUid;
    }

    public void setAclUid(String aclUid) {
        this.aclUid = aclUid;
    }

    public String getAclCode() {
        return aclCode;
    }

    public void setAclCode(String aclCode) {
        this.aclCode = aclCode;
    }

    public String getAclName() {
        return aclName;
    }

    public void setAclName(String aclName) {
        this.aclName = aclName;
    }

    public String getAclGroupUid() {
        return aclGroupUid;
    }

    public void setAclGroupUid(String aclGroupUid) {
        this.aclGroupUid = aclGroupUid;
    }

    public Boolean getAclActive() {
        return aclActive;
    }

    public void setAclActive(Boolean aclActive) {
        this.aclActive = aclActive;
    }

    public String getAclCreatedOn() {
        return aclCreatedOn;
    }

    public void setAclCreatedOn(String aclCreatedOn) {
        this.aclCreatedOn = aclCreatedOn;
    }

    public String getAclCreatedBy() {
        return aclCreatedBy;
    }

    public void setAclCreatedBy(String aclCreatedBy) {
        this.aclCreatedBy = aclCreatedBy;
    }

    public String getAclModifiedOn() {
        return aclModifiedOn;
    }

    public void setAclModifiedOn(String aclModifiedOn) {
        this.aclModifiedOn = aclModifiedOn;
    }

    public String getAclModifiedBy() {
        return aclModifiedBy;
    }

    public void setAclModifiedBy(String aclModifiedBy) {
        this.aclModifiedBy = aclModifiedBy;
    }

    public String getAclCompanyUid() {
        return aclCompanyUid;
    }

    public void setAclCompanyUid(String aclCompanyUid) {
        this.aclCompanyUid = aclCompanyUid;
    }

    /**
     * Quotes string values but not the Boolean, so null strings print as 'null' and a null flag as
     * null.
     */
    @Override
    public String toString() {
        return "AccountLedgerResource{" +
                "aclUid='" + aclUid + '\'' +
                ", aclCode='" + aclCode + '\'' +
                ", aclName='" + aclName + '\'' +
                ", aclGroupUid='" + aclGroupUid + '\'' +
                ", aclActive=" + aclActive +
                ", aclCreatedOn='" + aclCreatedOn + '\'' +
                ", aclCreatedBy='" + aclCreatedBy + '\'' +
                ", aclModifiedOn='" + aclModifiedOn + '\'' +
                ", aclModifiedBy='" + aclModifiedBy + '\'' +
                ", aclCompanyUid='" + aclCompanyUid + '\'' +
                '}';
    }
}
