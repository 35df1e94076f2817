/*
 * Keeps the server's REST paths as string constants in the nested HTTP class. Each value is
 * relative to a base URL, with no host and no leading slash, and most take a
 * controller-then-action shape such as api/Sale/Sync. They are compile-time constants, so the
 * compiler copies each value into every class that reads it, and editing one here means rebuilding
 * those classes too.
 */
package com.talvolio.app.xeniamobi.model.api;

public class EndPoints {

    public static final class HTTP {
        public static final String AUTHENTICATION_API = "api/User/Authenticate";
        public static final String SIGN_UP_API = "api/devices/Registration";

        public static final String SYNC_AREAS = "api/Area/Sync";
        public static final String SYNC_MANUFACTURERS = "api/Manufacturer/Sync";
        public static final String SYNC_CATEGORIES = "api/Category/Sync";
        public static final String SYNC_PRODUCTS = "api/Product/Sync";
        public static final String SYNC_ACCOUNT_GROUP = "api/AccountGroup/Sync";
        public static final String SYNC_ACCOUNT_LEDGER = "api/AccountLedger/Sync";
        /**
         * Paths are sent as written, including the lowercase sync here and gendata further down,
         * so any change in casing must match the server's routes.
         */
        public static final String SYNC_COMPANY_INFO = "api/CompanyInfo/sync";
        public static final String REGISTER_COMPANY = "api/CompanyInfo/register";
        public static final String SAVE_USER = "api/User/Save";
        public static final String SYNC_TABLES = "api/Table/Sync";
        public static final String SYNC_USERS = "api/User/Sync";
        public static final String SYNC_STORES = "api/Store/Sync";
        public static final String ADD_NEW_STORE = "api/Store/AddNewStore";
        public static final String GET_USER_STORE_LIST = "api/Store/GetUserStoreList";
        public static final String ASSIGN_DEVICE_TO_STORE = "api/Store/AssignDeviceToStore";
        public static final String SYNC_SALES = "api/Sale/Sync";
        public static final String SYNC_KOT = "api/KOT/Sync";
        public static final String SYNC_MODIFIERS = "api/Modifier/Sync";
        public static final String SYNC_MODIFIER_ITEM = "api/ModifierItem/Sync";
        public static final String SYNC_PURCHASES = "api/Purchase/Sync";
        public static final String SYNC_PRINTERS = "api/Printer/Sync";
        public static final String FETCH_GEN_DATA = "api/gendata/LoadGenDatas";
        public static final String SYNC_CUSTOMERS = "api/Customer/Sync";
        public static final String SYNC_VENDORS = "api/Vendor/Sync";
        public static final String SYNC_STOCKS = "api/Stock/Sync";
        public static final String SYNC_LEDGER_BALANCE = "api/Account/Sync";
        public static final String SYNC_VOUCHERS = "api/Voucher/Sync";
        /**
         * This path sits one level deeper than the other sync paths, nested under api/Voucher.
         */
        public static final String SYNC_RECEIPTS = "api/Voucher/Receipt/Sync";
        public static final String SYNC_SETTINGS = "api/Settings/Sync";
        public static final String SYNC_SALE_RETURN = "api/SaleReturn/Sync";
        public static final String SYNC_SALE_ORDER ="api/SaleOrder/Sync";
        public static final String SYNC_PRICE_LIST = "api/PriceList/Sync";
        /**
         * The query string is part of the constant, so any URL built from it already carries
         * type=DEVICE.
         */
        public static final String GET_SUBSCRIPTION_PACKAGE = "api/Subscriptions?type=DEVICE";
        public static final String FETCH_DEVICE_INFO = "api/devices/GetLatestDeviceInfo";
        public static final String SYNC_PURCHASE_RETURN = "api/PurchaseReturn/Sync";
        public static final String EXTEND_DEVICE_VALIDITY = "api/Subscriptions/ExtendDevice";
        public static final String CREATE_RAZOR_ORDER = "api/RazorPay/CreateOrder";
    }
}
