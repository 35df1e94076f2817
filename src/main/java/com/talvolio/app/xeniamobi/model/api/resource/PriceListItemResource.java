/*
 * Represents one price list entry in the API's JSON form, linking a price list uid and an item uid
 * to a price. It can be built empty for Gson and the setters, or copied from a domain
 * PriceListItem.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.PriceListItem;

import java.io.Serializable;

public class PriceListItemResource implements Serializable {

    @SerializedName("PLI_Uid")
    @Expose
    private String pliUid;

    @SerializedName("PLI_PriceListUid")
    @Expose
    private String pliPriceListUid;

    @SerializedName("PLI_ItemUid")
    @Expose
    private String pliItemUid;

    /**
     * Boxed Double, so a missing or null price stays null, and unboxing it into a double without a
     * check throws NullPointerException.
     */
    @SerializedName("PLI_Price")
    @Expose
    private Double pliPrice;


    public String getPliUid() {
        return pliUid;
    }

    public void setPliUid(String pliUid) {
        this.pliUid = pliUid;
    }

    public String getPliPriceListUid() {
        return pliPriceListUid;
    }

    public void setPliPriceListUid(String pliPriceListUid) {
        this.pliPriceListUid = pliPriceListUid;
    }

    public String getPliItemUid() {
        return pliItemUid;
    }

    public void setPliItemUid(String pliItemUid) {
        this.pliItemUid = pliItemUid;
    }

    public Double getPliPrice() {
        return pliPrice;
    }

    public void setPliPrice(Double pliPrice) {
        this.pliPrice = pliPrice;
    }

    @Override
    public String toString() {
        return "PriceListItemResource{" +
                "pliUid='" + pliUid + '\'' +
                ", pliPriceListUid='" + pliPriceListUid + '\'' +
                ", pliItemUid='" + pliItemUid + '\'' +
                ", pliPrice=" + pliPrice +
                '}';
    }

    public PriceListItemResource() {

    }

    /**
     * Copies the four fields as the domain getters return them. A null argument throws
     * NullPointerException at the first call.
     */
    public PriceListItemResource(PriceListItem priceListItem) {
        this.pliUid = priceListItem.getPliUid();
        this.pliPriceListUid = priceListItem.getPliPriceListUid();
        this.pliItemUid = priceListItem.getPliItemUid();
        this.pliPrice = priceListItem.getPliPrice();
    }
}
