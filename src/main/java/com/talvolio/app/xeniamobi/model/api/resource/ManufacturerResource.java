/*
 * Carries one manufacturer record in the API's JSON form, with each field bound to a fixed key
 * through @SerializedName so Gson can read or write it. It can be filled field by field through
 * the setters, by Gson via the empty constructor, or in one step from a domain Manufacturer. The
 * nested Sort enum supplies ready-made comparators for ordering lists of these objects by uid or
 * by name.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Manufacturer;

import java.io.Serializable;
import java.util.Comparator;

public class ManufacturerResource implements Serializable {

    @SerializedName("Manufacturer_UiD")
    @Expose
    private String manufacturerUiD;

    @SerializedName("Manufacturer_Name")
    @Expose
    private String manufacturerName;

    /**
     * Boxed Boolean, so a missing key stays null rather than false, and unboxing it without a null
     * check throws NullPointerException.
     */
    @SerializedName("Manufacturer_Active")
    @Expose
    private Boolean manufacturerActive;

    @SerializedName("Manufacturer_CreatedOn")
    @Expose
    private String manufacturerCreatedOn;

    @SerializedName("Manufacturer_CreatedBy")
    @Expose
    private String manufacturerCreatedBy;

    @SerializedName("Manufacturer_ModifiedOn")
    @Expose
    private String manufacturerModifiedOn;

    @SerializedName("Manufacturer_ModifiedBy")
    @Expose
    private String manufacturerModifiedBy;

    @SerializedName("Manufacturer_CompanyUid")
    @Expose
    private String manufacturerCompanyUid;


    public String getManufacturerUiD() {
        return manufacturerUiD;
    }

    public void setManufacturerUiD(String manufacturerUiD) {
        this.manufacturerUiD = manufacturerUiD;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public Boolean getManufacturerActive() {
        return manufacturerActive;
    }

    public void setManufacturerActive(Boolean manufacturerActive) {
        this.manufacturerActive = manufacturerActive;
    }

    public String getManufacturerCreatedOn() {
        return manufacturerCreatedOn;
    }

    public void setManufacturerCreatedOn(String manufacturerCreatedOn) {
        this.manufacturerCreatedOn = manufacturerCreatedOn;
    }

    public String getManufacturerCreatedBy() {
        return manufacturerCreatedBy;
    }

    public void setManufacturerCreatedBy(String manufacturerCreatedBy) {
        this.manufacturerCreatedBy = manufacturerCreatedBy;
    }

    public String getManufacturerModifiedOn() {
        return manufacturerModifiedOn;
    }

    public void setManufacturerModifiedOn(String manufacturerModifiedOn) {
        this.manufacturerModifiedOn = manufacturerModifiedOn;
    }

    public String getManufacturerModifiedBy() {
        return manufacturerModifiedBy;
    }

    public void setManufacturerModifiedBy(String manufacturerModifiedBy) {
        this.manufacturerModifiedBy = manufacturerModifiedBy;
    }

    public String getManufacturerCompanyUid() {
        return manufacturerCompanyUid;
    }

    public void setManufacturerCompanyUid(String manufacturerCompanyUid) {
        this.manufacturerCompanyUid = manufacturerCompanyUid;
    }

    @Override
    public String toString() {
        return "ManufacturerResource{" +
                "manufacturerUiD='" + manufacturerUiD + '\'' +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", manufacturerActive=" + manufacturerActive +
                ", manufacturerCreatedOn='" + manufacturerCreatedOn + '\'' +
                ", manufacturerCreatedBy='" + manufacturerCreatedBy + '\'' +
                ", manufacturerModifiedOn='" + manufacturerModifiedOn + '\'' +
                ", manufacturerModifiedBy='" + manufacturerModifiedBy + '\'' +
                ", manufacturerCompanyUid='" + manufacturerCompanyUid + '\'' +
                '}';
    }

    public ManufacturerResource(){

    }

    /**
     * Copies each field one to one from whatever the domain getters return, with no conversion or
     * checks. A null manufacturer throws NullPointerException at the first getter call.
     */
    public ManufacturerResource(Manufacturer manufacturer) {
        this.manufacturerUiD = manufacturer.getUid();
        this.manufacturerName = manufacturer.getName();
        this.manufacturerActive = manufacturer.getActive();
        this.manufacturerCreatedOn = manufacturer.getCreatedOn();
        this.manufacturerCreatedBy = manufacturer.getCreatedBy();
        this.manufacturerModifiedOn = manufacturer.getModifiedOn();
        this.manufacturerModifiedBy = manufacturer.getModifiedBy();
        this.manufacturerCompanyUid = manufacturer.getCompanyUid();
    }

    /**
     * Pick a constant and pass getComparator() to List.sort or Collections.sort to order
     * resources. Each constant builds its comparator once, when the enum class loads.
     */
    public enum Sort {

        BY_ID, BY_NAME;

        private Comparator<ManufacturerResource> comparator;

        Sort() {
            // switch on ordinal(): enum constants can't be switched on inside their own constructor
            switch (ordinal()) {
                // Case numbers follow declaration order: BY_ID is ordinal 0 and BY_NAME is 1.
                // Reordering constants changes which lambda each one gets, and a new constant with
                // no matching case keeps a null comparator.
                case 0: // BY_ID
                    // Compares uids ignoring case, so "ab12" and "AB12" tie at 0. Both uids must
                    // be non-null, because compareToIgnoreCase throws NullPointerException on a
                    // null receiver or argument.
                    this.comparator = (m1, m2) -> m1.getManufacturerUiD().compareToIgnoreCase(m2.getManufacturerUiD());
                    break;
                case 1: // BY_NAME
                    this.comparator = (m1, m2) ->
                    {
                        // Null and empty names count the same, so two such resources tie, while a
                        // name made only of spaces is not blank and sorts as text.
                        boolean m1Blank = m1.getManufacturerName() == null || m1.getManufacturerName().isEmpty();
                        boolean m2Blank = m2.getManufacturerName() == null || m2.getManufacturerName().isEmpty();
                        if (m1Blank && m2Blank) {
                            return 0;
                        } else if (m2Blank) {
                            // m2 has no name - sort it after m1
                            return -1;
                        } else if (m1Blank) {
                            // m1 has no name - sort it after m2
                            return 1;
                        } else {
                            // Example: names "beta", "Alpha", null and "" sort as "Alpha", "beta",
                            // then the two blank ones, which List.sort keeps in their original
                            // relative order because it is stable.
                            return m1.getManufacturerName().compareToIgnoreCase(m2.getManufacturerName());
                        }
                    };
                    break;
            }
        }

        public Comparator<ManufacturerResource> getComparator() {
            return this.comparator;
        }
    }
}
