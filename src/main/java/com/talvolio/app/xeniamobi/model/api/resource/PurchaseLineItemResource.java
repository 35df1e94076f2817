/*
 * Represents one purchase line item in the JSON shape, with Gson mapping each PUL_ key onto a
 * String, Double or Boolean field. An instance can also be built from a domain PurchaseLineItem
 * through the copying constructor, which fills the same 24 fields one for one. Unlike
 * PurchaseDataResource, it holds item fields only, and it adds free quantity, discount percent,
 * taxable and exempted amounts and several cess pairs. Nothing is computed or checked here; values
 * are carried as read from JSON or from the domain object.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;

import java.io.Serializable;

/**
 * Each field is a String, Double or Boolean, each of which is Serializable, so the whole instance
 * can be serialized.
 */
public class PurchaseLineItemResource implements Serializable {

    /**
     * The JSON key is PUL_ID, but the field and its accessors use the name pulUid; only the
     * annotation decides which key is read.
     */
    @SerializedName("PUL_ID")
    @Expose
    private String pulUid;

    /**
     * The link to the owning purchase is a plain string and is not checked against any header.
     */
    @SerializedName("PUL_PurchaseUid")
    @Expose
    private String pulPurchaseUid;

    @SerializedName("PUL_ItemUid")
    @Expose
    private String pulItemUid;

    @SerializedName("PUL_ItemCode")
    @Expose
    private String pulItemCode;

    @SerializedName("PUL_ItemName")
    @Expose
    private String pulItemName;

    @SerializedName("PUL_Qty")
    @Expose
    private Double pulQty;

    /**
     * Free quantity is kept apart from pulQty; nothing here adds the two or uses either one to
     * derive an amount.
     */
    @SerializedName("PUL_FreeQty")
    @Expose
    private Double pulFreeQty;

    @SerializedName("PUL_Rate")
    @Expose
    private Double pulRate;

    @SerializedName("PUL_GrossAmount")
    @Expose
    private Double pulGrossAmount;

    /**
     * The discount percent and the discount amount are separate values. Setting one through its
     * setter leaves the other as it was, so a caller changing either keeps the pair consistent
     * itself.
     */
    @SerializedName("PUL_DiscountPer")
    @Expose
    private Double pulDiscountPer;

    @SerializedName("PUL_Discount")
    @Expose
    private Double pulDiscount;

    @SerializedName("PUL_NetAmount")
    @Expose
    private Double pulNetAmount;

    /**
     * The taxable and exempted amounts are stored as sent, with no check against the net or gross
     * amount.
     */
    @SerializedName("PUL_TaxableAmount")
    @Expose
    private Double pulTaxableAmount;

    @SerializedName("PUL_Exempted")
    @Expose
    private Double pulExempted;

    /**
     * Read from the key PUL_TaxInclu into a Boolean that is null when the key is absent, so
     * unboxing it without a check throws NullPointerException.
     */
    @SerializedName("PUL_TaxInclu")
    @Expose
    private Boolean pulTaxIncl;

    @SerializedName("PUL_TaxPer")
    @Expose
    private Double pulTaxPer;

    @SerializedName("PUL_TaxAmount")
    @Expose
    private Double pulTaxAmount;

    /**
     * The cess fields come in percent-and-amount pairs, and like the tax pair they are stored
     * independently, with no amount recomputed from its percent.
     */
    @SerializedName("PUL_KFCessPer")
    @Expose
    private Double pulKFCessPer;

    @SerializedName("PUL_KFCessAmount")
    @Expose
    private Double pulKFCessAmount;

    @SerializedName("PUL_CessPer")
    @Expose
    private Double pulCessPer;

    @SerializedName("PUL_CessAmount")
    @Expose
    private Double pulCessAmount;

    /**
     * Unlike the other pairs, whose first key ends in Per, this key ends in Rate, and the field
     * name follows the key.
     */
    @SerializedName("PUL_AddCessRate")
    @Expose
    private Double pulAddCessRate;

    @SerializedName("PUL_AddCessAmount")
    @Expose
    private Double pulAddCessAmount;

    /**
     * The final line amount is taken from PUL_Amount as is, not summed from the tax, cess and net
     * fields above.
     */
    @SerializedName("PUL_Amount")
    @Expose
    private Double pulAmount;

    /**
     * The accessors store and return fields unchanged, with no validation or defaults, so values
     * absent from the JSON come back as null.
     */
    public String getPulUid() {
        return pulUid;
    }

