/*
 * Holds one purchase record in the shape the JSON API uses. Gson binds each field to an upper-case
 * PUR_ key, and the line items nest under Xenia_PurchaseLineItem. An instance is filled in one of
 * two ways: Gson uses the no-argument constructor plus the field annotations, or the copying
 * constructor takes a domain Purchase and wraps each of its line items in a
 * PurchaseLineItemResource. The getters and setters expose the same fields with no checks, and
 * toString renders every field, nested items included, as one string.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Purchase;
import com.talvolio.app.xeniamobi.model.domain.PurchaseLineItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so instances can pass through Java object serialization; at run time
 * that also needs every element of the nested list to be serializable.
 */
public class PurchaseResource implements Serializable {


    @Expose
    @SerializedName("PUR_Uid")
    private String purUid;
    @Expose
    @SerializedName("PUR_Date")
    private String purDate;
    @Expose
    @SerializedName("PUR_Number")
    private String purNumber;
    @Expose
    @SerializedName("PUR_VendorUid")
    private String purVendorUid;
    @Expose
    @SerializedName("PUR_VendorName")
    private String purVendorName;
    @Expose
    @SerializedName("PUR_WarehouseUid")
    private String purWarehouseUid;
    @Expose
    @SerializedName("PUR_WarehouseName")
    private String purWarehouseName;
    /**
     * purMOP is an Integer code whose meanings are not defined here. Like every numeric field it
     * is boxed, so a key missing from the JSON leaves null rather than 0, and unboxing it in
     * arithmetic throws NullPointerException.
     */
    @Expose
    @SerializedName("PUR_MOP")
    private Integer purMOP;
    /**
     * The monetary fields from here to purTotalAmount are Double values carried exactly as
     * received or copied. Nothing in this class checks that they add up, so whoever sets them must
     * keep any relation between them.
     */
    @Expose
    @SerializedName("PUR_GrossAmount")
    private Double purGrossAmount;
    @Expose
    @SerializedName("PUR_Discount")
    private Double purDiscount;
    @Expose
    @SerializedName("PUR_NetAmount")
    private Double purNetAmount;
    @Expose
    @SerializedName("PUR_TaxableAmount")
    private Double purTaxableAmount;
    @Expose
    @SerializedName("PUR_Exempted")
    private Double purExempted;
    @Expose
    @SerializedName("PUR_TaxAmount")
    private Double purTaxAmount;
    @Expose
    @SerializedName("PUR_KFCessAmount")
    private Double purKFCessAmount;
    @Expose
    @SerializedName("PUR_CessAmount")
    private Double purCessAmount;
    @Expose
    @SerializedName("PUR_AddCessAmount")
    private Double purAddCessAmount;
    @Expose
    @SerializedName("PUR_Amount")
    private Double purAmount;
    @Expose
    @SerializedName("PUR_BillDiscount")
    private Double purBillDiscount;
    @Expose
    @SerializedName("PUR_OtherExpense")
    private Double purOtherExpense;
    @Expose
    @SerializedName("PUR_FreightCharge")
    private Double purFreightCharge;
    @Expose
    @SerializedName("PUR_RoundOff")
    private Double purRoundOff;
    @Expose
    @SerializedName("PUR_TotalAmount")
    private Double purTotalAmount;
    @Expose
    @SerializedName("PUR_Narration")
    private String purNarration;
    /**
     * The field is named deleted, without the pur prefix, and its accessors are getDeleted and
     * setDeleted, but the JSON key keeps the PUR_ form.
     */
    @Expose
    @SerializedName("PUR_Deleted")
    private Integer deleted;
    /**
     * Creation and modification times are kept as Strings, so their format is whatever the sender
     * or the Purchase supplies; no parsing or validation happens here.
     */
    @Expose
    @SerializedName("PUR_CreatedOn")
    private String purCreatedOn;
    @Expose
    @SerializedName("PUR_CreatedBy")
    private String purCreatedBy;
    @Expose
    @SerializedName("PUR_ModifiedOn")
    private String purModifiedOn;
    @Expose
    @SerializedName("PUR_ModifiedBy")
    private String purModifiedBy;
    @Expose
    @SerializedName("PUR_CompanyUid")
    private String purCompanyUid;
    @Expose
    @SerializedName("PUR_DeviceUid")
    private String purDeviceUid;

