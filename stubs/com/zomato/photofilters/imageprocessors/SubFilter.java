// Part of the stand-in for com.zomato.photofilters: one step of a Filter, working on ARGB pixels.
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {
    /**
     * The real one processes and returns a Bitmap, with tag accessors.
     */
    void apply(int[] pixels);
}
