/*
 * Startup task that initializes the GDT ad manager singleton with the app instance and app ID, and
 * returns true from needWait.
 */
package com.obnenex.init;

import com.obnenex.MainApp;
import com.obnenex.framework.launcher.InitTask;
import com.qq.e.comm.managers.GDTADManager;

public class GdtAdInitTask extends InitTask{

  @Override
  public void run() {
    GDTADManager.getInstance().initWith(MainApp.getInstance(), "YOUR_GDT_APP_ID");
  }

  @Override
  public boolean needWait() {
    return true;
  }
}
