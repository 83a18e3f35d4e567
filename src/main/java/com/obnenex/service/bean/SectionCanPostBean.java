package com.obnenex.service.bean;

/**
 * Whether posting in a section is allowed: an empty errormsg means it is.
 */
public class SectionCanPostBean {
  private String errormsg;

  public String getErrormsg() {
    return errormsg;
  }
}
