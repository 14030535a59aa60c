/*
 * Tests the free crop screen, which asks for a gallery image as soon as it is created; setUp
 * asserts that request. Each test answers the request with a file Uri and then drives the outline,
 * Done or cancel path. The cut-out is read back from the static croppedBitmap.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import static com.pridefen.bodybuilderphotosuit.activity.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.pridefen.bodybuilderphotosuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class FreeCropActivityTest {
    private FreeCropActivity activity;
    private Intent pick;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    /** The gallery's part: a photo, blue above and green below, as a file Uri. */
    private void answerWithPhoto() throws IOException {
        // The photo is 300 by 400: blue, with rows 200 to 399 overwritten green, so the colour
        // tells which half a cut pixel came from.
        Bitmap photo = solid(300, 400, Color.BLUE);
        for (int y = 200; y < 400; y++) {
            for (int x = 0; x < 300; x++) {
                photo.setPixel(x, y, Color.GREEN);
            }
        }
        File file = new File(activity.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked photo has to be in the view before the outline is drawn over it.
        idle();
    }

    @Test
    public void theOutlinedPartOfThePhotoIsCutOutForTheEditor() throws IOException {
        answerWithPhoto();
        // A triangle with its right angle at the upper left, in the photo's pixels.
        strokeOnBitmap(activity.findViewById(R.id.dvCrop), 50, 100, 250, 100, 50, 300);
        activity.findViewById(R.id.tvDone).performClick();

        // The triangle has corners (50,100), (250,100) and (50,300). Its bounding box is 200 by
        // 200, so the cut-out has that size, within 2 px.
        Bitmap cut = FreeCropActivity.croppedBitmap;
        assertEquals(200, cut.getWidth(), 2);
        assertEquals(200, cut.getHeight(), 2);
        // Cut (30,30) is photo (80,130): inside and above row 200, so blue. Cut (10,170) is photo
        // (60,270): green, and inside because the hypotenuse there lies at x=80. Cut (180,180) is
        // photo (230,280), past the hypotenuse, so transparent.
        assertEquals(Color.BLUE, cut.getPixel(30, 30));
        assertEquals(Color.GREEN, cut.getPixel(10, 170));
        assertTrue(transparent(cut.getPixel(180, 180)));

        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // A saved or shared picture closes the editors and this screen.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        // An OK result from the editor finishes this screen too.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithoutAnOutlineStartsNothing() throws IOException {
        answerWithPhoto();
        activity.findViewById(R.id.tvDone).performClick();
        // Without an outline, Done starts nothing and only shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Draw around the person first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledPickClosesTheScreen() {
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // With no photo picked, the screen closes itself.
        assertTrue(activity.isFinishing());
    }
}
