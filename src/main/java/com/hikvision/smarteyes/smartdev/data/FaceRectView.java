/*
 * Draws an overlay of detected faces over a camera preview: each face gets four corner brackets,
 * an optional age and gender line, a temperature and distance line and a small cross at the
 * temperature point. Faces arrive through setFaceRectFs, are kept in faceRectFs and drawn by
 * onDraw. A handler message posted 500 ms later empties the array, so boxes vanish once updates
 * stop. A global layout listener, registered in each constructor and removed on detach, records
 * the view size and derives the scale factors that onDraw uses to map frame coordinates onto the
 * view.
 */
package com.hikvision.smarteyes.smartdev.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;

public class FaceRectView extends View {

    private static final String TAG = "FaceRectView";
    private Paint paint;

    private int measureHeight = 1080;
    private int measureWidth = 1920;
    /**
     * Reference frame size. The scales divide by it and onDraw multiplies it back, so after layout
     * their product is the view size.
     */
    private int frameWidth = 1920;
    private int frameHeight = 1080;

    private int width = 0; //the width of rule-detect-rect;
    private int height = 0; //the height of rule-detect-rect;

    /**
     * Stays 1.0 until the first layout, so faces drawn before then are scaled against 1920x1080
     * rather than the view size.
     */
    private float widthScale = 1.0f;
    private float heightScale = 1.0f;

    private boolean isMirror = false;
    private boolean isShowKey = true;
    private boolean isShowAttr = true;

    private FaceRectF[] faceRectFs;
    /**
     * Reused across faces in onDraw and emptied with setLength(0) after each text line, so one
     * face's text never carries into the next.
     */
    StringBuilder sb = new StringBuilder();

