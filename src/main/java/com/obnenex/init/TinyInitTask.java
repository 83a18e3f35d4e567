/*
 * Startup task that initializes the Tiny library singleton with the application instance.
 */
package com.obnenex.init;

import com.obnenex.MainApp;
import com.obnenex.framework.launcher.InitTask;
import com.zxy.tiny.Tiny;

public class TinyInitTask extends InitTask {

  @Override
  public void run() {
    Tiny.getInstance().init(MainApp.getInstance());
  }
}
