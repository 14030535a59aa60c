package util;

import android.graphics.Bitmap;

/**
 * Bitmaps shared between the image edit screen and the screens it starts.
 */
public class ImageState {
    /** The base that effects are applied to. */
    public static Bitmap currentBitmap;
    /** The picture as it came into the image edit screen; Reset shows it again. */
    public static Bitmap originalBitmap;
    /** The text drawn by AddTextActivity, made into a sticker on its return. */
    public static Bitmap textBitmap;
    /** The opacity (0-255) chosen for textBitmap. */
    public static int textOpacity;
}
