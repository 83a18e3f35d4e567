/*
 * Broadcast receiver for JPush intents: it logs every action that carries extras, and only an
 * opened notification leads to navigation. openNotification reads the JSON in the EXTRA string,
 * first looking for a positive threadId and otherwise for an "other" value of "spare" or "wechat".
 * If MainActivity is tracked as existing, the target fragment is posted on the default EventBus as
 * a FragmentEvent. Otherwise SplashActivity is started in a new task, with the target passed as an
 * extra.
 */
package com.obnenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnenex.business.MainActivity;
import com.obnenex.business.setting.view.SpareFragment;
import com.obnenex.business.setting.view.WechatFragment;
import com.obnenex.business.splash.SplashActivity;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.track.ActivityTracker;
import com.obnenex.utils.log.LogUtils;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getExtras();
    // Intents without extras are dropped before any logging, because dumpExtras and most branches
    // read the bundle.
    if (bundle == null) return;
    LogUtils.log("JPush", "[JPushReceiver] onReceive - "
        + intent.getAction()
        + ", extras: "
        + dumpExtras(bundle));

    if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
      String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
      LogUtils.log("JPush", "[JPushReceiver] 接收Registration Id : " + regId);
    } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
      LogUtils.log("JPush",
          "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
    } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
      LogUtils.log("JPush", "[JPushReceiver] 接收到推送下来的通知");
      // getInt gives 0 when the key is absent, so a logged ID of 0 can also mean that no ID was
      // sent.
      int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
      LogUtils.log("JPush", "[JPushReceiver] 接收到推送下来的通知的ID: " + notificationId);
    } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
      LogUtils.log("JPush", "[JPushReceiver] 用户点击打开了通知");
      // Only this branch navigates; every other action is just logged.
      openNotification(bundle, context);
    } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
      LogUtils.log("JPush", "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: "
          + bundle.getString("cn.jpush.android.EXTRA"));
    } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
      // This value is read from the intent itself, not the bundle, and defaults to false when the
      // extra is missing.
      boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
      LogUtils.log("JPush",
          "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
    } else {
      LogUtils.log("JPush", "[JPushReceiver] Unhandled intent - " + intent.getAction());
    }
  }

  /**
   * A valid thread id takes priority over the "other" key. Each target chooses between an EventBus
   * post to the running MainActivity and a cold start through SplashActivity.
   */
  private void openNotification(Bundle bundle, Context context) {
    int threadId = getThreadId(bundle);
    if (threadId != -1) {
      // The id gets a prefix, so threadId 42 becomes "thread_42". The same prefixed form goes into
      // the THREAD_ID extra on the cold-start path.
      if (ActivityTracker.isActivityExist(MainActivity.class)) {
        EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance("thread_" + threadId, "")));
      } else {
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity, and
        // starting an activity without it throws.
        context.startActivity(new Intent(context, SplashActivity.class)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("THREAD_ID", "thread_" + threadId));
      }
    } else {
      String other = getOtherExtra(bundle);
      // getOtherExtra never returns null, so this switch cannot throw. An empty or unknown value
      // matches no case, and the tap then does nothing.
      switch (other) {
        case "spare":
          if (ActivityTracker.isActivityExist(MainActivity.class)) {
            EventBus.getDefault().post(new FragmentEvent(SpareFragment.newInstance()));
          } else {
            context.startActivity(new Intent(context, SplashActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("OTHER", other));
          }
          break;
        case "wechat":
          if (ActivityTracker.isActivityExist(MainActivity.class)) {
            EventBus.getDefault().post(new FragmentEvent(WechatFragment.newInstance()));
          } else {
            context.startActivity(new Intent(context, SplashActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("OTHER", other));
          }
          break;
      }
    }
  }

  // 打印所有的intent extra数据
  private static String dumpExtras(Bundle bundle) {
    StringBuilder sb = new StringBuilder();
    Set<String> keys = bundle.keySet();
    for (String key : keys) {
      // These two keys hold an int and a boolean. getString on them would print null, so each one
      // is read with its own typed getter.
      if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
        sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
      } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
        sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
      } else {
        sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
      }
    }
    return sb.toString();
  }

  /**
   * EXTRA {"threadId":42} gives 42, while {"threadId":0}, {"threadId":-5}, a missing key, an empty
   * EXTRA or malformed JSON all give -1.
   */
  private int getThreadId(Bundle bundle) {
    String extra = bundle.getString("cn.jpush.android.EXTRA");
    if (!TextUtils.isEmpty(extra)) {
      try {
        JSONObject json = new JSONObject(extra);
        if (json.has("threadId")) {
          // optInt also coerces numeric strings, so "42" gives 42. A non-numeric value yields 0,
          // which the next line turns into -1.
          int threadId = json.optInt("threadId");
          return threadId <= 0 ? -1 : threadId;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return -1;
  }

  /**
   * Returns "" rather than null when EXTRA is empty, the key is missing or the JSON is malformed.
   * Otherwise it returns the "other" string, e.g. {"other":"wechat"} gives "wechat".
   */
  private String getOtherExtra(Bundle bundle) {
    String extra = bundle.getString("cn.jpush.android.EXTRA");
    if (!TextUtils.isEmpty(extra)) {
      try {
        JSONObject json = new JSONObject(extra);
        if (json.has("other")) {
          String other = json.optString("other");
          return TextUtils.isEmpty(other) ? "" : other;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return "";
  }
}
