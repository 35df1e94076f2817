/*
 * Holds shared constants: string keys whose values are spelled exactly like their field names,
 * three int constants, and four strings at the end whose values are not their names. Every member
 * is public static final, so callers read them as SettingConfig.NAME without creating an object.
 * Every string here is a compile-time constant, and Java copies such a value into each class that
 * uses it, so a changed value reaches callers only after they are recompiled.
 */
package com.talvolio.app.xeniamobi.model.helper;

public class SettingConfig {
    /**
     * Each key's value equals its field name, so the text of a key reads the same as its constant
     * name; renaming only the field leaves the key text, and anything compared against it,
     * unchanged.
     */
    public static final String IS_AUTO_SEARCH_ENABLED = "IS_AUTO_SEARCH_ENABLED";

    public static final String SET_CESS_ON_TRANSACTIONS = "SET_CESS_ON_TRANSACTIONS";

    public static final String IS_ITEM_TABLE_INCLUSIVE = "IS_ITEM_TABLE_INCLUSIVE";
    /**
     * Being constant expressions, these strings can serve as case labels in a switch over a
     * String, which non-final or computed values could not.
     */
    public static final String PRINTING_SIZE = "PRINTING_SIZE";
    public static final String WM_BARCODE_FORMAT = "WM_BARCODE_FORMAT";
    public static final String WM_BARCODE_PREFIX = "WM_BARCODE_PREFIX";
    public static final String WM_ITEM_CODE_DIGIT_COUNT = "WM_ITEM_CODE_DIGIT_COUNT";

    public static final String SET_SIGNATURE_TEXT = "SET_SIGNATURE_TEXT";

    /**
     * This type and info pair is separate from the PRINTER_CONNECTION_TYPE and
     * PRINTER_CONNECTION_INFO pair below; the strings differ, so the two pairs never match each
     * other.
     */
    public static final String WM_CONNECTION_TYPE = "WM_CONNECTION_TYPE";
    public static final String WM_CONNECTION_INFO = "WM_CONNECTION_INFO";

    public static final String IS_SHARED_PRINTER = "IS_SHARED_PRINTER";

    public static final String PRINTER_MODEL = "PRINTER_MODEL";

    public static final String PRINTER_CONNECTION_TYPE = "PRINTER_CONNECTION_TYPE";

    public static final String PRINTER_CONNECTION_INFO = "PRINTER_CONNECTION_INFO";

    public static final String PRINTER_KOT = "PRINTER_KOT";

    public static final String PRINT_CONFIRMATION = "PRINT_CONFIRMATION";
    public static final String DEFAULT_PRINTER_TYPE = "DEFAULT_PRINTER_TYPE";
    public static final String SET_TERMS_AND_CONDITIONS = "SET_TERMS_AND_CONDITIONS";

    public static final String COMPANY_FOOTER = "COMPANY_FOOTER";

    public static final String PRINT_HEADER = "PRINT_HEADER";

    public static final String NO_OF_PRINT = "NO_OF_PRINT";

    public static final String SET_CREDIT_LIMIT = "SET_CREDIT_LIMIT";
    public static final String PRINT_TERMS_AND_CONDITIONS = "PRINT_TERMS_AND_CONDITIONS";

    /**
     * The header keys from here to SET_KOT_HEADER are all different strings, so no two of them are
     * equal under equals().
     */
    public static final String SET_PAYMENT_HEADER = "SET_PAYMENT_HEADER";
    public static final String SET_PURCHASE_HEADER = "SET_PURCHASE_HEADER";
    public static final String SET_PURCHASE_ORDER_HEADER = "SET_PURCHASE_ORDER_HEADER";
    public static final String SET_PURCHASE_RETURN_HEADER = "SET_PURCHASE_RETURN_HEADER";

    public static final String SET_RECEIPT_HEADER = "SET_RECEIPT_HEADER";

    public static final String SET_SALES_RETURN_HEADER = "SET_SALES_RETURN_HEADER";
    public static final String SET_SALE_HEADER = "SET_SALE_HEADER";
    public static final String SET_SALE_ORDER_HEADER = "SET_SALE_ORDER_HEADER";
    public static final String SET_KOT_HEADER = "SET_KOT_HEADER";

    public static final String PRINT_ORIGINAL_DUPLICATE = "PRINT_ORIGINAL_DUPLICATE";

    public static final String DEVICE_PRINTER_TYPE = "DEVICE_PRINTER_TYPE";
    public static final String DEVICE_PRINTER_THEME = "DEVICE_PRINTER_THEME";
    public static final String PRINT_RECEIVED_AMOUNT = "PRINT_RECEIVED_AMOUNT";
    public static final String PRINT_PAYMENT_MODE = "PRINT_PAYMENT_MODE";

