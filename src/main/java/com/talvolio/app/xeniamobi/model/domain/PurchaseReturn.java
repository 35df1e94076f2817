/*
 * Holds one purchase-return record as a Sugar ORM entity: each field not marked @Ignore becomes a
 * column of its table, and the no-argument constructor sets every money field and prrDeleted to
 * zero. The line items and the vendor are marked @Ignore, so they are held only in memory and are
 * neither saved nor loaded with the record. getPurchaseReturnLineItems reads a return's lines from
 * the line-item table by matching their prlReturnUid against this prrUid. updateVendorOnEdit loads
 * the vendor whose ven_Uid equals prrVendorUid. Both lookups depend on prrUid or prrVendorUid, so
 * those fields must be set before either method is called.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseReturn extends SugarRecord implements Serializable
{
    /**
     * The return's own key, kept apart from the numeric row id that SugarRecord manages; line
     * items point back to it through prlReturnUid, and getPurchaseReturnLineItems binds it as the
     * query value.
     */
    private String prrUid;
    /**
     * Every date and timestamp in this class is a plain String; nothing here parses it or checks
     * its format.
     */
    private String prrDate;
    private String prrNoPrefix;
    /**
     * A boxed Long that the constructor leaves null, so unboxing it before setPrrNumber is called
     * throws NullPointerException.
     */
    private Long prrNumber;
    private String prrPurchaseUid;
    private String prrInvoiceNumber;
    private String prrInvoiceDate;
    /**
     * Matched against the ven_Uid column of Vendor by updateVendorOnEdit; a null or empty value
     * skips that lookup entirely.
     */
    private String prrVendorUid;
    /**
     * Stored separately from the vendor object; updateVendorOnEdit refreshes only vendor and never
     * this name, so the two can disagree after the uid changes.
     */
    private String prrVendorName;
    private String prrWarehouseUid;
    private String prrWarehouseName;
    /**
     * Not set by the constructor, so it holds null on a new object until setPrrMOP is called.
     */
    private Integer prrMOP;
    /**
     * The Doubles from here through prrTotalAmount are boxed, and the constructor sets each to 0,
     * so totals on a new return can be added without null checks; passing null to a setter puts
     * null back.
     */
    private Double prrGrossAmount;
    private Double prrDiscount;
    private Double prrNetAmount;
    private Double prrTaxableAmount;
    private Double prrExempted;
    private Double prrTaxAmount;
    private Double prrKFCessAmount;
    private Double prrCessAmount;
    private Double prrAddCessAmount;
    private Double prrAmount;
    private Double prrBillDiscount;
    private Double prrOtherExpense;
    private Double prrFreightCharge;
    private Double prrRoundOff;
    private Double prrTotalAmount;
    private String prrNarration;
    /**
     * Starts at 0 from the constructor; this class only stores and returns the value and never
     * reads it.
     */
    private Integer prrDeleted;
    private String prrCreatedOn;
    private String prrCreatedBy;
    private String prrModifiedOn;
    private String prrModifiedBy;
    private String prrDeviceUid;
    private String prrCompanyUid;
    /**
     * Left null by the constructor, so null, false and true stay three separate states until
     * setSynced is called, and unboxing it in a condition before then throws.
     */
    private Boolean synced;
    @Ignore
    List<PurchaseReturnLineItem> items;
    @Ignore
    Vendor vendor;

    /**
     * Fills in defaults so a new return never holds null in its amounts or its items list;
     * prrNumber, prrMOP, synced and all String fields are not touched and stay null.
     */
    public PurchaseReturn() {
        this.prrGrossAmount = 0D;
        this.prrDiscount = 0D;
        this.prrNetAmount = 0D;
        this.prrTaxableAmount = 0D;
        this.prrExempted = 0D;
        this.prrTaxAmount = 0D;
        this.prrKFCessAmount = 0D;
        this.prrCessAmount = 0D;
        this.prrAddCessAmount = 0D;
        this.prrAmount = 0D;
        this.prrBillDiscount = 0D;
        this.prrOtherExpense = 0D;
        this.prrFreightCharge = 0D;
        this.prrRoundOff = 0D;
        this.prrTotalAmount = 0D;
        this.prrDeleted = 0;
        // Starts as an empty, modifiable ArrayList instead of null, so callers can add items to it
        // right away.
        this.items = new ArrayList<>();
    }

    public String getPrrUid() {
        return prrUid;
    }

    public String getPrrDate() {
        return prrDate;
    }

    public String getPrrNoPrefix() {
        return prrNoPrefix;
    }

    public Long getPrrNumber() {
        return prrNumber;
    }

    public String getPrrPurchaseUid() {
        return prrPurchaseUid;
    }

    public String getPrrInvoiceNumber() {
        return prrInvoiceNumber;
    }

    public String getPrrInvoiceDate() {
        return prrInvoiceDate;
    }

    public String getPrrVendorUid() {
        return prrVendorUid;
    }

    public String getPrrVendorName() {
        return prrVendorName;
    }

    public String getPrrWarehouseUid() {
        return prrWarehouseUid;
    }

    public String getPrrWarehouseName() {
        return prrWarehouseName;
    }

    public Integer getPrrMOP() {
        return prrMOP;
    }

    public Double getPrrGrossAmount() {
        return prrGrossAmount;
    }

    public Double getPrrDiscount() {
        return prrDiscount;
    }

    public Double getPrrNetAmount() {
        return prrNetAmount;
    }

    public Double getPrrTaxableAmount() {
        return prrTaxableAmount;
    }

    public Double getPrrExempted() {
        return prrExempted;
    }

    public Double getPrrTaxAmount() {
        return prrTaxAmount;
    }

    public Double getPrrKFCessAmount() {
        return prrKFCessAmount;
    }

    public Double getPrrCessAmount() {
        return prrCessAmount;
    }

    public Double getPrrAddCessAmount() {
        return prrAddCessAmount;
    }

    public Double getPrrAmount() {
        return prrAmount;
    }

    public Double getPrrBillDiscount() {
        return prrBillDiscount;
    }

    public Double getPrrOtherExpense() {
        return prrOtherExpense;
    }

    public Double getPrrFreightCharge() {
        return prrFreightCharge;
    }

    public Double getPrrRoundOff() {
        return prrRoundOff;
    }

    public Double getPrrTotalAmount() {
        return prrTotalAmount;
    }

    public String getPrrNarration() {
        return prrNarration;
    }

    public Integer getPrrDeleted() {
        return prrDeleted;
    }

    public String getPrrCreatedOn() {
        return prrCreatedOn;
    }

    public String getPrrCreatedBy() {
        return prrCreatedBy;
    }

    public String getPrrModifiedOn() {
        return prrModifiedOn;
    }

    public String getPrrModifiedBy() {
        return prrModifiedBy;
    }

    public String getPrrDeviceUid() {
        return prrDeviceUid;
    }

    public String getPrrCompanyUid() {
        return prrCompanyUid;
    }

    public Boolean getSynced() {
        return synced;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the returned list change this
     * record's items.
     */
    public List<PurchaseReturnLineItem> getItems() {
        return items;
    }

    /**
     * Null until setVendor is called or updateVendorOnEdit finds a matching row.
     */
    public Vendor getVendor() {
        return vendor;
    }

    /**
     * Runs a new query on every call and does not store the result in items, so the two lists can
     * differ. The where clause names the column in snake case, which must match the column Sugar
     * derives from prlReturnUid. Example: with prrUid set to R1, every stored line whose
     * prlReturnUid is R1 comes back, and an empty list comes back when none match.
     */
    public List<PurchaseReturnLineItem> getPurchaseReturnLineItems(){
        List<PurchaseReturnLineItem> itemList=PurchaseReturnLineItem.find(PurchaseReturnLineItem.class, "prl_Return_Uid = ?",this.prrUid);
        return itemList;
    }

    /**
     * Reloads vendor from the Vendor table by prrVendorUid. When the uid is null or empty, or when
     * no row matches, vendor keeps the value it had before. When several rows share the uid, only
     * the first one returned is used.
     */
    public void updateVendorOnEdit(){
        if(this.prrVendorUid!=null&&!this.prrVendorUid.isEmpty()){
            List<Vendor> vendors=Vendor.find(Vendor.class,"ven_Uid = ?",this.prrVendorUid);

            if(vendors!=null&&!vendors.isEmpty())
            {
                this.vendor=vendors.get(0);
            }
        }
    }

    /**
     * Builds the text from the getters and includes the whole items list and the vendor. Printing
     * one return therefore also prints each line item, and each item prints its product; the
     * SugarRecord row id is left out.
     */
    @Override
    public String toString() {
        return "PurchaseReturn(" +
                "prrUid=" + this.getPrrUid() +
                ", prrDate=" + this.getPrrDate() +
                ", prrNoPrefix=" + this.getPrrNoPrefix() +
                ", prrNumber=" + this.getPrrNumber() +
                ", prrPurchaseUid=" + this.getPrrPurchaseUid() +
                ", prrInvoiceNumber=" + this.getPrrInvoiceNumber() +
                ", prrInvoiceDate=" + this.getPrrInvoiceDate() +
                ", prrVendorUid=" + this.getPrrVendorUid() +
                ", prrVendorName=" + this.getPrrVendorName() +
                ", prrWarehouseUid=" + this.getPrrWarehouseUid() +
                ", prrWarehouseName=" + this.getPrrWarehouseName() +
                ", prrMOP=" + this.getPrrMOP() +
                ", prrGrossAmount=" + this.getPrrGrossAmount() +
                ", prrDiscount=" + this.getPrrDiscount() +
                ", prrNetAmount=" + this.getPrrNetAmount() +
                ", prrTaxableAmount=" + this.getPrrTaxableAmount() +
                ", prrExempted=" + this.getPrrExempted() +
                ", prrTaxAmount=" + this.getPrrTaxAmount() +
                ", prrKFCessAmount=" + this.getPrrKFCessAmount() +
                ", prrCessAmount=" + this.getPrrCessAmount() +
                ", prrAddCessAmount=" + this.getPrrAddCessAmount() +
                ", prrAmount=" + this.getPrrAmount() +
                ", prrBillDiscount=" + this.getPrrBillDiscount() +
                ", prrOtherExpense=" + this.getPrrOtherExpense() +
                ", prrFreightCharge=" + this.getPrrFreightCharge() +
                ", prrRoundOff=" + this.getPrrRoundOff() +
                ", prrTotalAmount=" + this.getPrrTotalAmount() +
                ", prrNarration=" + this.getPrrNarration() +
                ", prrDeleted=" + this.getPrrDeleted() +
                ", prrCreatedOn=" + this.getPrrCreatedOn() +
                ", prrCreatedBy=" + this.getPrrCreatedBy() +
                ", prrModifiedOn=" + this.getPrrModifiedOn() +
                ", prrModifiedBy=" + this.getPrrModifiedBy() +
                ", prrDeviceUid=" + this.getPrrDeviceUid() +
                ", prrCompanyUid=" + this.getPrrCompanyUid() +
                ", synced=" + this.getSynced() +
                ", items=" + this.getItems() +
                ", vendor=" + this.getVendor() +
                ")";
    }

    /**
     * Changing the uid after line items have been saved breaks the link getPurchaseReturnLineItems
     * depends on, because those lines still hold the old value in prlReturnUid.
     */
    public void setPrrUid(String prrUid) {
        this.prrUid = prrUid;
    }

    public void setPrrDate(String prrDate) {
        this.prrDate = prrDate;
    }

    public void setPrrNoPrefix(String prrNoPrefix) {
        this.prrNoPrefix = prrNoPrefix;
    }

    public void setPrrNumber(Long prrNumber) {
        this.prrNumber = prrNumber;
    }

    public void setPrrPurchaseUid(String prrPurchaseUid) {
        this.prrPurchaseUid = prrPurchaseUid;
    }

    public void setPrrInvoiceNumber(String prrInvoiceNumber) {
        this.prrInvoiceNumber = prrInvoiceNumber;
    }

    public void setPrrInvoiceDate(String prrInvoiceDate) {
        this.prrInvoiceDate = prrInvoiceDate;
    }

    /**
     * Does not reload vendor; call updateVendorOnEdit afterwards so the vendor object matches the
     * new uid.
     */
    public void setPrrVendorUid(String prrVendorUid) {
        this.prrVendorUid = prrVendorUid;
    }

    public void setPrrVendorName(String prrVendorName) {
        this.prrVendorName = prrVendorName;
    }

    public void setPrrWarehouseUid(String prrWarehouseUid) {
        this.prrWarehouseUid = prrWarehouseUid;
    }

    public void setPrrWarehouseName(String prrWarehouseName) {
        this.prrWarehouseName = prrWarehouseName;
    }

    public void setPrrMOP(Integer prrMOP) {
        this.prrMOP = prrMOP;
    }

    public void setPrrGrossAmount(Double prrGrossAmount) {
        this.prrGrossAmount = prrGrossAmount;
    }

    public void setPrrDiscount(Double prrDiscount) {
        this.prrDiscount = prrDiscount;
    }

    public void setPrrNetAmount(Double prrNetAmount) {
        this.prrNetAmount = prrNetAmount;
    }

    public void setPrrTaxableAmount(Double prrTaxableAmount) {
        this.prrTaxableAmount = prrTaxableAmount;
    }

    public void setPrrExempted(Double prrExempted) {
        this.prrExempted = prrExempted;
    }

    public void setPrrTaxAmount(Double prrTaxAmount) {
        this.prrTaxAmount = prrTaxAmount;
    }

    public void setPrrKFCessAmount(Double prrKFCessAmount) {
        this.prrKFCessAmount = prrKFCessAmount;
    }

    public void setPrrCessAmount(Double prrCessAmount) {
        this.prrCessAmount = prrCessAmount;
    }

    public void setPrrAddCessAmount(Double prrAddCessAmount) {
        this.prrAddCessAmount = prrAddCessAmount;
    }

    public void setPrrAmount(Double prrAmount) {
        this.prrAmount = prrAmount;
    }

    public void setPrrBillDiscount(Double prrBillDiscount) {
        this.prrBillDiscount = prrBillDiscount;
    }

    public void setPrrOtherExpense(Double prrOtherExpense) {
        this.prrOtherExpense = prrOtherExpense;
    }

    public void setPrrFreightCharge(Double prrFreightCharge) {
        this.prrFreightCharge = prrFreightCharge;
    }

    public void setPrrRoundOff(Double prrRoundOff) {
        this.prrRoundOff = prrRoundOff;
    }

    public void setPrrTotalAmount(Double prrTotalAmount) {
        this.prrTotalAmount = prrTotalAmount;
    }

    public void setPrrNarration(String prrNarration) {
        this.prrNarration = prrNarration;
    }

    public void setPrrDeleted(Integer prrDeleted) {
        this.prrDeleted = prrDeleted;
    }

    public void setPrrCreatedOn(String prrCreatedOn) {
        this.prrCreatedOn = prrCreatedOn;
    }

    public void setPrrCreatedBy(String prrCreatedBy) {
        this.prrCreatedBy = prrCreatedBy;
    }

    public void setPrrModifiedOn(String prrModifiedOn) {
        this.prrModifiedOn = prrModifiedOn;
    }

    public void setPrrModifiedBy(String prrModifiedBy) {
        this.prrModifiedBy = prrModifiedBy;
    }

    public void setPrrDeviceUid(String prrDeviceUid) {
        this.prrDeviceUid = prrDeviceUid;
    }

    public void setPrrCompanyUid(String prrCompanyUid) {
        this.prrCompanyUid = prrCompanyUid;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    /**
     * Replaces the list reference, so passing null makes getItems return null; nothing here saves
     * the items to the database.
     */
    public void setItems(List<PurchaseReturnLineItem> items) {
        this.items = items;
    }

    /**
     * Changes only the in-memory vendor; prrVendorUid and prrVendorName stay as they were.
     */
    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }
}
