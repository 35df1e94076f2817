/*
 * Holds one table record as a Sugar ORM entity in which every field maps to a column, with plain
 * getters and setters and a toString that lists each field. There is no explicit constructor, so
 * every field starts null, including the Boolean and Integer ones.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Serializable, so instances can go through Java serialization; every field is a String, a Boolean
 * or an Integer.
 */
public class RestaurantTable extends SugarRecord implements Serializable
{
    /**
     * The record's own key, kept apart from the numeric row id that SugarRecord manages.
     */
    private String tblUid;
    private String tblName;
    /**
     * Held as a String, so the caller must parse it before doing any arithmetic, and non-numeric
     * text is not rejected here.
     */
    private String tblChairCount;
    private String tblPriceListUid;
    private String tblStoreUid;
    private String tblCompanyUid;
    /**
     * tblActive and tblSynced are boxed Booleans with no default, so null must be handled before
     * either is unboxed in a condition.
     */
    private Boolean tblActive;
    /**
     * An Integer with no default; nothing in this class limits its range or checks its value.
     */
    private Integer tblDinningType;
    private Boolean tblSynced;
    /**
     * Timestamps are stored as Strings with no format check.
     */
    private String tblCreatedOn;
    private String tblCreatedBy;
    private String tblModifiedOn;
    private String tblModifiedBy;
    private String tblCode;

    public String getTblUid() {
        return tblUid;
    }

    public String getTblName() {
        return tblName;
    }

    public String getTblChairCount() {
        return tblChairCount;
    }

    public String getTblPriceListUid() {
        return tblPriceListUid;
    }

    public String getTblStoreUid() {
        return tblStoreUid;
    }

    public String getTblCompanyUid() {
        return tblCompanyUid;
    }

    public Boolean getTblActive() {
        return tblActive;
    }

    public Integer getTblDinningType() {
        return tblDinningType;
    }

    public Boolean getTblSynced() {
        return tblSynced;
    }

    public String getTblCreatedOn() {
        return tblCreatedOn;
    }

    public String getTblCreatedBy() {
        return tblCreatedBy;
    }

    public String getTblModifiedOn() {
        return tblModifiedOn;
    }

    public String getTblModifiedBy() {
        return tblModifiedBy;
    }

    public String getTblCode() {
        return tblCode;
    }

    /**
     * Lists the fields through their getters and leaves out the SugarRecord id, so two rows with
     * equal fields print the same text.
     */
    @Override
    public String toString() {
        return "RestaurantTable(" +
                "tblUid=" + this.getTblUid() +
                ", tblName=" + this.getTblName() +
                ", tblChairCount=" + this.getTblChairCount() +
                ", tblPriceListUid=" + this.getTblPriceListUid() +
                ", tblStoreUid=" + this.getTblStoreUid() +
                ", tblCompanyUid=" + this.getTblCompanyUid() +
                ", tblActive=" + this.getTblActive() +
                ", tblDinningType=" + this.getTblDinningType() +
                ", tblSynced=" + this.getTblSynced() +
                ", tblCreatedOn=" + this.getTblCreatedOn() +
                ", tblCreatedBy=" + this.getTblCreatedBy() +
                ", tblModifiedOn=" + this.getTblModifiedOn() +
                ", tblModifiedBy=" + this.getTblModifiedBy() +
                ", tblCode=" + this.getTblCode() +
                ")";
    }

    public void setTblUid(String tblUid) {
        this.tblUid = tblUid;
    }

    public void setTblName(String tblName) {
        this.tblName = tblName;
    }

    /**
     * Accepts any String, including null or non-numeric text.
     */
    public void setTblChairCount(String tblChairCount) {
        this.tblChairCount = tblChairCount;
    }

    public void setTblPriceListUid(String tblPriceListUid) {
        this.tblPriceListUid = tblPriceListUid;
    }

    public void setTblStoreUid(String tblStoreUid) {
        this.tblStoreUid = tblStoreUid;
    }

    public void setTblCompanyUid(String tblCompanyUid) {
        this.tblCompanyUid = tblCompanyUid;
    }

    public void setTblActive(Boolean tblActive) {
        this.tblActive = tblActive;
    }

    public void setTblDinningType(Integer tblDinningType) {
        this.tblDinningType = tblDinningType;
    }

    public void setTblSynced(Boolean tblSynced) {
        this.tblSynced = tblSynced;
    }

    public void setTblCreatedOn(String tblCreatedOn) {
        this.tblCreatedOn = tblCreatedOn;
    }

    public void setTblCreatedBy(String tblCreatedBy) {
        this.tblCreatedBy = tblCreatedBy;
    }

    public void setTblModifiedOn(String tblModifiedOn) {
        this.tblModifiedOn = tblModifiedOn;
    }

    public void setTblModifiedBy(String tblModifiedBy) {
        this.tblModifiedBy = tblModifiedBy;
    }

    public void setTblCode(String tblCode) {
        this.tblCode = tblCode;
    }
}
