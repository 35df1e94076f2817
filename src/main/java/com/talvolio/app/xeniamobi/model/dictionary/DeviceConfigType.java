/*
 * Lists the string keys under which per-device document numbering settings are stored, one prefix
 * key and one starting key for each of twelve document types. Code reads or writes a setting by
 * passing one of these strings as the key, so callers should use the fields rather than retyping
 * the strings. The fields are static but not final.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

/**
 * Device keys
 */
public class DeviceConfigType {
    /**
     * Keys pair up per document type as a *_NUMBER_PREFIX key and a *_NUMBER_STARTING key.
     */
    public static String RECEIPT_NUMBER_PREFIX = "RECEIPT_NUMBER_PREFIX";
    public static String PAYMENT_NUMBER_PREFIX = "PAYMENT_NUMBER_PREFIX";
    public static String SALE_RETURN_NUMBER_PREFIX = "SALE_RETURN_NUMBER_PREFIX";
    public static String SALE_ORDER_NUMBER_PREFIX = "SALE_ORDER_NUMBER_PREFIX";
    /**
     * The field name says SALE, but the stored key is "INVOICE_NUMBER_PREFIX", so a setting saved
     * under the literal "SALE_NUMBER_PREFIX" would not be found through this field.
     */
    public static String SALE_NUMBER_PREFIX = "INVOICE_NUMBER_PREFIX";
    public static String KOT_NUMBER_PREFIX = "KOT_NUMBER_PREFIX";
    public static String PURCHASE_RETURN_NUMBER_PREFIX = "PURCHASE_RETURN_NUMBER_PREFIX";
    public static String CREDIT_NUMBER_PREFIX = "CREDIT_NUMBER_PREFIX";
    public static String DEBIT_NUMBER_PREFIX = "DEBIT_NUMBER_PREFIX";
    public static String CONTRA_NUMBER_PREFIX = "CONTRA_NUMBER_PREFIX";
    public static String JOURNAL_NUMBER_PREFIX = "JOURNAL_NUMBER_PREFIX";
    public static String OPENING_NUMBER_PREFIX = "OPENING_NUMBER_PREFIX";

    /**
     * Like the sale prefix, this field stores "INVOICE_NUMBER_STARTING" rather than its own name.
     * The starting keys are listed in a different order from the prefix keys, so match them by
     * document type, not by position.
     */
    public static String SALE_NUMBER_STARTING = "INVOICE_NUMBER_STARTING";
    public static String SALE_ORDER_NUMBER_STARTING = "SALE_ORDER_NUMBER_STARTING";
    public static String SALE_RETURN_NUMBER_STARTING = "SALE_RETURN_NUMBER_STARTING";
    public static String PURCHASE_RETURN_NUMBER_STARTING = "PURCHASE_RETURN_NUMBER_STARTING";
    public static String RECEIPT_NUMBER_STARTING = "RECEIPT_NUMBER_STARTING";
    public static String PAYMENT_NUMBER_STARTING = "PAYMENT_NUMBER_STARTING";
    public static String CREDIT_NUMBER_STARTING = "CREDIT_NUMBER_STARTING";
    public static String DEBIT_NUMBER_STARTING = "DEBIT_NUMBER_STARTING";
    public static String CONTRA_NUMBER_STARTING = "CONTRA_NUMBER_STARTING";
    public static String JOURNAL_NUMBER_STARTING = "JOURNAL_NUMBER_STARTING";
    public static String OPENING_NUMBER_STARTING = "OPENING_NUMBER_STARTING";
    public static String KOT_NUMBER_STARTING = "KOT_NUMBER_STARTING";

}
