package com.obnenex.service.bean;

/**
 * Client-side title of one group of recommended sections, shown in the left column.
 */
public class RecommondTitleBean {
  private String title;

  public RecommondTitleBean(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
