/*
 * Payload of a payment request, which Gson serializes under the JSON names in its annotations;
 * PaymentModeEnum.getRequest creates it with the type set, and the caller fills in the bill number
 * and amount.
 */
package com.talvolio.app.xeniamobi.pinelabs;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * Detail of a payment request. The amount is in the smallest currency unit (paise).
 */
@Getter
@Setter
public class DoTransactionRequest {
    @SerializedName("TransactionType")
    private int transactionType;
    @SerializedName("BillingRefNo")
    private String billingRefNo;
    /**
     * For example, 12.50 rupees is sent as 1250.
     */
    @SerializedName("PaymentAmount")
    private long paymentAmount;

    public DoTransactionRequest(int transactionType) {
        this.transactionType = transactionType;
    }
}
