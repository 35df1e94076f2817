/*
 * Carries one purchase return and its line items between the app's domain model and a JSON web
 * API, using Gson annotations to pin each field to a PRR_ prefixed key. Instances come into being
 * in two ways: Gson fills a blank object made by the no-argument constructor, or the app copies a
 * PurchaseReturn field by field through the mapping constructor, which also wraps each domain line
 * item in a PurchaseReturnLineItemResource. The getters and setters do no checking or conversion,
 * so whatever the server or domain object holds passes through unchanged. toString renders the
 * whole tree, line items included, as one string.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturn;
import com.talvolio.app.xeniamobi.model.domain.PurchaseReturnLineItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a String or a boxed number, so any value the JSON omits stays null rather than
 * becoming zero; code that unboxes an amount into a double must check for null first or it will
 * throw NullPointerException.
 */
public class PurchaseReturnResource implements Serializable {

	@Expose
	@SerializedName("PRR_Uid")
	private String prrUid;
	
	/**
	 * Dates travel as plain strings; nothing in this class parses or validates them, so their
	 * format is whatever the sender used.
	 */
	@Expose
	@SerializedName("PRR_Date")
	private String prrDate;

	/**
	 * The prefix and the numeric part arrive as two separate keys, and no code here joins them
	 * into one string.
	 */
	@Expose
	@SerializedName("PRR_NoPrefix")
	private String prrNoPrefix;
	
	/**
	 * Held as a Long rather than an int, so numbers beyond the int range survive a round trip; it
	 * is null when the key is missing.
	 */
	@Expose
	@SerializedName("PRR_Number")
	private Long prrNumber;
	@Expose
	@SerializedName("PRR_PurchaseUid")
	private String prrPurchaseUid;
	@Expose
	@SerializedName("PRR_InvoiceNumber")
	private String prrInvoiceNumber;
	@Expose
	@SerializedName("PRR_InvoiceDate")
	private String prrInvoiceDate;
	@Expose
	@SerializedName("PRR_VendorUid")
	private String prrVendorUid;
	@Expose
	@SerializedName("PRR_VendorName")
	private String prrVendorName;
	@Expose
	@SerializedName("PRR_WarehouseUid")
	private String prrWarehouseUid;
	@Expose
	@SerializedName("PRR_WarehouseName")
	private String prrWarehouseName;
	/**
	 * Kept as a raw Integer code; this class attaches no meaning to its values and accepts any
	 * integer.
	 */
	@Expose
	@SerializedName("PRR_MOP")
	private Integer prrMOP;
	/**
	 * The amount fields from here down to prrTotalAmount are stored exactly as received; none is
	 * recomputed from the others, so a total that disagrees with its parts is passed on unchanged.
	 */
	@Expose
	@SerializedName("PRR_GrossAmount")
	private Double prrGrossAmount;
	@Expose
	@SerializedName("PRR_Discount")
	private Double prrDiscount;
	@Expose
	@SerializedName("PRR_NetAmount")
	private Double prrNetAmount;
	@Expose
	@SerializedName("PRR_TaxableAmount")
	private Double prrTaxableAmount;
	@Expose
	@SerializedName("PRR_Exempted")
	private Double prrExempted;
	@Expose
	@SerializedName("PRR_TaxAmount")
	private Double prrTaxAmount;
	@Expose
	@SerializedName("PRR_KFCessAmount")
	private Double prrKFCessAmount;
	@Expose
	@SerializedName("PRR_CessAmount")
	private Double prrCessAmount;
	@Expose
	@SerializedName("PRR_AddCessAmount")
	private Double prrAddCessAmount;
	@Expose
	@SerializedName("PRR_Amount")
	private Double prrAmount;
	@Expose
	@SerializedName("PRR_BillDiscount")
	private Double prrBillDiscount;
	@Expose
	@SerializedName("PRR_OtherExpense")
	private Double prrOtherExpense;
	@Expose
	@SerializedName("PRR_FreightCharge")
	private Double prrFreightCharge;
	@Expose
	@SerializedName("PRR_RoundOff")
	private Double prrRoundOff;
	@Expose
	@SerializedName("PRR_TotalAmount")
	private Double prrTotalAmount;
	@Expose
	@SerializedName("PRR_Narration")
	private String prrNarration;
	/**
	 * An Integer flag rather than a boolean, so it serialises as a number; nothing here limits it
	 * to particular values.
	 */
	@Expose
	@SerializedName("PRR_Deleted")
	private Integer prrDeleted;
	/**
	 * The created and modified stamps and users are strings copied straight through; nothing in
	 * this class sets or updates them.
	 */
	@Expose
	@SerializedName("PRR_CreatedOn")
	private String prrCreatedOn;
	@Expose
	@SerializedName("PRR_CreatedBy")
	private String prrCreatedBy;
	@Expose
	@SerializedName("PRR_ModifiedOn")
	private String prrModifiedOn;
	@Expose
	@SerializedName("PRR_ModifiedBy")
	private String prrModifiedBy;
	
