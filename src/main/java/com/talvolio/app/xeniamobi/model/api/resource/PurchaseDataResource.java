/*
 * Holds one flat JSON record in which a purchase header, under PUR_ keys, and the fields of a
 * single line item, under PUL_ keys, sit side by side, so each instance pairs one header with one
 * item. Gson fills each field from the key named in its @SerializedName annotation, and @Expose
 * keeps the field in play when the Gson instance is built to skip unannotated fields. Every field
 * is a String or a boxed type, so a key absent from the JSON leaves null rather than zero or
 * false. The accessors pass these values through unchanged.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, Integer, Double or Boolean, each of which is Serializable, so an
 * instance can go through Java serialization as a whole.
 */
public class PurchaseDataResource implements Serializable {

    //Purchase
    @SerializedName("PUR_Uid")
    @Expose
    private String purUid;

    /**
     * Dates and timestamps are kept as the raw strings found in the JSON; nothing here parses or
     * checks their format, so any conversion happens wherever they are read.
     */
    @SerializedName("PUR_Date")
    @Expose
    private String purDate;

    @SerializedName("PUR_Number")
    @Expose
    private String purNumber;

    @SerializedName("PUR_VendorUid")
    @Expose
    private String purVendorUid;

    @SerializedName("PUR_VendorName")
    @Expose
    private String purVendorName;

    @SerializedName("PUR_WarehouseUid")
    @Expose
    private String purWarehouseUid;

    @SerializedName("PUR_WarehouseName")
    @Expose
    private String purWarehouseName;

    /**
     * Integer rather than int, so an absent PUR_MOP stays null; unboxing it into an int, or
     * switching on it, then throws NullPointerException.
     */
    @SerializedName("PUR_MOP")
    @Expose
    private Integer purMOP;

    /**
     * Each header amount is read from its own key and none is derived from another here, so gross
     * minus discount need not equal net unless the sender made it so.
     */
    @SerializedName("PUR_GrossAmount")
    @Expose
    private Double purGrossAmount;

    @SerializedName("PUR_Discount")
    @Expose
    private Double purDiscount;

    @SerializedName("PUR_NetAmount")
    @Expose
    private Double purNetAmount;

    @SerializedName("PUR_TaxAmount")
    @Expose
    private Double purTaxAmount;

    @SerializedName("PUR_Amount")
    @Expose
    private Double purAmount;

    @SerializedName("PUR_BillDiscount")
    @Expose
    private Double purBillDiscount;

    @SerializedName("PUR_OtherExpense")
    @Expose
    private Double purOtherExpense;

    @SerializedName("PUR_RoundOff")
    @Expose
    private Double purRoundOff;

    /**
     * purTotalAmount is not summed from the round-off, expense, discount or other amounts above,
     * so changing any of them through a setter leaves it as it was.
     */
    @SerializedName("PUR_TotalAmount")
    @Expose
    private Double purTotalAmount;

    @SerializedName("PUR_Narration")
    @Expose
    private String purNarration;

    /**
     * The JSON key is PUR_deleted with a lower-case d, and the field drops the pur prefix. Gson
     * matches keys by exact case, so a payload spelled PUR_Deleted would leave this field null.
     */
    @SerializedName("PUR_deleted")
    @Expose
    private Integer deleted;

    /**
     * Audit values are plain strings like the dates above, stored without parsing or checks.
     */
    @SerializedName("PUR_CreatedOn")
    @Expose
    private String purCreatedOn;

    @SerializedName("PUR_CreatedBy")
    @Expose
    private String purCreatedBy;

    @SerializedName("PUR_ModifiedOn")
    @Expose
    private String purModifiedOn;

    @SerializedName("PUR_ModifiedBy")
    @Expose
    private String purModifiedBy;

    @SerializedName("PUR_CompanyUid")
    @Expose
    private String purCompanyUid;

    /**
     * The JSON key is PUR_DeviceId while the field and its accessors say DeviceUid. Only the
     * annotation decides the key, so renaming the field leaves the JSON unchanged, while editing
     * the annotation breaks the mapping.
     */
    @SerializedName("PUR_DeviceId")
    @Expose
    private String purDeviceUid;

    //Purchase Lineitem

    @SerializedName("PUL_PurchaseUid")
    @Expose
    private String pulPurchaseUid;

    /**
     * From here on the fields describe one line item. PUL_PurchaseUid above is filled from its own
     * key, and nothing in this class ties it to purUid.
     */
    @SerializedName("PUL_ItemUid")
    @Expose
    private String pulItemUid;

    @SerializedName("PUL_ItemCode")
    @Expose
    private String pulItemCode;

