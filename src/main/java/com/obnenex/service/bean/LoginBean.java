/*
 * Data holder for a login reply, with error, success, uid and yousuu strings that are all null
 * until set. No method checks which of error or success is filled.
 */
package com.obnenex.service.bean;

public class LoginBean {

  private String error;
  private String success;
  private String uid;
  private String yousuu;

  public String getError() {
    return error;
  }

  public String getSuccess() {
    return success;
  }

  public String getUid() {
    return uid;
  }

  public String getYousuu() {
    return yousuu;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setSuccess(String success) {
    this.success = success;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setYousuu(String yousuu) {
    this.yousuu = yousuu;
  }
}
