// Stand-in for the GDT ads SDK's reward video ad (an outside ad service): it logs the request and never
// loads, answering onError on the main thread.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i("GDT", "reward video asked for " + posId + ": no ad service here");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(5004, "no ad: ad service not available")));
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAD() {
        Log.i("GDT", "reward video show for " + posId + ": nothing loaded");
    }

    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }
}
