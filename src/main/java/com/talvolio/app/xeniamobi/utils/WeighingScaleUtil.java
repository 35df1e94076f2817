/*
 * Provides weighing-scale helpers: it opens a Bluetooth link to the configured weighing machine,
 * reads the stored device address, and parses scale-printed EAN13 and EAN18 barcodes into a
 * WeighingBarcode. Each barcode parser first checks the code's length against the prefix and item
 * lengths. It then walks a running offset through fixed-width fields. Settings come from
 * SettingService, and the price divisor comes from GeneralMethods using the given Context.
 */
package com.talvolio.app.xeniamobi.utils;

import android.content.Context;

import com.talvolio.app.xeniamobi.bluetooth.Bluetooth;
import com.talvolio.app.xeniamobi.bluetooth.DeviceCallback;
import com.talvolio.app.xeniamobi.model.dictionary.BarcodeFormats;
import com.talvolio.app.xeniamobi.model.dictionary.ConnectionInfo;
import com.talvolio.app.xeniamobi.model.dictionary.IndicatorStatus;
import com.talvolio.app.xeniamobi.model.dictionary.WeighingBarcode;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.model.service.SettingService;

import java.io.IOException;

public class WeighingScaleUtil {

    public String getWeightFromScale(Context context) throws IOException, InterruptedException {
        return null;
    }

    /**
     * Returns null unless the machine is enabled, the connection type is exactly "BLUETOOTH" and a
     * device address is stored. Otherwise it returns a started, enabled Bluetooth instance that
     * has already been asked to connect, with the callback attached after the connect call.
     */
    public static Bluetooth getBluetoothWeightFromScale(Context context, DeviceCallback deviceCallback){

        Integer wmenable = SettingService.isWeighingMachineEnabled();
        boolean isEnable = wmenable.equals(IndicatorStatus.YES);

        if(isEnable) {
            String connectionType = SettingService.getWMConnectionType();
            if(connectionType == null)
                return null;

            if(connectionType.equals("WIFI")) {
                // WIFI scales are not read through Bluetooth
                return null;
            } else if(connectionType.equals("BLUETOOTH")) {

                Bluetooth bluetooth;
                ConnectionInfo connectionInfo = SettingService.getWMConnectionInfo();
                if(connectionInfo != null &&  connectionInfo.getDeviceAddress() != null) {
                    bluetooth = new Bluetooth(context);
                    bluetooth.onStart();
                    bluetooth.enable();
                    bluetooth.connectToAddress(connectionInfo.getDeviceAddress());
                    bluetooth.setDeviceCallback(deviceCallback);

                    return bluetooth;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Splits the stored address, after trimming, on colons, so "a:b" yields ["a","b"]. Returns
     * null when there is no address or the address is empty.
     */
    public String[] getWifiAddress() {
       ConnectionInfo connectionInfo =  SettingService.getWMConnectionInfo();
        if (connectionInfo != null && connectionInfo.getDeviceAddress() != null && !connectionInfo.getDeviceAddress().isEmpty()) {
            return connectionInfo.getDeviceAddress().trim().split(":");
        }
        return null;
    }


    /**
     * After the prefix come the item code, one flag character, five quantity digits and,
     * optionally, six price digits. With a one-character prefix and itemLength 5, the only valid
     * lengths are 12 and 18.
     */
    public static WeighingBarcode parseWeighingBarcodeEAN13(String rawCode, String prefix, Integer itemLength, Context ctx) {

        WeighingBarcode weighingBarcode = new WeighingBarcode();
        weighingBarcode.setBarcodeFormat(BarcodeFormats.EAN13.name());
        weighingBarcode.setPrefix(prefix);

        // check length
        int withoutCentsLength = prefix.length() + itemLength + 6;
        int withCentsLength = prefix.length() + itemLength + 12;

        int offset = prefix.length();
        if (rawCode.length() != withoutCentsLength && rawCode.length() != withCentsLength) {
            // length mismatch
            return null;
        }
        String itemCode = rawCode.substring(offset, offset + itemLength);
        offset += itemLength;

        // A flag of '0' makes the five digits thousandths, so "01250" gives 1.25. Any other flag
        // keeps them whole, giving 1250.
        Boolean isWithQty = rawCode.charAt(offset) == '0';
        offset += 1;

        // If these characters are not numeric, parseDouble throws NumberFormatException instead of
        // the method returning null.
        String qtyStr = rawCode.substring(offset, offset + 5);
        offset += 5;

        Double qty = 0.0;
        if (isWithQty) {
            qty = Double.parseDouble(qtyStr) / 1000;
        } else {
            qty = Double.parseDouble(qtyStr);
        }

        weighingBarcode.setItemCode(itemCode);
        weighingBarcode.setWeighingItem(isWithQty);
        weighingBarcode.setQuantity(qty);

        // The price appears only in the longer form and is divided by the configured factor. In
        // the short form the price is never set.
        if (rawCode.length() == withCentsLength) {
            // USE DIVISOR
            Double divisor = GeneralMethods.CalculateDivideFactor(ctx);
            String priceStr = rawCode.substring(offset, offset + 6);
            Double price = Double.parseDouble(priceStr) / divisor;
            weighingBarcode.setPrice(price);
        }
        return weighingBarcode;
    }

    /**
     * After the prefix come the item code, five price digits and five quantity digits. The length
     * check demands one further character after the quantity, which is not read. Any other length
     * returns null.
     */
    public static WeighingBarcode parseWeighingBarcodeEAN18(String rawCode, String prefix, Integer itemLength, Context ctx) {
        WeighingBarcode weighingBarcode = new WeighingBarcode();
        weighingBarcode.setPrefix(prefix);
        weighingBarcode.setBarcodeFormat(BarcodeFormats.EAN18.name());

        int totalLength = prefix.length() + itemLength + 11;
        // check length
        int offset = prefix.length();
        if (rawCode.length() == totalLength) {
            String item = rawCode.substring(offset, offset + itemLength);
            offset += itemLength;
            String priceStr = rawCode.substring(offset, offset + 5);
            offset += 5;
            String qtyStr = rawCode.substring(offset, offset + 5);
            weighingBarcode.setItemCode(item);

            // use the divisor
            Double divisor = GeneralMethods.CalculateDivideFactor(ctx);
            Double price = Double.parseDouble(priceStr) / divisor;
            // The quantity is used exactly as parsed, with no scaling, unlike the EAN13 flag case.
            Double qty = Double.parseDouble(qtyStr);
            weighingBarcode.setPrice(price);
            weighingBarcode.setQuantity(qty);
            return weighingBarcode;
        }
        return null;
    }

    /**
     * Strips the prefix only when both values are non-null and rawCode starts with it. Otherwise
     * rawCode is returned unchanged, including when it is null.
     */
    public static String removePrefix(String rawCode, String prefix) {
        if (rawCode != null && prefix != null && rawCode.startsWith(prefix)) {
            rawCode = rawCode.substring(prefix.length());
            return rawCode;
        }
        return rawCode;
    }
}
