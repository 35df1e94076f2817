/*
 * Lays out content top to bottom on a fixed-width white bitmap 4000 px tall, moving a y cursor
 * down after each text or image, then crops the bitmap at the cursor.
 */
package com.talvolio.app.xeniamobi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DynamicCanvas extends Canvas {
    private int x = 0;
    private int y = 30;
    private Bitmap bmp = null;

    public DynamicCanvas(int paperWith) {
         super();
        int height = 4000; // large image height, trimmed in getBitmap()
        bmp = Bitmap.createBitmap(paperWith, height, Bitmap.Config.ARGB_8888);
        this.setBitmap(bmp);
        drawColor(Color.WHITE);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void drawText(String text, Paint paint) {
        super.drawText(text, x, y, paint);
        // y is the text baseline; size 24 at y 30 moves y to 59.
        this.y = this.y + (int)paint.getTextSize() + 5;
    }

    public void drawBitmap(Bitmap bitmap, Paint paint) {
        super.drawBitmap(bitmap, x, y, paint);
        this.y = this.y + bitmap.getHeight() + 5;
    }

    public Bitmap getBitmap() {
        // The crop needs y + 10 ≤ 4000, or createBitmap throws.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), this.y+10);
    }
}
