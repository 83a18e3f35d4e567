/*
 * Loads one reward video ad as soon as the activity is created and shows it as soon as the load
 * callback arrives. The activity finishes when the ad is closed. The adLoaded flag is set only in
 * onADLoad and gates showRewardVideo, which also refuses an ad that has already been shown or is
 * within one second of its expiry timestamp. Most listener callbacks are left empty.
 */
package com.obnenex.business.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obnenex.utils.log.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoActivity extends Activity implements RewardVideoADListener {
  private RewardVideoAD rewardVideoAD;
  private boolean adLoaded;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadRewardVideo();
  }

  private void loadRewardVideo() {
    rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this, true);
    // Reset before each load so showRewardVideo cannot act before onADLoad sets it back to true.
    adLoaded = false;
    rewardVideoAD.loadAD();
  }

  private void showRewardVideo() {
    if (!adLoaded || rewardVideoAD == null) {
      Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
      return;
    }
    if (!rewardVideoAD.hasShown()) {
      long delta = 1000;//给广告过期时间留出缓冲差
      // Example: with an expire timestamp of 60000, showAD runs only while
      // SystemClock.elapsedRealtime is below 59000.
      if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
        rewardVideoAD.showAD();
      } else {
        Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
    }
  }

  @Override public void onADExpose() {

  }

  @Override public void onReward(Map<String, Object> map) {

  }

  @Override public void onADClick() {

  }

  @Override public void onVideoComplete() {
    LogUtils.log("视频播放完毕");
  }

  @Override public void onADClose() {
    // This is the only place in this class that finishes the activity.
    finish();
  }

  @Override public void onADShow() {

  }

  @Override public void onADLoad() {
    adLoaded = true;
    showRewardVideo();
  }

  @Override public void onVideoCached() {

  }

  @Override public void onError(AdError adError) {

  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }
}
