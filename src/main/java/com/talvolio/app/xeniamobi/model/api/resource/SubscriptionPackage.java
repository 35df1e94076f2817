/*
 * Describes one subscription plan as received in a JSON list: Gson fills the ten annotated fields
 * from the SUBP_ keys, giving a plan id, name, length in days, a price with its currency, and a
 * second price with its own currency. The two unannotated flags are client-side state and are not
 * read from the server in exposed-only mode. Fields are public as well as having getters and
 * setters, so code may reach them either way with the same effect.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionPackage implements Serializable {
    @Expose
    @SerializedName("SUBP_Uid")
    public String SUBP_Uid;
    @Expose
    @SerializedName("SUBP_Name")
    public String SUBP_Name;
    /**
     * Boxed Integer and Double: a missing key leaves null, so unboxing for arithmetic needs a null
     * check.
     */
    @Expose
    @SerializedName("SUBP_Days")
    public Integer SUBP_Days;
    @Expose
    @SerializedName("SUBP_Price")
    public Double SUBP_Price;
    @Expose
    @SerializedName("SUBP_Type")
    public String SUBP_Type;
    @Expose
    @SerializedName("SUBP_Currency")
    public String SUBP_Currency;
    @Expose
    @SerializedName("SUBP_Description")
    public String SUBP_Description;
    /**
     * A second currency and price pair kept alongside SUBP_Currency and SUBP_Price; this class
     * holds both and does not choose between them.
     */
    @Expose
    @SerializedName("SUBP_InterCurrency")
    public String SUBP_InterCurrency;
    @Expose
    @SerializedName("SUBP_InterPrice")
    public Double SUBP_InterPrice;
    @Expose
    @SerializedName("SUBP_Active")
    public Boolean SUBP_Active;
    public Boolean isInternational;
    public Boolean isSelected = false;

    public String getSUBP_Uid() {
        return SUBP_Uid;
    }

    public void setSUBP_Uid(String SUBP_Uid) {
        this.SUBP_Uid = SUBP_Uid;
    }

    public String getSUBP_Name() {
        return SUBP_Name;
    }

    public void setSUBP_Name(String SUBP_Name) {
        this.SUBP_Name = SUBP_Name;
    }

    public Integer getSUBP_Days() {
        return SUBP_Days;
    }

    public void setSUBP_Days(Integer SUBP_Days) {
        this.SUBP_Days = SUBP_Days;
    }

    public Double getSUBP_Price() {
        return SUBP_Price;
    }

    public void setSUBP_Price(Double SUBP_Price) {
        this.SUBP_Price = SUBP_Price;
    }

    public String getSUBP_Type() {
        return SUBP_Type;
    }

    public void setSUBP_Type(String SUBP_Type) {
        this.SUBP_Type = SUBP_Type;
    }

    public String getSUBP_Currency() {
        return SUBP_Currency;
    }

    public void setSUBP_Currency(String SUBP_Currency) {
        this.SUBP_Currency = SUBP_Currency;
    }

    public String getSUBP_InterCurrency() {
        return SUBP_InterCurrency;
    }

    public void setSUBP_InterCurrency(String SUBP_InterCurrency) {
        this.SUBP_InterCurrency = SUBP_InterCurrency;
    }

    public Double getSUBP_InterPrice() {
        return SUBP_InterPrice;
    }

    public void setSUBP_InterPrice(Double SUBP_InterPrice) {
        this.SUBP_InterPrice = SUBP_InterPrice;
    }

    public String getSUBP_Description() {
        return SUBP_Description;
    }

    public void setSUBP_Description(String SUBP_Description) {
        this.SUBP_Description = SUBP_Description;
    }

    public Boolean getSUBP_Active() {
        return SUBP_Active;
    }

    public void setSUBP_Active(Boolean SUBP_Active) {
        this.SUBP_Active = SUBP_Active;
    }

    /**
     * The getter and setter names drop the is prefix of their fields, so code using them writes
     * getInternational and setSelected.
     */
    public Boolean getInternational() {
        return isInternational;
    }

    public void setInternational(Boolean international) {
        isInternational = international;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * isInternational is not included in this text, and SUBP_InterPrice is shown in quotes even
     * though it holds a Double.
     */
    @Override
    public String toString() {
        return "SubscriptionPackage{" +
                "SUBP_Uid='" + SUBP_Uid + '\'' +
                ", SUBP_Name='" + SUBP_Name + '\'' +
                ", SUBP_Days=" + SUBP_Days +
                ", SUBP_Price=" + SUBP_Price +
                ", SUBP_Type='" + SUBP_Type + '\'' +
                ", SUBP_Currency='" + SUBP_Currency + '\'' +
                ", SUBP_Description='" + SUBP_Description + '\'' +
                ", SUBP_InterCurrency='" + SUBP_InterCurrency + '\'' +
                ", SUBP_InterPrice='" + SUBP_InterPrice + '\'' +
                ", SUBP_Active=" + SUBP_Active +
                ", isSelected=" + isSelected +
                '}';
    }
}
