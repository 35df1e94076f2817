/*
 * Stand-in for the POS terminal printer SDK's job callback (com.pos.device.printer), used because
 * that SDK is not served by any registry.
 */
package com.pos.device.printer;

public interface PrinterCallback {
    void onResult(int ret, PrintTask task);
}
