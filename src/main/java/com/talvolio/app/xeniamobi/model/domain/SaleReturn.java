/*
 * Sugar ORM entity for one sale return header, holding its identity, invoice and customer
 * references and money totals. The @Ignore fields are kept in memory only, and line items and the
 * customer are loaded by uid through find queries rather than stored as relations.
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
public class SaleReturn extends SugarRecord implements Serializable {
    private String sarUid;
    private String sarDate;
    private String sarNoPrefix;
    private Long sarNumber;
    private String sarSaleUid;
    private String sarInvoiceNumber;
    private String sarInvoiceDate;
    private String sarCustomerUid;
    private String sarCustomerName;
    private String sarReturnType;
    private Integer sarMOP;
    /**
     * Money totals start at 0.0 rather than null, so an unset amount reads as zero.
     */
    private Double sarGrossAmount = 0.0;
    private Double sarDiscount = 0.0;
    private Double sarNetAmount = 0.0;
    private Double sarTaxableAmount = 0.0;
    private Double sarExempted = 0.0;
    private Double sarTaxAmount = 0.0;
    private Double sarKFCessAmount = 0.0;
    private Double sarCessAmount = 0.0;
    private Double sarAddCessAmount = 0.0;
    private Double sarAmount = 0.0;
    private Double sarBillDiscount = 0.0;
    private Double sarOtherExpense = 0.0;
    private Double sarFreightCharge = 0.0;
    private Double sarRoundOff = 0.0;
    private Double sarTotalAmount = 0.0;
    private Double sarPaidAmount = 0.0;
    private String sarNarration;
    private Integer sarDeleted = 0;
    private String sarCreatedOn;
    private String sarCreatedBy;
    private String sarModifiedOn;
    private String sarModifiedBy;
    private String sarDeviceUid;
    private String sarCompanyUid;
    private Boolean synced;
    private String sarStoreUid;

    /**
     * Not persisted, and separate from what getSaleReturnLineItems returns.
     */
    @Ignore
    List<SaleReturnLineItem> items = new ArrayList<>();
    @Ignore
    Customer customer;

    public SaleReturn() {

    }

    /**
     * Queries the database on every call for line items whose return uid column equals this
     * sarUid; the in-memory items list is neither read nor filled.
     */
    public List<SaleReturnLineItem> getSaleReturnLineItems() {
        return SaleReturnLineItem.find(SaleReturnLineItem.class, "srl_Return_Uid = ?", this.sarUid);
    }

    /**
     * Leaves customer unchanged when sarCustomerUid is null or empty or no row matches; with
     * several matches the first is used.
     */
    public void updateCustomerOnEdit() {
        if (this.sarCustomerUid != null && !this.sarCustomerUid.isEmpty()) {
            List<Customer> customers = Customer.find(Customer.class, "cus_Uid = ?", this.sarCustomerUid);
            if (customers != null && !customers.isEmpty()) {
                this.customer = customers.get(0);
            }
        }
    }
}
