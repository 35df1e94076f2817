/*
 * Stores a purchase bill header as a Sugar ORM row, with Lombok generating accessors and toString.
 * Its line items sit in their own table and link back through this record's purUid, which
 * getPurchaseLineItems queries on each call, so purUid must be set before any items are found.
 */
package com.talvolio.app.xeniamobi.model.domain;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Purchase extends SugarRecord implements Serializable {

    private String purUid;
    private String purDate;
    private String purNumber;
    private String purVendorUid;
    private String purVendorName;
    private String purWarehouseUid;
    private String purWarehouseName;
    private Integer purMOP;
    /**
     * Money fields start at zero rather than null, so a new record's totals can be read or summed
     * without unboxing a null.
     */
    private Double purGrossAmount = 0d;
    private Double purDiscount = 0d;
    private Double purNetAmount = 0d;
    private Double purTaxableAmount = 0d;
    private Double purExempted = 0d;
    private Double purTaxAmount = 0d;
    private Double purKFCessAmount = 0d;
    private Double purCessAmount = 0d;
    private Double purAddCessAmount = 0d;
    private Double purAmount = 0d;
    private Double purBillDiscount = 0d;
    private Double purOtherExpense = 0d;
    private Double purFreightCharge = 0d;
    private Double purRoundOff = 0d;
    private Double purTotalAmount = 0d;
    private String purNarration;
    private String userName;
    private Integer deleted = 0;

    private String purCreatedOn;
    private String purCreatedBy;
    private String purModifiedOn;
    private String purModifiedBy;
    private String purDeviceUid;
    private String purCompanyUid;
    private Boolean synced;
    @Ignore
    List<PurchaseLineItem> items = new ArrayList<>();

    public List<PurchaseLineItem> getPurchaseLineItems() {
        // With no purUid there is nothing to match, so an empty list comes back instead of a query
        // run with a null argument.
        if (purUid == null)
            return new ArrayList<>();
        return find(PurchaseLineItem.class, "pul_Purchase_Uid = ?", purUid);
    }
}
