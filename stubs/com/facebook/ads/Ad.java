// Stand-in for Facebook Audience Network's ad type, as the app calls it.
package com.facebook.ads;

public interface Ad {
}
