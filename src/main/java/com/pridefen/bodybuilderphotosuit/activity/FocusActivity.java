/*
 * Runs DrawActivity with no brush, so the DrawView only shows the working copy, and repaints that
 * copy itself on each touch. It keeps the sharp original and a blurred copy of the same size, and
 * every focus call lays the sharp one over the blurred one inside a circle.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.pridefen.bodybuilderphotosuit.R;

/**
 * Blurs ImageEditActivity's picture but for a sharp circle around the touched point (the centre
 * until the first touch).
 */
public class FocusActivity extends DrawActivity {
    private Bitmap picture;
    private Bitmap blurred;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = ImageEditActivity.editedBitmap;
        setUp(R.layout.activity_focus, R.id.dvFocus, picture, null);
        int width = picture.getWidth();
        int height = picture.getHeight();
        // Scaling down and back up with filtering is the blur.
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, width / 8), Math.max(1, height / 8), true);
        blurred = Bitmap.createScaledBitmap(small, width, height, true);
        // Shows a result at once, before any touch, with the circle at the picture's centre.
        focus(width / 2f, height / 2f);
        drawView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes every touch before DrawView's own onTouchEvent runs, so
                // no outline is traced. Each event, moves included, refocuses at the point mapped
                // into bitmap pixels.
                float[] point = drawView.toBitmap(event);
                focus(point[0], point[1]);
                return true;
            }
        });
    }

    private void focus(float x, float y) {
        Canvas canvas = new Canvas(bitmap);
        // The whole blurred picture is drawn again first, which removes the previous circle before
        // the new one is cut.
        canvas.drawBitmap(blurred, 0, 0, null);
        Path circle = new Path();
        // The radius is a quarter of the shorter side, for example 150 pixels for 1000x600.
        circle.addCircle(x, y, Math.min(picture.getWidth(), picture.getHeight()) / 4f, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawBitmap(picture, 0, 0, null);
        drawView.invalidate();
    }

    @Override
    void done() {
        ImageEditActivity.editedBitmap = bitmap;
    }
}
