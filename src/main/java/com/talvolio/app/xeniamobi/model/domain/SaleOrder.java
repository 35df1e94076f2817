/*
 * Stores one sale order as a Sugar ORM record, with Lombok generating its getters, setters and
 * toString. The record keeps header totals, audit fields, sync flags and a status that starts as
 * "PENDING". The line items and customer fields are marked @Ignore, so they are not stored as
 * columns. Line items are fetched from the database by matching their order uid to saoUid. A call
 * to updateCustomerOnEdit fills the in-memory customer from the stored customer table.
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
public class SaleOrder extends SugarRecord implements Serializable {

    private String saoUid;

    private String saoDate;

    private String saoNoPrefix;

    private Long saoNumber;

    private String saoCustomerUid;

    private String saoCustomerName;

    private Integer saoMOP;

    private Double saoGrossAmount = 0.0;

    private Double saoDiscount = 0.0;

    private Double saoNetAmount = 0.0;

    private Double saoTaxableAmount = 0.0;

    private Double saoExempted = 0.0;

    private Double saoTaxAmount = 0.0;

    private Double saoKFCessAmount = 0.0;

    private Double saoCessAmount = 0.0;

    private Double saoAddCessAmount = 0.0;

    private Double saoAmount = 0.0;

    private Double saoBillDiscount = 0.0;

    private Double saoOtherExpense = 0.0;

    private Double saoFreightCharge = 0.0;

    private Double saoRoundOff = 0.0;

    private Double saoTotalAmount = 0.0;

    private String saoNarration;

    private Integer saoDeleted = 0;

    private String saoCreatedOn;

    private String saoCreatedBy;

    private String saoModifiedOn;

    private String saoModifiedBy;

    private String saoDeviceUid;

    private String saoCompanyUid;

    private Boolean synced;

    private String status = "PENDING";

    private String saoStoreUid;

    /**
     * This list is only held in memory and is not filled by getSaleOrderLineItems, so the two can
     * differ until the caller syncs them.
     */
    @Ignore
    List<SaleOrderLineItem> items = new ArrayList<>();

    @Ignore
    Customer customer;

    public List<SaleOrderLineItem> getSaleOrderLineItems(){
        // Runs a fresh query on each call, matching the line items' solOrderUid column to this
        // order's saoUid, rather than returning the items field.
        return SaleOrderLineItem.find(SaleOrderLineItem.class, "sol_Order_Uid = ?", this.saoUid);
    }

    public void updateCustomerOnEdit(){
        // If the uid is null or empty, or no customer row matches, the customer field keeps
        // whatever value it already had.
        if(this.saoCustomerUid  != null && !this.saoCustomerUid.isEmpty()) {
            List<Customer> customer = Customer.find(Customer.class, "cus_Uid = ?", this.saoCustomerUid);
            if (customer != null && !customer.isEmpty()) {
                // When several rows share the uid, only the first one returned is used.
                this.customer = customer.get(0);
            }
        }
    }

}
