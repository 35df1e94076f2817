/*
 * Holds one vendor record for exchange as JSON, binding each field to a VEN_ key through Gson
 * annotations. An instance is either created empty and filled by parsing, or built from a domain
 * Vendor, whose values the second constructor copies across. The nested Sort enum pairs each sort
 * choice with a comparator that orders these objects by id or by name, and getComparator hands
 * that comparator out for a list sort. The accessors do no validation, so every field may be null.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Vendor;

import java.io.Serializable;
import java.util.Comparator;

public class VendorResource implements Serializable {

    /**
     * BY_ID sorts on this id, so it must be non-null in any list sorted that way.
     */
    @Expose
    @SerializedName("VEN_Uid")
    private String venUid;
    @Expose
    @SerializedName("VEN_Name")
    private String venName;
    @Expose
    @SerializedName("VEN_Company")
    private String venCompany;
    @Expose
    @SerializedName("VEN_Email")
    private String venEmail;
    @Expose
    @SerializedName("VEN_Phone")
    private String venPhone;
    @Expose
    @SerializedName("VEN_AddressLine1")
    private String venAddressLine1;
    @Expose
    @SerializedName("VEN_AddressLine2")
    private String venAddressLine2;
    @Expose
    @SerializedName("VEN_City")
    private String venCity;
    /**
     * Filled from getVenPinCode, whose capital C differs from this field's spelling.
     */
    @Expose
    @SerializedName("VEN_Pincode")
    private String venPincode;
    @Expose
    @SerializedName("VEN_State")
    private String venState;
    @Expose
    @SerializedName("VEN_Country")
    private String venCountry;
    /**
     * Filled from the domain vendor's getVenTaxRegNo but sent under VEN_GST_TRN_Number. The domain
     * name and the JSON key therefore differ, and both sides must be kept in step when either is
     * renamed.
     */
    @Expose
    @SerializedName("VEN_GST_TRN_Number")
    private String venGSTTRNNumber;
    @Expose
    @SerializedName("VEN_ContactPersonName")
    private String venContactPersonName;
    @Expose
    @SerializedName("VEN_ContactPersonNumber")
    private String venContactPersonNumber;
    /**
     * This is a boxed Boolean, so an absent VEN_Active key leaves it null rather than false.
     */
    @Expose
    @SerializedName("VEN_Active")
    private Boolean venActive;
    @Expose
    @SerializedName("VEN_CreatedOn")
    private String venCreatedOn;
    @Expose
    @SerializedName("VEN_CreatedBy")
    private String venCreatedBy;
    @Expose
    @SerializedName("VEN_ModifiedOn")
    private String venModifiedOn;
    @Expose
    @SerializedName("VEN_ModifiedBy")
    private String venModifiedBy;
    @Expose
    @SerializedName("VEN_CompanyUid")
    private String venCompanyUid;

    public String getVenUid() {
        return venUid;
    }

    public void setVenUid(String venUid) {
        this.venUid = venUid;
    }

    public String getVenName() {
        return venName;
    }

    public void setVenName(String venName) {
        this.venName = venName;
    }

    public String getVenCompany() {
        return venCompany;
    }

    public void setVenCompany(String venCompany) {
        this.venCompany = venCompany;
    }

    public String getVenEmail() {
        return venEmail;
    }

    public void setVenEmail(String venEmail) {
        this.venEmail = venEmail;
    }

    public String getVenPhone() {
        return venPhone;
    }

    public void setVenPhone(String venPhone) {
        this.venPhone = venPhone;
    }

    public String getVenAddressLine1() {
        return venAddressLine1;
    }

    public void setVenAddressLine1(String venAddressLine1) {
        this.venAddressLine1 = venAddressLine1;
    }

    public String getVenAddressLine2() {
        return venAddressLine2;
    }

    public void setVenAddressLine2(String venAddressLine2) {
        this.venAddressLine2 = venAddressLine2;
    }

    public String getVenCity() {
        return venCity;
    }

    public void setVenCity(String venCity) {
        this.venCity = venCity;
    }

    public String getVenPincode() {
        return venPincode;
    }

    public void setVenPincode(String venPincode) {
        this.venPincode = venPincode;
    }

    public String getVenState() {
        return venState;
    }

    public void setVenState(String venState) {
        this.venState = venState;
    }

    public String getVenCountry() {
        return venCountry;
    }

    public void setVenCountry(String venCountry) {
        this.venCountry = venCountry;
    }

    public String getVenGSTTRNNumber() {
        return venGSTTRNNumber;
    }

    public void setVenGSTTRNNumber(String venGSTTRNNumber) {
        this.venGSTTRNNumber = venGSTTRNNumber;
    }

    public String getVenContactPersonName() {
        return venContactPersonName;
    }

    public void setVenContactPersonName(String venContactPersonName) {
        this.venContactPersonName = venContactPersonName;
    }

    public String getVenContactPersonNumber() {
        return venContactPersonNumber;
    }

    public void setVenContactPersonNumber(String venContactPersonNumber) {
        this.venContactPersonNumber = venContactPersonNumber;
    }

    public Boolean getVenActive() {
        return venActive;
    }

    public void setVenActive(Boolean venActive) {
        this.venActive = venActive;
    }

    public String getVenCreatedOn() {
        return venCreatedOn;
    }

    public void setVenCreatedOn(String venCreatedOn) {
        this.venCreatedOn = venCreatedOn;
    }

    public String getVenCreatedBy() {
        return venCreatedBy;
    }

    public void setVenCreatedBy(String venCreatedBy) {
        this.venCreatedBy = venCreatedBy;
    }

    public String getVenModifiedOn() {
        return venModifiedOn;
    }

    public void setVenModifiedOn(String venModifiedOn) {
        this.venModifiedOn = venModifiedOn;
    }

    public String getVenModifiedBy() {
        return venModifiedBy;
    }

    public void setVenModifiedBy(String venModifiedBy) {
        this.venModifiedBy = venModifiedBy;
    }

    public String getVenCompanyUid() {
        return venCompanyUid;
    }

    public void setVenCompanyUid(String venCompanyUid) {
        this.venCompanyUid = venCompanyUid;
    }

    @Override
    public String toString() {
        // Prints all twenty fields, with null values shown as the word null.
        return "VendorResource{" +
                "venUid='" + venUid + '\'' +
                ", venName='" + venName + '\'' +
                ", venCompany='" + venCompany + '\'' +
                ", venEmail='" + venEmail + '\'' +
                ", venPhone='" + venPhone + '\'' +
                ", venAddressLine1='" + venAddressLine1 + '\'' +
                ", venAddressLine2='" + venAddressLine2 + '\'' +
                ", venCity='" + venCity + '\'' +
                ", venPincode='" + venPincode + '\'' +
                ", venState='" + venState + '\'' +
                ", venCountry='" + venCountry + '\'' +
                ", venGSTTRNNumber='" + venGSTTRNNumber + '\'' +
                ", venContactPersonName='" + venContactPersonName + '\'' +
                ", venContactPersonNumber='" + venContactPersonNumber + '\'' +
                ", venActive=" + venActive +
                ", venCreatedOn='" + venCreatedOn + '\'' +
                ", venCreatedBy='" + venCreatedBy + '\'' +
                ", venModifiedOn='" + venModifiedOn + '\'' +
                ", venModifiedBy='" + venModifiedBy + '\'' +
                ", venCompanyUid='" + venCompanyUid + '\'' +
                '}';
    }

    public VendorResource() {
    }

    /**
     * Copies all twenty domain values one to one, with no conversion. A null vendor throws
     * NullPointerException at the first getter call.
     */
    public VendorResource(Vendor vendor) {
        venUid = vendor.getVenUid();
        venName = vendor.getVenName();
        venCompany = vendor.getVenCompany();
        venEmail = vendor.getVenEmail();
        venPhone = vendor.getVenPhone();
        venAddressLine1 = vendor.getVenAddressLine1();
        venAddressLine2 = vendor.getVenAddressLine2();
        venCity = vendor.getVenCity();
        venPincode = vendor.getVenPinCode();
        venState = vendor.getVenState();
        venCountry = vendor.getVenCountry();
        venGSTTRNNumber = vendor.getVenTaxRegNo();
        venContactPersonName = vendor.getVenContactPersonName();
        venContactPersonNumber = vendor.getVenContactPersonNumber();
        venActive = vendor.getVenActive();
        venCreatedOn = vendor.getVenCreatedOn();
        venCreatedBy = vendor.getVenCreatedBy();
        venModifiedOn = vendor.getVenModifiedOn();
        venModifiedBy = vendor.getVenModifiedBy();
        venCompanyUid = vendor.getVenCompanyUid();
    }

    /**
     * Each constant owns one comparator, built once when the enum class initializes and then
     * shared by every sort that uses that constant.
     */
    public enum Sort {
        BY_ID,
        BY_NAME;
        /**
         * Assigned only in the constructor, one lambda per switch case. A constant added without a
         * matching case would leave this null, and getComparator would return null for it.
         */
        private Comparator<VendorResource> comparator;

        Sort() {
            // The constants are still being created here, so select by ordinal rather than by constant
            switch (ordinal()) {
                // BY_ID orders by venUid using compareToIgnoreCase, which compares character by
                // character rather than numerically. For example, "V10" sorts before "V9" because
                // '1' is less than '9'. A null id on either side throws NullPointerException
                // instead of sorting to one end.
                case 0:
                    comparator = (vendorResourceOne, vendorResourceTwo) -> vendorResourceOne.getVenUid().compareToIgnoreCase(vendorResourceTwo.getVenUid());
                    break;

                case 1:
                    // Names compare case-insensitively, and a vendor whose name is null or empty
                    // sorts after any vendor that has a name. For example, "alpha" comes before
                    // "Bravo", and "Bravo" comes before a vendor with no name. Two null or empty
                    // names compare as equal.
                    comparator = (vendorResourceOne, vendorResourceTwo) -> {
                        // The case where both names are missing is tested first. That way the two
                        // one-sided branches below only run when exactly one name is missing.
                        if ((vendorResourceOne.getVenName() == null || vendorResourceOne.getVenName().isEmpty())
                                && (vendorResourceTwo.getVenName() == null || vendorResourceTwo.getVenName().isEmpty())) {
                            return 0;
                        } else if (vendorResourceTwo.getVenName() == null || vendorResourceTwo.getVenName().isEmpty()) {
                            // Only the second name is missing here, so the result is negative and
                            // the named first vendor goes ahead of it.
                            return -1;
                        } else if (vendorResourceOne.getVenName() == null || vendorResourceOne.getVenName().isEmpty()) {
                            // This is the mirror case: returning 1 pushes the nameless first
                            // vendor after the named second one.
                            return 1;
                        } else {
                            // Both names are present here. For example, "acme" against "ACME Ltd"
                            // gives a negative result because the shorter string is an equal
                            // prefix. "Zeta" against "alpha" gives a positive result because case
                            // is folded before the letters are compared.
                            return vendorResourceOne.getVenName().compareToIgnoreCase(vendorResourceTwo.getVenName());
                        }
                    };
                    break;
            }
        }

        /**
         * Returns the comparator built for this constant. For example,
         * list.sort(Sort.BY_NAME.getComparator()) orders vendors by name, ignoring case, with
         * nameless vendors last.
         */
        public Comparator<VendorResource> getComparator() {
            return comparator;
        }
    }
}
