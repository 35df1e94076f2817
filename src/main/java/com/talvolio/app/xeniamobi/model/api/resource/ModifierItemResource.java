/*
 * Holds one modifier-item link record in the API's JSON form, mapping each field to its server key
 * for Gson. Its only constructor builds it from a domain ModifierItemMap by copying every field.
 * The getters and setters read and change single fields, and toString lists all of them.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.ModifierItemMap;

import java.io.Serializable;

public class ModifierItemResource implements Serializable {

    /**
     * Field names differ from the JSON keys: this field takes "ModifierItem_Uid" while
     * modifierItemUid takes "ModifierItem_ItemUid", so match server data by key, not by field
     * name.
     */
    @SerializedName("ModifierItem_Uid")
    @Expose
    private String modifierUid;

    @SerializedName("ModifierItem_ItemUid")
    @Expose
    private String modifierItemUid;

    @SerializedName("ModifierItem_ModifierId")
    @Expose
    private String modifierModifierId;

    @SerializedName("ModifierItem_ModifierName")
    @Expose
    private String modifierModifierName;

    /**
     * Boxed Boolean: it is null when the key is absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("ModifierItem_Active")
    @Expose
    private Boolean modifierActive;

    /**
     * Timestamps are kept as the raw strings supplied by the domain object or the server, and
     * nothing here parses or formats them.
     */
    @SerializedName("ModifierItem_CreatedOn")
    @Expose
    private String modifierCreatedOn;

    @SerializedName("ModifierItem_CreatedBy")
    @Expose
    private String modifierCreatedBy;

    @SerializedName("ModifierItem_CompanyUid")
    @Expose
    private String modifierCompanyUid;

    @SerializedName("ModifierItem_ModifiedOn")
    @Expose
    private String modifierModifiedOn;

    @SerializedName("ModifierItem_ModifiedBy")
    @Expose
    private String modifierModifiedBy;


    public String getModifierUid() {
        return modifierUid;
    }

    public void setModifierUid(String modifierUid) {
        this.modifierUid = modifierUid;
    }

    public String getModifierItemUid() {
        return modifierItemUid;
    }

    public void setModifierItemUid(String modifierItemUid) {
        this.modifierItemUid = modifierItemUid;
    }

    public String getModifierModifierId() {
        return modifierModifierId;
    }

    public void setModifierModifierId(String modifierModifierId) {
        this.modifierModifierId = modifierModifierId;
    }

    public String getModifierModifierName() {
        return modifierModifierName;
    }

    public void setModifierModifierName(String modifierModifierName) {
        this.modifierModifierName = modifierModifierName;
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
        // Unlike the other resources, the active flag is printed inside quotes, as in
        // modifierActive='true', and a null flag prints as 'null'.
        return "ModifierItemResource{" +
                "modifierUid='" + modifierUid + '\'' +
                ", modifierItemUid='" + modifierItemUid + '\'' +
                ", modifierModifierId='" + modifierModifierId + '\'' +
                ", modifierModifierName='" + modifierModifierName + '\'' +
                ", modifierActive='" + modifierActive + '\'' +
                ", modifierCreatedOn='" + modifierCreatedOn + '\'' +
                ", modifierCreatedBy='" + modifierCreatedBy + '\'' +
                ", modifierCompanyUid='" + modifierCompanyUid + '\'' +
                ", modifierModifiedOn='" + modifierModifiedOn + '\'' +
                ", modifierModifiedBy='" + modifierModifiedBy + '\'' +
                '}';
    }

    /**
     * Copies the ten fields one to one. The getMdt* getters feed the uid, item uid, modifier id
     * and name. No value is converted or checked, and a null argument throws NullPointerException
     * at the first getter.
     */
    public ModifierItemResource(ModifierItemMap modifierModifierItem) {
        this.modifierUid = modifierModifierItem.getMdtUid();
        this.modifierItemUid = modifierModifierItem.getMdtItemUid();
        this.modifierModifierId = modifierModifierItem.getMdtModifierId();
        this.modifierModifierName = modifierModifierItem.getMdtModifierName();
        this.modifierActive = modifierModifierItem.getActive();
        this.modifierCreatedOn = modifierModifierItem.getCreatedOn();
        this.modifierCreatedBy = modifierModifierItem.getCreatedBy();
        this.modifierCompanyUid = modifierModifierItem.getCompanyUid();
        this.modifierModifiedOn = modifierModifierItem.getModifiedOn();
        this.modifierModifiedBy = modifierModifierItem.getModifiedBy();
    }
}
