/*
 * Stand-in for the POS terminal printer SDK's print job (com.pos.device.printer), used because that
 * SDK is not served by any registry. It holds the raster buffer until Printer.startPrint sends it.
 */
package com.pos.device.printer;

public class PrintTask {

    int gray;
    byte[] buffer;

    public void setGray(int gray) {
        this.gray = gray;
    }

    public void setPrintBuffer(byte[] buffer) {
        this.buffer = buffer;
    }
}
