package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of a user's threads, replies or favourites; nexttime "0" means no further page.
 */
public class UserThreadBean {
  private List<DataBean> data;
  private String nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public String getNexttime() {
    return nexttime;
  }

  /**
   * One thread or reply; tid may be empty, and id is then the thread id.
   */
  public static class DataBean {
    private String dateline;
    private String id;
    private String message;
    private int replynum;
    private String subject;
    private String t_author;
    private String tid;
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

    public String getT_author() {
      return t_author;
    }

    public String getTid() {
      return tid;
    }

    public String getUid() {
      return uid;
    }

    public String getUsername() {
      return username;
    }
  }
}
