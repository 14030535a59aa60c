/*
 * Holds two fixed drawable ids and a locked flag. The flag is the only state that changes, so
 * every holder of the same item sees an unlock made through setLocked.
 */
package model;

/**
 * A suit choice. A locked suit is offered through a rewarded video before it can be applied.
 */
public class SuitItem {
    private final int largeRes;
    private final int smallRes;
    private boolean locked;

    public SuitItem(int largeRes, int smallRes, boolean locked) {
        this.largeRes = largeRes;
        this.smallRes = smallRes;
        this.locked = locked;
    }

    public int getLargeRes() {
        return largeRes;
    }

    public int getSmallRes() {
        return smallRes;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
