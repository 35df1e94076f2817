/*
 * Defines the permission keys as plain strings, one group per entity with LISTING, ADD, EDIT and
 * DELETE variants plus some CONVERT and report keys, and four role lists built from them. Every
 * key's value equals its field name, so a stored or compared string matches the constant's name.
 * The role lists nest: every key in POS_ACCESS_RIGHTS is also in STORE_STAFF_ACCESS_RIGHTS, every
 * staff key is in STORE_USER_ACCESS_RIGHTS, and every user key is in STORE_ADMIN_ACCESS_RIGHTS.
 * Keep that nesting in mind when adding a key to one list.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members; the role lists are built from the constants above during class
 * initialization.
 */
public class AccessRights {
    /**
     * Granted to the admin and user lists but not to staff or POS.
     */
    public static final String MASTER = "MASTER";

    /**
     * Only PRODUCT_LISTING reaches the non-admin lists; add, edit and delete stay admin-only.
     */
    public static final String PRODUCT_LISTING = "PRODUCT_LISTING";
    public static final String PRODUCT_ADD = "PRODUCT_ADD";
    public static final String PRODUCT_EDIT = "PRODUCT_EDIT";
    public static final String PRODUCT_DELETE = "PRODUCT_DELETE";

    /**
     * Same split as products: every role lists categories, and only admins change them.
     */
    public static final String CATEGORY_LISTING = "CATEGORY_LISTING";
    public static final String CATEGORY_ADD = "CATEGORY_ADD";
    public static final String CATEGORY_EDIT = "CATEGORY_EDIT";
    public static final String CATEGORY_DELETE = "CATEGORY_DELETE";

    /**
     * Listing is in all four lists, and ADD is granted to the user list too, while EDIT and DELETE
     * are admin-only.
     */
    public static final String MANUFACTURER_LISTING = "MANUFACTURER_LISTING";
    public static final String MANUFACTURER_ADD = "MANUFACTURER_ADD";
    public static final String MANUFACTURER_EDIT = "MANUFACTURER_EDIT";
    public static final String MANUFACTURER_DELETE = "MANUFACTURER_DELETE";

    /**
     * Follows the manufacturer pattern: listing for every role, ADD for users, EDIT and DELETE for
     * admins only.
     */
    public static final String AREA_LISTING = "AREA_LISTING";
    public static final String AREA_ADD = "AREA_ADD";
    public static final String AREA_EDIT = "AREA_EDIT";
    public static final String AREA_DELETE = "AREA_DELETE";

    /**
     * Follows the manufacturer pattern: listing for every role, ADD for users, EDIT and DELETE for
     * admins only.
     */
    public static final String CUSTOMER_LISTING = "CUSTOMER_LISTING";
    public static final String CUSTOMER_ADD = "CUSTOMER_ADD";
    public static final String CUSTOMER_EDIT = "CUSTOMER_EDIT";
    public static final String CUSTOMER_DELETE = "CUSTOMER_DELETE";

    /**
     * Every vendor key is granted only by the admin list.
     */
    public static final String VENDOR_LISTING = "VENDOR_LISTING";
    public static final String VENDOR_ADD = "VENDOR_ADD";
    public static final String VENDOR_EDIT = "VENDOR_EDIT";
    public static final String VENDOR_DELETE = "VENDOR_DELETE";

    /**
     * Every user-management key is granted only by the admin list, so only admins manage accounts.
     */
    public static final String USER_LISTING = "USER_LISTING";
    public static final String USER_ADD = "USER_ADD";
    public static final String USER_EDIT = "USER_EDIT";
    public static final String USER_DELETE = "USER_DELETE";

    /**
     * The one sale key present in all four role lists, including POS.
     */
    public static final String POS_SALE = "POS_SALE";

