package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of system notices, with the cursor of the next page.
 */
public class NoticeBean {
  private List<DataBean> data;
  private int nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public int getNexttime() {
    return nexttime;
  }

  /**
   * One notice: sender uid, time text and the HTML note.
   */
  public static class DataBean {
    private String dateline;
    private String note;
    private int uid;

    public String getDateline() {
      return dateline;
    }

    public String getNote() {
      return note;
    }

    public int getUid() {
      return uid;
    }
  }
}
