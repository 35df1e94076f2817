/*
 * Carries a sale-order header together with its line items to and from the server as JSON. Gson
 * maps each field to the key named in its annotation, using the no-arg constructor when
 * deserializing. The domain constructor copies every header value from a SaleOrder and wraps each
 * of its SaleOrderLineItems in a SaleOrderLineItemResource, which builds the nested list that Gson
 * writes under one key. SaleOrderSyncResponse holds a list of these resources, so the same shape
 * is used when orders come back from the server. Totals, discounts and charges pass through
 * unchanged; no value is recomputed or cross-checked.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.SaleOrder;
import com.talvolio.app.xeniamobi.model.domain.SaleOrderLineItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is Serializable, and it has no declared serialVersionUID, so any change in fields
 * alters the identifier the JVM computes. The nested line-item list holds elements that are
 * Serializable too.
 */
public class SaleOrderResource implements Serializable {

    /**
     * The initializer 0 applies to objects built through the no-arg constructor, including Gson
     * deserialization, where it stays 0 if the JSON has no SAO_Deleted key. The domain constructor
     * replaces it with whatever getSaoDeleted() returns.
     */
    @SerializedName("SAO_Deleted")
    @Expose
    private Integer saoDeleted = 0;
    @SerializedName("SAO_Uid")
    @Expose
    private String saoUid;
    /**
     * Dates and timestamps are kept as Strings. No parsing or formatting happens here, so the text
     * format is whatever the domain object or the JSON supplies.
     */
    @SerializedName("SAO_Date")
    @Expose
    private String saoDate;
    @SerializedName("SAO_NoPrefix")
    @Expose
    private String saoNoPrefix;
    /**
     * The prefix and the number are separate fields on the wire, and nothing in this class joins
     * them.
     */
    @SerializedName("SAO_Number")
    @Expose
    private Long saoNumber;
    @SerializedName("SAO_CustomerUid")
    @Expose
    private String saoCustomerUid;
    @SerializedName("SAO_CustomerName")
    @Expose
    private String saoCustomerName;
    /**
     * The MOP value is a boxed Integer code that passes through as a plain number. This class
     * gives it no meaning of its own.
     */
    @SerializedName("SAO_MOP")
    @Expose
    private Integer saoMOP;
    @SerializedName("SAO_GrossAmount")
    @Expose
    private Double saoGrossAmount;
    @SerializedName("SAO_Discount")
    @Expose
    private Double saoDiscount;
    @SerializedName("SAO_NetAmount")
    @Expose
    private Double saoNetAmount;
    @SerializedName("SAO_TaxableAmount")
    @Expose
    private Double saoTaxableAmount;
    @SerializedName("SAO_Exempted")
    @Expose
    private Double saoExempted;
    @SerializedName("SAO_TaxAmount")
    @Expose
    private Double saoTaxAmount;
    @SerializedName("SAO_KFCessAmount")
    @Expose
    private Double saoKFCessAmount;
    @SerializedName("SAO_CessAmount")
    @Expose
    private Double saoCessAmount;
    @SerializedName("SAO_AddCessAmount")
    @Expose
    private Double saoAddCessAmount;
    @SerializedName("SAO_Amount")
    @Expose
    private Double saoAmount;
    /**
     * The bill-level adjustments sit beside the total but take no part in any arithmetic here.
     * Changing one does not update saoTotalAmount.
     */
    @SerializedName("SAO_BillDiscount")
    @Expose
    private Double saoBillDiscount;
    @SerializedName("SAO_OtherExpense")
    @Expose
    private Double saoOtherExpense;
    @SerializedName("SAO_FreightCharge")
    @Expose
    private Double saoFreightCharge;
    @SerializedName("SAO_RoundOff")
    @Expose
    private Double saoRoundOff;
    @SerializedName("SAO_TotalAmount")
    @Expose
    private Double saoTotalAmount;
    @SerializedName("SAO_Narration")
    @Expose
    private String saoNarration;
    /**
     * Audit fields are passed through as Strings. Nothing here fills them in automatically on
     * create or modify.
     */
    @SerializedName("SAO_CreatedOn")
    @Expose
    private String saoCreatedOn;
    @SerializedName("SAO_CreatedBy")
    @Expose
    private String saoCreatedBy;
    @SerializedName("SAO_ModifiedOn")
    @Expose
    private String saoModifiedOn;
    @SerializedName("SAO_ModifiedBy")
    @Expose
    private String saoModifiedBy;
    @SerializedName("SAO_DeviceUid")
    @Expose
    private String saoDeviceUid;
    @SerializedName("SAO_CompanyUid")
    @Expose
    private String saoCompanyUid;
    /**
     * Status is serialized under SAO_Status, but the domain constructor fills it from a
     * differently named getter.
     */
    @SerializedName("SAO_Status")
    @Expose
    private String saoStatus;
    @SerializedName("SAO_StoreUid")
    @Expose
    private String saoStoreUid;


