/*
 * Builds scale readers on serial device /dev/ttyS4 with the Electronic library: the first sets
 * 9600 baud and wraps the caller's callback, the second sets no baud rate and passes the callback
 * through unchanged.
 */
package com.talvolio.app.xeniamobi.utils;

import android.app.Activity;
import android.content.Context;

import com.neostra.electronic.Electronic;
import com.neostra.electronic.ElectronicCallback;

import java.util.Objects;

public class IminWeighingScaleUtil {
    public static Electronic getIminWeightFromScale(Context context, ElectronicCallback callBack) {
        Electronic electronic = new Electronic.Builder()
                .setDevicePath("/dev/ttyS4")
                .setBaudrate(9600)
                .setReceiveCallback(new ElectronicCallback() {
                    @Override
                    public void electronicStatus(String status, String weightValue) {
                        // A null weight throws NullPointerException here, so the caller's callback
                        // never receives a null weight.
                        Objects.requireNonNull(weightValue);
                        callBack.electronicStatus(status, weightValue);
                    }
                })

                .builder();

        return electronic;
    }
    public static Electronic getIminWeightNoConFromScale(Activity context, ElectronicCallback callBack) {

             Electronic electronic = new Electronic.Builder()
                     .setDevicePath("/dev/ttyS4")
                      .setReceiveCallback(callBack)
                     .builder();

             return electronic;
         }

}
