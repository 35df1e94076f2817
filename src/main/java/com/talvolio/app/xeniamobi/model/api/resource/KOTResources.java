/*
 * Carries one kitchen order ticket and its line items in the shape the remote API uses, so it can
 * be read from or written to JSON. Gson maps each field to the JSON key named in its
 * SerializedName annotation. The second constructor builds an instance from a domain KOT, copying
 * every header value and turning each KOTLineItem into a KOTLineItemResource. The no-argument
 * constructor leaves every field null until setters or Gson fill them. KOTSyncResponse holds lists
 * of these objects in its Data entry.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.KOT;
import com.talvolio.app.xeniamobi.model.domain.KOTLineItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KOTResources implements Serializable {

    /**
     * Gson reads and writes each field under the key in its SerializedName, not under the Java
     * name, so the key text must match the server exactly; Expose keeps the field in when the Gson
     * instance is built to skip fields without that annotation.
     */
    @Expose
    @SerializedName("KOT_Uid")
    private String KOTUid;

    @Expose
    @SerializedName("KOT_NoPrefix")
    private String KOTNoPrefix;

    /**
     * KOTNo is a Long wrapper, so a missing KOT_No key leaves it null, and code that unboxes it to
     * a long must check for null first.
     */
    @Expose
    @SerializedName("KOT_No")
    private Long KOTNo;

    /**
     * KOTDate is kept as plain text and is never parsed here, so whatever format the KOT or the
     * JSON carries passes through unchanged.
     */
    @Expose
    @SerializedName("KOT_Date")
    private String KOTDate;

    @Expose
    @SerializedName("KOT_CustomerUid")
    private String KOTCustomerUid;

    @Expose
    @SerializedName("KOT_CustomerName")
    private String KOTCustomerName;

    /**
     * The KOT constructor fills this from getCustomerTaxRegNo, so the JSON key, the field name and
     * the domain getter name all differ; renaming any one of them means checking the other two.
     */
    @Expose
    @SerializedName("KOT_CustomerTR")
    private String KOTCustomerTR;

    @Expose
    @SerializedName("KOT_Extras")
    private String KOTExtras;

    @Expose
    @SerializedName("KOT_ContactNo")
    private String KOTContactNo;

    /**
     * Every money field is a Double wrapper that stays null when its key is absent. No total is
     * computed or checked in this class, so whether the taxable, tax, gross, net and round-off
     * values agree depends entirely on whoever sets them.
     */
    @Expose
    @SerializedName("KOT_TotalAmount")
    private Double KOTTotalAmount;

    @Expose
    @SerializedName("KOT_ItemDiscount")
    private Double KOTItemDiscount;

    @Expose
    @SerializedName("KOT_InvDiscountPerc")
    private Double KOTInvDiscountPerc;

    @Expose
    @SerializedName("KOT_InvDiscount")
    private Double KOTInvDiscount;

    @Expose
    @SerializedName("KOT_Amount")
    private Double KOTAmount;

    @Expose
    @SerializedName("KOT_TaxableAmount")
    private Double KOTTaxableAmount;

    @Expose
    @SerializedName("KOT_Exempted")
    private Double KOTExempted;

    @Expose
    @SerializedName("KOT_TaxAmount")
    private Double KOTTaxAmount;

    @Expose
    @SerializedName("KOT_KFCessAmount")
    private Double KOTKFCessAmount;

    @Expose
    @SerializedName("KOT_CessAmount")
    private Double KOTCessAmount;

    @Expose
    @SerializedName("KOT_AddCessAmount")
    private Double KOTAddCessAmount;

    @Expose
    @SerializedName("KOT_GrossAmount")
    private Double KOTGrossAmount;

    @Expose
    @SerializedName("KOT_Discount")
    private Double KOTDiscount;

    @Expose
    @SerializedName("KOT_OtherExpense")
    private Double KOTOtherExpense;

    @Expose
    @SerializedName("KOT_FreightCharge")
    private Double KOTFreightCharge;

    @Expose
    @SerializedName("KOT_NetAmount")
    private Double KOTNetAmount;

    @Expose
    @SerializedName("KOT_RoundOff")
    private Double KOTRoundOff;

    @Expose
    @SerializedName("KOT_UserId")
    private String KOTUserId;

    /**
     * KOTActive is a Boolean wrapper and can be true, false or null; callers that unbox it must
     * handle the null case.
     */
    @Expose
    @SerializedName("KOT_Active")
    private Boolean KOTActive;

    @Expose
    @SerializedName("KOT_UserName")
    private String KOTUserName;

    /**
     * KOTDeleted is an Integer rather than a Boolean, so the JSON must carry a number here. Its
     * key, KOT_deleted, uses a lowercase word, unlike the other keys, and that spelling must be
     * kept exactly.
     */
    @Expose
    @SerializedName("KOT_deleted")
    private Integer KOTDeleted;

    /**
     * The created and modified timestamps are plain strings, copied as given with no parsing or
     * time-zone handling.
     */
    @Expose
    @SerializedName("KOT_CreatedOn")
    private String KOTCreatedOn;

    @Expose
    @SerializedName("KOT_CreatedBy")
    private String KOTCreatedBy;

    @Expose
    @SerializedName("KOT_ModifiedOn")
    private String KOTModifiedOn;

    @Expose
    @SerializedName("KOT_ModifiedBy")
    private String KOTModifiedBy;

    @Expose
    @SerializedName("KOT_CompanyUid")
    private String KOTCompanyUid;

    @Expose
    @SerializedName("KOT_DeviceId")
    private String KOTDeviceId;

    @Expose
    @SerializedName("KOT_Notes")
    private String KOTNotes;

    @Expose
    @SerializedName("KOT_StoreUid")
    private String KOTStoreUid;

    @Expose
    @SerializedName("KOT_TableId")
    private String KOTTableId;

    /**
     * KOTDinningType is an integer code whose meanings are not defined in this class. The key
     * spelling KOT_DinningType must match the server as written.
     */
    @Expose
    @SerializedName("KOT_DinningType")
    private Integer KOTDinningType;

    @Expose
    @SerializedName("KOT_TableName")
    private String KOTTableName;

    /**
     * KOTOrderStatus is a bare integer code, and null when absent; no allowed range is enforced
     * here.
     */
    @Expose
    @SerializedName("KOT_OrderStatus")
    private Integer KOTOrderStatus;

    /**
     * This flag and the three string fields after it describe changes to an order. The item lists
     * are held as opaque text, and no format is imposed or checked here.
     */
    @Expose
    @SerializedName("KOT_IsModifiedOrder")
    private Boolean KOTIsModifiedOrder;

    @Expose
    @SerializedName("KOT_ModifiedItems")
    private String KOTModifiedItems;

    @Expose
    @SerializedName("KOT_NewAddedItems")
    private String KOTNewAddedItems;

    @Expose
    @SerializedName("KOT_DeletedItems")
    private String KOTDeletedItems;

    /**
     * The line items travel under the key Xenia_KOTLineItem. The list is null after the
     * no-argument constructor, or when the JSON lacks the key, but the KOT constructor always sets
     * it to a list, empty or not.
     */
    @Expose
    @SerializedName("Xenia_KOTLineItem")
    private List<KOTLineItemResource> KOTLineItemResources;

    public String getKOTUid() {
        return KOTUid;
    }

    public void setKOTUid(String kotUid) {
        this.KOTUid = kotUid;
    }

    public String getKOTNoPrefix() {
        return KOTNoPrefix;
    }

    public void setKOTNoPrefix(String kotNoPrefix) {
        this.KOTNoPrefix = kotNoPrefix;
    }

    public Long getKOTNo() {
        return KOTNo;
    }

    public void setKOTNo(Long kotNo) {
        this.KOTNo = kotNo;
    }

    public String getKOTDate() {
        return KOTDate;
    }

    public void setKOTDate(String kotDate) {
        this.KOTDate = kotDate;
    }

    public String getKOTCustomerUid() {
        return KOTCustomerUid;
    }

    public void setKOTCustomerUid(String kotCustomerUid) {
        this.KOTCustomerUid = kotCustomerUid;
    }

    public String getKOTCustomerName() {
        return KOTCustomerName;
    }

    public void setKOTCustomerName(String kotCustomerName) {
        this.KOTCustomerName = kotCustomerName;
    }

    public String getKOTCustomerTR() {
        return KOTCustomerTR;
    }

    public void setKOTCustomerTR(String kotCustomerTR) {
        this.KOTCustomerTR = kotCustomerTR;
    }

    public String getKOTExtras() {
        return KOTExtras;
    }

    public void setKOTExtras(String kotExtras) {
        this.KOTExtras = kotExtras;
    }

    public String getKOTContactNo() {
        return KOTContactNo;
    }

    public void setKOTContactNo(String kotContactNo) {
        this.KOTContactNo = kotContactNo;
    }

    public Double getKOTTotalAmount() {
        return KOTTotalAmount;
    }

    public void setKOTTotalAmount(Double kotTotalAmount) {
        this.KOTTotalAmount = kotTotalAmount;
    }

    public Double getKOTItemDiscount() {
        return KOTItemDiscount;
    }

    public void setKOTItemDiscount(Double kotItemDiscount) {
        this.KOTItemDiscount = kotItemDiscount;
    }

    public Double getKOTInvDiscountPerc() {
        return KOTInvDiscountPerc;
    }

    public void setKOTInvDiscountPerc(Double kotInvDiscountPerc) {
        this.KOTInvDiscountPerc = kotInvDiscountPerc;
    }

    public Double getKOTInvDiscount() {
        return KOTInvDiscount;
    }

    public void setKOTInvDiscount(Double kotInvDiscount) {
        this.KOTInvDiscount = kotInvDiscount;
    }

    public Double getKOTAmount() {
        return KOTAmount;
    }

    public void setKOTAmount(Double kotAmount) {
        this.KOTAmount = kotAmount;
    }

    public Double getKOTTaxableAmount() {
        return KOTTaxableAmount;
    }

    public void setKOTTaxableAmount(Double kotTaxableAmount) {
        this.KOTTaxableAmount = kotTaxableAmount;
    }

    public Double getKOTExempted() {
        return KOTExempted;
    }

    public void setKOTExempted(Double kotExempted) {
        this.KOTExempted = kotExempted;
    }

    public Double getKOTTaxAmount() {
        return KOTTaxAmount;
    }

    public void setKOTTaxAmount(Double kotTaxAmount) {
        this.KOTTaxAmount = kotTaxAmount;
    }

    public Double getKOTKFCessAmount() {
        return KOTKFCessAmount;
    }

    public void setKOTKFCessAmount(Double kotKFCessAmount) {
        this.KOTKFCessAmount = kotKFCessAmount;
    }

    public Double getKOTCessAmount() {
        return KOTCessAmount;
    }

    public void setKOTCessAmount(Double kotCessAmount) {
        this.KOTCessAmount = kotCessAmount;
    }

    public Double getKOTAddCessAmount() {
        return KOTAddCessAmount;
    }

    public void setKOTAddCessAmount(Double kotAddCessAmount) {
        this.KOTAddCessAmount = kotAddCessAmount;
    }

    public Double getKOTGrossAmount() {
        return KOTGrossAmount;
    }

    public void setKOTGrossAmount(Double kotGrossAmount) {
        this.KOTGrossAmount = kotGrossAmount;
    }

    public Double getKOTDiscount() {
        return KOTDiscount;
    }

    public void setKOTDiscount(Double kotDiscount) {
        this.KOTDiscount = kotDiscount;
    }

    public Double getKOTOtherExpense() {
        return KOTOtherExpense;
    }

    public void setKOTOtherExpense(Double kotOtherExpense) {
        this.KOTOtherExpense = kotOtherExpense;
    }

    public Double getKOTFreightCharge() {
        return KOTFreightCharge;
    }

    public void setKOTFreightCharge(Double kotFreightCharge) {
        this.KOTFreightCharge = kotFreightCharge;
    }

    public Double getKOTNetAmount() {
        return KOTNetAmount;
    }

    public void setKOTNetAmount(Double kotNetAmount) {
        this.KOTNetAmount = kotNetAmount;
    }

    public Double getKOTRoundOff() {
        return KOTRoundOff;
    }

    public void setKOTRoundOff(Double kotRoundOff) {
        this.KOTRoundOff = kotRoundOff;
    }

    public Integer getKOTDinningType() {
        return KOTDinningType;
    }

    public void setKOTDinningType(Integer dinningType) {
        this.KOTDinningType = dinningType;
    }

    public String getKOTUserId() {
        return KOTUserId;
    }

    public void setKOTUserId(String kotUserId) {
        this.KOTUserId = kotUserId;
    }

    public String getKOTUserName() {
        return KOTUserName;
    }

    public void setKOTUserName(String kotUserName) {
        this.KOTUserName = kotUserName;
    }

    public Integer getKOTDeleted() {
        return KOTDeleted;
    }

    public void setKOTDeleted(Integer deleted) {
        this.KOTDeleted = deleted;
    }

    public String getKOTCreatedOn() {
        return KOTCreatedOn;
    }

    public void setKOTCreatedOn(String kotCreatedOn) {
        this.KOTCreatedOn = kotCreatedOn;
    }

    public String getKOTCreatedBy() {
        return KOTCreatedBy;
    }

    public void setKOTCreatedBy(String kotCreatedBy) {
        this.KOTCreatedBy = kotCreatedBy;
    }

    public String getKOTModifiedOn() {
        return KOTModifiedOn;
    }

    public void setKOTModifiedOn(String kotModifiedOn) {
        this.KOTModifiedOn = kotModifiedOn;
    }

    public String getKOTModifiedBy() {
        return KOTModifiedBy;
    }

    public void setKOTModifiedBy(String kotModifiedBy) {
        this.KOTModifiedBy = kotModifiedBy;
    }

    public String getKOTCompanyUid() {
        return KOTCompanyUid;
    }

    public void setKOTCompanyUid(String kotCompanyUid) {
        this.KOTCompanyUid = kotCompanyUid;
    }

    public String getKOTDeviceId() {
        return KOTDeviceId;
    }

    public void setKOTDeviceId(String kotDeviceId) {
        this.KOTDeviceId = kotDeviceId;
    }

    public String getKOTNotes() {
        return KOTNotes;
    }

    public void setKOTNotes(String kotNotes) {
        this.KOTNotes = kotNotes;
    }

    public String getKOTTableId() {
        return KOTTableId;
    }

    public void setKOTTableId(String kotTableId) {
        this.KOTTableId = kotTableId;
    }

    public String getKOTStoreUid() {
        return KOTStoreUid;
    }

    public void setKOTStoreUid(String kotStoreUid) {
        this.KOTStoreUid = kotStoreUid;
    }

    public Boolean getKOTActive() {
        return KOTActive;
    }

    public void setKOTActive(Boolean kotActive) {
        this.KOTActive = kotActive;
    }

    public String getKOTModifiedItems() {
        return KOTModifiedItems;
    }

    public void setKOTModifiedItems(String kotModifiedItems) {
        this.KOTModifiedItems = kotModifiedItems;
    }

    public String getKOTNewAddedItems() {
        return KOTNewAddedItems;
    }

    public void setKOTNewAddedItems(String kotNewAddedItems) {
        this.KOTNewAddedItems = kotNewAddedItems;
    }

    public String getKOTDeletedItems() {
        return KOTDeletedItems;
    }

    public void setKOTDeletedItems(String kotDeletedItems) {
        this.KOTDeletedItems = kotDeletedItems;
    }

    public String getKOTTableName() {
        return KOTTableName;
    }

    public void setKOTTableName(String kotTableName) {
        KOTTableName = kotTableName;
    }

    public Integer getKOTOrderStatus() {
        return KOTOrderStatus;
    }

    public void setKOTOrderStatus(Integer orderStatus) {
        KOTOrderStatus = orderStatus;
    }

    public Boolean getKOTIsModifiedOrder() {
        return KOTIsModifiedOrder;
    }

    public void setKOTIsModifiedOrder(Boolean isModifiedOrder) {
        KOTIsModifiedOrder = isModifiedOrder;
    }

    /**
     * This returns the stored list itself, not a copy, so any change a caller makes to it also
     * changes this object.
     */
    public List<KOTLineItemResource> getKOTLineItemResources() {
        return KOTLineItemResources;
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes to that list
     * show up here.
     */
    public void setKOTLineItemResources(List<KOTLineItemResource> kotLineItemResources) {
        this.KOTLineItemResources = kotLineItemResources;
    }

    /**
     * Every field is printed, and the line items appear through the list's own string form, so the
     * output grows with the number of items. Null fields print as the word null.
     */
    @Override
    public String toString() {
        return "KOTResource{" +
                "KOTUid='" + KOTUid + '\'' +
                ", KOTNoPrefix='" + KOTNoPrefix + '\'' +
                ", KOTNo=" + KOTNo +
                ", KOTDate='" + KOTDate + '\'' +
                ", KOTCustomerUid='" + KOTCustomerUid + '\'' +
                ", KOTCustomerName='" + KOTCustomerName + '\'' +
                ", KOTCustomerTR='" + KOTCustomerTR + '\'' +
                ", KOTExtras='" + KOTExtras + '\'' +
                ", KOTContactNo='" + KOTContactNo + '\'' +
                ", KOTTotalAmount=" + KOTTotalAmount +
                ", KOTItemDiscount=" + KOTItemDiscount +
                ", KOTInvDiscountPerc=" + KOTInvDiscountPerc +
                ", KOTInvDiscount=" + KOTInvDiscount +
                ", KOTAmount=" + KOTAmount +
                ", KOTTaxableAmount=" + KOTTaxableAmount +
                ", KOTExempted=" + KOTExempted +
                ", KOTTaxAmount=" + KOTTaxAmount +
                ", KOTKFCessAmount=" + KOTKFCessAmount +
                ", KOTCessAmount=" + KOTCessAmount +
                ", KOTAddCessAmount=" + KOTAddCessAmount +
                ", KOTGrossAmount=" + KOTGrossAmount +
                ", KOTDiscount=" + KOTDiscount +
                ", KOTOtherExpense=" + KOTOtherExpense +
                ", KOTFreightCharge=" + KOTFreightCharge +
                ", KOTNetAmount=" + KOTNetAmount +
                ", KOTRoundOff=" + KOTRoundOff +
                ", KOTUserId='" + KOTUserId + '\'' +
                ", KOTUserName='" + KOTUserName + '\'' +
                ", KOTDeleted=" + KOTDeleted +
                ", KOTCreatedOn='" + KOTCreatedOn + '\'' +
                ", KOTActive='" + KOTActive + '\'' +
                ", KOTCreatedBy='" + KOTCreatedBy + '\'' +
                ", KOTModifiedOn='" + KOTModifiedOn + '\'' +
                ", KOTModifiedBy='" + KOTModifiedBy + '\'' +
                ", KOTCompanyUid='" + KOTCompanyUid + '\'' +
                ", KOTDeviceId='" + KOTDeviceId + '\'' +
                ", KOTNotes='" + KOTNotes + '\'' +
                ", KOTDinningType='" + KOTDinningType + '\'' +
                ", KOTStoreUid='" + KOTStoreUid + '\'' +
                ", KOTTableId='" + KOTTableId + '\'' +
                ", KOTTableName='" + KOTTableName + '\'' +
                ", KOTOrderStatus='" + KOTOrderStatus + '\'' +
                ", KOTIsModifiedOrder='" + KOTIsModifiedOrder + '\'' +
                ", KOTLineItemResources=" + KOTLineItemResources +
                '}';
    }

    /**
     * All fields, including the line-item list, start null. Gson uses this constructor when it
     * creates instances from JSON.
     */
    public KOTResources() {

    }

    /**
     * The kot argument must not be null, since the first getter call would throw a
     * NullPointerException. Each header value is copied one to one. Objects such as strings and
     * wrapper numbers are shared with the KOT, not copied.
     */
    public KOTResources(KOT kot) {
        this.KOTUid = kot.getKotUid();
        this.KOTNoPrefix = kot.getKotNoPrefix();
        this.KOTNo = kot.getKotNo();
        this.KOTDate = kot.getKotDate();
        this.KOTCustomerUid = kot.getCustomerUid();
        this.KOTCustomerName = kot.getCustomerName();
        this.KOTCustomerTR = kot.getCustomerTaxRegNo();
        this.KOTExtras = kot.getExtras();
        this.KOTContactNo = kot.getContactNo();
        this.KOTTotalAmount = kot.getTotalAmount();
        this.KOTItemDiscount = kot.getItemDiscount();
        this.KOTInvDiscountPerc = kot.getInvoiceDiscountPerc();
        this.KOTInvDiscount = kot.getInvoiceDiscount();
        this.KOTAmount = kot.getAmount();
        this.KOTTaxableAmount = kot.getTaxableAmount();
        this.KOTExempted = kot.getExempted();
        this.KOTTaxAmount = kot.getTaxAmount();
        this.KOTKFCessAmount = kot.getKfCessAmount();
        this.KOTCessAmount = kot.getCessAmount();
        this.KOTAddCessAmount = kot.getAddCessAmount();
        this.KOTGrossAmount = kot.getGrossAmount();
        this.KOTDiscount = kot.getDiscount();
        this.KOTOtherExpense = kot.getOtherExpense();
        this.KOTFreightCharge = kot.getFreightCharge();
        this.KOTNetAmount = kot.getNetAmount();
        this.KOTRoundOff = kot.getRoundOff();
        this.KOTUserId = kot.getUserId();
        // The active flag comes from getKotActive and the modified-order flag from
        // getIsModifiedOrder; both keep a null if the KOT holds one.
        this.KOTActive = kot.getKotActive();
        this.KOTUserName = kot.getUserName();
        this.KOTDeleted = kot.getDeleted();
        this.KOTCreatedOn = kot.getCreatedOn();
        this.KOTCreatedBy = kot.getCreatedBy();
        this.KOTModifiedOn = kot.getModifiedOn();
        this.KOTModifiedBy = kot.getModifiedBy();
        this.KOTCompanyUid = kot.getCompanyUid();
        this.KOTDeviceId = kot.getDeviceId();
        this.KOTNotes = kot.getNotes();
        this.KOTStoreUid = kot.getStoreUid();
        this.KOTTableId = kot.getKotTableId();
        this.KOTDinningType = kot.getKotDinningType();
        this.KOTTableName = kot.getKotTableName();
        this.KOTOrderStatus = kot.getKotOrderStatus();
        this.KOTIsModifiedOrder = kot.getIsModifiedOrder();

        // Line Item
        this.KOTLineItemResources = new ArrayList<>();
        // The target list is created before this check, so a KOT with a null or empty item list
        // still gives an empty list here, never a null one.
        List<KOTLineItem> kotLineItems = kot.getKotLineItems();
        // The null test stops the loop from throwing when the KOT has no item list; an empty list
        // simply adds nothing.
        if (kotLineItems != null && !kotLineItems.isEmpty()) {
            for (KOTLineItem kotLineItem : kotLineItems) {
                // Each domain item is turned into its API form by KOTLineItemResource's own
                // constructor, and the items are added in the KOT's own order.
                KOTLineItemResource kotLineItemResource = new KOTLineItemResource(kotLineItem);
                KOTLineItemResources.add(kotLineItemResource);
            }
        }
    }
}
