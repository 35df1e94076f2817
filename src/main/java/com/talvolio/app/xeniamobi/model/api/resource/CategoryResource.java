/*
 * Carries one category record between the server's JSON, which Gson reads and writes under the
 * Category_ keys, and the app's Category domain object, which the second constructor copies from.
 * The nested Sort enum holds one comparator per constant, ordering records either by id or by
 * name. No field is checked or transformed on the way in or out.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Category;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Serializable so a record can be passed as one Java object; its fields are all Strings or a
 * Boolean.
 */
public class CategoryResource implements Serializable {
    /**
     * Gson matches this key, including its mixed-case UiD, exactly against the JSON; if the key is
     * missing the field stays null.
     */
    @SerializedName("Category_UiD")
    @Expose
    private String categoryUiD;
    @SerializedName("Category_Name")
    @Expose
    private String categoryName;
    /**
     * Boxed Boolean, so a missing or JSON null value stays null and must be checked before
     * unboxing.
     */
    @SerializedName("Category_Active")
    @Expose
    private Boolean categoryActive;
    /**
     * Kept as the raw server string; this class does no date parsing.
     */
    @SerializedName("Category_CreatedOn")
    @Expose
    private String categoryCreatedOn;
    @SerializedName("Category_CreatedBy")
    @Expose
    private String categoryCreatedBy;
    @SerializedName("Category_ModifiedOn")
    @Expose
    private String categoryModifiedOn;
    @SerializedName("Category_ModifiedBy")
    @Expose
    private String categoryModifiedBy;
    @SerializedName("Category_CompanyUid")
    @Expose
    private String categoryCompanyUid;

    public String getCategoryUiD() {
        return categoryUiD;
    }

    public void setCategoryUiD(String categoryUiD) {
        this.categoryUiD = categoryUiD;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Boolean getCategoryActive() {
        return categoryActive;
    }

    public void setCategoryActive(Boolean categoryActive) {
        this.categoryActive = categoryActive;
    }

    public String getCategoryCreatedOn() {
        return categoryCreatedOn;
    }

    public void setCategoryCreatedOn(String categoryCreatedOn) {
        this.categoryCreatedOn = categoryCreatedOn;
    }

    public String getCategoryCreatedBy() {
        return categoryCreatedBy;
    }

    public void setCategoryCreatedBy(String categoryCreatedBy) {
        this.categoryCreatedBy = categoryCreatedBy;
    }

    public String getCategoryModifiedOn() {
        return categoryModifiedOn;
    }

    public void setCategoryModifiedOn(String categoryModifiedOn) {
        this.categoryModifiedOn = categoryModifiedOn;
    }

    public String getCategoryModifiedBy() {
        return categoryModifiedBy;
    }

    public void setCategoryModifiedBy(String categoryModifiedBy) {
        this.categoryModifiedBy = categoryModifiedBy;
    }

    public String getCategoryCompanyUid() {
        return categoryCompanyUid;
    }

    public void setCategoryCompanyUid(String categoryCompanyUid) {
        this.categoryCompanyUid = categoryCompanyUid;
    }

    /**
     * String values print in single quotes and the Boolean bare, so a null name shows as
     * categoryName='null'.
     */
    @Override
    public String toString() {
        return "CategoryResource{" +
                "categoryUiD='" + categoryUiD + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryActive=" + categoryActive +
                ", categoryCreatedOn='" + categoryCreatedOn + '\'' +
                ", categoryCreatedBy='" + categoryCreatedBy + '\'' +
                ", categoryModifiedOn='" + categoryModifiedOn + '\'' +
                ", categoryModifiedBy='" + categoryModifiedBy + '\'' +
                ", categoryCompanyUid='" + categoryCompanyUid + '\'' +
                '}';
    }

    /**
     * Declared explicitly because adding the Category constructor removes the implicit default
     * one, which Gson and callers still need for an empty record.
     */
    public CategoryResource() {
    }

    /**
     * Copies every field from the domain Category through its getters, one to one, so the result
     * serializes under the Category_ keys; passing null throws NullPointerException at the first
     * getter call.
     */
    public CategoryResource(Category category) {
        this.categoryUiD = category.getUid();
        this.categoryName = category.getName();
        this.categoryActive = category.getActive();
        this.categoryCreatedOn = category.getCreatedOn();
        this.categoryCreatedBy = category.getCreatedBy();
        this.categoryModifiedOn = category.getModifiedOn();
        this.categoryModifiedBy = category.getModifiedBy();
        this.categoryCompanyUid = category.getCompanyUid();
    }

    /**
     * Each constant holds a ready-made comparator chosen in the constructor; a caller sorts with,
     * e.g., list.sort(Sort.BY_NAME.getComparator()).
     */
    public enum Sort {
        BY_ID, BY_NAME;
        private Comparator<CategoryResource> comparator;

        Sort() {
            // The constants are still being created here, so switch on the ordinal instead of the enum value
            switch (ordinal()) {
                // Ordinal 0 maps to BY_ID only because that constant is declared first; reordering
                // or inserting constants changes which comparator each constant gets.
                case 0:
                    comparator = (category1, category2) -> {
                        // Case-insensitive id order; both ids must be non-null, because the method
                        // is called on the first id and String.compareToIgnoreCase throws on a
                        // null argument.
                        return category1.getCategoryUiD().compareToIgnoreCase(category2.getCategoryUiD());
                    };
                    break;
                case 1:
                    comparator = (category1, category2) -> {
                        // Treats null and empty names alike, so two nameless categories compare
                        // equal and neither moves ahead of the other.
                        if((category1.getCategoryName() == null || category1.getCategoryName().isEmpty())
                                && (category2.getCategoryName() == null || category2.getCategoryName().isEmpty())) {
                            return 0;
                        }
                        // The second name is missing while the first exists, so the first sorts
                        // ahead: names "Tea", "" and "coffee" come out as "coffee", "Tea", "".
                        if(category2.getCategoryName() == null || category2.getCategoryName().isEmpty()) {
                            return -1;
                        }
                        // Mirror case: a missing first name sorts after the present second one, so
                        // nameless records always collect at the end.
                        if(category1.getCategoryName() == null || category1.getCategoryName().isEmpty()) {
                            return 1;
                        }
                        // Both names are present, so case is ignored: "Tea" and "tea" compare
                        // equal and keep their input order under a stable sort such as List.sort.
                        return category1.getCategoryName().compareToIgnoreCase(category2.getCategoryName());
                    };
                    break;
            }
        }

        /**
         * Never null for either constant, since the switch assigns a comparator for ordinals 0 and
         * 1.
         */
        public Comparator<CategoryResource> getComparator() {
            return comparator;
        }
    }
}