    /**
     * Gson writes the line items as a JSON array under this key and reads each element back into a
     * SaleOrderLineItemResource. When an object is built by the no-arg constructor and the key is
     * absent, the field is left null.
     */
    @SerializedName("Xenia_SaleOrderLineItem")
    @Expose
    private List<SaleOrderLineItemResource> saleOrderLineItemResources;

    /**
     * Used by Gson, this constructor leaves every field except saoDeleted null until the JSON or a
     * setter fills it.
     */
    public SaleOrderResource() {
    }

    /**
     * Header fields are read once each from the argument, and a null argument throws
     * NullPointerException at the first getter. The line items are then converted one by one, so
     * the nested list mirrors the domain list in order.
     */
    public SaleOrderResource(SaleOrder saleOrder) {
        this.saoUid = saleOrder.getSaoUid();
        this.saoDate = saleOrder.getSaoDate();
        this.saoNoPrefix = saleOrder.getSaoNoPrefix();
        this.saoNumber = saleOrder.getSaoNumber();
        this.saoCustomerUid = saleOrder.getSaoCustomerUid();
        this.saoCustomerName = saleOrder.getSaoCustomerName();
        this.saoMOP = saleOrder.getSaoMOP();
        this.saoGrossAmount = saleOrder.getSaoGrossAmount();
        this.saoDiscount = saleOrder.getSaoDiscount();
        this.saoNetAmount = saleOrder.getSaoNetAmount();
        this.saoTaxableAmount = saleOrder.getSaoTaxableAmount();
        this.saoExempted = saleOrder.getSaoExempted();
        this.saoTaxAmount = saleOrder.getSaoTaxAmount();
        this.saoKFCessAmount = saleOrder.getSaoKFCessAmount();
        this.saoCessAmount = saleOrder.getSaoCessAmount();
        this.saoAddCessAmount = saleOrder.getSaoAddCessAmount();
        this.saoAmount = saleOrder.getSaoAmount();
        this.saoBillDiscount = saleOrder.getSaoBillDiscount();
        this.saoOtherExpense = saleOrder.getSaoOtherExpense();
        this.saoFreightCharge = saleOrder.getSaoFreightCharge();
        this.saoRoundOff = saleOrder.getSaoRoundOff();
        this.saoTotalAmount = saleOrder.getSaoTotalAmount();
        this.saoNarration = saleOrder.getSaoNarration();
        // This overwrites the default 0 with the domain value, which may differ from it.
        this.saoDeleted = saleOrder.getSaoDeleted();
        this.saoCreatedOn = saleOrder.getSaoCreatedOn();
        this.saoCreatedBy = saleOrder.getSaoCreatedBy();
        this.saoModifiedOn = saleOrder.getSaoModifiedOn();
        this.saoModifiedBy = saleOrder.getSaoModifiedBy();
        this.saoDeviceUid = saleOrder.getSaoDeviceUid();
        this.saoCompanyUid = saleOrder.getSaoCompanyUid();
        // This is the only getter here without the Sao prefix, so a rename on SaleOrder must be
        // matched at this line.
        this.saoStatus = saleOrder.getStatus();
        this.saoStoreUid = saleOrder.getSaoStoreUid();

        // The list is created before the loop, so after this constructor it is never null. A null
        // or empty source list yields an empty array on the wire rather than an omitted key.
        this.saleOrderLineItemResources = new ArrayList<>();
        List<SaleOrderLineItem> lineItemList = saleOrder.getSaleOrderLineItems();
        // Checking for null first skips iteration when the domain order has no line items, leaving
        // the empty list from the line above.
        if (lineItemList != null && !lineItemList.isEmpty()) {
            // The loop appends one resource per domain line item in iteration order, so three
            // source items give three resources at indexes 0, 1 and 2. A null element throws
            // NullPointerException inside the line-item constructor when it calls a getter.
            for (SaleOrderLineItem soli : lineItemList) {
                this.saleOrderLineItemResources.add(new SaleOrderLineItemResource(soli));
            }
        }
    }

    public String getSaoUid() {
        return saoUid;
    }

    public void setSaoUid(String saoUid) {
        this.saoUid = saoUid;
    }

