package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of the home feed, with the cursor (a time) of the next page.
 */
public class HomeListBean {
  private List<DataBean> data;
  private long nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public long getNexttime() {
    return nexttime;
  }

  /**
   * One feed entry, a thread or a reply (id starting with post_), with its author and counts.
   */
  public static class DataBean {
    private String dateline;
    private String id;
    private String message;
    private int replynum;
    private String subject;
    private int t_replynum;
    private String uid;
    private String username;

    public String getDateline() {
      return dateline;
    }

    public String getId() {
      return id;
    }

    public String getMessage() {
      return message;
    }

    public int getReplynum() {
      return replynum;
    }

    public String getSubject() {
      return subject;
    }

    public int getT_replynum() {
      return t_replynum;
    }

    public String getUid() {
      return uid;
    }

    public String getUsername() {
      return username;
    }
  }
}
