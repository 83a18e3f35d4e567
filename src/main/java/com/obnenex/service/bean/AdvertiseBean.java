package com.obnenex.service.bean;

import java.util.List;

/**
 * Advert list reply: a status code (200 means ok) and the adverts.
 */
public class AdvertiseBean {
  private int code;
  private List<DataBean> data;

  public int getCode() {
    return code;
  }

  public List<DataBean> getData() {
    return data;
  }

  /**
   * One advert: image URL, target URL and title.
   */
  public static class DataBean {
    private String img;
    private String title;
    private String url;

    public String getImg() {
      return img;
    }

    public String getTitle() {
      return title;
    }

    public String getUrl() {
      return url;
    }
  }
}
