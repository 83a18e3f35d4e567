/*
 * Drives the launch screen. If a uid is stored, it first fetches the VIP list to set
 * AppConfig.launchCount, then requests storage permissions. It then shows either a splash ad or a
 * cached image for 1.5 seconds before opening MainActivity (uid present) or LoginActivity.
 * Navigation always goes through jumpToNext, which acts only when readyToJump is already set.
 * onPause clears the flag and onResume sets it, so a jump asked for while the screen is hidden
 * waits until the user returns. The main-thread handler carries the delayed jumps and is cleared
 * in onDestroy.
 */
package com.obnenex.business.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.ThemedActivity;
import com.obnenex.business.MainActivity;
import com.obnenex.business.loginreg.view.LoginActivity;
import com.obnenex.business.user.api.UserApi;
import com.obnenex.net.HttpCallback;
import com.obnenex.grant.PermissionCallback;
import com.obnenex.grant.request.PermissionManager;
import com.obnenex.grant.request.PermissionRequest;
import com.obnenex.service.bean.VipListBean;
import com.obnenex.utils.log.LogUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.obnenex.utils.AppUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.mmkv.MMKV;

import java.io.File;

public class SplashActivity extends ThemedActivity implements SplashADListener {
  @BindView(R.id.splash_container) FrameLayout mSplashContainer;
  @BindView(R.id.skip_view) TextView mSkipView;
  @BindView(R.id.splash_holder) ImageView mSplashHolder;
  private Unbinder unbinder;
  private SplashAD splashAD;
  /**
   * Shared by jumpToNext, onPause and onResume; together they decide whether a jump request
   * navigates now or only re-arms the flag.
   */
  public boolean readyToJump = false;
  /**
   * Set when the ad fetch starts; onNoAD measures elapsed time from it.
   */
  private long fetchStartTime = 0;
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Minimum time in milliseconds the splash stays up on the no-ad and cached-picture paths.
   */
  private int delayMillis = 1500;
  /**
   * Empty when no user id is stored; decides both whether the VIP lookup runs and which activity
   * is opened next.
   */
  private String uid;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    setTheme(R.style.SplashThemeActivity);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash_ad);
    unbinder = ButterKnife.bind(this);
    uid = SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base",
        "obnenex_uid", "");
    // Without a uid the VIP lookup is skipped and permissions are requested at once.
    if (AppUtils.isValidString(uid)) {
      UserApi.loadVipList(uid, new HttpCallback<VipListBean>() {
        @Override public void onSuccess(VipListBean vipListBean) {
          if (vipListBean.getCode() == 200) {
            // VIP sets launchCount to 1, which showAdOrNext treats as no ad; non-VIP sets 2. On a
            // non-200 code or a failure, launchCount keeps its current value.
            AppConfig.launchCount = vipListBean.getData().isIsVIP() ? 1 : 2;
          }
          // Both success and failure continue to the permission step, so startup does not wait on
          // the result of this call.
          requestPermissions();
        }

        @Override public void onFailure(Throwable throwable) {
          requestPermissions();
        }
      });
    } else {
      requestPermissions();
    }
  }

  private void jumpToNext() {
    // When the flag is not yet set, this call only sets it, and a later call from onResume or
    // another callback performs the jump.
    if (readyToJump) {
      if (AppUtils.isValidString(uid)) {
        // The per-user prefs prefix is built from the base prefix plus uid before MainActivity
        // starts.
        AppConfig.xmlUserPrefix = AppConfig.xmlUserPrefixBase + uid;
        Intent intent = new Intent(this, MainActivity.class);
        // THREAD_ID and OTHER from the launching intent are passed on to MainActivity.
        intent.putExtra("THREAD_ID", getIntent().getStringExtra("THREAD_ID"));
        intent.putExtra("OTHER", getIntent().getStringExtra("OTHER"));
        startActivity(intent);
      } else {
        startActivity(new Intent(this, LoginActivity.class));
      }
      // Both branches finish the splash so it does not remain on the back stack.
      finish();
    } else {
      readyToJump = true;
    }
  }

  private void showSplashAD() {
    // Passes this activity as the listener, so its SplashADListener callbacks drive the rest of
    // the flow.
    fetchSplashAD(this, mSplashContainer, mSkipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this,
        0);
  }

  private void requestPermissions() {
    PermissionRequest request = PermissionManager.with(SplashActivity.this);
    request.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // All three callbacks lead to showAdOrNext, so refusing the permissions does not block
    // startup.
    request.request(new PermissionCallback(SplashActivity.this) {
      @Override public void onGranted(String... permissions) {
        showAdOrNext();
      }

      @Override protected void onRequestFinished() {
        super.onRequestFinished();
        showAdOrNext();
      }

      @Override
      public void onDenied(String... permissions) {
        showAdOrNext();
      }
    });
  }

  @Override
  public void onADClicked() {
    // Records the click time under the same key that showAdOrNext passes to
    // AppUtils.isNotSavedToday.
    MMKV.defaultMMKV().encode("YOUR_SPLASH_POS_ID", System.currentTimeMillis());
  }

  @Override
  public void onADTick(long millisUntilFinished) {
    // Rounds the remaining milliseconds to whole seconds: 2600 ms gives 2.6f and shows 3, while
    // 400 ms shows 0.
    mSkipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
  }

  @Override
  public void onADExposure() {
  }

  @Override
  public void onADDismissed() {
    // Dismissal goes through jumpToNext, so a paused screen defers navigation until onResume.
    jumpToNext();
  }

  @Override
  public void onADPresent() {
    mSplashHolder.setVisibility(View.INVISIBLE); // 广告展示后把预设的开屏图片隐藏起来
  }

  @Override
  public void onADLoaded(long expireTimestamp) {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      return true; // 消费掉该按键的按下事件
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onNoAD(AdError error) {
    LogUtils.log("AdError:" + error.getErrorMsg());
    // Pads the no-ad case up to delayMillis. If the fetch failed after 400 ms, the jump waits 1100
    // ms more; after 2000 ms it runs at once.
    long alreadyDelayMills = System.currentTimeMillis() - fetchStartTime;
    long shouldDelayMills =
        alreadyDelayMills > delayMillis ? 0 : delayMillis - alreadyDelayMills;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        jumpToNext();
      }
    }, shouldDelayMills);
  }

  @Override protected void onPause() {
    super.onPause();
    // Cleared so that a jump arriving while the screen is hidden only re-arms the flag instead of
    // starting the next activity.
    readyToJump = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A jump requested during the pause has left the flag set, so resuming completes it. Otherwise
    // the flag is set here so that the next jumpToNext call navigates.
    if (readyToJump) {
      jumpToNext();
    }
    readyToJump = true;
  }

  private void showCachedPic() {
    String picName = "obnenex/startpic.png";
    String picPath =
        Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + picName;
    // When no saved picture exists, mSplashHolder is left unchanged.
    if (new File(picPath).exists()) {
      com.bumptech.glide.Glide.with(MainApp.getInstance()).load(picPath).into(mSplashHolder);
    }
  }

  private void showAdOrNext() {
    // The ad is shown only when launchCount is not 1 and AppUtils.isNotSavedToday holds for both
    // keys; otherwise the cached picture is shown for delayMillis.
    if (AppConfig.launchCount != 1 && AppUtils.isNotSavedToday("is_first_click_Ad")
        && AppUtils.isNotSavedToday("YOUR_SPLASH_POS_ID")) {
      showSplashAD();
    } else {
      showCachedPic();
      handler.postDelayed(() -> {
        // Forces the flag so this single delayed call navigates without needing a second trigger.
        readyToJump = true;
        jumpToNext();
      }, delayMillis);
    }
  }

  private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
      String appId, String posId, SplashADListener adListener, int fetchDelay) {
    // The start time is recorded before the fetch so that onNoAD can subtract it.
    fetchStartTime = System.currentTimeMillis();
    splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
    splashAD.fetchAndShowIn(adContainer);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Drops pending delayed jumps so none runs after the activity is gone.
    handler.removeCallbacksAndMessages(null);
    if (unbinder != null) unbinder.unbind();
  }
}
