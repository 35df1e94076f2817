/*
 * Holds one line of a purchase return in JSON shape, with Gson binding each field to a PRL_ key.
 * The fields cover the item, quantities, rate, discount, tax and cess figures, and the line
 * amount. An instance is filled either by Gson through the no-argument constructor or from a
 * domain PurchaseReturnLineItem by the copying constructor, and it is read or changed through
 * plain getters and setters. It holds no nested list, so the copy is flat and toString output
 * contains no brackets.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;

import java.io.Serializable;

/**
 * Its fields are only String, Double and Boolean, all of which are serializable themselves, so an
 * instance can go through Java object serialization without further requirements.
 */
public class PurchaseReturnLineItemResource implements Serializable {



    /**
     * The Java name prlUid maps to the key PRL_ID, not PRL_Uid. Renaming the field keeps the wire
     * format, while editing this key string changes what is read and written.
     */
    @Expose
    @SerializedName("PRL_ID")
    private String prlUid;
    /**
     * Stored as a plain String; the class keeps no reference to any parent object and does not
     * check that the value matches one.
     */
    @Expose
    @SerializedName("PRL_ReturnUid")
    private String prlReturnUid;
    @Expose
    @SerializedName("PRL_ItemUid")
    private String prlItemUid;
    @Expose
    @SerializedName("PRL_ItemCode")
    private String prlItemCode;
    @Expose
    @SerializedName("PRL_ItemName")
    private String prlItemName;
    /**
     * Quantities are Double, so fractional values pass through unchanged. As with every boxed
     * field, a missing key leaves null rather than 0.
     */
    @Expose
    @SerializedName("PRL_Qty")
    private Double prlQty;
    @Expose
    @SerializedName("PRL_FreeQty")
    private Double prlFreeQty;
    @Expose
    @SerializedName("PRL_Rate")
    private Double prlRate;
    @Expose
    @SerializedName("PRL_GrossAmount")
    private Double prlGrossAmount;
    /**
     * Each percentage field sits next to its amount field, but the class never derives one from
     * the other and stores both as given. A caller who changes prlDiscountPer must also set
     * prlDiscount if the two are meant to agree.
     */
    @Expose
    @SerializedName("PRL_DiscountPer")
    private Double prlDiscountPer;
    @Expose
    @SerializedName("PRL_Discount")
    private Double prlDiscount;
    @Expose
    @SerializedName("PRL_NetAmount")
    private Double prlNetAmount;
    @Expose
    @SerializedName("PRL_TaxableAmount")
    private Double prlTaxableAmount;
    @Expose
    @SerializedName("PRL_Exempted")
    private Double prlExempted;
    /**
     * The key is PRL_TaxInclu, while the field and its accessors use TaxIncl. It is a Boolean
     * object, so it can hold true, false, or null when the key is absent.
     */
    @Expose
    @SerializedName("PRL_TaxInclu")
    private Boolean prlTaxIncl;
    @Expose
    @SerializedName("PRL_TaxPer")
    private Double prlTaxPer;
    @Expose
    @SerializedName("PRL_TaxAmount")
    private Double prlTaxAmount;
    @Expose
    @SerializedName("PRL_KFCessPer")
    private Double prlKFCessPer;
    @Expose
    @SerializedName("PRL_KFCessAmount")
    private Double prlKFCessAmount;
    @Expose
    @SerializedName("PRL_CessPer")
    private Double prlCessPer;
    @Expose
    @SerializedName("PRL_CessAmount")
    private Double prlCessAmount;
    /**
     * The additional cess is held as a Rate field, not a Per field like the other cess values. The
     * class does not apply it; it only stores it beside prlAddCessAmount.
     */
    @Expose
    @SerializedName("PRL_AddCessRate")
    private Double prlAddCessRate;
    @Expose
    @SerializedName("PRL_AddCessAmount")
    private Double prlAddCessAmount;
    @Expose
    @SerializedName("PRL_Amount")
    private Double prlAmount;

    public String getPrlUid() {
        return prlUid;
    }

    public void setPrlUid(String prlUid) {
        this.prlUid = prlUid;
    }

    public String getPrlReturnUid() {
        return prlReturnUid;
    }

    public void setPrlReturnUid(String prlReturnUid) {
        this.prlReturnUid = prlReturnUid;
    }

