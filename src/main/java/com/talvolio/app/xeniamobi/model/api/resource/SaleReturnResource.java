/*
 * Carries one sale return document between the domain model and JSON, with Gson reading and
 * writing the annotated fields under fixed key names. Data moves two ways: Gson builds an instance
 * through the no-argument constructor and then fills its fields by reflection, while outgoing
 * records are built from a domain SaleReturn by the copying constructor. That constructor also
 * turns each domain line item into a SaleReturnLineItemResource. Header values such as dates,
 * document numbers, customer details and tax totals sit beside a nested list of line-item
 * resources. No value is validated or computed here, so every amount is stored exactly as
 * received.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.SaleReturn;
import com.talvolio.app.xeniamobi.model.domain.SaleReturnLineItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Serializable lets instances go through Java object serialization, which also
 * requires the elements of the nested line-item list to be serializable, a rule
 * SaleReturnLineItemResource must meet.
 */
public class SaleReturnResource implements Serializable {

    @SerializedName("SAR_Uid")
    @Expose
    private String sarUid;

    /**
     * Dates are kept as raw strings, and nothing in this class parses or checks their format, so
     * the text passes through unchanged in both directions.
     */
    @SerializedName("SAR_Date")
    @Expose
    private String sarDate;

    @SerializedName("SAR_NoPrefix")
    @Expose
    private String sarNoPrefix;

    /**
     * A boxed Long stays null when its key is absent from the JSON, and auto-unboxing that null
     * into a long throws NullPointerException.
     */
    @SerializedName("SAR_Number")
    @Expose
    private Long sarNumber;

    @SerializedName("SAR_SaleUid")
    @Expose
    private String sarSaleUid;

    /**
     * Held as text, unlike the numeric sarNumber, so any leading zeros or letters in the value are
     * kept as they are.
     */
    @SerializedName("SAR_InvoiceNumber")
    @Expose
    private String sarInvoiceNumber;

    @SerializedName("SAR_InvoiceDate")
    @Expose
    private String sarInvoiceDate;

    @SerializedName("SAR_CustomerUid")
    @Expose
    private String sarCustomerUid;

    @SerializedName("SAR_CustomerName")
    @Expose
    private String sarCustomerName;

    /**
     * A boxed integer code, and no set of allowed values is checked here, so any number in the
     * JSON is accepted and a missing key gives null.
     */
    @SerializedName("SAR_MOP")
    @Expose
    private Integer sarMOP;

    @SerializedName("SAR_ReturnType")
    @Expose
    private String sarReturnType;

    /**
     * Every amount is a boxed Double, so each may be null when its key is absent and must be
     * checked before unboxing. Because these are binary floating point, 0.1 + 0.2 gives
     * 0.30000000000000004, so totals rebuilt from parts may differ from stored totals in the last
     * digits.
     */
    @SerializedName("SAR_GrossAmount")
    @Expose
    private Double sarGrossAmount;

    @SerializedName("SAR_Discount")
    @Expose
    private Double sarDiscount;

    @SerializedName("SAR_NetAmount")
    @Expose
    private Double sarNetAmount;

    @SerializedName("SAR_TaxableAmount")
    @Expose
    private Double sarTaxableAmount;

    @SerializedName("SAR_Exempted")
    @Expose
    private Double sarExempted;

    @SerializedName("SAR_TaxAmount")
    @Expose
    private Double sarTaxAmount;

    @SerializedName("SAR_KFCessAmount")
    @Expose
    private Double sarKFCessAmount;

    @SerializedName("SAR_CessAmount")
    @Expose
    private Double sarCessAmount;

    @SerializedName("SAR_AddCessAmount")
    @Expose
    private Double sarAddCessAmount;

    @SerializedName("SAR_Amount")
    @Expose
    private Double sarAmount;

    @SerializedName("SAR_BillDiscount")
    @Expose
    private Double sarBillDiscount;

    @SerializedName("SAR_OtherExpense")
    @Expose
    private Double sarOtherExpense;

    @SerializedName("SAR_FreightCharge")
    @Expose
    private Double sarFreightCharge;

    @SerializedName("SAR_RoundOff")
    @Expose
    private Double sarRoundOff;

    @SerializedName("SAR_TotalAmount")
    @Expose
    private Double sarTotalAmount;

    @SerializedName("SAR_PaidAmount")
    @Expose
    private Double sarPaidAmount;

    @SerializedName("SAR_Narration")
    @Expose
    private String sarNarration;

    /**
     * The type is Integer rather than boolean, so the JSON must carry a number here, and a JSON
     * true or false makes Gson parsing fail.
     */
    @SerializedName("SAR_Deleted")
    @Expose
    private Integer sarDeleted;

    @SerializedName("SAR_CreatedOn")
    @Expose
    private String sarCreatedOn;

