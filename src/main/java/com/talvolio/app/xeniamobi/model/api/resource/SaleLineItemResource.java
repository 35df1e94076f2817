/*
 * Carries one line of a sale between the app's domain model and JSON handled by Gson. Each private
 * field is bound to a fixed JSON key through @SerializedName, so Gson reads and writes the keys
 * shown here and not the Java field names. Data reaches an instance either from Gson, which fills
 * the fields after the no-argument constructor, or from the constructor that copies thirty values
 * from a SaleLineItem. The five company and audit fields are set only through their setters or by
 * Gson. Every value is a String or a boxed type, so any of them can be null, and the getters hand
 * back whatever was stored.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;

import java.io.Serializable;

public class SaleLineItemResource implements Serializable {

    /**
     * First of five fields (company uid, created by and on, modified by and on) that the
     * SaleLineItem constructor leaves null. With Gson's default settings a null field is left out
     * of the written JSON, so these keys are absent unless a setter or incoming JSON fills them.
     */
    @SerializedName("SaleLineItem_CompanyUid")
    @Expose
    private String saleLineItemCompanyUid;

    @SerializedName("SaleLineItem_CreatedBy")
    @Expose
    private String saleLineItemCreatedBy;

    /**
     * Timestamps are kept as raw strings; nothing in this class parses or checks their format, so
     * whatever text the JSON holds is stored and returned unchanged.
     */
    @SerializedName("SaleLineItem_CreatedOn")
    @Expose
    private String saleLineItemCreatedOn;

    @SerializedName("SaleLineItem_ModifiedBy")
    @Expose
    private String saleLineItemModifiedBy;

    @SerializedName("SaleLineItem_ModifiedOn")
    @Expose
    private String saleLineItemModifiedOn;

    @SerializedName("SaleLineItem_SaleUid")
    @Expose
    private String saleLineItemSaleUid;

    @SerializedName("SaleLineItem_ItemUid")
    @Expose
    private String saleLineItemItemUid;

    @SerializedName("SaleLineItem_ItemCode")
    @Expose
    private String saleLineItemItemCode;

    @SerializedName("SaleLineItem_ItemName")
    @Expose
    private String saleLineItemItemName;

    @SerializedName("SaleLineItem_CategoryUid")
    @Expose
    private String saleLineItemCategoryUid;

    @SerializedName("SaleLineItem_CategoryName")
    @Expose
    private String saleLineItemCategoryName;

    /**
     * Quantities and amounts are boxed Doubles: a key missing from the JSON leaves the field null,
     * and a caller that unboxes it into a double gets a NullPointerException, so readers should
     * check for null first.
     */
    @SerializedName("SaleLineItem_Qty")
    @Expose
    private Double saleLineItemQty;

    @SerializedName("SaleLineItem_FreeQty")
    @Expose
    private Double saleLineItemFreeQty;

    /**
     * Filled from the domain item's getItemUnit by the copying constructor, so the name differs
     * between the two models while the value is the same.
     */
    @SerializedName("SaleLineItem_UOM")
    @Expose
    private String saleLineItemUOM;

    @SerializedName("SaleLineItem_ItemRate")
    @Expose
    private Double saleLineItemItemRate;

    @SerializedName("SaleLineItem_GrossAmount")
    @Expose
    private Double saleLineItemGrossAmount;

    @SerializedName("SaleLineItem_DiscountPerc")
    @Expose
    private Double saleLineItemDiscountPerc;

    @SerializedName("SaleLineItem_Discount")
    @Expose
    private Double saleLineItemDiscount;

    /**
     * The Inv pair is copied from the domain item's getInvoiceDiscountPerc and getInvoiceDiscount,
     * separately from the line discount pair above.
     */
    @SerializedName("SaleLineItem_InvDiscountPerc")
    @Expose
    private Double saleLineItemInvDiscountPerc;

    @SerializedName("SaleLineItem_InvDiscount")
    @Expose
    private Double saleLineItemInvDiscount;

    @SerializedName("SaleLineItem_Amount")
    @Expose
    private Double saleLineItemAmount;

    @SerializedName("SaleLineItem_TaxableAmount")
    @Expose
    private Double saleLineItemTaxableAmount;

    @SerializedName("SaleLineItem_Exempted")
    @Expose
    private Double saleLineItemExempted;

    /**
     * A Boolean rather than boolean, so it has three states: true, false, and null when the key is
     * absent or the domain item supplied null.
     */
    @SerializedName("SaleLineItem_SalesInc")
    @Expose
    private Boolean saleLineItemSalesInc;

    /**
     * The JSON key ends in lower-case Taxper, unlike the field name; it must stay exactly as
     * written for the value to round-trip.
     */
    @SerializedName("SaleLineItem_Taxper")
    @Expose
    private Double saleLineItemTaxPer;

    @SerializedName("SaleLineItem_TaxAmount")
    @Expose
    private Double saleLineItemTaxAmount;

    /**
     * Copied from getKfCessPer and getKfCessAmount on the domain item.
     */
    @SerializedName("SaleLineItem_KFCessPer")
    @Expose
    private Double saleLineItemKFCessPer;

    @SerializedName("SaleLineItem_KFCessAmount")
    @Expose
    private Double saleLineItemKFCessAmount;

    @SerializedName("SaleLineItem_CessPer")
    @Expose
    private Double saleLineItemCessPer;

    @SerializedName("SaleLineItem_CessAmount")
    @Expose
    private Double saleLineItemCessAmount;

    @SerializedName("SaleLineItem_AddCessRate")
    @Expose
    private Double saleLineItemAddCessRate;

    @SerializedName("SaleLineItem_AddCessAmount")
    @Expose
    private Double saleLineItemAddCessAmount;

    @SerializedName("SaleLineItem_NetAmount")
    @Expose
    private Double saleLineItemNetAmount;

    @SerializedName("SaleLineItem_Narration")
    @Expose
    private String saleLineItemNarration;

    /**
     * Held as one String and copied unchanged from the domain item's getModifiers, so any
     * structure inside it is not parsed here.
     */
    @SerializedName("SaleLineItem_Modifiers")
    @Expose
    private String saleLineItemModifiers;

    /**
     * Accessors add no checks or conversions: setters accept null and store what they are given,
     * and getters return the stored value. Gson bypasses them, since it reads and writes the
     * fields directly.
     */
    public String getSaleLineItemModifiers() {
        return saleLineItemModifiers;
    }

    public void setSaleLineItemModifiers(String saleLineItemModifiers) {
        this.saleLineItemModifiers = saleLineItemModifiers;
    }

    public String getSaleLineItemSaleUid() {
        return saleLineItemSaleUid;
    }

    public void setSaleLineItemSaleUid(String saleLineItemSaleUid) {
        this.saleLineItemSaleUid = saleLineItemSaleUid;
    }

    public String getSaleLineItemItemUid() {
        return saleLineItemItemUid;
    }

    public void setSaleLineItemItemUid(String saleLineItemItemUid) {
        this.saleLineItemItemUid = saleLineItemItemUid;
    }

    public String getSaleLineItemItemCode() {
        return saleLineItemItemCode;
    }

    public void setSaleLineItemItemCode(String saleLineItemItemCode) {
        this.saleLineItemItemCode = saleLineItemItemCode;
    }

    public String getSaleLineItemItemName() {
        return saleLineItemItemName;
    }

    public void setSaleLineItemItemName(String saleLineItemItemName) {
        this.saleLineItemItemName = saleLineItemItemName;
    }

    public String getSaleLineItemCategoryUid() {
        return saleLineItemCategoryUid;
    }

    public void setSaleLineItemCategoryUid(String saleLineItemCategoryUid) {
        this.saleLineItemCategoryUid = saleLineItemCategoryUid;
    }

    public String getSaleLineItemCategoryName() {
        return saleLineItemCategoryName;
    }

    public void setSaleLineItemCategoryName(String saleLineItemCategoryName) {
        this.saleLineItemCategoryName = saleLineItemCategoryName;
    }

    /**
     * Returns null rather than zero when no quantity was set; for example, an instance built by
     * the no-argument constructor returns null here until setSaleLineItemQty or Gson fills it.
     */
    public Double getSaleLineItemQty() {
        return saleLineItemQty;
    }

    public void setSaleLineItemQty(Double saleLineItemQty) {
        this.saleLineItemQty = saleLineItemQty;
    }

    public Double getSaleLineItemFreeQty() {
        return saleLineItemFreeQty;
    }

    public void setSaleLineItemFreeQty(Double saleLineItemFreeQty) {
        this.saleLineItemFreeQty = saleLineItemFreeQty;
    }

    public String getSaleLineItemUOM() {
        return saleLineItemUOM;
    }

    public void setSaleLineItemUOM(String saleLineItemUOM) {
        this.saleLineItemUOM = saleLineItemUOM;
    }

    public Double getSaleLineItemItemRate() {
        return saleLineItemItemRate;
    }

    public void setSaleLineItemItemRate(Double saleLineItemItemRate) {
        this.saleLineItemItemRate = saleLineItemItemRate;
    }

    public Double getSaleLineItemGrossAmount() {
        return saleLineItemGrossAmount;
    }

    public void setSaleLineItemGrossAmount(Double saleLineItemGrossAmount) {
        this.saleLineItemGrossAmount = saleLineItemGrossAmount;
    }

    public Double getSaleLineItemDiscountPerc() {
        return saleLineItemDiscountPerc;
    }

    public void setSaleLineItemDiscountPerc(Double saleLineItemDiscountPerc) {
        this.saleLineItemDiscountPerc = saleLineItemDiscountPerc;
    }

    public Double getSaleLineItemDiscount() {
        return saleLineItemDiscount;
    }

    public void setSaleLineItemDiscount(Double saleLineItemDiscount) {
        this.saleLineItemDiscount = saleLineItemDiscount;
    }

    public Double getSaleLineItemInvDiscountPerc() {
        return saleLineItemInvDiscountPerc;
    }

    public void setSaleLineItemInvDiscountPerc(Double saleLineItemInvDiscountPerc) {
        this.saleLineItemInvDiscountPerc = saleLineItemInvDiscountPerc;
    }

    public Double getSaleLineItemInvDiscount() {
        return saleLineItemInvDiscount;
    }

    public void setSaleLineItemInvDiscount(Double saleLineItemInvDiscount) {
        this.saleLineItemInvDiscount = saleLineItemInvDiscount;
    }

    public Double getSaleLineItemAmount() {
        return saleLineItemAmount;
    }

    public void setSaleLineItemAmount(Double saleLineItemAmount) {
        this.saleLineItemAmount = saleLineItemAmount;
    }

    public Double getSaleLineItemTaxableAmount() {
        return saleLineItemTaxableAmount;
    }

    public void setSaleLineItemTaxableAmount(Double saleLineItemTaxableAmount) {
        this.saleLineItemTaxableAmount = saleLineItemTaxableAmount;
    }

    public Double getSaleLineItemExempted() {
        return saleLineItemExempted;
    }

    public void setSaleLineItemExempted(Double saleLineItemExempted) {
        this.saleLineItemExempted = saleLineItemExempted;
    }

    /**
     * Named get rather than is because the type is the boxed Boolean; it may return null.
     */
    public Boolean getSaleLineItemSalesInc() {
        return saleLineItemSalesInc;
    }

    public void setSaleLineItemSalesInc(Boolean saleLineItemSalesInc) {
        this.saleLineItemSalesInc = saleLineItemSalesInc;
    }

    public Double getSaleLineItemTaxPer() {
        return saleLineItemTaxPer;
    }

    public void setSaleLineItemTaxPer(Double saleLineItemTaxPer) {
        this.saleLineItemTaxPer = saleLineItemTaxPer;
    }

    public Double getSaleLineItemTaxAmount() {
        return saleLineItemTaxAmount;
    }

    public void setSaleLineItemTaxAmount(Double saleLineItemTaxAmount) {
        this.saleLineItemTaxAmount = saleLineItemTaxAmount;
    }

    public Double getSaleLineItemKFCessPer() {
        return saleLineItemKFCessPer;
    }

    public void setSaleLineItemKFCessPer(Double saleLineItemKFCessPer) {
        this.saleLineItemKFCessPer = saleLineItemKFCessPer;
    }

    public Double getSaleLineItemKFCessAmount() {
        return saleLineItemKFCessAmount;
    }

    public void setSaleLineItemKFCessAmount(Double saleLineItemKFCessAmount) {
        this.saleLineItemKFCessAmount = saleLineItemKFCessAmount;
    }

    public Double getSaleLineItemCessPer() {
        return saleLineItemCessPer;
    }

    public void setSaleLineItemCessPer(Double saleLineItemCessPer) {
        this.saleLineItemCessPer = saleLineItemCessPer;
    }

    public Double getSaleLineItemCessAmount() {
        return saleLineItemCessAmount;
    }

    public void setSaleLineItemCessAmount(Double saleLineItemCessAmount) {
        this.saleLineItemCessAmount = saleLineItemCessAmount;
    }

    public Double getSaleLineItemAddCessRate() {
        return saleLineItemAddCessRate;
    }

    public void setSaleLineItemAddCessRate(Double saleLineItemAddCessRate) {
        this.saleLineItemAddCessRate = saleLineItemAddCessRate;
    }

    public Double getSaleLineItemAddCessAmount() {
        return saleLineItemAddCessAmount;
    }

    public void setSaleLineItemAddCessAmount(Double saleLineItemAddCessAmount) {
        this.saleLineItemAddCessAmount = saleLineItemAddCessAmount;
    }

    public Double getSaleLineItemNetAmount() {
        return saleLineItemNetAmount;
    }

    public void setSaleLineItemNetAmount(Double saleLineItemNetAmount) {
        this.saleLineItemNetAmount = saleLineItemNetAmount;
    }

    public String getSaleLineItemNarration() {
        return saleLineItemNarration;
    }

    public void setSaleLineItemNarration(String saleLineItemNarration) {
        this.saleLineItemNarration = saleLineItemNarration;
    }

    /**
     * These audit and company accessors are the only way, apart from Gson, to fill those five
     * fields, since the SaleLineItem constructor does not copy them.
     */
    public String getSaleLineItemCreatedOn() {
        return saleLineItemCreatedOn;
    }

    public void setSaleLineItemCreatedOn(String saleLineItemCreatedOn) {
        this.saleLineItemCreatedOn = saleLineItemCreatedOn;
    }

    public String getSaleLineItemCreatedBy() {
        return saleLineItemCreatedBy;
    }

    public void setSaleLineItemCreatedBy(String saleLineItemCreatedBy) {
        this.saleLineItemCreatedBy = saleLineItemCreatedBy;
    }

    public String getSaleLineItemModifiedOn() {
        return saleLineItemModifiedOn;
    }

    public void setSaleLineItemModifiedOn(String saleLineItemModifiedOn) {
        this.saleLineItemModifiedOn = saleLineItemModifiedOn;
    }

    public String getSaleLineItemModifiedBy() {
        return saleLineItemModifiedBy;
    }

    public void setSaleLineItemModifiedBy(String saleLineItemModifiedBy) {
        this.saleLineItemModifiedBy = saleLineItemModifiedBy;
    }

    public String getSaleLineItemCompanyUid() {
        return saleLineItemCompanyUid;
    }

    public void setSaleLineItemCompanyUid(String saleLineItemCompanyUid) {
        this.saleLineItemCompanyUid = saleLineItemCompanyUid;
    }

    @Override
    public String toString() {
        // Builds a one-line summary listing every field in a fixed order that differs from the
        // declaration order, starting with the sale uid and ending with the company uid. Most
        // String values are wrapped in single quotes, while the modifiers string and all numbers
        // and booleans are not; string concatenation prints a null field as null. For example,
        // sale uid S1 and quantity 2.0 yield text beginning
        // SaleLineItemResource{saleLineItemSaleUid='S1' and containing saleLineItemQty=2.0.
        return "SaleLineItemResource{" +
                "saleLineItemSaleUid='" + saleLineItemSaleUid + '\'' +
                ", saleLineItemItemUid='" + saleLineItemItemUid + '\'' +
                ", saleLineItemItemCode='" + saleLineItemItemCode + '\'' +
                ", saleLineItemItemName='" + saleLineItemItemName + '\'' +
                ", saleLineItemCategoryUid='" + saleLineItemCategoryUid + '\'' +
                ", saleLineItemCategoryName='" + saleLineItemCategoryName + '\'' +
                ", saleLineItemQty=" + saleLineItemQty +
                ", saleLineItemFreeQty=" + saleLineItemFreeQty +
                ", saleLineItemUOM='" + saleLineItemUOM + '\'' +
                ", saleLineItemItemRate=" + saleLineItemItemRate +
                ", saleLineItemGrossAmount=" + saleLineItemGrossAmount +
                ", saleLineItemDiscountPerc=" + saleLineItemDiscountPerc +
                ", saleLineItemDiscount=" + saleLineItemDiscount +
                ", saleLineItemInvDiscountPerc=" + saleLineItemInvDiscountPerc +
                ", saleLineItemInvDiscount=" + saleLineItemInvDiscount +
                ", saleLineItemAmount=" + saleLineItemAmount +
                ", saleLineItemTaxableAmount=" + saleLineItemTaxableAmount +
                ", saleLineItemExempted=" + saleLineItemExempted +
                ", saleLineItemSalesInc=" + saleLineItemSalesInc +
                ", saleLineItemTaxPer=" + saleLineItemTaxPer +
                ", saleLineItemTaxAmount=" + saleLineItemTaxAmount +
                ", saleLineItemKFCessPer=" + saleLineItemKFCessPer +
                ", saleLineItemKFCessAmount=" + saleLineItemKFCessAmount +
                ", saleLineItemCessPer=" + saleLineItemCessPer +
                ", saleLineItemCessAmount=" + saleLineItemCessAmount +
                ", saleLineItemAddCessRate=" + saleLineItemAddCessRate +
                ", saleLineItemAddCessAmount=" + saleLineItemAddCessAmount +
                ", saleLineItemNetAmount=" + saleLineItemNetAmount +
                ", saleLineItemModifiers=" + saleLineItemModifiers +
                ", saleLineItemNarration='" + saleLineItemNarration + '\'' +
                ", saleLineItemCreatedOn='" + saleLineItemCreatedOn + '\'' +
                ", saleLineItemCreatedBy='" + saleLineItemCreatedBy + '\'' +
                ", saleLineItemModifiedOn='" + saleLineItemModifiedOn + '\'' +
                ", saleLineItemModifiedBy='" + saleLineItemModifiedBy + '\'' +
                ", saleLineItemCompanyUid='" + saleLineItemCompanyUid + '\'' +
                '}';
    }

    /**
     * Leaves every field null; Gson can use this constructor to create the object before assigning
     * fields from JSON, and callers can fill it through the setters.
     */
    public SaleLineItemResource() {

    }

    /**
     * Copies thirty values from a SaleLineItem, one getter per field, with no rounding or
     * recalculation, so the amounts sent are exactly those the domain item holds. A null item
     * throws a NullPointerException on the first getter call. For example, an item whose getQty
     * returns 3.0 and getNetAmount returns 150.0 yields a resource whose JSON carries
     * SaleLineItem_Qty 3.0 and SaleLineItem_NetAmount 150.0.
     */
    public SaleLineItemResource(SaleLineItem item){
        this.saleLineItemSaleUid = item.getSaleUid();
        this.saleLineItemItemUid = item.getItemUid();
        this.saleLineItemItemCode = item.getItemCode();
        this.saleLineItemItemName = item.getItemName();
        this.saleLineItemCategoryUid = item.getCategoryUid();
        this.saleLineItemCategoryName = item.getCategoryName();
        this.saleLineItemQty = item.getQty();
        this.saleLineItemFreeQty = item.getFreeQty();
        this.saleLineItemUOM = item.getItemUnit();
        this.saleLineItemItemRate = item.getItemRate();
        this.saleLineItemGrossAmount = item.getGrossAmount();
        this.saleLineItemDiscountPerc = item.getDiscountPerc();
        this.saleLineItemDiscount = item.getDiscount();
        this.saleLineItemInvDiscountPerc = item.getInvoiceDiscountPerc();
        this.saleLineItemInvDiscount = item.getInvoiceDiscount();
        this.saleLineItemAmount = item.getAmount();
        this.saleLineItemTaxableAmount = item.getTaxableAmount();
        this.saleLineItemExempted = item.getExempted();
        this.saleLineItemSalesInc = item.getSalesInc();
        this.saleLineItemTaxPer = item.getTaxPer();
        this.saleLineItemTaxAmount = item.getTaxAmount();
        this.saleLineItemKFCessPer = item.getKfCessPer();
        this.saleLineItemKFCessAmount = item.getKfCessAmount();
        this.saleLineItemCessPer = item.getCessPer();
        this.saleLineItemCessAmount = item.getCessAmount();
        this.saleLineItemAddCessRate = item.getAddCessRate();
        this.saleLineItemAddCessAmount = item.getAddCessAmount();
        this.saleLineItemNetAmount = item.getNetAmount();
        this.saleLineItemNarration = item.getNarration();
        // Modifiers is copied last; a field added to this class needs its own copy here too, or it
        // stays null on resources built from the domain item.
        this.saleLineItemModifiers = item.getModifiers();
    }

}
