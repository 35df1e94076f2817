/*
 * Carries one restaurant table between app and server as JSON, with Gson mapping each field to its
 * TBL_ key, and can be built from a RestaurantTable domain object. A nested Sort enum supplies
 * comparators over RestaurantTable, not over this class, so lists of domain tables can be ordered
 * by uid or by name. Each constant's comparator is fixed once when the enum is initialised and
 * then shared by every use.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.RestaurantTable;

import java.io.Serializable;
import java.util.Comparator;

public class TableResources implements Serializable {
    @Expose
    @SerializedName("TBL_Uid")
    private String tblUid;
    @Expose
    @SerializedName("TBL_Name")
    private String tblName;
    /**
     * The chair count travels as a String, so any arithmetic on it needs parsing first.
     */
    @Expose
    @SerializedName("TBL_ChairCount")
    private String tblChairCount;
    @Expose
    @SerializedName("TBL_PriceListUid")
    private String tblPriceListUid;
    @Expose
    @SerializedName("TBL_StoreUid")
    private String tblStoreUid;
    @Expose
    @SerializedName("TBL_CompanyUid")
    private String tblCompanyUid;
    @Expose
    @SerializedName("TBL_Active")
    private Boolean tblActive;
    @Expose
    @SerializedName("TBL_CreatedOn")
    private String tblCreatedOn;
    @Expose
    @SerializedName("TBL_ModifiedBy")
    private String tblModifiedBy;
    @Expose
    @SerializedName("TBL_CreatedBy")
    private String tblCreatedBy;
    @Expose
    @SerializedName("TBL_ModifiedOn")
    private String tblModifiedOn;
    /**
     * Boxed Integer, null when the key is absent, so unboxing needs a check.
     */
    @Expose
    @SerializedName("TBL_DinningType")
    private Integer tblDinningType;
    @Expose
    @SerializedName("TBL_Code")
    private String tblCode;

    public String getTblCode() {
        return tblCode;
    }

    public void setTblCode(String tblCode) {
        this.tblCode = tblCode;
    }

    public String getTblCreatedOn() {
        return tblCreatedOn;
    }

    public void setTblCreatedOn(String tblCreatedOn) {
        this.tblCreatedOn = tblCreatedOn;
    }

    public String getTblUid() {
        return tblUid;
    }

    public void setTblUid(String tblUid) {
        this.tblUid = tblUid;
    }

    public String getTblName() {
        return tblName;
    }

    public void setTblName(String tblName) {
        this.tblName = tblName;
    }

    public String getTblChairCount() {
        return tblChairCount;
    }

    public void setTblChairCount(String tblChairCount) {
        this.tblChairCount = tblChairCount;
    }

    public String getTblPriceListUid() {
        return tblPriceListUid;
    }

    public void setTblPriceListUid(String tblPriceListUid) {
        this.tblPriceListUid = tblPriceListUid;
    }

    public String getTblStoreUid() {
        return tblStoreUid;
    }

    public void setTblStoreUid(String tblStoreUid) {
        this.tblStoreUid = tblStoreUid;
    }

    public String getTblCompanyUid() {
        return tblCompanyUid;
    }

    public void setTblCompanyUid(String tblCompanyUid) {
        this.tblCompanyUid = tblCompanyUid;
    }

    public Boolean getTblActive() {
        return tblActive;
    }

    public void setTblActive(Boolean tblActive) {
        this.tblActive = tblActive;
    }

    public String getTblCreatedBy() {
        return tblCreatedBy;
    }

    public void setTblCreatedBy(String tblCreatedBy) {
        this.tblCreatedBy = tblCreatedBy;
    }

    public String getTblModifiedOn() {
        return tblModifiedOn;
    }

    public void setTblModifiedOn(String tblModifiedOn) {
        this.tblModifiedOn = tblModifiedOn;
    }

    public String getTblModifiedBy() {
        return tblModifiedBy;
    }

    public void setTblModifiedBy(String tblModifiedBy) {
        this.tblModifiedBy = tblModifiedBy;
    }

    public Integer getTblDinningType() {
        return tblDinningType;
    }

    public void setTblDinningType(Integer tblDinningType) {
        this.tblDinningType = tblDinningType;
    }

    /**
     * Order differs from the declarations: the dining type follows the company uid, and the code
     * comes just before the active flag.
     */
    @Override
    public String toString() {
        return "TableResources{" +
                "tblUid='" + tblUid + '\'' +
                ", tblName='" + tblName + '\'' +
                ", tblChairCount=" + tblChairCount +
                ", tblPriceListUid='" + tblPriceListUid + '\'' +
                ", tblStoreUid='" + tblStoreUid + '\'' +
                ", tblCompanyUid='" + tblCompanyUid + '\'' +
                ", tblDinningType='" + tblDinningType + '\'' +
                ", tblCreatedOn='" + tblCreatedOn + '\'' +
                ", tblCreatedBy='" + tblCreatedBy + '\'' +
                ", tblModifiedOn='" + tblModifiedOn + '\'' +
                ", tblModifiedBy='" + tblModifiedBy + '\'' +
                ", tblCode='" + tblCode + '\'' +
                ", tblActive='" + tblActive + '}';
    }

    public TableResources() {}

    /**
     * Copies each RestaurantTable value into the matching field; table must be non-null, since
     * every line calls a getter on it.
     */
    public TableResources(RestaurantTable table) {
        this.tblUid = table.getTblUid();
        this.tblName = table.getTblName();
        this.tblChairCount = table.getTblChairCount();
        this.tblPriceListUid = table.getTblPriceListUid();
        this.tblStoreUid = table.getTblStoreUid();
        this.tblCompanyUid = table.getTblCompanyUid();
        this.tblActive = table.getTblActive();
        this.tblCreatedOn = table.getTblCreatedOn();
        this.tblModifiedBy = table.getTblModifiedBy();
        this.tblCreatedBy = table.getTblCreatedBy();
        this.tblModifiedOn = table.getTblModifiedOn();
        this.tblDinningType = table.getTblDinningType();
        this.tblCode = table.getTblCode();
    }

    /**
     * A constant's comparator can be passed to any sort over RestaurantTable, for example
     * Collections.sort with Sort.BY_NAME.getComparator().
     */
    public enum Sort {
        BY_ID,
        BY_NAME;

        /**
         * Set only in the constructor; a constant added at position 2 or later would match neither
         * branch and keep a null comparator.
         */
        private Comparator<RestaurantTable> comparator;

        // Picks the comparator by constant position: 0 = BY_ID, 1 = BY_NAME
        Sort() {
            // ordinal() is already valid here because the Enum base constructor assigns it before
            // this body runs; reordering BY_ID and BY_NAME would swap their comparators.
            int ordinal = ordinal();
            if (ordinal == 0) {
                // Compares uids ignoring case, so A1 and a1 tie; both uids must be non-null, as
                // the call is made on the first and takes the second as its argument.
                comparator = (table, other) -> table.getTblUid().compareToIgnoreCase(other.getTblUid());
            } else if (ordinal == 1) {
                // Puts tables with a name first, in case-insensitive order, and tables with a null
                // or empty name last, all tied with each other. Traces: two blank names give 0;
                // named against blank gives -1, so the named table sorts first; blank against
                // named gives 1; Table 2 against table 10 compares character by character, and
                // since 2 is greater than 1 the result is positive, so table 10 sorts first.
                comparator = (table, other) -> {
                    if ((table.getTblName() == null || table.getTblName().isEmpty())
                            && (other.getTblName() == null || other.getTblName().isEmpty()))
                        return 0;
                    else if (other.getTblName() != null && !other.getTblName().isEmpty()) {
                        if (table.getTblName() != null && !table.getTblName().isEmpty())
                            return table.getTblName().compareToIgnoreCase(other.getTblName());
                        else
                            return 1;
                    } else
                        return -1;
                };
            }
        }

        /**
         * Returns the single comparator chosen at initialisation; it is null only for a constant
         * that neither branch covers.
         */
        public Comparator<RestaurantTable> getComparator() {
            return comparator;
        }
    }
}
