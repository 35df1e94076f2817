// Stand-in for com.theartofdev.edmodo.cropper (Android Image Cropper), used because no registry here serves it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop frame the user drags (inside: move; near an
 * edge: resize). The frame is kept in bitmap pixels.
 */
public class CropImageView extends View {

    /** ON draws the rule-of-thirds lines inside the frame. */
    public enum Guidelines { ON }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCrop = new RectF();
    private final float mDensity;
    private Bitmap mBitmap;
    private Guidelines mGuidelines;
    private float mScale, mLeft, mTop, mLastX, mLastY;
    private boolean mMove, mLeftEdge, mTopEdge, mRightEdge, mBottomEdge;

    /**
     * This constructor is package-private and takes only a context, unlike the library's public
     * view, which can also be inflated from XML with attributes.
     */
    CropImageView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only ON exists here, so null means no guidelines; the library also has OFF and ON_TOUCH, and
     * ON_TOUCH shows the lines only while the frame is dragged.
     */
    void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        mCrop.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        invalidate();
    }

    /**
     * This throws when no bitmap has been set, whereas the library's getCroppedImage returns null
     * in that case.
     */
    Bitmap getCroppedImage() {
        Rect r = new Rect();
        mCrop.round(r);
        r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return Bitmap.createBitmap(mBitmap, r.left, r.top, Math.max(r.width(), 1), Math.max(r.height(), 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        mScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mLeft = (getWidth() - mBitmap.getWidth() * mScale) / 2;
        mTop = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        RectF image = new RectF(mLeft, mTop, mLeft + mBitmap.getWidth() * mScale, mTop + mBitmap.getHeight() * mScale);
        RectF crop = new RectF(mLeft + mCrop.left * mScale, mTop + mCrop.top * mScale,
                mLeft + mCrop.right * mScale, mTop + mCrop.bottom * mScale);
        canvas.drawBitmap(mBitmap, null, image, null);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, crop.top, mPaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, mPaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, mPaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * mDensity);
        canvas.drawRect(crop, mPaint);
        if (mGuidelines == Guidelines.ON) {
            mPaint.setStrokeWidth(mDensity);
            for (int i = 1; i <= 2; i++) {
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, mPaint);
                canvas.drawLine(crop.left, y, crop.right, y, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mScale == 0) {
            return false;
        }
        float x = (event.getX() - mLeft) / mScale, y = (event.getY() - mTop) / mScale;
        float slop = 24 * mDensity / mScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean inY = y > mCrop.top - slop && y < mCrop.bottom + slop;
                boolean inX = x > mCrop.left - slop && x < mCrop.right + slop;
                mLeftEdge = inY && Math.abs(x - mCrop.left) < slop;
                mRightEdge = inY && !mLeftEdge && Math.abs(x - mCrop.right) < slop;
                mTopEdge = inX && Math.abs(y - mCrop.top) < slop;
                mBottomEdge = inX && !mTopEdge && Math.abs(y - mCrop.bottom) < slop;
                mMove = !(mLeftEdge || mRightEdge || mTopEdge || mBottomEdge) && mCrop.contains(x, y);
                mLastX = x;
                mLastY = y;
                return mMove || mLeftEdge || mRightEdge || mTopEdge || mBottomEdge;
            case MotionEvent.ACTION_MOVE:
                drag(x - mLastX, y - mLastY, Math.min(2 * slop, Math.min(mBitmap.getWidth(), mBitmap.getHeight())));
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void drag(float dx, float dy, float min) {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        if (mMove) {
            mCrop.offset(clamp(dx, -mCrop.left, w - mCrop.right), clamp(dy, -mCrop.top, h - mCrop.bottom));
            return;
        }
        if (mLeftEdge) {
            mCrop.left = clamp(mCrop.left + dx, 0, mCrop.right - min);
        }
        if (mRightEdge) {
            mCrop.right = clamp(mCrop.right + dx, mCrop.left + min, w);
        }
        if (mTopEdge) {
            mCrop.top = clamp(mCrop.top + dy, 0, mCrop.bottom - min);
        }
        if (mBottomEdge) {
            mCrop.bottom = clamp(mCrop.bottom + dy, mCrop.top + min, h);
        }
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
