package com.obnenex.service.bean;

import java.util.List;

/**
 * Result of a VIP check: which of the given uids are VIP.
 */
public class VipCheckListBean {
  private DataBean data;

  public DataBean getData() {
    return data;
  }

  /**
   * The uids that are VIP.
   */
  public static class DataBean {
    private List<Integer> vips;

    public List<Integer> getVips() {
      return vips;
    }
  }
}
