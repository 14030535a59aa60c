/*
 * Pairs the thumbnail resource id with the texture resource id. Both are final and set once in the
 * constructor.
 */
package model;

/**
 * An overlay choice: the thumb for the list and the texture laid over the photo.
 */
public class OverlayItem {
    private final int thumbRes;
    private final int resId;

    public OverlayItem(int thumbRes, int resId) {
        this.thumbRes = thumbRes;
        this.resId = resId;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getResId() {
        return resId;
    }
}
