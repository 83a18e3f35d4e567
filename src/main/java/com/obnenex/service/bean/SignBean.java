/*
 * Data holder for two ints, punchday and punchtime, both 0 until their setters run. Nothing checks
 * or converts them.
 */
package com.obnenex.service.bean;

public class SignBean {
  private int punchday;
  private int punchtime;

  public int getPunchday() {
    return punchday;
  }

  public int getPunchtime() {
    return punchtime;
  }

  public void setPunchday(int punchday) {
    this.punchday = punchday;
  }

  public void setPunchtime(int punchtime) {
    this.punchtime = punchtime;
  }
}
