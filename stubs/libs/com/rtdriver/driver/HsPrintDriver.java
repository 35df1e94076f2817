/*
 * Stand-in for the command set shared by the RT printer drivers (com.rtdriver.driver), used because
 * that SDK is not served by any registry. Each command is written to stubdevice.DeviceLog under the
 * driver's device name ("rt-bt", "rt-usb", "rt-wifi").
 */
package com.rtdriver.driver;

import stubdevice.DeviceLog;

abstract class HsPrintDriver {

    final String device;
    volatile boolean connected;

    HsPrintDriver(String device) {
        this.device = device;
    }

    void write(String text) {
        DeviceLog.text(device, text);
    }

    public void WriteCmd(byte[] command) {
        DeviceLog.bytes(device, command);
    }

    public void Begin() {
        DeviceLog.event(device, "begin");
    }

    public void SetDefaultSetting() {
        DeviceLog.event(device, "default");
    }

    public void SetAlignMode(byte mode) {
        DeviceLog.event(device, "align " + mode);
    }

    public void SetCharacterPrintMode(byte mode) {
        DeviceLog.event(device, "mode " + mode);
    }

    public void CR() {
        DeviceLog.event(device, "CR");
    }

    public void LF() {
        DeviceLog.event(device, "LF");
    }

    public void PartialCutPaper() {
        DeviceLog.event(device, "cut");
    }

    public void OpenDrawer(byte pin, byte on, byte off) {
        DeviceLog.event(device, "drawer " + pin + " " + on + " " + off);
    }

    public void SelftestPrint() {
        DeviceLog.event(device, "selftest");
    }

    public void stop() {
        connected = false;
        DeviceLog.event(device, "stop");
    }
}
