/*
 * Carries a sale between the app and a JSON API: Gson reads and writes each field under the key
 * named in its @SerializedName, with sale header keys prefixed "Sale_" and the nested line items
 * under "Xenia_SaleLineItem". An instance is filled either by Gson through the no-argument
 * constructor, or from a domain Sale by the copying constructor, which also converts each
 * SaleLineItem into a SaleLineItemResource. Getters and setters only read and store fields, with
 * no checks or conversion, so every value passes through unchanged, including dates kept as
 * strings. toString renders every field into one string.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Sale;
import com.talvolio.app.xeniamobi.model.domain.SaleLineItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is boxed (String, Long, Double, Integer, Boolean or List), so a key missing from
 * incoming JSON, or a null returned by a Sale getter, leaves null rather than zero or false.
 * Readers must null-check before unboxing, since auto-unboxing a null throws NullPointerException.
 * Because the class implements Serializable, Java serialization writes every non-transient field,
 * including the line item list and, through it, each of its elements.
 */
public class SaleResource implements Serializable {
    @Expose
    @SerializedName("Sale_SaleUid")
    private String saleSaleUid;
    @Expose
    @SerializedName("Sale_SaleNoPrefix")
    private String saleSaleNoPrefix;
    /**
     * The numeric sale number is held as a Long and sent separately from the prefix string under
     * Sale_SaleNoPrefix; this class never joins the two.
     */
    @Expose
    @SerializedName("Sale_SaleNo")
    private Long saleSaleNo;
    /**
     * Kept as a String, so whatever date text the Sale holds or the JSON carries is passed along
     * verbatim, with no parsing or validation here.
     */
    @Expose
    @SerializedName("Sale_SalesDate")
    private String saleSalesDate;
    @Expose
    @SerializedName("Sale_CustomerUid")
    private String saleCustomerUid;
    @Expose
    @SerializedName("Sale_CustomerName")
    private String saleCustomerName;
    /**
     * Filled from Sale.getCustomerTaxRegNo() in the copying constructor, so the short key
     * Sale_CustomerTR carries that value.
     */
    @Expose
    @SerializedName("Sale_CustomerTR")
    private String saleCustomerTR;
    @Expose
    @SerializedName("Sale_Extras")
    private String saleExtras;
    @Expose
    @SerializedName("Sale_ContactNo")
    private String saleContactNo;
    @Expose
    @SerializedName("Sale_TotalAmount")
    private Double saleTotalAmount;
    @Expose
    @SerializedName("Sale_ItemDiscount")
    private Double saleItemDiscount;
    /**
     * Held independently of Sale_InvDiscount; this class computes neither from the other, so
     * keeping them consistent is up to whoever sets them.
     */
    @Expose
    @SerializedName("Sale_InvDiscountPerc")
    private Double saleInvDiscountPerc;
    @Expose
    @SerializedName("Sale_InvDiscount")
    private Double saleInvDiscount;
    @Expose
    @SerializedName("Sale_Amount")
    private Double saleAmount;
    @Expose
    @SerializedName("Sale_TaxableAmount")
    private Double saleTaxableAmount;
    @Expose
    @SerializedName("Sale_Exempted")
    private Double saleExempted;
    @Expose
    @SerializedName("Sale_TaxAmount")
    private Double saleTaxAmount;
    @Expose
    @SerializedName("Sale_KFCessAmount")
    private Double saleKFCessAmount;
    @Expose
    @SerializedName("Sale_CessAmount")
    private Double saleCessAmount;
    @Expose
    @SerializedName("Sale_AddCessAmount")
    private Double saleAddCessAmount;
    @Expose
    @SerializedName("Sale_GrossAmount")
    private Double saleGrossAmount;
    @Expose
    @SerializedName("Sale_Discount")
    private Double saleDiscount;
    @Expose
    @SerializedName("Sale_OtherExpense")
    private Double saleOtherExpense;
    @Expose
    @SerializedName("Sale_FreightCharge")
    private Double saleFreightCharge;
    @Expose
    @SerializedName("Sale_NetAmount")
    private Double saleNetAmount;
    @Expose
    @SerializedName("Sale_RoundOff")
    private Double saleRoundOff;
    /**
     * An Integer code copied as is; no values are defined or checked here, and it stays null when
     * the key is absent or the Sale returns null.
     */
    @Expose
    @SerializedName("Sale_PaymentType")
    private Integer salePaymentType;
    @Expose
    @SerializedName("Sale_CashReceived")
    private Double saleCashReceived;
    @Expose
    @SerializedName("Sale_CardReceived")
    private Double saleCardReceived;
    @Expose
    @SerializedName("Sale_PaymentRef")
    private String salePaymentRef;
    @Expose
    @SerializedName("Sale_ReturnedAmount")
    private Double saleReturnedAmount;
    @Expose
    @SerializedName("Sale_UserId")
    private String saleUserId;
    @Expose
    @SerializedName("Sale_UserName")
    private String saleUserName;
    /**
     * This JSON key ends in lowercase "deleted", unlike the other Sale_ keys. Gson matches keys
     * case-sensitively, so changing the casing would stop this field from being read or written
     * under the current key.
     */
    @Expose
    @SerializedName("Sale_deleted")
    private Integer saleDeleted;
    @Expose
    @SerializedName("Sale_CreatedOn")
    private String saleCreatedOn;
    @Expose
    @SerializedName("Sale_CreatedBy")
    private String saleCreatedBy;
    @Expose
    @SerializedName("Sale_ModifiedOn")
    private String saleModifiedOn;
    @Expose
    @SerializedName("Sale_ModifiedBy")
    private String saleModifiedBy;
    @Expose
    @SerializedName("Sale_CompanyUid")
    private String saleCompanyUid;
    @Expose
    @SerializedName("Sale_DeviceId")
    private String saleDeviceId;
    @Expose
    @SerializedName("Sale_Notes")
    private String saleNotes;