    /**
     * Nested line items under Xenia_PurchaseLineItem. The field stays null after the no-argument
     * constructor unless Gson finds the key, but it is never null after the Purchase constructor,
     * which always assigns a list.
     */
    @Expose
    @SerializedName("Xenia_PurchaseLineItem")
    private List<PurchaseLineItemResource> purchaseLineItemResources;

    public String getPurUid() {
        return purUid;
    }

    public void setPurUid(String purUid) {
        this.purUid = purUid;
    }

    public String getPurDate() {
        return purDate;
    }

    public void setPurDate(String purDate) {
        this.purDate = purDate;
    }

    public String getPurNumber() {
        return purNumber;
    }

    public void setPurNumber(String purNumber) {
        this.purNumber = purNumber;
    }

    public String getPurVendorUid() {
        return purVendorUid;
    }

    public void setPurVendorUid(String purVendorUid) {
        this.purVendorUid = purVendorUid;
    }

    public String getPurVendorName() {
        return purVendorName;
    }

    public void setPurVendorName(String purVendorName) {
        this.purVendorName = purVendorName;
    }

    public String getPurWarehouseUid() {
        return purWarehouseUid;
    }

    public void setPurWarehouseUid(String purWarehouseUid) {
        this.purWarehouseUid = purWarehouseUid;
    }

    public String getPurWarehouseName() {
        return purWarehouseName;
    }

    public void setPurWarehouseName(String purWarehouseName) {
        this.purWarehouseName = purWarehouseName;
    }

    public Integer getPurMOP() {
        return purMOP;
    }

    public void setPurMOP(Integer purMOP) {
        this.purMOP = purMOP;
    }

    public Double getPurGrossAmount() {
        return purGrossAmount;
    }

    public void setPurGrossAmount(Double purGrossAmount) {
        this.purGrossAmount = purGrossAmount;
    }

    public Double getPurDiscount() {
        return purDiscount;
    }

    public void setPurDiscount(Double purDiscount) {
        this.purDiscount = purDiscount;
    }

    public Double getPurNetAmount() {
        return purNetAmount;
    }

    public void setPurNetAmount(Double purNetAmount) {
        this.purNetAmount = purNetAmount;
    }

    public Double getPurTaxableAmount() {
        return purTaxableAmount;
    }

    public void setPurTaxableAmount(Double purTaxableAmount) {
        this.purTaxableAmount = purTaxableAmount;
    }

    public Double getPurExempted() {
        return purExempted;
    }

    public void setPurExempted(Double purExempted) {
        this.purExempted = purExempted;
    }

    public Double getPurTaxAmount() {
        return purTaxAmount;
    }

    public void setPurTaxAmount(Double purTaxAmount) {
        this.purTaxAmount = purTaxAmount;
    }

    public Double getPurKFCessAmount() {
        return purKFCessAmount;
    }

    public void setPurKFCessAmount(Double purKFCessAmount) {
        this.purKFCessAmount = purKFCessAmount;
    }

    public Double getPurCessAmount() {
        return purCessAmount;
    }

    public void setPurCessAmount(Double purCessAmount) {
        this.purCessAmount = purCessAmount;
    }

    public Double getPurAddCessAmount() {
        return purAddCessAmount;
    }

    public void setPurAddCessAmount(Double purAddCessAmount) {
        this.purAddCessAmount = purAddCessAmount;
    }

    public Double getPurAmount() {
        return purAmount;
    }

