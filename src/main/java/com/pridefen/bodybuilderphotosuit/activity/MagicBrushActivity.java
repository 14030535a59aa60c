/*
 * Gives DrawActivity a 24-pixel cyan stroke with a blurred edge. On Done it replaces
 * ImageEditActivity.editedBitmap with the painted copy.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.os.Bundle;

import com.pridefen.bodybuilderphotosuit.R;

/**
 * Paints glowing strokes over ImageEditActivity's picture.
 */
public class MagicBrushActivity extends DrawActivity {
    static final int BRUSH_COLOR = 0xFF00E5FF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paint glow = brush(24);
        glow.setColor(BRUSH_COLOR);
        // SOLID keeps the stroke itself opaque and adds a 12-pixel soft halo outside it.
        glow.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.SOLID));
        setUp(R.layout.activity_magic_brush, R.id.dvBrush, ImageEditActivity.editedBitmap, glow);
    }

    @Override
    void done() {
        ImageEditActivity.editedBitmap = bitmap;
    }
}
