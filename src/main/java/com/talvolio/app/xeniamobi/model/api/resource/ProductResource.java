/*
 * Carries one product record between the JSON sync payload and the local Product domain model.
 * Gson fills the fields from the keys in each annotation, using the no-argument constructor, and
 * the Product constructor copies a domain object across for sending. Prices and taxes come in
 * parallel sets: a base rate with purchase rate and output tax, and separately a rate, a tax and
 * an inclusion flag each for deluxe, delivery and takeaway. The nested Sort enum supplies
 * comparators that order lists of these records by ID or by name.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Product;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Serializable, so every field must keep a Serializable type; all current fields are String,
 * Double or Boolean.
 */
public class ProductResource implements Serializable {

    /**
     * Read from the key Product_IiD and filled from Product.getUid(); BY_ID sorts on it and needs
     * it non-null.
     */
    @Expose
    @SerializedName("Product_IiD")
    private String productIiD;
    @Expose
    @SerializedName("Product_Code")
    private String productCode;
    /**
     * The field is named HSNCode while the JSON key is Product_HSNcode; the annotation, not the
     * field name, decides the key, so renaming the field leaves the wire format unchanged.
     */
    @Expose
    @SerializedName("Product_HSNcode")
    private String productHSNCode;
    @Expose
    @SerializedName("Product_Name")
    private String productName;
    /**
     * Category is sent both as an ID and as a display name; nothing here keeps the two in step.
     */
    @Expose
    @SerializedName("Product_CategoryUid")
    private String productCategoryUid;
    @Expose
    @SerializedName("Product_CategoryName")
    private String productCategoryName;
    /**
     * Money and percentage values are boxed Doubles: a key missing from the JSON leaves the field
     * null, and unboxing it into a double throws NullPointerException, so callers check for null
     * first.
     */
    @Expose
    @SerializedName("Product_Rate")
    private Double productRate;
    @Expose
    @SerializedName("Product_PurchaseRate")
    private Double productPurchaseRate;
    @Expose
    @SerializedName("Product_OutputTax")
    private Double productOutputTax;
    /**
     * Each rate has a Boolean partner ending in Inc; like the Doubles, these stay null when the
     * key is absent.
     */
    @Expose
    @SerializedName("Product_SalesInc")
    private Boolean productSalesInc;
    @Expose
    @SerializedName("Product_PurchaseInc")
    private Boolean productPurchaseInc;
    @Expose
    @SerializedName("Product_Description")
    private String productDescription;
    @Expose
    @SerializedName("Product_Unit")
    private String productUnit;
    /**
     * The image is kept as whatever string the server sends; this class neither loads nor checks
     * it.
     */
    @Expose
    @SerializedName("Product_Image")
    private String productImage;
    @Expose
    @SerializedName("Product_Active")
    private Boolean productActive;
    /**
     * Audit timestamps and user fields are plain strings; no date parsing or time zone handling is
     * done here.
     */
    @Expose
    @SerializedName("Product_CreatedOn")
    private String productCreatedOn;
    @Expose
    @SerializedName("Product_CreatedBy")
    private String productCreatedBy;
    @Expose
    @SerializedName("Product_ModifiedOn")
    private String productModifiedOn;
    @Expose
    @SerializedName("Product_ModifiedBy")
    private String productModifiedBy;
    @Expose
    @SerializedName("Product_CompanyUid")
    private String productCompanyUid;
    @Expose
    @SerializedName("Product_ManufacturerUid")
    private String productManufacturerUid;
    /**
     * BY_NAME sorts only on productName, never on this field.
     */
    @Expose
    @SerializedName("Product_RegionalName")
    private String productRegionalName;
    /**
     * Discount and cess values are stored as received; no range check keeps percentages between 0
     * and 100.
     */
    @Expose
    @SerializedName("Product_DiscountPerc")
    private Double productDiscountPerc;
    @Expose
    @SerializedName("Product_CessPerc")
    private Double productCessPerc;
    @Expose
    @SerializedName("Product_AddCessRate")
    private Double productAddCessRate;
    @Expose
    @SerializedName("Product_IsWeighingItem")
    private Boolean productIsWeighingItem;
    /**
     * Deluxe, delivery and takeaway each have a rate, a tax and an inclusion flag; the three sets
     * are independent, and none falls back to productRate when null.
     */
    @Expose
    @SerializedName("Product_DeluxeRate")
    private Double productDeluxeRate;
    @Expose
    @SerializedName("Product_DeluxeInc")
    private Boolean productDeluxeInc;
    @Expose
    @SerializedName("Product_DeluxeTax")
    private Double productDeluxeTax;
    @Expose
    @SerializedName("Product_DeliveryRate")
    private Double productDeliveryRate;
    @Expose
    @SerializedName("Product_DeliveryTax")
    private Double productDeliveryTax;
    @Expose
    @SerializedName("Product_DeliveryInc")
    private Boolean productDeliveryInc;
    @Expose
    @SerializedName("Product_TakeawayRate")
    private Double productTakeawayRate;
    @Expose
    @SerializedName("Product_TakeawayTax")
    private Double productTakeawayTax;
    @Expose
    @SerializedName("Product_TakeawayInc")
    private Boolean productTakeawayInc;
    /**
     * Item class is last in the field list but first among the accessors; order does not matter to
     * Gson, which matches fields by key.
     */
    @Expose
    @SerializedName("Product_ItemClass")
    private String productItemClass;

