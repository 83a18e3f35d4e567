/*
 * Data holder with getters and setters for dos, ok, theid and type. ok defaults to false and theid
 * to 0 until they are set.
 */
package com.obnenex.service.bean;

public class FollowSectionBean {

  private String dos;
  private boolean ok;
  private int theid;
  private String type;

  public String getDos() {
    return dos;
  }

  public int getTheid() {
    return theid;
  }

  public String getType() {
    return type;
  }

  public boolean isOk() {
    return ok;
  }

  public void setDos(String dos) {
    this.dos = dos;
  }

  public void setOk(boolean ok) {
    this.ok = ok;
  }

  public void setTheid(int theid) {
    this.theid = theid;
  }

  public void setType(String type) {
    this.type = type;
  }
}
