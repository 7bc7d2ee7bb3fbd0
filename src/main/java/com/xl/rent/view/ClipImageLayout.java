/*
 * Stacks an ImageView driven by one Matrix under a BorderView overlay, and routes every touch
 * through a pinch detector and a drag handler that both change that matrix. onLayout fits a new
 * bitmap to the frame, and applyMatrix runs after every change to clamp the image before showing
 * it. clip() redraws the source bitmap through the same matrix, so the saved crop matches what is
 * on screen. frame() is recomputed from the current size each time it is needed.
 */
package com.xl.rent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xl.rent.act.ClipActivity;

/**
 * Crop view: shows a bitmap that can be dragged and pinch-zoomed behind a square frame (the
 * layout's width less 20dp a side, centred); clip() returns the part inside the frame. The image
 * always covers the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    /** Folder the cropped avatars are saved in (the same as ClipActivity's). */
    public static String savePath = ClipActivity.photoSavePath;

    /**
     * Holds only the displayed picture, placed purely by mMatrix because its scale type is MATRIX.
     */
    private final ImageView mImage;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final int mPadding;
    private Bitmap mBitmap;
    /**
     * False until onLayout has fitted the current bitmap; setImageBitmap clears it so the next
     * layout refits.
     */
    private boolean mFitted;
    private float mLastX;
    private float mLastY;
    /**
     * Pointer count of the last event, used to spot fingers being added or lifted mid-gesture.
     */
    private int mPointers;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setBackgroundColor(Color.BLACK);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pinch zoom scales about the fingers' focus point; applyMatrix then undoes any zoom-out
        // below covering the frame.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImage.setImageBitmap(bitmap);
        mFitted = false;
        requestLayout();
    }

    /**
     * Example: on a 1080×1920 layout at density 3, the padding is 60 px, so size is 960 and the
     * frame spans 60..1020 horizontally and 480..1440 vertically.
     */
    private RectF frame() {
        int size = Math.min(getWidth(), getHeight()) - 2 * mPadding;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Refits when the bitmap is new or the layout changed, not on every pass, so user zoom and
        // drag survive unchanged relayouts.
        if (mBitmap != null && getWidth() > 0 && (!mFitted || changed)) {
            RectF frame = frame();
            // Uses the larger ratio so the image covers the frame: for a 400×300 bitmap and a 960
            // px frame, max(2.4, 3.2) is 3.2, giving 1280×960, which is then centred in the view.
            float scale = Math.max(frame.width() / mBitmap.getWidth(), frame.height() / mBitmap.getHeight());
            mMatrix.reset();
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                    (getHeight() - mBitmap.getHeight() * scale) / 2f);
            mFitted = true;
            applyMatrix();
        }
    }

    /** Keeps the image covering the frame (no smaller, no gaps), then shows it. */
    private void applyMatrix() {
        if (mBitmap == null) {
            return;
        }
        RectF frame = frame();
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        // Example: if the image is now 800 px wide and the frame 960, minScale is 1.2, and the
        // image is scaled up about the frame's centre before the edges are checked.
        float minScale = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
        if (minScale > 1f) {
            mMatrix.postScale(minScale, minScale, frame.centerX(), frame.centerY());
            rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(rect);
        }
        float dx = 0;
        float dy = 0;
        // Pulls the nearest edge back to the frame so no gap shows; since the image is at least
        // frame-sized, only one side per axis can be off.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        mImage.setImageMatrix(mMatrix);
        mImage.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the children so the image and border never consume gestures meant
        // for cropping.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        // Drags follow the average of all pointers, so a two-finger pinch also pans smoothly.
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger is added or lifted the average jumps, so the anchor is reset here to keep
        // the image from leaping on the next move.
        if (count != mPointers) {
            mPointers = count;
            mLastX = x;
            mLastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                applyMatrix();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the count so the next ACTION_DOWN starts with a fresh anchor.
                mPointers = 0;
                break;
        }
        return true;
    }

    /** The image inside the square frame as a new bitmap, or null when there is no image. */
    public Bitmap clip() {
        // Returns null rather than a zero-sized bitmap before layout or when no image is set.
        if (mBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        RectF frame = frame();
        // The output is sized in screen pixels of the frame, not source pixels, e.g. 960×960 for
        // the frame above.
        int size = (int) frame.width();
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifts the canvas so the frame's top-left corner becomes the bitmap's origin and only
        // the framed part lands inside it.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(mBitmap, mMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Dims everything outside the frame and draws the frame's white border. */
    private class BorderView extends View {
        private final Paint mShade = new Paint();
        private final Paint mLine = new Paint();

        BorderView(Context context) {
            super(context);
            // Semi-transparent black darkens the image outside the crop area.
            mShade.setColor(0xaa000000);
            mLine.setColor(Color.WHITE);
            mLine.setStyle(Paint.Style.STROKE);
            mLine.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF f = frame();
            // Four strips around the frame, above, below, left and right, shade everything but the
            // frame without covering it twice.
            canvas.drawRect(0, 0, getWidth(), f.top, mShade);
            canvas.drawRect(0, f.bottom, getWidth(), getHeight(), mShade);
            canvas.drawRect(0, f.top, f.left, f.bottom, mShade);
            canvas.drawRect(f.right, f.top, getWidth(), f.bottom, mShade);
            canvas.drawRect(f, mLine);
        }
    }
}