    public String getPrlItemUid() {
        return prlItemUid;
    }

    public void setPrlItemUid(String prlItemUid) {
        this.prlItemUid = prlItemUid;
    }

    public String getPrlItemCode() {
        return prlItemCode;
    }

    public void setPrlItemCode(String prlItemCode) {
        this.prlItemCode = prlItemCode;
    }

    public String getPrlItemName() {
        return prlItemName;
    }

    public void setPrlItemName(String prlItemName) {
        this.prlItemName = prlItemName;
    }

    public Double getPrlQty() {
        return prlQty;
    }

    public void setPrlQty(Double prlQty) {
        this.prlQty = prlQty;
    }

    public Double getPrlFreeQty() {
        return prlFreeQty;
    }

    public void setPrlFreeQty(Double prlFreeQty) {
        this.prlFreeQty = prlFreeQty;
    }

    public Double getPrlRate() {
        return prlRate;
    }

    public void setPrlRate(Double prlRate) {
        this.prlRate = prlRate;
    }

    public Double getPrlGrossAmount() {
        return prlGrossAmount;
    }

    public void setPrlGrossAmount(Double prlGrossAmount) {
        this.prlGrossAmount = prlGrossAmount;
    }

    public Double getPrlDiscountPer() {
        return prlDiscountPer;
    }

    public void setPrlDiscountPer(Double prlDiscountPer) {
        this.prlDiscountPer = prlDiscountPer;
    }

    public Double getPrlDiscount() {
        return prlDiscount;
    }

    public void setPrlDiscount(Double prlDiscount) {
        this.prlDiscount = prlDiscount;
    }

    public Double getPrlNetAmount() {
        return prlNetAmount;
    }

    public void setPrlNetAmount(Double prlNetAmount) {
        this.prlNetAmount = prlNetAmount;
    }

    public Double getPrlTaxableAmount() {
        return prlTaxableAmount;
    }

    public void setPrlTaxableAmount(Double prlTaxableAmount) {
        this.prlTaxableAmount = prlTaxableAmount;
    }

    public Double getPrlExempted() {
        return prlExempted;
    }

    public void setPrlExempted(Double prlExempted) {
        this.prlExempted = prlExempted;
    }

    /**
     * Returns the Boolean object, so a caller testing it in a condition must handle null first, or
     * auto-unboxing throws NullPointerException.
     */
    public Boolean getPrlTaxIncl() {
        return prlTaxIncl;
    }

    public void setPrlTaxIncl(Boolean prlTaxIncl) {
        this.prlTaxIncl = prlTaxIncl;
    }

    public Double getPrlTaxPer() {
        return prlTaxPer;
    }

    public void setPrlTaxPer(Double prlTaxPer) {
        this.prlTaxPer = prlTaxPer;
    }

    public Double getPrlTaxAmount() {
        return prlTaxAmount;
    }

    public void setPrlTaxAmount(Double prlTaxAmount) {
        this.prlTaxAmount = prlTaxAmount;
    }

    public Double getPrlKFCessPer() {
        return prlKFCessPer;
    }

    public void setPrlKFCessPer(Double prlKFCessPer) {
        this.prlKFCessPer = prlKFCessPer;
    }

    public Double getPrlKFCessAmount() {
        return prlKFCessAmount;
    }

    public void setPrlKFCessAmount(Double prlKFCessAmount) {
        this.prlKFCessAmount = prlKFCessAmount;
    }

    public Double getPrlCessPer() {
        return prlCessPer;
    }

    public void setPrlCessPer(Double prlCessPer) {
        this.prlCessPer = prlCessPer;
    }

    public Double getPrlCessAmount() {
        return prlCessAmount;
    }

    public void setPrlCessAmount(Double prlCessAmount) {
        this.prlCessAmount = prlCessAmount;
    }

    public Double getPrlAddCessRate() {
        return prlAddCessRate;
    }

    public void setPrlAddCessRate(Double prlAddCessRate) {
        this.prlAddCessRate = prlAddCessRate;
    }

    public Double getPrlAddCessAmount() {
        return prlAddCessAmount;
    }

    public void setPrlAddCessAmount(Double prlAddCessAmount) {
        this.prlAddCessAmount = prlAddCessAmount;
    }

    public Double getPrlAmount() {
        return prlAmount;
    }

