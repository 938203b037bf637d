/*
 * A View that draws face boxes over a video preview. `setFaceRectFs` stores the latest faces and
 * triggers a redraw. A Handler message then clears them if no new faces arrive within 500 ms. A
 * layout listener keeps the scale factors equal to view size divided by the 1920x1080 frame.
 * `onDraw` multiplies each face's fractional coordinates by the result, which is just the view
 * size. For each face it draws corner brackets, a name and an optional temperature cross. The
 * detection rectangle is read from the shared face config when the view is built, or when
 * `updateRuleRect` is called.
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

public class FaceNameRectView extends View {

    private static final String TAG = "FaceRectView";
    private Paint paint;
    private int measureWidth = 1920;
    private int measureHeight = 1080;
    /**
     * Stays null until the first `setFaceRectFs` call, and `onDraw` draws nothing while it is
     * null.
     */
    private FaceRectF[] faceRectFs;//人脸框 face rect

    /**
     * The frame size is used both to divide, in the layout listener, and to multiply, in `onDraw`.
     * The two cancel out, so drawn positions depend only on the view's measured size.
     */
    private int frameWidth = 1920;
    private int frameHeight = 1080;
    /**
     * Size of the detection rectangle in its own units, filled by `updateRuleRect`. For example,
     * left 100 and right 500 give a width of 400.
     */
    private int width = 0;
    private int height = 0;
    private float widthScale = 1.0f;
    private float heightScale = 1.0f;

    private boolean isMirror = false;

    private boolean isShowKey = true;
    private boolean isShowAttr = true;

    private Rect detectRect;

    StringBuilder sb = new StringBuilder();


    /**
     * The Handler(Callback) constructor binds to the current thread's Looper, so the view must be
     * built on a thread that has one. Any message clears the boxes to an empty array, not null, so
     * `onDraw` then loops zero times.
     */
    private Handler mhandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            faceRectFs = new FaceRectF[0];
            invalidate();
            return false;
        }
    });

    /**
     * This constructor delegates to the two-argument constructor, which registers the layout
     * listener and creates the default paint.
     */
    public FaceNameRectView(Context context) {
        this(context, null);
        Log.i(TAG, "FaceDetectView: 1");
    }

    public FaceNameRectView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Log.i(TAG, "FaceDetectView: 2");

        // The scales are recomputed after every layout pass. Before the first pass, measureWidth
        // stays at 1920 and the scale is 1.0. A 1280x720 view gives a widthScale of about 0.667
        // and a heightScale of about 0.667.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measureWidth = getWidth();
                measureHeight = getHeight();
                Log.i(TAG, "FaceDetectView onGlobalLayout: 2 width = " + measureWidth + ",height = " + measureHeight);
                widthScale = 1.0f * measureWidth / frameWidth;
                heightScale = 1.0f * measureHeight / frameHeight;
            }
        });

        initDefaultPaint();
        Log.i(TAG, "FaceDetectView: 2 width = " + measureWidth + ",height = " + measureHeight);
        // The rectangle is read once, during construction. Later config changes only show up if
        // `updateRuleRect` is called again.
        updateRuleRect(context);
    }

    public FaceNameRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Does the same setup as the two-argument constructor, but passes defStyleAttr through to
        // View.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measureWidth = getWidth();
                measureHeight = getHeight();
                Log.i(TAG, "FaceDetectView onGlobalLayout: 3 width = " + measureWidth + ",height = " + measureHeight);
                widthScale = 1.0f * measureWidth / frameWidth;
                heightScale = 1.0f * measureHeight / frameHeight;
            }
        });
        initDefaultPaint();
        Log.i(TAG, "FaceDetectView: 3 width = " + measureWidth + ",height = " + measureHeight);
        updateRuleRect(context);

    }

    /**
     * @Title updateRuleRect
     * @Description 更新设置规则
     */
    public void updateRuleRect(Context context) {
        if (context == null) {
            return;
        }
        // If the config or its rectangle is null, the previous detectRect, width and height are
        // left unchanged.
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
     * 此方法用于传入绘制人脸框的相关信息，颜色（color），线条宽度（strokeWidth），是否绘制点位（isShowKey）
     *
     * @param color       绘制人脸框及点位的颜色
     * @param strokeWidth 绘制人脸框及点位的线宽
     */
    public void setDrawConfig(int color, int strokeWidth, boolean isShowKey, boolean isShowAttr) {
        // Creates a new Paint, so any earlier paint settings are discarded.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(255);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(24);
        this.isShowKey = isShowKey; //关键点开关
        this.isShowAttr = isShowAttr;//属性信息开关

    }

    /**
     * Default paint: green, fully opaque, 2 px stroke and 24 px text.
     */
    private void initDefaultPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setAlpha(255);
        //边框宽度
        paint.setStrokeWidth(2);
        paint.setTextSize(24);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A null array is ignored, so the current boxes stay on screen. The array is kept by
     * reference, not copied.
     */
    public void setFaceRectFs(FaceRectF[] faceRectFs) {
        if (faceRectFs == null) {
            return;
        }
        this.faceRectFs = faceRectFs;
        invalidate();

        //500ms 内无新的人脸数据时清空人脸框
        mhandle.removeMessages(1);
        mhandle.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (faceRectFs == null) {
            return;
        }
        // Sets each face's color: fakeStatus 0 draws red, -1 (the FaceRectF default) draws yellow,
        // and any other value draws green.
        for (int i = 0; i < faceRectFs.length; i++) {
            FaceRectF faceRectF = faceRectFs[i];
            paint.setStrokeWidth(5);
            paint.setColor(Color.GREEN);
            if (faceRectF.getFakeStatus() == 0) {
                paint.setColor(Color.RED);
            } else if (faceRectF.getFakeStatus() == -1) {
                paint.setColor(Color.YELLOW);
            }
            // Face coordinates are fractions of the frame. For example, on a 1280 px wide view, x
            // 0.25 and width 0.1 give x 320 and x2 448.
            float w = frameWidth * widthScale;
            float h = frameHeight * heightScale;
            float x = faceRectF.getX() * w;
            float y = faceRectF.getY() * h;
            float x2 = (faceRectF.getX() + faceRectF.getWidth()) * w;
            float y2 = (faceRectF.getY() + faceRectF.getHeight()) * h;

            // Eight 30 px lines form the four corner brackets. On boxes under 30 px wide, the
            // brackets overlap.
            canvas.drawLine(x, y, x + 30, y, paint);
            canvas.drawLine(x, y, x, y + 30, paint);

            canvas.drawLine(x2 - 30, y, x2, y, paint);
            canvas.drawLine(x2, y, x2, y + 30, paint);

            canvas.drawLine(x, y2 - 30, x, y2, paint);
            canvas.drawLine(x, y2, x + 30, y2, paint);

            canvas.drawLine(x2 - 30, y2, x2, y2, paint);
            canvas.drawLine(x2, y2 - 30, x2, y2, paint);

            paint.setStrokeWidth(1);

            // The name is drawn just inside the top-left corner. A null name shows as "--".
            String personName = faceRectF.getPersonName() != null ? faceRectF.getPersonName() : "--";
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GREEN);
            canvas.drawText(personName, x + 5, y + 26, paint);

            // 绘制测温点
            if (faceRectF.getFaceTempTip() != null) {
                x = faceRectF.getFaceTempTip().x * w;
                y = faceRectF.getFaceTempTip().y * h;
                canvas.drawLine(x - 8, y, x + 8, y, paint);
                canvas.drawLine(x, y - 8, x, y + 8, paint);
            }
        }

    }
}
