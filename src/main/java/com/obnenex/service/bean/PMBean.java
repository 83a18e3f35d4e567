package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of private message conversations, with the cursor of the next page.
 */
public class PMBean {
  private List<DataBean> data;
  private int nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public int getNexttime() {
    return nexttime;
  }

  /**
   * One conversation: the other user and the latest message with its time.
   */
  public static class DataBean {
    private String dateline;
    private String message;
    private int uid;
    private String username;

    public String getDateline() {
      return dateline;
    }

    public String getMessage() {
      return message;
    }

    public int getUid() {
      return uid;
    }

    public String getUsername() {
      return username;
    }
  }
}
