/*
 * Mirrors one customer record in the shape the server API sends and receives, with each field
 * bound to its CUS_ JSON key for Gson. An instance is either filled by Gson through the empty
 * constructor or built from a domain Customer by the copying constructor, which moves each field
 * across one by one. The nested Sort enum supplies ready comparators, so a list of these resources
 * can be ordered by uid or by name, for example with List.sort. Numeric and flag fields use boxed
 * types, so a key missing from the JSON leaves them null rather than zero or false.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.Customer;

import java.io.Serializable;
import java.util.Comparator;

public class CustomerResource implements Serializable {
    /**
     * Identifier under CUS_Uid; the BY_ID comparator reads it and needs it non-null on every
     * element being sorted.
     */
    @Expose
    @SerializedName("CUS_Uid")
    private String cusUID;
    @Expose
    @SerializedName("CUS_Name")
    private String cusName;
    @Expose
    @SerializedName("CUS_Type")
    private String cusType;
    @Expose
    @SerializedName("CUS_Gender")
    private String cusGeneder;
    @Expose
    @SerializedName("CUS_Email")
    private String cusEmail;
    @Expose
    @SerializedName("CUS_Phone")
    private String cusPhone;
    /**
     * The billing address arrives split into lines, city, pincode, state, country and landmark,
     * while the shipping address under CUS_ShippingAddress is one free-text string.
     */
    @Expose
    @SerializedName("CUS_AddressLine1")
    private String cusAddressLine1;
    @Expose
    @SerializedName("CUS_AddressLine2")
    private String cusAddressLine2;
    @Expose
    @SerializedName("CUS_City")
    private String cusCity;
    @Expose
    @SerializedName("CUS_Pincode")
    private String cusPincode;
    @Expose
    @SerializedName("CUS_State")
    private String cusState;
    @Expose
    @SerializedName("CUS_Country")
    private String cusCountry;
    @Expose
    @SerializedName("CUS_Landmark")
    private String cusLandmark;
    /**
     * Bound to CUS_GST_TRN_Number; the copying constructor fills it from the domain Customer's
     * getCusTaxRegNo.
     */
    @Expose
    @SerializedName("CUS_GST_TRN_Number")
    private String cusGSTTRNNumber;
    /**
     * Dates are kept as raw strings exactly as the JSON carries them; nothing here parses them or
     * checks their format.
     */
    @Expose
    @SerializedName("CUS_DateOfBirth")
    private String cusDateOfBirth;
    @Expose
    @SerializedName("CUS_AnniversaryDate")
    private String cusAnniversaryDate;
    @Expose
    @SerializedName("CUS_ContactPersonName")
    private String cusContactPersonName;
    @Expose
    @SerializedName("CUS_ContactPersonNumber")
    private String cusContactPersonNumber;
    /**
     * A boxed Boolean has three states: true, false, or null when CUS_Active is absent. Unboxing a
     * null into a boolean throws NullPointerException.
     */
    @Expose
    @SerializedName("CUS_Active")
    private Boolean cusActive;
    /**
     * Audit stamps are plain strings, copied through unchanged in both directions.
     */
    @Expose
    @SerializedName("CUS_CreatedOn")
    private String cusCreatedOn;
    @Expose
    @SerializedName("CUS_CreatedBy")
    private String cusCreatedBy;
    @Expose
    @SerializedName("CUS_ModifiedOn")
    private String cusModifiedOn;
    @Expose
    @SerializedName("CUS_ModifiedBy")
    private String cusModifiedBy;
    /**
     * Links to the company, area and price list are uid strings, copied as they are; nothing here
     * checks that they resolve.
     */
    @Expose
    @SerializedName("CUS_CompanyUid")
    private String cusCompanyUid;
    @Expose
    @SerializedName("CUS_AreaUid")
    private String cusAreaUid;
    @Expose
    @SerializedName("CUS_ShippingAddress")
    private String cusShippingAddress;
    @Expose
    @SerializedName("CUS_PriceListUid")
    private String cusPriceListUid;
    /**
     * Integer and Double rather than int and double, so an absent CUS_CreditDays or
     * CUS_CreditLimit stays null instead of reading as 0.
     */
    @Expose
    @SerializedName("CUS_CreditDays")
    private Integer cusCreditDays;
    @Expose
    @SerializedName("CUS_CreditLimit")
    private Double cusCreditLimit;
    /**
     * Coordinates are strings, so any numeric use needs parsing first, for example
     * Double.parseDouble, which throws on null or non-numeric text.
     */
    @Expose
    @SerializedName("CUS_Latitude")
    private String cusLatitude;
    @Expose
    @SerializedName("CUS_Longitude")
    private String cusLongitude;
    /**
     * Boxed Integer; null when CUS_AreaSortOrder is not sent.
     */
    @Expose
    @SerializedName("CUS_AreaSortOrder")
    private Integer cusAreaSortOrder;

    public String getCusUID() {
        return cusUID;
    }

    public void setCusUID(String cusUID) {
        this.cusUID = cusUID;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusType() {
        return cusType;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public String getCusGeneder() {
        return cusGeneder;
    }

    public void setCusGeneder(String cusGeneder) {
        this.cusGeneder = cusGeneder;
    }

    public String getCusEmail() {
        return cusEmail;
    }

    public void setCusEmail(String cusEmail) {
        this.cusEmail = cusEmail;
    }

    public String getCusPhone() {
        return cusPhone;
    }

    public void setCusPhone(String cusPhone) {
        this.cusPhone = cusPhone;
    }

    public String getCusAddressLine1() {
        return cusAddressLine1;
    }

    public void setCusAddressLine1(String cusAddressLine1) {
        this.cusAddressLine1 = cusAddressLine1;
    }

    public String getCusAddressLine2() {
        return cusAddressLine2;
    }

    public void setCusAddressLine2(String cusAddressLine2) {
        this.cusAddressLine2 = cusAddressLine2;
    }

    public String getCusCity() {
        return cusCity;
    }

    public void setCusCity(String cusCity) {
        this.cusCity = cusCity;
    }

    public String getCusPincode() {
        return cusPincode;
    }

    public void setCusPincode(String cusPincode) {
        this.cusPincode = cusPincode;
    }

    public String getCusState() {
        return cusState;
    }

    public void setCusState(String cusState) {
        this.cusState = cusState;
    }

    public String getCusCountry() {
        return cusCountry;
    }

    public void setCusCountry(String cusCountry) {
        this.cusCountry = cusCountry;
    }

    public String getCusLandmark() {
        return cusLandmark;
    }

    public void setCusLandmark(String cusLandmark) {
        this.cusLandmark = cusLandmark;
    }

    public String getCusGSTTRNNumber() {
        return cusGSTTRNNumber;
    }

    public void setCusGSTTRNNumber(String cusGSTTRNNumber) {
        this.cusGSTTRNNumber = cusGSTTRNNumber;
    }

    public String getCusDateOfBirth() {
        return cusDateOfBirth;
    }

    public void setCusDateOfBirth(String cusDateOfBirth) {
        this.cusDateOfBirth = cusDateOfBirth;
    }

    public String getCusAnniversaryDate() {
        return cusAnniversaryDate;
    }

    public void setCusAnniversaryDate(String cusAnniversaryDate) {
        this.cusAnniversaryDate = cusAnniversaryDate;
    }

    public String getCusContactPersonName() {
        return cusContactPersonName;
    }

    public void setCusContactPersonName(String cusContactPersonName) {
        this.cusContactPersonName = cusContactPersonName;
    }

    public String getCusContactPersonNumber() {
        return cusContactPersonNumber;
    }

    public void setCusContactPersonNumber(String cusContactPersonNumber) {
        this.cusContactPersonNumber = cusContactPersonNumber;
    }

    public Boolean getCusActive() {
        return cusActive;
    }

    public void setCusActive(Boolean cusActive) {
        this.cusActive = cusActive;
    }

    public String getCusCreatedOn() {
        return cusCreatedOn;
    }

    public void setCusCreatedOn(String cusCreatedOn) {
        this.cusCreatedOn = cusCreatedOn;
    }

    public String getCusCreatedBy() {
        return cusCreatedBy;
    }

    public void setCusCreatedBy(String cusCreatedBy) {
        this.cusCreatedBy = cusCreatedBy;
    }

    public String getCusModifiedOn() {
        return cusModifiedOn;
    }

    public void setCusModifiedOn(String cusModifiedOn) {
        this.cusModifiedOn = cusModifiedOn;
    }

    public String getCusModifiedBy() {
        return cusModifiedBy;
    }

    public void setCusModifiedBy(String cusModifiedBy) {
        this.cusModifiedBy = cusModifiedBy;
    }

    public String getCusCompanyUid() {
        return cusCompanyUid;
    }

    public void setCusCompanyUid(String cusCompanyUid) {
        this.cusCompanyUid = cusCompanyUid;
    }

    public String getCusAreaUid() {
        return cusAreaUid;
    }

    public void setCusAreaUid(String cusAreaUid) {
        this.cusAreaUid = cusAreaUid;
    }

    public String getCusShippingAddress() {
        return cusShippingAddress;
    }

    public void setCusShippingAddress(String cusShippingAddress) {
        this.cusShippingAddress = cusShippingAddress;
    }

    public String getCusPriceListUid() {
        return cusPriceListUid;
    }

    public void setCusPriceListUid(String cusPriceListUid) {
        this.cusPriceListUid = cusPriceListUid;
    }

    public Integer getCusCreditDays() {
        return cusCreditDays;
    }

    public void setCusCreditDays(Integer cusCreditDays) {
        this.cusCreditDays = cusCreditDays;
    }

    public Double getCusCreditLimit() {
        return cusCreditLimit;
    }

    public void setCusCreditLimit(Double cusCreditLimit) {
        this.cusCreditLimit = cusCreditLimit;
    }

    public String getCusLatitude() {
        return cusLatitude;
    }

    public void setCusLatitude(String cusLatitude) {
        this.cusLatitude = cusLatitude;
    }

    public String getCusLongitude() {
        return cusLongitude;
    }

    public void setCusLongitude(String cusLongitude) {
        this.cusLongitude = cusLongitude;
    }

    public Integer getCusAreaSortOrder() {
        return cusAreaSortOrder;
    }

    public void setCusAreaSortOrder(Integer cusAreaSortOrder) {
        this.cusAreaSortOrder = cusAreaSortOrder;
    }

    /**
     * Lists every field for logs. String fields are wrapped in quotes and the Boolean and numeric
     * fields are not; nulls print as the word null.
     */
    @Override
    public String toString() {
        return "CustomerResource{" +
                "cusUID='" + cusUID + '\'' +
                ", cusName='" + cusName + '\'' +
                ", cusType='" + cusType + '\'' +
                ", cusGeneder='" + cusGeneder + '\'' +
                ", cusEmail='" + cusEmail + '\'' +
                ", cusPhone='" + cusPhone + '\'' +
                ", cusAddressLine1='" + cusAddressLine1 + '\'' +
                ", cusAddressLine2='" + cusAddressLine2 + '\'' +
                ", cusCity='" + cusCity + '\'' +
                ", cusPincode='" + cusPincode + '\'' +
                ", cusState='" + cusState + '\'' +
                ", cusCountry='" + cusCountry + '\'' +
                ", cusLandmark='" + cusLandmark + '\'' +
                ", cusGSTTRNNumber='" + cusGSTTRNNumber + '\'' +
                ", cusDateOfBirth='" + cusDateOfBirth + '\'' +
                ", cusAnniversaryDate='" + cusAnniversaryDate + '\'' +
                ", cusContactPersonName='" + cusContactPersonName + '\'' +
                ", cusContactPersonNumber='" + cusContactPersonNumber + '\'' +
                ", cusActive=" + cusActive +
                ", cusCreatedOn='" + cusCreatedOn + '\'' +
                ", cusCreatedBy='" + cusCreatedBy + '\'' +
                ", cusModifiedOn='" + cusModifiedOn + '\'' +
                ", cusModifiedBy='" + cusModifiedBy + '\'' +
                ", cusCompanyUid='" + cusCompanyUid + '\'' +
                ", cusAreaUid='" + cusAreaUid + '\'' +
                ", cusShippingAddress='" + cusShippingAddress + '\'' +
                ", cusPriceListUid='" + cusPriceListUid + '\'' +
                ", cusCreditDays=" + cusCreditDays +
                ", cusCreditLimit=" + cusCreditLimit +
                ", cusLatitude='" + cusLatitude + '\'' +
                ", cusLongitude='" + cusLongitude + '\'' +
                ", cusAreaSortOrder=" + cusAreaSortOrder +
                '}';
    }

    /**
     * Needed because the copying constructor below removes the implicit no-arg constructor; Gson
     * calls it to create an instance and then sets the fields directly.
     */
    public CustomerResource() {

    }

    /**
     * Copies every field from the domain Customer by direct assignment, so strings and boxed
     * values are shared rather than converted. A null customer throws NullPointerException at the
     * first getter call.
     */
    public CustomerResource(Customer customer) {
        this.cusUID = customer.getCusUid();
        this.cusName = customer.getCusName();

        this.cusType = customer.getCusType();
        this.cusGeneder = customer.getCusGender();
        this.cusEmail = customer.getCusEmail();
        this.cusPhone = customer.getCusPhone();
        this.cusAddressLine1 = customer.getCusAddressLine1();
        this.cusAddressLine2 = customer.getCusAddressLine2();
        this.cusCity = customer.getCusCity();
        this.cusPincode = customer.getCusPinCode();
        this.cusState = customer.getCusState();
        this.cusCountry = customer.getCusCountry();
        this.cusLandmark = customer.getCusLandmark();
        // The domain name differs here: the tax registration number becomes the GST/TRN field.
        this.cusGSTTRNNumber = customer.getCusTaxRegNo();
        this.cusDateOfBirth = customer.getCusDateOfBirth();
        this.cusAnniversaryDate = customer.getCusAnniversaryDate();
        this.cusContactPersonName = customer.getCusContactPersonName();
        this.cusContactPersonNumber = customer.getCusContactPersonNumber();
        this.cusActive = customer.getCusActive();
        this.cusCreatedOn = customer.getCusCreatedOn();
        this.cusCreatedBy = customer.getCusCreatedBy();
        this.cusModifiedOn = customer.getCusModifiedOn();
        this.cusModifiedBy = customer.getCusModifiedBy();
        this.cusCompanyUid = customer.getCusCompanyUid();
        this.cusAreaUid = customer.getCusAreaUid();
        this.cusShippingAddress = customer.getCusShippingAddress();
        this.cusPriceListUid = customer.getCusPriceListUid();
        this.cusCreditDays = customer.getCusCreditDays();
        this.cusCreditLimit = customer.getCusCreditLimit();
        this.cusLatitude = customer.getCusLatitude();
        this.cusLongitude = customer.getCusLongitude();
        this.cusAreaSortOrder = customer.getCusAreaSortOrder();
    }

    /**
     * Each constant owns one comparator, built once in the enum constructor, so callers write for
     * example list.sort(CustomerResource.Sort.BY_NAME.getComparator()).
     */
    public enum Sort {
        BY_ID,
        BY_NAME;

        /**
         * Set once per constant during enum construction and shared by every caller afterwards;
         * the lambdas capture no state.
         */
        private Comparator<CustomerResource> comparator;

        /**
         * The case numbers must match declaration order: BY_ID is ordinal 0 and BY_NAME is ordinal
         * 1. Reordering the constants swaps their comparators, and a new constant without its own
         * case leaves comparator null.
         */
        Sort() {
            // Switch on the ordinal: the enum's constants are not usable yet while it is being constructed
            switch (ordinal()) {
                case 0: // BY_ID
                    // Orders by uid ignoring case. For example, "c10" against "C2" matches c with
                    // C, then compares '1' with '2' and puts c10 first, because the comparison
                    // goes character by character and is not numeric. Both uids must be non-null,
                    // or compareToIgnoreCase throws NullPointerException.
                    comparator = (o1, o2) -> o1.getCusUID().compareToIgnoreCase(o2.getCusUID());
                    break;
                case 1: // BY_NAME
                    comparator = (o1, o2) -> {
                        // Two null or empty names compare equal. Null or empty names sort after real ones,
                        // e.g. ["", "b", "A"] sorts to ["A", "b", ""].
                        if ((o1.getCusName() == null || o1.getCusName().isEmpty())
                                && (o2.getCusName() == null || o2.getCusName().isEmpty())) {
                            return 0;
                        } else if (o2.getCusName() == null || o2.getCusName().isEmpty()) {
                            // Reached only when the two names are not both blank. The both-blank
                            // test must stay first; otherwise two blank names would each return -1
                            // against the other and break the Comparator rule that compare(a,b)
                            // and compare(b,a) have opposite signs.
                            return -1;
                        } else if (o1.getCusName() == null || o1.getCusName().isEmpty()) {
                            // Here o2 is known to have a real name, so a blank o1 sorts after it.
                            return 1;
                        } else {
                            // Both names are non-empty here and case is ignored, so "apple" sorts
                            // before "Banana". "Ann" against "ann" gives 0, and a stable sort such
                            // as List.sort keeps the two in input order.
                            return o1.getCusName().compareToIgnoreCase(o2.getCusName());
                        }
                    };
                    break;
            }
        }

        /**
         * Returns the same comparator instance on every call; it is non-null for both declared
         * constants.
         */
        public Comparator<CustomerResource> getComparator() {
            return comparator;
        }
    }
}
