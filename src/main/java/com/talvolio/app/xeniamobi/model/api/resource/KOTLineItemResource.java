/*
 * Carries one KOT line item between the app and a JSON API, tying each field to a fixed wire key
 * through Gson's SerializedName annotation, so the JSON keys and the Java names can differ. An
 * instance is either created empty and filled by Gson or by setters, or built from a domain
 * KOTLineItem whose getter values are assigned field by field. No method computes, validates or
 * links any value, so amounts, percentages, flags and audit strings hold exactly what the JSON,
 * the setters or the domain object supplied. Implementing Serializable lets an instance travel
 * through Java object serialization as well as through JSON.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;

import java.io.Serializable;

/**
 * Every field is a reference type (String, Double or Boolean), so a key missing from incoming JSON
 * leaves that field null rather than zero or false, and any caller that unboxes a value must check
 * for null first.
 */
public class KOTLineItemResource implements Serializable {
    
    /**
     * Gson takes the wire key from the annotation, not from the field name, so renaming the field
     * leaves the JSON unchanged, while editing the annotation string changes the key the server
     * sees. Expose only matters when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; without that setting every non-transient field is
     * handled anyway.
     */
    @SerializedName("KOTLineItem_Uid")
    @Expose
    private String KOTLineItemUid;

    /**
     * Modifiers are stored as one String, not a list; any structure they have lives inside the
     * string's contents, and nothing here parses or checks it.
     */
    @SerializedName("KOTLineItem_Modifiers")
    @Expose
    private String KOTLineItemModifiers;

    public String getKOTLineItemUid() {
        return KOTLineItemUid;
    }

    public void setKOTLineItemUid(String KOTLineItemUid) {
        this.KOTLineItemUid = KOTLineItemUid;
    }

    public String getKOTLineItemModifiers() {
        return KOTLineItemModifiers;
    }

    public void setKOTLineItemModifiers(String KOTLineItemModifiers) {
        this.KOTLineItemModifiers = KOTLineItemModifiers;
    }

