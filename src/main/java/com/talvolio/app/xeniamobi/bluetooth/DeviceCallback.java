package com.talvolio.app.xeniamobi.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Callback interface for a bluetooth device connection.
 */
public interface DeviceCallback {

    /**
     * Connected to the device.
     */
    void onDeviceConnected(BluetoothDevice device);

    /**
     * The connection to the device has ended.
     */
    void onDeviceDisconnected(BluetoothDevice device, String message);

    /**
     * A line of text received from the device.
     */
    void onMessage(String message);

    /**
     * Error while talking to the device.
     */
    void onError(String message);

    /**
     * The connection to the device could not be made.
     */
    void onConnectError(BluetoothDevice device, String message);
}
