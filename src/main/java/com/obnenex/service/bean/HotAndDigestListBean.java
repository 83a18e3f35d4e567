package com.obnenex.service.bean;

import java.util.List;

/**
 * The hot or digest thread list.
 */
public class HotAndDigestListBean {
  private List<ThreadBean> thread;

  public List<ThreadBean> getThread() {
    return thread;
  }

  /**
   * One hot or digest thread: its id and subject.
   */
  public static class ThreadBean {
    private String subject;
    private String tid;

    public String getSubject() {
      return subject;
    }

    public String getTid() {
      return tid;
    }
  }
}
