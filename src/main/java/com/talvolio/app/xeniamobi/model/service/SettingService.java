/*
 * Reads and writes device configuration stored as key/value Setting rows. Every typed getter goes
 * through findByKey and getString, which turn a missing or empty row into null or a default, and
 * then parses the text: getInteger for numbers and on/off flags, findEnum for enum names, and Gson
 * for JSON objects. The ...FromPtr variants take raw text directly, so a value read from elsewhere
 * gets the same parsing and defaults. saveSetting is the only writer and, like the other services,
 * clears the synced flag.
 */
package com.talvolio.app.xeniamobi.model.service;

import com.google.gson.Gson;
import com.talvolio.app.xeniamobi.model.dictionary.BarcodeFormats;
import com.talvolio.app.xeniamobi.model.dictionary.ConnectionInfo;
import com.talvolio.app.xeniamobi.model.dictionary.POSType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterConnectionType;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterInfo;
import com.talvolio.app.xeniamobi.model.dictionary.PrinterModel;
import com.talvolio.app.xeniamobi.model.dictionary.PrintingSize;
import com.talvolio.app.xeniamobi.model.domain.Setting;
import com.talvolio.app.xeniamobi.model.helper.SettingConfig;

import java.util.List;

/**
 * Device settings, one Setting row per key. A missing, empty or unreadable value reads as the
 * default of its getter. The ...FromPtr getters read the same kind of value from a Printers field.
 */
public class SettingService {

    /**
     * Upsert by key. With isUpdate false an existing row is kept as it is.
     */
    public Long saveSetting(Setting setting, boolean isUpdate) {
        if (setting == null)
            return null;
        Setting existing = findByKey(setting.getKey());
        if (existing != null) {
            // With isUpdate false this is insert-if-absent: the existing row's id is returned
            // without a write, so its value and synced flag stay as they were.
            if (!isUpdate)
                return existing.getId();
            setting.setId(existing.getId());
        }
        // The flag is cleared on both insert and update.
        setting.setSynced(false);
        return setting.save();
    }

    public static Setting findByKey(String key) {
        // Keys must match exactly, and duplicate keys resolve to the first row.
        List<Setting> settingList = Setting.find(Setting.class, "key = ?", key);
        if (settingList == null || settingList.isEmpty())
            return null;
        return settingList.get(0);
    }

    /**
     * Returns "" when the key is not set.
     */
    public static String getSettingsString(String key) {
        return getString(key, "");
    }

    private static String getString(String key, String defaultValue) {
        Setting setting = findByKey(key);
        // An empty value is treated the same as a missing row.
        if (setting == null || setting.getValue() == null || setting.getValue().isEmpty())
            return defaultValue;
        return setting.getValue();
    }

