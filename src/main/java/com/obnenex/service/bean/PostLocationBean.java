/*
 * Data holder for a location string, an int lou and an isload flag read through isIsload. These
 * default to null, 0 and false.
 */
package com.obnenex.service.bean;

public class PostLocationBean {

  private String location;
  private int lou;
  private boolean isload;

  public String getLocation() {
    return location;
  }

  public int getLou() {
    return lou;
  }

  public boolean isIsload() {
    return isload;
  }

  public void setIsload(boolean isload) {
    this.isload = isload;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setLou(int lou) {
    this.lou = lou;
  }
}
