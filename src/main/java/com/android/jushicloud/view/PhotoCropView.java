/*
 * A crop overlay for a picture. onSizeChanged centres a square frame whose side is four fifths of
 * the shorter view side. Touch moves shift it by the finger's travel, clamped to the view, and
 * onDraw shades the four bands around it. Every change of the rectangle, and the attaching of a
 * listener, reports the rectangle to the CropLocationListener.
 */
package com.android.jushicloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay over the picture to crop: a square crop frame, four fifths of the shorter side, that
 * starts centred and is dragged with a finger, never leaving the view. The area outside the frame
 * is dimmed.
 */
public class PhotoCropView extends View {

    private final Rect cropRect = new Rect();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint();
    private CropLocationListener listener;
    /**
     * The finger position at the previous event; each move is measured from here, not from the
     * down point.
     */
    private float lastX, lastY;

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    public void setLocationListener(CropLocationListener listener) {
        this.listener = listener;
        // Reports the current rectangle at once. Before the first onSizeChanged this is all zeros.
        notifyListener();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w 500, h 800 gives side 400 and the rectangle (50, 200, 450, 600).
        int side = Math.min(w, h) * 4 / 5;
        cropRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        notifyListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Claiming the down event is what makes the view receive the following MOVE
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The frame follows the finger's relative travel, so a drag may start anywhere in
                // the view, not only inside the frame.
                moveBy((int) (event.getX() - lastX), (int) (event.getY() - lastY));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the frame by dx, dy, stopping at the view's edges. */
    private void moveBy(int dx, int dy) {
        // Each delta is kept within what the edges allow. With left 50 and right 450 in a 500-wide
        // view, dx stays in [-50, 50], so a -5000 drag stops flush at the left edge with the size
        // unchanged.
        dx = Math.max(-cropRect.left, Math.min(getWidth() - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(getHeight() - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
        notifyListener();
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onCropRectChanged(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Top and bottom bands span the full width, while the side bands cover only the frame's
        // height, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }
}
