/*
 * Maps one stock entry of a JSON reply to an item identifier string and a quantity, which Gson
 * fills from fixed keys. The quantity is a boxed Double, so it is null when its key is missing and
 * can hold fractions such as 2.5.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockResource implements Serializable {

    @SerializedName("Item_IiD")
    @Expose
    private String itemIiD;

    @SerializedName("Item_Qty")
    @Expose
    private Double itemQty;

    public String getItemIiD() {
        return itemIiD;
    }

    public void setItemIiD(String itemIiD) {
        this.itemIiD = itemIiD;
    }

    public Double getItemQty() {
        return itemQty;
    }

    public void setItemQty(Double itemQty) {
        this.itemQty = itemQty;
    }

    @Override
    public String toString() {
        return "StockResource{" +
                "itemIiD='" + itemIiD + '\'' +
                ", itemQty='" + itemQty + '\'' +
                '}';
    }
}
