/*
 * Read-only holder of a section's header figures: it has getters only, so any field never filled
 * from outside stays 0 or null.
 */
package com.obnenex.service.bean;

import java.util.List;

/**
 * Header data of a section: counts, moderators, type and membership.
 */
public class SectionInfoBean {
  private int fansnum;
  private int ismem;
  private List<String> moderators;
  private String threads;
  private String todayposts;
  private String type;

  public int getFansnum() {
    return fansnum;
  }

  public int getIsmem() {
    return ismem;
  }

  /**
   * Returns the stored list itself, or null if it was never set.
   */
  public List<String> getModerators() {
    return moderators;
  }

  public String getThreads() {
    return threads;
  }

  public String getTodayposts() {
    return todayposts;
  }

  public String getType() {
    return type;
  }
}