    /**
     * The three order fields come from getSaleOrderUid, getSaleOrderNo and getSaleOrderDate on the
     * Sale; the order number is a String here, unlike the Long sale number.
     */
    @Expose
    @SerializedName("Sale_OrderUid")
    private String saleOrderUid;

    @Expose
    @SerializedName("Sale_OrderNo")
    private String saleOrderNo;

    @Expose
    @SerializedName("Sale_OrderDate")
    private String saleOrderDate;

    @Expose
    @SerializedName("Sale_ShippingAddress")
    private String saleShippingAddress;

    @Expose
    @SerializedName("Sale_StoreUid")
    private String saleStoreUid;
    /**
     * Filled from Sale.getUpiPaymentLink() and sent as Sale_PaymentLink.
     */
    @Expose
    @SerializedName("Sale_PaymentLink")
    private String salePaymentLink;
    /**
     * Filled from Sale.getVpaAddress() and sent as Sale_VPA.
     */
    @Expose
    @SerializedName("Sale_VPA")
    private String saleVPA;

    @Expose
    @SerializedName("Sale_TableId")
    private String saleTableId;

    /**
     * An Integer copied from Sale.getSaleDinningType(); its values are not interpreted anywhere in
     * this class.
     */
    @Expose
    @SerializedName("Sale_DinningType")
    private Integer saleDinningType;

    @Expose
    @SerializedName("Sale_KotUid")
    private String saleKotUid;

    /**
     * Boolean rather than boolean, so it has three states: true, false, and null when the key is
     * absent or never set.
     */
    @Expose
    @SerializedName("Sale_IsSettled")
    private Boolean saleIsSettled;


    /**
     * Nested line items sit under their own key outside the Sale_ prefix, and Gson builds each
     * array element as a SaleLineItemResource. The list is null after the no-argument constructor
     * until it is set, or until JSON containing this key is deserialized, but never null right
     * after the Sale constructor.
     */
    @Expose
    @SerializedName("Xenia_SaleLineItem")
    private List<SaleLineItemResource> saleLineItemResources;

    /**
     * The accessors from here on only return or assign their field, with no validation or copying,
     * and every setter accepts null.
     */
    public Boolean getSaleIsSettled() {
        return saleIsSettled;
    }

    public void setSaleIsSettled(Boolean saleIsSettled) {
        this.saleIsSettled = saleIsSettled;
    }

    public String getSaleKotUid() {
        return saleKotUid;
    }

    public void setSaleKotUid(String saleKotUid) {
        this.saleKotUid = saleKotUid;
    }

    public String getSaleSaleUid() {
        return saleSaleUid;
    }

    public void setSaleSaleUid(String saleSaleUid) {
        this.saleSaleUid = saleSaleUid;
    }

    public String getSaleSaleNoPrefix() {
        return saleSaleNoPrefix;
    }

    public void setSaleSaleNoPrefix(String saleSaleNoPrefix) {
        this.saleSaleNoPrefix = saleSaleNoPrefix;
    }