    public void setPrlAmount(Double prlAmount) {
        this.prlAmount = prlAmount;
    }

    /**
     * Strings appear in single quotes, while numbers and the Boolean appear bare. With prlItemCode
     * "A1" and prlTaxIncl null, the output holds prlItemCode='A1' and prlTaxIncl=null.
     */
    @Override
    public String toString() {
        return "PurchaseReturnLineItemResource{" +
                "prlUid='" + prlUid + '\'' +
                ", prlReturnUid='" + prlReturnUid + '\'' +
                ", prlItemUid='" + prlItemUid + '\'' +
                ", prlItemCode='" + prlItemCode + '\'' +
                ", prlItemName='" + prlItemName + '\'' +
                ", prlQty=" + prlQty +
                ", prlFreeQty=" + prlFreeQty +
                ", prlRate=" + prlRate +
                ", prlGrossAmount=" + prlGrossAmount +
                ", prlDiscountPer=" + prlDiscountPer +
                ", prlDiscount=" + prlDiscount +
                ", prlNetAmount=" + prlNetAmount +
                ", prlTaxableAmount=" + prlTaxableAmount +
                ", prlExempted=" + prlExempted +
                ", prlTaxIncl=" + prlTaxIncl +
                ", prlTaxPer=" + prlTaxPer +
                ", prlTaxAmount=" + prlTaxAmount +
                ", prlKFCessPer=" + prlKFCessPer +
                ", prlKFCessAmount=" + prlKFCessAmount +
                ", prlCessPer=" + prlCessPer +
                ", prlCessAmount=" + prlCessAmount +
                ", prlAddCessRate=" + prlAddCessRate +
                ", prlAddCessAmount=" + prlAddCessAmount +
                ", prlAmount=" + prlAmount +
                '}';
    }

    /**
     * Gson creates the object through this no-argument constructor, after which any key missing
     * from the JSON leaves its field null.
     */
    public PurchaseReturnLineItemResource() {
    }

    /**
     * Copies field by field in declaration order with nothing converted or recomputed, so the
     * resource carries exactly the domain values. A null argument throws NullPointerException at
     * the first getter.
     */
    public PurchaseReturnLineItemResource(PurchaseReturnLineItem purchaseReturnLineItem) {
        this.prlUid = purchaseReturnLineItem.getPrlUid();
        this.prlReturnUid = purchaseReturnLineItem.getPrlReturnUid();
        this.prlItemUid = purchaseReturnLineItem.getPrlItemUid();
        this.prlItemCode = purchaseReturnLineItem.getPrlItemCode();
        this.prlItemName = purchaseReturnLineItem.getPrlItemName();
        this.prlQty = purchaseReturnLineItem.getPrlQty();
        this.prlFreeQty = purchaseReturnLineItem.getPrlFreeQty();
        this.prlRate = purchaseReturnLineItem.getPrlRate();
        this.prlGrossAmount = purchaseReturnLineItem.getPrlGrossAmount();
        this.prlDiscountPer = purchaseReturnLineItem.getPrlDiscountPer();
        this.prlDiscount = purchaseReturnLineItem.getPrlDiscount();
        this.prlNetAmount = purchaseReturnLineItem.getPrlNetAmount();
        this.prlTaxableAmount = purchaseReturnLineItem.getPrlTaxableAmount();
        this.prlExempted = purchaseReturnLineItem.getPrlExempted();
        this.prlTaxIncl = purchaseReturnLineItem.getPrlTaxIncl();
        this.prlTaxPer = purchaseReturnLineItem.getPrlTaxPer();
        this.prlTaxAmount = purchaseReturnLineItem.getPrlTaxAmount();
        this.prlKFCessPer = purchaseReturnLineItem.getPrlKFCessPer();
        this.prlKFCessAmount = purchaseReturnLineItem.getPrlKFCessAmount();
        this.prlCessPer = purchaseReturnLineItem.getPrlCessPer();
        this.prlCessAmount = purchaseReturnLineItem.getPrlCessAmount();
        this.prlAddCessRate = purchaseReturnLineItem.getPrlAddCessRate();
        this.prlAddCessAmount = purchaseReturnLineItem.getPrlAddCessAmount();
        this.prlAmount = purchaseReturnLineItem.getPrlAmount();
    }
}
