/*
 * Pairs a UserInfo with the private messages listed for that user. fromJson builds the user from
 * one object, then reads messages from jUserFeeds under the key "uid-" plus the uid. It skips
 * entries that PrivateMessage.fromJson rejects.
 */
package com.lanvaza.sdk.disk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDetail extends ApiObject {
  private UserInfo user;
  private List feeds;

  public UserDetail(UserInfo user) {
    this.user = user;
    this.feeds = new ArrayList();
  }

  /**
   * Returns null when the user can't be built or anything throws. A null jUserFeeds makes the
   * whole result null rather than giving a detail with no feeds. For uid "42" the feeds are read
   * from "uid-42".
   */
  public static UserDetail fromJson(JSONObject jUser, JSONObject jUserFeeds) {
    UserDetail result = null;
    try {
      UserInfo userInfo = UserInfo.fromJson(jUser);
      if (userInfo != null) {
        UserDetail detail = new UserDetail(userInfo);
        JSONArray jFeeds = jUserFeeds.optJSONArray("uid-" + userInfo.getUid());
        if (jFeeds != null) {
          for (int i = 0; i < jFeeds.length(); ++i) {
            PrivateMessage feed = PrivateMessage.fromJson(jFeeds.optJSONObject(i));
            if (feed != null) {
              detail.feeds.add(feed);
            }
          }
        }
        result = detail;
      }
    } catch (Exception e) {
    }
    return result;
  }

  public UserInfo getUser() {
    return this.user;
  }

  public List getFeeds() {
    return this.feeds;
  }
}
