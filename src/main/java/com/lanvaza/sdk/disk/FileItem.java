/*
 * Holds one entry of a disk folder listing, filled from a JSON object by fillFromJson, with
 * comments and the owning user attached separately by loadComments and loadUser. Parsing is
 * lenient: absent fields fall back to optXxx defaults, -1 or empty strings instead of throwing.
 * The constructor fixes the nsid and, when SdkConfig is loaded, builds the download URL up front.
 * Otherwise getDownloadUrl asks the server once and caches the answer. The extension tests
 * classify the entry by a case-insensitive match on ext.
 */
package com.lanvaza.sdk.disk;

import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** 下载文件夹内容条目信息. */
public class FileItem extends ApiObject {
  private String name;
  private long fileSize;
  private String fileId;
  private long modifiedTime;
  private String title;
  private String brief;
  private String ext;
  private String nsid;
  private List comments;
  private boolean isDirectory;
  private int firstCid;
  private String thumbPath;
  private String middlePath;
  private String bigPath;
  private int docTs;
  /**
   * Starts at 1, but fillFromJson overwrites it with optInt("as"), which yields 0 when the key is
   * absent.
   */
  private int audioTs = 1;
  private int picTs;
  private int videoTs;
  private String audioDesc; // 描述
  // 私有属性
  private boolean selected = false; // 是否被选中了
  private String parentId;
  private String note = "";
  private String tag = "";
  private UserInfo user; // 用户信息
  private int width;
  private int height;

  private String mark;
  private int sortSeq;

  /**
   * Null or empty means not yet known; getDownloadUrl fills it and getCachedDownloadUrl exposes it
   * without any request.
   */
  private String cachedDownloadUrl;

  /**
   * 生成小文件实体.
   * @param nsid
   */
  public FileItem(String nsid) {
    this.nsid = nsid;
    this.comments = new ArrayList();
    if (SdkConfig.isLoaded()) {
      // The URL is the configured resource prefix with the nsid appended, so getDownloadUrl
      // returns it without a server round trip.
      this.cachedDownloadUrl = SdkConfig.getResourceDownloadUrl() + this.nsid;
    }
  }

  /**
   * Reads one key of the nested "pic" object; a missing "pic" object or key is swallowed and gives
   * an empty string.
   */
  private String readPicField(JSONObject jObj, String field) {
    String result = "";
    try {
      JSONObject picInfo = jObj.getJSONObject("pic");
      result = picInfo.getString(field);
    } catch (Exception e) {
    }
    return result;
  }

  public String getNsid() {
    return this.nsid;
  }

  public void setUser(UserInfo user) {
    this.user = user;
  }

  /**
   * An empty uid leaves the user untouched. An existing user is kept and only updated. userData is
   * keyed by uid, so the details come from userData[uid]. If that entry is absent, applyJson gets
   * null, which it absorbs without change.
   */
  public void loadUser(String uid, String username, JSONObject userData) {
    if (!StringUtils.isEmpty(uid)) {
      if (this.user == null) {
        this.user = new UserInfo(uid, username);
      }
      if (userData != null) {
        this.user.applyJson(userData.optJSONObject(uid));
      }
    }
  }

  public void fillFromJson(JSONObject jObj) {
    this.isDirectory = jObj.optBoolean("isdir");
    this.name = jObj.optString("nm");
    this.sortSeq = jObj.optInt("ss");
    // The server sends seconds, stored here as milliseconds: 90 becomes 90000.
    this.modifiedTime = jObj.optLong("sst") * 1000;
    this.fileSize = jObj.optLong("fsize");
    // Stays -1 when "cids" is missing or empty.
    this.firstCid = parseFirstCid(jObj);
    this.parentId = jObj.optString("pid");
    this.fileId = jObj.optString("fid");
    this.thumbPath = readPicField(jObj, "3"); // 小图URL
    this.title = jObj.optString("title");
    this.brief = jObj.optString("brief");
    this.ext = jObj.optString("ext", "");
    this.middlePath = readPicField(jObj, "4"); // 中图URL
    this.bigPath = readPicField(jObj, "1"); // 大图URL
    this.docTs = jObj.optInt("dts");
    this.audioTs = jObj.optInt("as");
    this.picTs = jObj.optInt("pts");
    this.videoTs = jObj.optInt("vts");
    this.audioDesc = jObj.optString("asd");
    this.width = jObj.optInt("width");
    this.height = jObj.optInt("height");
    this.mark = jObj.optString("mark");
  }