    /**
     * The accessors below only read or replace a field; they copy nothing and accept null.
     */
    public String getProductItemClass() {
        return productItemClass;
    }

    public void setProductItemClass(String productItemClass) {
        this.productItemClass = productItemClass;
    }

    public String getProductIiD() {
        return productIiD;
    }

    public void setProductIiD(String productIiD) {
        this.productIiD = productIiD;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductHSNCode() {
        return productHSNCode;
    }

    public void setProductHSNCode(String productHSNCode) {
        this.productHSNCode = productHSNCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductRegionalName() {
        return productRegionalName;
    }

    public void setProductRegionalName(String productRegionalName) {
        this.productRegionalName = productRegionalName;
    }

    public String getProductCategoryUid() {
        return productCategoryUid;
    }

    public void setProductCategoryUid(String productCategoryUid) {
        this.productCategoryUid = productCategoryUid;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    /**
     * Returns the boxed value, which may be null; assigning it straight to a double unboxes it and
     * throws in that case.
     */
    public Double getProductRate() {
        return productRate;
    }

    public void setProductRate(Double productRate) {
        this.productRate = productRate;
    }

    public Double getProductPurchaseRate() {
        return productPurchaseRate;
    }

    public void setProductPurchaseRate(Double productPurchaseRate) {
        this.productPurchaseRate = productPurchaseRate;
    }

    public Double getProductOutputTax() {
        return productOutputTax;
    }

    public void setProductOutputTax(Double productOutputTax) {
        this.productOutputTax = productOutputTax;
    }

    /**
     * Returns null, not false, when the flag was never set; use Boolean.TRUE.equals(...) to treat
     * null as false.
     */
    public Boolean getProductSalesInc() {
        return productSalesInc;
    }

    public void setProductSalesInc(Boolean productSalesInc) {
        this.productSalesInc = productSalesInc;
    }

    public Boolean getProductPurchaseInc() {
        return productPurchaseInc;
    }

    public void setProductPurchaseInc(Boolean productPurchaseInc) {
        this.productPurchaseInc = productPurchaseInc;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    /**
     * Neither comparator in Sort looks at this flag, so inactive products sort among active ones.
     */
    public Boolean getProductActive() {
        return productActive;
    }

    public void setProductActive(Boolean productActive) {
        this.productActive = productActive;
    }

    public String getProductCreatedOn() {
        return productCreatedOn;
    }

    public void setProductCreatedOn(String productCreatedOn) {
        this.productCreatedOn = productCreatedOn;
    }

    public String getProductCreatedBy() {
        return productCreatedBy;
    }

    public void setProductCreatedBy(String productCreatedBy) {
        this.productCreatedBy = productCreatedBy;
    }

    public String getProductModifiedOn() {
        return productModifiedOn;
    }

    public void setProductModifiedOn(String productModifiedOn) {
        this.productModifiedOn = productModifiedOn;
    }

    public String getProductModifiedBy() {
        return productModifiedBy;
    }

    public void setProductModifiedBy(String productModifiedBy) {
        this.productModifiedBy = productModifiedBy;
    }

    public String getProductCompanyUid() {
        return productCompanyUid;
    }

    public void setProductCompanyUid(String productCompanyUid) {
        this.productCompanyUid = productCompanyUid;
    }

    public String getProductManufacturerUid() {
        return productManufacturerUid;
    }

    public void setProductManufacturerUid(String productManufacturerUid) {
        this.productManufacturerUid = productManufacturerUid;
    }

    public Double getProductDiscountPerc() {
        return productDiscountPerc;
    }

    public void setProductDiscountPerc(Double productDiscountPerc) {
        this.productDiscountPerc = productDiscountPerc;
    }

    public Double getProductCessPerc() {
        return productCessPerc;
    }

    public void setProductCessPerc(Double productCessPerc) {
        this.productCessPerc = productCessPerc;
    }

    public Double getProductAddCessRate() {
        return productAddCessRate;
    }

    public void setProductAddCessRate(Double productAddCessRate) {
        this.productAddCessRate = productAddCessRate;
    }

    public Boolean getProductIsWeighingItem() {
        return productIsWeighingItem;
    }

    public void setProductIsWeighingItem(Boolean productIsWeighingItem) {
        this.productIsWeighingItem = productIsWeighingItem;
    }

    public Double getProductDeluxeRate() {
        return productDeluxeRate;
    }

    public void setProductDeluxeRate(Double productDeluxeRate) {
        this.productDeluxeRate = productDeluxeRate;
    }

    public Double getProductTakeawayRate() {
        return productTakeawayRate;
    }

    public void setProductTakeawayRate(Double productTakeawayRate) {
        this.productTakeawayRate = productTakeawayRate;
    }

    public Double getProductDeliveryRate() {
        return productDeliveryRate;
    }

    public void setProductDeliveryRate(Double productDeliveryRate) {
        this.productDeliveryRate = productDeliveryRate;
    }

    public Double getProductDeluxeTax() {
        return productDeluxeTax;
    }

    public void setProductDeluxeTax(Double productDeluxeTax) {
        this.productDeluxeTax = productDeluxeTax;
    }

    public Double getProductTakeawayTax() {
        return productTakeawayTax;
    }

    public void setProductTakeawayTax(Double productTakeawayTax) {
        this.productTakeawayTax = productTakeawayTax;
    }

    public Double getProductDeliveryTax() {
        return productDeliveryTax;
    }

    public void setProductDeliveryTax(Double productDeliveryTax) {
        this.productDeliveryTax = productDeliveryTax;
    }

    public Boolean getProductDeluxeInc() {
        return productDeluxeInc;
    }

    public void setProductDeluxeInc(Boolean productDeluxeInc) {
        this.productDeluxeInc = productDeluxeInc;
    }

    public Boolean getProductTakeawayInc() {
        return productTakeawayInc;
    }

    public void setProductTakeawayInc(Boolean productTakeawayInc) {
        this.productTakeawayInc = productTakeawayInc;
    }

    public Boolean getProductDeliveryInc() {
        return productDeliveryInc;
    }

    public void setProductDeliveryInc(Boolean productDeliveryInc) {
        this.productDeliveryInc = productDeliveryInc;
    }

    /**
     * Lists every field in one string for logging, with most string fields in single quotes and
     * nulls printed as null. The order differs from declaration order and groups each rate with
     * its tax and flag.
     */
    @Override
    public String toString() {
        return "ProductResource{" +
                "productIiD='" + productIiD + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productHSNCode='" + productHSNCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productRegionalName='" + productRegionalName + '\'' +
                ", productCategoryUid='" + productCategoryUid + '\'' +
                ", productCategoryName='" + productCategoryName + '\'' +
                ", productRate=" + productRate +
                ", productPurchaseRate=" + productPurchaseRate +
                ", productOutputTax=" + productOutputTax +
                ", productSalesInc=" + productSalesInc +
                ", productPurchaseInc=" + productPurchaseInc +
                ", productDescription='" + productDescription + '\'' +
                ", productUnit='" + productUnit + '\'' +
                ", productImage='" + productImage + '\'' +
                ", productActive=" + productActive +
                ", productCreatedOn='" + productCreatedOn + '\'' +
                ", productCreatedBy='" + productCreatedBy + '\'' +
                ", productModifiedOn='" + productModifiedOn + '\'' +
                ", productModifiedBy='" + productModifiedBy + '\'' +
                ", productCompanyUid='" + productCompanyUid + '\'' +
                ", productManufacturerUid='" + productManufacturerUid + '\'' +
                ", productDiscountPerc=" + productDiscountPerc +
                ", productCessPerc=" + productCessPerc +
                ", productAddCessRate=" + productAddCessRate +
                ", productDeluxeRate=" + productDeluxeRate +
                ", productDeluxeTax=" + productDeluxeTax +
                ", productDeluxeInc=" + productDeluxeInc +
                ", productTakeawayRate" + productTakeawayRate +
                ", productTakeawayTax=" + productTakeawayTax +
                ", productTakeawayInc=" + productTakeawayInc +
                ", productDeliveryRate=" + productDeliveryRate +
                ", productDeliveryTax=" + productDeliveryTax +
                ", productDeliveryInc=" + productDeliveryInc +
                ", productItemClass=" + productItemClass +
                ", productIsWeighingItem=" + productIsWeighingItem +
                '}';
    }

    /**
     * No-argument constructor for building an empty instance to fill through setters or JSON
     * parsing. It must stay, because declaring the Product constructor removes the default one.
     */
    public ProductResource() {
    }

    /**
     * Copies every field from a Product domain object so it can be sent in the API's JSON shape.
     * Some getter names differ from the field names: getUid fills productIiD, getOutPutTax fills
     * productOutputTax and getDeluxRateInc fills productDeluxeInc. The argument must be non-null,
     * as its getters are called without a check.
     */
    public ProductResource(Product product) {
        this.productIiD = product.getUid();
        this.productCode = product.getCode();
        this.productHSNCode = product.getHsnCode();
        this.productName = product.getName();
        this.productCategoryUid = product.getCategoryUid();
        this.productCategoryName = product.getCategoryName();
        this.productRate = product.getRate();
        this.productPurchaseRate = product.getPurchaseRate();
        this.productOutputTax = product.getOutPutTax();
        this.productSalesInc = product.getSalesInc();
        this.productPurchaseInc = product.getPurchaseInc();
        this.productDescription = product.getDescription();
        this.productUnit = product.getUnit();
        this.productImage = product.getImage();
        this.productActive = product.getActive();
        this.productCreatedOn = product.getCreatedOn();
        this.productCreatedBy = product.getCreatedBy();
        this.productModifiedOn = product.getModifiedOn();
        this.productModifiedBy = product.getModifiedBy();
        this.productCompanyUid = product.getCompanyUid();
        this.productManufacturerUid = product.getManufacturerUid();
        this.productRegionalName = product.getRegionalName();
        this.productDiscountPerc = product.getDiscountPerc();
        this.productCessPerc = product.getCessPerc();
        this.productAddCessRate = product.getAddCessRate();
        this.productIsWeighingItem = product.getIsWeighingItem();
        this.productDeluxeRate = product.getDeluxeRate();
        this.productDeluxeInc = product.getDeluxRateInc();
        this.productDeluxeTax = product.getDeluxeTax();
        this.productDeliveryRate = product.getDeliveryRate();
        this.productDeliveryTax = product.getDeliveryTax();
        this.productDeliveryInc = product.getDeliveryInc();
        this.productTakeawayRate = product.getTakeawayRate();
        this.productTakeawayTax = product.getTakeawayTax();
        this.productTakeawayInc = product.getTakeawayInc();
        this.productItemClass = product.getItemClass();
    }

    /**
     * Each constant holds one Comparator created when the enum is initialized, and getComparator
     * returns that same instance on every call, so it can be cached and reused. Pass it to
     * Collections.sort or List.sort to order a list of resources.
     */
    public enum Sort {

        BY_ID {
            @Override
            public Comparator<ProductResource> getComparator() {
                return comparator;
            }

            // Compares IDs ignoring case, so "p10" and "P10" count as equal, and "P10" sorts
            // before "P2" because the comparison goes character by character, not by number. Both
            // IDs must be non-null, or compareToIgnoreCase throws NullPointerException.
            private Comparator<ProductResource> comparator = (resource1, resource2) -> resource1.getProductIiD().compareToIgnoreCase(resource2.getProductIiD());
        },
        BY_NAME {
            @Override
            public Comparator<ProductResource> getComparator() {
                return comparator;
            }

            // Products without a name are sorted last.
            private Comparator<ProductResource> comparator = (resource1, resource2) -> {
                // Both names null or empty count as equal, so a stable sort such as List.sort
                // keeps their relative order.
                if ((resource1.getProductName() == null || resource1.getProductName().isEmpty())
                        && (resource2.getProductName() == null || resource2.getProductName().isEmpty())) {
                    return 0;
                } else if (resource2.getProductName() != null && !resource2.getProductName().isEmpty()) {
                    // Reached when the second name is present; a null or empty first name returns
                    // 1 and moves the first resource after the second, so null against "Tea" gives
                    // 1.
                    if (resource1.getProductName() == null || resource1.getProductName().isEmpty()) {
                        return 1;
                    } else {
                        // Both names are present: order is case-insensitive, so "apple" comes
                        // before "Banana", although plain compareTo would put the uppercase B
                        // first.
                        return resource1.getProductName().compareToIgnoreCase(resource2.getProductName());
                    }
                } else {
                    // Only the first name is present here, so returning -1 keeps the named
                    // resource ahead; "Tea" against "" gives -1.
                    return -1;
                }
            };
        };

        /**
         * Each constant must implement this; a new sort order needs a new constant with its own
         * comparator field and override.
         */
        public abstract Comparator<ProductResource> getComparator();

    }
}
