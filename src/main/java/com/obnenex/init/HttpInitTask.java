/*
 * Startup task that builds an HttpInitializer on the app instance, registers the OkGo update
 * helper and then the OkHttp helper, and calls init only after both are added. It returns true
 * from needWait.
 */
package com.obnenex.init;

import com.obnenex.MainApp;
import com.obnenex.framework.launcher.InitTask;

import network.http.HttpInitializer;
import network.http.util.OkGoUpdateHttpUtil;
import network.http.util.OkHttpUtil;

public class HttpInitTask extends InitTask {

  @Override
  public void run() {
    HttpInitializer initializer = HttpInitializer.with(MainApp.getInstance());
    initializer.add(new OkGoUpdateHttpUtil());
    initializer.add(new OkHttpUtil());
    initializer.init();
  }

  @Override
  public boolean needWait() {
    return true;
  }
}
