package com.obnenex.service.bean;

/**
 * Result of a reply or an edit: success flag, floor (lou) of the new post, or an error text.
 */
public class ReplyPostBean {
  private String error;
  private int lou;
  private boolean success;

  public String getError() {
    return error;
  }

  public int getLou() {
    return lou;
  }

  public boolean isSuccess() {
    return success;
  }
}
