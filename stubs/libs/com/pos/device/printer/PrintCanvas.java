/*
 * Stand-in for the POS terminal printer SDK's page canvas (com.pos.device.printer), used because that
 * SDK is not served by any registry. Text and bitmaps are drawn one below the other on a page 384
 * dots wide, placed by the Paint's alignment; getBitmap returns the page drawn so far.
 */
package com.pos.device.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PrintCanvas {

    private static final int WIDTH = 384;
    private Bitmap page = newPage(1024);
    private int height;

    private static Bitmap newPage(int pageHeight) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, pageHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    private Canvas reserve(int rows) {
        if (height + rows > page.getHeight()) {
            Bitmap bigger = newPage(Math.max(page.getHeight() * 2, height + rows));
            new Canvas(bigger).drawBitmap(page, 0, 0, null);
            page = bigger;
        }
        return new Canvas(page);
    }

    private static float x(Paint paint, float contentWidth) {
        Paint.Align align = paint.getTextAlign();
        if (align == Paint.Align.CENTER) return (WIDTH - contentWidth) / 2f;
        if (align == Paint.Align.RIGHT) return WIDTH - contentWidth;
        return 0;
    }

    public void drawText(String text, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int rows = (int) Math.ceil(Math.max(fm.descent - fm.ascent, paint.getTextSize()));
        Paint left = new Paint(paint);
        left.setTextAlign(Paint.Align.LEFT);
        reserve(rows).drawText(text, x(paint, paint.measureText(text)), height - fm.ascent, left);
        height += rows;
    }

    public void drawBitmap(Bitmap bitmap, Paint paint) {
        reserve(bitmap.getHeight()).drawBitmap(bitmap, x(paint, bitmap.getWidth()), height, paint);
        height += bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return Bitmap.createBitmap(page, 0, 0, WIDTH, Math.max(height, 1));
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return height;
    }
}
