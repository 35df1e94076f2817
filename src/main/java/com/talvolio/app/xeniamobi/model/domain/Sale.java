/*
 * A Sugar ORM record of one sale bill. The header, amount, payment and dining fields are stored
 * columns, while items and priceList are kept only in memory. Saved line items live in their own
 * table and are linked back by saleUid through getSaleLineItems.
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

/**
 * A sale bill. A new sale starts as cash (paymentType 0), not deleted, settled, with zero amounts.
 */
@Getter
@Setter
@ToString
public class Sale extends SugarRecord implements Serializable {
    private String saleUid;
    private String salesNoPrefix;
    private Long salesNo;
    private String salesDate;
    private String customerUid;
    private String customerName;
    private String customerTaxRegNo;
    private String contactNo;
    /**
     * The amount fields start at 0.0 so totals can be added up on a fresh sale without null
     * checks.
     */
    private Double totalAmount = 0.0;
    private Double itemDiscount = 0.0;
    private Double invoiceDiscountPerc = 0.0;
    private Double invoiceDiscount = 0.0;
    private Double amount = 0.0;
    private Double taxableAmount = 0.0;
    private Double exempted = 0.0;
    private Double taxAmount = 0.0;
    private Double kfCessAmount = 0.0;
    private Double cessAmount = 0.0;
    private Double addCessAmount = 0.0;
    private Double grossAmount = 0.0;
    private Double discount = 0.0;
    private Double otherExpense = 0.0;
    private Double freightCharge = 0.0;
    private Double netAmount = 0.0;
    private Double roundOff = 0.0;
    /**
     * 0 = cash, 1 = card, 2 = credit, 3 = cash and card.
     */
    private Integer paymentType = 0;
    private Double cashReceived = 0.0;
    private Double cardReceived = 0.0;
    private String paymentRef;
    private Double returnedAmount = 0.0;
    private String userId;
    private String userName;
    private Integer deleted = 0;
    private String createdOn;
    private String createdBy;
    private String modifiedOn;
    private String modifiedBy;
    private String deviceId;
    private String companyUid;
    private String extras;
    private String notes;
    private String saleOrderUid;
    private String saleOrderNo;
    private String saleOrderDate;
    private String shippingAddress;
    private String storeUid;
    private String upiPaymentLink;
    private String vpaAddress;
    private String saleTableId;
    private Integer saleDinningType = 0;
    private String saleKotUid;
    /**
     * Lombok names this Boolean's accessors getIsSettled and setIsSettled, because it keeps the is
     * prefix for boxed types.
     */
    private Boolean isSettled = true;
    /**
     * Unlike isSettled, this flag has no default and stays null until set.
     */
    private Boolean synced;

    /**
     * Not stored; the lines of a sale not yet saved. Saved lines are read by getSaleLineItems.
     */
    @Ignore
    List<SaleLineItem> items = new ArrayList<>();

    /**
     * Also skipped by Sugar, so it must be set again after the sale is loaded.
     */
    @Ignore
    PriceList priceList;

    /**
     * Queries the database on every call, matching SaleLineItem.saleUid against this sale's uid;
     * without a saleUid nothing can match, so an empty list is returned without querying.
     */
    public List<SaleLineItem> getSaleLineItems() {
        if (saleUid == null)
            return new ArrayList<>();
        // Sugar keeps saleUid in a SALE_UID column and SQLite ignores case in column names, so
        // this query matches. Each call returns a new list, and edits to that list are not saved.
        return SaleLineItem.find(SaleLineItem.class, "sale_Uid = ?", this.saleUid);
    }
}