    /**
     * Links this line to its parent KOT; the domain constructor fills it from getKotUid.
     */
    @SerializedName("KOTLineItem_KOTUid")
    @Expose
    private String KOTLineItemKOTUid;
    @SerializedName("KOTLineItem_ItemUid")
    @Expose
    private String KOTLineItemItemUid;
    @SerializedName("KOTLineItem_ItemCode")
    @Expose
    private String KOTLineItemItemCode;
    @SerializedName("KOTLineItem_ItemName")
    @Expose
    private String KOTLineItemItemName;
    @SerializedName("KOTLineItem_CategoryUid")
    @Expose
    private String KOTLineItemCategoryUid;
    @SerializedName("KOTLineItem_CategoryName")
    @Expose
    private String KOTLineItemCategoryName;
    /**
     * Quantities are Doubles, so fractional values such as 0.5 pass through unchanged, and an
     * absent key leaves the field null rather than 0.0.
     */
    @SerializedName("KOTLineItem_Qty")
    @Expose
    private Double KOTLineItemQty;
    @SerializedName("KOTLineItem_FreeQty")
    @Expose
    private Double KOTLineItemFreeQty;
    /**
     * The domain constructor fills this from getItemUnit, so the same value goes by different
     * names in the two classes.
     */
    @SerializedName("KOTLineItem_UOM")
    @Expose
    private String KOTLineItemUOM;
    /**
     * No relation among rate, quantity, gross, discount, tax and net amounts is computed or
     * enforced; for example, rate 50.0 with quantity 2.0 does not produce a gross of 100.0 here,
     * so the totals agree only if whoever set them made them agree.
     */
    @SerializedName("KOTLineItem_ItemRate")
    @Expose
    private Double KOTLineItemItemRate;
    @SerializedName("KOTLineItem_GrossAmount")
    @Expose
    private Double KOTLineItemGrossAmount;
    /**
     * The percentage and the amount are separate fields, and the percentage is never applied to
     * derive the amount; changing one leaves the other as it was.
     */
    @SerializedName("KOTLineItem_DiscountPerc")
    @Expose
    private Double KOTLineItemDiscountPerc;
    @SerializedName("KOTLineItem_Discount")
    @Expose
    private Double KOTLineItemDiscount;
    /**
     * The domain constructor fills these two from getInvoiceDiscountPerc and getInvoiceDiscount.
     */
    @SerializedName("KOTLineItem_InvDiscountPerc")
    @Expose
    private Double KOTLineItemInvDiscountPerc;
    @SerializedName("KOTLineItem_InvDiscount")
    @Expose
    private Double KOTLineItemInvDiscount;
    @SerializedName("KOTLineItem_Amount")
    @Expose
    private Double KOTLineItemAmount;
    @SerializedName("KOTLineItem_TaxableAmount")
    @Expose
    private Double KOTLineItemTaxableAmount;
    @SerializedName("KOTLineItem_Exempted")
    @Expose
    private Double KOTLineItemExempted;
    /**
     * This is the only Boolean field, and it has three states: true, false, or null when the key
     * is absent; the domain constructor fills it from getSalesInc.
     */
    @SerializedName("KOTLineItem_KOTInc")
    @Expose
    private Boolean KOTLineItemKOTInc;
    /**
     * The wire key is spelled Taxper with a lowercase p while the field and accessors say TaxPer;
     * Gson matches keys case-sensitively, so JSON must use the annotation's spelling exactly or
     * the field stays null.
     */
    @SerializedName("KOTLineItem_Taxper")
    @Expose
    private Double KOTLineItemTaxPer;
    @SerializedName("KOTLineItem_TaxAmount")
    @Expose
    private Double KOTLineItemTaxAmount;
    /**
     * The three cess groups each pair a rate with an amount; the last group uses Rate where the
     * others use Per, and the accessors keep these names as they stand.
     */
    @SerializedName("KOTLineItem_KFCessPer")
    @Expose
    private Double KOTLineItemKFCessPer;
    @SerializedName("KOTLineItem_KFCessAmount")
    @Expose
    private Double KOTLineItemKFCessAmount;
    @SerializedName("KOTLineItem_CessPer")
    @Expose
    private Double KOTLineItemCessPer;
    @SerializedName("KOTLineItem_CessAmount")
    @Expose
    private Double KOTLineItemCessAmount;
    @SerializedName("KOTLineItem_AddCessRate")
    @Expose
    private Double KOTLineItemAddCessRate;
    @SerializedName("KOTLineItem_AddCessAmount")
    @Expose
    private Double KOTLineItemAddCessAmount;
    @SerializedName("KOTLineItem_NetAmount")
    @Expose
    private Double KOTLineItemNetAmount;
    /**
     * Free text stored as given, with no length or content check.
     */
    @SerializedName("KOTLineItem_Narration")
    @Expose
    private String KOTLineItemNarration;
    /**
     * From here down, the five audit and company fields are set only by JSON or by their setters;
     * the domain constructor never assigns them, so they stay null on an object built from a
     * KOTLineItem. The dates are plain Strings, so no parsing or format check happens during
     * deserialization.
     */
    @SerializedName("KOTLineItem_CreatedOn")
    @Expose
    private String KOTLineItemCreatedOn;
    @SerializedName("KOTLineItem_CreatedBy")
    @Expose
    private String KOTLineItemCreatedBy;
    @SerializedName("KOTLineItem_ModifiedOn")
    @Expose
    private String KOTLineItemModifiedOn;
    @SerializedName("KOTLineItem_ModifiedBy")
    @Expose
    private String KOTLineItemModifiedBy;
    @SerializedName("KOTLineItem_CompanyUid")
    @Expose
    private String KOTLineItemCompanyUid;