    public String getSaoDate() {
        return saoDate;
    }

    public void setSaoDate(String saoDate) {
        this.saoDate = saoDate;
    }

    public String getSaoNoPrefix() {
        return saoNoPrefix;
    }

    public void setSaoNoPrefix(String saoNoPrefix) {
        this.saoNoPrefix = saoNoPrefix;
    }

    public Long getSaoNumber() {
        return saoNumber;
    }

    public void setSaoNumber(Long saoNumber) {
        this.saoNumber = saoNumber;
    }

    public String getSaoCustomerUid() {
        return saoCustomerUid;
    }

    public void setSaoCustomerUid(String saoCustomerUid) {
        this.saoCustomerUid = saoCustomerUid;
    }

    public String getSaoCustomerName() {
        return saoCustomerName;
    }

    public void setSaoCustomerName(String saoCustomerName) {
        this.saoCustomerName = saoCustomerName;
    }

    public Integer getSaoMOP() {
        return saoMOP;
    }

    public void setSaoMOP(Integer saoMOP) {
        this.saoMOP = saoMOP;
    }

    public Double getSaoGrossAmount() {
        return saoGrossAmount;
    }

    public void setSaoGrossAmount(Double saoGrossAmount) {
        this.saoGrossAmount = saoGrossAmount;
    }

    public Double getSaoDiscount() {
        return saoDiscount;
    }

    public void setSaoDiscount(Double saoDiscount) {
        this.saoDiscount = saoDiscount;
    }

    public Double getSaoNetAmount() {
        return saoNetAmount;
    }

    public void setSaoNetAmount(Double saoNetAmount) {
        this.saoNetAmount = saoNetAmount;
    }

    public Double getSaoTaxableAmount() {
        return saoTaxableAmount;
    }

    public void setSaoTaxableAmount(Double saoTaxableAmount) {
        this.saoTaxableAmount = saoTaxableAmount;
    }

    public Double getSaoExempted() {
        return saoExempted;
    }

    public void setSaoExempted(Double saoExempted) {
        this.saoExempted = saoExempted;
    }

    public Double getSaoTaxAmount() {
        return saoTaxAmount;
    }

    public void setSaoTaxAmount(Double saoTaxAmount) {
        this.saoTaxAmount = saoTaxAmount;
    }

    public Double getSaoKFCessAmount() {
        return saoKFCessAmount;
    }

    public void setSaoKFCessAmount(Double saoKFCessAmount) {
        this.saoKFCessAmount = saoKFCessAmount;
    }

    public Double getSaoCessAmount() {
        return saoCessAmount;
    }

    public void setSaoCessAmount(Double saoCessAmount) {
        this.saoCessAmount = saoCessAmount;
    }

    public Double getSaoAddCessAmount() {
        return saoAddCessAmount;
    }

    public void setSaoAddCessAmount(Double saoAddCessAmount) {
        this.saoAddCessAmount = saoAddCessAmount;
    }

    public Double getSaoAmount() {
        return saoAmount;
    }

    public void setSaoAmount(Double saoAmount) {
        this.saoAmount = saoAmount;
    }

    public Double getSaoBillDiscount() {
        return saoBillDiscount;
    }

    public void setSaoBillDiscount(Double saoBillDiscount) {
        this.saoBillDiscount = saoBillDiscount;
    }

    public Double getSaoOtherExpense() {
        return saoOtherExpense;
    }

    public void setSaoOtherExpense(Double saoOtherExpense) {
        this.saoOtherExpense = saoOtherExpense;
    }

    public Double getSaoFreightCharge() {
        return saoFreightCharge;
    }

    public void setSaoFreightCharge(Double saoFreightCharge) {
        this.saoFreightCharge = saoFreightCharge;
    }

    public Double getSaoRoundOff() {
        return saoRoundOff;
    }

    public void setSaoRoundOff(Double saoRoundOff) {
        this.saoRoundOff = saoRoundOff;
    }

    public Double getSaoTotalAmount() {
        return saoTotalAmount;
    }

    public void setSaoTotalAmount(Double saoTotalAmount) {
        this.saoTotalAmount = saoTotalAmount;
    }

    public String getSaoNarration() {
        return saoNarration;
    }

    public void setSaoNarration(String saoNarration) {
        this.saoNarration = saoNarration;
    }

    /**
     * Unlike the other fields, this one starts at 0 rather than null on objects built by the
     * no-arg constructor.
     */
    public Integer getSaoDeleted() {
        return saoDeleted;
    }

