package com.obnenex.init;

import com.obnenex.MainApp;
import com.obnenex.framework.launcher.InitTask;

import network.http.HttpInitializer;
import network.http.util.OkGoUpdateHttpUtil;
import network.http.util.OkHttpUtil;

public class HttpInitTask extends InitTask {

  @Override
  public void run() {
    // Both HTTP utilities must be added before init(); anything added after init() is not part of
    // it.
    HttpInitializer client = HttpInitializer.with(MainApp.getInstance());
    client.add(new OkGoUpdateHttpUtil());
    client.add(new OkHttpUtil());
    client.init();
  }

  @Override
  public boolean needWait() {
    return true;
  }
}