    public static final String PRINT_KOT_WAITER = "PRINT_KOT_WAITER";
    public static final String PRINT_KOT_TABLE = "PRINT_KOT_TABLE";
    public static final String PRINT_KOT_DINING = "PRINT_KOT_DINING";
    public static final String PRINT_BILL_DISCOUNT = "PRINT_BILL_DISCOUNT";

    /**
     * PRINT_PAPER_SIZE and PRINTING_SIZE are separate keys with different text, so a lookup with
     * one never matches the other.
     */
    public static final String PRINT_PAPER_SIZE = "PRINT_PAPER_SIZE";

    public static final String PRINT_BORDERS = "PRINT_BORDERS";
    public static final String PRINT_BALANCE_AMOUNT = "PRINT_BALANCE_AMOUNT";
    public static final String PRINT_PARTY_BALANCE = "PRINT_PARTY_BALANCE";
    public static final String PRINT_PARTY_GSTIN = "PRINT_PARTY_GSTIN";

    public static final String DISABLE_PRODUCT_IMAGE = "DISABLE_PRODUCT_IMAGE";

    public static final String PRINT_DECIMAL_VALUE_TITLE = "PRINT_DECIMAL_VALUE_TITLE";
    public static final String PRINT_WHOLE_NUMBER_TITLE = "PRINT_WHOLE_NUMBER_TITLE";

    public static final String ENABLE_WEIGHING_MACHINE = "ENABLE_WEIGHING_MACHINE";
    public static final String ENABLE_WEIGHING_BARCODE = "ENABLE_WEIGHING_BARCODE";
    public static final String ENABLE_CESS = "ENABLE_CESS";

    public static final String ENABLE_KF_CESS = "ENABLE_KF_CESS";

    /**
     * PRINT_BILL_INVOICE_DISCOUNT, PRINT_BILL_DISCOUNT and PRINT_DISCOUNT are three distinct keys
     * despite their similar names.
     */
    public static final String PRINT_BILL_INVOICE_DISCOUNT = "PRINT_BILL_INVOICE_DISCOUNT";
    public static final String IS_ENABLES_PAY_ON_COUNTER = "IS_ENABLES_PAY_ON_COUNTER";

    /**
     * Company and store keys form matching pairs for name, address, contact, GSTIN, email and bank
     * info, differing only in COMPANY versus STORE; PRINT_COMPANY_REGIONAL_NAME and
     * PRINT_COMPANY_LOGO have no STORE partner.
     */
    public static final String PRINT_COMPANY_NAME = "PRINT_COMPANY_NAME";
    public static final String PRINT_COMPANY_REGIONAL_NAME = "PRINT_COMPANY_REGIONAL_NAME";
    public static final String PRINT_COMPANY_ADDRESS = "PRINT_COMPANY_ADDRESS";
    public static final String PRINT_COMPANY_CONTACT = "PRINT_COMPANY_CONTACT";
    public static final String PRINT_COMPANY_GSTIN = "PRINT_COMPANY_GSTIN";
    public static final String PRINT_COMPANY_EMAIL = "PRINT_COMPANY_EMAIL";
    public static final String PRINT_STORE_NAME = "PRINT_STORE_NAME";
    public static final String PRINT_STORE_ADDRESS = "PRINT_STORE_ADDRESS";
    public static final String PRINT_STORE_CONTACT = "PRINT_STORE_CONTACT";
    public static final String PRINT_STORE_GSTIN = "PRINT_STORE_GSTIN";
    public static final String PRINT_STORE_EMAIL = "PRINT_STORE_EMAIL";
    public static final String PRINT_COMPANY_LOGO = "PRINT_COMPANY_LOGO";
    public static final String PRINT_TAX_DETAILS = "PRINT_TAX_DETAILS";

    public static final String PRINT_COMPANY_BANK_INFO = "PRINT_COMPANY_BANK_INFO";
    public static final String PRINT_STORE_BANK_INFO = "PRINT_STORE_BANK_INFO";

    public static final String PRINT_QR_CODE = "PRINT_QR_CODE";

    public static final String PRINT_SHIPPING_ADDRESS = "PRINT_SHIPPING_ADDRESS";

    public static final String PRINT_THEME = "PRINT_THEME";

    public static final String POS_THEME_TYPE = "POS_THEME_TYPE";

    public static final String PRINT_AMOUNT_WITH_DECIMAL = "PRINT_AMOUNT_WITH_DECIMAL";

    public static final String PRINT_ROUND_OFF = "PRINT_ROUND_OFF";
    public static final String PRINT_TOP_SPACE = "PRINT_TOP_SPACE";

    public static final String PRINT_SIGNATURE = "PRINT_SIGNATURE";
    public static final String PRINT_UNIT_TYPE = "PRINT_UNIT_TYPE";
    public static final String PRINT_DISCOUNT  ="PRINT_DISCOUNT";
    public static final String PRINT_TOTAL_QTY = "PRINT_TOTAL_QTY";

