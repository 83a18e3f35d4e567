/*
 * Startup task that sets up the RichText library's cache directory using the application instance.
 */
package com.obnenex.init;

import com.obnenex.MainApp;
import com.obnenex.framework.launcher.InitTask;
import com.zzhoujay.richtext.RichText;

public class RichTextInitTask extends InitTask {

  @Override
  public void run() {
    RichText.initCacheDir(MainApp.getInstance());
  }
}
