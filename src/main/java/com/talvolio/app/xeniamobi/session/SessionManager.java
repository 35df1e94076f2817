/*
 * Stores the app's settings, the logged-in user, the company and the shopping cart as key/value
 * pairs in a single SharedPreferences file. Gson turns User, Company and the cart map into JSON
 * strings on write and parses them back on read. One editor is made in the constructor and reused
 * by every setter. All setters but one commit synchronously; setExpiryAlertShownDate uses apply.
 * Cart methods read the whole JSON map, change it in memory and write the whole map back, so each
 * cart change rewrites the full cart.
 */
package com.talvolio.app.xeniamobi.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvolio.app.xeniamobi.model.domain.Company;
import com.talvolio.app.xeniamobi.model.domain.Product;
import com.talvolio.app.xeniamobi.model.domain.User;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.resource.CartItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SessionManager{
    /**
     * Every getter reads from this instance, so values written through the shared editor are
     * visible to later calls as soon as they are committed or applied.
     */
    SharedPreferences pref;
    /**
     * A single editor is reused for all writes, so each setter's put is followed by its own commit
     * or apply to flush that change.
     */
    SharedPreferences.Editor editor;
    Context _context;

    private static final String PREF_NAME = "XeniaMobi";

    private static final String IS_COMPANY_SETUP_COMPLETED = "IsCompanySetupCompleted";
    private static final String IS_FIRST_TIME_SYNC_COMPLETED = "IsFirstTimeSyncCompleted";

    private static final String KOT_ORDER_STATUS = "KOT_ORDER_STATUS";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_FIRST_TIME_LANGUAGE = "IsFirstTimeLanguage";

    private static final String IS_FIRST_TIME_THEME_SWITCH = "IsFirstTimeThemeSwitch";


    private static final String KEY_LOGGED_IN_USER = "logged_in_user";
    private static final String KEY_COMPANY = "company";

    private static final String KEY_CART_CONTENT = "cart_content";

    private static final String KEY_PRODUCT_SEARCH_TYPE = "product_search_type";
    private static final String IS_STOCK_ONLY = "IS_STOCK_ONLY";
    private static final String POS_TAB_IS_BARCODE_SCAN = "POS_TAB_IS_BARCODE_SCAN";

    private static final String LANGUAGE_SELECTION_DATA = "LANGUAGE_SELECTION_DATA";

    private static final String IS_EXPIRY_ALERT_SHOWN = "isExpiryAlertShown";

    private static final String KEY_SELECTED_AREA = "selected_area";

    private static final String DATE_KEY_EXPIRY_ALERT = "DATE_KEY_EXPIRY_ALERT";

    /**
     * One Gson instance serializes the User, the Company and the cart map.
     */
    Gson gson = new Gson();

    public SessionManager(Context context) {
        this._context = context;
        // MODE_MULTI_PROCESS asks the framework to reload the file when another process has
        // changed it, and MODE_PRIVATE keeps the file readable only by this app.
        int PRIVATE_MODE = Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }



    public void setLanguageSelection(String languageSelection) {
        editor.putString(LANGUAGE_SELECTION_DATA, languageSelection);
        editor.commit();
    }

    public String getLanguageSelection() {
        // Returns "en" until a language has been saved.
        return pref.getString(LANGUAGE_SELECTION_DATA, "en");
    }

    /**
     * Defaults to true, so a fresh install counts as a first time until false is stored through
     * setFirstTimeLanguage.
     */
    public boolean isFirstTimeLanguage(){
        return pref.getBoolean(IS_FIRST_TIME_LANGUAGE,true);
    }

    public void setFirstTimeLanguage(boolean bool){
        try {
            editor.putBoolean(IS_FIRST_TIME_LANGUAGE, bool);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true until setFirstTimeThemeSwitch(false) is stored.
     */
    public boolean isFirstTimeThemeSwitch(){
        return pref.getBoolean(IS_FIRST_TIME_THEME_SWITCH,true);
    }

    public void setFirstTimeThemeSwitch(boolean bool){
        try {
            editor.putBoolean(IS_FIRST_TIME_THEME_SWITCH, bool);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstTimeLaunch(boolean isFirstTimeLaunch) {
        try {
            editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTimeLaunch);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so first launch is assumed until setFirstTimeLaunch(false) is saved.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
    /**
     * The argument, whatever its name, is stored under the barcode-scan key that
     * isTabIsBarcodeScan reads.
     */
    public void setPosTabIsBarcodeScan(boolean isStockOnly) {
        try {
            editor.putBoolean(POS_TAB_IS_BARCODE_SCAN, isStockOnly);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTabIsBarcodeScan() {
        return pref.getBoolean(POS_TAB_IS_BARCODE_SCAN, false);
    }
    public void setStockOnly(boolean isStockOnly) {
        try {
            editor.putBoolean(IS_STOCK_ONLY, isStockOnly);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isStockOnly() {
        return pref.getBoolean(IS_STOCK_ONLY, false);
    }

    public void setKOTOrderType(String kotOrderType) {
        try {
            editor.putString(KOT_ORDER_STATUS, kotOrderType);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getKOTOrderStatus() {
        // Returns "0" when no KOT value has been saved; the value is written by setKOTOrderType.
        return pref.getString(KOT_ORDER_STATUS, "0");
    }

    public void setFirstTimeSyncCompleted(boolean value) {
        try {
            editor.putBoolean(IS_FIRST_TIME_SYNC_COMPLETED, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFirstTimeSyncCompleted() {
        return pref.getBoolean(IS_FIRST_TIME_SYNC_COMPLETED, false);
    }

    public void setCompanySetupCompleted(boolean value) {
        try {
            editor.putBoolean(IS_COMPANY_SETUP_COMPLETED, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCompanySetupCompleted() {
        return pref.getBoolean(IS_COMPANY_SETUP_COMPLETED, false);
    }
    /**
     * A missing key passes null to Gson, and the empty string left by removeLoggedInUser parses to
     * null as well, so callers get null when no one is logged in. Parse errors are caught and also
     * yield null.
     */
    public User getLoggedInUser() {
        try {
            String json = pref.getString(KEY_LOGGED_IN_USER, null);
            return gson.fromJson(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setLoggedInUser(User loggedInUser) {
        try {
            String json = gson.toJson(loggedInUser);
            editor.putString(KEY_LOGGED_IN_USER, json);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the user with an empty string rather than deleting the key, and clears the
     * expiry-alert flag so the alert can be shown again after the next login. The return value is
     * false only when an exception is thrown.
     */
    public Boolean removeLoggedInUser() {
        try {
            editor.putString(KEY_LOGGED_IN_USER, "");
            editor.putBoolean(IS_EXPIRY_ALERT_SHOWN, false);
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Absent, empty or unparsable company JSON yields null, in the same way as getLoggedInUser.
     */
    public Company getCompany() {
        try {
            String json = pref.getString(KEY_COMPANY, null);
            return gson.fromJson(json, Company.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setCompany(Company company) {
        try {
            String json = gson.toJson(company);
            editor.putString(KEY_COMPANY, json);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves an empty string under the company key, which getCompany reads back as null.
     */
    public Boolean removeCompany() {
        try {
            editor.putString(KEY_COMPANY, "");
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Entries are keyed by the item's uid, so updating an item that is already present replaces
     * it. LinkedHashMap keeps its first position: with cart A, B, updating A leaves the order A,
     * B, while a new item C is appended at the end.
     */
    public void updateCart(CartItem cartItem) {
        LinkedHashMap<String, CartItem> cartContentMap = getCartContentMap();
        if (cartContentMap == null) {
            cartContentMap = new LinkedHashMap<>();
        }
        cartContentMap.put(cartItem.getItemUid(), cartItem);
        String json = gson.toJson(cartContentMap);
        editor.putString(KEY_CART_CONTENT, json);
        editor.commit();
    }

    /**
     * Overwrites the whole stored cart with the given map. A null map is written as the text
     * "null", which getCartContentMap reads as an empty cart.
     */
    public void replaceCart(LinkedHashMap<String, CartItem> cartItemLinkedHashMap) {
        String json = gson.toJson(cartItemLinkedHashMap);
        editor.putString(KEY_CART_CONTENT, json);
        editor.commit();
    }

    /**
     * Treats an absent key, the empty string left by clearCart and the literal "null" as an empty
     * map. Gson fills a LinkedHashMap in JSON order, so the insertion order is kept.
     */
    public LinkedHashMap<String, CartItem> getCartContentMap() {
        String json = pref.getString(KEY_CART_CONTENT, "");
        LinkedHashMap<String, CartItem> cartContentMap = new LinkedHashMap<>();
        if (json != null && !json.equals("") && !json.equals("null")) {
            cartContentMap = gson.fromJson(json, new TypeToken<LinkedHashMap<String, CartItem>>() {
            }.getType());
        }
        return cartContentMap;
    }

    /**
     * Parses the cart the same way as getCartContentMap but returns the values as a list in
     * insertion order; an empty cart gives an empty list.
     */
    public List<CartItem> getCartContent() {
        String json = pref.getString(KEY_CART_CONTENT, "");
        LinkedHashMap<String, CartItem> cartContentMap = new LinkedHashMap<>();
        if (json != null && !json.equals("") && !json.equals("null")) {
            cartContentMap = gson.fromJson(json, new TypeToken<LinkedHashMap<String, CartItem>>() {
            }.getType());
        }
        if (cartContentMap == null)
            return null;
        return new ArrayList<>(cartContentMap.values());
    }

    /**
     * Looks the entry up by product.getUid(), while updateCart stores entries under
     * cartItem.getItemUid(), so an item is removed only when the two hold the same value. The cart
     * is written back even when nothing was removed.
     */
    public void removeProductFromCart(Product product) {
        LinkedHashMap<String, CartItem> cartContentMap = getCartContentMap();
        if (cartContentMap == null) {
            cartContentMap = new LinkedHashMap<>();
        }
        if (cartContentMap.containsKey(product.getUid()))
            cartContentMap.remove(product.getUid());

        String json = gson.toJson(cartContentMap);
        editor.putString(KEY_CART_CONTENT, json);
        editor.commit();
    }

    /**
     * Returns null when the product has no cart entry; the key is the product uid, as in
     * removeProductFromCart.
     */
    public CartItem getCartContentForProduct(Product product) {
        LinkedHashMap<String, CartItem> cartContentMap = getCartContentMap();
        if (cartContentMap == null) {
            cartContentMap = new LinkedHashMap<>();
        }
        if (cartContentMap.containsKey(product.getUid()))
            return cartContentMap.get(product.getUid());

        return null;
    }

    /**
     * An empty string rather than a removed key; getCartContentMap and getCartContent read it as
     * an empty cart.
     */
    public void clearCart() {
        editor.putString(KEY_CART_CONTENT, "");
        editor.commit();
    }

    public void setProductSearchType(String productSearchType) {
        try {
            editor.putString(KEY_PRODUCT_SEARCH_TYPE, productSearchType);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getProductSearchType() {
        // Returns "NORMAL" until a search type has been saved.
        return pref.getString(KEY_PRODUCT_SEARCH_TYPE, "NORMAL");
    }

    public void setIsExpiryAlertShown(boolean isExpiryAlertShown) {
        try {
            editor.putBoolean(IS_EXPIRY_ALERT_SHOWN, isExpiryAlertShown);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedArea(String selectedAreaName) {
        try {
            editor.putString(KEY_SELECTED_AREA, selectedAreaName);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isExpiryAlertShown() {
        return pref.getBoolean(IS_EXPIRY_ALERT_SHOWN, false);
    }

        public String getSelectedArea(){
            // Returns an empty string, not null, when no area has been selected.
            return pref.getString(KEY_SELECTED_AREA, "");
        }

    /**
     * Null until setExpiryAlertShownDate has run once.
     */
    public String getExpiryAlertShownDate() {
        return pref.getString(DATE_KEY_EXPIRY_ALERT, null);
    }

    public void setExpiryAlertShownDate() {
        try {
            String currentDate = GeneralMethods.getCurrentDateAsString();
            editor.putString(DATE_KEY_EXPIRY_ALERT, currentDate);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // isExpiryAlertShownToday sees the new date right away in this process.
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the saved string with today's string from the same GeneralMethods call using exact
     * equality. If the date was saved on one day, the next day's string differs, so this returns
     * false and the alert can show again. A missing or empty date also returns false.
     */
    public boolean isExpiryAlertShownToday() {
        String expiryAlertShownDate = getExpiryAlertShownDate();
        if (expiryAlertShownDate == null || expiryAlertShownDate.isEmpty())
            return false;

        String currentDate = GeneralMethods.getCurrentDateAsString();
        if (expiryAlertShownDate.equals(currentDate))
            return true;
        else
            return false;
    }
}
