/*
 * Holds the two drawable resource ids of one background choice. Both are set once in the
 * constructor and only read afterwards.
 */
package model;

/**
 * A background choice: the large image shown behind the photo and its small thumb for the list.
 */
public class BackgroundItem {
    private final int largeRes;
    private final int smallRes;

    public BackgroundItem(int largeRes, int smallRes) {
        this.largeRes = largeRes;
        this.smallRes = smallRes;
    }

    public int getLargeRes() {
        return largeRes;
    }

    public int getSmallRes() {
        return smallRes;
    }
}
