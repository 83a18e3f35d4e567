/*
 * Holds one page of a thread's posts as nested types: the page wraps a list of posts, and each
 * post wraps its list of ratings. Of the three types, only the rating implements Parcelable, so
 * the page and its posts cannot go into a Parcel. setData and setRatelog let the page's post list
 * and a post's rating list be replaced after loading.
 */
package com.obnenex.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the posts of a thread, with the page number and the reply count.
 */
public class ThreadDetailBean {
  private List<DataBean> data;
  private int page;
  private int replies;

  public List<DataBean> getData() {
    return data;
  }

  /**
   * Stores the given list reference as is, so later changes to that list show up here.
   */
  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public int getPage() {
    return page;
  }

  public int getReplies() {
    return replies;
  }

  /**
   * One post: floor, author, HTML message, rate log; floor 1 has the favourite flag.
   */
  public static class DataBean {
    private String author;
    private String authorid;
    private String dateline;
    private boolean favorite;
    private String id;
    private int lou;
    private String message;
    private String pid;
    private List<RatelogBean> ratelog;

    public String getAuthor() {
      return author;
    }

    public String getAuthorid() {
      return authorid;
    }

    public String getDateline() {
      return dateline;
    }

    public String getId() {
      return id;
    }

    public int getLou() {
      return lou;
    }

    public String getMessage() {
      return message;
    }

    public String getPid() {
      return pid;
    }

    public List<RatelogBean> getRatelog() {
      return ratelog;
    }

    public boolean isFavorite() {
      return favorite;
    }

    /**
     * Replaces the rating list by reference; after passing null, getRatelog returns null.
     */
    public void setRatelog(List<RatelogBean> ratelog) {
      this.ratelog = ratelog;
    }

    /**
     * One rating of a post; Parcelable so a list of them can go into a Bundle.
     */
    public static class RatelogBean implements Parcelable {
      private String dateline;
      private int extcredits;
      private String pid;
      private String reason;
      private int score;
      private int uid;
      private String username;

      /**
       * Android unparcels the type through this public static field named CREATOR; each rating is
       * rebuilt by the Parcel constructor below.
       */
      public static final Creator<RatelogBean> CREATOR = new Creator<RatelogBean>() {
        @Override
        public RatelogBean createFromParcel(Parcel in) {
          return new RatelogBean(in);
        }

        @Override
        public RatelogBean[] newArray(int size) {
          return new RatelogBean[size];
        }
      };

      /**
       * An empty rating is filled through the setters; extcredits has no setter, so it stays 0
       * unless the object came from a Parcel.
       */
      public RatelogBean() {
      }

      /**
       * Reads the fields in exactly the order writeToParcel writes them (string, int, string,
       * string, int, int, string); changing one side alone shifts every later field.
       */
      protected RatelogBean(Parcel in) {
        dateline = in.readString();
        extcredits = in.readInt();
        pid = in.readString();
        reason = in.readString();
        score = in.readInt();
        uid = in.readInt();
        username = in.readString();
      }

      public String getDateline() {
        return dateline;
      }

      public int getExtcredits() {
        return extcredits;
      }

      public String getReason() {
        return reason;
      }

      public int getScore() {
        return score;
      }

      public int getUid() {
        return uid;
      }

      public String getUsername() {
        return username;
      }

      public void setDateline(String dateline) {
        this.dateline = dateline;
      }

      public void setPid(String pid) {
        this.pid = pid;
      }

      public void setReason(String reason) {
        this.reason = reason;
      }

      public void setScore(int score) {
        this.score = score;
      }

      public void setUid(int uid) {
        this.uid = uid;
      }

      public void setUsername(String username) {
        this.username = username;
      }

      @Override
      public int describeContents() {
        // 0 means no special contents such as file descriptors are flattened.
        return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dateline);
        dest.writeInt(extcredits);
        dest.writeString(pid);
        dest.writeString(reason);
        dest.writeInt(score);
        dest.writeInt(uid);
        dest.writeString(username);
      }
    }
  }
}
