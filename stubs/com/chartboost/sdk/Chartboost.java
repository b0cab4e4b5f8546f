// Stand-in for the Chartboost ad SDK, which no package registry serves: it shows no ads, it only
// logs each call and keeps whether an interstitial or More Apps page is on screen.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static String onScreen;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId " + appId);
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.i(TAG, "setLoggingLevel " + level);
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    /** Closes what is on screen and returns true, or returns false when nothing is shown. */
    public static boolean onBackPressed() {
        if (onScreen == null) {
            return false;
        }
        Log.i(TAG, "closed " + onScreen);
        onScreen = null;
        return true;
    }

    public static void showInterstitial(String location) {
        onScreen = "interstitial";
        Log.i(TAG, "showInterstitial " + location);
    }

    public static void showMoreApps(String location) {
        onScreen = "More Apps";
        Log.i(TAG, "showMoreApps " + location);
    }

    public static void cacheMoreApps(String location) {
        Log.i(TAG, "cacheMoreApps " + location);
    }
}
