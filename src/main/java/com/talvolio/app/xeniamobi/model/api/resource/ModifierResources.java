/*
 * Represents one modifier record in the API's JSON form, binding each field to a "Modifier_" key
 * for Gson. The single constructor copies every field from a domain Modifiers object. The setters
 * and getters then handle single fields, and toString prints all eight.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Modifiers;

import java.io.Serializable;

public class ModifierResources implements Serializable {

    /**
     * Each key string must match the server JSON exactly, since Gson matches names
     * case-sensitively. A mismatched key leaves the field null on read.
     */
    @SerializedName("Modifier_UiD")
    @Expose
    private String modifierUiD;

    @SerializedName("Modifier_Name")
    @Expose
    private String modifierName;

    /**
     * Boxed Boolean, so an absent key leaves it null, and unboxing it directly would throw
     * NullPointerException.
     */
    @SerializedName("Modifier_Active")
    @Expose
    private Boolean modifierActive;

    /**
     * CreatedOn and ModifiedOn are stored as raw strings, with no parsing or format check here.
     */
    @SerializedName("Modifier_CreatedOn")
    @Expose
    private String modifierCreatedOn;

    @SerializedName("Modifier_CreatedBy")
    @Expose
    private String modifierCreatedBy;

    @SerializedName("Modifier_CompanyUid")
    @Expose
    private String modifierCompanyUid;

    @SerializedName("Modifier_ModifiedOn")
    @Expose
    private String modifierModifiedOn;

    @SerializedName("Modifier_ModifiedBy")
    @Expose
    private String modifierModifiedBy;

    public String getModifierUiD() {
        return modifierUiD;
    }

    public void setModifierUiD(String modifierUiD) {
        this.modifierUiD = modifierUiD;
    }

    public String getModifierName() {
        return modifierName;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public Boolean getModifierActive() {
        return modifierActive;
    }

    public void setModifierActive(Boolean modifierActive) {
        this.modifierActive = modifierActive;
    }

    public String getModifierCreatedOn() {
        return modifierCreatedOn;
    }

    public void setModifierCreatedOn(String modifierCreatedOn) {
        this.modifierCreatedOn = modifierCreatedOn;
    }

    public String getModifierCreatedBy() {
        return modifierCreatedBy;
    }

    public void setModifierCreatedBy(String modifierCreatedBy) {
        this.modifierCreatedBy = modifierCreatedBy;
    }

    public String getModifierCompanyUid() {
        return modifierCompanyUid;
    }

    public void setModifierCompanyUid(String modifierCompanyUid) {
        this.modifierCompanyUid = modifierCompanyUid;
    }

    public String getModifierModifiedOn() {
        return modifierModifiedOn;
    }

    public void setModifierModifiedOn(String modifierModifiedOn) {
        this.modifierModifiedOn = modifierModifiedOn;
    }

    public String getModifierModifiedBy() {
        return modifierModifiedBy;
    }

    public void setModifierModifiedBy(String modifierModifiedBy) {
        this.modifierModifiedBy = modifierModifiedBy;
    }

    @Override
    public String toString() {
        // The printed label is "ModifierResource", without the trailing s of the class name, so
        // search logs for that form.
        return "ModifierResource{" +
                "modifierUiD='" + modifierUiD + '\'' +
                ", modifierName='" + modifierName + '\'' +
                ", modifierActive=" + modifierActive +
                ", modifierCreatedOn='" + modifierCreatedOn + '\'' +
                ", modifierCreatedBy='" + modifierCreatedBy + '\'' +
                ", modifierCompanyUid='" + modifierCompanyUid + '\'' +
                ", modifierModifiedOn='" + modifierModifiedOn + '\'' +
                ", modifierModifiedBy='" + modifierModifiedBy + '\'' +
                '}';
    }

    /**
     * Copies all eight fields one to one from the domain getters, with no conversion or null
     * checks. Passing null throws NullPointerException at getUid().
     */
    public ModifierResources(Modifiers modifiers) {
        this.modifierUiD = modifiers.getUid();
        this.modifierName = modifiers.getName();
        this.modifierActive = modifiers.getActive();
        this.modifierCreatedOn = modifiers.getCreatedOn();
        this.modifierCreatedBy = modifiers.getCreatedBy();
        this.modifierCompanyUid = modifiers.getCompanyUid();
        this.modifierModifiedOn = modifiers.getModifiedOn();
        this.modifierModifiedBy = modifiers.getModifiedBy();
    }


}
