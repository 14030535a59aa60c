// Stand-in for Google Mobile Ads' rewarded video ad (obfuscated names kept as the app calls them).
// There is no ad network here: a load reports its failure to the listener, nothing is ever loaded
// or shown, and so no reward is ever given.
package q1;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class c_2 {
    private d_2 listener;

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, AdRequest request) {
        if (listener != null) {
            // Reported at once, inside this call; the real ad reports later, asynchronously.
            listener.c(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Resume. */
    public void a(Context context) {
    }

    /** Destroy. */
    public void b(Context context) {
    }

    /** Pause. */
    public void c(Context context) {
    }
}
