// Stand-in for the AdMob SDK, which no package registry serves: an ad request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * The Builder has only build(), unlike AdMob's.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
