package com.obnenex.service.bean;

/**
 * Reply to an avatar upload: an error text, or the URL of the new avatar.
 */
public class HeadPicBean {
  private String avatar;
  private String error;

  public String getAvatar() {
    return avatar;
  }

  public String getError() {
    return error;
  }
}
