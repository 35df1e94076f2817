/*
 * Carries one line of a sale return between the domain model and JSON handled by Gson. Each field
 * pairs a Java name with an upper-case SRL_ key through @SerializedName, so Gson reads and writes
 * that key while other code uses the getters and setters. Instances come either from Gson
 * deserialising JSON, which uses the no-argument constructor and then fills fields by reflection,
 * or from the copy constructor, which takes every value from a SaleReturnLineItem. No value is
 * computed or checked here; amounts, rates and flags travel exactly as given.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go where Java serialisation is used; every field is a
 * String, Double or Boolean, and each of those is serialisable too.
 */
public class SaleReturnLineItemResource implements Serializable {

    @Expose
    @SerializedName("SRL_ID")
    private String srlUid;

    /**
     * Identifiers are kept as strings and are never parsed or validated in this class.
     */
    @Expose
    @SerializedName("SRL_ReturnUid")
    private String srlReturnUid;

    @Expose
    @SerializedName("SRL_ItemUid")
    private String srlItemUid;

    @Expose
    @SerializedName("SRL_ItemCode")
    private String srlItemCode;

    @Expose
    @SerializedName("SRL_ItemName")
    private String srlItemName;

    /**
     * Numbers use boxed Double so a missing or null JSON value stays null instead of becoming 0.0;
     * callers that unbox them must check for null first. For example, JSON without an SRL_Qty key
     * leaves srlQty null.
     */
    @Expose
    @SerializedName("SRL_Qty")
    private Double srlQty;

    @Expose
    @SerializedName("SRL_FreeQty")
    private Double srlFreeQty;

    @Expose
    @SerializedName("SRL_Rate")
    private Double srlRate;

    @Expose
    @SerializedName("SRL_GrossAmount")
    private Double srlGrossAmount;

    /**
     * The percentage and the absolute discount are stored side by side, and nothing here keeps
     * them consistent, so whoever builds the object decides both.
     */
    @Expose
    @SerializedName("SRL_DiscountPer")
    private Double srlDiscountPer;

    @Expose
    @SerializedName("SRL_Discount")
    private Double srlDiscount;

    @Expose
    @SerializedName("SRL_NetAmount")
    private Double srlNetAmount;

    @Expose
    @SerializedName("SRL_TaxableAmount")
    private Double srlTaxableAmount;

    @Expose
    @SerializedName("SRL_Exempted")
    private Double srlExempted;

    /**
     * The JSON key is SRL_TaxInclu while the field and accessors use srlTaxIncl; renaming the
     * field is harmless, but changing the annotation value changes the wire format. Being a boxed
     * Boolean, an absent key gives null rather than false.
     */
    @Expose
    @SerializedName("SRL_TaxInclu")
    private Boolean srlTaxIncl;

    @Expose
    @SerializedName("SRL_TaxPer")
    private Double srlTaxPer;

    @Expose
    @SerializedName("SRL_TaxAmount")
    private Double srlTaxAmount;

    /**
     * Three cess pairs follow, each a rate or percentage plus an amount under its own key; they
     * are independent fields with no arithmetic between them in this class.
     */
    @Expose
    @SerializedName("SRL_KFCessPer")
    private Double srlKFCessPer;

    @Expose
    @SerializedName("SRL_KFCessAmount")
    private Double srlKFCessAmount;

    @Expose
    @SerializedName("SRL_CessPer")
    private Double srlCessPer;

    @Expose
    @SerializedName("SRL_CessAmount")
    private Double srlCessAmount;

    @Expose
    @SerializedName("SRL_AddCessRate")
    private Double srlAddCessRate;

    @Expose
    @SerializedName("SRL_AddCessAmount")
    private Double srlAddCessAmount;

    /**
     * As with the other fields, a Gson with default settings leaves a null value out of the JSON
     * it writes instead of emitting the key with null.
     */
    @Expose
    @SerializedName("SRL_Amount")
    private Double srlAmount;


    /**
     * The accessors below are plain reads and writes with no conversion, so each getter returns
     * exactly what the copy constructor, a setter or Gson stored, null included.
     */
    public String getSrlUid() {
        return srlUid;
    }

    public void setSrlUid(String srlUid) {
        this.srlUid = srlUid;
    }

