/*
 * Stand-in for the CSN printer SDK's open/close callback (com.csnprintersdk), used because that SDK
 * is not served by any registry. Only the members the app implements.
 */
package com.csnprintersdk.csnio.csnbase;

public interface CSNIOCallBack {
    void OnOpen();

    void OnOpenFailed();

    void OnClose();
}
