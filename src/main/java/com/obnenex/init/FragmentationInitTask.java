/*
 * Startup task that installs the Fragmentation library's global settings: stack view mode 0, debug
 * off, and an exception handler that does nothing. It returns true from both runOnMainThread and
 * needWait.
 */
package com.obnenex.init;

import com.obnenex.framework.launcher.InitTask;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class FragmentationInitTask extends InitTask {

  @Override
  public void run() {
    Fragmentation.builder()
        .stackViewMode(0)
        .debug(false)
        .handleException(new ExceptionHandler() {
          @Override
          public void onException(Exception e) {
              // 异常被忽略
          }
        })
        .install();
  }

  @Override
  public boolean runOnMainThread() {
    return true;
  }

  @Override
  public boolean needWait() {
    return true;
  }
}
