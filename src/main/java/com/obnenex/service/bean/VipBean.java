package com.obnenex.service.bean;

/**
 * Result of buying VIP: a status code (200 means ok) and the new expiry date.
 */
public class VipBean {
  private int code;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  /**
   * The new VIP expiry date.
   */
  public static class DataBean {
    private String expiredAt;

    public String getExpiredAt() {
      return expiredAt;
    }
  }
}
