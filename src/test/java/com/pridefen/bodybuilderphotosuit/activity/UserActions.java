/*
 * Builds touch input and pixel checks for Robolectric tests. Point lists become DOWN, MOVE and UP
 * events dispatched straight to a view. Bitmap points on a DrawView are first mapped through its
 * image matrix and padding. tapItem swipes a horizontally scrolled list until an item fits, then
 * taps it. The pixel readers sample a bitmap at fractions of its width and height.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pridefen.bodybuilderphotosuit.view.DrawView;

/** What a user does on the screen, as touch events, for the tests. */
final class UserActions {
    private UserActions() {
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Lets the main looper run queued work and layout passes. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time equals event time on every event, MOVEs included.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger stroke through the points (x0, y0, x1, y1, ...) of the view. */
    static void stroke(View view, float... points) {
        // Needs an even, non-zero count of coordinates; one pair makes a tap, a DOWN then an UP at
        // the same spot.
        touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
    }

    /** A stroke given in the bitmap's coordinates of a DrawView. */
    static void strokeOnBitmap(DrawView view, float... points) {
        Matrix matrix = new Matrix(view.getImageMatrix());
        // The image matrix maps into the content area, and the padding shifts that to view
        // coordinates. With scale 2 and padding (8, 4), bitmap (10, 20) lands at (28, 44).
        matrix.postTranslate(view.getPaddingLeft(), view.getPaddingTop());
        // mapPoints works in place, so the caller's array stays as given.
        float[] mapped = points.clone();
        matrix.mapPoints(mapped);
        stroke(view, mapped);
    }

    /** Scrolls the list until the item shows, then taps it. */
    static void tapItem(AdapterView<?> list, int position) {
        idle();
        // Takes the child index as the adapter position, so every item up to it must be a laid-out
        // child or this is null.
        View item = list.getChildAt(position);
        while (item.getRight() - list.getScrollX() > list.getWidth() || item.getLeft() < list.getScrollX()) {
            int before = list.getScrollX();
            // Half a list's width, more than an item's: a swipe can't carry the item past the view.
            float from = list.getWidth() * (item.getLeft() < list.getScrollX() ? 0.25f : 0.75f);
            // With width 400 and the item off the right, the swipe runs 300, 200, 100, a leftward
            // drag that scrolls toward the item.
            stroke(list, from, 10, list.getWidth() / 2f, 10, list.getWidth() - from, 10);
            if (list.getScrollX() == before) {
                throw new AssertionError("the list does not scroll");
            }
        }
        float x = (item.getLeft() + item.getRight()) / 2f - list.getScrollX();
        stroke(list, x, item.getHeight() / 2f);
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Fractions must stay below 1: width 200 and fx 0.5 read x = 100, while fx = 1 reaches x =
     * 200, past the last pixel.
     */
    static int pixelOfDrawable(View context, int resId, float fx, float fy) {
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(resId, null)).getBitmap();
        return bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy));
    }

    static int pixelShown(ImageView view, float fx, float fy) {
        Bitmap bitmap = shown(view);
        return bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy));
    }

    static boolean transparent(int color) {
        return Color.alpha(color) == 0;
    }
}
