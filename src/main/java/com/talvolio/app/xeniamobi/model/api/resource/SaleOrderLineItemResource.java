/*
 * Carries one sale-order line between the app's domain model and the JSON sent to or received from
 * the server. Gson reads and writes the fields, which are annotated with their wire keys, and uses
 * the no-arg constructor when it builds an instance from JSON. The second constructor fills every
 * field from a SaleOrderLineItem so the line can be serialized. No arithmetic happens here:
 * quantities, rates, percentages and amounts pass through exactly as supplied, and nothing checks
 * that they agree with one another.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;

import java.io.Serializable;

/**
 * The class implements Serializable and holds only Strings and boxed values, so Java object
 * serialization can write it. It declares no serialVersionUID, so the JVM derives one from the
 * class shape, and adding or removing a field changes it.
 */
public class SaleOrderLineItemResource implements Serializable {

    /**
     * The quoted key is the JSON name and the field name is Java-only, so a field can be renamed
     * freely. Changing the string breaks the match with the server, which here uses SOL_ID for the
     * field called solUid.
     */
    @SerializedName("SOL_ID")
    @Expose
    private String solUid;
    @SerializedName("SOL_OrderUid")
    @Expose
    private String solOrderUid;
    @SerializedName("SOL_ItemUid")
    @Expose
    private String solItemUid;
    @SerializedName("SOL_ItemCode")
    @Expose
    private String solItemCode;
    @SerializedName("SOL_ItemName")
    @Expose
    private String solItemName;
    /**
     * Numbers are boxed Doubles, so null means the value was absent rather than zero. Gson's
     * default settings leave null fields out of the output.
     */
    @SerializedName("SOL_Qty")
    @Expose
    private Double solQty;
    @SerializedName("SOL_FreeQty")
    @Expose
    private Double solFreeQty;
    @SerializedName("SOL_Rate")
    @Expose
    private Double solRate;
    @SerializedName("SOL_GrossAmount")
    @Expose
    private Double solGrossAmount;
    @SerializedName("SOL_DiscountPer")
    @Expose
    private Double solDiscountPer;
    @SerializedName("SOL_Discount")
    @Expose
    private Double solDiscount;
    @SerializedName("SOL_NetAmount")
    @Expose
    private Double solNetAmount;
    @SerializedName("SOL_TaxableAmount")
    @Expose
    private Double solTaxableAmount;
    @SerializedName("SOL_Exempted")
    @Expose
    private Double solExempted;
    /**
     * The wire key SOL_TaxInclu differs from the field name. A missing value stays null, and
     * unboxing it into a primitive boolean throws NullPointerException.
     */
    @SerializedName("SOL_TaxInclu")
    @Expose
    private Boolean solTaxIncl;
    @SerializedName("SOL_TaxPer")
    @Expose
    private Double solTaxPer;
    @SerializedName("SOL_TaxAmount")
    @Expose
    private Double solTaxAmount;
    /**
     * Each percentage is stored beside its amount as an independent value. Nothing here computes
     * one from the other, so a caller that changes a rate must also set the matching amount.
     */
    @SerializedName("SOL_KFCessPer")
    @Expose
    private Double solKFCessPer;
    @SerializedName("SOL_KFCessAmount")
    @Expose
    private Double solKFCessAmount;
    @SerializedName("SOL_CessPer")
    @Expose
    private Double solCessPer;
    @SerializedName("SOL_CessAmount")
    @Expose
    private Double solCessAmount;
    @SerializedName("SOL_AddCessRate")
    @Expose
    private Double solAddCessRate;
    @SerializedName("SOL_AddCessAmount")
    @Expose
    private Double solAddCessAmount;
    /**
     * The line total is taken as given and is not derived here from the gross, discount, tax and
     * cess fields.
     */
    @SerializedName("SOL_Amount")
    @Expose
    private Double solAmount;

    /**
     * The accessors store and return references without validation or defaults, so null passes
     * straight through.
     */
    public String getSolUid() {
        return solUid;
    }

    public void setSolUid(String solUid) {
        this.solUid = solUid;
    }

    public String getSolOrderUid() {
        return solOrderUid;
    }

    public void setSolOrderUid(String solOrderUid) {
        this.solOrderUid = solOrderUid;
    }

    public String getSolItemUid() {
        return solItemUid;
    }

    public void setSolItemUid(String solItemUid) {
        this.solItemUid = solItemUid;
    }

    public String getSolItemCode() {
        return solItemCode;
    }

    public void setSolItemCode(String solItemCode) {
        this.solItemCode = solItemCode;
    }

    public String getSolItemName() {
        return solItemName;
    }

    public void setSolItemName(String solItemName) {
        this.solItemName = solItemName;
    }

    public Double getSolQty() {
        return solQty;
    }

    public void setSolQty(Double solQty) {
        this.solQty = solQty;
    }

    public Double getSolFreeQty() {
        return solFreeQty;
    }

    public void setSolFreeQty(Double solFreeQty) {
        this.solFreeQty = solFreeQty;
    }

    public Double getSolRate() {
        return solRate;
    }

    public void setSolRate(Double solRate) {
        this.solRate = solRate;
    }

    public Double getSolGrossAmount() {
        return solGrossAmount;
    }

