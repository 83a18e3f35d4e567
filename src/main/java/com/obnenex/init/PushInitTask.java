/*
 * Startup task that sets debug mode off before each init call, then initializes JPush push
 * messaging and JAnalytics, both with the app instance.
 */
package com.obnenex.init;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.obnenex.MainApp;
import com.obnenex.framework.launcher.InitTask;

public class PushInitTask extends InitTask {

  @Override
  public void run() {
    JPushInterface.setDebugMode(false);
    JPushInterface.init(MainApp.getInstance());
    JAnalyticsInterface.setDebugMode(false);
    JAnalyticsInterface.init(MainApp.getInstance());
  }
}