    /**
     * Built with the Callback-only constructor, so its messages run on the looper of the thread
     * that creates the view. The message only wipes the faces and redraws.
     */
    private Handler mhandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An empty array rather than null, so onDraw loops zero times and no boxes remain.
            faceRectFs = new FaceRectF[0];
            invalidate();
            return false;
        }
    });

    private Rect detectRect;


    /**
     * Registers the layout listener and the default paint like the other constructors, so
     * setDrawConfig is optional here as well.
     */
    public FaceRectView(Context context) {
        // Unlike the other two constructors this one skips updateRuleRect, so width and height
        // stay 0 until it is called.
        super(context, null);
        Log.i(TAG, "FaceDetectView: 1");
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        initDefaultPaint();
    }

    public FaceRectView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Log.i(TAG, "FaceDetectView: 2");
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        initDefaultPaint();
        Log.i(TAG, "FaceDetectView: 2 width = " + measureWidth + ",height = " + measureHeight);
        updateRuleRect(context);
    }

    public FaceRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        initDefaultPaint();
        Log.i(TAG, "FaceDetectView: 3 width = " + measureWidth + ",height = " + measureHeight);
        updateRuleRect(context);

    }

    /**
     * Reads the detect rectangle from the shared FaceSdk config and stores its size. A null
     * context, config or rectangle keeps the previous values. A rectangle with left 100, right
     * 500, top 50 and bottom 350 gives width 400 and height 300.
     */
    public void updateRuleRect(Context context) {
        if (context == null) {
            return;
        }
        FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
        Log.i(TAG, "updateRuleRect: FaceConfig = " + faceConfig);
        if (faceConfig != null) {
            detectRect = faceConfig.getDetectRect();
            if (detectRect != null) {
                width = detectRect.right - detectRect.left;
                height = detectRect.bottom - detectRect.top;
            }
        }
    }


    /**
     * config FaceRectView
     *
     * @param color      draw color.format ：Color.BLUE
     * @param stroke     draw width
     * @param isShowKey  whether to show key points
     * @param isShowAttr whether to show attrs of human face
     */
    public void setDrawConfig(int color, int stroke, boolean isShowKey, boolean isShowAttr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(255);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(24f);

        this.isShowKey = isShowKey;
        this.isShowAttr = isShowAttr;
    }

    /**
     * initial paint
     */
    private void initDefaultPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setAlpha(255);
        paint.setStrokeWidth(2f);
        paint.setTextSize(24f);//设置字体大小
        paint.setStyle(Paint.Style.STROKE);
    }


    /**
     * set face info
     *
     * @param faceRectFs face rect
     */
    public void setFaceRectFs(FaceRectF[] faceRectFs) {
        // A null array is ignored, so the previous faces stay until the pending clear fires.
        if (faceRectFs == null) {
            return;
        }
        this.faceRectFs = faceRectFs;
        invalidate();

        // clear the drawn faces if no new ones arrive within 500 ms
        mhandle.removeMessages(1);
        // Removing the pending message first restarts the timer, so faces clear 500 ms after the
        // last update, not the first.
        mhandle.sendEmptyMessageDelayed(1, 500);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null before the first setFaceRectFs. After a clear the array is empty instead.
        if (faceRectFs == null) {
            return;
        }
        for (int i = 0; i < faceRectFs.length; i++) {
            FaceRectF face = faceRectFs[i];
            paint.setStrokeWidth(5f);
            paint.setColor(Color.GREEN);
            // Fake status picks the color: 0 is red, -1 is yellow, any other value is green.
            if (face.getFakeStatus() == 0) {
                paint.setColor(Color.RED);
            } else if (face.getFakeStatus() == -1) {
                paint.setColor(Color.YELLOW);
            }


            // After layout, widthScale * frameWidth equals the view width, so face coordinates act
            // as fractions of the frame. On a 960 px wide view widthScale is 0.5 and scaleWidth is
            // 960, so a face at x 0.25 with width 0.1 spans l 240 to r 336.
            float scaleWidth = widthScale * frameWidth;
            float scaleHeight = heightScale * frameHeight;

            float l = scaleWidth * face.getX();
            float t = scaleHeight * face.getY();
            float r = scaleWidth * (face.getX() + face.getWidth());
            float b = scaleHeight * (face.getY() + face.getHeight());


            // Each corner gets one horizontal and one vertical 30 px stroke instead of a full
            // rectangle outline.
            int cornerWid = 30;
            canvas.drawLine(l, t, l + cornerWid, t, paint);
            canvas.drawLine(l, t, l, t + cornerWid, paint);
            canvas.drawLine(r - cornerWid, t, r, t, paint);
            canvas.drawLine(r, t, r, t + cornerWid, paint);
            canvas.drawLine(l, b - cornerWid, l, b, paint);
            canvas.drawLine(l, b, l + cornerWid, b, paint);
            canvas.drawLine(r - cornerWid, b, r, b, paint);
            canvas.drawLine(r, b - cornerWid, r, b, paint);
            paint.setStrokeWidth(2f);


            //draw attr:age , gender...
            int gap = 30;
            // Age and gender sit 26 px below the top edge, inside the box.
            if (face.getFaceAttributes() != null && isShowAttr) {
                FaceAttributes attrs = face.getFaceAttributes();
                canvas.drawText("年龄:" + attrs.getAge() + "   性别:" + attrs.getGenderDesc(), l, t + 26, paint);
            }


            //draw temperature + distance
            if (face.getFaceTemperature() > 0) {
                sb.append("体温:" + face.getFaceTemperature() + "   ");
            }

            if (face.getFaceDistance() > 0.001) {
                sb.append("距离:" + face.getFaceDistance());

            }
            canvas.drawText(sb.toString(), l, t + gap + 26, paint);
            sb.setLength(0);

            /**
             * draw temp tip
             */
            if (face.getFaceTempTip() != null) {
                // The tip point is scaled like the box corners and marked with a 16 px cross in
                // the thinner stroke.
                final float faceTempTipX = scaleWidth * face.getFaceTempTip().x;
                final float faceTempTipY = scaleHeight * face.getFaceTempTip().y;
                canvas.drawLine(faceTempTipX - 8, faceTempTipY, faceTempTipX + 8, faceTempTipY, paint);
                canvas.drawLine(faceTempTipX, faceTempTipY - 8, faceTempTipX, faceTempTipY + 8, paint);
            }

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending clear and the layout listener, so neither fires for a detached view.
        mhandle.removeCallbacksAndMessages(null);
        getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private boolean initlizedScale = false;
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass, so the scales follow resizes. An 800x450 view over a
            // 1920x1080 frame gives about 0.4167 for both.
            measureWidth = getWidth();
            measureHeight = getHeight();
            Log.i(TAG, "FaceDetectView onGlobalLayout: 2 width = " + measureWidth + ",height = " + measureHeight);
            widthScale = 1.0f * measureWidth / frameWidth;
            heightScale = 1.0f * measureHeight / frameHeight;
        }

    };

}