    public void setPulUid(String pulUid) {
        this.pulUid = pulUid;
    }

    public String getPulPurchaseUid() {
        return pulPurchaseUid;
    }

    public void setPulPurchaseUid(String pulPurchaseUid) {
        this.pulPurchaseUid = pulPurchaseUid;
    }

    public String getPulItemUid() {
        return pulItemUid;
    }

    public void setPulItemUid(String pulItemUid) {
        this.pulItemUid = pulItemUid;
    }

    public String getPulItemCode() {
        return pulItemCode;
    }

    public void setPulItemCode(String pulItemCode) {
        this.pulItemCode = pulItemCode;
    }

    public String getPulItemName() {
        return pulItemName;
    }

    public void setPulItemName(String pulItemName) {
        this.pulItemName = pulItemName;
    }

    public Double getPulQty() {
        return pulQty;
    }

    public void setPulQty(Double pulQty) {
        this.pulQty = pulQty;
    }

    public Double getPulFreeQty() {
        return pulFreeQty;
    }

    public void setPulFreeQty(Double pulFreeQty) {
        this.pulFreeQty = pulFreeQty;
    }

    public Double getPulRate() {
        return pulRate;
    }

    public void setPulRate(Double pulRate) {
        this.pulRate = pulRate;
    }

    public Double getPulGrossAmount() {
        return pulGrossAmount;
    }

    public void setPulGrossAmount(Double pulGrossAmount) {
        this.pulGrossAmount = pulGrossAmount;
    }

    public Double getPulDiscountPer() {
        return pulDiscountPer;
    }

    public void setPulDiscountPer(Double pulDiscountPer) {
        this.pulDiscountPer = pulDiscountPer;
    }

    public Double getPulDiscount() {
        return pulDiscount;
    }

    public void setPulDiscount(Double pulDiscount) {
        this.pulDiscount = pulDiscount;
    }

    public Double getPulNetAmount() {
        return pulNetAmount;
    }

    public void setPulNetAmount(Double pulNetAmount) {
        this.pulNetAmount = pulNetAmount;
    }

    public Double getPulTaxableAmount() {
        return pulTaxableAmount;
    }

    public void setPulTaxableAmount(Double pulTaxableAmount) {
        this.pulTaxableAmount = pulTaxableAmount;
    }

    public Double getPulExempted() {
        return pulExempted;
    }

    public void setPulExempted(Double pulExempted) {
        this.pulExempted = pulExempted;
    }

    /**
     * Returns the Boolean as stored, so a caller can use Boolean.TRUE.equals on the result to
     * treat null as false without unboxing.
     */
    public Boolean getPulTaxIncl() {
        return pulTaxIncl;
    }

    public void setPulTaxIncl(Boolean pulTaxIncl) {
        this.pulTaxIncl = pulTaxIncl;
    }

    public Double getPulTaxPer() {
        return pulTaxPer;
    }

    public void setPulTaxPer(Double pulTaxPer) {
        this.pulTaxPer = pulTaxPer;
    }

    public Double getPulTaxAmount() {
        return pulTaxAmount;
    }

    public void setPulTaxAmount(Double pulTaxAmount) {
        this.pulTaxAmount = pulTaxAmount;
    }

    public Double getPulKFCessPer() {
        return pulKFCessPer;
    }

    public void setPulKFCessPer(Double pulKFCessPer) {
        this.pulKFCessPer = pulKFCessPer;
    }

    public Double getPulKFCessAmount() {
        return pulKFCessAmount;
    }

    public void setPulKFCessAmount(Double pulKFCessAmount) {
        this.pulKFCessAmount = pulKFCessAmount;
    }

    public Double getPulCessPer() {
        return pulCessPer;
    }

    public void setPulCessPer(Double pulCessPer) {
        this.pulCessPer = pulCessPer;
    }

    public Double getPulCessAmount() {
        return pulCessAmount;
    }

    public void setPulCessAmount(Double pulCessAmount) {
        this.pulCessAmount = pulCessAmount;
    }

    public Double getPulAddCessRate() {
        return pulAddCessRate;
    }

    public void setPulAddCessRate(Double pulAddCessRate) {
        this.pulAddCessRate = pulAddCessRate;
    }

    public Double getPulAddCessAmount() {
        return pulAddCessAmount;
    }

