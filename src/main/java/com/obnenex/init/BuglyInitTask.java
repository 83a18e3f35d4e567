/*
 * Startup task that initializes the Bugly SDK on the app instance, with debug mode off.
 */
package com.obnenex.init;

import com.obnenex.MainApp;
import com.obnenex.framework.launcher.InitTask;
import com.tencent.bugly.Bugly;

public class BuglyInitTask extends InitTask {

  @Override
  public void run() {
    Bugly.init(MainApp.getInstance(), "YOUR_BUGLY_APP_ID", false);
  }
}
