// Stand-in for the AdMob ad request: the ad SDK is not rebuilt here and no ad is ever served.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
