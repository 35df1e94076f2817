/*
 * Stores one sellable product as a Sugar ORM row. It holds identity and names, category, five
 * rates, four tax fields, five inclusive flags, discount and cess values, audit and sync fields,
 * and a weighing flag. The rate getters and getIsWeighingItem turn a null field into 0.0 or false;
 * the other boxed getters return the field as stored. The fields themselves stay null until set,
 * so a record saved without them keeps null in its columns. The stock value exists only in memory:
 * it is excluded from the table and starts at 0.0 on construction.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class Product extends SugarRecord implements Serializable {

    /**
     * This string key is separate from the numeric id that SugarRecord manages.
     */
    private String uid;
    private String code;
    private String regionalName;
    private String hsnCode;
    private String name;
    private String categoryUid;
    /**
     * The category name is stored next to categoryUid as its own copy, so it keeps whatever value
     * was last set.
     */
    private String categoryName;
    /**
     * The five rate fields stay null in storage until set; only their getters below substitute
     * 0.0.
     */
    private Double rate;
    private Double deluxeRate;
    private Double takeawayRate;
    private Double deliveryRate;
    private Double purchaseRate;
    /**
     * The tax fields have no default, so their getters return null when unset, unlike the rate
     * getters.
     */
    private Double outPutTax;
    private Double deluxeTax;
    private Double takeawayTax;
    private Double deliveryTax;
    /**
     * These percentage and cess fields are passed through unchanged and may be null.
     */
    private Double discountPerc;
    private Double cessPerc;
    private Double addCessRate;
    /**
     * These boxed flags return null when unset because their getters add no default, so check them
     * before unboxing.
     */
    private Boolean salesInc;
    private Boolean purchaseInc;
    private Boolean deluxRateInc;
    private Boolean takeawayInc;
    private Boolean deliveryInc;
    private String description;
    private String unit;
    private String image;
    private Boolean active;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private String itemClass;
    private String companyUid;
    private Boolean synced;
    private String manufacturerUid;
    /**
     * This field is stored as null until set, though getIsWeighingItem reports null as false.
     */
    private Boolean isWeighingItem;
    @Ignore
    private Double stock = 0.0;

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegionalName() {
        return this.regionalName;
    }

    public void setRegionalName(String regionalName) {
        this.regionalName = regionalName;
    }

    public String getHsnCode() {
        return this.hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryUid() {
        return this.categoryUid;
    }

    public void setCategoryUid(String categoryUid) {
        this.categoryUid = categoryUid;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Double getOutPutTax() {
        return this.outPutTax;
    }

    public void setOutPutTax(Double outPutTax) {
        this.outPutTax = outPutTax;
    }

    public Double getDeluxeTax() {
        return this.deluxeTax;
    }

    public void setDeluxeTax(Double deluxeTax) {
        this.deluxeTax = deluxeTax;
    }

    public Double getTakeawayTax() {
        return this.takeawayTax;
    }

    public void setTakeawayTax(Double takeawayTax) {
        this.takeawayTax = takeawayTax;
    }

    public Double getDeliveryTax() {
        return this.deliveryTax;
    }

    public void setDeliveryTax(Double deliveryTax) {
        this.deliveryTax = deliveryTax;
    }

    public Double getDiscountPerc() {
        return this.discountPerc;
    }

    public void setDiscountPerc(Double discountPerc) {
        this.discountPerc = discountPerc;
    }

    public Double getCessPerc() {
        return this.cessPerc;
    }

    public void setCessPerc(Double cessPerc) {
        this.cessPerc = cessPerc;
    }

    public Double getAddCessRate() {
        return this.addCessRate;
    }

    public void setAddCessRate(Double addCessRate) {
        this.addCessRate = addCessRate;
    }

    public Boolean getSalesInc() {
        return this.salesInc;
    }

    public void setSalesInc(Boolean salesInc) {
        this.salesInc = salesInc;
    }

    public Boolean getPurchaseInc() {
        return this.purchaseInc;
    }

    public void setPurchaseInc(Boolean purchaseInc) {
        this.purchaseInc = purchaseInc;
    }

    public Boolean getDeluxRateInc() {
        return this.deluxRateInc;
    }

    public void setDeluxRateInc(Boolean deluxRateInc) {
        this.deluxRateInc = deluxRateInc;
    }

    public Boolean getTakeawayInc() {
        return this.takeawayInc;
    }

    public void setTakeawayInc(Boolean takeawayInc) {
        this.takeawayInc = takeawayInc;
    }

    public Boolean getDeliveryInc() {
        return this.deliveryInc;
    }

    public void setDeliveryInc(Boolean deliveryInc) {
        this.deliveryInc = deliveryInc;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getActive() {
        return this.active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedOn() {
        return this.modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getModifiedBy() {
        return this.modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getItemClass() {
        return this.itemClass;
    }

    public void setItemClass(String itemClass) {
        this.itemClass = itemClass;
    }

    public String getCompanyUid() {
        return this.companyUid;
    }

    public void setCompanyUid(String companyUid) {
        this.companyUid = companyUid;
    }

    public Boolean getSynced() {
        return this.synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public String getManufacturerUid() {
        return this.manufacturerUid;
    }

    public void setManufacturerUid(String manufacturerUid) {
        this.manufacturerUid = manufacturerUid;
    }

    public Double getStock() {
        return this.stock;
    }

    public void setStock(Double stock) {
        this.stock = stock;
    }

    public Boolean getIsWeighingItem() {
        // The getter returns false, not null, when unset, so callers can unbox it safely. An unset
        // field and an explicit false read the same here but are stored differently.
        return isWeighingItem == null ? false : isWeighingItem;
    }

    public void setIsWeighingItem(Boolean isWeighingItem) {
        this.isWeighingItem = isWeighingItem;
    }

    public Double getRate() {
        // The int 0 and the Double meet in one conditional, so the result is a double that is
        // boxed again. For example, a null rate gives 0.0 and a rate of 120.5 gives 120.5. rate is
        // unboxed only when it is non-null, so this never throws NullPointerException.
        return rate == null ? 0 : rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getDeluxeRate() {
        // This uses the same null-to-0.0 default as getRate, but the stored field stays null
        // unless setDeluxeRate is called.
        return deluxeRate == null ? 0 : deluxeRate;
    }

    public void setDeluxeRate(Double deluxeRate) {
        this.deluxeRate = deluxeRate;
    }

    public Double getTakeawayRate() {
        // This uses the same default: an unset takeaway rate reads 0.0, which cannot be told apart
        // from a rate explicitly set to zero.
        return takeawayRate == null ? 0 : takeawayRate;
    }

    public void setTakeawayRate(Double takeawayRate) {
        this.takeawayRate = takeawayRate;
    }

    public Double getDeliveryRate() {
        // This uses the same default as the other rate getters; a null field reads 0.0.
        return deliveryRate == null ? 0 : deliveryRate;
    }

    public void setDeliveryRate(Double deliveryRate) {
        this.deliveryRate = deliveryRate;
    }

    public Double getPurchaseRate() {
        // This uses the same default. The purchase rate has no tax field of its own, only the
        // purchaseInc flag.
        return purchaseRate == null ? 0 : purchaseRate;
    }

    public void setPurchaseRate(Double purchaseRate) {
        this.purchaseRate = purchaseRate;
    }

    @Override
    public String toString() {
        // This goes through the getters, so unset rates print as 0.0 and an unset weighing flag
        // prints as false, not null. Stock is printed even though it is never stored.
        return "Product(uid=" + this.getUid() + ", code=" + this.getCode() + ", regionalName=" + this.getRegionalName() + ", hsnCode=" + this.getHsnCode() + ", name=" + this.getName() + ", categoryUid=" + this.getCategoryUid() + ", categoryName=" + this.getCategoryName() + ", rate=" + this.getRate() + ", deluxeRate=" + this.getDeluxeRate() + ", takeawayRate=" + this.getTakeawayRate() + ", deliveryRate=" + this.getDeliveryRate() + ", purchaseRate=" + this.getPurchaseRate() + ", outPutTax=" + this.getOutPutTax() + ", deluxeTax=" + this.getDeluxeTax() + ", takeawayTax=" + this.getTakeawayTax() + ", deliveryTax=" + this.getDeliveryTax() + ", discountPerc=" + this.getDiscountPerc() + ", cessPerc=" + this.getCessPerc() + ", addCessRate=" + this.getAddCessRate() + ", salesInc=" + this.getSalesInc() + ", purchaseInc=" + this.getPurchaseInc() + ", deluxRateInc=" + this.getDeluxRateInc() + ", takeawayInc=" + this.getTakeawayInc() + ", deliveryInc=" + this.getDeliveryInc() + ", description=" + this.getDescription() + ", unit=" + this.getUnit() + ", image=" + this.getImage() + ", active=" + this.getActive() + ", createdOn=" + this.getCreatedOn() + ", createdBy=" + this.getCreatedBy() + ", modifiedOn=" + this.getModifiedOn() + ", modifiedBy=" + this.getModifiedBy() + ", itemClass=" + this.getItemClass() + ", companyUid=" + this.getCompanyUid() + ", synced=" + this.getSynced() + ", manufacturerUid=" + this.getManufacturerUid() + ", isWeighingItem=" + this.getIsWeighingItem() + ", stock=" + this.getStock() + ")";
    }
}