    public void setSolGrossAmount(Double solGrossAmount) {
        this.solGrossAmount = solGrossAmount;
    }

    public Double getSolDiscountPer() {
        return solDiscountPer;
    }

    public void setSolDiscountPer(Double solDiscountPer) {
        this.solDiscountPer = solDiscountPer;
    }

    public Double getSolDiscount() {
        return solDiscount;
    }

    public void setSolDiscount(Double solDiscount) {
        this.solDiscount = solDiscount;
    }

    public Double getSolNetAmount() {
        return solNetAmount;
    }

    public void setSolNetAmount(Double solNetAmount) {
        this.solNetAmount = solNetAmount;
    }

    public Double getSolTaxableAmount() {
        return solTaxableAmount;
    }

    public void setSolTaxableAmount(Double solTaxableAmount) {
        this.solTaxableAmount = solTaxableAmount;
    }

    public Double getSolExempted() {
        return solExempted;
    }

    public void setSolExempted(Double solExempted) {
        this.solExempted = solExempted;
    }

    public Boolean getSolTaxIncl() {
        return solTaxIncl;
    }

    public void setSolTaxIncl(Boolean solTaxIncl) {
        this.solTaxIncl = solTaxIncl;
    }

    public Double getSolTaxPer() {
        return solTaxPer;
    }

    public void setSolTaxPer(Double solTaxPer) {
        this.solTaxPer = solTaxPer;
    }

    public Double getSolTaxAmount() {
        return solTaxAmount;
    }

    public void setSolTaxAmount(Double solTaxAmount) {
        this.solTaxAmount = solTaxAmount;
    }

    public Double getSolKFCessPer() {
        return solKFCessPer;
    }

    public void setSolKFCessPer(Double solKFCessPer) {
        this.solKFCessPer = solKFCessPer;
    }

    public Double getSolKFCessAmount() {
        return solKFCessAmount;
    }

    public void setSolKFCessAmount(Double solKFCessAmount) {
        this.solKFCessAmount = solKFCessAmount;
    }

    public Double getSolCessPer() {
        return solCessPer;
    }

    public void setSolCessPer(Double solCessPer) {
        this.solCessPer = solCessPer;
    }

    public Double getSolCessAmount() {
        return solCessAmount;
    }

    public void setSolCessAmount(Double solCessAmount) {
        this.solCessAmount = solCessAmount;
    }

    public Double getSolAddCessRate() {
        return solAddCessRate;
    }

    public void setSolAddCessRate(Double solAddCessRate) {
        this.solAddCessRate = solAddCessRate;
    }

    public Double getSolAddCessAmount() {
        return solAddCessAmount;
    }

    public void setSolAddCessAmount(Double solAddCessAmount) {
        this.solAddCessAmount = solAddCessAmount;
    }

    public Double getSolAmount() {
        return solAmount;
    }

    public void setSolAmount(Double solAmount) {
        this.solAmount = solAmount;
    }



    /**
     * Gson calls this constructor when it deserializes, so any key missing from the JSON leaves
     * its field null.
     */
    public SaleOrderLineItemResource() {

    }

    /**
     * Each getter on the argument is read once, and the result is stored as is. A null argument
     * throws NullPointerException at the first call. The field types are immutable, so later
     * changes to the domain object's fields do not reach this resource.
     */
    public SaleOrderLineItemResource(SaleOrderLineItem saleOrderLineItem) {
        this.solUid = saleOrderLineItem.getSolUid();
        this.solOrderUid = saleOrderLineItem.getSolOrderUid();
        this.solItemUid = saleOrderLineItem.getSolItemUid();
        this.solItemCode = saleOrderLineItem.getSolItemCode();
        this.solItemName = saleOrderLineItem.getSolItemName();
        this.solQty = saleOrderLineItem.getSolQty();
        this.solFreeQty = saleOrderLineItem.getSolFreeQty();
        this.solRate = saleOrderLineItem.getSolRate();
        this.solGrossAmount = saleOrderLineItem.getSolGrossAmount();
        this.solDiscountPer = saleOrderLineItem.getSolDiscountPer();
        this.solDiscount = saleOrderLineItem.getSolDiscount();
        this.solNetAmount = saleOrderLineItem.getSolNetAmount();
        this.solTaxableAmount = saleOrderLineItem.getSolTaxableAmount();
        this.solExempted = saleOrderLineItem.getSolExempted();
        this.solTaxIncl = saleOrderLineItem.getSolTaxIncl();
        this.solTaxPer = saleOrderLineItem.getSolTaxPer();
        this.solTaxAmount = saleOrderLineItem.getSolTaxAmount();
        this.solKFCessPer = saleOrderLineItem.getSolKFCessPer();
        this.solKFCessAmount = saleOrderLineItem.getSolKFCessAmount();
        this.solCessPer = saleOrderLineItem.getSolCessPer();
        this.solCessAmount = saleOrderLineItem.getSolCessAmount();
        this.solAddCessRate = saleOrderLineItem.getSolAddCessRate();
        this.solAddCessAmount = saleOrderLineItem.getSolAddCessAmount();
        // A field added to the class must also be assigned in this list, otherwise resources built
        // from the domain object send it as null.
        this.solAmount = saleOrderLineItem.getSolAmount();

    }
}
