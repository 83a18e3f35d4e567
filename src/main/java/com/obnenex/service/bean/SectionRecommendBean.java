package com.obnenex.service.bean;

import java.util.List;

/**
 * Recommended sections and users, in titled groups.
 */
public class SectionRecommendBean {
  private List<DiscoverBean> discover;

  public List<DiscoverBean> getDiscover() {
    return discover;
  }

  /**
   * One titled group of recommendations.
   */
  public static class DiscoverBean {
    private List<ListBean> list;
    private String title;

    public List<ListBean> getList() {
      return list;
    }

    public String getTitle() {
      return title;
    }

    /**
     * One recommended group (fid) or user (uid); title is copied from its group.
     */
    public static class ListBean {
      private String fid;
      private String message;
      private String name;
      private String title;
      private String type;
      private String uid;

      public String getFid() {
        return fid;
      }

      public String getMessage() {
        return message;
      }

      public String getName() {
        return name;
      }

      public String getTitle() {
        return title;
      }

      public String getType() {
        return type;
      }

      public String getUid() {
        return uid;
      }

      public void setTitle(String title) {
        this.title = title;
      }
    }
  }
}
