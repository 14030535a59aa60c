/*
 * Takes the typed text and the opacity slider's value. On Done it draws the text with a fixed
 * orange paint into a tightly sized bitmap and leaves the bitmap and the opacity in ImageState for
 * the caller to read when it gets RESULT_OK. Back finishes without setting a result.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pridefen.bodybuilderphotosuit.R;

import util.ImageState;

/**
 * Turns the typed text into a bitmap with the chosen opacity for ImageEditActivity to add as a
 * sticker.
 */
public class AddTextActivity extends AppCompatActivity {
    /**
     * ARGB with a full alpha byte, so the text itself is opaque and any transparency comes only
     * from textOpacity.
     */
    static final int TEXT_COLOR = 0xFFFF6D00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText text = findViewById(R.id.etText);
        final SeekBar opacity = findViewById(R.id.sbTextOpacity);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String typed = text.getText().toString();
                // Text made only of spaces is refused, but accepted text is drawn as typed, with
                // its spaces kept.
                if (typed.trim().isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Type some text first.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both shared values are set before setResult and finish, so they are in place
                // when the caller handles the result. The opacity is the slider's raw progress, in
                // whatever range the layout gives it.
                ImageState.textBitmap = drawText(typed);
                ImageState.textOpacity = opacity.getProgress();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** The text on a transparent bitmap just large enough for it. */
    private static Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(TEXT_COLOR);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured advance and height spans ascent to descent, both rounded up. For
        // example, ascent -60 and descent 16 give a bitmap 76 pixels tall.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so glyphs reach the top edge. With ascent -60 it is at y
        // 60, which leaves 16 pixels below for descenders.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
