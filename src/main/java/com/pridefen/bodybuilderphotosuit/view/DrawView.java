/*
 * Each finger point is mapped from view to bitmap pixels through the inverse of the ImageView's
 * image matrix, so painting and cropping use the same coordinates at any scale. setBitmap picks
 * the mode. A non-null brush gets a Canvas on the bitmap, and each move paints a segment into it.
 * A null brush leaves the canvas null, and onDraw draws the path over the image through the same
 * matrix.
 */
package com.pridefen.bodybuilderphotosuit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted to the view and follows finger strokes in the bitmap's own coordinates.
 * With a brush each stroke is painted into the bitmap; without one the last stroke is only traced
 * over it as an outline, kept in {@link #path}.
 */
public class DrawView extends ImageView {
    /** The last stroke, in bitmap coordinates. */
    public final Path path = new Path();
    /**
     * Yellow 3-pixel outline, used only when there is no brush. Its width is in bitmap pixels,
     * because it is drawn under the image matrix.
     */
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Canvas canvas;
    private Paint brush;
    private float lastX;
    private float lastY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.YELLOW);
    }

    /** The bitmap must be mutable when a brush is given. */
    public void setBitmap(Bitmap bitmap, Paint brush) {
        this.brush = brush;
        // The canvas doubles as the mode flag: null means outline only, and the bitmap is never
        // written to.
        canvas = brush == null ? null : new Canvas(bitmap);
        setImageBitmap(bitmap);
    }

    /** Maps the event's point in the view to the bitmap's pixel coordinates. */
    public float[] toBitmap(MotionEvent event) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        // Padding is removed first, because the image matrix maps bitmap pixels to the content
        // area and not to the whole view.
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        // For example, a bitmap shown at half size with no offset maps a touch at 100,50 to pixel
        // 200,100.
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = toBitmap(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new touch starts a new path, so the path only ever holds the last stroke.
            path.reset();
            path.moveTo(point[0], point[1]);
        } else {
            // Every action other than DOWN extends the stroke, including UP and CANCEL.
            path.lineTo(point[0], point[1]);
            if (canvas != null) {
                // Paints a segment from the previous point, so lastX and lastY must be set on DOWN
                // before the first move arrives.
                canvas.drawLine(lastX, lastY, point[0], point[1], brush);
            }
        }
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        super.onDraw(viewCanvas);
        // In brush mode the strokes are already in the bitmap that super.onDraw shows, so only
        // outline mode draws the path.
        if (canvas == null) {
            viewCanvas.save();
            viewCanvas.translate(getPaddingLeft(), getPaddingTop());
            // The extra translate and concat place bitmap-coordinate points where the image shows
            // them, which mirrors the mapping in toBitmap.
            viewCanvas.concat(getImageMatrix());
            viewCanvas.drawPath(path, outlinePaint);
            viewCanvas.restore();
        }
    }
}
