/*
 * Holds a company's profile, address, branding, bank and tax settings as a Sugar ORM record, with
 * Lombok setters and toString and plain getters. Tax type and location type are kept as strings.
 * Two lookup methods turn them into TaxType and LocationType values and fall back to defaults. A
 * new instance starts active, with decimalPlaces at zero until set.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.talvolio.app.xeniamobi.model.dictionary.LocationType;
import com.talvolio.app.xeniamobi.model.dictionary.TaxType;

import java.io.Serializable;

import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
public class Company extends SugarRecord implements Serializable {
    private String uid;
    private String name;
    private String regionalName;
    private String brandName;
    private String type;
    private String companyGSTNumber;
    private String addressLine1;
    private String addressLine2;
    private String pinCode;
    private String city;
    private String state;
    private String country;
    private String brandPhone;
    private String brandEmail;
    private String currency;
    /**
     * Stored as text; getCompanyTaxType reads it by exact match against enum names.
     */
    private String taxType;
    private String locationType;
    /**
     * Primitive int, so it reads 0 rather than null when never set.
     */
    private int decimalPlaces;
    private Boolean active;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private String logo;
    private String bankName;
    private String bankAccNo;
    private String bankIFSC;
    private String taxRegLabel;
    private String taxLabel;
    private String upiPaymentLink;
    private String vpaAddress;

    /**
     * Only active gets a default, so a freshly built company counts as active while every other
     * object field stays null.
     */
    public Company() {
        active = true;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getRegionalName() {
        return regionalName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getType() {
        return type;
    }

    public String getCompanyGSTNumber() {
        return companyGSTNumber;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getBrandPhone() {
        return brandPhone;
    }

    public String getBrandEmail() {
        return brandEmail;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTaxType() {
        return taxType;
    }

    public String getLocationType() {
        return locationType;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public Boolean getActive() {
        return active;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public String getLogo() {
        return logo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAccNo() {
        return bankAccNo;
    }

    public String getBankIFSC() {
        return bankIFSC;
    }

    public String getTaxRegLabel() {
        return taxRegLabel;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public String getUpiPaymentLink() {
        return upiPaymentLink;
    }

    public String getVpaAddress() {
        return vpaAddress;
    }

    /**
     * Returns company TaxType
     *
     * @return TAX TYPE {@link TaxType}
     */
    public TaxType getCompanyTaxType() {
        // Null, empty or blank text falls back to GST before any comparison, so the equals calls
        // below never see null.
        if (null == this.taxType || this.taxType.trim().isEmpty()) {
            return TaxType.GST;
        }

        // Matching uses the raw, untrimmed, case-sensitive string: "VAT" gives VAT, but " VAT" or
        // "vat" fall through to GST.
        if (this.taxType.equals(TaxType.VAT.name())) {
            return TaxType.VAT;
        } else if (this.taxType.equals(TaxType.GST_GLOBAL.name())) {
            return TaxType.GST_GLOBAL;
        } else {
            // Any value other than the two matched names, including "GST" itself or an unknown
            // code, maps to GST.
            return TaxType.GST;
        }
    }

    /**
     * Returns company's location type.
     *
     * @return Company Location Type {@link LocationType}
     */
    public LocationType getCompanyLocationType() {
        // Null or blank location text defaults to STATE.
        if (null == this.locationType || this.locationType.trim().isEmpty()) {
            return LocationType.STATE;
        }

        // Only an exact, case-sensitive "UNION_TERRITORY" selects that type; for example,
        // "union_territory" and "STATE" both return STATE.
        if (this.locationType.equals(LocationType.UNION_TERRITORY.name())) {
            return LocationType.UNION_TERRITORY;
        } else {
            return LocationType.STATE;
        }
    }
}
