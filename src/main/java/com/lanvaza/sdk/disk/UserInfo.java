/*
 * Holds a user's profile, unread counters and linked Sina authorization, filled by applyJson from
 * server JSON. The static factories differ only in which keys supply the uid and name, and they
 * return null when the name key is missing. refreshInfo fetches space statistics and applies them,
 * clearing the needsRefresh flag that the constructor and markNeedsRefresh raise. Equality and
 * hashing use the uid alone.
 */
package com.lanvaza.sdk.disk;

import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** 用户信息. */
public class UserInfo extends ApiObject {
  /**
   * Unread counters come from applyJson; the dec methods lower them but never below 0.
   */
  protected int newFeedCount;
  protected int newCommentCount;
  protected int newPmCount;

  private String uid;
  private String username;
  private String avatarUrl;
  private String credit;
  private String groupTitle;
  private int fansNum;
  private int noteNum;

  private boolean needsRefresh;

  private String mood;
  private String spaceUrl;
  private String lastBrief;
  private int shareNum;
  private int favoriteNum;

  private int sex;
  private String interest;
  private String sinaUid;
  private String sinaToken;
  private long sinaExpiration;
  private String authInfo;

  /**
   * 生成用户信息.
   * @param uid 用户ID.
   * @param name 用户名.
   */
  public UserInfo(String uid, String name) {
    // needsRefresh starts true, and refreshInfo sets it to false after a fetch.
    this.uid = uid;
    this.username = name;
    this.credit = "0";
    this.groupTitle = "";
    this.fansNum = 0;
    this.noteNum = 0;
    this.shareNum = 0;
    this.needsRefresh = true;
    this.mood = "";
    spaceUrl = "";
    this.lastBrief = "";
    this.interest = "";
  }

