// Stand-in for Google Mobile Ads' ad request: it carries nothing, since no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load reports when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
