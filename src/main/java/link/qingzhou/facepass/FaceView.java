/*
 * Keeps a list of face rectangles and draws each one as a green 4-pixel outline on every onDraw.
 * The list is copy-on-write, so other threads can add or clear while drawing iterates over it.
 * addRect and clear do not redraw, so the caller must invalidate the view.
 */
package link.qingzhou.facepass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the boxes of the faces seen over the camera preview.
 */
public class FaceView extends View {
    private final List<RectF> rects = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint();

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void addRect(RectF rect) {
        rects.add(rect);
    }

    public void clear() {
        rects.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (RectF rect : rects) {
            canvas.drawRect(rect, paint);
        }
    }
}