    /**
     * The user list gets LISTING, ADD and CONVERT here; EDIT and DELETE are admin-only.
     */
    public static final String SALE_LISTING = "SALE_LISTING";
    public static final String SALE_ADD = "SALE_ADD";
    public static final String SALE_EDIT = "SALE_EDIT";
    public static final String SALE_DELETE = "SALE_DELETE";
    public static final String SALE_CONVERT = "SALE_CONVERT";


    /**
     * Same split as plain sales: users list, add and convert, and admins also edit and delete.
     */
    public static final String SALE_ORDER_LISTING = "SALE_ORDER_LISTING";
    public static final String SALE_ORDER_ADD = "SALE_ORDER_ADD";
    public static final String SALE_ORDER_EDIT = "SALE_ORDER_EDIT";
    public static final String SALE_ORDER_DELETE = "SALE_ORDER_DELETE";
    public static final String SALE_ORDER_CONVERT = "SALE_ORDER_CONVERT";

    /**
     * Both report keys are granted to admins and users, not to staff or POS.
     */
    public static final String SALE_ORDER_BILL_WISE_REPORT = "SALE_ORDER_BILL_WISE_REPORT";
    public static final String SALE_ORDER_ITEM_WISE_REPORT = "SALE_ORDER_ITEM_WISE_REPORT";

    /**
     * Users may list and add returns; EDIT and DELETE remain admin-only.
     */
    public static final String SALE_RETURN_LISTING = "SALE_RETURN_LISTING";
    public static final String SALE_RETURN_ADD = "SALE_RETURN_ADD";
    public static final String SALE_RETURN_EDIT = "SALE_RETURN_EDIT";
    public static final String SALE_RETURN_DELETE = "SALE_RETURN_DELETE";

    public static final String SALE_RETURN_BILL_WISE_REPORT = "SALE_RETURN_BILL_WISE_REPORT";
    public static final String SALE_RETURN_ITEM_WISE_REPORT = "SALE_RETURN_ITEM_WISE_REPORT";

    /**
     * Every purchase-return key is granted only by the admin list.
     */
    public static final String PURCHASE_RETURN_LISTING = "PURCHASE_RETURN_LISTING";
    public static final String PURCHASE_RETURN_ADD = "PURCHASE_RETURN_ADD";
    public static final String PURCHASE_RETURN_EDIT = "PURCHASE_RETURN_EDIT";
    public static final String PURCHASE_RETURN_DELETE = "PURCHASE_RETURN_DELETE";

    /**
     * Users get LISTING and ADD; EDIT, DELETE and CONVERT are admin-only.
     */
    public static final String PURCHASE_LISTING = "PURCHASE_LISTING";
    public static final String PURCHASE_ADD = "PURCHASE_ADD";
    public static final String PURCHASE_EDIT = "PURCHASE_EDIT";
    public static final String PURCHASE_DELETE = "PURCHASE_DELETE";
    public static final String PURCHASE_CONVERT = "PURCHASE_CONVERT";

    /**
     * Granted to admins and users only.
     */
    public static final String PURCHASE_BILL_WISE_REPORT = "PURCHASE_BILL_WISE_REPORT";
    public static final String PURCHASE_ITEM_WISE_REPORT = "PURCHASE_ITEM_WISE_REPORT";

    /**
     * Users get LISTING and ADD; EDIT and DELETE are admin-only.
     */
    public static final String RECEIPT_LISTING = "RECEIPT_LISTING";
    public static final String RECEIPT_ADD = "RECEIPT_ADD";
    public static final String RECEIPT_EDIT = "RECEIPT_EDIT";
    public static final String RECEIPT_DELETE = "RECEIPT_DELETE";

    /**
     * Granted to admins and users only.
     */
    public static final String RECEIPT_REPORT = "RECEIPT_REPORT";
    public static final String PAYMENT_LISTING = "PAYMENT_LISTING";
    public static final String PAYMENT_ADD = "PAYMENT_ADD";
    public static final String PAYMENT_EDIT = "PAYMENT_EDIT";
    public static final String PAYMENT_DELETE = "PAYMENT_DELETE";

