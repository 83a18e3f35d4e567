package com.obnenex.service.bean;

/**
 * Result of rating a post: an error text, or the new rate log entry.
 */
public class ScoreReturnBean {
  private String error;
  private RatelogBean ratelog;

  public String getError() {
    return error;
  }

  public RatelogBean getRatelog() {
    return ratelog;
  }

  /**
   * The new rate log entry; field types match ThreadDetailBean.DataBean.RatelogBean.
   */
  public static class RatelogBean {
    private String dateline;
    private String pid;
    private String reason;
    private int score;
    private int uid;
    private String username;

    public String getDateline() {
      return dateline;
    }

    public String getPid() {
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
