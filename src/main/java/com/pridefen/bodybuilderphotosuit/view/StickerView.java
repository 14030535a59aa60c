/*
 * A single matrix that only translates and scales holds the sticker's place, so its on-screen
 * rectangle is always the bitmap's rectangle mapped through it. A touch gesture picks one mode on
 * ACTION_DOWN and keeps it until the finger lifts: the delete handle, the resize handle, a move on
 * the body, or a pinch once a second finger joins a move or resize. The OperationListener must be
 * set before the first touch, because it is called without a null check.
 */
package com.pridefen.bodybuilderphotosuit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap that starts centred in the view and that the user moves with one finger and resizes
 * with the lower right handle or two fingers. In edit it shows a frame, the delete handle at the
 * upper left and the resize handle. Touches outside the sticker pass to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Touch modes. DELETE only arms the delete, which fires when the finger lifts.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2, PINCH = 3, DELETE = 4;
    /**
     * Handle radius in view pixels, used both to draw the handles and to hit-test them.
     */
    private static final float HANDLE_RADIUS = 30;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float lastSpacing;

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap drops any earlier move or resize and starts centred again.
        center();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void center() {
        if (bitmap != null) {
            // For example, a 200x100 bitmap in a 1000x800 view is translated to 400,350. Before
            // layout, when the size is 0, it lands off-centre until onSizeChanged centres it
            // again.
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change re-centres the sticker and discards the user's moves and scale.
        center();
    }

    /** The sticker's rectangle in the view. */
    private RectF bounds() {
        // The matrix holds no rotation, so the mapped rectangle is the sticker's exact outline.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            RectF rect = bounds();
            canvas.drawRect(rect, framePaint);
            canvas.drawCircle(rect.left, rect.top, HANDLE_RADIUS, deletePaint);
            canvas.drawCircle(rect.right, rect.bottom, HANDLE_RADIUS, resizePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false leaves all touches to the views below until a bitmap is set.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        RectF rect = bounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so on a sticker small enough for the handles
                // to overlap, a touch on both deletes.
                if (inEdit && Math.hypot(x - rect.left, y - rect.top) <= HANDLE_RADIUS) {
                    mode = DELETE;
                } else if (inEdit && Math.hypot(x - rect.right, y - rect.bottom) <= HANDLE_RADIUS) {
                    mode = RESIZE;
                } else if (rect.contains(x, y)) {
                    mode = MOVE;
                    if (!inEdit) {
                        // onEdit is called only when a touch on the body moves the sticker into
                        // edit. onTop is called on every such touch.
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                } else {
                    // Rejecting the DOWN means this view gets no later events of the gesture, so
                    // they reach the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns only a gesture already on the sticker into a pinch. Its
                // starting spacing is recorded so the first move scales by 1.
                if (mode == MOVE || mode == RESIZE) {
                    mode = PINCH;
                    lastSpacing = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // lastX and lastY come from the previous event, so each move shifts by the
                    // finger's delta since then.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The corner follows the finger: scale by the change of its distance from the centre.
                    float scale = (float) (Math.hypot(x - rect.centerX(), y - rect.centerY())
                            / Math.hypot(lastX - rect.centerX(), lastY - rect.centerY()));
                    matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
                } else if (mode == PINCH && event.getPointerCount() > 1) {
                    float spacing = spacing(event);
                    // For example, fingers moving from 200 to 220 pixels apart scale by 1.1 about
                    // the sticker's centre.
                    matrix.postScale(spacing / lastSpacing, spacing / lastSpacing, rect.centerX(), rect.centerY());
                    lastSpacing = spacing;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Deletion happens on release, and only if the gesture began on the delete handle.
                if (mode == DELETE) {
                    operationListener.onDeleteClick();
                }
                mode = NONE;
                break;
            // Lifting either finger of a pinch ends the gesture, so the remaining finger does
            // nothing until a new touch starts.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
            default:
                break;
        }
        // Recorded after every handled event, including DOWN, so the first move's delta starts at
        // the touch point.
        lastX = x;
        lastY = y;
        return true;
    }

    private static float spacing(MotionEvent event) {
        // Uses only the first two pointers, so a third finger is ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