    /**
     * REPORTS and the daily, item, category and sale summary and stock-level keys reach admin,
     * user and staff; WAITER_SUMMARY_REPORT stops at the user list.
     */
    public static final String REPORTS = "REPORTS";
    public static final String DAILY_SUMMARY_REPORT = "DAILY_SUMMARY_REPORT";
    public static final String ITEM_SUMMARY_REPORT = "ITEM_SUMMARY_REPORT";
    public static final String CATEGORY_SUMMARY_REPORT = "CATEGORY_SUMMARY_REPORT";
    public static final String WAITER_SUMMARY_REPORT = "WAITER_SUMMARY_REPORT";
    public static final String SALE_SUMMARY_REPORT = "SALE_SUMMARY_REPORT";
    public static final String STOCK_LEVEL_REPORT = "STOCK_LEVEL_REPORT";

    /**
     * Modifiers have no LISTING key, and all three keys appear in every role list, POS included.
     */
    public static final String MODIFIERS_ADD = "MODIFIERS_ADD";
    public static final String MODIFIERS_EDIT = "MODIFIERS_EDIT";
    public static final String MODIFIERS_DELETE = "MODIFIERS_DELETE";

    public static final String SETTINGS = "SETTINGS";

    /**
     * Arrays.asList returns a fixed-size list, so calling add or remove on it throws
     * UnsupportedOperationException. The field itself is not final and can be reassigned. Every
     * other role list is a subset of this one.
     */
    public static List<String> STORE_ADMIN_ACCESS_RIGHTS = Arrays.asList (
            MASTER,
            PRODUCT_LISTING,
            PRODUCT_ADD,
            PRODUCT_EDIT,
            PRODUCT_DELETE,
            CATEGORY_LISTING,
            CATEGORY_ADD,
            CATEGORY_EDIT,
            CATEGORY_DELETE,
            MANUFACTURER_LISTING,
            MANUFACTURER_ADD,
            MANUFACTURER_EDIT,
            MANUFACTURER_DELETE,

            AREA_LISTING,
            AREA_ADD,
            AREA_EDIT,
            AREA_DELETE,

            CUSTOMER_LISTING,
            CUSTOMER_ADD,
            CUSTOMER_EDIT,
            CUSTOMER_DELETE,

            VENDOR_LISTING,
            VENDOR_ADD,
            VENDOR_EDIT,
            VENDOR_DELETE,

            USER_LISTING,
            USER_ADD,
            USER_EDIT,
            USER_DELETE,

            POS_SALE,
            SALE_LISTING,
            SALE_ADD,
            SALE_EDIT,
            SALE_DELETE,
            SALE_CONVERT,

            SALE_ORDER_LISTING,
            SALE_ORDER_ADD,
            SALE_ORDER_EDIT,
            SALE_ORDER_DELETE,
            SALE_ORDER_CONVERT,

            SALE_RETURN_LISTING,
            SALE_RETURN_ADD,
            SALE_RETURN_EDIT,
            SALE_RETURN_DELETE,

            PURCHASE_LISTING,
            PURCHASE_ADD,
            PURCHASE_EDIT,
            PURCHASE_DELETE,
            PURCHASE_CONVERT,

            RECEIPT_LISTING,
            RECEIPT_ADD,
            RECEIPT_EDIT,
            RECEIPT_DELETE,

            REPORTS,
            DAILY_SUMMARY_REPORT,
            ITEM_SUMMARY_REPORT,
            CATEGORY_SUMMARY_REPORT,
            WAITER_SUMMARY_REPORT,
            SALE_SUMMARY_REPORT,
            STOCK_LEVEL_REPORT,
            SALE_ORDER_BILL_WISE_REPORT,
            SALE_ORDER_ITEM_WISE_REPORT,
            SALE_RETURN_BILL_WISE_REPORT,
            SALE_RETURN_ITEM_WISE_REPORT,
            PURCHASE_RETURN_LISTING,
            PURCHASE_RETURN_ADD,
            PURCHASE_RETURN_EDIT,
            PURCHASE_RETURN_DELETE,

            PURCHASE_BILL_WISE_REPORT,
            PURCHASE_ITEM_WISE_REPORT,
            RECEIPT_REPORT,

            MODIFIERS_ADD,
            MODIFIERS_EDIT,
            MODIFIERS_DELETE
    );

