/*
 * Stand-in for the Neostra scale SDK's reading callback (com.neostra.electronic), used because that
 * SDK is not served by any registry.
 */
package com.neostra.electronic;

public interface ElectronicCallback {
    void electronicStatus(String status, String weightValue);
}
