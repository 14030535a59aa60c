/*
 * Gives DrawActivity a 40-pixel round brush that clears the pixels it strokes. It works on a copy
 * of EditActivity.editedBitmap.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;

import com.pridefen.bodybuilderphotosuit.R;

/**
 * Erases the parts of EditActivity's picture that the finger strokes over.
 */
public class EraseActivity extends DrawActivity {
    /** The erased picture, read by EditActivity on RESULT_OK. */
    public static Bitmap erasedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paint eraser = brush(40);
        // CLEAR makes the stroked pixels fully transparent instead of painting them, so the brush
        // colour has no effect.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setUp(R.layout.activity_erase, R.id.dvErase, EditActivity.editedBitmap, eraser);
    }

    @Override
    void done() {
        erasedBitmap = bitmap;
    }
}