    public Long getSaleSaleNo() {
        return saleSaleNo;
    }

    public void setSaleSaleNo(Long saleSaleNo) {
        this.saleSaleNo = saleSaleNo;
    }

    public String getSaleSalesDate() {
        return saleSalesDate;
    }

    public void setSaleSalesDate(String saleSalesDate) {
        this.saleSalesDate = saleSalesDate;
    }

    public String getSaleCustomerUid() {
        return saleCustomerUid;
    }

    public void setSaleCustomerUid(String saleCustomerUid) {
        this.saleCustomerUid = saleCustomerUid;
    }

    public String getSaleCustomerName() {
        return saleCustomerName;
    }

    public void setSaleCustomerName(String saleCustomerName) {
        this.saleCustomerName = saleCustomerName;
    }

    public String getSaleCustomerTR() {
        return saleCustomerTR;
    }

    public void setSaleCustomerTR(String saleCustomerTR) {
        this.saleCustomerTR = saleCustomerTR;
    }

    public String getSaleExtras() {
        return saleExtras;
    }

    public void setSaleExtras(String saleExtras) {
        this.saleExtras = saleExtras;
    }

    public String getSaleContactNo() {
        return saleContactNo;
    }

    public void setSaleContactNo(String saleContactNo) {
        this.saleContactNo = saleContactNo;
    }

    public Double getSaleTotalAmount() {
        return saleTotalAmount;
    }

    public void setSaleTotalAmount(Double saleTotalAmount) {
        this.saleTotalAmount = saleTotalAmount;
    }

    public Double getSaleItemDiscount() {
        return saleItemDiscount;
    }

    public void setSaleItemDiscount(Double saleItemDiscount) {
        this.saleItemDiscount = saleItemDiscount;
    }

    public Double getSaleInvDiscountPerc() {
        return saleInvDiscountPerc;
    }

    public void setSaleInvDiscountPerc(Double saleInvDiscountPerc) {
        this.saleInvDiscountPerc = saleInvDiscountPerc;
    }

    public Double getSaleInvDiscount() {
        return saleInvDiscount;
    }

    public void setSaleInvDiscount(Double saleInvDiscount) {
        this.saleInvDiscount = saleInvDiscount;
    }

