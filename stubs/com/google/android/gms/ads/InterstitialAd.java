// Stand-in for the AdMob interstitial: shows no ad, only logs; a load makes it ready, a show uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "AdMob";
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(TAG, "interstitial setAdUnitId " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        // Ready at once; AdMob loads asynchronously.
        loaded = true;
        Log.i(TAG, "interstitial loadAd");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i(TAG, "interstitial show");
    }
}
