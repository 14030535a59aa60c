/*
 * Displays ImageEditActivity.editedBitmap. On Share it sends the file at
 * ImageEditActivity.savedImagePath to an app picked from a chooser, but only if that path is set
 * and the file still exists; otherwise it shows a toast.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pridefen.bodybuilderphotosuit.R;

import java.io.File;

/**
 * Shows the finished picture and shares the saved file. Home returns RESULT_OK, which closes the
 * editors.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.ivShare)).setImageBitmap(ImageEditActivity.editedBitmap);
        findViewById(R.id.tvHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result only tells FreeCropActivity's chain to close; no data goes with it.
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    private void share() {
        String path = ImageEditActivity.savedImagePath;
        if (path == null || !new File(path).exists()) {
            Toast.makeText(this, "The picture is not saved.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A file Uri may not leave the app, so the file goes out through the FileProvider.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        // The type is always JPEG, whatever format the saved file has.
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app temporary read access to the content Uri; without it that app
        // could not open the stream.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share via"));
    }
}
