/*
 * Drags the attached view by each change in the finger's raw position. It pinch-scales the view by
 * how much the finger spacing has grown since the second finger landed. lastX and lastY carry the
 * drag point from one event to the next.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Zero spacing would divide by zero.
                    if (startSpacing > 0) {
                        // Example: a start spacing of 100 at scale 1 and a spacing of 150 now give
                        // scale 1.5.
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    return true;
                }
                // Raw coordinates, because the view moves under the finger.
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind takes over the drag from its own position.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // getRawX belongs to pointer 0, so adding its raw-minus-local offset turns the
                // remaining pointer's position into raw coordinates.
                lastX = event.getX(index) + event.getRawX() - event.getX();
                lastY = event.getY(index) + event.getRawY() - event.getY();
                // Returning here skips the update below, which would take pointer 0's position,
                // and that may be the finger just lifted.
                return true;
            default:
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
