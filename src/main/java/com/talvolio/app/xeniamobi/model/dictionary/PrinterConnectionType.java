/*
 * Renaming a constant orphans any setting already saved under the old name.
 */
package com.talvolio.app.xeniamobi.model.dictionary;

/**
 * How a receipt printer is reached. The constant's name is what gets stored in settings.
 */
public enum PrinterConnectionType {
    BLUETOOTH_PRINTER,
    USB_PRINTER,
    WIFI_PRINTER
}
