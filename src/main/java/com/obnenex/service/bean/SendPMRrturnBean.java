package com.obnenex.service.bean;

/**
 * Result of sending a private message: an error text, empty on success.
 */
public class SendPMRrturnBean {
  private String error;

  public String getError() {
    return error;
  }
}
