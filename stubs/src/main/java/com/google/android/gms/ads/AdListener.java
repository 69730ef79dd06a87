/*
 * Stand-in for the Google Mobile Ads listener (see AdView).
 */
package com.google.android.gms.ads;

/**
 * Has only onAdLoaded, whereas the Google class also has callbacks such as onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
