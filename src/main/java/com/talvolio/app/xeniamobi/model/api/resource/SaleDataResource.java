/*
 * Holds one sale record exchanged as JSON through Gson, with each private field bound to a fixed
 * JSON key by its @SerializedName annotation. The keys fall into two prefixed groups, Sale_ for
 * sale-level values such as totals, payments and audit stamps, and SaleLineItem_ for one set of
 * line-item values, all flattened into this single object. Gson reads and writes the fields
 * directly by reflection, while other code uses the public getter and setter pairs, which store
 * and return values with no checks or conversion. Every field is a boxed or String type, so a key
 * missing from the JSON leaves its field null.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so Java derives one from the class
 * structure; adding, removing or retyping a field changes that derived ID, and an instance
 * serialized before the change can no longer be read back afterwards.
 */
public class SaleDataResource implements Serializable {

    @Expose
    @SerializedName("Sale_SaleUid")
    private String saleSaleUid;

    @Expose
    @SerializedName("Sale_SaleNoPrefix")
    private String saleSaleNoPrefix;

    /**
     * Boxed Long rather than long, so a JSON payload without Sale_SaleNo leaves this null instead
     * of 0, letting callers tell an absent number from a real zero.
     */
    @Expose
    @SerializedName("Sale_SaleNo")
    private Long saleSaleNo;

    /**
     * Dates and timestamps are kept as the raw JSON strings; nothing in this class parses or
     * validates them, so any format the payload uses passes through unchanged.
     */
    @Expose
    @SerializedName("Sale_SalesDate")
    private String saleSalesDate;

    @Expose
    @SerializedName("Sale_CustomerName")
    private String saleCustomerName;

    @Expose
    @SerializedName("Sale_CustomerTR")
    private String saleCustomerTR;

    @Expose
    @SerializedName("Sale_Extras")
    private String saleExtras;

    @Expose
    @SerializedName("Sale_ContactNo")
    private String saleContactNo;

    /**
     * Money values are boxed Doubles: null when the key is absent, and a JSON number such as 199.5
     * arrives as Double 199.5 with no rounding applied here; the class never checks that these
     * amounts agree with one another.
     */
    @Expose
    @SerializedName("Sale_TotalAmount")
    private Double saleTotalAmount;

    @Expose
    @SerializedName("Sale_TaxAmount")
    private Double saleTaxAmount;

    @Expose
    @SerializedName("Sale_GrossAmount")
    private Double saleGrossAmount;

    @Expose
    @SerializedName("Sale_Discount")
    private Double saleDiscount;

    @Expose
    @SerializedName("Sale_NetAmount")
    private Double saleNetAmount;

    @Expose
    @SerializedName("Sale_RoundOff")
    private Double saleRoundOff;

    /**
     * Integer, so Gson expects a whole JSON number here; a payload value like 2 maps to 2, while a
     * fractional value such as 2.5 makes Gson fail the whole parse rather than truncate it.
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
    @SerializedName("Sale_ReturnedAmount")
    private Double saleReturnedAmount;

    @Expose
    @SerializedName("Sale_UserId")
    private String saleUserId;

    @Expose
    @SerializedName("Sale_UserName")
    private String saleUserName;

    /**
     * The JSON key uses a lowercase "deleted", unlike the capitalised suffixes on the other Sale_
     * keys; it must stay exactly as written or the value will no longer bind. The field is an
     * Integer, not a Boolean, so it carries whatever number the payload sends.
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
    @SerializedName("Sale_VPA")
    private String saleVPA;

    @Expose
    @SerializedName("Sale_PaymentLink")
    private String salePaymentLink;

    /**
     * Line-item keys start here. SaleLineItem_SaleUid is bound separately from Sale_SaleUid, and
     * nothing in this class checks that the two values match.
     */
    @Expose
    @SerializedName("SaleLineItem_SaleUid")
    private String saleLineItemSaleUid;

    @Expose
    @SerializedName("SaleLineItem_ItemUid")
    private String saleLineItemItemUid;

    @Expose
    @SerializedName("SaleLineItem_ItemCode")
    private String saleLineItemItemCode;

    @Expose
    @SerializedName("SaleLineItem_ItemName")
    private String saleLineItemItemName;