  /**
   * 从JSON对象生成用户信息.
   * @param jInfo 用户的JSON表示.
   * @return 用户信息或者 null.
   */
  public static UserInfo fromJson(JSONObject jInfo) {
    UserInfo result;
    try {
      // getString throws when "username" is missing, and the catch turns that or a null jInfo into
      // null. A missing "uid" becomes an empty string.
      result = new UserInfo(jInfo.optString("uid"), jInfo.getString("username"));
      result.applyJson(jInfo);
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  /**
   * fromJson already returns null for an absent field object. The catch here is reached when jInfo
   * itself is null: a non-empty field then yields a placeholder user with that uid and an empty
   * name.
   */
  public static UserInfo fromJsonField(String field, JSONObject jInfo) {
    UserInfo result;
    try {
      result = fromJson(jInfo.optJSONObject(field));
    } catch (Exception e) {
      result = StringUtils.isEmpty(field) ? null : new UserInfo(field, "");
    }
    return result;
  }

  /**
   * 从JSON生成用户信息数据.
   * @param jInfo JSON数据.
   * @return 用户信息或者 null.
   */
  public static UserInfo fromNoteJson(JSONObject jInfo) {
    UserInfo result;
    try {
      // Same as fromJson, but the uid and name come from "noteuid" and "notename".
      result = new UserInfo(jInfo.optString("noteuid"), jInfo.getString("notename"));
      result.applyJson(jInfo);
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  public String getGroupTitle() {
    return this.groupTitle;
  }

  public void setFansNum(int value) {
    // Negative counts are clamped to 0.
    this.fansNum = value < 0 ? 0 : value;
  }

  public void setUsername(String name) {
    this.username = name;
  }

  /**
   * 获取用户显示用的用户名(处理手机号).
   * @return 用户名.
   */
  public String getDisplayName() {
    if (StringUtils.isEmpty(this.username)) {
      return "无名";
    } else {
      // Masks names that are exactly eleven digits starting with 1: "12345678901" becomes
      // "123****8901". The whole name must match, so longer or mixed names pass through unchanged.
      Pattern p = Pattern.compile("1\\d{10}", Pattern.CASE_INSENSITIVE);
      Matcher m = p.matcher(this.username);
      if (m.matches()) {
        return this.username.substring(0, 3) + "****" + this.username.substring(7);
      } else {
        return this.username;
      }
    }
  }

  public void setNoteNum(int value) {
    this.noteNum = value;
  }

  public void setMood(String value) {
    this.mood = value;
  }

  public String getUsername() {
    return this.username;
  }

  public void setSex(int value) {
    this.sex = value;
  }

  public void setAvatar(String value) {
    this.avatarUrl = value;
  }

  /**
   * 应用用户数据.
   * @param jInfo 用户数据.
   */
  public void applyJson(JSONObject jInfo) {
    try {
      // The avatar may be an object, from which the big variant is taken, or a plain string.
      JSONObject jAvatar = jInfo.optJSONObject("avatar");
      if (jAvatar != null) {
        this.avatarUrl = jAvatar.optString("big_avatar");
      } else {
        this.avatarUrl = jInfo.optString("avatar");
      }

      this.mood = jInfo.optString("mood");
      this.credit = jInfo.optString("credit", "");
      this.groupTitle = jInfo.optString("grouptitle", "");
      this.fansNum = jInfo.optInt("fansnum");
      this.noteNum = jInfo.optInt("notenum");
      this.shareNum = jInfo.optInt("sharenum");
      this.favoriteNum = jInfo.optInt("favoritenum");
      this.spaceUrl = jInfo.optString("spacepic");
      this.lastBrief = jInfo.optString("lastbrief");
      this.sex = jInfo.optInt("sex", 0);
      // A username passed to the constructor wins, and only an empty one is filled from the JSON.
      if (StringUtils.isEmpty(this.username)) {
        this.username = jInfo.optString("username");
      }
      this.interest = jInfo.optString("interest");
      if (StringUtils.isEmpty(this.interest)) {
        this.interest = "";
      }

      JSONObject jSina = jInfo.optJSONObject("sinaauthinfo");
      if (jSina != null) {
        this.sinaUid = jSina.optString("thirduid");
        this.sinaToken = jSina.optString("token");
        // The server gives seconds, stored as milliseconds; a missing expiration becomes -1 × 1000
        // = -1000.
        this.sinaExpiration = jSina.optLong("expiration", -1) * 1000;
      }

      this.newCommentCount = jInfo.optInt("newcomment");
      this.newFeedCount = jInfo.optInt("newfeed");
      this.newPmCount = jInfo.optInt("newpm");
    } catch (Exception e) {
    }
  }

  public String getUid() {
    return this.uid;
  }

  public void setInterest(String interest) {
    this.interest = interest;
  }

  public int getFansNum() {
    return this.fansNum;
  }

  public void setAuthInfo(String authInfo) {
    this.authInfo = authInfo;
  }

  @Override
  public boolean equals(Object o) {
    // A user with a null or empty uid is never equal to anything, not even itself.
    return !StringUtils.isEmpty(uid) && o instanceof UserInfo
        ? uid.equals(((UserInfo) o).getUid())
        : false;
  }

  @Override
  public int hashCode() {
    return uid == null ? 0 : uid.hashCode();
  }

  public int getNoteNum() {
    return noteNum;
  }

  public int getShareNum() {
    return shareNum;
  }

  public String getAvatar() {
    return avatarUrl;
  }

  public int getFavoriteNum() {
    return favoriteNum;
  }

  public void markNeedsRefresh() {
    needsRefresh = true;
  }

  public boolean needsRefresh() {
    return needsRefresh;
  }

  public String getMood() {
    return StringUtils.isEmpty(mood) ? SdkConfig.getDefaultMood() : mood;
  }

  public boolean isMale() {
    // Any sex value other than 2, including the unset 0, counts as male.
    return !isFemale();
  }

  public String getLastBrief() {
    return this.lastBrief;
  }

  public boolean isFemale() {
    return this.sex == 2;
  }

  public String getInterest() {
    return interest;
  }

  public String getSinaUid() {
    return sinaUid;
  }

  public String getSinaToken() {
    return sinaToken;
  }

  public long getSinaExpiration() {
    return sinaExpiration;
  }

  public String getAuthInfo() {
    return authInfo;
  }

  public int getNewFeedCount() {
    return newFeedCount;
  }

  public int getNewCommentCount() {
    return newCommentCount;
  }

  public int getNewPmCount() {
    return newPmCount;
  }

  public void decNewFeedCount() {
    if (this.newFeedCount > 0) {
      --this.newFeedCount;
    }
  }

  public void decNewCommentCount() {
    if (this.newCommentCount > 0) {
      --this.newCommentCount;
    }
  }

  public void decNewPmCount() {
    if (this.newPmCount > 0) {
      --this.newPmCount;
    }
  }

  public boolean isAnonymous() {
    // The uid "0" marks the anonymous user.
    return "0".equals(uid);
  }

  /**
   * Requests stats for this uid with the share-count and auth-info flags, then applies the reply.
   * The reply's username replaces the current one only when present. On any failure it returns
   * false and leaves needsRefresh as it was.
   */
  public boolean refreshInfo() {
    JSONObject jInfo = new JSONObject();
    try {
      jInfo.accumulate("uid", uid);
      jInfo.accumulate("sharenum", 1);                                       // 获取分享数量
      jInfo.accumulate("getauthinfo", 1);
      JSONObject jDetail = sendRequest("m=disk&a=getspacestatinfo", jInfo.toString());
      JSONObject jData = jDetail.getJSONObject("data");
      applyJson(jData);
      this.username = jData.optString("username", this.username);
      needsRefresh = false;

      return true;
    } catch (Exception e) {
    }
    return false;
  }
}
