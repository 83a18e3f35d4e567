/*
 * Read-only holder of a thread's header: getters only, with no setters or constructor arguments,
 * so any field left unfilled reads as 0, false or null.
 */
package com.obnenex.service.bean;

/**
 * Header data of a thread: ids, subject, forum, counts and digest flag.
 */
public class ThreadConfigBean {
  private int authorid;
  /**
   * Read through isDigest; false unless filled in.
   */
  private boolean digest;
  private int fid;
  private String forumname;
  private int replies;
  private String subject;
  private int tid;
  private int uid;
  private int views;

  public int getAuthorid() {
    return authorid;
  }

  public int getFid() {
    return fid;
  }

  public String getForumname() {
    return forumname;
  }

  public int getReplies() {
    return replies;
  }

  public String getSubject() {
    return subject;
  }

  public int getTid() {
    return tid;
  }

  public int getUid() {
    return uid;
  }

  public int getViews() {
    return views;
  }

  public boolean isDigest() {
    return digest;
  }
}