    public String getSrlReturnUid() {
        return srlReturnUid;
    }

    public void setSrlReturnUid(String srlReturnUid) {
        this.srlReturnUid = srlReturnUid;
    }

    public String getSrlItemUid() {
        return srlItemUid;
    }

    public void setSrlItemUid(String srlItemUid) {
        this.srlItemUid = srlItemUid;
    }

    public String getSrlItemCode() {
        return srlItemCode;
    }

    public void setSrlItemCode(String srlItemCode) {
        this.srlItemCode = srlItemCode;
    }

    public String getSrlItemName() {
        return srlItemName;
    }

    public void setSrlItemName(String srlItemName) {
        this.srlItemName = srlItemName;
    }

    public Double getSrlQty() {
        return srlQty;
    }

    public void setSrlQty(Double srlQty) {
        this.srlQty = srlQty;
    }

    public Double getSrlFreeQty() {
        return srlFreeQty;
    }

    public void setSrlFreeQty(Double srlFreeQty) {
        this.srlFreeQty = srlFreeQty;
    }

    public Double getSrlRate() {
        return srlRate;
    }

    public void setSrlRate(Double srlRate) {
        this.srlRate = srlRate;
    }

    public Double getSrlGrossAmount() {
        return srlGrossAmount;
    }

    public void setSrlGrossAmount(Double srlGrossAmount) {
        this.srlGrossAmount = srlGrossAmount;
    }

    public Double getSrlDiscountPer() {
        return srlDiscountPer;
    }

    public void setSrlDiscountPer(Double srlDiscountPer) {
        this.srlDiscountPer = srlDiscountPer;
    }

    public Double getSrlDiscount() {
        return srlDiscount;
    }

    public void setSrlDiscount(Double srlDiscount) {
        this.srlDiscount = srlDiscount;
    }

    public Double getSrlNetAmount() {
        return srlNetAmount;
    }

    public void setSrlNetAmount(Double srlNetAmount) {
        this.srlNetAmount = srlNetAmount;
    }

    public Double getSrlTaxableAmount() {
        return srlTaxableAmount;
    }

    public void setSrlTaxableAmount(Double srlTaxableAmount) {
        this.srlTaxableAmount = srlTaxableAmount;
    }

    public Double getSrlExempted() {
        return srlExempted;
    }

    public void setSrlExempted(Double srlExempted) {
        this.srlExempted = srlExempted;
    }

    public Boolean getSrlTaxIncl() {
        return srlTaxIncl;
    }

    public void setSrlTaxIncl(Boolean srlTaxIncl) {
        this.srlTaxIncl = srlTaxIncl;
    }

    public Double getSrlTaxPer() {
        return srlTaxPer;
    }

    public void setSrlTaxPer(Double srlTaxPer) {
        this.srlTaxPer = srlTaxPer;
    }

    public Double getSrlTaxAmount() {
        return srlTaxAmount;
    }

    public void setSrlTaxAmount(Double srlTaxAmount) {
        this.srlTaxAmount = srlTaxAmount;
    }

    public Double getSrlKFCessPer() {
        return srlKFCessPer;
    }

    public void setSrlKFCessPer(Double srlKFCessPer) {
        this.srlKFCessPer = srlKFCessPer;
    }

    public Double getSrlKFCessAmount() {
        return srlKFCessAmount;
    }

    public void setSrlKFCessAmount(Double srlKFCessAmount) {
        this.srlKFCessAmount = srlKFCessAmount;
    }

    public Double getSrlCessPer() {
        return srlCessPer;
    }

    public void setSrlCessPer(Double srlCessPer) {
        this.srlCessPer = srlCessPer;
    }

    public Double getSrlCessAmount() {
        return srlCessAmount;
    }

    public void setSrlCessAmount(Double srlCessAmount) {
        this.srlCessAmount = srlCessAmount;
    }

    public Double getSrlAddCessRate() {
        return srlAddCessRate;
    }

    public void setSrlAddCessRate(Double srlAddCessRate) {
        this.srlAddCessRate = srlAddCessRate;
    }

    public Double getSrlAddCessAmount() {
        return srlAddCessAmount;
    }

    public void setSrlAddCessAmount(Double srlAddCessAmount) {
        this.srlAddCessAmount = srlAddCessAmount;
    }

