/*
 * Holds one shared connection record for the USB printer, extending the model's ConnectionInfo
 * with the open USBPortConnection.
 */
package com.talvolio.app.xeniamobi.utils.SEWOO;

import com.sewoo.port.android.USBPortConnection;

import lombok.Setter;

/**
 * The connection info of the USB printer driven through the Sewoo port, shared by the print utils,
 * with the port connection opened last.
 */
public class ConnectionInfo extends com.talvolio.app.xeniamobi.model.dictionary.ConnectionInfo {

    private static final ConnectionInfo mInstance = new ConnectionInfo();

    @Setter
    private transient USBPortConnection connection;

    public static ConnectionInfo getInstance() {
        return mInstance;
    }
}
