// Stand-in for Google Mobile Ads' interstitial listener, with the obfuscated names the app
// overrides. No ad network is reachable here: only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void k() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
