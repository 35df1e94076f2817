/*
 * Stand-in for the RT network printer driver (com.rtdriver.driver), used because that SDK is not
 * served by any registry. WIFISocket always finds the printer there (no network is opened; mysocket
 * is an unconnected socket the app may close); output goes to stubdevice.DeviceLog as "rt-wifi".
 */
package com.rtdriver.driver;

import java.net.Socket;

import stubdevice.DeviceLog;

public class HsWifiPrintDriver extends HsPrintDriver {

    private static final HsWifiPrintDriver instance = new HsWifiPrintDriver();

    public Socket mysocket;
    private volatile String host;

    private HsWifiPrintDriver() {
        super("rt-wifi");
    }

    public static HsWifiPrintDriver getInstance() {
        return instance;
    }

    public void WIFISocket(String host, Integer port) {
        this.host = host;
        mysocket = new Socket();
        connected = true;
        DeviceLog.event(device, "connect " + host + ":" + port);
    }

    public boolean IsNoConnection() {
        return !connected;
    }

    public boolean IsNoConnection(String host) {
        return !connected || !host.equals(this.host);
    }

    public void WIFI_Write(String text) {
        write(text);
    }
}
