/*
 * Holds one line of a purchase return as a Sugar ORM entity, linked to its parent through
 * prlReturnUid, which PurchaseReturn.getPurchaseReturnLineItems queries to collect a return's
 * lines. The constructor sets every Double to 0 except prlQty, prlFreeQty and prlRate, so those
 * three and the tax-inclusion flag start null, as do the String fields. The product is marked
 * @Ignore, so it is held only in memory and a loaded line has none until the caller sets it.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class PurchaseReturnLineItem extends SugarRecord implements Serializable
{
    /**
     * The line's own key, kept apart from the numeric row id that SugarRecord manages.
     */
    private String prlUid;
    /**
     * Must equal the parent return's prrUid; in the shown code this equality is the only link
     * between a line and its return.
     */
    private String prlReturnUid;
    private String prlItemUid;
    /**
     * Stored with the line next to prlItemUid; nothing in this class keeps these values in step
     * with the product object.
     */
    private String prlItemCode;
    private String prlItemName;
    /**
     * prlQty, prlFreeQty and prlRate are the only Doubles the constructor leaves null, so code
     * that reads them on a new line has to handle null before unboxing.
     */
    private Double prlQty;
    private Double prlFreeQty;
    private Double prlRate;
    private Double prlGrossAmount;
    /**
     * Each percentage and amount pair is stored side by side, and this class never works out one
     * from the other, so the caller must set both to keep them consistent.
     */
    private Double prlDiscountPer;
    private Double prlDiscount;
    private Double prlNetAmount;
    private Double prlTaxableAmount;
    private Double prlExempted;
    /**
     * A boxed Boolean with no default; using it in a condition before it is set throws
     * NullPointerException when it is unboxed.
     */
    private Boolean prlTaxIncl;
    private Double prlTaxPer;
    private Double prlTaxAmount;
    private Double prlKFCessPer;
    private Double prlKFCessAmount;
    private Double prlCessPer;
    private Double prlCessAmount;
    /**
     * Defaulted to 0 like the percentage fields above, and stored next to its matching amount.
     */
    private Double prlAddCessRate;
    private Double prlAddCessAmount;
    private Double prlAmount;
    @Ignore
    private Product product;

    /**
     * Zero defaults let totals be summed over new lines without null checks; passing null to a
     * setter later puts null back.
     */
    public PurchaseReturnLineItem() {
        this.prlGrossAmount = 0D;
        this.prlDiscountPer = 0D;
        this.prlDiscount = 0D;
        this.prlNetAmount = 0D;
        this.prlTaxableAmount = 0D;
        this.prlExempted = 0D;
        this.prlTaxPer = 0D;
        this.prlTaxAmount = 0D;
        this.prlKFCessPer = 0D;
        this.prlKFCessAmount = 0D;
        this.prlCessPer = 0D;
        this.prlCessAmount = 0D;
        this.prlAddCessRate = 0D;
        this.prlAddCessAmount = 0D;
        this.prlAmount = 0D;
    }

    public String getPrlUid() {
        return prlUid;
    }

    public String getPrlReturnUid() {
        return prlReturnUid;
    }

    public String getPrlItemUid() {
        return prlItemUid;
    }

    public String getPrlItemCode() {
        return prlItemCode;
    }

    public String getPrlItemName() {
        return prlItemName;
    }

    public Double getPrlQty() {
        return prlQty;
    }

    public Double getPrlFreeQty() {
        return prlFreeQty;
    }

    public Double getPrlRate() {
        return prlRate;
    }

    public Double getPrlGrossAmount() {
        return prlGrossAmount;
    }

    public Double getPrlDiscountPer() {
        return prlDiscountPer;
    }

    public Double getPrlDiscount() {
        return prlDiscount;
    }

    public Double getPrlNetAmount() {
        return prlNetAmount;
    }

    public Double getPrlTaxableAmount() {
        return prlTaxableAmount;
    }

    public Double getPrlExempted() {
        return prlExempted;
    }

    public Boolean getPrlTaxIncl() {
        return prlTaxIncl;
    }

    public Double getPrlTaxPer() {
        return prlTaxPer;
    }

    public Double getPrlTaxAmount() {
        return prlTaxAmount;
    }

    public Double getPrlKFCessPer() {
        return prlKFCessPer;
    }

    public Double getPrlKFCessAmount() {
        return prlKFCessAmount;
    }

    public Double getPrlCessPer() {
        return prlCessPer;
    }

    public Double getPrlCessAmount() {
        return prlCessAmount;
    }

    public Double getPrlAddCessRate() {
        return prlAddCessRate;
    }

    public Double getPrlAddCessAmount() {
        return prlAddCessAmount;
    }

    public Double getPrlAmount() {
        return prlAmount;
    }

    /**
     * Null unless setProduct was called on this instance.
     */
    public Product getProduct() {
        return product;
    }

    /**
     * Includes product's own toString, so the output depends on that class; the SugarRecord row id
     * is not printed.
     */
    @Override
    public String toString() {
        return "PurchaseReturnLineItem(" +
                "prlUid=" + this.getPrlUid() +
                ", prlReturnUid=" + this.getPrlReturnUid() +
                ", prlItemUid=" + this.getPrlItemUid() +
                ", prlItemCode=" + this.getPrlItemCode() +
                ", prlItemName=" + this.getPrlItemName() +
                ", prlQty=" + this.getPrlQty() +
                ", prlFreeQty=" + this.getPrlFreeQty() +
                ", prlRate=" + this.getPrlRate() +
                ", prlGrossAmount=" + this.getPrlGrossAmount() +
                ", prlDiscountPer=" + this.getPrlDiscountPer() +
                ", prlDiscount=" + this.getPrlDiscount() +
                ", prlNetAmount=" + this.getPrlNetAmount() +
                ", prlTaxableAmount=" + this.getPrlTaxableAmount() +
                ", prlExempted=" + this.getPrlExempted() +
                ", prlTaxIncl=" + this.getPrlTaxIncl() +
                ", prlTaxPer=" + this.getPrlTaxPer() +
                ", prlTaxAmount=" + this.getPrlTaxAmount() +
                ", prlKFCessPer=" + this.getPrlKFCessPer() +
                ", prlKFCessAmount=" + this.getPrlKFCessAmount() +
                ", prlCessPer=" + this.getPrlCessPer() +
                ", prlCessAmount=" + this.getPrlCessAmount() +
                ", prlAddCessRate=" + this.getPrlAddCessRate() +
                ", prlAddCessAmount=" + this.getPrlAddCessAmount() +
                ", prlAmount=" + this.getPrlAmount() +
                ", product=" + this.getProduct() +
                ")";
    }

    public void setPrlUid(String prlUid) {
        this.prlUid = prlUid;
    }

    /**
     * Set this to the parent return's prrUid before saving, or getPurchaseReturnLineItems will not
     * find the line.
     */
    public void setPrlReturnUid(String prlReturnUid) {
        this.prlReturnUid = prlReturnUid;
    }

    public void setPrlItemUid(String prlItemUid) {
        this.prlItemUid = prlItemUid;
    }

    public void setPrlItemCode(String prlItemCode) {
        this.prlItemCode = prlItemCode;
    }

    public void setPrlItemName(String prlItemName) {
        this.prlItemName = prlItemName;
    }

    public void setPrlQty(Double prlQty) {
        this.prlQty = prlQty;
    }

    public void setPrlFreeQty(Double prlFreeQty) {
        this.prlFreeQty = prlFreeQty;
    }

    public void setPrlRate(Double prlRate) {
        this.prlRate = prlRate;
    }

    public void setPrlGrossAmount(Double prlGrossAmount) {
        this.prlGrossAmount = prlGrossAmount;
    }

    public void setPrlDiscountPer(Double prlDiscountPer) {
        this.prlDiscountPer = prlDiscountPer;
    }

    public void setPrlDiscount(Double prlDiscount) {
        this.prlDiscount = prlDiscount;
    }

    public void setPrlNetAmount(Double prlNetAmount) {
        this.prlNetAmount = prlNetAmount;
    }

    public void setPrlTaxableAmount(Double prlTaxableAmount) {
        this.prlTaxableAmount = prlTaxableAmount;
    }

    public void setPrlExempted(Double prlExempted) {
        this.prlExempted = prlExempted;
    }

    public void setPrlTaxIncl(Boolean prlTaxIncl) {
        this.prlTaxIncl = prlTaxIncl;
    }

    public void setPrlTaxPer(Double prlTaxPer) {
        this.prlTaxPer = prlTaxPer;
    }

    public void setPrlTaxAmount(Double prlTaxAmount) {
        this.prlTaxAmount = prlTaxAmount;
    }

    public void setPrlKFCessPer(Double prlKFCessPer) {
        this.prlKFCessPer = prlKFCessPer;
    }

    public void setPrlKFCessAmount(Double prlKFCessAmount) {
        this.prlKFCessAmount = prlKFCessAmount;
    }

    public void setPrlCessPer(Double prlCessPer) {
        this.prlCessPer = prlCessPer;
    }

    public void setPrlCessAmount(Double prlCessAmount) {
        this.prlCessAmount = prlCessAmount;
    }

    public void setPrlAddCessRate(Double prlAddCessRate) {
        this.prlAddCessRate = prlAddCessRate;
    }

    public void setPrlAddCessAmount(Double prlAddCessAmount) {
        this.prlAddCessAmount = prlAddCessAmount;
    }

    public void setPrlAmount(Double prlAmount) {
        this.prlAmount = prlAmount;
    }

    /**
     * Changes only the in-memory reference; the stored prlItem fields stay as they were.
     */
    public void setProduct(Product product) {
        this.product = product;
    }
}
