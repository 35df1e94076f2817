/*
 * Stores one price list as a Sugar ORM row: its name, active flag, owning company uid, audit
 * strings and a sync flag. Its entries are linked by each PriceListItem whose pliPriceListUid
 * equals this list's plUid. getPriceListItems reads those rows from the database on each call. The
 * items field is only an in-memory list that the ORM neither saves nor loads.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.List;

public class PriceList extends SugarRecord implements Serializable {

    /**
     * This is the string key that PriceListItem rows point to. It is separate from the numeric id
     * that SugarRecord manages.
     */
    private String plUid;
    private String plName;
    private Boolean plActive;
    private String plCompanyUid;
    private String plCreatedOn;
    private String plCreatedBy;
    private String plModifiedOn;
    private String plModifiedBy;
    /**
     * This flag is boxed, so it reads null, not false, until it is set.
     */
    private Boolean synced;

    @Ignore
    private List<PriceListItem> items;

    public String getPlUid() {
        return this.plUid;
    }

    public void setPlUid(String plUid) {
        this.plUid = plUid;
    }

    public String getPlName() {
        return this.plName;
    }

    public void setPlName(String plName) {
        this.plName = plName;
    }

    public Boolean getPlActive() {
        return this.plActive;
    }

    public void setPlActive(Boolean plActive) {
        this.plActive = plActive;
    }

    public String getPlCompanyUid() {
        return this.plCompanyUid;
    }

    public void setPlCompanyUid(String plCompanyUid) {
        this.plCompanyUid = plCompanyUid;
    }

    public String getPlCreatedOn() {
        return this.plCreatedOn;
    }

    public void setPlCreatedOn(String plCreatedOn) {
        this.plCreatedOn = plCreatedOn;
    }

    public String getPlCreatedBy() {
        return this.plCreatedBy;
    }

    public void setPlCreatedBy(String plCreatedBy) {
        this.plCreatedBy = plCreatedBy;
    }

    public String getPlModifiedOn() {
        return this.plModifiedOn;
    }

    public void setPlModifiedOn(String plModifiedOn) {
        this.plModifiedOn = plModifiedOn;
    }

    public String getPlModifiedBy() {
        return this.plModifiedBy;
    }

    public void setPlModifiedBy(String plModifiedBy) {
        this.plModifiedBy = plModifiedBy;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public List<PriceListItem> getItems() {
        return this.items;
    }

    public void setItems(List<PriceListItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // The output includes items, which prints each element's own toString, or null when the
        // list was never set.
        return "PriceList(plUid=" + this.getPlUid() + ", plName=" + this.getPlName() + ", plActive=" + this.getPlActive() + ", plCompanyUid=" + this.getPlCompanyUid() + ", plCreatedOn=" + this.getPlCreatedOn() + ", plCreatedBy=" + this.getPlCreatedBy() + ", plModifiedOn=" + this.getPlModifiedOn() + ", plModifiedBy=" + this.getPlModifiedBy() + ", synced=" + this.getSynced() + ", items=" + this.getItems() + ")";
    }

    /**
     * This queries the database on each call instead of reading items. It returns every
     * PriceListItem row whose pliPriceListUid column equals plUid, or an empty list when none
     * match. SQLite matches column names regardless of case.
     */
    public List<PriceListItem> getPriceListItems(){
        return PriceListItem.find(PriceListItem.class, "pli_Price_List_Uid = ?", this.plUid);
    }
}
