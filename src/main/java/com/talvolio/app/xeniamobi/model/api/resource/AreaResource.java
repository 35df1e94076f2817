/*
 * Carries one area record between the server's JSON, which Gson reads and writes under the Area_
 * keys, and the app's Area domain object, which the second constructor copies from. The nested
 * Sort enum gives each of its constants a comparator, by id or by name, for ordering lists of
 * these records. Values are copied and stored as they are, with no checks.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Area;

import java.io.Serializable;
import java.util.Comparator;

public class AreaResource implements Serializable {
    /**
     * Gson matches this key, including its mixed-case UiD, exactly against the JSON; a missing key
     * leaves the field null.
     */
    @SerializedName("Area_UiD")
    @Expose
    private String areaUiD;
    @SerializedName("Area_Name")
    @Expose
    private String areaName;
    /**
     * Boxed Boolean, so an absent value stays null and must be checked before unboxing.
     */
    @SerializedName("Area_Active")
    @Expose
    private Boolean areaActive;
    @SerializedName("Area_CreatedOn")
    @Expose
    private String areaCreatedOn;
    @SerializedName("Area_CreatedBy")
    @Expose
    private String areaCreatedBy;
    @SerializedName("Area_ModifiedOn")
    @Expose
    private String areaModifiedOn;
    @SerializedName("Area_ModifiedBy")
    @Expose
    private String areaModifiedBy;
    @SerializedName("Area_CompanyUid")
    @Expose
    private String areaCompanyUid;

    public String getAreaUiD() {
        return areaUiD;
    }

    public void setAreaUiD(String areaUiD) {
        this.areaUiD = areaUiD;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Boolean getAreaActive() {
        return areaActive;
    }

    public void setAreaActive(Boolean areaActive) {
        this.areaActive = areaActive;
    }

    public String getAreaCreatedOn() {
        return areaCreatedOn;
    }

    public void setAreaCreatedOn(String areaCreatedOn) {
        this.areaCreatedOn = areaCreatedOn;
    }

    public String getAreaCreatedBy() {
        return areaCreatedBy;
    }

    public void setAreaCreatedBy(String areaCreatedBy) {
        this.areaCreatedBy = areaCreatedBy;
    }

    public String getAreaModifiedOn() {
        return areaModifiedOn;
    }

    public void setAreaModifiedOn(String areaModifiedOn) {
        this.areaModifiedOn = areaModifiedOn;
    }

    public String getAreaModifiedBy() {
        return areaModifiedBy;
    }

    public void setAreaModifiedBy(String areaModifiedBy) {
        this.areaModifiedBy = areaModifiedBy;
    }

    public String getAreaCompanyUid() {
        return areaCompanyUid;
    }

    public void setAreaCompanyUid(String areaCompanyUid) {
        this.areaCompanyUid = areaCompanyUid;
    }

    @Override
    public String toString() {
        return "AreaResource{" +
                "areaUiD='" + areaUiD + '\'' +
                ", areaName='" + areaName + '\'' +
                ", areaActive=" + areaActive +
                ", areaCreatedOn='" + areaCreatedOn + '\'' +
                ", areaCreatedBy='" + areaCreatedBy + '\'' +
                ", areaModifiedOn='" + areaModifiedOn + '\'' +
                ", areaModifiedBy='" + areaModifiedBy + '\'' +
                ", areaCompanyUid='" + areaCompanyUid + '\'' +
                '}';
    }

    /**
     * Declared explicitly because adding the Area constructor removes the implicit default one,
     * which Gson and callers still use to create an empty record.
     */
    public AreaResource() {
    }

    /**
     * Copies every field from the domain Area through its getters, one to one, so the result
     * serializes under the same Area_ keys; a null area throws NullPointerException at the first
     * getter call.
     */
    public AreaResource(Area area) {
        this.areaUiD = area.getUid();
        this.areaName = area.getName();
        this.areaActive = area.getActive();
        this.areaCreatedOn = area.getCreatedOn();
        this.areaCreatedBy = area.getCreatedBy();
        this.areaModifiedOn = area.getModifiedOn();
        this.areaModifiedBy = area.getModifiedBy();
        this.areaCompanyUid = area.getCompanyUid();
    }

    /**
     * Each constant carries its own comparator, set once in the constructor; callers pass it to a
     * sort, e.g. list.sort(Sort.BY_NAME.getComparator()).
     */
    public enum Sort {
        BY_ID, BY_NAME;
        private Comparator<AreaResource> comparator;

        Sort() {
            // The constants are still being created here, so switch on the ordinal instead of the enum value
            switch (ordinal()) {
                // Ordinal 0 is BY_ID only because it is declared first, so reordering or inserting
                // constants changes which comparator each constant gets.
                case 0:
                    comparator = (area1, area2) -> {
                        // Case-insensitive id order; both ids must be non-null, since the method
                        // is called on the first id and String.compareToIgnoreCase throws on a
                        // null argument.
                        return area1.getAreaUiD().compareToIgnoreCase(area2.getAreaUiD());
                    };
                    break;
                case 1:
                    comparator = (area1, area2) -> {
                        // Null and empty names count as the same, so two nameless areas compare as
                        // equal.
                        if((area1.getAreaName() == null || area1.getAreaName().isEmpty())
                                && (area2.getAreaName() == null || area2.getAreaName().isEmpty())) {
                            return 0;
                        }
                        // A missing name sorts after any real name: names "beta", null and "Alpha"
                        // come out as "Alpha", "beta", null.
                        if(area2.getAreaName() == null || area2.getAreaName().isEmpty()) {
                            return -1;
                        }
                        if(area1.getAreaName() == null || area1.getAreaName().isEmpty()) {
                            return 1;
                        }
                        // Both names are present here; the comparison ignores case, so "alpha" and
                        // "Alpha" compare equal and keep their input order under a stable sort
                        // such as List.sort.
                        return area1.getAreaName().compareToIgnoreCase(area2.getAreaName());
                    };
                    break;
            }
        }

        /**
         * Never null for either constant, because the switch covers ordinals 0 and 1.
         */
        public Comparator<AreaResource> getComparator() {
            return comparator;
        }
    }
}
