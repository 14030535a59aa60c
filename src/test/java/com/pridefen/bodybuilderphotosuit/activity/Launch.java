/*
 * Runs one launch under Robolectric. The package manager's launcher intent picks the activity, and
 * setup takes it through create, start and resume. The picker intent that the activity started for
 * a result is then answered with RESULT_OK and the -Dphoto file's URI. After the looper drains,
 * the decor view is drawn and saved as a PNG.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would, from the manifest's launcher intent, and answers its photo
 * picker with the file given as -Dphoto (the gallery's part). Not a test: run it with
 * {@code mvn -q test -Dtest=Launch -Dphoto=path/to/photo.jpg}; it prints the path of a PNG of the
 * launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity, and the next line then throws.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Without -Dphoto the property is null and new File throws.
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")).getAbsoluteFile());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // Work that the result handler posts runs only now, before the drawing.
        UserActions.idle();

        View window = activity.getWindow().getDecorView();
        // A view that was never laid out has zero size, which createBitmap refuses.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File out = new File("target/launch.png").getAbsoluteFile();
        try (OutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Launcher screen: " + out);
    }
}