    /**
     * @return
     *     The KOTLineItemKOTUid
     */
    public String getKOTLineItemKOTUid() {
        // Returns the stored reference as is; nothing here copies or checks it.
        return KOTLineItemKOTUid;
    }

    /**
     * @param KOTLineItemKOTUid
     *     The KOTLineItem_KOTUid
     */
    public void setKOTLineItemKOTUid(String KOTLineItemKOTUid) {
        this.KOTLineItemKOTUid = KOTLineItemKOTUid;
    }

    /**
     * @return
     *     The KOTLineItemItemUid
     */
    public String getKOTLineItemItemUid() {
        return KOTLineItemItemUid;
    }

    /**
     * @param KOTLineItemItemUid
     *     The KOTLineItem_ItemUid
     */
    public void setKOTLineItemItemUid(String KOTLineItemItemUid) {
        this.KOTLineItemItemUid = KOTLineItemItemUid;
    }

    /**
     * @return
     *     The KOTLineItemItemCode
     */
    public String getKOTLineItemItemCode() {
        return KOTLineItemItemCode;
    }

    /**
     * @param KOTLineItemItemCode
     *     The KOTLineItem_ItemCode
     */
    public void setKOTLineItemItemCode(String KOTLineItemItemCode) {
        this.KOTLineItemItemCode = KOTLineItemItemCode;
    }

    /**
     * @return
     *     The KOTLineItemItemName
     */
    public String getKOTLineItemItemName() {
        return KOTLineItemItemName;
    }

    /**
     * @param KOTLineItemItemName
     *     The KOTLineItem_ItemName
     */
    public void setKOTLineItemItemName(String KOTLineItemItemName) {
        this.KOTLineItemItemName = KOTLineItemItemName;
    }

    /**
     * @return
     *     The KOTLineItemCategoryUid
     */
    public String getKOTLineItemCategoryUid() {
        return KOTLineItemCategoryUid;
    }

    /**
     * @param KOTLineItemCategoryUid
     *     The KOTLineItem_CategoryUid
     */
    public void setKOTLineItemCategoryUid(String KOTLineItemCategoryUid) {
        this.KOTLineItemCategoryUid = KOTLineItemCategoryUid;
    }

    /**
     * @return
     *     The KOTLineItemCategoryName
     */
    public String getKOTLineItemCategoryName() {
        return KOTLineItemCategoryName;
    }

    /**
     * @param KOTLineItemCategoryName
     *     The KOTLineItem_CategoryName
     */
    public void setKOTLineItemCategoryName(String KOTLineItemCategoryName) {
        this.KOTLineItemCategoryName = KOTLineItemCategoryName;
    }

    /**
     * @return
     *     The KOTLineItemQty
     */
    public Double getKOTLineItemQty() {
        // Returns the boxed Double, which may be null; comparing two such values with == compares
        // references, not numbers, so use equals or unbox after a null check.
        return KOTLineItemQty;
    }

    /**
     * @param KOTLineItemQty
     *     The KOTLineItem_Qty
     */
    public void setKOTLineItemQty(Double KOTLineItemQty) {
        // Accepts null or any number, including negative ones, because no range check is made.
        this.KOTLineItemQty = KOTLineItemQty;
    }

    /**
     * @return
     *     The KOTLineItemFreeQty
     */
    public Double getKOTLineItemFreeQty() {
        return KOTLineItemFreeQty;
    }

    /**
     * @param KOTLineItemFreeQty
     *     The KOTLineItem_FreeQty
     */
    public void setKOTLineItemFreeQty(Double KOTLineItemFreeQty) {
        this.KOTLineItemFreeQty = KOTLineItemFreeQty;
    }

    /**
     * @return
     *     The KOTLineItemUOM
     */
    public String getKOTLineItemUOM() {
        return KOTLineItemUOM;
    }

    /**
     * @param KOTLineItemUOM
     *     The KOTLineItem_UOM
     */
    public void setKOTLineItemUOM(String KOTLineItemUOM) {
        this.KOTLineItemUOM = KOTLineItemUOM;
    }

