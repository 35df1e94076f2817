/*
 * Carries one voucher as a JSON object. Gson's @SerializedName maps each Java field to a fixed
 * key, such as Voucher_UID. The constructor fills an instance from a domain Voucher, which Gson
 * can then write out. When Gson reads one from JSON instead, it cannot call that constructor,
 * because the constructor needs a Voucher argument. The getters and setters read and write the
 * same fields without checks. toString renders every field as text.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Voucher;

import java.io.Serializable;

public class VoucherResource implements Serializable {

    @Expose
    @SerializedName("Voucher_UID")
    private String voucherUid;
    @Expose
    @SerializedName("Voucher_NoPrefix")
    private String voucherNoPrefix;
    /**
     * This is a boxed Long, so a missing Voucher_Number stays null instead of becoming 0. Unboxing
     * it to long without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("Voucher_Number")
    private Long voucherNo;
    /**
     * Dates are kept as plain strings and are not parsed or validated here, so whatever format
     * arrives is passed through unchanged.
     */
    @Expose
    @SerializedName("Voucher_Date")
    private String voucherDate;
    @Expose
    @SerializedName("Voucher_Type")
    private String voucherType;
    @Expose
    @SerializedName("Voucher_DrLUID")
    private String voucherDrLUID;
    @Expose
    @SerializedName("Voucher_CrLUID")
    private String voucherCrLUID;
    /**
     * The 0.0 initializer lasts only until the constructor overwrites it with
     * voucher.getVoucherAmount(), which may be null. When Gson builds an instance without a
     * no-argument constructor, and no InstanceCreator is registered, it skips field initializers
     * as well. An absent Voucher_Amount then yields null, not 0.0.
     */
    @Expose
    @SerializedName("Voucher_Amount")
    private Double voucherAmount = 0.0;
    @Expose
    @SerializedName("Voucher_RefNo")
    private String voucherRefNo;
    @Expose
    @SerializedName("Voucher_Remarks")
    private String voucherRemarks;
    /**
     * This field and the public ones after it can be assigned directly, bypassing their setters.
     * The JSON key is spelled Voucher_IssueingBank while the field is voucherIssuingBank, and the
     * two must stay paired as written.
     */
    @Expose
    @SerializedName("Voucher_IssueingBank")
    public String voucherIssuingBank;
    @Expose
    @SerializedName("Voucher_ChequeNo")
    public String voucherChequeNo;
    /**
     * This is a nullable Boolean, so if (r.voucherCancelled) throws NullPointerException when the
     * key was absent. Boolean.TRUE.equals(r.voucherCancelled) treats null as false.
     */
    @Expose
    @SerializedName("Voucher_Cancelled")
    public Boolean voucherCancelled;
    @Expose
    @SerializedName("Voucher_CrAmount")
    public Double voucherCrAmount;
    @Expose
    @SerializedName("Voucher_Narration")
    public String voucherNarration;
    /**
     * The key Voucher_IsReconcil fills voucherIsReconciled. Renaming the field is harmless, but
     * changing the key string breaks the mapping.
     */
    @Expose
    @SerializedName("Voucher_IsReconcil")
    public Boolean voucherIsReconciled;
    @Expose
    @SerializedName("Voucher_ChequeDate")
    public String voucherChequeDate;
    @Expose
    @SerializedName("Voucher_ReconcilDate")
    public String voucherReconciledDate;
    @Expose
    @SerializedName("Voucher_ChequeStatus")
    public String voucherChequeStatus;
    @Expose
    @SerializedName("Voucher_Taxable")
    public Double voucherTaxable;
    @Expose
    @SerializedName("Voucher_TaxAmt")
    public Double voucherTaxAmt;
    @Expose
    @SerializedName("Voucher_TaxPer")
    public Double voucherTaxPer;
    /**
     * The key has a lowercase t after the underscore. A value sent under Voucher_TaxRefNo would
     * not fill this field.
     */
    @Expose
    @SerializedName("Voucher_taxRefNo")
    public String voucherTaxRefNo;
    @Expose
    @SerializedName("Voucher_rMode")
    public Integer voucherRMode;
    /**
     * This flag is copied and serialized as-is. No value is checked or translated here, and null
     * is kept distinct from every number.
     */
    @Expose
    @SerializedName("Voucher_deleted")
    private Integer deleted;
    @Expose
    @SerializedName("Voucher_CompanyUid")
    public String voucherCompanyUid;
    @Expose
    @SerializedName("Voucher_UserUid")
    public String voucherUserUid;
    @Expose
    @SerializedName("Voucher_StoreUid")
    public String voucherStoreUid;
    @Expose
    @SerializedName("Voucher_DeviceUid")
    public String voucherDeviceUid;
    /**
     * These audit strings are copied verbatim from the Voucher rather than taken from the clock,
     * so a resource reports exactly the timestamps and users its Voucher held.
     */
    @Expose
    @SerializedName("Voucher_CreatedOn")
    private String voucherCreatedOn;
    @Expose
    @SerializedName("Voucher_CreatedBy")
    private String voucherCreatedBy;
    @Expose
    @SerializedName("Voucher_ModifiedOn")
    private String voucherModifiedOn;
    @Expose
    @SerializedName("Voucher_ModifiedBy")
    private String voucherModifiedBy;

    /**
     * Copies every value from the Voucher by reference in one pass. voucher must be non-null, or
     * the first getter call throws NullPointerException. String and the boxed number and Boolean
     * types are immutable, so later setter calls on the Voucher do not change this resource, nor
     * the reverse. A new field also needs a line here. Without it the field stays null, and Gson,
     * unless serializeNulls is enabled, leaves its key out of the output.
     */
    public VoucherResource(Voucher voucher) {
        this.voucherUid = voucher.getVoucherUid();
        this.voucherNoPrefix = voucher.getVoucherNoPrefix();
        this.voucherNo = voucher.getVoucherNo();
        this.voucherDate = voucher.getVoucherDate();
        this.voucherType = voucher.getVoucherType();
        this.voucherDrLUID = voucher.getVoucherDrLUID();
        this.voucherCrLUID = voucher.getVoucherCrLUID();
        // This replaces the 0.0 default. If the Voucher's amount is null, this field becomes null
        // too.
        this.voucherAmount = voucher.getVoucherAmount();
        this.voucherRefNo = voucher.getVoucherRefNo();
        this.voucherRemarks = voucher.getVoucherRemarks();
        this.voucherIssuingBank = voucher.getVoucherIssuingBank();
        this.voucherChequeNo = voucher.getVoucherChequeNo();
        this.voucherCancelled = voucher.getVoucherCancelled();
        this.voucherCrAmount = voucher.getVoucherCrAmount();
        this.voucherNarration = voucher.getVoucherNarration();
        this.voucherIsReconciled = voucher.getVoucherIsReconciled();
        this.voucherChequeDate = voucher.getVoucherChequeDate();
        this.voucherReconciledDate = voucher.getVoucherReconciledDate();
        this.voucherChequeStatus = voucher.getVoucherChequeStatus();
        this.voucherTaxable = voucher.getVoucherTaxable();
        this.voucherTaxAmt = voucher.getVoucherTaxAmt();
        this.voucherTaxPer = voucher.getVoucherTaxPer();
        this.voucherTaxRefNo = voucher.getVoucherTaxRefNo();
        this.voucherRMode = voucher.getVoucherRMode();
        // A null deleted value on the Voucher is kept as null here; no default is supplied.
        this.deleted = voucher.getDeleted();
        this.voucherCompanyUid = voucher.getVoucherCompanyUid();
        this.voucherUserUid = voucher.getVoucherUserUid();
        this.voucherStoreUid = voucher.getVoucherStoreUid();
        this.voucherDeviceUid = voucher.getVoucherDeviceUid();
        this.voucherCreatedOn = voucher.getVoucherCreatedOn();
        this.voucherCreatedBy = voucher.getVoucherCreatedBy();
        this.voucherModifiedOn = voucher.getVoucherModifiedOn();
        this.voucherModifiedBy = voucher.getVoucherModifiedBy();
    }

    /**
     * The accessors below store and return references exactly as given, with no null checks or
     * conversion. Setting a field to null therefore drops its key from default Gson output.
     */
    public String getVoucherUid() {
        return voucherUid;
    }

    public void setVoucherUid(String voucherUid) {
        this.voucherUid = voucherUid;
    }

    public String getVoucherNoPrefix() {
        return voucherNoPrefix;
    }

    public void setVoucherNoPrefix(String voucherNoPrefix) {
        this.voucherNoPrefix = voucherNoPrefix;
    }

    public Long getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(Long voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public void setVoucherDate(String voucherDate) {
        this.voucherDate = voucherDate;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getVoucherDrLUID() {
        return voucherDrLUID;
    }

    public void setVoucherDrLUID(String voucherDrLUID) {
        this.voucherDrLUID = voucherDrLUID;
    }

    public String getVoucherCrLUID() {
        return voucherCrLUID;
    }

    public void setVoucherCrLUID(String voucherCrLUID) {
        this.voucherCrLUID = voucherCrLUID;
    }

    public Double getVoucherAmount() {
        return voucherAmount;
    }

    /**
     * This accepts null, which overrides the 0.0 default; nothing restores it afterwards.
     */
    public void setVoucherAmount(Double voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public String getVoucherRefNo() {
        return voucherRefNo;
    }

    public void setVoucherRefNo(String voucherRefNo) {
        this.voucherRefNo = voucherRefNo;
    }

    public String getVoucherRemarks() {
        return voucherRemarks;
    }

    public void setVoucherRemarks(String voucherRemarks) {
        this.voucherRemarks = voucherRemarks;
    }

    public String getVoucherIssuingBank() {
        return voucherIssuingBank;
    }

    public void setVoucherIssuingBank(String voucherIssuingBank) {
        this.voucherIssuingBank = voucherIssuingBank;
    }

    public String getVoucherChequeNo() {
        return voucherChequeNo;
    }

    public void setVoucherChequeNo(String voucherChequeNo) {
        this.voucherChequeNo = voucherChequeNo;
    }

    /**
     * This may return null when Voucher_Cancelled was missing or the Voucher held null. Callers
     * that unbox the result must check for null first.
     */
    public Boolean getVoucherCancelled() {
        return voucherCancelled;
    }

    public void setVoucherCancelled(Boolean voucherCancelled) {
        this.voucherCancelled = voucherCancelled;
    }

    public Double getVoucherCrAmount() {
        return voucherCrAmount;
    }

    public void setVoucherCrAmount(Double voucherCrAmount) {
        this.voucherCrAmount = voucherCrAmount;
    }

    public String getVoucherNarration() {
        return voucherNarration;
    }

    public void setVoucherNarration(String voucherNarration) {
        this.voucherNarration = voucherNarration;
    }

    public Boolean getVoucherIsReconciled() {
        return voucherIsReconciled;
    }

    public void setVoucherIsReconciled(Boolean voucherIsReconciled) {
        this.voucherIsReconciled = voucherIsReconciled;
    }

    public String getVoucherChequeDate() {
        return voucherChequeDate;
    }

    public void setVoucherChequeDate(String voucherChequeDate) {
        this.voucherChequeDate = voucherChequeDate;
    }

    public String getVoucherReconciledDate() {
        return voucherReconciledDate;
    }

    public void setVoucherReconciledDate(String voucherReconciledDate) {
        this.voucherReconciledDate = voucherReconciledDate;
    }

    public String getVoucherChequeStatus() {
        return voucherChequeStatus;
    }

    public void setVoucherChequeStatus(String voucherChequeStatus) {
        this.voucherChequeStatus = voucherChequeStatus;
    }

    public Double getVoucherTaxable() {
        return voucherTaxable;
    }

    public void setVoucherTaxable(Double voucherTaxable) {
        this.voucherTaxable = voucherTaxable;
    }

    public Double getVoucherTaxAmt() {
        return voucherTaxAmt;
    }

    public void setVoucherTaxAmt(Double voucherTaxAmt) {
        this.voucherTaxAmt = voucherTaxAmt;
    }

    public Double getVoucherTaxPer() {
        return voucherTaxPer;
    }

    public void setVoucherTaxPer(Double voucherTaxPer) {
        this.voucherTaxPer = voucherTaxPer;
    }

    public String getVoucherTaxRefNo() {
        return voucherTaxRefNo;
    }

    public void setVoucherTaxRefNo(String voucherTaxRefNo) {
        this.voucherTaxRefNo = voucherTaxRefNo;
    }

    public Integer getVoucherRMode() {
        return voucherRMode;
    }

    public void setVoucherRMode(Integer voucherRMode) {
        this.voucherRMode = voucherRMode;
    }

    /**
     * This returns an Integer that is null when Voucher_deleted was absent. Assigning the result
     * to an int throws NullPointerException in that case.
     */
    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getVoucherCompanyUid() {
        return voucherCompanyUid;
    }

    public void setVoucherCompanyUid(String voucherCompanyUid) {
        this.voucherCompanyUid = voucherCompanyUid;
    }

    public String getVoucherUserUid() {
        return voucherUserUid;
    }

    public void setVoucherUserUid(String voucherUserUid) {
        this.voucherUserUid = voucherUserUid;
    }

    public String getVoucherStoreUid() {
        return voucherStoreUid;
    }

    public void setVoucherStoreUid(String voucherStoreUid) {
        this.voucherStoreUid = voucherStoreUid;
    }

    public String getVoucherDeviceUid() {
        return voucherDeviceUid;
    }

    public void setVoucherDeviceUid(String voucherDeviceUid) {
        this.voucherDeviceUid = voucherDeviceUid;
    }

    public String getVoucherCreatedOn() {
        return voucherCreatedOn;
    }

    public void setVoucherCreatedOn(String voucherCreatedOn) {
        this.voucherCreatedOn = voucherCreatedOn;
    }

    public String getVoucherCreatedBy() {
        return voucherCreatedBy;
    }

    public void setVoucherCreatedBy(String voucherCreatedBy) {
        this.voucherCreatedBy = voucherCreatedBy;
    }

    public String getVoucherModifiedOn() {
        return voucherModifiedOn;
    }

    public void setVoucherModifiedOn(String voucherModifiedOn) {
        this.voucherModifiedOn = voucherModifiedOn;
    }

    public String getVoucherModifiedBy() {
        return voucherModifiedBy;
    }

    public void setVoucherModifiedBy(String voucherModifiedBy) {
        this.voucherModifiedBy = voucherModifiedBy;
    }

    /**
     * Every field, private or public, appears here, so a new field must also be added to this
     * chain by hand.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers and Booleans are printed bare. A
        // null String therefore shows as voucherUid='null', while a null amount shows as
        // voucherAmount=null. An amount of 150.5 prints as voucherAmount=150.5.
        return "VoucherResource{" +
                "voucherUid='" + voucherUid + '\'' +
                ", voucherNoPrefix='" + voucherNoPrefix + '\'' +
                ", voucherNo=" + voucherNo +
                ", voucherDate='" + voucherDate + '\'' +
                ", voucherType='" + voucherType + '\'' +
                ", voucherDrLUID='" + voucherDrLUID + '\'' +
                ", voucherCrLUID='" + voucherCrLUID + '\'' +
                ", voucherAmount=" + voucherAmount +
                ", voucherRefNo='" + voucherRefNo + '\'' +
                ", voucherRemarks='" + voucherRemarks + '\'' +
                ", voucherIssuingBank='" + voucherIssuingBank + '\'' +
                ", voucherChequeNo='" + voucherChequeNo + '\'' +
                ", voucherCancelled=" + voucherCancelled +
                ", voucherCrAmount=" + voucherCrAmount +
                ", voucherNarration='" + voucherNarration + '\'' +
                ", voucherIsReconciled=" + voucherIsReconciled +
                ", voucherChequeDate='" + voucherChequeDate + '\'' +
                ", voucherReconciledDate='" + voucherReconciledDate + '\'' +
                ", voucherChequeStatus='" + voucherChequeStatus + '\'' +
                ", voucherTaxable=" + voucherTaxable +
                ", voucherTaxAmt=" + voucherTaxAmt +
                ", voucherTaxPer=" + voucherTaxPer +
                ", voucherTaxRefNo='" + voucherTaxRefNo + '\'' +
                ", voucherRMode=" + voucherRMode +
                ", deleted=" + deleted +
                ", voucherCompanyUid='" + voucherCompanyUid + '\'' +
                ", voucherUserUid='" + voucherUserUid + '\'' +
                ", voucherStoreUid='" + voucherStoreUid + '\'' +
                ", voucherDeviceUid='" + voucherDeviceUid + '\'' +
                ", voucherCreatedOn='" + voucherCreatedOn + '\'' +
                ", voucherCreatedBy='" + voucherCreatedBy + '\'' +
                ", voucherModifiedOn='" + voucherModifiedOn + '\'' +
                ", voucherModifiedBy='" + voucherModifiedBy + '\'' +
                '}';
    }
}