    @Expose
    @SerializedName("SaleLineItem_CategoryUid")
    private String saleLineItemCategoryUid;

    @Expose
    @SerializedName("SaleLineItem_CategoryName")
    private String saleLineItemCategoryName;

    /**
     * Quantity is a Double, so fractional amounts such as 1.5 are kept as they are; null means the
     * key was absent.
     */
    @Expose
    @SerializedName("SaleLineItem_Qty")
    private Double saleLineItemQty;

    @Expose
    @SerializedName("SaleLineItem_UOM")
    private String saleLineItemUOM;

    @Expose
    @SerializedName("SaleLineItem_ItemRate")
    private Double saleLineItemItemRate;

    @Expose
    @SerializedName("SaleLineItem_GrossAmount")
    private Double saleLineItemGrossAmount;

    @Expose
    @SerializedName("SaleLineItem_Discount")
    private Double saleLineItemDiscount;

    @Expose
    @SerializedName("SaleLineItem_Amount")
    private Double saleLineItemAmount;

    @Expose
    @SerializedName("SaleLineItem_TaxableAmount")
    private Double saleLineItemTaxableAmount;

    /**
     * Boxed Boolean bound to a JSON true or false; a missing key leaves it null rather than false.
     */
    @Expose
    @SerializedName("SaleLineItem_SalesInc")
    private Boolean saleLineItemSalesInc;

    @Expose
    @SerializedName("SaleLineItem_TaxPer")
    private Double saleLineItemTaxPer;

    @Expose
    @SerializedName("SaleLineItem_TaxAmount")
    private Double saleLineItemTaxAmount;

    @Expose
    @SerializedName("SaleLineItem_NetAmount")
    private Double saleLineItemNetAmount;

    @Expose
    @SerializedName("SaleLineItem_Narration")
    private String saleLineItemNarration;

    @Expose
    @SerializedName("SaleLineItem_CreatedOn")
    private String saleLineItemCreatedOn;

    @Expose
    @SerializedName("SaleLineItem_CreatedBy")
    private String saleLineItemCreatedBy;

    @Expose
    @SerializedName("SaleLineItem_ModifiedOn")
    private String saleLineItemModifiedOn;

    @Expose
    @SerializedName("SaleLineItem_ModifiedBy")
    private String saleLineItemModifiedBy;

    @Expose
    @SerializedName("SaleLineItem_CompanyUid")
    private String saleLineItemCompanyUid;

    /**
     * Getters return the stored reference as is; for every field the result may be null when the
     * value never arrived from JSON or was set to null.
     */
    public String getSaleSaleUid() {
        return saleSaleUid;
    }

    /**
     * Setters only assign and accept null. Gson fills fields by reflection rather than through
     * these methods, so any logic later added to a setter will not run when an object is built
     * from JSON.
     */
    public void setSaleSaleUid(String saleSaleUid) {
        this.saleSaleUid = saleSaleUid;
    }

    public String getSaleSaleNoPrefix() {
        return saleSaleNoPrefix;
    }

    public void setSaleSaleNoPrefix(String saleSaleNoPrefix) {
        this.saleSaleNoPrefix = saleSaleNoPrefix;
    }

    /**
     * Auto-unboxing this result, as in long n = getSaleSaleNo(), throws NullPointerException when
     * the key was absent, so callers needing a primitive should check for null first.
     */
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

    /**
     * Returns the Double exactly as parsed; for example, a payload value of 1500.75 comes back as
     * 1500.75, and arithmetic on a null result throws NullPointerException through unboxing.
     */
    public Double getSaleTotalAmount() {
        return saleTotalAmount;
    }

    public void setSaleTotalAmount(Double saleTotalAmount) {
        this.saleTotalAmount = saleTotalAmount;
    }

    public Double getSaleTaxAmount() {
        return saleTaxAmount;
    }