    /**
     * @return
     *     The KOTLineItemItemRate
     */
    public Double getKOTLineItemItemRate() {
        return KOTLineItemItemRate;
    }

    /**
     * @param KOTLineItemItemRate
     *     The KOTLineItem_ItemRate
     */
    public void setKOTLineItemItemRate(Double KOTLineItemItemRate) {
        this.KOTLineItemItemRate = KOTLineItemItemRate;
    }

    /**
     * @return
     *     The KOTLineItemGrossAmount
     */
    public Double getKOTLineItemGrossAmount() {
        return KOTLineItemGrossAmount;
    }

    /**
     * @param KOTLineItemGrossAmount
     *     The KOTLineItem_GrossAmount
     */
    public void setKOTLineItemGrossAmount(Double KOTLineItemGrossAmount) {
        // Stored without being checked against rate times quantity.
        this.KOTLineItemGrossAmount = KOTLineItemGrossAmount;
    }

    /**
     * @return
     *     The KOTLineItemDiscountPerc
     */
    public Double getKOTLineItemDiscountPerc() {
        return KOTLineItemDiscountPerc;
    }

    /**
     * @param KOTLineItemDiscountPerc
     *     The KOTLineItem_DiscountPerc
     */
    public void setKOTLineItemDiscountPerc(Double KOTLineItemDiscountPerc) {
        this.KOTLineItemDiscountPerc = KOTLineItemDiscountPerc;
    }

    /**
     * @return
     *     The KOTLineItemDiscount
     */
    public Double getKOTLineItemDiscount() {
        return KOTLineItemDiscount;
    }

    /**
     * @param KOTLineItemDiscount
     *     The KOTLineItem_Discount
     */
    public void setKOTLineItemDiscount(Double KOTLineItemDiscount) {
        this.KOTLineItemDiscount = KOTLineItemDiscount;
    }

    /**
     * @return
     *     The KOTLineItemInvDiscountPerc
     */
    public Double getKOTLineItemInvDiscountPerc() {
        return KOTLineItemInvDiscountPerc;
    }

    /**
     * @param KOTLineItemInvDiscountPerc
     *     The KOTLineItem_InvDiscountPerc
     */
    public void setKOTLineItemInvDiscountPerc(Double KOTLineItemInvDiscountPerc) {
        this.KOTLineItemInvDiscountPerc = KOTLineItemInvDiscountPerc;
    }

    /**
     * @return
     *     The KOTLineItemInvDiscount
     */
    public Double getKOTLineItemInvDiscount() {
        return KOTLineItemInvDiscount;
    }

    /**
     * @param KOTLineItemInvDiscount
     *     The KOTLineItem_InvDiscount
     */
    public void setKOTLineItemInvDiscount(Double KOTLineItemInvDiscount) {
        this.KOTLineItemInvDiscount = KOTLineItemInvDiscount;
    }

    /**
     * @return
     *     The KOTLineItemAmount
     */
    public Double getKOTLineItemAmount() {
        return KOTLineItemAmount;
    }

    /**
     * @param KOTLineItemAmount
     *     The KOTLineItem_Amount
     */
    public void setKOTLineItemAmount(Double KOTLineItemAmount) {
        // Set independently of the discount and tax fields; nothing recomputes it when they
        // change.
        this.KOTLineItemAmount = KOTLineItemAmount;
    }

    /**
     * @return
     *     The KOTLineItemTaxableAmount
     */
    public Double getKOTLineItemTaxableAmount() {
        return KOTLineItemTaxableAmount;
    }

    /**
     * @param KOTLineItemTaxableAmount
     *     The KOTLineItem_TaxableAmount
     */
    public void setKOTLineItemTaxableAmount(Double KOTLineItemTaxableAmount) {
        this.KOTLineItemTaxableAmount = KOTLineItemTaxableAmount;
    }

