// Stand-in for AdMob's FullScreenContentCallback: told when the interstitial placeholder shows and closes.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
