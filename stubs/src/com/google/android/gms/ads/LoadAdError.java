// Stand-in for AdMob's LoadAdError: loads never fail here, so none is made.
package com.google.android.gms.ads;

public class LoadAdError {
}
