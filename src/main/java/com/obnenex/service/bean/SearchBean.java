package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of search results (threads, users or forums), with the cursor of the next page.
 */
public class SearchBean {
  private List<DataBean> data;
  private int nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public int getNexttime() {
    return nexttime;
  }

  /**
   * One result; id starts with thread_ or user_, otherwise it is a forum.
   */
  public static class DataBean {
    private String dateline;
    private String description;
    private String fid;
    private String id;
    private String name;
    private int replynum;
    private String sightml;
    private String subject;
    private String uid;
    private String username;

    public String getDateline() {
      return dateline;
    }

    public String getDescription() {
      return description;
    }

    public String getFid() {
      return fid;
    }

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public int getReplynum() {
      return replynum;
    }

    public String getSightml() {
      return sightml;
    }

    public String getSubject() {
      return subject;
    }

    public String getUid() {
      return uid;
    }

    public String getUsername() {
      return username;
    }
  }
}
