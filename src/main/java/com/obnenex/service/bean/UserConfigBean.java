/*
 * Carries a user's profile as a Parcelable, so it can be put in an Intent or Bundle and rebuilt on
 * the other side. writeToParcel flattens all seventeen fields, and CREATOR rebuilds them through
 * the Parcel constructor, which reads them back in the same order. Five fields (blacklists,
 * customstatus, gender, sightml, smartmessage) have setters so the profile can be edited in place;
 * the rest have none and are read through getters only.
 */
package com.obnenex.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's profile: identity, personal data, counts, credits and check-in state.
 */
public class UserConfigBean implements Parcelable {
  private String blacklists;
  private String customstatus;
  private int digestposts;
  private int extcredits2;
  private int extcredits3;
  private int fansnum;
  private int followuidnum;
  private int gender;
  private int posts;
  private int punchday;
  private int punchtime;
  private String regdate;
  private String sightml;
  private String smartmessage;
  private int threads;
  private int uid;
  private String username;

  /**
   * Android finds this public static field by name to unparcel the type; newArray only allocates
   * an empty array.
   */
  public static final Creator<UserConfigBean> CREATOR = new Creator<UserConfigBean>() {
    @Override
    public UserConfigBean createFromParcel(Parcel in) {
      return new UserConfigBean(in);
    }

    @Override
    public UserConfigBean[] newArray(int size) {
      return new UserConfigBean[size];
    }
  };

  /**
   * A new profile starts with every int at 0 and every string null.
   */
  public UserConfigBean() {
  }

  /**
   * Must read with the same types and in the same order as writeToParcel writes; a moved or
   * missing line shifts every later value, so reading uid before threads would give each the
   * other's number.
   */
  protected UserConfigBean(Parcel in) {
    blacklists = in.readString();
    customstatus = in.readString();
    digestposts = in.readInt();
    extcredits2 = in.readInt();
    extcredits3 = in.readInt();
    fansnum = in.readInt();
    followuidnum = in.readInt();
    gender = in.readInt();
    posts = in.readInt();
    punchday = in.readInt();
    punchtime = in.readInt();
    regdate = in.readString();
    sightml = in.readString();
    smartmessage = in.readString();
    threads = in.readInt();
    uid = in.readInt();
    username = in.readString();
  }

  public String getBlacklists() {
    return blacklists;
  }

  public String getCustomstatus() {
    return customstatus;
  }

  public int getDigestposts() {
    return digestposts;
  }

  public int getExtcredits2() {
    return extcredits2;
  }

  public int getExtcredits3() {
    return extcredits3;
  }

  public int getFansnum() {
    return fansnum;
  }

  public int getFollowuidnum() {
    return followuidnum;
  }

  public int getGender() {
    return gender;
  }

  public int getPosts() {
    return posts;
  }

  public int getPunchday() {
    return punchday;
  }

  public int getPunchtime() {
    return punchtime;
  }

  public String getRegdate() {
    return regdate;
  }

  public String getSightml() {
    return sightml;
  }

  public String getSmartmessage() {
    return smartmessage;
  }

  public int getThreads() {
    return threads;
  }

  public int getUid() {
    return uid;
  }

  public String getUsername() {
    return username;
  }

  public void setBlacklists(String blacklists) {
    this.blacklists = blacklists;
  }

  public void setCustomstatus(String customstatus) {
    this.customstatus = customstatus;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public void setSightml(String sightml) {
    this.sightml = sightml;
  }

  public void setSmartmessage(String smartmessage) {
    this.smartmessage = smartmessage;
  }

  /**
   * No file descriptors are written, hence 0.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Null strings round-trip: Parcel writes a null marker that readString turns back into null.
    dest.writeString(blacklists);
    dest.writeString(customstatus);
    dest.writeInt(digestposts);
    dest.writeInt(extcredits2);
    dest.writeInt(extcredits3);
    dest.writeInt(fansnum);
    dest.writeInt(followuidnum);
    dest.writeInt(gender);
    dest.writeInt(posts);
    dest.writeInt(punchday);
    dest.writeInt(punchtime);
    dest.writeString(regdate);
    dest.writeString(sightml);
    dest.writeString(smartmessage);
    dest.writeInt(threads);
    dest.writeInt(uid);
    dest.writeString(username);
  }
}
