/*
 * Tests the screen that follows EditActivity's Done: effects, stickers, overlay, reset, save and
 * share, text, focus and magic brush. setUp puts a two-colour snapshot in
 * EditActivity.snapshotBitmap before the activity is built. Results are then told apart by
 * sampling one pixel in each half. Bitmaps and the saved path pass between screens through static
 * fields. Saving and the mode dialogs start their next screen from a background task, so started
 * polls until the intent appears.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import static com.pridefen.bodybuilderphotosuit.activity.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pridefen.bodybuilderphotosuit.R;
import com.pridefen.bodybuilderphotosuit.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import util.ImageState;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {
    /**
     * The left colour fills columns 0 to 99 and the right colour columns 100 to 199.
     */
    static final int LEFT_COLOR = 0xFF3C78B4;
    static final int RIGHT_COLOR = 0xFFB4783C;
    ImageEditActivity activity;
    ImageView mainImage;

    /** A picture whose left half and right half differ, as EditActivity's Done leaves it. */
    @Before
    public void setUp() {
        Bitmap snapshot = solid(200, 300, LEFT_COLOR);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 300; y++) {
                snapshot.setPixel(x, y, RIGHT_COLOR);
            }
        }
        // The screen reads the snapshot when it is created, so it must be set before
        // buildActivity.
        EditActivity.snapshotBitmap = snapshot;
        activity = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        mainImage = activity.findViewById(R.id.ivMain);
    }

    private void pickEffect(int position) {
        tapItem(activity.findViewById(R.id.hlv_effect), position);
        // The progress panel must show as soon as an effect is tapped. Two seconds of main looper
        // time must then finish the filter and hide the panel again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llProgress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.llProgress).getVisibility());
    }

    @Test
    public void eachEffectGivesItsOwnLookAndItemZeroTheOriginal() {
        activity.findViewById(R.id.ll_effect).performClick();
        Set<String> looks = new HashSet<>();
        // Effects 1 to 16 must each give a new bitmap and a distinct pair of samples (50,150) and
        // (150,150). None of them may give the untouched pair, and the snapshot itself stays
        // unchanged, so the filters write into new bitmaps.
        for (int effect = 1; effect <= 16; effect++) {
            pickEffect(effect);
            Bitmap shown = shown(mainImage);
            assertNotSame(EditActivity.snapshotBitmap, shown);
            looks.add(shown.getPixel(50, 150) + "/" + shown.getPixel(150, 150));
        }
        assertEquals(16, looks.size());
        assertFalse(looks.contains(LEFT_COLOR + "/" + RIGHT_COLOR));
        assertEquals(LEFT_COLOR, EditActivity.snapshotBitmap.getPixel(50, 150));

        pickEffect(0);
        // Position 0 shows the snapshot object itself again.
        assertSame(EditActivity.snapshotBitmap, shown(mainImage));
    }

    @Test
    public void stickersAreAddedMovedResizedAndDeleted() {
        activity.findViewById(R.id.ll_sticker).performClick();
        FrameLayout box = activity.findViewById(R.id.fl_sticker);
        tapItem(activity.findViewById(R.id.hlv_sticker), 4);
        StickerView first = (StickerView) box.getChildAt(0);
        tapItem(activity.findViewById(R.id.hlv_sticker), 9);
        idle();
        assertEquals(2, box.getChildCount());
        StickerView second = (StickerView) box.getChildAt(1);
        // The most recently added sticker is the one being edited.
        assertSame(second, ImageEditActivity.currentSticker);

        // The handle positions below are worked out from the sticker's width, taken from emoji_1.
        int size = BitmapFactory.decodeResource(activity.getResources(), R.drawable.emoji_1).getWidth();
        float x = box.getWidth() / 2f;
        float y = box.getHeight() / 2f;
        // Both start centred: drag the second to the right, off the first.
        stroke(box, x, y, x + 50, y, x + 100, y);
        // A touch on the first, not in edit, gives it edit and brings it forward.
        stroke(box, x, y);
        assertSame(first, ImageEditActivity.currentSticker);
        // Its delete handle, at its upper left corner.
        stroke(box, x - size / 2f, y - size / 2f);
        assertEquals(1, box.getChildCount());
        // Deleting the first sticker leaves the second one as the only child.
        assertSame(second, box.getChildAt(0));

        stroke(box, x + 100, y);
        // A touch at the second sticker's new centre, x+100, selects it again.
        assertSame(second, ImageEditActivity.currentSticker);
        // The resize handle at the lower right corner, pulled out to twice the distance from the centre.
        float corner = size / 2f;
        // Example with size 64: the resize handle at centre+32 is pulled to centre+64, which
        // doubles the sticker. The delete handle then moves to centre-64, the -2*corner touched
        // next.
        stroke(box, x + 100 + corner, y + corner, x + 100 + 2 * corner, y + 2 * corner);
        stroke(box, x + 100 - 2 * corner, y - 2 * corner);
        // No child is left, which proves the delete handle moved with the new size.
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void anOverlayShowsAtTheChosenOpacityAndItemZeroHidesIt() {
        activity.findViewById(R.id.llOverlay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_overlay).getVisibility());
        ImageView overlay = activity.findViewById(R.id.iv_Overlay);
        tapItem(activity.findViewById(R.id.hlv_overlay), 5);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Overlay position 5 shows texture_5 at the starting alpha of 150.
        assertEquals(pixelOfDrawable(overlay, R.drawable.texture_5, 0.5f, 0.5f), pixelShown(overlay, 0.5f, 0.5f));
        assertEquals(150, overlay.getImageAlpha());

        ((SeekBar) activity.findViewById(R.id.sbOpacity)).setProgress(80);
        // The seek bar's progress becomes the image alpha unchanged.
        assertEquals(80, overlay.getImageAlpha());
        tapItem(activity.findViewById(R.id.hlv_overlay), 0);
        // Position 0 hides the overlay instead of showing a texture.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void resetShowsTheOriginalOnlyWhenConfirmed() {
        activity.findViewById(R.id.ll_effect).performClick();
        pickEffect(3);
        Bitmap filtered = shown(mainImage);
        activity.findViewById(R.id.llReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // Cancel leaves the filtered bitmap itself in place.
        assertSame(filtered, shown(mainImage));

        activity.findViewById(R.id.llReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        // OK shows ImageState.originalBitmap by identity and confirms with a toast.
        assertSame(ImageState.originalBitmap, shown(mainImage));
        assertEquals("Reset successful.", ShadowToast.getTextOfLatestToast());
    }

    /** Saves through the Save button and returns the intent that opened ShareActivity. */
    Intent save() {
        // After the click, the test waits for ShareActivity to be started with request code 300.
        activity.findViewById(R.id.ll_save).performClick();
        idle();
        return started(ShareActivity.class, 300);
    }

    @Test
    public void saveWritesTheTrimmedPictureAndOpensTheShareScreen() {
        Intent started = save();
        // The name must be the picture folder plus eight digits, an underscore, six digits and
        // .jpg. The side check below allows a blue difference of up to 8 because JPEG is lossy.
        Bitmap file = BitmapFactory.decodeFile(ImageEditActivity.savedImagePath);
        assertTrue(ImageEditActivity.savedImagePath.matches(".*/Bodybuilder Photo Suit/\\d{8}_\\d{6}\\.jpg"));
        // The file has editedBitmap's exact size, so the trimmed capture is written without
        // scaling.
        assertEquals(ImageEditActivity.editedBitmap.getWidth(), file.getWidth());
        assertEquals(ImageEditActivity.editedBitmap.getHeight(), file.getHeight());
        // The photo fills the trimmed capture: its two halves are at its sides.
        assertTrue(Math.abs(Color.blue(file.getPixel(2, file.getHeight() / 2)) - Color.blue(LEFT_COLOR)) < 8);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        // The share screen shows the same editedBitmap object.
        assertSame(ImageEditActivity.editedBitmap, shown(share.findViewById(R.id.ivShare)));
        share.findViewById(R.id.tvShare).performClick();
        // Share must open a chooser around ACTION_SEND with a jpeg content Uri. The Uri's last
        // segment is the saved file's name, and its path has the folder's space encoded as %20.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("content://com.pridefen.bodybuilderphotosuit.fileprovider/saved/Bodybuilder%20Photo%20Suit/"
                + new File(ImageEditActivity.savedImagePath).getName(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        share.findViewById(R.id.tvHome).performClick();
        assertTrue(share.isFinishing());
        // Home ends the share screen with OK. Passing that OK back must finish this screen with OK
        // as well.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedWriteLeavesNothingToShare() throws Exception {
        // A file where the picture folder goes makes the write fail.
        File folder = new File(Environment.getExternalStorageDirectory(), "Bodybuilder Photo Suit");
        // The parent directories are made first so that createNewFile can put a plain file where
        // the folder belongs.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        Intent started = save();
        // The failed write leaves the path null, yet the share screen is still opened.
        assertNull(ImageEditActivity.savedImagePath);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        // Anything the share screen started while being created is cleared, so the null check sees
        // only what tvShare starts.
        shadowOf(share).clearNextStartedActivities();
        share.findViewById(R.id.tvShare).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("The picture is not saved.", ShadowToast.getTextOfLatestToast());
    }

    /** Confirms the dialog of a mode button and returns the intent the save task started. */
    Intent confirm(int button, Class<?> screen, int requestCode) {
        // Each mode button asks for confirmation first, and only OK lets the save task start the
        // next screen.
        activity.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        idle();
        return started(screen, requestCode);
    }

    /**
     * This polls up to 500 times 10 ms, about 5 s, and runs main-thread work on each pass so the
     * task's posted start can happen. It then checks the started class and the request code.
     */
    Intent started(Class<?> screen, int requestCode) {
        // The save task works on a background thread.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void theToonDialogOpensTheShareScreenWithoutWritingAFile() {
        // The focus and magic brush dialogs are driven by their own screens' tests below.
        String path = ImageEditActivity.savedImagePath;
        // Toon opens the share screen but leaves savedImagePath as it was, so no file is written.
        confirm(R.id.llToon, ShareActivity.class, 300);
        assertEquals(path, ImageEditActivity.savedImagePath);
    }

    @Test
    public void trimTransparentKeepsTheOpaqueBoundsAndApplyAlphaScalesAlpha() {
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap trims to null.
        assertNull(activity.trimTransparent(bitmap));
        for (int x = 10; x < 30; x++) {
            for (int y = 5; y < 12; y++) {
                // Column 10 has alpha 1, which still counts as opaque. The bounds are therefore x
                // 10 to 29 and y 5 to 11, that is 20 by 7.
                bitmap.setPixel(x, y, x == 10 ? 0x01FF0000 : Color.GREEN);
            }
        }
        Bitmap trimmed = activity.trimTransparent(bitmap);
        assertEquals(20, trimmed.getWidth());
        assertEquals(7, trimmed.getHeight());

        Bitmap faded = activity.applyAlpha(solid(4, 4, Color.GREEN), 128);
        // An alpha of 128 applied to opaque green gives alpha 128.
        assertEquals(128, Color.alpha(faded.getPixel(1, 1)));
        assertEquals(0, Color.alpha(activity.applyAlpha(solid(4, 4, Color.GREEN), 256).getPixel(1, 1)));
    }

    @Test
    public void typedTextBecomesASticker() {
        activity.findViewById(R.id.ll_text).performClick();
        Intent started = started(AddTextActivity.class, 111);
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, started).setup().get();
        text.findViewById(R.id.tvDone).performClick();
        // Done with empty text keeps the text screen open.
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.etText)).setText("Hello");
        ((SeekBar) text.findViewById(R.id.sbTextOpacity)).setProgress(128);
        text.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // A copy is taken because after the result ImageState.textBitmap holds a different bitmap,
        // twice the size.
        Bitmap typed = ImageState.textBitmap.copy(Bitmap.Config.ARGB_8888, false);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);

        FrameLayout box = activity.findViewById(R.id.fl_sticker);
        assertTrue(box.getChildAt(0) instanceof StickerView);
        // The text sticker's bitmap is doubled on both axes, so typed pixel (x,y) is compared with
        // (2x,2y).
        assertEquals(typed.getWidth() * 2, ImageState.textBitmap.getWidth());
        assertEquals(typed.getHeight() * 2, ImageState.textBitmap.getHeight());
        int opaque = 0;
        for (int x = 0; x < typed.getWidth(); x++) {
            for (int y = 0; y < typed.getHeight(); y++) {
                if (typed.getPixel(x, y) == AddTextActivity.TEXT_COLOR) {
                    opaque++;
                    int halved = ImageState.textBitmap.getPixel(2 * x, 2 * y);
                    // Only pixels that are exactly TEXT_COLOR are checked. They must carry the
                    // chosen opacity of 128, within 2, and keep their red, within 3.
                    assertEquals(128, Color.alpha(halved), 2);
                    assertEquals(Color.red(AddTextActivity.TEXT_COLOR), Color.red(halved), 3);
                }
            }
        }
        // At least one text pixel must exist, so that the loop really checked something.
        assertTrue(opaque > 0);
    }

    @Test
    public void focusKeepsTheTouchedSpotSharpAndBlursTheRest() {
        // Focus is started with request code 7070, the same code the magic brush uses.
        Intent started = confirm(R.id.llFocus, FocusActivity.class, 7070);
        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class, started).setup().get();
        Bitmap picture = ImageEditActivity.editedBitmap;
        int width = picture.getWidth();
        int height = picture.getHeight();
        // The picture's halves meet at width / 2: touch that edge high up.
        strokeOnBitmap(focus.findViewById(R.id.dvFocus), width / 2f, height / 4f);
        focus.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(focus).getResultCode());
        Bitmap result = ImageEditActivity.editedBitmap;
        // The pixel 2 px left of the edge near the touch keeps its value. At 7/8 of the height,
        // blurring mixes in the right half's colour, so the value changes.
        assertEquals(picture.getPixel(width / 2 - 2, height / 4), result.getPixel(width / 2 - 2, height / 4));
        assertNotEquals(picture.getPixel(width / 2 - 2, height * 7 / 8), result.getPixel(width / 2 - 2, height * 7 / 8));

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        // On OK, the focused bitmap is shown and also becomes ImageState.currentBitmap.
        assertSame(result, shown(mainImage));
        assertSame(result, ImageState.currentBitmap);
    }

    @Test
    public void magicBrushPaintsItsStrokeOnThePicture() {
        Intent started = confirm(R.id.llMagicB, MagicBrushActivity.class, 7070);
        MagicBrushActivity brush = Robolectric.buildActivity(MagicBrushActivity.class, started).setup().get();
        Bitmap picture = ImageEditActivity.editedBitmap;
        int width = picture.getWidth();
        int height = picture.getHeight();
        // The stroke is a horizontal line across the full width at mid height.
        strokeOnBitmap(brush.findViewById(R.id.dvBrush), 0, height / 2f, width / 2f, height / 2f, width, height / 2f);
        brush.findViewById(R.id.tvDone).performClick();
        Bitmap result = ImageEditActivity.editedBitmap;
        // Pixels on the stroke take the brush colour, while a pixel at 1/8 of the height stays as
        // it was.
        assertEquals(MagicBrushActivity.BRUSH_COLOR, result.getPixel(width / 4, height / 2));
        assertEquals(picture.getPixel(width / 4, height / 8), result.getPixel(width / 4, height / 8));

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertSame(result, shown(mainImage));
    }

    @Test
    public void backInFocusOrMagicBrushLeavesThePicture() {
        int[] buttons = {R.id.llFocus, R.id.llMagicB};
        Class<?>[] screens = {FocusActivity.class, MagicBrushActivity.class};
        for (int i = 0; i < 2; i++) {
            // Back in either screen returns CANCELED, and the main image stays the snapshot
            // object.
            Intent started = confirm(buttons[i], screens[i], 7070);
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            screen.findViewById(R.id.tvBack).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
            shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
            assertSame(EditActivity.snapshotBitmap, shown(mainImage));
        }
    }
}
