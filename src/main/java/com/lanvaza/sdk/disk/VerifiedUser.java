/*
 * Extends UserInfo with the way the user is verified and a real name read from a key chosen by
 * that type. Type 1 reads "truename" and type 2 reads "sinaname"; any other type leaves realName
 * null.
 */
package com.lanvaza.sdk.disk;

import org.json.JSONObject;

public class VerifiedUser extends UserInfo {
  private int verifyType;
  private String realName;

  public VerifiedUser(String uid, String username, int verifyType) {
    super(uid, username);
    this.verifyType = verifyType;
  }

  public static VerifiedUser fromJson(JSONObject jUser, int verifyType) {
    VerifiedUser result = null;
    try {
      // The constructor sets verifyType before applyJson runs, so the override picks the right
      // key. A missing "username" yields null.
      result = new VerifiedUser(jUser.optString("uid"), jUser.getString("username"), verifyType);
      result.applyJson(jUser);
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  public String getRealName() {
    return this.realName;
  }

  public boolean isRealNameVerified() {
    return this.verifyType == 1;
  }

  public boolean isSinaVerified() {
    return this.verifyType == 2;
  }

  @Override
  public void applyJson(JSONObject jData) {
    super.applyJson(jData);
    // super.applyJson absorbs a null argument, but has() would not, hence this check. realName
    // changes only when its key is present, so an update without it keeps the earlier name.
    if (jData != null) {
      switch (this.verifyType) {
      case 1:
        if (jData.has("truename")) {
          this.realName = jData.optString("truename");
        }
        break;
      case 2:
        if (jData.has("sinaname")) {
          this.realName = jData.optString("sinaname");
        }
        break;
      default:
        break;
      }
    }
  }
}
