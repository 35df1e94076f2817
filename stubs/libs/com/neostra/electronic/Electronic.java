/*
 * Stand-in for the Neostra serial scale (com.neostra.electronic), used because that SDK is not
 * served by any registry. Opening, zeroing and closing are written to stubdevice.DeviceLog as device
 * "scale"; no readings arrive, since no scale is attached.
 */
package com.neostra.electronic;

import stubdevice.DeviceLog;

public class Electronic {

    private static final String DEVICE = "scale";
    private Electronic(Builder builder) {
        DeviceLog.event(DEVICE, "open " + builder.devicePath + " " + builder.baudrate);
    }

    public void turnZero() {
        DeviceLog.event(DEVICE, "zero");
    }

    public void closeElectronic() {
        DeviceLog.event(DEVICE, "close");
    }

    public static class Builder {
        private String devicePath;
        private int baudrate = 9600;
        private ElectronicCallback callback;

        public Builder setDevicePath(String devicePath) {
            this.devicePath = devicePath;
            return this;
        }

        public Builder setBaudrate(int baudrate) {
            this.baudrate = baudrate;
            return this;
        }

        public Builder setReceiveCallback(ElectronicCallback callback) {
            this.callback = callback;
            return this;
        }

        public Electronic builder() {
            return new Electronic(this);
        }
    }
}
