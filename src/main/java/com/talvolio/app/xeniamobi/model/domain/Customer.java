/*
 * Holds one customer record that Sugar ORM stores as a table row through SugarRecord, with Lombok
 * adding setters and toString beside the hand-written getters. Every field is stored except
 * balance, which is marked @Ignore and so exists only in memory, starting at 0.0. getPriceList
 * turns the customer's price-list uid into a PriceList row by running a query each time it is
 * called, and returns null when there is no uid or no matching row.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * This class contains all the customer attributes.
 */
@Setter
@ToString
@Getter
public class Customer extends SugarRecord implements Serializable {
    private String cusUid;
    private String cusName;
    private String cusType;
    private String cusGender;
    private String cusEmail;
    private String cusPhone;
    private String cusAddressLine1;
    private String cusAddressLine2;
    private String cusCity;
    private String cusPinCode;
    private String cusState;
    private String cusCountry;
    private String cusLandmark;
    private String cusTaxRegNo;
    private String cusDateOfBirth;
    private String cusAnniversaryDate;
    private String cusContactPersonName;
    private String cusContactPersonNumber;
    /**
     * This is a Boolean wrapper, so it is null rather than false until it is assigned, and
     * unboxing it unchecked would throw; synced below behaves the same way.
     */
    private Boolean cusActive;
    private String cusCreatedOn;
    private String cusCreatedBy;
    private String cusModifiedOn;
    private String cusModifiedBy;
    private String cusCompanyUid;
    private Boolean synced;

    private String cusAreaUid;
    private String cusShippingAddress;
    private String cusPriceListUid;
    /**
     * The credit days and credit limit are boxed types, so either one can be null when the value
     * was never set.
     */
    private Integer cusCreditDays;
    private Double cusCreditLimit;
    /**
     * Latitude and longitude are stored as strings, so any distance or map calculation must parse
     * them first.
     */
    private String cusLatitude;
    private String cusLongitude;

    private Integer cusAreaSortOrder;

    @Ignore
    private Double balance = 0.0;

    public String getCusUid() {
        return cusUid;
    }

    public String getCusName() {
        return cusName;
    }

    public String getCusType() {
        return cusType;
    }

    public String getCusGender() {
        return cusGender;
    }

    public String getCusEmail() {
        return cusEmail;
    }

    public String getCusPhone() {
        return cusPhone;
    }

    public String getCusAddressLine1() {
        return cusAddressLine1;
    }

    public String getCusAddressLine2() {
        return cusAddressLine2;
    }

    public String getCusCity() {
        return cusCity;
    }

    public String getCusPinCode() {
        return cusPinCode;
    }

    public String getCusState() {
        return cusState;
    }

    public String getCusCountry() {
        return cusCountry;
    }

    public String getCusLandmark() {
        return cusLandmark;
    }

    public String getCusTaxRegNo() {
        return cusTaxRegNo;
    }

    public String getCusDateOfBirth() {
        return cusDateOfBirth;
    }

    public String getCusAnniversaryDate() {
        return cusAnniversaryDate;
    }

    public String getCusContactPersonName() {
        return cusContactPersonName;
    }

    public String getCusContactPersonNumber() {
        return cusContactPersonNumber;
    }

    public Boolean getCusActive() {
        return cusActive;
    }

    public String getCusCreatedOn() {
        return cusCreatedOn;
    }

    public String getCusCreatedBy() {
        return cusCreatedBy;
    }

    public String getCusModifiedOn() {
        return cusModifiedOn;
    }

    public String getCusModifiedBy() {
        return cusModifiedBy;
    }

    public String getCusCompanyUid() {
        return cusCompanyUid;
    }

    public Boolean getSynced() {
        return synced;
    }

    public String getCusAreaUid() {
        return cusAreaUid;
    }

    public String getCusShippingAddress() {
        return cusShippingAddress;
    }

    public String getCusPriceListUid() {
        return cusPriceListUid;
    }

    public Integer getCusCreditDays() {
        return cusCreditDays;
    }

    public Double getCusCreditLimit() {
        return cusCreditLimit;
    }

    public String getCusLatitude() {
        return cusLatitude;
    }

    public String getCusLongitude() {
        return cusLongitude;
    }

    public Integer getCusAreaSortOrder() {
        return cusAreaSortOrder;
    }

    public Double getBalance() {
        return balance;
    }

    /**
     * The result is not cached. Every call queries PriceList with a where clause on the pl_Uid
     * column, bound to cusPriceListUid.
     */
    public PriceList getPriceList() {
        PriceList priceList = null;
        // A null or empty uid skips the query altogether and leaves the result null.
        if(cusPriceListUid != null && !cusPriceListUid.isEmpty()) {
            List<PriceList> listFound =
                    PriceList.find(PriceList.class, "pl_Uid = ?", cusPriceListUid);
            // If several rows share the uid, only the first one returned is used; if there are
            // none, the method returns null.
            if(listFound != null && !listFound.isEmpty()) {
                priceList = listFound.get(0);
            }
        }
        return priceList;
    }
}
