// Part of the stand-in for com.zomato.photofilters (see Filter).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    /**
     * Final; the real sub-filter can change brightness later.
     */
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void apply(int[] pixels) {
        NativeImageProcessor.doBrightness(pixels, brightness);
    }
}
