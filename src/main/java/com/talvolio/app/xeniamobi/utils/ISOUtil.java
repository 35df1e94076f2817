/*
 * getLogo returns the decoded xenialogo drawable only for names containing "worldline", otherwise
 * null, and draw2PxPoint packs a bitmap into one bit per pixel, row by row, most significant bit
 * first.
 */
package com.talvolio.app.xeniamobi.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talvolio.app.xeniamobi.R;

public class ISOUtil {
    public static Bitmap getLogo(String bankLogo, Activity activity) {
        String bankName = bankLogo;
        Bitmap logo = null;
        Log.e("tag","Bank Name: "+bankName);

     if(bankName.contains("worldline") ){
            logo =BitmapFactory.decodeResource(activity.getResources(), R.drawable.xenialogo);  ;
        }
        else {
            logo = null;
        }
        return logo;
    }

    public static byte[] draw2PxPoint(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int size = width * height;
        int pixels[] = new int[size];
        int pixel;
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // Eight pixels per byte, rounded up: a 10 by 1 bitmap gives 2 bytes, the last using its
        // two high bits.
        byte[] data = new byte[(size + 7) >> 3];
        byte bit[] = { (byte) 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };
        int idx = 0, dataIndex = 0;
        for (int i = 0; i < size; i++) {
            pixel = pixels[i];

            // pixels darker than mid-grey set their bit
            if (pixel < 0xFF888888) {
                // The comparison is on signed ARGB ints: opaque pixels order by their 24-bit RGB
                // value, and a pixel with alpha below 0x80 is non-negative and never sets its bit.
                data[dataIndex] |= bit[idx];
            }
            if (idx == 7) {
                dataIndex++;
                idx = 0;
            } else {
                idx++;
            }
        }
        return data;
    }
}