    public void setSaleTaxAmount(Double saleTaxAmount) {
        this.saleTaxAmount = saleTaxAmount;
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

    /**
     * Returns the raw Integer from Sale_deleted; comparing it with == against another Integer
     * compares references, so equals or an explicit intValue() after a null check gives a reliable
     * test.
     */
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

    public Double getSaleLineItemQty() {
        return saleLineItemQty;
    }

    public void setSaleLineItemQty(Double saleLineItemQty) {
        this.saleLineItemQty = saleLineItemQty;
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

    public Double getSaleLineItemDiscount() {
        return saleLineItemDiscount;
    }

    public void setSaleLineItemDiscount(Double saleLineItemDiscount) {
        this.saleLineItemDiscount = saleLineItemDiscount;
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

    /**
     * Returns a Boolean that may be null, so a direct condition like if
     * (getSaleLineItemSalesInc()) throws NullPointerException when the key was missing;
     * Boolean.TRUE.equals(...) treats null as false instead.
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

    /**
     * Builds a one-line dump of every field in declaration order, with no fields skipped or
     * masked.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers and booleans are not, so a null
        // String prints as 'null' while a null number prints as null. Doubles use Double.toString,
        // so 1500.0 prints as 1500.0 and 12000000.0 prints as 1.2E7. For example, with saleSaleUid
        // "A1", saleSaleNo 42 and all else null, the output begins
        // SaleDataResource{saleSaleUid='A1', saleSaleNoPrefix='null', saleSaleNo=42, and continues
        // the same way through every field.
        return "SaleDataResource{" +
                "saleSaleUid='" + saleSaleUid + '\'' +
                ", saleSaleNoPrefix='" + saleSaleNoPrefix + '\'' +
                ", saleSaleNo=" + saleSaleNo +
                ", saleSalesDate='" + saleSalesDate + '\'' +
                ", saleCustomerName='" + saleCustomerName + '\'' +
                ", saleCustomerTR='" + saleCustomerTR + '\'' +
                ", saleExtras='" + saleExtras + '\'' +
                ", saleContactNo='" + saleContactNo + '\'' +
                ", saleTotalAmount=" + saleTotalAmount +
                ", saleTaxAmount=" + saleTaxAmount +
                ", saleGrossAmount=" + saleGrossAmount +
                ", saleDiscount=" + saleDiscount +
                ", saleNetAmount=" + saleNetAmount +
                ", saleRoundOff=" + saleRoundOff +
                ", salePaymentType=" + salePaymentType +
                ", saleCashReceived=" + saleCashReceived +
                ", saleCardReceived=" + saleCardReceived +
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
                ", saleVPA='" + saleVPA + '\'' +
                ", salePaymentLink='" + salePaymentLink + '\'' +
                ", saleLineItemSaleUid='" + saleLineItemSaleUid + '\'' +
                ", saleLineItemItemUid='" + saleLineItemItemUid + '\'' +
                ", saleLineItemItemCode='" + saleLineItemItemCode + '\'' +
                ", saleLineItemItemName='" + saleLineItemItemName + '\'' +
                ", saleLineItemCategoryUid='" + saleLineItemCategoryUid + '\'' +
                ", saleLineItemCategoryName='" + saleLineItemCategoryName + '\'' +
                ", saleLineItemQty=" + saleLineItemQty +
                ", saleLineItemUOM='" + saleLineItemUOM + '\'' +
                ", saleLineItemItemRate=" + saleLineItemItemRate +
                ", saleLineItemGrossAmount=" + saleLineItemGrossAmount +
                ", saleLineItemDiscount=" + saleLineItemDiscount +
                ", saleLineItemAmount=" + saleLineItemAmount +
                ", saleLineItemTaxableAmount=" + saleLineItemTaxableAmount +
                ", saleLineItemSalesInc=" + saleLineItemSalesInc +
                ", saleLineItemTaxPer=" + saleLineItemTaxPer +
                ", saleLineItemTaxAmount=" + saleLineItemTaxAmount +
                ", saleLineItemNetAmount=" + saleLineItemNetAmount +
                ", saleLineItemNarration='" + saleLineItemNarration + '\'' +
                ", saleLineItemCreatedOn='" + saleLineItemCreatedOn + '\'' +
                ", saleLineItemCreatedBy='" + saleLineItemCreatedBy + '\'' +
                ", saleLineItemModifiedOn='" + saleLineItemModifiedOn + '\'' +
                ", saleLineItemModifiedBy='" + saleLineItemModifiedBy + '\'' +
                ", saleLineItemCompanyUid='" + saleLineItemCompanyUid + '\'' +
                '}';
    }
}