    public Double getSrlAmount() {
        return srlAmount;
    }

    public void setSrlAmount(Double srlAmount) {
        this.srlAmount = srlAmount;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order; string values are wrapped in single quotes, and
        // string concatenation turns null into the word null, so a null string shows as 'null'.
        return "SaleReturnLineItemResource{" +
                "srlUid='" + srlUid + '\'' +
                ", srlReturnUid='" + srlReturnUid + '\'' +
                ", srlItemUid='" + srlItemUid + '\'' +
                ", srlItemCode='" + srlItemCode + '\'' +
                ", srlItemName='" + srlItemName + '\'' +
                ", srlQty=" + srlQty +
                ", srlFreeQty=" + srlFreeQty +
                ", srlRate=" + srlRate +
                ", srlGrossAmount=" + srlGrossAmount +
                ", srlDiscountPer=" + srlDiscountPer +
                ", srlDiscount=" + srlDiscount +
                ", srlNetAmount=" + srlNetAmount +
                ", srlTaxableAmount=" + srlTaxableAmount +
                ", srlExempted=" + srlExempted +
                ", srlTaxIncl=" + srlTaxIncl +
                ", srlTaxPer=" + srlTaxPer +
                ", srlTaxAmount=" + srlTaxAmount +
                ", srlKFCessPer=" + srlKFCessPer +
                ", srlKFCessAmount=" + srlKFCessAmount +
                ", srlCessPer=" + srlCessPer +
                ", srlCessAmount=" + srlCessAmount +
                ", srlAddCessRate=" + srlAddCessRate +
                ", srlAddCessAmount=" + srlAddCessAmount +
                ", srlAmount=" + srlAmount +
                '}';
    }

    /**
     * Needed because declaring the copy constructor removes Java's implicit no-argument one; Gson
     * and setter-based building rely on it, and it leaves every field null.
     */
    public SaleReturnLineItemResource() {
    }

    /**
     * Copies all 24 values one by one from the domain object; passing null throws
     * NullPointerException at the first getter call. A field added to this class must also be
     * copied here, or resources built from domain objects leave it null.
     */
    public SaleReturnLineItemResource(SaleReturnLineItem saleReturnLineItem) {
        // String, Double and Boolean are immutable, so the copied references cannot be changed
        // through the domain object afterwards; reassigning a domain field later does not affect
        // this resource.
        srlUid = saleReturnLineItem.getSrlUid();
        srlReturnUid = saleReturnLineItem.getSrlReturnUid();
        srlItemUid = saleReturnLineItem.getSrlItemUid();
        srlItemCode = saleReturnLineItem.getSrlItemCode();
        srlItemName = saleReturnLineItem.getSrlItemName();
        srlQty = saleReturnLineItem.getSrlQty();
        srlFreeQty = saleReturnLineItem.getSrlFreeQty();
        srlRate = saleReturnLineItem.getSrlRate();
        srlGrossAmount = saleReturnLineItem.getSrlGrossAmount();
        srlDiscountPer = saleReturnLineItem.getSrlDiscountPer();
        srlDiscount = saleReturnLineItem.getSrlDiscount();
        // Amounts are taken as the domain object holds them with no recomputation or rounding, so
        // any derivation of net, taxable or tax values must already be done before this
        // constructor runs.
        srlNetAmount = saleReturnLineItem.getSrlNetAmount();
        srlTaxableAmount = saleReturnLineItem.getSrlTaxableAmount();
        srlExempted = saleReturnLineItem.getSrlExempted();
        srlTaxIncl = saleReturnLineItem.getSrlTaxIncl();
        srlTaxPer = saleReturnLineItem.getSrlTaxPer();
        srlTaxAmount = saleReturnLineItem.getSrlTaxAmount();
        srlKFCessPer = saleReturnLineItem.getSrlKFCessPer();
        srlKFCessAmount = saleReturnLineItem.getSrlKFCessAmount();
        srlCessPer = saleReturnLineItem.getSrlCessPer();
        srlCessAmount = saleReturnLineItem.getSrlCessAmount();
        srlAddCessRate = saleReturnLineItem.getSrlAddCessRate();
        srlAddCessAmount = saleReturnLineItem.getSrlAddCessAmount();
        srlAmount = saleReturnLineItem.getSrlAmount();
    }
}