    /**
     * Surrounding whitespace is trimmed before parsing. Text such as "abc" or "2.5" returns the
     * default instead of throwing.
     */
    private static Integer getInteger(String value, Integer defaultValue) {
        try {
            // Integer.valueOf keeps small values cached, so callers comparing with == still match.
            return value == null ? defaultValue : Integer.valueOf(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    private static Integer getFlag(String key) {
        // Flags default to 0 when unset or unparseable. For example, a stored " 1 " reads as 1 and
        // "yes" reads as 0.
        return getInteger(getString(key, null), 0);
    }

    /**
     * The match is on the constant's exact name, so case matters; null or unknown text returns
     * null, and each caller supplies its own fallback.
     */
    private static <T extends Enum<T>> T findEnum(T[] values, String value) {
        if (value != null) {
            for (T item : values) {
                if (item.name().equals(value))
                    return item;
            }
        }
        return null;
    }

    /**
     * Malformed JSON, on which Gson throws a runtime exception, returns null just like an empty
     * value.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty())
            return null;
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public static String getDevicePrinterTheme() {
        return getString(SettingConfig.DEVICE_PRINTER_THEME, "EN");
    }

    public static String getDevicePrinterType() {
        return getString(SettingConfig.DEVICE_PRINTER_TYPE, "THERMAL");
    }

    public static Integer getPOSTheme_Type() {
        // An unset or non-numeric theme type falls back to POSType.POS_NORMAL.
        return getInteger(getString(SettingConfig.POS_THEME_TYPE, null), POSType.POS_NORMAL);
    }

    /**
     * With no printer chosen the model is OTHER, which no print path handles.
     */
    public static PrinterModel getPrinterModel() {
        return getPrinterModelFromPtr(getString(SettingConfig.PRINTER_MODEL, null));
    }

    public static PrinterModel getPrinterModelFromPtr(String value) {
        PrinterModel printerModel = findEnum(PrinterModel.values(), value);
        return printerModel == null ? PrinterModel.OTHER : printerModel;
    }

    /**
     * Null when not set or not one of the constants (IMIN stores its own text here).
     */
    public static PrinterConnectionType getPrinterConnectionType() {
        return getPrinterConnectionTypeFromPtr(getString(SettingConfig.PRINTER_CONNECTION_TYPE, null));
    }

    public static PrinterConnectionType getPrinterConnectionTypeFromPtr(String value) {
        return findEnum(PrinterConnectionType.values(), value);
    }

    public static PrinterInfo getPrinterConnectionInfo() {
        return getPrinterConnectionInfoFromPtr(getString(SettingConfig.PRINTER_CONNECTION_INFO, null));
    }

    public static PrinterInfo getPrinterConnectionInfoFromPtr(String json) {
        return fromJson(json, PrinterInfo.class);
    }

    public static PrintingSize getPrintingSize() {
        return getPrintingSizeFromPtr(getString(SettingConfig.PRINTING_SIZE, null));
    }

    public static PrintingSize getPrintingSizeFromPtr(String value) {
        PrintingSize printingSize = findEnum(PrintingSize.values(), value);
        // Unknown or missing sizes fall back to FIFTY_EIGHT.
        return printingSize == null ? PrintingSize.FIFTY_EIGHT : printingSize;
    }

    public static Integer getNoOfPrint() {
        return getNoOfPrintFromPtr(getString(SettingConfig.NO_OF_PRINT, null));
    }

    public static Integer getNoOfPrintFromPtr(String value) {
        // An unset or unparseable copy count defaults to 1.
        return getInteger(value, 1);
    }

    public static Integer isItemTableInclusive() {
        return getFlag(SettingConfig.IS_ITEM_TABLE_INCLUSIVE);
    }

    public static Integer isSharedPrinter() {
        return getFlag(SettingConfig.IS_SHARED_PRINTER);
    }

    public static Integer isSingleScreenPOS() {
        return getFlag(SettingConfig.IS_SINGLE_SCREEN_POS);
    }

    public static Integer isAutoSearchEnabled() {
        return getFlag(SettingConfig.IS_AUTO_SEARCH_ENABLED);
    }

    public static Integer isCashSaleOnly() {
        return getFlag(SettingConfig.IS_CASH_SALE_ONLY);
    }

    public static Integer isDeluxeSelectionRequired() {
        return getFlag(SettingConfig.IS_DELUXE_SELECTION_REQUIRED);
    }

    public static Integer isDinningSelectionRequired() {
        return getFlag(SettingConfig.IS_DINNING_SELECTION_REQUIRED);
    }

    public static Integer isTableSelectionRequired() {
        return getFlag(SettingConfig.IS_TABLE_SELECTION_REQUIRED);
    }

    public static Integer isStaffAuthenticationRequired() {
        return getFlag(SettingConfig.IS_STAFF_AUTH_REQUIRED);
    }

    public static Integer isStaffSelectionRequired() {
        return getFlag(SettingConfig.IS_STAFF_SELECTION_REQUIRED);
    }

    public static Integer isEnableCustomerMandatory() {
        return getFlag(SettingConfig.ENABLE_CUSTOMER_MANDATORY);
    }

    public static Integer isEnablesPayOnCounter() {
        return getFlag(SettingConfig.IS_ENABLES_PAY_ON_COUNTER);
    }

    public static Integer isEnableWorldlinePayment() {
        return getFlag(SettingConfig.ENABLE_WORLDLINE_PAYMENT);
    }

    public static Integer isEnablePineLabsPayment() {
        return getFlag(SettingConfig.ENABLE_PINE_LABS_PAYMENT);
    }

    public static Integer isWeighingMachineEnabled() {
        return getFlag(SettingConfig.ENABLE_WEIGHING_MACHINE);
    }

    public static Integer isWeighingBarcodeEnabled() {
        return getFlag(SettingConfig.ENABLE_WEIGHING_BARCODE);
    }

    /**
     * "BLUETOOTH", "WIFI" or "IMIN_RS232" (see ConnectionType), or null when not set.
     */
    public static String getWMConnectionType() {
        return getString(SettingConfig.WM_CONNECTION_TYPE, null);
    }

    public static ConnectionInfo getWMConnectionInfo() {
        return fromJson(getString(SettingConfig.WM_CONNECTION_INFO, null), ConnectionInfo.class);
    }

    public static String getWMBarcodeFormat() {
        // The default is the EAN13 constant's name, so stored formats are kept as enum names.
        return getString(SettingConfig.WM_BARCODE_FORMAT, BarcodeFormats.EAN13.name());
    }

    public static String getWMBarcodePrefix() {
        return getString(SettingConfig.WM_BARCODE_PREFIX, "");
    }

    /**
     * 0 means not set.
     */
    public static Integer getWMItemCodeDigitCount() {
        return getInteger(getString(SettingConfig.WM_ITEM_CODE_DIGIT_COUNT, null), 0);
    }
}
