/*
 * Stores one entry of a price list as a Sugar ORM row, pairing an item uid with a price. It points
 * to its list by holding that list's plUid in pliPriceListUid, which is the column
 * PriceList.getPriceListItems filters on.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;

import java.io.Serializable;

public class PriceListItem extends SugarRecord implements Serializable {

    private String pliUid;
    /**
     * This must hold the owning list's plUid, not its numeric id, or the list's query will not
     * find this row.
     */
    private String pliPriceListUid;
    private String pliItemUid;
    /**
     * The price is boxed and has no getter default, so it reads null until set.
     */
    private Double pliPrice;

    public String getPliUid() {
        return this.pliUid;
    }

    public void setPliUid(String pliUid) {
        this.pliUid = pliUid;
    }

    public String getPliPriceListUid() {
        return this.pliPriceListUid;
    }

    public void setPliPriceListUid(String pliPriceListUid) {
        this.pliPriceListUid = pliPriceListUid;
    }

    public String getPliItemUid() {
        return this.pliItemUid;
    }

    public void setPliItemUid(String pliItemUid) {
        this.pliItemUid = pliItemUid;
    }

    public Double getPliPrice() {
        return this.pliPrice;
    }

    public void setPliPrice(Double pliPrice) {
        this.pliPrice = pliPrice;
    }

    @Override
    public String toString() {
        return "PriceListItem(pliUid=" + this.getPliUid() + ", pliPriceListUid=" + this.getPliPriceListUid() + ", pliItemUid=" + this.getPliItemUid() + ", pliPrice=" + this.getPliPrice() + ")";
    }
}
