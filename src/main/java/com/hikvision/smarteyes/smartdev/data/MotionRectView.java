/*
 * Draws the rectangles of a motion detection result as yellow rounded outlines and clears them 500
 * ms after the latest result. setResult stores the result and schedules both the redraw and the
 * clear. onDraw maps each rectangle's corners, given as fractions, onto the view size.
 */
package com.hikvision.smarteyes.smartdev.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hikvision.smarteyes.smartdev.smartboard.data.MotionDetectResult;

public class MotionRectView extends View {
    private Paint mPaint;
    /**
     * Volatile, and setResult redraws with postInvalidate, so the result can be set from a non-UI
     * thread.
     */
    private volatile MotionDetectResult mResult;

    public MotionDetectResult getResult() {
        return mResult;
    }

    public MotionRectView(Context context) {
        super(context);
        init(context);
    }

    public MotionRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MotionRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setResult(MotionDetectResult result) {
        // Removing the pending clear first restarts the 500 ms window.
        removeCallbacks(actionDrawRect);
        mResult = result;
        postInvalidate();
        postDelayed(actionDrawRect, 500);
    }

    public void init(Context context) {
        mPaint = new Paint();
        mPaint.setColor(Color.YELLOW);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once into a local, so a clear during drawing cannot null it mid-loop.
        MotionDetectResult result = mResult;
        if (result != null && result.getNumber() > 0) {
            for (int i = 0; i < result.getNumber(); i++) {
                MotionDetectResult.RectAreaArray rectAreaArray = result.getRectAreaArray().get(i);
                // Corners are fractions of the view: x 0.5 on an 800 px wide view draws at 400.
                canvas.drawRoundRect(rectAreaArray.getLeftTop().getX() * getWidth(), rectAreaArray.getLeftTop().getY() * getHeight()
                        , rectAreaArray.getRightBottom().getX() * getWidth(), rectAreaArray.getRightBottom().getY() * getHeight(), 4, 4, mPaint);
            }
        }
    }

    Runnable actionDrawRect = new Runnable() {
        @Override
        public void run() {
            mResult = null;
            invalidate();
        }
    };
}
