package com.obnenex.service.bean;

import java.util.List;

/**
 * One page of a user's fans or followed users, with the cursor of the next page.
 */
public class FansListBean {
  private List<DataBean> data;
  private int nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public int getNexttime() {
    return nexttime;
  }

  /**
   * One fan or followed user: uid, name and signature.
   */
  public static class DataBean {
    private String sightml;
    private int uid;
    private String username;

    public String getSightml() {
      return sightml;
    }

    public int getUid() {
      return uid;
    }

    public String getUsername() {
      return username;
    }
  }
}
