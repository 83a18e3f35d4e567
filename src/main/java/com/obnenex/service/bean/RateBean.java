package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of ratings that the current user's posts received, with the cursor of the next page.
 */
public class RateBean {
  private List<DataBean> data;
  private int nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public int getNexttime() {
    return nexttime;
  }

  /**
   * One rating: rater, time, rated post (thread id and pid), score, credit name and reason.
   */
  public static class DataBean {
    private String dateline;
    private String extcredits;
    private String id;
    private String message;
    private int pid;
    private String reason;
    private int score;
    private int uid;
    private String username;

    public String getDateline() {
      return dateline;
    }

    public String getExtcredits() {
      return extcredits;
    }

    public String getId() {
      return id;
    }

    public String getMessage() {
      return message;
    }

    public int getPid() {
      return pid;
    }

    public String getReason() {
      return reason;
    }

    public int getScore() {
      return score;
    }

    public int getUid() {
      return uid;
    }

    public String getUsername() {
      return username;
    }
  }
}