    @SerializedName("SAR_CreatedBy")
    @Expose
    private String sarCreatedBy;

    @SerializedName("SAR_ModifiedOn")
    @Expose
    private String sarModifiedOn;

    @SerializedName("SAR_ModifiedBy")
    @Expose
    private String sarModifiedBy;

    @SerializedName("SAR_DeviceUid")
    @Expose
    private String sarDeviceUid;

    @SerializedName("SAR_CompanyUid")
    @Expose
    private String sarCompanyUid;

    @SerializedName("SAR_StoreUid")
    @Expose
    private String sarStoreUid;

    /**
     * The nested array has its own key. After Gson parsing, this field is null if the key is
     * missing, whereas the domain constructor always sets it to a non-null list.
     */
    @SerializedName("Xenia_SaleReturnLineItem")
    @Expose
    private List<SaleReturnLineItemResource> saleReturnLineItemResources;

    public String getSarUid() {
        return sarUid;
    }

    public void setSarUid(String sarUid) {
        this.sarUid = sarUid;
    }

    public String getSarDate() {
        return sarDate;
    }

    public void setSarDate(String sarDate) {
        this.sarDate = sarDate;
    }

    public String getSarNoPrefix() {
        return sarNoPrefix;
    }

    public void setSarNoPrefix(String sarNoPrefix) {
        this.sarNoPrefix = sarNoPrefix;
    }

    public Long getSarNumber() {
        return sarNumber;
    }

    public void setSarNumber(Long sarNumber) {
        this.sarNumber = sarNumber;
    }

    public String getSarSaleUid() {
        return sarSaleUid;
    }

    public void setSarSaleUid(String sarSaleUid) {
        this.sarSaleUid = sarSaleUid;
    }

    public String getSarInvoiceNumber() {return sarInvoiceNumber;}

    public void setSarInvoiceNumber(String sarInvoiceNumber) {
        this.sarInvoiceNumber = sarInvoiceNumber;
    }

    public String getSarInvoiceDate() {
        return sarInvoiceDate;
    }

    public void setSarInvoiceDate(String sarInvoiceDate) {
        this.sarInvoiceDate = sarInvoiceDate;
    }

    public String getSarCustomerUid() {
        return sarCustomerUid;
    }

    public void setSarCustomerUid(String sarCustomerUid) {
        this.sarCustomerUid = sarCustomerUid;
    }

    public String getSarCustomerName() {return sarCustomerName;}

    public void setSarCustomerName(String sarCustomerName) {
        this.sarCustomerName = sarCustomerName;
    }

    public String getSarReturnType() {
        return sarReturnType;
    }

    public void setSarReturnType(String sarReturnType) {
        this.sarReturnType = sarReturnType;
    }

    public Integer getSarMOP() {
        return sarMOP;
    }

    public void setSarMOP(Integer sarMOP) {
        this.sarMOP = sarMOP;
    }

    public Double getSarGrossAmount() {
        return sarGrossAmount;
    }

    public void setSarGrossAmount(Double sarGrossAmount) {
        this.sarGrossAmount = sarGrossAmount;
    }

    public Double getSarDiscount() {
        return sarDiscount;
    }

    public void setSarDiscount(Double sarDiscount) {
        this.sarDiscount = sarDiscount;
    }

    public Double getSarNetAmount() {
        return sarNetAmount;
    }

    public void setSarNetAmount(Double sarNetAmount) {
        this.sarNetAmount = sarNetAmount;
    }

    public Double getSarTaxableAmount() {
        return sarTaxableAmount;
    }

    public void setSarTaxableAmount(Double sarTaxableAmount) {
        this.sarTaxableAmount = sarTaxableAmount;
    }

    public Double getSarExempted() {
        return sarExempted;
    }

    public void setSarExempted(Double sarExempted) {
        this.sarExempted = sarExempted;
    }

    public Double getSarTaxAmount() {
        return sarTaxAmount;
    }

    public void setSarTaxAmount(Double sarTaxAmount) {
        this.sarTaxAmount = sarTaxAmount;
    }

    public Double getSarKFCessAmount() {
        return sarKFCessAmount;
    }

    public void setSarKFCessAmount(Double sarKFCessAmount) {
        this.sarKFCessAmount = sarKFCessAmount;
    }

    public Double getSarCessAmount() {
        return sarCessAmount;
    }

    public void setSarCessAmount(Double sarCessAmount) {
        this.sarCessAmount = sarCessAmount;
    }

    public Double getSarAddCessAmount() {
        return sarAddCessAmount;
    }

    public void setSarAddCessAmount(Double sarAddCessAmount) {
        this.sarAddCessAmount = sarAddCessAmount;
    }

    public Double getSarAmount() {
        return sarAmount;
    }

