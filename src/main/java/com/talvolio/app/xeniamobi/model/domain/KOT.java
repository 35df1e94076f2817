/*
 * Sugar ORM record for a KOT header holding customer details, amount totals, audit and sync
 * fields, dining table and order status, with Lombok generating getters, setters and toString.
 * Line items are stored separately as KOTLineItem rows that carry this kotUid, and getKotLineItems
 * reads them back.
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
public class KOT extends SugarRecord implements Serializable {
    private String kotUid;
    private String kotNoPrefix;
    private Long kotNo;
    private String kotDate;
    private String customerUid;
    private String customerName;
    private String customerTaxRegNo;
    private String contactNo;
    /**
     * Totals start at 0.0 rather than null, so arithmetic on a new ticket does not unbox a null.
     */
    private Double totalAmount=0.0;
    private Double itemDiscount=0.0;
    private Double amount=0.0;
    private Double taxableAmount=0.0;
    private Double exempted=0.0;
    private Double taxAmount=0.0;
    private Double kfCessAmount=0.0;
    private Double cessAmount=0.0;
    private Double addCessAmount=0.0;
    private Double grossAmount=0.0;
    private Double discount=0.0;
    private Double invoiceDiscountPerc=0.0;
    private Double invoiceDiscount=0.0;
    private Double otherExpense=0.0;
    private Double freightCharge=0.0;
    private Double roundOff=0.0;
    private Double netAmount=0.0;
    private String userId;
    private String userName;
    /**
     * Kept as an integer flag that starts at 0.
     */
    private Integer deleted=0;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private String deviceId;
    private String companyUid;
    private Boolean synced;
    private String extras;
    private String notes;
    private String storeUid;
    private Boolean kotActive;
    private String kotModifiedItems;
    private String kotNewAddedItems;
    private String KotDeletedItems;
    private Integer kotDinningType=0;
    private String kotTableId;
    private String kotTableName;
    private Integer kotOrderStatus=0;
    private Boolean IsModifiedOrder = true;
    @Ignore
    private PriceList priceList;

    @Ignore
    List<KOTLineItem> items = new ArrayList<>();

    // Loads the stored line items belonging to this KOT
    public List<KOTLineItem> getKotLineItems() {
        // Queries the database on each call, so entries held only in the items list, or not yet
        // saved, are not returned.
        return KOTLineItem.find(KOTLineItem.class, "Kot_Uid = ?", kotUid);
    }
}
