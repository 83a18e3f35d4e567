/*
 * Data holder with getters and setters only, pairing a type string with a nested UserinfoBean of
 * profile fields. No method checks, converts or defaults any value.
 */
package com.obnenex.service.bean;

public class ChangePersonalDataBean {


  private String type;
  private UserinfoBean userinfo;

  public String getType() {
    return type;
  }

  public UserinfoBean getUserinfo() {
    return userinfo;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUserinfo(UserinfoBean userinfo) {
    this.userinfo = userinfo;
  }

  /**
   * Nested profile fields read and written one by one. gender is an int, so it reads 0 when never
   * set, while the four string fields stay null.
   */
  public static class UserinfoBean {
    private String blacklists;
    private String customstatus;
    private int gender;
    private String sightml;
    private String smartmessage;

    public String getBlacklists() {
      return blacklists;
    }

    public String getCustomstatus() {
      return customstatus;
    }

    public int getGender() {
      return gender;
    }

    public String getSightml() {
      return sightml;
    }

    public String getSmartmessage() {
      return smartmessage;
    }

    public void setBlacklists(String blacklists) {
      this.blacklists = blacklists;
    }

    public void setCustomstatus(String customstatus) {
      this.customstatus = customstatus;
    }

    public void setGender(int gender) {
      this.gender = gender;
    }

    public void setSightml(String sightml) {
      this.sightml = sightml;
    }

    public void setSmartmessage(String smartmessage) {
      this.smartmessage = smartmessage;
    }
  }
}
