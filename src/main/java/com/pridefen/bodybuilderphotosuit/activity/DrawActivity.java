/*
 * Base of the drawing screens. A subclass makes its brush, calls setUp once from onCreate with its
 * layout, the DrawView id and the source picture, and implements done to publish the edited copy.
 * The bitmap and drawView fields stay null until setUp has run.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pridefen.bodybuilderphotosuit.R;
import com.pridefen.bodybuilderphotosuit.view.DrawView;

/**
 * A screen that works on a mutable copy of a picture in a DrawView, with Back and Done words.
 * Back finishes without a result; Done hands the copy on through {@link #done()} and returns
 * RESULT_OK.
 */
abstract class DrawActivity extends AppCompatActivity {
    DrawView drawView;
    Bitmap bitmap;

    void setUp(int layout, int drawViewId, Bitmap source, Paint brush) {
        setContentView(layout);
        // Works on a mutable ARGB_8888 copy, which a DrawView with a brush needs to paint into.
        // The source picture therefore stays unchanged when the user leaves by Back.
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        drawView = findViewById(drawViewId);
        drawView.setBitmap(bitmap, brush);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // done runs before finish, so the shared bitmap is already set when the caller's
                // onActivityResult reads it.
                done();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Puts {@link #bitmap} where the calling screen reads it. */
    abstract void done();

    /** A round stroke of the given width in bitmap pixels. */
    static Paint brush(float width) {
        // Anti-aliased, and with the default colour until a subclass sets one.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        return paint;
    }
}