	/**
	 * The device and company uids are opaque strings passed through unchanged.
	 */
	@Expose
	@SerializedName("PRR_DeviceUid")
	private String prrDeviceUid;
	@Expose
	@SerializedName("PRR_CompanyUid")
	private String prrCompanyUid;

	/**
	 * Nested array under Xenia_PurchaseReturnLineItem; Gson leaves it null when the key is
	 * missing, while the mapping constructor sets it to a list that is empty rather than null.
	 */
	@Expose
	@SerializedName("Xenia_PurchaseReturnLineItem")
	private List<PurchaseReturnLineItemResource> purchaseReturnLineItemResources;
	
	public String getPrrUid() {
		return prrUid;
	}

	public void setPrrUid(String prrUid) {
		this.prrUid = prrUid;
	}

	public String getPrrDate() {
		return prrDate;
	}

	public void setPrrDate(String prrDate) {
		this.prrDate = prrDate;
	}

	public String getPrrNoPrefix() {
		return prrNoPrefix;
	}

	public void setPrrNoPrefix(String prrNoPrefix) {
		this.prrNoPrefix = prrNoPrefix;
	}

	public Long getPrrNumber() {
		return prrNumber;
	}

	public void setPrrNumber(Long prrNumber) {
		this.prrNumber = prrNumber;
	}

	public String getPrrPurchaseUid() {
		return prrPurchaseUid;
	}

	public void setPrrPurchaseUid(String prrPurchaseUid) {
		this.prrPurchaseUid = prrPurchaseUid;
	}

	public String getPrrInvoiceNumber() {
		return prrInvoiceNumber;
	}

	public void setPrrInvoiceNumber(String prrInvoiceNumber) {
		this.prrInvoiceNumber = prrInvoiceNumber;
	}

	public String getPrrInvoiceDate() {
		return prrInvoiceDate;
	}

	public void setPrrInvoiceDate(String prrInvoiceDate) {
		this.prrInvoiceDate = prrInvoiceDate;
	}

	public String getPrrVendorUid() {
		return prrVendorUid;
	}

	public void setPrrVendorUid(String prrVendorUid) {
		this.prrVendorUid = prrVendorUid;
	}

	public String getPrrVendorName() {
		return prrVendorName;
	}

	public void setPrrVendorName(String prrVendorName) {
		this.prrVendorName = prrVendorName;
	}

	public String getPrrWarehouseUid() {
		return prrWarehouseUid;
	}

	public void setPrrWarehouseUid(String prrWarehouseUid) {
		this.prrWarehouseUid = prrWarehouseUid;
	}

	public String getPrrWarehouseName() {
		return prrWarehouseName;
	}

	public void setPrrWarehouseName(String prrWarehouseName) {
		this.prrWarehouseName = prrWarehouseName;
	}

	public Integer getPrrMOP() {
		return prrMOP;
	}

	public void setPrrMOP(Integer prrMOP) {
		this.prrMOP = prrMOP;
	}

	public Double getPrrGrossAmount() {
		return prrGrossAmount;
	}

	public void setPrrGrossAmount(Double prrGrossAmount) {
		this.prrGrossAmount = prrGrossAmount;
	}

	public Double getPrrDiscount() {
		return prrDiscount;
	}

	public void setPrrDiscount(Double prrDiscount) {
		this.prrDiscount = prrDiscount;
	}

	public Double getPrrNetAmount() {
		return prrNetAmount;
	}

	public void setPrrNetAmount(Double prrNetAmount) {
		this.prrNetAmount = prrNetAmount;
	}

	public Double getPrrTaxableAmount() {
		return prrTaxableAmount;
	}

	public void setPrrTaxableAmount(Double prrTaxableAmount) {
		this.prrTaxableAmount = prrTaxableAmount;
	}

	public Double getPrrExempted() {
		return prrExempted;
	}

	public void setPrrExempted(Double prrExempted) {
		this.prrExempted = prrExempted;
	}

	public Double getPrrTaxAmount() {
		return prrTaxAmount;
	}

	public void setPrrTaxAmount(Double prrTaxAmount) {
		this.prrTaxAmount = prrTaxAmount;
	}

	public Double getPrrKFCessAmount() {
		return prrKFCessAmount;
	}

	public void setPrrKFCessAmount(Double prrKFCessAmount) {
		this.prrKFCessAmount = prrKFCessAmount;
	}

	public Double getPrrCessAmount() {
		return prrCessAmount;
	}

	public void setPrrCessAmount(Double prrCessAmount) {
		this.prrCessAmount = prrCessAmount;
	}