    public void setPurAmount(Double purAmount) {
        this.purAmount = purAmount;
    }

    public Double getPurBillDiscount() {
        return purBillDiscount;
    }

    public void setPurBillDiscount(Double purBillDiscount) {
        this.purBillDiscount = purBillDiscount;
    }

    public Double getPurOtherExpense() {
        return purOtherExpense;
    }

    public void setPurOtherExpense(Double purOtherExpense) {
        this.purOtherExpense = purOtherExpense;
    }

    public Double getPurFreightCharge() {
        return purFreightCharge;
    }

    public void setPurFreightCharge(Double purFreightCharge) {
        this.purFreightCharge = purFreightCharge;
    }

    public Double getPurRoundOff() {
        return purRoundOff;
    }

    public void setPurRoundOff(Double purRoundOff) {
        this.purRoundOff = purRoundOff;
    }

    public Double getPurTotalAmount() {
        return purTotalAmount;
    }

    public void setPurTotalAmount(Double purTotalAmount) {
        this.purTotalAmount = purTotalAmount;
    }

    public String getPurNarration() {
        return purNarration;
    }

    public void setPurNarration(String purNarration) {
        this.purNarration = purNarration;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getPurCreatedOn() {
        return purCreatedOn;
    }

    public void setPurCreatedOn(String purCreatedOn) {
        this.purCreatedOn = purCreatedOn;
    }

    public String getPurCreatedBy() {
        return purCreatedBy;
    }

    public void setPurCreatedBy(String purCreatedBy) {
        this.purCreatedBy = purCreatedBy;
    }

    public String getPurModifiedOn() {
        return purModifiedOn;
    }

    public void setPurModifiedOn(String purModifiedOn) {
        this.purModifiedOn = purModifiedOn;
    }

    public String getPurModifiedBy() {
        return purModifiedBy;
    }

    public void setPurModifiedBy(String purModifiedBy) {
        this.purModifiedBy = purModifiedBy;
    }

    public String getPurCompanyUid() {
        return purCompanyUid;
    }

    public void setPurCompanyUid(String purCompanyUid) {
        this.purCompanyUid = purCompanyUid;
    }

    public String getPurDeviceUid() {
        return purDeviceUid;
    }

    public void setPurDeviceUid(String purDeviceUid) {
        this.purDeviceUid = purDeviceUid;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this resource.
     */
    public List<PurchaseLineItemResource> getPurchaseLineItemResources() {
        return purchaseLineItemResources;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show here. Null
     * is accepted and then prints as null in toString.
     */
    public void setPurchaseLineItemResources(List<PurchaseLineItemResource> purchaseLineItemResources) {
        this.purchaseLineItemResources = purchaseLineItemResources;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not. With purUid "P1" and purMOP
     * null, the output holds purUid='P1' and purMOP=null, and a null String prints as 'null'. The
     * line item list is rendered through its own toString, which calls toString on each element
     * inside square brackets.
     */
    @Override
    public String toString() {
        return "PurchaseResource{" +
                "purUid='" + purUid + '\'' +
                ", purDate='" + purDate + '\'' +
                ", purNumber='" + purNumber + '\'' +
                ", purVendorUid='" + purVendorUid + '\'' +
                ", purVendorName='" + purVendorName + '\'' +
                ", purWarehouseUid='" + purWarehouseUid + '\'' +
                ", purWarehouseName='" + purWarehouseName + '\'' +
                ", purMOP=" + purMOP +
                ", purGrossAmount=" + purGrossAmount +
                ", purDiscount=" + purDiscount +
                ", purNetAmount=" + purNetAmount +
                ", purTaxableAmount=" + purTaxableAmount +
                ", purExempted=" + purExempted +
                ", purTaxAmount=" + purTaxAmount +
                ", purKFCessAmount=" + purKFCessAmount +
                ", purCessAmount=" + purCessAmount +
                ", purAddCessAmount=" + purAddCessAmount +
                ", purAmount=" + purAmount +
                ", purBillDiscount=" + purBillDiscount +
                ", purOtherExpense=" + purOtherExpense +
                ", purFreightCharge=" + purFreightCharge +
                ", purRoundOff=" + purRoundOff +
                ", purTotalAmount=" + purTotalAmount +
                ", purNarration='" + purNarration + '\'' +
                ", deleted=" + deleted +
                ", purCreatedOn='" + purCreatedOn + '\'' +
                ", purCreatedBy='" + purCreatedBy + '\'' +
                ", purModifiedOn='" + purModifiedOn + '\'' +
                ", purModifiedBy='" + purModifiedBy + '\'' +
                ", purCompanyUid='" + purCompanyUid + '\'' +
                ", purDeviceUid='" + purDeviceUid + '\'' +
                ", purchaseLineItemResources=" + purchaseLineItemResources +
                '}';
    }

    /**
     * Gson creates the object through this constructor and then sets the annotated fields it
     * finds. Every field, the line item list included, starts as null.
     */
    public PurchaseResource() {
    }

    /**
     * Copies each header field from the domain Purchase one by one, so a null purchase throws
     * NullPointerException at the first getter call. Strings and boxed numbers are shared
     * references, which cannot change underneath because those types are immutable.
     */
    public PurchaseResource(Purchase purchase) {
        this.purUid = purchase.getPurUid();
        this.purDate = purchase.getPurDate();
        this.purNumber = purchase.getPurNumber();
        this.purVendorUid = purchase.getPurVendorUid();
        this.purVendorName = purchase.getPurVendorName();
        this.purWarehouseUid = purchase.getPurWarehouseUid();
        this.purWarehouseName = purchase.getPurWarehouseName();
        this.purMOP = purchase.getPurMOP();
        this.purGrossAmount = purchase.getPurGrossAmount();
        this.purDiscount = purchase.getPurDiscount();
        this.purNetAmount = purchase.getPurNetAmount();
        this.purTaxableAmount = purchase.getPurTaxableAmount();
        this.purExempted = purchase.getPurExempted();
        this.purTaxAmount = purchase.getPurTaxAmount();
        this.purKFCessAmount = purchase.getPurKFCessAmount();
        this.purCessAmount = purchase.getPurCessAmount();
        this.purAddCessAmount = purchase.getPurAddCessAmount();
        this.purAmount = purchase.getPurAmount();
        this.purBillDiscount = purchase.getPurBillDiscount();
        this.purOtherExpense = purchase.getPurOtherExpense();
        this.purFreightCharge = purchase.getPurFreightCharge();
        this.purRoundOff = purchase.getPurRoundOff();
        this.purTotalAmount = purchase.getPurTotalAmount();
        this.purNarration = purchase.getPurNarration();
        this.deleted = purchase.getDeleted();
        this.purCreatedOn = purchase.getPurCreatedOn();
        this.purCreatedBy = purchase.getPurCreatedBy();
        this.purModifiedOn = purchase.getPurModifiedOn();
        this.purModifiedBy = purchase.getPurModifiedBy();
        this.purCompanyUid = purchase.getPurCompanyUid();
        this.purDeviceUid = purchase.getPurDeviceUid();

        // The list is created before the source is checked. The result is therefore an empty list
        // rather than null when the Purchase returns a null or empty list.
        this.purchaseLineItemResources = new ArrayList<>();
        List<PurchaseLineItem> salesLineItems = purchase.getPurchaseLineItems();
        if (salesLineItems != null && !salesLineItems.isEmpty()) {
            // Converts in source order, one PurchaseLineItemResource per domain item. For example,
            // three items in the Purchase give three entries at the same indexes here.
            for (PurchaseLineItem purchaseLineItem : salesLineItems) {
                this.purchaseLineItemResources.add(new PurchaseLineItemResource(purchaseLineItem));
            }
        }
    }
}