  /**
   * Each cmtids element carries a "$id" that keys into dtlComments, and ids without a match are
   * skipped. Comments are appended, so a second call adds duplicates. A missing cmtids array
   * throws inside the try and leaves the list unchanged. An error partway keeps those already
   * added.
   */
  public void loadComments(JSONObject jItem, JSONObject dtlComments, JSONObject dtlUsers) {
    if (dtlComments != null) {
      try {
        JSONArray cmtIds = jItem.optJSONArray("cmtids");
        for (int i = 0; i < cmtIds.length(); ++i) {
          JSONObject jComment = dtlComments.optJSONObject(cmtIds.getJSONObject(i).optString("$id"));
          if (jComment != null) {
            this.comments.add(Comment.fromJson(jComment, dtlUsers));
          }
        }
      } catch (Exception e) {
      }
    }
  }

  protected int parseFirstCid(JSONObject jItem) {
    int result = -1;
    try {
      result = jItem.getJSONArray("cids").getInt(0);
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * A new formatter is built on each call, using the default locale and time zone; a modifiedTime
   * of 0 prints the epoch in that zone.
   */
  public String getDateText() {
    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    return sFormat.format(new Date(this.modifiedTime));
  }

  public long getFileSize() {
    return this.fileSize;
  }

  public String getFileId() {
    return this.fileId;
  }

  public String getThumbPath() {
    return this.thumbPath;
  }

  public String getMiddlePath() {
    return this.middlePath;
  }

  public String getBigPath() {
    return this.bigPath;
  }

  public String getTitle() {
    return this.title;
  }

  public String getBrief() {
    return this.brief;
  }

  public String getExt() {
    return this.ext;
  }

  public UserInfo getUser() {
    return this.user;
  }

  public boolean isImage() {
    return "jpg".equalsIgnoreCase(this.ext)
        || "jpeg".equalsIgnoreCase(this.ext)
        || "png".equalsIgnoreCase(this.ext)
        || "bmp".equalsIgnoreCase(this.ext);
  }

  /**
   * gif is deliberately kept out of isImage, so callers test it separately.
   */
  public boolean isGif() {
    return "gif".equalsIgnoreCase(this.ext);
  }

  public boolean isVideo() {
    return "mp4".equalsIgnoreCase(this.ext)
        || "3gp".equalsIgnoreCase(this.ext)
        || "rm".equalsIgnoreCase(this.ext)
        || "rmvb".equalsIgnoreCase(this.ext)
        || "mov".equalsIgnoreCase(this.ext)
        || "avi".equalsIgnoreCase(this.ext)
        || "flv".equalsIgnoreCase(this.ext);
  }

  public boolean isAudio() {
    return "mp3".equalsIgnoreCase(this.ext)
        || "wav".equalsIgnoreCase(this.ext)
        || "mid".equalsIgnoreCase(this.ext)
        || "midi".equalsIgnoreCase(this.ext)
        || "ogg".equalsIgnoreCase(this.ext);
  }

  /**
   * 返回文件下载URL.
   * @return 文件下载URL.
   */
  public synchronized String getDownloadUrl() {
    // Synchronized, so concurrent first calls wait for one request and then share the cached
    // value. Any failure, including a reply without "data", returns null and caches nothing, so a
    // later call tries again.
    try {
      if (!StringUtils.isEmpty(this.cachedDownloadUrl)) {
        return this.cachedDownloadUrl;
      }

      JSONObject jInfo = new JSONObject();
      jInfo.accumulate("nsid", this.nsid);
      JSONObject jUrlInfo = sendRequest("m=disk&a=getdownurl", jInfo.toString());
      this.cachedDownloadUrl = jUrlInfo.getString("data");
      return this.cachedDownloadUrl;
    } catch (Exception e) {
      return null;
    }
  }

  public String getCachedDownloadUrl() {
    // Never returns null; an empty string means no URL is known yet.
    return StringUtils.isEmpty(this.cachedDownloadUrl) ? "" : this.cachedDownloadUrl;
  }
}
