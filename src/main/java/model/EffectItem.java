/*
 * Holds one thumbnail resource id, fixed at construction and read through its getter.
 */
package model;

/**
 * An entry of the effect list; its position picks the filter.
 */
public class EffectItem {
    private final int thumbRes;

    public EffectItem(int thumbRes) {
        this.thumbRes = thumbRes;
    }

    public int getThumbRes() {
        return thumbRes;
    }
}