    public static final String PRINT_NO_OF_MINIMUM_ROWS = "PRINT_NO_OF_MINIMUM_ROWS";
    public static final String PRINT_ITEM_CODE = "PRINT_ITEM_CODE";
    public static final String PRINT_HSN_CODE = "PRINT_HSN_CODE";
    public static final String PRINT_GROSS_AMOUNT = "PRINT_GROSS_AMOUNT";
    public static final String PRINT_OTHER_EXPENSE = "PRINT_OTHER_EXPENSE";
    /**
     * PRINT_REGIONAL_NAME and SHOW_REGIONAL_NAME are both distinct from
     * PRINT_COMPANY_REGIONAL_NAME above.
     */
    public static final String PRINT_REGIONAL_NAME = "PRINT_REGIONAL_NAME";
    public static final String SHOW_REGIONAL_NAME = "SHOW_REGIONAL_NAME";

    public static final String IS_SINGLE_SCREEN_POS = "IS_SINGLE_SCREEN_POS";

    public static final String IS_CASH_SALE_ONLY = "IS_CASH_SALE_ONLY";

    public static final String ENABLE_AUTOMATIC_ROUND_OFF = "ENABLE_AUTOMATIC_ROUND_OFF";

    public static final String ENABLE_CUSTOMER_MANDATORY = "ENABLE_CUSTOMER_MANDATORY";
    public static final String ENABLE_HSN_CODE = "ENABLE_HSN_CODE";
    public static final String ENABLE_OTHER_EXPENSE = "ENABLE_OTHER_EXPENSE";
    public static final String PRINT_PAYMENT_REFERENCE = "PRINT_PAYMENT_REFERENCE";
    public static final String HIDE_COMPANY_BRANDING = "HIDE_COMPANY_BRANDING";
    /**
     * Unlike the keys around them, these three are ints. ITEM_RV is 0 and MORE_RV is 1, so those
     * two always differ; POSITION_FROM_LAST also equals 1, so it and MORE_RV cannot both label
     * cases in one switch, where Java rejects duplicate case values.
     */
    public static final int MORE_RV = 1;
    public static final int ITEM_RV = 0;
    public static final int POSITION_FROM_LAST = 1;


    public static final String ENABLE_COMPOSIT_SCHEME = "ENABLE_COMPOSIT_SCHEME";
    public static final String SET_COMPOSIT_SCHEME = "SET_COMPOSIT_SCHEME";
    public static final String PRINT_FREIGHT_CHARGE = "PRINT_FREIGHT_CHARGE";
    public static final String ENABLE_FREIGHT_CHARGE = "ENABLE_FREIGHT_CHARGE";
    /**
     * The five selection and authentication flags from here are independent keys; nothing in this
     * class ties one to another.
     */
    public static final String IS_DELUXE_SELECTION_REQUIRED = "IS_DELUXE_SELECTION_REQUIRED";
    public static final String IS_DINNING_SELECTION_REQUIRED = "IS_DINNING_SELECTION_REQUIRED";
    public static final String IS_TABLE_SELECTION_REQUIRED = "IS_TABLE_SELECTION_REQUIRED";
    public static final String IS_STAFF_AUTH_REQUIRED = "IS_STAFF_AUTH_REQUIRED";
    public static final String IS_STAFF_SELECTION_REQUIRED = "IS_STAFF_SELECTION_REQUIRED";

    public static final String ENABLE_STORE_VICE_UPI_PAYMENT = "ENABLE_STORE_VICE_UPI_PAYMENT";
    public static final String ENABLE_SHIPPING_ADDRESS = "ENABLE_SHIPPING_ADDRESS";
    public static final String PRINT_SALES_MAN = "PRINT_SALES_MAN";
    public static final String ENABLE_UPI_PAYMENT = "ENABLE_UPI_PAYMENT";
    /**
     * PRINT_UPI_QR_CODE is a different key from PRINT_QR_CODE, so the two are never equal.
     */
    public static final String PRINT_UPI_QR_CODE = "PRINT_UPI_QR_CODE";
    public static final String ENABLE_WORLDLINE_PAYMENT = "ENABLE_WORLDLINE_PAYMENT";
    public static final String ENABLE_PINE_LABS_PAYMENT="ENABLE_PINE_LABS_PAYMENT";


    /**
     * These four are the only strings here whose values are not their field names. PINE_ACTION
     * spells out PINE_PACKAGE's text followed by ".SERVER" instead of being built from
     * PINE_PACKAGE, so editing one leaves the other unchanged.
     */
    public static final String PINE_ACTION = "com.pinelabs.masterapp.SERVER";
    public static final String PINE_PACKAGE = "com.pinelabs.masterapp";
    /**
     * REQUEST_KEY and RESPONSE_KEY hold different strings, so a lookup by one never matches an
     * entry stored under the other.
     */
    public static final String REQUEST_KEY = "MASTERAPPREQUEST";
    public static final String RESPONSE_KEY = "MASTERAPPRESPONSE";

}