    /**
     * @return
     *     The KOTLineItemExempted
     */
    public Double getKOTLineItemExempted() {
        return KOTLineItemExempted;
    }

    /**
     * @param KOTLineItemExempted
     *     The KOTLineItem_Exempted
     */
    public void setKOTLineItemExempted(Double KOTLineItemExempted) {
        this.KOTLineItemExempted = KOTLineItemExempted;
    }

    /**
     * @return
     *     The KOTLineItemKOTInc
     */
    public Boolean getKOTLineItemKOTInc() {
        // May return null as well as true or false, so writing if (getKOTLineItemKOTInc()) throws
        // a NullPointerException when the key was absent from the JSON.
        return KOTLineItemKOTInc;
    }

    /**
     * @param KOTLineItemKOTInc
     *     The KOTLineItem_KOTInc
     */
    public void setKOTLineItemKOTInc(Boolean KOTLineItemKOTInc) {
        this.KOTLineItemKOTInc = KOTLineItemKOTInc;
    }

    /**
     * @return
     *     The KOTLineItemTaxPer
     */
    public Double getKOTLineItemTaxPer() {
        return KOTLineItemTaxPer;
    }

    /**
     * @param KOTLineItemTaxPer
     *     The KOTLineItem_Taxper
     */
    public void setKOTLineItemTaxPer(Double KOTLineItemTaxPer) {
        // The value is written under the Taxper key on serialization, whatever this setter's name
        // suggests.
        this.KOTLineItemTaxPer = KOTLineItemTaxPer;
    }

    /**
     * @return
     *     The KOTLineItemTaxAmount
     */
    public Double getKOTLineItemTaxAmount() {
        return KOTLineItemTaxAmount;
    }

    /**
     * @param KOTLineItemTaxAmount
     *     The KOTLineItem_TaxAmount
     */
    public void setKOTLineItemTaxAmount(Double KOTLineItemTaxAmount) {
        this.KOTLineItemTaxAmount = KOTLineItemTaxAmount;
    }

    /**
     * @return
     *     The KOTLineItemKFCessPer
     */
    public Double getKOTLineItemKFCessPer() {
        return KOTLineItemKFCessPer;
    }

    /**
     * @param KOTLineItemKFCessPer
     *     The KOTLineItem_KFCessPer
     */
    public void setKOTLineItemKFCessPer(Double KOTLineItemKFCessPer) {
        this.KOTLineItemKFCessPer = KOTLineItemKFCessPer;
    }

    /**
     * @return
     *     The KOTLineItemKFCessAmount
     */
    public Double getKOTLineItemKFCessAmount() {
        return KOTLineItemKFCessAmount;
    }

    /**
     * @param KOTLineItemKFCessAmount
     *     The KOTLineItem_KFCessAmount
     */
    public void setKOTLineItemKFCessAmount(Double KOTLineItemKFCessAmount) {
        this.KOTLineItemKFCessAmount = KOTLineItemKFCessAmount;
    }

    /**
     * @return
     *     The KOTLineItemCessPer
     */
    public Double getKOTLineItemCessPer() {
        return KOTLineItemCessPer;
    }

    /**
     * @param KOTLineItemCessPer
     *     The KOTLineItem_CessPer
     */
    public void setKOTLineItemCessPer(Double KOTLineItemCessPer) {
        this.KOTLineItemCessPer = KOTLineItemCessPer;
    }

    /**
     * @return
     *     The KOTLineItemCessAmount
     */
    public Double getKOTLineItemCessAmount() {
        return KOTLineItemCessAmount;
    }

    /**
     * @param KOTLineItemCessAmount
     *     The KOTLineItem_CessAmount
     */
    public void setKOTLineItemCessAmount(Double KOTLineItemCessAmount) {
        this.KOTLineItemCessAmount = KOTLineItemCessAmount;
    }

    /**
     * @return
     *     The KOTLineItemAddCessRate
     */
    public Double getKOTLineItemAddCessRate() {
        return KOTLineItemAddCessRate;
    }

