package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of the thread list of a section, with the cursor of the next page.
 */
public class SectionInfoListBean {
  private List<DataBean> data;
  private int nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public int getNexttime() {
    return nexttime;
  }

  /**
   * One thread of a section: id, author, subject, reply count and time.
   */
  public static class DataBean {
    private String dateline;
    private String id;
    private int replynum;
    private String subject;
    private int uid;
    private String username;

    public String getDateline() {
      return dateline;
    }

    public String getId() {
      return id;
    }

    public int getReplynum() {
      return replynum;
    }

    public String getSubject() {
      return subject;
    }

    public int getUid() {
      return uid;
    }

    public String getUsername() {
      return username;
    }
  }
}
