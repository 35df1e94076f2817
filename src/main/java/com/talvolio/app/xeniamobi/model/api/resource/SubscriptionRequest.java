/*
 * Gathers the details of one subscription purchase in public fields with no annotations, so any
 * Gson conversion uses the field names themselves as JSON keys. SUBT_IiD and SUBT_Days are
 * primitives and default to 0 rather than null.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import java.io.Serializable;

public class SubscriptionRequest implements Serializable {
    public long SUBT_IiD;
    public String SUBT_InvoiceNo;
    public String SUBT_InvoiceDate;
    public String SUBT_PlanUid;
    public String SUBT_PlanName;
    public int SUBT_Days;
    public Double SUBT_PaymentAmount;
    public String SUBT_Currency;
    public String SUBT_MOP;
    public String SUBT_PaymentRef;
    public String SUBT_RzOauth;
    public String SUBT_RzRequestOrderId;
    public String SUBT_RzOrderId;
    public String SUBT_Remarks;
    public String SUBT_CreatedOn;
    public String SUBT_ModifiedOn;
    public String SUBT_Createdby;
    public String SUBT_ModifiedBy;
    public String SUBT_CompanyUid;
    public String SUBT_DeviceUid;
    public String SUBT_Target;
}
