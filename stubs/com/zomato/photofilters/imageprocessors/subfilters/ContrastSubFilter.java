// Part of the stand-in for com.zomato.photofilters (see Filter).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    /**
     * Final; the real sub-filter can change contrast later.
     */
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void apply(int[] pixels) {
        NativeImageProcessor.doContrast(pixels, contrast);
    }
}
