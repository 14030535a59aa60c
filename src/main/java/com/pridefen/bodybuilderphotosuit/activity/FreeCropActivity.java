/*
 * First step of the flow. On a fresh start it asks the system picker for an image, decodes it
 * downsampled into photo and shows it in a brushless DrawView, whose last stroke is the outline.
 * Done closes that stroke, cuts the photo to it into croppedBitmap and starts EditActivity for a
 * result.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pridefen.bodybuilderphotosuit.R;
import com.pridefen.bodybuilderphotosuit.view.DrawView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start: asks for a photo, lets the user outline the person with a finger and cuts the
 * outline out for EditActivity.
 */
public class FreeCropActivity extends AppCompatActivity {
    /** The photo cut to the outline, transparent outside it. */
    public static Bitmap croppedBitmap;
    /**
     * Request codes that tell the picker's reply apart from EditActivity's.
     */
    private static final int PICK_PHOTO = 1;
    private static final int EDIT = 2;
    /**
     * Upper bound on the decoded photo's longer side, in pixels.
     */
    private static final int MAX_SIDE = 1024;
    private DrawView cropView;
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        cropView = findViewById(R.id.dvCrop);
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
        // Only on the first creation, so a recreated screen does not open the picker a second
        // time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO) {
            // A cancelled pick, a missing Uri or a photo that cannot be decoded all leave photo
            // null, and the screen then closes, since there is nothing to crop.
            photo = resultCode == RESULT_OK && data != null && data.getData() != null ? decode(data.getData()) : null;
            if (photo == null) {
                finish();
                return;
            }
            // A null brush makes the DrawView only trace the finger's stroke into its path,
            // leaving the photo itself unchanged.
            cropView.setBitmap(photo, null);
        } else if (requestCode == EDIT && resultCode == RESULT_OK) {
            // The picture was saved or shared: the editors closed, and so does the start.
            finish();
        }
    }

    /** Decodes the photo, halved until its longer side is at most MAX_SIDE; null if it can't be read. */
    private Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size into outWidth and outHeight. The stream is closed after
        // it and opened again for the real decode.
        try (InputStream bounds = getContentResolver().openInputStream(uri)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bounds, null, options);
        } catch (IOException e) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the factor until the longer side fits. For example, 4000x3000 gives 4000, then
        // 2000, then 1000, so the factor is 4 and the decoded size is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private void crop() {
        // Copies the path, so closing it here leaves the DrawView's own stroke unchanged.
        Path outline = new Path(cropView.path);
        outline.close();
        RectF bounds = new RectF();
        outline.computeBounds(bounds, true);
        // intersect trims the bounds to the photo and returns false when they do not overlap. Done
        // before any photo is loaded, or with no real outline, only shows the hint.
        if (photo == null || !bounds.intersect(0, 0, photo.getWidth(), photo.getHeight())
                || bounds.width() < 1 || bounds.height() < 1) {
            Toast.makeText(this, "Draw around the person first.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The cut is only as large as the outline's part of the photo, with each side rounded to
        // whole pixels.
        Bitmap cut = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        // Shifts drawing so that the photo pixel at the bounds' top-left corner lands at 0,0 of
        // the cut, for both the outline and the photo.
        canvas.translate(-bounds.left, -bounds.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint's default FILL style fills the closed outline. The filled area is the mask
        // that SRC_IN keeps.
        canvas.drawPath(outline, paint);
        // Keeps the photo's own pixels only where the outline was filled.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, 0, 0, paint);
        croppedBitmap = cut;
        // croppedBitmap is set before EditActivity starts, so it can be read on the next screen.
        startActivityForResult(new Intent(this, EditActivity.class), EDIT);
    }
}
