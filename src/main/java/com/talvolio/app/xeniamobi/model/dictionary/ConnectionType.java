package com.talvolio.app.xeniamobi.model.dictionary;

/**
 * Connection kinds are plain strings; the value text is what gets compared.
 */
public class ConnectionType {

    /**
     * Device is connected via Bluetooth
     */
    public static final String BLUETOOTH = "BLUETOOTH";

    /**
     * Device is connected via Wi-Fi
     */
    public static final String WIFI = "WIFI";

    /**
     * Device is connected via rs232 Port
     */
    public static final String IMIN_RS232 = "IMIN_RS232";
}
