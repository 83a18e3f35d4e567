package com.obnenex.service.bean;

/**
 * A user's ban log: data is an HTML page, shown in a web view.
 */
public class GossipRecordBean {
  private String data;

  public String getData() {
    return data;
  }
}