    public void setSarAmount(Double sarAmount) {
        this.sarAmount = sarAmount;
    }

    public Double getSarBillDiscount() {
        return sarBillDiscount;
    }

    public void setSarBillDiscount(Double sarBillDiscount) {
        this.sarBillDiscount = sarBillDiscount;
    }

    public Double getSarOtherExpense() {
        return sarOtherExpense;
    }

    public void setSarOtherExpense(Double sarOtherExpense) {
        this.sarOtherExpense = sarOtherExpense;
    }

    public Double getSarFreightCharge() {
        return sarFreightCharge;
    }

    public void setSarFreightCharge(Double sarFreightCharge) {
        this.sarFreightCharge = sarFreightCharge;
    }

    public Double getSarRoundOff() {
        return sarRoundOff;
    }

    public void setSarRoundOff(Double sarRoundOff) {
        this.sarRoundOff = sarRoundOff;
    }

    public Double getSarTotalAmount() {
        return sarTotalAmount;
    }

    public void setSarTotalAmount(Double sarTotalAmount) {
        this.sarTotalAmount = sarTotalAmount;
    }

    public Double getSarPaidAmount() {
        return sarPaidAmount;
    }

    public void setSarPaidAmount(Double sarPaidAmount) {
        this.sarPaidAmount = sarPaidAmount;
    }

    public String getSarNarration() {
        return sarNarration;
    }

    public void setSarNarration(String sarNarration) {
        this.sarNarration = sarNarration;
    }

    public Integer getSarDeleted() {
        return sarDeleted;
    }

    public void setSarDeleted(Integer sarDeleted) {
        this.sarDeleted = sarDeleted;
    }

    public String getSarCreatedOn() {
        return sarCreatedOn;
    }

    public void setSarCreatedOn(String sarCreatedOn) {
        this.sarCreatedOn = sarCreatedOn;
    }

    public String getSarCreatedBy() {
        return sarCreatedBy;
    }

    public void setSarCreatedBy(String sarCreatedBy) {
        this.sarCreatedBy = sarCreatedBy;
    }

    public String getSarModifiedOn() {
        return sarModifiedOn;
    }

    public void setSarModifiedOn(String sarModifiedOn) {
        this.sarModifiedOn = sarModifiedOn;
    }

    public String getSarModifiedBy() {
        return sarModifiedBy;
    }

    public void setSarModifiedBy(String sarModifiedBy) {
        this.sarModifiedBy = sarModifiedBy;
    }

    public String getSarDeviceUid() {
        return sarDeviceUid;
    }

    public void setSarDeviceUid(String sarDeviceUid) {
        this.sarDeviceUid = sarDeviceUid;
    }

    public String getSarCompanyUid() {
        return sarCompanyUid;
    }

    public void setSarCompanyUid(String sarCompanyUid) {
        this.sarCompanyUid = sarCompanyUid;
    }

    public String getSarStoreUid() {
        return sarStoreUid;
    }

