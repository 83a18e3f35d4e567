// Stand-in for the GDT ads SDK's interstitial ad (an outside ad service): it never has an ad to show.
package com.qq.e.ads.interstitial2;

import android.util.Log;

public class UnifiedInterstitialAD {
    public void show() {
        Log.i("GDT", "interstitial show: no ad service here");
    }
}