	public Double getPrrAddCessAmount() {
		return prrAddCessAmount;
	}

	public void setPrrAddCessAmount(Double prrAddCessAmount) {
		this.prrAddCessAmount = prrAddCessAmount;
	}

	public Double getPrrAmount() {
		return prrAmount;
	}

	public void setPrrAmount(Double prrAmount) {
		this.prrAmount = prrAmount;
	}

	public Double getPrrBillDiscount() {
		return prrBillDiscount;
	}

	public void setPrrBillDiscount(Double prrBillDiscount) {
		this.prrBillDiscount = prrBillDiscount;
	}

	public Double getPrrOtherExpense() {
		return prrOtherExpense;
	}

	public void setPrrOtherExpense(Double prrOtherExpense) {
		this.prrOtherExpense = prrOtherExpense;
	}

	public Double getPrrFreightCharge() {
		return prrFreightCharge;
	}

	public void setPrrFreightCharge(Double prrFreightCharge) {
		this.prrFreightCharge = prrFreightCharge;
	}

	public Double getPrrRoundOff() {
		return prrRoundOff;
	}

	public void setPrrRoundOff(Double prrRoundOff) {
		this.prrRoundOff = prrRoundOff;
	}

	public Double getPrrTotalAmount() {
		return prrTotalAmount;
	}

	public void setPrrTotalAmount(Double prrTotalAmount) {
		this.prrTotalAmount = prrTotalAmount;
	}

	public String getPrrNarration() {
		return prrNarration;
	}

	public void setPrrNarration(String prrNarration) {
		this.prrNarration = prrNarration;
	}

	public Integer getPrrDeleted() {
		return prrDeleted;
	}

	public void setPrrDeleted(Integer prrDeleted) {
		this.prrDeleted = prrDeleted;
	}

	public String getPrrCreatedOn() {
		return prrCreatedOn;
	}

	public void setPrrCreatedOn(String prrCreatedOn) {
		this.prrCreatedOn = prrCreatedOn;
	}

	public String getPrrCreatedBy() {
		return prrCreatedBy;
	}

	public void setPrrCreatedBy(String prrCreatedBy) {
		this.prrCreatedBy = prrCreatedBy;
	}

	public String getPrrModifiedOn() {
		return prrModifiedOn;
	}

	public void setPrrModifiedOn(String prrModifiedOn) {
		this.prrModifiedOn = prrModifiedOn;
	}

	public String getPrrModifiedBy() {
		return prrModifiedBy;
	}

	public void setPrrModifiedBy(String prrModifiedBy) {
		this.prrModifiedBy = prrModifiedBy;
	}

	public String getPrrDeviceUid() {
		return prrDeviceUid;
	}

	public void setPrrDeviceUid(String prrDeviceUid) {
		this.prrDeviceUid = prrDeviceUid;
	}

	public String getPrrCompanyUid() {
		return prrCompanyUid;
	}

