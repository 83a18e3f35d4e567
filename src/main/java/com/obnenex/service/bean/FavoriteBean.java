/*
 * Data holder for two ints, isfavorite and tid, both 0 until their setters are called.
 */
package com.obnenex.service.bean;

public class FavoriteBean {
  private int isfavorite;

  private int tid;

  public int getIsfavorite() {
    return isfavorite;
  }

  public int getTid() {
    return tid;
  }

  public void setIsfavorite(int isfavorite) {
    this.isfavorite = isfavorite;
  }

  public void setTid(int tid) {
    this.tid = tid;
  }
}
