package com.obnenex.service.bean;

/**
 * A stored account (uid, name, login name, password), saved as a JSON list in preferences.
 */
public class ACBean {
  private String name;
  private String passWord;
  private String uid;
  private String userName;

  public String getName() {
    return name;
  }

  public String getPassWord() {
    return passWord;
  }

  public String getUid() {
    return uid;
  }

  public String getUserName() {
    return userName;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPassWord(String passWord) {
    this.passWord = passWord;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
