/*
 * Builds the effect list's sixteen filters from one helper with fixed numbers; the Context
 * parameter is passed in but unused. Each filter gets brightness, contrast and saturation
 * sub-filters in that order, plus a colour overlay when its depth is above zero. Every filter
 * passes 0 brightness and 1 contrast or saturation where it leaves that channel as it is.
 */
package filter;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * The sixteen looks of the effect list, each a chain of brightness, contrast, saturation and an
 * optional colour overlay.
 */
public class FilterFactory {

    /** Bright. */
    public static Filter getEffectFilter1(Context context) {
        return build(40, 1f, 1f, 0, 0f, 0f, 0f);
    }

    /** High contrast. */
    public static Filter getEffectFilter2(Context context) {
        return build(0, 1.5f, 1f, 0, 0f, 0f, 0f);
    }

    /** Black and white. */
    public static Filter getEffectFilter3(Context context) {
        // Saturation 0 removes the colour and leaves brightness and contrast as they are.
        return build(0, 1f, 0f, 0, 0f, 0f, 0f);
    }

    /** Vivid. */
    public static Filter getEffectFilter4(Context context) {
        return build(0, 1.1f, 1.8f, 0, 0f, 0f, 0f);
    }

    /** Sepia. */
    public static Filter getEffectFilter5(Context context) {
        // Saturation 0 greys the picture before the depth-90 overlay, so the overlay tints a
        // monochrome image.
        return build(10, 1f, 0f, 90, 0.44f, 0.26f, 0.08f);
    }

    /** Dark. */
    public static Filter getEffectFilter6(Context context) {
        return build(-40, 1.2f, 1f, 0, 0f, 0f, 0f);
    }

    /** Warm. */
    public static Filter getEffectFilter7(Context context) {
        return build(10, 1f, 1.1f, 60, 1f, 0.6f, 0.2f);
    }

    /** Cool. */
    public static Filter getEffectFilter8(Context context) {
        return build(0, 1f, 1f, 60, 0.2f, 0.5f, 1f);
    }

    /** Faded. */
    public static Filter getEffectFilter9(Context context) {
        // Brightness is raised by 30 while contrast and saturation both drop to 0.7, which washes
        // the tones out.
        return build(30, 0.7f, 0.7f, 0, 0f, 0f, 0f);
    }

    /** Rose. */
    public static Filter getEffectFilter10(Context context) {
        return build(0, 1f, 1f, 70, 1f, 0.3f, 0.5f);
    }

    /** Green tint. */
    public static Filter getEffectFilter11(Context context) {
        return build(0, 1f, 1f, 60, 0.3f, 0.9f, 0.3f);
    }

    /** Noir. */
    public static Filter getEffectFilter12(Context context) {
        // Saturation 0 with 1.6 contrast and a slight darkening gives a hard monochrome look.
        return build(-10, 1.6f, 0f, 0, 0f, 0f, 0f);
    }

    /** Purple. */
    public static Filter getEffectFilter13(Context context) {
        return build(0, 1.1f, 1f, 70, 0.6f, 0.2f, 0.9f);
    }

    /** Golden. */
    public static Filter getEffectFilter14(Context context) {
        return build(20, 1.1f, 1.2f, 50, 1f, 0.85f, 0.3f);
    }

    /** Muted. */
    public static Filter getEffectFilter15(Context context) {
        // Saturation 0.4 keeps some colour, unlike the greyscale looks, and contrast is eased to
        // 0.9.
        return build(0, 0.9f, 0.4f, 0, 0f, 0f, 0f);
    }

    /** Cyan. */
    public static Filter getEffectFilter16(Context context) {
        return build(0, 1.2f, 1.2f, 60, 0.1f, 0.9f, 0.9f);
    }

    /** A colour overlay of depth 0 is left out. */
    private static Filter build(int brightness, float contrast, float saturation, int overlayDepth,
                                float red, float green, float blue) {
        // Sub-filters are applied in the order added, so any overlay acts on the already adjusted
        // picture.
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(brightness));
        filter.addSubFilter(new ContrastSubFilter(contrast));
        filter.addSubFilter(new SaturationSubfilter(saturation));
        // Any depth of 0 or below leaves the overlay out, and the red, green and blue values are
        // then ignored.
        if (overlayDepth > 0) {
            filter.addSubFilter(new ColorOverlaySubFilter(overlayDepth, red, green, blue));
        }
        return filter;
    }
}