    /**
     * Compared with admin, this list drops every EDIT and DELETE key except the modifier ones,
     * drops PURCHASE_CONVERT, and has no product, category, vendor, user or purchase-return
     * changes; it keeps ADD for manufacturers, areas, customers, sales, sale orders, sale returns,
     * receipts and purchases.
     */
    public static List<String> STORE_USER_ACCESS_RIGHTS = Arrays.asList (
            MASTER,
            PRODUCT_LISTING,
            CATEGORY_LISTING,
            MANUFACTURER_LISTING,
            MANUFACTURER_ADD,
            AREA_LISTING,
            AREA_ADD,
            CUSTOMER_LISTING,
            CUSTOMER_ADD,

            POS_SALE,
            SALE_LISTING,
            SALE_ADD,
            SALE_CONVERT,

            SALE_ORDER_LISTING,
            SALE_ORDER_ADD,
            SALE_ORDER_CONVERT,

            SALE_RETURN_LISTING,
            SALE_RETURN_ADD,

            RECEIPT_LISTING,
            RECEIPT_ADD,

            REPORTS,
            DAILY_SUMMARY_REPORT,
            ITEM_SUMMARY_REPORT,
            CATEGORY_SUMMARY_REPORT,
            WAITER_SUMMARY_REPORT,
            SALE_SUMMARY_REPORT,
            STOCK_LEVEL_REPORT,

            PURCHASE_LISTING,
            PURCHASE_ADD,

            SALE_ORDER_BILL_WISE_REPORT,
            SALE_ORDER_ITEM_WISE_REPORT,
            SALE_RETURN_BILL_WISE_REPORT,
            SALE_RETURN_ITEM_WISE_REPORT,

            PURCHASE_BILL_WISE_REPORT,
            PURCHASE_ITEM_WISE_REPORT,
            RECEIPT_REPORT,

            MODIFIERS_ADD,
            MODIFIERS_EDIT,
            MODIFIERS_DELETE
    );

    /**
     * Limited to the listing keys, POS_SALE, the modifier keys and the summary and stock reports;
     * it has no ADD, EDIT, DELETE or CONVERT outside modifiers, and no WAITER_SUMMARY_REPORT.
     */
    public static List<String> STORE_STAFF_ACCESS_RIGHTS = Arrays.asList (
            PRODUCT_LISTING,
            CATEGORY_LISTING,
            MANUFACTURER_LISTING,

            AREA_LISTING,
            CUSTOMER_LISTING,

            POS_SALE,

            REPORTS,
            DAILY_SUMMARY_REPORT,
            ITEM_SUMMARY_REPORT,
            CATEGORY_SUMMARY_REPORT,
            SALE_SUMMARY_REPORT,
            STOCK_LEVEL_REPORT,

            MODIFIERS_ADD,
            MODIFIERS_EDIT,
            MODIFIERS_DELETE
    );

    /**
     * Equals the staff list minus its report keys, so a POS role can browse, sell and edit
     * modifiers but not open reports.
     */
    public static List<String> POS_ACCESS_RIGHTS = Arrays.asList (
            PRODUCT_LISTING,
            CATEGORY_LISTING,
            MANUFACTURER_LISTING,
            AREA_LISTING,
            CUSTOMER_LISTING,
            POS_SALE,

            MODIFIERS_ADD,
            MODIFIERS_EDIT,
            MODIFIERS_DELETE
    );
}
