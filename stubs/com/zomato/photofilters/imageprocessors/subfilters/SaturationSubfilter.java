// Part of the stand-in for com.zomato.photofilters (see Filter).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {
    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    /**
     * The library processes a Bitmap here, not pixels.
     */
    @Override
    public void apply(int[] pixels) {
        NativeImageProcessor.doSaturation(pixels, saturation);
    }
}
