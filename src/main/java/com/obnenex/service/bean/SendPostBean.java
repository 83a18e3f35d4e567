package com.obnenex.service.bean;

/**
 * Result of posting a new thread: the new thread id, or an error text.
 */
public class SendPostBean {
  private String error;
  private int tid;

  public String getError() {
    return error;
  }

  public int getTid() {
    return tid;
  }
}
