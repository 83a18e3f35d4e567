package com.obnenex.service.bean;

import java.util.List;

/**
 * VIP info of a user: a status code (200 means ok), the VIP state and the products on sale.
 */
public class VipListBean {
  private int code;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  /**
   * VIP state, expiry date, trade id and the list of products.
   */
  public static class DataBean {
    private String expiredAt;
    private boolean isVIP;
    private List<ListBean> list;
    private long tid;

    public String getExpiredAt() {
      return expiredAt;
    }

    public List<ListBean> getList() {
      return list;
    }

    public long getTid() {
      return tid;
    }

    public boolean isIsVIP() {
      return isVIP;
    }

    /**
     * One VIP product: id, title, price in coins, and a client-side selected flag.
     */
    public static class ListBean {
      private int id;
      private int money;
      private boolean select;
      private String title;

      public int getId() {
        return id;
      }

      public int getMoney() {
        return money;
      }

      public String getTitle() {
        return title;
      }

      public boolean isSelect() {
        return select;
      }

      public void setSelect(boolean select) {
        this.select = select;
      }
    }
  }
}
