package com.obnenex.service.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of the messages of a private conversation, with the cursor of the next page.
 */
public class PMDataBean {
  private List<DataBean> data;
  private int nexttime;

  public List<DataBean> getData() {
    return data;
  }

  public int getNexttime() {
    return nexttime;
  }

  /**
   * One private message; msgfromid 0 marks an own message, any other value one from the partner.
   */
  public static class DataBean implements MultiItemEntity {
    private String dateline;
    private String message;
    private int msgfromid;
    private int uid;

    public String getDateline() {
      return dateline;
    }

    public String getMessage() {
      return message;
    }

    public int getUid() {
      return uid;
    }

    public void setDateline(String dateline) {
      this.dateline = dateline;
    }

    public void setMessage(String message) {
      this.message = message;
    }

    public void setMsgfromid(int msgfromid) {
      this.msgfromid = msgfromid;
    }

    /**
     * 1 shows the message in the partner's (left) bubble, 0 in the own (right) bubble.
     */
    @Override
    public int getItemType() {
      return msgfromid == 0 ? 0 : 1;
    }
  }
}