    @SerializedName("PUL_ItemName")
    @Expose
    private String pulItemName;

    /**
     * Quantity and rate sit beside the line's gross amount, but the class never multiplies them,
     * so pulGrossAmount is exactly what the sender put in the JSON.
     */
    @SerializedName("PUL_Qty")
    @Expose
    private Double pulQty;

    @SerializedName("PUL_Rate")
    @Expose
    private Double pulRate;

    @SerializedName("PUL_GrossAmount")
    @Expose
    private Double pulGrossAmount;

    @SerializedName("PUL_Discount")
    @Expose
    private Double pulDiscount;

    @SerializedName("PUL_NetAmount")
    @Expose
    private Double pulNetAmount;

    /**
     * Read from the key PUL_TaxInclu into a Boolean, so the value can be true, false or null when
     * the key is absent. Testing it directly in an if unboxes it and throws NullPointerException
     * on null.
     */
    @SerializedName("PUL_TaxInclu")
    @Expose
    private Boolean pulTaxIncl;

    /**
     * The tax percent and tax amount are stored independently; setting one does not recompute the
     * other.
     */
    @SerializedName("PUL_TaxPer")
    @Expose
    private Double pulTaxPer;

    @SerializedName("PUL_TaxAmount")
    @Expose
    private Double pulTaxAmount;

    /**
     * pulAmount belongs to the line alone and is kept apart from purAmount and purTotalAmount on
     * the header; no line amount is added into the header here.
     */
    @SerializedName("PUL_Amount")
    @Expose
    private Double pulAmount;


    /**
     * The accessors below store and return fields as they are, with no checks, defaults or
     * conversions, so a null read from JSON comes back as null.
     */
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

    /**
     * Returns null when PUR_MOP was absent, so assign the result to an Integer, or check it,
     * before using it as an int.
     */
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

    public Double getPurTaxAmount() {
        return purTaxAmount;
    }

    public void setPurTaxAmount(Double purTaxAmount) {
        this.purTaxAmount = purTaxAmount;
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

    /**
     * Returns the raw PUR_deleted value. The class gives no meaning to particular numbers, and
     * null means the key was absent.
     */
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

    /**
     * The accessor pair keeps the DeviceUid name even though the JSON key is PUR_DeviceId.
     */
    public String getPurDeviceUid() {
        return purDeviceUid;
    }

    public void setPurDeviceUid(String purDeviceUid) {
        this.purDeviceUid = purDeviceUid;
    }


    /**
     * Line-item accessors follow; they are as plain as the header ones and do not consult the
     * header fields.
     */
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

    /**
     * Returns the Boolean itself, so a caller can use Boolean.TRUE.equals on the result to treat
     * null as false without an exception.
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

    public Double getPulAmount() {
        return pulAmount;
    }

    public void setPulAmount(Double pulAmount) {
        this.pulAmount = pulAmount;
    }

    /**
     * Builds a one-line dump of every field in declaration order. String concatenation turns null
     * fields into the text null instead of throwing, so this is usable on a partly filled object.
     */
    @Override
    public String toString() {
        return "PurchaseDataResource{" +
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
                ", purTaxAmount=" + purTaxAmount +
                ", purAmount=" + purAmount +
                ", purBillDiscount=" + purBillDiscount +
                ", purOtherExpense=" + purOtherExpense +
                ", purRoundOff=" + purRoundOff +
                ", purTotalAmount=" + purTotalAmount +
                ", purNarration=" + purNarration +
                ", deleted=" + deleted +
                ", purCreatedOn='" + purCreatedOn + '\'' +
                ", purCreatedBy='" + purCreatedBy + '\'' +
                ", purModifiedOn=" + purModifiedOn +
                ", purModifiedBy='" + purModifiedBy + '\'' +
                ", purCompanyUid='" + purCompanyUid + '\'' +
                ", purDeviceUid='" + purDeviceUid + '\'' +
                ", pulPurchaseUid='" + pulPurchaseUid + '\'' +
                ", pulItemUid='" + pulItemUid + '\'' +
                ", pulItemCode='" + pulItemCode + '\'' +
                ", pulItemName='" + pulItemName + '\'' +
                ", pulQty=" + pulQty +
                ", pulRate=" + pulRate +
                ", pulGrossAmount=" + pulGrossAmount +
                ", pulDiscount=" + pulDiscount +
                ", pulNetAmount=" + pulNetAmount +
                ", pulTaxIncl=" + pulTaxIncl +
                ", pulTaxPer=" + pulTaxPer +
                ", pulTaxAmount=" + pulTaxAmount +
                ", pulAmount=" + pulAmount +
                '}';
    }
}