	public void setPrrCompanyUid(String prrCompanyUid) {
		this.prrCompanyUid = prrCompanyUid;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this object and what it later serialises.
	 */
	public List<PurchaseReturnLineItemResource> getPurchaseReturnLineItemResources() {
		return purchaseReturnLineItemResources;
	}

	/**
	 * Keeps the caller's list reference as is; passing null clears the items, and Gson by default
	 * leaves null fields out of its output.
	 */
	public void setPurchaseReturnLineItemResources(List<PurchaseReturnLineItemResource> purchaseReturnLineItemResources) {
		this.purchaseReturnLineItemResources = purchaseReturnLineItemResources;
	}

	@Override
	public String toString() {
		// Prints null for unset fields and uses each line item's own toString for the nested list;
		// prrNumber appears under the label prrAutoNumber, so search log output for that label.
		return "PurchaseReturnResource{" +
				"prrUid='" + prrUid + '\'' +
				", prrDate='" + prrDate + '\'' +
				", prrNoPrefix='" + prrNoPrefix + '\'' +
				", prrAutoNumber=" + prrNumber +
				", prrPurchaseUid='" + prrPurchaseUid + '\'' +
				", prrInvoiceNumber='" + prrInvoiceNumber + '\'' +
				", prrInvoiceDate='" + prrInvoiceDate + '\'' +
				", prrVendorUid='" + prrVendorUid + '\'' +
				", prrVendorName='" + prrVendorName + '\'' +
				", prrWarehouseUid='" + prrWarehouseUid + '\'' +
				", prrWarehouseName='" + prrWarehouseName + '\'' +
				", prrMOP=" + prrMOP +
				", prrGrossAmount=" + prrGrossAmount +
				", prrDiscount=" + prrDiscount +
				", prrNetAmount=" + prrNetAmount +
				", prrTaxableAmount=" + prrTaxableAmount +
				", prrExempted=" + prrExempted +
				", prrTaxAmount=" + prrTaxAmount +
				", prrKFCessAmount=" + prrKFCessAmount +
				", prrCessAmount=" + prrCessAmount +
				", prrAddCessAmount=" + prrAddCessAmount +
				", prrAmount=" + prrAmount +
				", prrBillDiscount=" + prrBillDiscount +
				", prrOtherExpense=" + prrOtherExpense +
				", prrFreightCharge=" + prrFreightCharge +
				", prrRoundOff=" + prrRoundOff +
				", prrTotalAmount=" + prrTotalAmount +
				", prrNarration='" + prrNarration + '\'' +
				", prrDeleted=" + prrDeleted +
				", prrCreatedOn='" + prrCreatedOn + '\'' +
				", prrCreatedBy='" + prrCreatedBy + '\'' +
				", prrModifiedOn='" + prrModifiedOn + '\'' +
				", prrModifiedBy='" + prrModifiedBy + '\'' +
				", prrDeviceUid='" + prrDeviceUid + '\'' +
				", prrCompanyUid='" + prrCompanyUid + '\'' +
				", purchaseReturnLineItemResources=" + purchaseReturnLineItemResources +
				'}';
	}

	/**
	 * Leaves every field null, the line items list included; Gson can build instances through it
	 * before filling fields from JSON.
	 */
	public PurchaseReturnResource() {
    }
	
	/**
	 * A null pr throws NullPointerException at the first getter call. Values are assigned by
	 * reference, so the Strings and boxed numbers are shared with the source, which does no harm
	 * because those types are immutable.
	 */
	public PurchaseReturnResource(PurchaseReturn pr) {
    	this.prrUid = pr.getPrrUid();
		this.prrDate = pr.getPrrDate();
		this.prrNoPrefix = pr.getPrrNoPrefix();
		this.prrNumber = pr.getPrrNumber();
		this.prrPurchaseUid = pr.getPrrPurchaseUid();
		this.prrInvoiceNumber = pr.getPrrInvoiceNumber();
		this.prrInvoiceDate = pr.getPrrInvoiceDate();
		this.prrVendorUid = pr.getPrrVendorUid();
		this.prrVendorName = pr.getPrrVendorName();
		this.prrWarehouseUid = pr.getPrrWarehouseUid();
		this.prrWarehouseName = pr.getPrrWarehouseName();
		this.prrMOP = pr.getPrrMOP();
		this.prrGrossAmount = pr.getPrrGrossAmount();
		this.prrDiscount = pr.getPrrDiscount();
		this.prrNetAmount = pr.getPrrNetAmount();
		this.prrTaxableAmount = pr.getPrrTaxableAmount();
		this.prrExempted = pr.getPrrExempted();
		this.prrTaxAmount = pr.getPrrTaxAmount();
		this.prrKFCessAmount = pr.getPrrKFCessAmount();
		this.prrCessAmount = pr.getPrrCessAmount();
		this.prrAddCessAmount = pr.getPrrAddCessAmount();
		this.prrAmount = pr.getPrrAmount();
		this.prrBillDiscount = pr.getPrrBillDiscount();
		this.prrOtherExpense = pr.getPrrOtherExpense();
		this.prrFreightCharge = pr.getPrrFreightCharge();
		this.prrRoundOff = pr.getPrrRoundOff();
		this.prrTotalAmount = pr.getPrrTotalAmount();
		this.prrNarration = pr.getPrrNarration();
		this.prrDeleted = pr.getPrrDeleted();
		this.prrCreatedOn = pr.getPrrCreatedOn();
		this.prrCreatedBy = pr.getPrrCreatedBy();
		this.prrModifiedOn = pr.getPrrModifiedOn();
		this.prrModifiedBy = pr.getPrrModifiedBy();
		this.prrDeviceUid = pr.getPrrDeviceUid();
		this.prrCompanyUid = pr.getPrrCompanyUid();
		// The list is created before the check, so after this constructor it is empty rather than
		// null when the domain object has no items, and callers can iterate it without a null
		// check.
		this.purchaseReturnLineItemResources = new ArrayList<>();
		List<PurchaseReturnLineItem> purchaseReturnLineItems = pr.getPurchaseReturnLineItems();
		// The null check covers a domain object whose item list was never set; for an empty list
		// the loop would simply not run.
		if(purchaseReturnLineItems != null && !purchaseReturnLineItems.isEmpty()) {
			for(PurchaseReturnLineItem item : purchaseReturnLineItems) {
				// Each domain item becomes one resource in the same order as the source, so three
				// domain items yield three resources at positions 0, 1 and 2.
				purchaseReturnLineItemResources.add(new PurchaseReturnLineItemResource(item));
			}
		}
	}

}
