// Stand-in for Google Mobile Ads' entry point: a(Context) hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import q1.c_2;

public class MobileAds {
    public static c_2 a(Context context) {
        return new c_2();
    }
}
