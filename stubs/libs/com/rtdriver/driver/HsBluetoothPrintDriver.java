/*
 * Stand-in for the RT Bluetooth printer driver (com.rtdriver.driver), used because that SDK is not
 * served by any registry. connect always finds the printer there; output goes to
 * stubdevice.DeviceLog as device "rt-bt".
 */
package com.rtdriver.driver;

import android.bluetooth.BluetoothDevice;

import stubdevice.DeviceLog;

public class HsBluetoothPrintDriver extends HsPrintDriver {

    private static final HsBluetoothPrintDriver instance = new HsBluetoothPrintDriver();

    private HsBluetoothPrintDriver() {
        super("rt-bt");
    }

    public static HsBluetoothPrintDriver getInstance() {
        return instance;
    }

    public void start() {
        DeviceLog.event(device, "start");
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        connected = true;
        DeviceLog.event(device, "connect " + (bluetoothDevice == null ? "-" : bluetoothDevice.getAddress()));
    }

    public boolean IsNoConnection() {
        return !connected;
    }

    public void BT_Write(String text) {
        write(text);
    }
}
