/*
 * Vendor record persisted through Sugar ORM, with Lombok generating its getters, setters and
 * toString. Every field is stored as a column except balance, which is marked @Ignore and so lives
 * only in memory.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class Vendor extends SugarRecord implements Serializable {

    private String venUid;
    private String venName;
    private String venCompany;
    private String venEmail;
    private String venPhone;
    private String venAddressLine1;
    private String venAddressLine2;
    private String venCity;
    private String venPinCode;
    private String venState;
    private String venCountry;
    private String venTaxRegNo;
    private String venContactPersonName;
    private String venContactPersonNumber;
    private Boolean venActive;
    private String venCreatedOn;
    private String venCreatedBy;
    private String venModifiedOn;
    private String venModifiedBy;
    private String venCompanyUid;
    private Boolean synced;

    /**
     * Not persisted, so every instance, including one loaded from the database, starts at 0.0
     * until code sets it.
     */
    @Ignore
    private Double balance = 0.0;
}
