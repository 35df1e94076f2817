/*
 * Maps each transaction kind to the type code it sends, and builds the matching request envelope.
 */
package com.talvolio.app.xeniamobi.pinelabs;

/**
 * Transactions the app asks the card terminal app for, with their transaction type codes.
 */
public enum PaymentModeEnum {
    SaleD(4001);

    private final int transactionType;

    PaymentModeEnum(int transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * A new request each call; the caller fills in the bill reference and amount.
     */
    public HeaderRequest<DoTransactionRequest> getRequest() {
        // Each call builds a fresh object, so two payments never share a bill number or amount.
        return new HeaderRequest<>(HeaderRequest.METHOD_DO_TRANSACTION, new DoTransactionRequest(transactionType));
    }
}