    public void setPulAddCessAmount(Double pulAddCessAmount) {
        this.pulAddCessAmount = pulAddCessAmount;
    }

    public Double getPulAmount() {
        return pulAmount;
    }

    public void setPulAmount(Double pulAmount) {
        this.pulAmount = pulAmount;
    }

    /**
     * Lists the fields in declaration order; concatenation prints null fields as the text null, so
     * this never throws on a partly filled instance.
     */
    @Override
    public String toString() {
        return "PurchaseLineItemResource{" +
                "pulUid='" + pulUid + '\'' +
                ", pulPurchaseUid='" + pulPurchaseUid + '\'' +
                ", pulItemUid='" + pulItemUid + '\'' +
                ", pulItemCode='" + pulItemCode + '\'' +
                ", pulItemName='" + pulItemName + '\'' +
                ", pulQty=" + pulQty +
                ", pulFreeQty=" + pulFreeQty +
                ", pulRate=" + pulRate +
                ", pulGrossAmount=" + pulGrossAmount +
                ", pulDiscountPer=" + pulDiscountPer +
                ", pulDiscount=" + pulDiscount +
                ", pulNetAmount=" + pulNetAmount +
                ", pulTaxableAmount=" + pulTaxableAmount +
                ", pulExempted=" + pulExempted +
                ", pulTaxIncl=" + pulTaxIncl +
                ", pulTaxPer=" + pulTaxPer +
                ", pulTaxAmount=" + pulTaxAmount +
                ", pulKFCessPer=" + pulKFCessPer +
                ", pulKFCessAmount=" + pulKFCessAmount +
                ", pulCessPer=" + pulCessPer +
                ", pulCessAmount=" + pulCessAmount +
                ", pulAddCessRate=" + pulAddCessRate +
                ", pulAddCessAmount=" + pulAddCessAmount +
                ", pulAmount=" + pulAmount +
                '}';
    }

    /**
     * Declaring the copying constructor removes Java's implicit default constructor, so this empty
     * one keeps new PurchaseLineItemResource() available and gives Gson a no-argument constructor
     * to use.
     */
    public PurchaseLineItemResource() {
    }

    /**
     * Copies each of the 24 fields from the matching getter on the domain object, with nulls
     * passed through as they are. The copied values are immutable String, Double and Boolean
     * objects, so setters called later on the domain object do not change this resource.
     */
    public PurchaseLineItemResource(PurchaseLineItem purchaseLineItem) {
        // When purchaseLineItem is null, this first getter call throws NullPointerException before
        // any field is assigned.
        this.pulUid = purchaseLineItem.getPulUid();
        this.pulPurchaseUid = purchaseLineItem.getPulPurchaseUid();
        this.pulItemUid = purchaseLineItem.getPulItemUid();
        this.pulItemCode = purchaseLineItem.getPulItemCode();
        this.pulItemName = purchaseLineItem.getPulItemName();
        this.pulQty = purchaseLineItem.getPulQty();
        this.pulFreeQty = purchaseLineItem.getPulFreeQty();
        this.pulRate = purchaseLineItem.getPulRate();
        this.pulGrossAmount = purchaseLineItem.getPulGrossAmount();
        this.pulDiscountPer = purchaseLineItem.getPulDiscountPer();
        this.pulDiscount = purchaseLineItem.getPulDiscount();
        this.pulNetAmount = purchaseLineItem.getPulNetAmount();
        this.pulTaxableAmount = purchaseLineItem.getPulTaxableAmount();
        this.pulExempted = purchaseLineItem.getPulExempted();
        // A null tax-inclusive flag on the domain object stays null here rather than becoming
        // false.
        this.pulTaxIncl = purchaseLineItem.getPulTaxIncl();
        this.pulTaxPer = purchaseLineItem.getPulTaxPer();
        this.pulTaxAmount = purchaseLineItem.getPulTaxAmount();
        this.pulKFCessPer = purchaseLineItem.getPulKFCessPer();
        this.pulKFCessAmount = purchaseLineItem.getPulKFCessAmount();
        this.pulCessPer = purchaseLineItem.getPulCessPer();
        this.pulCessAmount = purchaseLineItem.getPulCessAmount();
        this.pulAddCessRate = purchaseLineItem.getPulAddCessRate();
        this.pulAddCessAmount = purchaseLineItem.getPulAddCessAmount();
        this.pulAmount = purchaseLineItem.getPulAmount();
    }
}
