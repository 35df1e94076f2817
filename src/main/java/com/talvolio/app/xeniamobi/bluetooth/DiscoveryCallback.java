package com.talvolio.app.xeniamobi.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Callback interface for bluetooth device discovery.
 */
public interface DiscoveryCallback {

    /**
     * Bluetooth device discovery is finished.
     */
    void onDiscoveryFinished();

    /**
     * Bluetooth device discovery has been started.
     */
    void onDiscoveryStarted();

    /**
     * Bluetooth device found.
     *
     * @param device device found.
     */
    void onDeviceFound(BluetoothDevice device);

    /**
     * Bluetooth device paired successfully.
     *
     * @param device device that is paired successfully.
     */
    void onDevicePaired(BluetoothDevice device);

    /**
     * Bluetooth device unpaired.
     *
     * @param device device that is unpaired.
     */
    void onDeviceUnpaired(BluetoothDevice device);

    /**
     * Error while finding devices.
     *
     * @param errorMessage cause of the error.
     */
    void onError(String errorMessage);
}