    /**
     * @param KOTLineItemAddCessRate
     *     The KOTLineItem_AddCessRate
     */
    public void setKOTLineItemAddCessRate(Double KOTLineItemAddCessRate) {
        this.KOTLineItemAddCessRate = KOTLineItemAddCessRate;
    }

    /**
     * @return
     *     The KOTLineItemAddCessAmount
     */
    public Double getKOTLineItemAddCessAmount() {
        return KOTLineItemAddCessAmount;
    }

    /**
     * @param KOTLineItemAddCessAmount
     *     The KOTLineItem_AddCessAmount
     */
    public void setKOTLineItemAddCessAmount(Double KOTLineItemAddCessAmount) {
        this.KOTLineItemAddCessAmount = KOTLineItemAddCessAmount;
    }

    /**
     * @return
     *     The KOTLineItemNetAmount
     */
    public Double getKOTLineItemNetAmount() {
        // Returns the stored net figure; it is not derived from the gross, discount and tax
        // fields.
        return KOTLineItemNetAmount;
    }

    /**
     * @param KOTLineItemNetAmount
     *     The KOTLineItem_NetAmount
     */
    public void setKOTLineItemNetAmount(Double KOTLineItemNetAmount) {
        this.KOTLineItemNetAmount = KOTLineItemNetAmount;
    }

    /**
     * @return
     *     The KOTLineItemNarration
     */
    public String getKOTLineItemNarration() {
        return KOTLineItemNarration;
    }

    /**
     * @param KOTLineItemNarration
     *     The KOTLineItem_Narration
     */
    public void setKOTLineItemNarration(String KOTLineItemNarration) {
        // Accepts any string, including null or empty.
        this.KOTLineItemNarration = KOTLineItemNarration;
    }

    /**
     * @return
     *     The KOTLineItemCreatedOn
     */
    public String getKOTLineItemCreatedOn() {
        return KOTLineItemCreatedOn;
    }

    /**
     * @param KOTLineItemCreatedOn
     *     The KOTLineItem_CreatedOn
     */
    public void setKOTLineItemCreatedOn(String KOTLineItemCreatedOn) {
        // Takes the date as a raw String, so callers choose the format and nothing here verifies
        // it.
        this.KOTLineItemCreatedOn = KOTLineItemCreatedOn;
    }

    /**
     * @return
     *     The KOTLineItemCreatedBy
     */
    public String getKOTLineItemCreatedBy() {
        return KOTLineItemCreatedBy;
    }

    /**
     * @param KOTLineItemCreatedBy
     *     The KOTLineItem_CreatedBy
     */
    public void setKOTLineItemCreatedBy(String KOTLineItemCreatedBy) {
        this.KOTLineItemCreatedBy = KOTLineItemCreatedBy;
    }

    /**
     * @return
     *     The KOTLineItemModifiedOn
     */
    public String getKOTLineItemModifiedOn() {
        return KOTLineItemModifiedOn;
    }

    /**
     * @param KOTLineItemModifiedOn
     *     The KOTLineItem_ModifiedOn
     */
    public void setKOTLineItemModifiedOn(String KOTLineItemModifiedOn) {
        this.KOTLineItemModifiedOn = KOTLineItemModifiedOn;
    }

    /**
     * @return
     *     The KOTLineItemModifiedBy
     */
    public String getKOTLineItemModifiedBy() {
        return KOTLineItemModifiedBy;
    }

    /**
     * @param KOTLineItemModifiedBy
     *     The KOTLineItem_ModifiedBy
     */
    public void setKOTLineItemModifiedBy(String KOTLineItemModifiedBy) {
        this.KOTLineItemModifiedBy = KOTLineItemModifiedBy;
    }

    /**
     * @return
     *     The KOTLineItemCompanyUid
     */
    public String getKOTLineItemCompanyUid() {
        // Returns null on objects built by the domain constructor unless a setter has since
        // assigned a value.
        return KOTLineItemCompanyUid;
    }

