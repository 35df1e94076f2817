/*
 * USB printer util that takes all connecting and printing from ESYPOSUsbUtil unchanged and keeps
 * an instance of its own.
 */
package com.talvolio.app.xeniamobi.utils.SEWOO;

import android.content.Context;

import com.talvolio.app.xeniamobi.utils.ESYPOS.ESYPOSUsbUtil;

/**
 * Prints on Sewoo USB printers. ESYPOS printers take the same Sewoo ESC/POS driver over USB, so
 * connecting and printing are ESYPOSUsbUtil's; the SEWOO model keeps its own instance.
 */
public class SewooUsbUtil extends ESYPOSUsbUtil {

    private static SewooUsbUtil mSewooUsbUtil = null;

    public SewooUsbUtil(Context context) {
        super(context);
    }

    public static SewooUsbUtil getInstance(Context context) {
        if (mSewooUsbUtil == null) {
            mSewooUsbUtil = new SewooUsbUtil(context);
        } else {
            // Later calls keep the first context but reload companySettingsMap, so changed
            // settings reach the next print.
            mSewooUsbUtil.companySettingsMap = mSewooUsbUtil.companySettingService.findAllSettingsAsMap();
        }
        return mSewooUsbUtil;
    }
}
