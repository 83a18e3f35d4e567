package com.obnenex.service.bean;

/**
 * Result of joining or leaving a group: an error text, or a message.
 */
public class JoinGroupBean {
  private String error;
  private String message;

  public String getError() {
    return error;
  }

  public String getMessage() {
    return message;
  }
}