    public void setSarStoreUid(String sarStoreUid) {
        this.sarStoreUid = sarStoreUid;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing through the result
     * changes this resource and what Gson later writes.
     */
    public List<SaleReturnLineItemResource> getSaleReturnLineItemResources() {
        return saleReturnLineItemResources;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show up here, and null is
     * accepted as is.
     */
    public void setSaleReturnLineItemResources(List<SaleReturnLineItemResource> saleReturnLineItemResources) {
        this.saleReturnLineItemResources = saleReturnLineItemResources;
    }

    @Override
    public String toString() {
        // Prints every field, with string values wrapped in single quotes, so a null string prints
        // as 'null' and an empty one as ''. The nested list prints through each line item's own
        // toString.
        return "SaleReturnResource{" +
                "sarUid='" + sarUid + '\'' +
                ", sarDate='" + sarDate + '\'' +
                ", sarNoPrefix='" + sarNoPrefix + '\'' +
                ", sarNumber=" + sarNumber +
                ", sarSaleUid='" + sarSaleUid + '\'' +
                ", sarInvoiceNumber='" + sarInvoiceNumber + '\'' +
                ", sarInvoiceDate='" + sarInvoiceDate + '\'' +
                ", sarCustomerUid='" + sarCustomerUid + '\'' +
                ", sarCustomerName='" + sarCustomerName + '\'' +
                ", sarReturnType='" + sarReturnType + '\'' +
                ", sarMOP=" + sarMOP +
                ", sarGrossAmount=" + sarGrossAmount +
                ", sarDiscount=" + sarDiscount +
                ", sarNetAmount=" + sarNetAmount +
                ", sarTaxableAmount=" + sarTaxableAmount +
                ", sarExempted=" + sarExempted +
                ", sarTaxAmount=" + sarTaxAmount +
                ", sarKFCessAmount=" + sarKFCessAmount +
                ", sarCessAmount=" + sarCessAmount +
                ", sarAddCessAmount=" + sarAddCessAmount +
                ", sarAmount=" + sarAmount +
                ", sarBillDiscount=" + sarBillDiscount +
                ", sarOtherExpense=" + sarOtherExpense +
                ", sarFreightCharge=" + sarFreightCharge +
                ", sarRoundOff=" + sarRoundOff +
                ", sarTotalAmount=" + sarTotalAmount +
                ", sarPaidAmount=" + sarPaidAmount +
                ", sarNarration='" + sarNarration + '\'' +
                ", sarDeleted=" + sarDeleted +
                ", sarCreatedOn='" + sarCreatedOn + '\'' +
                ", sarCreatedBy='" + sarCreatedBy + '\'' +
                ", sarModifiedOn='" + sarModifiedOn + '\'' +
                ", sarModifiedBy='" + sarModifiedBy + '\'' +
                ", sarDeviceUid='" + sarDeviceUid + '\'' +
                ", sarCompanyUid='" + sarCompanyUid + '\'' +
                ", sarStoreUid='" + sarStoreUid + '\'' +
                ", saleReturnLineItemResources=" + saleReturnLineItemResources +
                '}';
    }

    /**
     * Gson can create an instance through this constructor before setting fields by reflection,
     * and until then all fields, including the line-item list, are null.
     */
    public SaleReturnResource() {
    }

    /**
     * Copies each header value from the domain return through its getters, so sr must not be null
     * or the first call throws NullPointerException. String and boxed number values are immutable,
     * so sharing those references does not tie later changes of sr to this resource.
     */
    public SaleReturnResource(SaleReturn sr) {
        this.sarUid = sr.getSarUid();
        this.sarDate = sr.getSarDate();
        this.sarNoPrefix = sr.getSarNoPrefix();
        this.sarNumber = sr.getSarNumber();
        this.sarSaleUid = sr.getSarSaleUid();
        this.sarInvoiceNumber = sr.getSarInvoiceNumber();
        this.sarInvoiceDate = sr.getSarInvoiceDate();
        this.sarCustomerUid = sr.getSarCustomerUid();
        this.sarCustomerName = sr.getSarCustomerName();
        this.sarMOP = sr.getSarMOP();
        this.sarReturnType = sr.getSarReturnType();
        this.sarGrossAmount = sr.getSarGrossAmount();
        this.sarDiscount = sr.getSarDiscount();
        this.sarNetAmount = sr.getSarNetAmount();
        this.sarTaxableAmount = sr.getSarTaxableAmount();
        this.sarExempted = sr.getSarExempted();
        this.sarTaxAmount = sr.getSarTaxAmount();
        this.sarKFCessAmount = sr.getSarKFCessAmount();
        this.sarCessAmount = sr.getSarCessAmount();
        this.sarAddCessAmount = sr.getSarAddCessAmount();
        this.sarAmount = sr.getSarAmount();
        this.sarBillDiscount = sr.getSarBillDiscount();
        this.sarOtherExpense = sr.getSarOtherExpense();
        this.sarFreightCharge = sr.getSarFreightCharge();
        this.sarRoundOff = sr.getSarRoundOff();
        this.sarTotalAmount = sr.getSarTotalAmount();
        this.sarPaidAmount = sr.getSarPaidAmount();
        this.sarNarration = sr.getSarNarration();
        this.sarDeleted = sr.getSarDeleted();
        this.sarCreatedOn = sr.getSarCreatedOn();
        this.sarCreatedBy = sr.getSarCreatedBy();
        this.sarModifiedOn = sr.getSarModifiedOn();
        this.sarModifiedBy = sr.getSarModifiedBy();
        this.sarDeviceUid = sr.getSarDeviceUid();
        this.sarCompanyUid = sr.getSarCompanyUid();
        this.sarStoreUid = sr.getSarStoreUid();
        // A fresh list is created before the source is examined, so the result always holds a
        // non-null, possibly empty list that belongs to this resource alone.
        saleReturnLineItemResources = new ArrayList<>();
        List<SaleReturnLineItem> saleReturnLineItems = sr.getSaleReturnLineItems();
        // A null or empty domain list leaves the new list empty. Otherwise items keep their source
        // order, so three domain items give three resources at indexes 0, 1 and 2.
        if(saleReturnLineItems != null && !saleReturnLineItems.isEmpty()){
            for(SaleReturnLineItem sri: saleReturnLineItems){
                // Each item is converted through SaleReturnLineItemResource's copying constructor,
                // so the list holds new resource objects rather than the domain items themselves.
                saleReturnLineItemResources.add(new SaleReturnLineItemResource(sri));
            }
        }
    }
}
