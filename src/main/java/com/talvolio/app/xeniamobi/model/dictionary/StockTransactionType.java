/*
 * Mixed-case string labels for three stock transaction kinds, kept in static fields that are not
 * final.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

public class StockTransactionType {
    public static String PURCHASE = "Purchase";
    public static String STOCK_ADJUSTMENT = "Adjust";
    public static String STOCK_TRANSFER = "Transfer";
}