    public Double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(Double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public Double getSaleTaxableAmount() {
        return saleTaxableAmount;
    }

    public void setSaleTaxableAmount(Double saleTaxableAmount) {
        this.saleTaxableAmount = saleTaxableAmount;
    }

    public Double getSaleExempted() {
        return saleExempted;
    }

    public void setSaleExempted(Double saleExempted) {
        this.saleExempted = saleExempted;
    }

    public Double getSaleTaxAmount() {
        return saleTaxAmount;
    }

    public void setSaleTaxAmount(Double saleTaxAmount) {
        this.saleTaxAmount = saleTaxAmount;
    }

    public Double getSaleKFCessAmount() {
        return saleKFCessAmount;
    }

    public void setSaleKFCessAmount(Double saleKFCessAmount) {
        this.saleKFCessAmount = saleKFCessAmount;
    }

    public Double getSaleCessAmount() {
        return saleCessAmount;
    }

    public void setSaleCessAmount(Double saleCessAmount) {
        this.saleCessAmount = saleCessAmount;
    }

    public Double getSaleAddCessAmount() {
        return saleAddCessAmount;
    }

    public void setSaleAddCessAmount(Double saleAddCessAmount) {
        this.saleAddCessAmount = saleAddCessAmount;
    }

    public Double getSaleGrossAmount() {
        return saleGrossAmount;
    }

    public void setSaleGrossAmount(Double saleGrossAmount) {
        this.saleGrossAmount = saleGrossAmount;
    }

    public Double getSaleDiscount() {
        return saleDiscount;
    }

    public void setSaleDiscount(Double saleDiscount) {
        this.saleDiscount = saleDiscount;
    }

    public Double getSaleOtherExpense() {
        return saleOtherExpense;
    }

    public void setSaleOtherExpense(Double saleOtherExpense) {
        this.saleOtherExpense = saleOtherExpense;
    }

    public Double getSaleFreightCharge() {
        return saleFreightCharge;
    }

    public void setSaleFreightCharge(Double saleFreightCharge) {
        this.saleFreightCharge = saleFreightCharge;
    }

    public Double getSaleNetAmount() {
        return saleNetAmount;
    }

    public void setSaleNetAmount(Double saleNetAmount) {
        this.saleNetAmount = saleNetAmount;
    }

    public Double getSaleRoundOff() {
        return saleRoundOff;
    }

    public void setSaleRoundOff(Double saleRoundOff) {
        this.saleRoundOff = saleRoundOff;
    }

    public Integer getSalePaymentType() {
        return salePaymentType;
    }

    public void setSalePaymentType(Integer salePaymentType) {
        this.salePaymentType = salePaymentType;
    }

    public Double getSaleCashReceived() {
        return saleCashReceived;
    }

    public void setSaleCashReceived(Double saleCashReceived) {
        this.saleCashReceived = saleCashReceived;
    }

    public Double getSaleCardReceived() {
        return saleCardReceived;
    }

    public void setSaleCardReceived(Double saleCardReceived) {
        this.saleCardReceived = saleCardReceived;
    }

    public String getSalePaymentRef() {
        return salePaymentRef;
    }

    public void setSalePaymentRef(String salePaymentRef) {
        this.salePaymentRef = salePaymentRef;
    }

    public Double getSaleReturnedAmount() {
        return saleReturnedAmount;
    }

    public void setSaleReturnedAmount(Double saleReturnedAmount) {
        this.saleReturnedAmount = saleReturnedAmount;
    }

    public String getSaleUserId() {
        return saleUserId;
    }

    public void setSaleUserId(String saleUserId) {
        this.saleUserId = saleUserId;
    }

    public String getSaleUserName() {
        return saleUserName;
    }

    public void setSaleUserName(String saleUserName) {
        this.saleUserName = saleUserName;
    }

    public Integer getSaleDeleted() {
        return saleDeleted;
    }

    public void setSaleDeleted(Integer saleDeleted) {
        this.saleDeleted = saleDeleted;
    }

    public String getSaleCreatedOn() {
        return saleCreatedOn;
    }

    public void setSaleCreatedOn(String saleCreatedOn) {
        this.saleCreatedOn = saleCreatedOn;
    }

    public String getSaleCreatedBy() {
        return saleCreatedBy;
    }

    public void setSaleCreatedBy(String saleCreatedBy) {
        this.saleCreatedBy = saleCreatedBy;
    }

    public String getSaleModifiedOn() {
        return saleModifiedOn;
    }

    public void setSaleModifiedOn(String saleModifiedOn) {
        this.saleModifiedOn = saleModifiedOn;
    }

    public String getSaleModifiedBy() {
        return saleModifiedBy;
    }

    public void setSaleModifiedBy(String saleModifiedBy) {
        this.saleModifiedBy = saleModifiedBy;
    }

    public String getSaleCompanyUid() {
        return saleCompanyUid;
    }

    public void setSaleCompanyUid(String saleCompanyUid) {
        this.saleCompanyUid = saleCompanyUid;
    }

    public String getSaleDeviceId() {
        return saleDeviceId;
    }

    public void setSaleDeviceId(String saleDeviceId) {
        this.saleDeviceId = saleDeviceId;
    }

    public String getSaleNotes() {
        return saleNotes;
    }

    public void setSaleNotes(String saleNotes) {
        this.saleNotes = saleNotes;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this resource directly; it may be null, as noted at the field.
     */
    public List<SaleLineItemResource> getSaleLineItemResources() {
        return saleLineItemResources;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show up here and in any JSON produced afterwards.
     */
    public void setSaleLineItemResources(List<SaleLineItemResource> saleLineItemResources) {
        this.saleLineItemResources = saleLineItemResources;
    }

    public String getSaleOrderUid() {
        return saleOrderUid;
    }

    public void setSaleOrderUid(String saleOrderUid) {
        this.saleOrderUid = saleOrderUid;
    }

    public String getSaleOrderNo() {
        return saleOrderNo;
    }

    public void setSaleOrderNo(String saleOrderNo) {
        this.saleOrderNo = saleOrderNo;
    }

    public String getSaleOrderDate() {
        return saleOrderDate;
    }

    public void setSaleOrderDate(String saleOrderDate) {
        this.saleOrderDate = saleOrderDate;
    }

    public String getSaleShippingAddress() {
        return saleShippingAddress;
    }

    public Integer getSaleDinningType() {
        return saleDinningType;
    }

    public void setSaleDinningType(Integer saleDinningType) {
        this.saleDinningType = saleDinningType;
    }

    public void setSaleShippingAddress(String saleShippingAddress) {
        this.saleShippingAddress = saleShippingAddress;
    }

    public String getSaleStoreUid() {
        return saleStoreUid;
    }

    public void setSaleStoreUid(String saleStoreUid) {
        this.saleStoreUid = saleStoreUid;
    }

    public String getSaleVPA() {
        return saleVPA;
    }

    public void setSaleVPA(String saleVPA) {
        this.saleVPA = saleVPA;
    }

    public String getSalePaymentLink() {
        return salePaymentLink;
    }

    public void setSalePaymentLink(String salePaymentLink) {
        this.salePaymentLink = salePaymentLink;
    }

    public String getSaleTableId() {
        return saleTableId;
    }

    public void setSaleTableId(String saleTableId) {
        this.saleTableId = saleTableId;
    }

    /**
     * Builds a single-line description of every field; nulls print as the text null, and the line
     * item list contributes its own toString, which calls toString on each element. For example, a
     * resource whose only set field is saleSaleNo = 42 yields text containing saleSaleNo=42 and
     * saleSaleUid='null'.
     */
    @Override
    public String toString() {
        return "SaleResource{" +
                "saleSaleUid='" + saleSaleUid + '\'' +
                ", saleSaleNoPrefix='" + saleSaleNoPrefix + '\'' +
                ", saleSaleNo=" + saleSaleNo +
                ", saleSalesDate='" + saleSalesDate + '\'' +
                ", saleCustomerUid='" + saleCustomerUid + '\'' +
                ", saleCustomerName='" + saleCustomerName + '\'' +
                ", saleCustomerTR='" + saleCustomerTR + '\'' +
                ", saleExtras='" + saleExtras + '\'' +
                ", saleContactNo='" + saleContactNo + '\'' +
                ", saleTotalAmount=" + saleTotalAmount +
                ", saleItemDiscount=" + saleItemDiscount +
                ", saleInvDiscountPerc=" + saleInvDiscountPerc +
                ", saleInvDiscount=" + saleInvDiscount +
                ", saleAmount=" + saleAmount +
                ", saleTaxableAmount=" + saleTaxableAmount +
                ", saleExempted=" + saleExempted +
                ", saleTaxAmount=" + saleTaxAmount +
                ", saleKFCessAmount=" + saleKFCessAmount +
                ", saleCessAmount=" + saleCessAmount +
                ", saleAddCessAmount=" + saleAddCessAmount +
                ", saleGrossAmount=" + saleGrossAmount +
                ", saleDiscount=" + saleDiscount +
                ", saleOtherExpense=" + saleOtherExpense +
                ", saleFreightCharge=" + saleFreightCharge +
                ", saleNetAmount=" + saleNetAmount +
                ", saleRoundOff=" + saleRoundOff +
                ", salePaymentType=" + salePaymentType +
                ", saleCashReceived=" + saleCashReceived +
                ", saleCardReceived=" + saleCardReceived +
                ", salePaymentRef='" + salePaymentRef + '\'' +
                ", saleReturnedAmount=" + saleReturnedAmount +
                ", saleUserId='" + saleUserId + '\'' +
                ", saleUserName='" + saleUserName + '\'' +
                ", saleDeleted=" + saleDeleted +
                ", saleCreatedOn='" + saleCreatedOn + '\'' +
                ", saleCreatedBy='" + saleCreatedBy + '\'' +
                ", saleModifiedOn='" + saleModifiedOn + '\'' +
                ", saleModifiedBy='" + saleModifiedBy + '\'' +
                ", saleCompanyUid='" + saleCompanyUid + '\'' +
                ", saleDeviceId='" + saleDeviceId + '\'' +
                ", saleNotes='" + saleNotes + '\'' +
                ", saleOrderUid='" + saleOrderUid + '\'' +
                ", saleOrderNo='" + saleOrderNo + '\'' +
                ", saleOrderDate='" + saleOrderDate + '\'' +
                ", saleDinningType='" + saleDinningType + '\'' +
                ", saleShippingAddress='" + saleShippingAddress + '\'' +
                ", saleStoreUid='" + saleStoreUid + '\'' +
                ", saleVPA='" + saleVPA + '\'' +
                ", saleTableId='" + saleTableId + '\'' +
                ", salePaymentLink='" + salePaymentLink + '\'' +
                ", saleLineItemResources=" + saleLineItemResources +
                ", saleKotUid=" + saleKotUid +
                ", saleIsSettled=" + saleIsSettled +
                '}';
    }

    /**
     * Leaves every field null; Gson uses this no-argument constructor when deserializing and then
     * sets only the fields whose keys appear in the JSON.
     */
    public SaleResource() {
    }


    /**
     * Copies the domain sale into the API shape one field at a time, with each field receiving
     * exactly what the matching Sale getter returns. The sale must not be null, because the first
     * read calls a method on it and would throw NullPointerException. Strings and boxed numbers
     * are immutable, so sharing them is harmless; only the line items are turned into new objects.
     */
    public SaleResource(Sale sale) {
        this.saleSaleUid = sale.getSaleUid();
        this.saleSaleNoPrefix = sale.getSalesNoPrefix();
        this.saleSaleNo = sale.getSalesNo();
        this.saleSalesDate = sale.getSalesDate();
        this.saleCustomerUid = sale.getCustomerUid();
        this.saleCustomerName = sale.getCustomerName();
        // Several domain getter names differ from the resource names: the tax registration number
        // feeds the TR field here, and the invoice discount, KF cess, payment link and VPA lines
        // map the same way.
        this.saleCustomerTR = sale.getCustomerTaxRegNo();
        this.saleExtras = sale.getExtras();
        this.saleContactNo = sale.getContactNo();
        this.saleTotalAmount = sale.getTotalAmount();
        this.saleItemDiscount = sale.getItemDiscount();
        this.saleInvDiscountPerc = sale.getInvoiceDiscountPerc();
        this.saleInvDiscount = sale.getInvoiceDiscount();
        this.saleAmount = sale.getAmount();
        this.saleTaxableAmount = sale.getTaxableAmount();
        this.saleExempted = sale.getExempted();
        this.saleTaxAmount = sale.getTaxAmount();
        this.saleKFCessAmount = sale.getKfCessAmount();
        this.saleCessAmount = sale.getCessAmount();
        this.saleAddCessAmount = sale.getAddCessAmount();
        this.saleGrossAmount = sale.getGrossAmount();
        this.saleDiscount = sale.getDiscount();
        this.saleOtherExpense = sale.getOtherExpense();
        this.saleFreightCharge = sale.getFreightCharge();
        this.saleNetAmount = sale.getNetAmount();
        this.saleRoundOff = sale.getRoundOff();
        this.salePaymentType = sale.getPaymentType();
        this.saleCashReceived = sale.getCashReceived();
        this.saleCardReceived = sale.getCardReceived();
        this.salePaymentRef = sale.getPaymentRef();
        this.saleReturnedAmount = sale.getReturnedAmount();
        this.saleUserId = sale.getUserId();
        this.saleUserName = sale.getUserName();
        this.saleDeleted = sale.getDeleted();
        this.saleCreatedOn = sale.getCreatedOn();
        this.saleCreatedBy = sale.getCreatedBy();
        this.saleModifiedOn = sale.getModifiedOn();
        this.saleModifiedBy = sale.getModifiedBy();
        this.saleCompanyUid = sale.getCompanyUid();
        this.saleDeviceId = sale.getDeviceId();
        this.saleNotes = sale.getNotes();
        this.saleOrderUid = sale.getSaleOrderUid();
        this.saleOrderNo = sale.getSaleOrderNo();
        this.saleOrderDate = sale.getSaleOrderDate();
        this.saleShippingAddress = sale.getShippingAddress();
        this.saleStoreUid = sale.getStoreUid();
        this.salePaymentLink = sale.getUpiPaymentLink();
        this.saleVPA = sale.getVpaAddress();
        this.saleTableId = sale.getSaleTableId();
        this.saleDinningType = sale.getSaleDinningType();
        this.saleKotUid = sale.getSaleKotUid();
        this.saleIsSettled = sale.getIsSettled();
        // The list is created before the check below, so a sale with a null or empty item list
        // still yields an empty, non-null list, which Gson writes as an empty array instead of
        // omitting the key.
        this.saleLineItemResources = new ArrayList<>();
        // Read once into a local so the null check and the loop use the same reference.
        List<SaleLineItem> saleLineItems = sale.getSaleLineItems();
        // The null guard prevents a NullPointerException in the enhanced for loop; the isEmpty
        // test only skips a loop that would do nothing.
        if(saleLineItems != null && !saleLineItems.isEmpty()) {
            for(SaleLineItem saleLineItem : saleLineItems) {
                // Each SaleLineItem becomes a new SaleLineItemResource, appended in the domain
                // list's order; for a sale with three items, the result holds three resources at
                // indexes 0 to 2, matching the originals.
                SaleLineItemResource resource = new SaleLineItemResource(saleLineItem);
                this.saleLineItemResources.add(resource);
            }
        }
    }
}