    /**
     * @param KOTLineItemCompanyUid
     *     The KOTLineItem_CompanyUid
     */
    public void setKOTLineItemCompanyUid(String KOTLineItemCompanyUid) {
        this.KOTLineItemCompanyUid = KOTLineItemCompanyUid;
    }

    /**
     * Builds a debug string listing the fields in a fixed order; String fields appear inside
     * single quotes, while numbers, the Boolean and Modifiers are printed bare, and a null field
     * prints as the word null. For example, a quantity of 2.0 appears as KOTLineItemQty=2.0, and
     * an unset name appears as KOTLineItemItemName='null'.
     */
    @Override
    public String toString() {
        return "KOTLineItemResource{" +
                "KOTLineItemUid='" + KOTLineItemUid + '\'' +
                "KOTLineItemKOTUid='" + KOTLineItemKOTUid + '\'' +
                ", KOTLineItemItemUid='" + KOTLineItemItemUid + '\'' +
                ", KOTLineItemItemCode='" + KOTLineItemItemCode + '\'' +
                ", KOTLineItemItemName='" + KOTLineItemItemName + '\'' +
                ", KOTLineItemCategoryUid='" + KOTLineItemCategoryUid + '\'' +
                ", KOTLineItemCategoryName='" + KOTLineItemCategoryName + '\'' +
                ", KOTLineItemQty=" + KOTLineItemQty +
                ", KOTLineItemFreeQty=" + KOTLineItemFreeQty +
                ", KOTLineItemUOM='" + KOTLineItemUOM + '\'' +
                ", KOTLineItemItemRate=" + KOTLineItemItemRate +
                ", KOTLineItemGrossAmount=" + KOTLineItemGrossAmount +
                ", KOTLineItemDiscountPerc=" + KOTLineItemDiscountPerc +
                ", KOTLineItemDiscount=" + KOTLineItemDiscount +
                ", KOTLineItemInvDiscountPerc=" + KOTLineItemInvDiscountPerc +
                ", KOTLineItemInvDiscount=" + KOTLineItemInvDiscount +
                ", KOTLineItemAmount=" + KOTLineItemAmount +
                ", KOTLineItemTaxableAmount=" + KOTLineItemTaxableAmount +
                ", KOTLineItemExempted=" + KOTLineItemExempted +
                ", KOTLineItemKOTInc=" + KOTLineItemKOTInc +
                ", KOTLineItemTaxPer=" + KOTLineItemTaxPer +
                ", KOTLineItemTaxAmount=" + KOTLineItemTaxAmount +
                ", KOTLineItemKFCessPer=" + KOTLineItemKFCessPer +
                ", KOTLineItemKFCessAmount=" + KOTLineItemKFCessAmount +
                ", KOTLineItemCessPer=" + KOTLineItemCessPer +
                ", KOTLineItemCessAmount=" + KOTLineItemCessAmount +
                ", KOTLineItemAddCessRate=" + KOTLineItemAddCessRate +
                ", KOTLineItemAddCessAmount=" + KOTLineItemAddCessAmount +
                ", KOTLineItemNetAmount=" + KOTLineItemNetAmount +
                ", KOTLineItemModifiers=" + KOTLineItemModifiers +
                ", KOTLineItemNarration='" + KOTLineItemNarration + '\'' +
                ", KOTLineItemCreatedOn='" + KOTLineItemCreatedOn + '\'' +
                ", KOTLineItemCreatedBy='" + KOTLineItemCreatedBy + '\'' +
                ", KOTLineItemModifiedOn='" + KOTLineItemModifiedOn + '\'' +
                ", KOTLineItemModifiedBy='" + KOTLineItemModifiedBy + '\'' +
                ", KOTLineItemCompanyUid='" + KOTLineItemCompanyUid + '\'' +
                '}';
    }

