package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of replies and mentions aimed at the current user, with the cursor of the next page.
 */
public class AboutMeBean {
  private List<DataBean> data;
  private int nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public int getNexttime() {
    return nexttime;
  }

  /**
   * One reply or mention: sender, time in epoch seconds, the HTML message and the thread it is in.
   */
  public static class DataBean {
    private String dateline;
    private String id;
    private String message;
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
