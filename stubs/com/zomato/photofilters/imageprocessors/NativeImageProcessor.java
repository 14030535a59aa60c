// Part of the stand-in for com.zomato.photofilters: the per-pixel work, in the native library
// NativeImageProcessor (stubs/native/NativeImageProcessor.c) that the app loads itself. Each
// method changes the ARGB pixels in place and keeps their alpha.
package com.zomato.photofilters.imageprocessors;

/**
 * The real methods also take width and height and return the array; these return nothing.
 */
public class NativeImageProcessor {
    /** Adds value (-255..255) to each colour channel. */
    public static native void doBrightness(int[] pixels, int value);

    /** Scales each channel's distance from mid grey by value (1 keeps the image). */
    public static native void doContrast(int[] pixels, float value);

    /** Scales each channel's distance from the pixel's grey by value (0 is grey, 1 keeps it). */
    public static native void doSaturation(int[] pixels, float value);

    /** Blends the colour (red, green, blue in 0..1) over each pixel, depth of 255 parts. */
    public static native void doColorOverlay(int[] pixels, int depth, float red, float green, float blue);
}
