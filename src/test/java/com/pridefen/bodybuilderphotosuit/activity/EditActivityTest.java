/*
 * Drives EditActivity through its views under Robolectric: dragging the photo, choosing
 * backgrounds and suits, unlocking a locked suit, Done and the eraser round trip. The screens pass
 * bitmaps to each other through static fields. So setUp fills the cropped bitmap before the
 * activity exists, and the tests read snapshotBitmap, editedBitmap and erasedBitmap afterwards.
 * Results of the screens it starts are fed back with receiveResult on the shadow.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import static com.pridefen.bodybuilderphotosuit.activity.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.pridefen.bodybuilderphotosuit.R;
import com.pridefen.bodybuilderphotosuit.view.DrawView;
import com.pridefen.bodybuilderphotosuit.view.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import q1.b_2;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private EditActivity activity;
    private ImageView mainImage;
    private ImageView suitImage;

    @Before
    public void setUp() {
        // This must be set before buildActivity, because the screen shows this very bitmap from
        // creation, as the first test checks by identity.
        FreeCropActivity.croppedBitmap = solid(200, 300, Color.RED);
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        mainImage = activity.findViewById(R.id.ivMain);
        suitImage = activity.findViewById(R.id.ivSuit);
    }

    @Test
    public void theCroppedPhotoShowsAndMovesWithTheFinger() {
        assertSame(FreeCropActivity.croppedBitmap, shown(mainImage));
        View canvas = activity.findViewById(R.id.rlMain);
        // The touch lands on the canvas, yet the photo moves by the total finger travel:
        // (170-150)+(180-170)=30 and (230-200)+(260-230)=60.
        stroke(canvas, 150, 200, 170, 230, 180, 260);
        assertEquals(30, mainImage.getTranslationX(), 0.01);
        assertEquals(60, mainImage.getTranslationY(), 0.01);
    }

    @Test
    public void aTappedBackgroundShowsBehindThePhoto() {
        HorizontalListView suits = activity.findViewById(R.id.hlv_suit);
        HorizontalListView backgrounds = activity.findViewById(R.id.hlv_bg);
        activity.findViewById(R.id.ll_suit).performClick();
        // Opening the background list while the suit list is open must hide the suit list.
        activity.findViewById(R.id.ll_background).performClick();
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        assertEquals(View.GONE, suits.getVisibility());

        // List positions start at zero and drawable numbers at one, so position 10 is
        // background_large_11.
        tapItem(backgrounds, 10);
        ImageView background = activity.findViewById(R.id.ivBackg);
        // The test compares the rendered centre pixel with the drawable's own pixel at that spot,
        // not drawable identity.
        assertEquals(pixelOfDrawable(background, R.drawable.background_large_11, 0.5f, 0.5f), pixelShown(background, 0.5f, 0.5f));
    }

    @Test
    public void theSuitButtonTogglesTheListAndAnUnlockedSuitIsWornAtOnce() {
        HorizontalListView suits = activity.findViewById(R.id.hlv_suit);
        activity.findViewById(R.id.ll_suit).performClick();
        assertEquals(View.VISIBLE, suits.getVisibility());
        activity.findViewById(R.id.ll_suit).performClick();
        assertEquals(View.GONE, suits.getVisibility());
        // The third click opens the list again so that the tap lands on shown items.
        activity.findViewById(R.id.ll_suit).performClick();

        tapItem(suits, 1);
        assertEquals(pixelOfDrawable(suitImage, R.drawable.suit_large_2, 0.5f, 0.75f), pixelShown(suitImage, 0.5f, 0.75f));
        // No dialog means an unlocked suit skips the video offer.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLockedSuitIsUnlockedByTheVideoDialog() {
        HorizontalListView suits = activity.findViewById(R.id.hlv_suit);
        activity.findViewById(R.id.ll_suit).performClick();
        int suit3 = pixelOfDrawable(suitImage, R.drawable.suit_large_3, 0.5f, 0.75f);
        // This records what is worn before any pick, so the test can prove that closing the dialog
        // changes nothing.
        int before = pixelShown(suitImage, 0.5f, 0.75f);
        // The list needs a layout pass before getChildAt(2) returns the third row.
        idle();
        View lockMark = suits.getChildAt(2).findViewById(R.id.tvMark);
        assertEquals(View.VISIBLE, lockMark.getVisibility());

        tapItem(suits, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog previews the locked suit at the same spot the main view would show it.
        assertEquals(suit3, pixelShown(dialog.findViewById(R.id.ivSuit), 0.5f, 0.75f));
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, pixelShown(suitImage, 0.5f, 0.75f));
        // Closing must also keep the item's flag, so a later tap offers the dialog again.
        assertTrue(activity.suits.get(2).isLocked());

        // No video loads here, so watching applies the suit at once.
        tapItem(suits, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.cvWatch).performClick();
        idle();
        assertEquals(suit3, pixelShown(suitImage, 0.5f, 0.75f));
        // Unlocking clears both the item's flag and, after the list redraws, its lock mark.
        assertFalse(activity.suits.get(2).isLocked());
        assertEquals(View.GONE, suits.getChildAt(2).findViewById(R.id.tvMark).getVisibility());
    }

    @Test
    public void onlyARewardedVideoUnlocksTheSuitWhenItCloses() {
        HorizontalListView suits = activity.findViewById(R.id.hlv_suit);
        activity.findViewById(R.id.ll_suit).performClick();
        // Tapping position 5 selects suit 6, which starts out locked.
        tapItem(suits, 5);
        int suit6 = pixelOfDrawable(suitImage, R.drawable.suit_large_6, 0.5f, 0.75f);

        // The test expects this call to leave suit 6 locked and unworn while a has received
        // nothing. After an anonymous b_2 is handed to a, the same call must unlock and show it.
        activity.J();
        assertTrue(activity.suits.get(5).isLocked());
        assertNotEquals(suit6, pixelShown(suitImage, 0.5f, 0.75f));

        activity.a(new b_2() {
        });
        activity.J();
        assertFalse(activity.suits.get(5).isLocked());
        assertEquals(suit6, pixelShown(suitImage, 0.5f, 0.75f));
    }

    @Test
    public void doneCapturesTheCanvasAndAnOkResultEndsTheScreen() {
        activity.findViewById(R.id.ivDone).performClick();
        View canvas = activity.findViewById(R.id.rlMain);
        // The capture has exactly the canvas's size.
        assertEquals(canvas.getWidth(), EditActivity.snapshotBitmap.getWidth());
        assertEquals(canvas.getHeight(), EditActivity.snapshotBitmap.getHeight());
        // The red photo is in the capture's centre.
        assertEquals(Color.RED, EditActivity.snapshotBitmap.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 3));

        // Done starts ImageEditActivity for a result. An OK from it must finish this screen with
        // OK too, so the whole chain closes.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageEditActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aStrokeInTheEraserClearsThePixelsUnderIt() {
        activity.findViewById(R.id.ll_eraser).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The erase screen is built from the very intent EditActivity started.
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, started).setup().get();
        DrawView view = erase.findViewById(R.id.dvErase);
        // The stroke is a horizontal line at y=150, from x=0 to x=200 in bitmap pixels.
        strokeOnBitmap(view, 0, 150, 100, 150, 200, 150);
        erase.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        Bitmap erased = shown(mainImage);
        // After an OK, the erased bitmap itself is shown and also becomes editedBitmap.
        assertSame(EraseActivity.erasedBitmap, erased);
        assertSame(erased, EditActivity.editedBitmap);
        // The pixel on the stroke is cleared, while one at y=20 keeps its red. The cropped bitmap
        // itself is untouched, so erasing works on a separate bitmap.
        assertTrue(transparent(erased.getPixel(100, 150)));
        assertEquals(Color.RED, erased.getPixel(100, 20));
        assertEquals(Color.RED, FreeCropActivity.croppedBitmap.getPixel(100, 150));
    }

    @Test
    public void backInTheEraserKeepsThePhoto() {
        activity.findViewById(R.id.ll_eraser).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, started).setup().get();
        strokeOnBitmap(erase.findViewById(R.id.dvErase), 0, 150, 200, 150);
        // Back finishes the eraser with CANCELED. The photo stays the cropped bitmap by identity,
        // so the stroke never reached it.
        erase.findViewById(R.id.tvBack).performClick();
        assertTrue(erase.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(erase).getResultCode());

        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertSame(FreeCropActivity.croppedBitmap, shown(mainImage));
        assertSame(FreeCropActivity.croppedBitmap, EditActivity.editedBitmap);
    }
}