    public void setSaoDeleted(Integer saoDeleted) {
        this.saoDeleted = saoDeleted;
    }

    public String getSaoCreatedOn() {
        return saoCreatedOn;
    }

    public void setSaoCreatedOn(String saoCreatedOn) {
        this.saoCreatedOn = saoCreatedOn;
    }

    public String getSaoCreatedBy() {
        return saoCreatedBy;
    }

    public void setSaoCreatedBy(String saoCreatedBy) {
        this.saoCreatedBy = saoCreatedBy;
    }

    public String getSaoModifiedOn() {
        return saoModifiedOn;
    }

    public void setSaoModifiedOn(String saoModifiedOn) {
        this.saoModifiedOn = saoModifiedOn;
    }

    public String getSaoModifiedBy() {
        return saoModifiedBy;
    }

    public void setSaoModifiedBy(String saoModifiedBy) {
        this.saoModifiedBy = saoModifiedBy;
    }

    public String getSaoDeviceUid() {
        return saoDeviceUid;
    }

    public void setSaoDeviceUid(String saoDeviceUid) {
        this.saoDeviceUid = saoDeviceUid;
    }

    public String getSaoCompanyUid() {
        return saoCompanyUid;
    }

    public void setSaoCompanyUid(String saoCompanyUid) {
        this.saoCompanyUid = saoCompanyUid;
    }

    public String getSaoStatus() {
        return saoStatus;
    }

    public void setSaoStatus(String saoStatus) {
        this.saoStatus = saoStatus;
    }

    public String getSaoStoreUid() {
        return saoStoreUid;
    }

    public void setSaoStoreUid(String saoStoreUid) {
        this.saoStoreUid = saoStoreUid;
    }

    /**
     * The getter returns the stored list itself, so a caller that adds to or removes from it
     * changes what gets serialized.
     */
    public List<SaleOrderLineItemResource> getSaleOrderLineItemResources() {
        return saleOrderLineItemResources;
    }

    /**
     * The setter stores the given reference directly. Passing null undoes the non-null guarantee
     * set up by the domain constructor.
     */
    public void setSaleOrderLineItemResources(List<SaleOrderLineItemResource> saleOrderLineItemResources) {
        this.saleOrderLineItemResources = saleOrderLineItemResources;
    }

    /**
     * Every header field and the nested list are printed. The line items show the default
     * Object.toString form, class name and hash, because SaleOrderLineItemResource does not
     * override it.
     */
    @Override
    public String toString() {
        return "SaleOrderResource{" +
                "saoUid='" + saoUid + '\'' +
                ", saoDate='" + saoDate + '\'' +
                ", saoNoPrefix='" + saoNoPrefix + '\'' +
                ", saoNumber=" + saoNumber +
                ", saoCustomerUid='" + saoCustomerUid + '\'' +
                ", saoCustomerName='" + saoCustomerName + '\'' +
                ", saoMOP=" + saoMOP +
                ", saoGrossAmount=" + saoGrossAmount +
                ", saoDiscount=" + saoDiscount +
                ", saoNetAmount=" + saoNetAmount +
                ", saoTaxableAmount=" + saoTaxableAmount +
                ", saoExempted=" + saoExempted +
                ", saoTaxAmount=" + saoTaxAmount +
                ", saoKFCessAmount=" + saoKFCessAmount +
                ", saoCessAmount=" + saoCessAmount +
                ", saoAddCessAmount=" + saoAddCessAmount +
                ", saoAmount=" + saoAmount +
                ", saoBillDiscount=" + saoBillDiscount +
                ", saoOtherExpense=" + saoOtherExpense +
                ", saoFreightCharge=" + saoFreightCharge +
                ", saoRoundOff=" + saoRoundOff +
                ", saoTotalAmount=" + saoTotalAmount +
                ", saoNarration='" + saoNarration + '\'' +
                ", saoDeleted=" + saoDeleted +
                ", saoCreatedOn='" + saoCreatedOn + '\'' +
                ", saoCreatedBy='" + saoCreatedBy + '\'' +
                ", saoModifiedOn='" + saoModifiedOn + '\'' +
                ", saoModifiedBy='" + saoModifiedBy + '\'' +
                ", saoDeviceUid='" + saoDeviceUid + '\'' +
                ", saoCompanyUid='" + saoCompanyUid + '\'' +
                ", saoStatus='" + saoStatus + '\'' +
                ", saoStoreUid='" + saoStoreUid + '\'' +
                ", saleOrderLineItemResources=" + saleOrderLineItemResources +
                '}';
    }
}