    /**
     * Leaves every field null; Gson uses a no-argument constructor like this one, when present, to
     * create instances before filling them from JSON, so removing it changes how Gson builds
     * objects.
     */
    public KOTLineItemResource() {
    }

    /**
     * Maps a domain line item onto the wire fields by plain assignment; the argument must not be
     * null, since the first getter call would then throw a NullPointerException. Each assignment
     * is independent, so their order does not matter, and the audit dates, users and company id
     * are not assigned and remain null.
     */
    public KOTLineItemResource(KOTLineItem KOTLineItemlt) {
        // The line's own id, which toString prints first.
        this.KOTLineItemUid = KOTLineItemlt.getUid();
        this.KOTLineItemKOTUid = KOTLineItemlt.getKotUid();
        this.KOTLineItemItemUid = KOTLineItemlt.getItemUid();
        this.KOTLineItemItemCode = KOTLineItemlt.getItemCode();
        this.KOTLineItemItemName = KOTLineItemlt.getItemName();
        this.KOTLineItemCategoryUid = KOTLineItemlt.getCategoryUid();
        this.KOTLineItemCategoryName = KOTLineItemlt.getCategoryName();
        // Both quantities are assigned as returned by the domain getters, with no rounding or
        // defaulting.
        this.KOTLineItemQty = KOTLineItemlt.getQty();
        this.KOTLineItemFreeQty = KOTLineItemlt.getFreeQty();
        // The unit comes from getItemUnit, a different name for the same value.
        this.KOTLineItemUOM = KOTLineItemlt.getItemUnit();
        this.KOTLineItemItemRate = KOTLineItemlt.getItemRate();
        this.KOTLineItemGrossAmount = KOTLineItemlt.getGrossAmount();
        this.KOTLineItemDiscountPerc = KOTLineItemlt.getDiscountPerc();
        this.KOTLineItemDiscount = KOTLineItemlt.getDiscount();
        // The invoice-level discount pair comes from the domain's getInvoiceDiscountPerc and
        // getInvoiceDiscount.
        this.KOTLineItemInvDiscountPerc = KOTLineItemlt.getInvoiceDiscountPerc();
        this.KOTLineItemInvDiscount = KOTLineItemlt.getInvoiceDiscount();
        this.KOTLineItemAmount = KOTLineItemlt.getAmount();
        this.KOTLineItemTaxableAmount = KOTLineItemlt.getTaxableAmount();
        this.KOTLineItemExempted = KOTLineItemlt.getExempted();
        // The KOTInc flag is taken from getSalesInc, so the domain's name for this flag differs
        // from the wire key.
        this.KOTLineItemKOTInc = KOTLineItemlt.getSalesInc();
        // The tax percentage is copied here, and Gson writes it under the Taxper key.
        this.KOTLineItemTaxPer = KOTLineItemlt.getTaxPer();
        this.KOTLineItemTaxAmount = KOTLineItemlt.getTaxAmount();
        this.KOTLineItemKFCessPer = KOTLineItemlt.getKfCessPer();
        this.KOTLineItemKFCessAmount = KOTLineItemlt.getKfCessAmount();
        this.KOTLineItemCessPer = KOTLineItemlt.getCessPer();
        this.KOTLineItemCessAmount = KOTLineItemlt.getCessAmount();
        this.KOTLineItemAddCessRate = KOTLineItemlt.getAddCessRate();
        this.KOTLineItemAddCessAmount = KOTLineItemlt.getAddCessAmount();
        // The net amount is copied as the domain object holds it, not recomputed from the fields
        // assigned above.
        this.KOTLineItemNetAmount = KOTLineItemlt.getNetAmount();
        this.KOTLineItemNarration = KOTLineItemlt.getNarration();
        // Modifiers are assigned last, but their position does not matter because no assignment
        // reads another field.
        this.KOTLineItemModifiers = KOTLineItemlt.getModifiers();
    }
}
