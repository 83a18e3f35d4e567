package com.obnenex.service.bean;

import java.util.List;

/**
 * All sections: the ordinary forums and the system groups (sysweimian).
 */
public class SectionListBean {
  private List<ForumlistBean> forumlist;
  private List<ForumlistBean> sysweimian;

  public List<ForumlistBean> getForumlist() {
    return forumlist;
  }

  public List<ForumlistBean> getSysweimian() {
    return sysweimian;
  }

  /**
   * One section: fid and name, plus a client-side follow flag.
   */
  public static class ForumlistBean {
    private int fid;
    private boolean follow;
    private String name;

    public ForumlistBean() {
    }

    public ForumlistBean(int fid, String name, boolean follow) {
      this.fid = fid;
      this.name = name;
      this.follow = follow;
    }

    public int getFid() {
      return fid;
    }

    public String getName() {
      return name;
    }

    public boolean isFollow() {
      return follow;
    }

    public void setFollow(boolean follow) {
      this.follow = follow;
    }
  }
}
