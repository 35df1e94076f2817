/*
 * Maps one Gen entry from JSON onto Java fields, each bound by @SerializedName to a "Gen_" key,
 * and GetGenDataResponse carries a list of them under "Xenia_Gens". Besides the audit stamps and
 * company uid, an entry holds a description, a value, extra text, a type and an active flag; all
 * are strings except the id and the flag. Gson sets the private fields by reflection, so every
 * accessor returns exactly what was decoded, which is null for any absent key.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenDataResource implements Serializable {

    /**
     * Boxed Long, null when "Gen_IiD" is absent, and the accessors keep the capital D as getGenIiD
     * and setGenIiD.
     */
    @SerializedName("Gen_IiD")
    @Expose
    private Long genIiD;

    @SerializedName("Gen_Description")
    @Expose
    private String genDescription;

    /**
     * The value is kept as a string whatever it holds, so any numeric or boolean reading of it is
     * left to callers.
     */
    @SerializedName("Gen_Value")
    @Expose
    private String genValue;

    @SerializedName("Gen_Extratext")
    @Expose
    private String genExtratext;

    @SerializedName("Gen_Type")
    @Expose
    private String genType;

    /**
     * Boxed Boolean returned as is, so null reaches callers when the key is absent.
     */
    @SerializedName("Gen_Active")
    @Expose
    private Boolean genActive;

    @SerializedName("Gen_CreatedOn")
    @Expose
    private String genCreatedOn;

    /**
     * The JSON key is "Gen_Createdby" with a lower-case b, unlike "Gen_ModifiedBy". Gson matches
     * names case-sensitively, so a payload that used "Gen_CreatedBy" would leave this field null.
     */
    @SerializedName("Gen_Createdby")
    @Expose
    private String genCreatedBy;

    @SerializedName("Gen_ModifiedOn")
    @Expose
    private String genModifiedOn;

    @SerializedName("Gen_ModifiedBy")
    @Expose
    private String genModifiedBy;

    @SerializedName("Gen_CompanyUid")
    @Expose
    private String genCompanyUid;

    public Long getGenIiD() {
        return genIiD;
    }

    public void setGenIiD(Long genIiD) {
        this.genIiD = genIiD;
    }

    public String getGenDescription() {
        return genDescription;
    }

    public void setGenDescription(String genDescription) {
        this.genDescription = genDescription;
    }

    public String getGenValue() {
        return genValue;
    }

    public void setGenValue(String genValue) {
        this.genValue = genValue;
    }

    public String getGenExtratext() {
        return genExtratext;
    }

    public void setGenExtratext(String genExtratext) {
        this.genExtratext = genExtratext;
    }

    public String getGenType() {
        return genType;
    }

    public void setGenType(String genType) {
        this.genType = genType;
    }

    public Boolean getGenActive() {
        return genActive;
    }

    public void setGenActive(Boolean genActive) {
        this.genActive = genActive;
    }

    public String getGenCreatedOn() {
        return genCreatedOn;
    }

    public void setGenCreatedOn(String genCreatedOn) {
        this.genCreatedOn = genCreatedOn;
    }

    public String getGenCreatedBy() {
        return genCreatedBy;
    }

    public void setGenCreatedBy(String genCreatedBy) {
        this.genCreatedBy = genCreatedBy;
    }

    public String getGenModifiedOn() {
        return genModifiedOn;
    }

    public void setGenModifiedOn(String genModifiedOn) {
        this.genModifiedOn = genModifiedOn;
    }

    public String getGenModifiedBy() {
        return genModifiedBy;
    }

    public void setGenModifiedBy(String genModifiedBy) {
        this.genModifiedBy = genModifiedBy;
    }

    public String getGenCompanyUid() {
        return genCompanyUid;
    }

    public void setGenCompanyUid(String genCompanyUid) {
        this.genCompanyUid = genCompanyUid;
    }

    /**
     * Prints every field, quoting the strings and leaving the id and active flag bare.
     */
    @Override
    public String toString() {
        return "GenDataResource{" +
                "genIiD=" + genIiD +
                ", genDescription='" + genDescription + '\'' +
                ", genValue='" + genValue + '\'' +
                ", genExtratext='" + genExtratext + '\'' +
                ", genType='" + genType + '\'' +
                ", genActive=" + genActive +
                ", genCreatedOn='" + genCreatedOn + '\'' +
                ", genCreatedBy='" + genCreatedBy + '\'' +
                ", genModifiedOn='" + genModifiedOn + '\'' +
                ", genModifiedBy='" + genModifiedBy + '\'' +
                ", genCompanyUid='" + genCompanyUid + '\'' +
                '}';
    }
}
