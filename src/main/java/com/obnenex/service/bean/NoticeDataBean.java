/*
 * Data holder for ints named atme, fans, notice, pm and rate, plus an id string and an isok flag.
 * The ints default to 0 and isok to false when never set. The boolean's getter is isIsok, built
 * from the field name.
 */
package com.obnenex.service.bean;

public class NoticeDataBean {
  private int atme;
  private int fans;
  private String id;
  private boolean isok;
  private int notice;
  private int pm;
  private int rate;

  public int getAtme() {
    return atme;
  }

  public int getFans() {
    return fans;
  }

  public String getId() {
    return id;
  }

  public int getNotice() {
    return notice;
  }

  public int getPm() {
    return pm;
  }

  public int getRate() {
    return rate;
  }

  public boolean isIsok() {
    return isok;
  }

  public void setAtme(int atme) {
    this.atme = atme;
  }

  public void setFans(int fans) {
    this.fans = fans;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIsok(boolean isok) {
    this.isok = isok;
  }

  public void setNotice(int notice) {
    this.notice = notice;
  }

  public void setPm(int pm) {
    this.pm = pm;
  }

  public void setRate(int rate) {
    this.rate = rate;
  }
}
