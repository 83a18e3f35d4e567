/*
 * Data holder for a list of FindIiconBean entries. Each entry carries an icon image URL, a title,
 * an address string and two flags.
 */
package com.obnenex.service.bean;

import java.util.List;

public class FindIconListBean {

  /**
   * Stays null until setFindIcon is called. The getter hands back the held list itself, so changes
   * to it show here.
   */
  private List<FindIiconBean> findIcon;

  public List<FindIiconBean> getFindIcon() {
    return findIcon;
  }

  public void setFindIcon(List<FindIiconBean> findIcon) {
    this.findIcon = findIcon;
  }

  public static class FindIiconBean {
    private String iconImgUrl;
    private String iconTitle;
    private String findAdress;
    private boolean canDelete;
    /**
     * Changed only through setShowDelete, independently of canDelete, so an entry can show delete
     * without being deletable.
     */
    private boolean isShowDelete;

    /**
     * There is no no-argument constructor, so each entry must be built with all four values.
     * isShowDelete is not among them and starts as false.
     */
    public FindIiconBean(String iconImgUrl, String iconTitle, String findAdress, boolean canDelete) {
      this.iconImgUrl = iconImgUrl;
      this.iconTitle = iconTitle;
      this.findAdress = findAdress;
      this.findAdress = findAdress;
      this.canDelete = canDelete;
    }

    public String getFindAdress() {
      return findAdress;
    }

    public String getIconImgUrl() {
      return iconImgUrl;
    }

    public String getIconTitle() {
      return iconTitle;
    }

    public boolean isCanDelete() {
      return canDelete;
    }

    public boolean isShowDelete() {
      return isShowDelete;
    }

    public void setCanDelete(boolean canDelete) {
      this.canDelete = canDelete;
    }

    public void setFindAdress(String findAdress) {
      this.findAdress = findAdress;
    }

    public void setIconImgUrl(String iconImgUrl) {
      this.iconImgUrl = iconImgUrl;
    }

    public void setIconTitle(String iconTitle) {
      this.iconTitle = iconTitle;
    }

    public void setShowDelete(boolean showDelete) {
      isShowDelete = showDelete;
    }
  }
}
