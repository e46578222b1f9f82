package com.lanvaza.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.Group;
import com.lanvaza.sdk.util.FileHasher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录：每个联系人一组（标签为姓名，条目为号码）。上传时只发送号码的特征码（MD5），
 * 服务器据此找出已注册的用户（InviteListRequest）。
 */
public class ContactInviter extends ItemList {
	private static ContactInviter instance;

	public static synchronized ContactInviter getInstance() {
		if (instance == null)
			instance = new ContactInviter();
		return instance;
	}

	/** The feature code of a phone number: MD5 of its last 11 digits. */
	public static String codeOf(String number) {
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.length() > 11)
			digits = digits.substring(digits.length() - 11);
		return new FileHasher().hash(digits);
	}

	public int getContactCount() {
		return size();
	}

	public synchronized void readContacts(Context context) {
		clear();
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null)
			return;
		Map<String, Group> groups = new HashMap<String, Group>();
		while (cursor.moveToNext()) {
			String key = cursor.getString(0);
			Group group = groups.get(key);
			if (group == null) {
				group = new Group(key, cursor.getString(1));
				groups.put(key, group);
				add(group);
			}
			group.getItems().add(cursor.getString(2));
		}
		cursor.close();
	}

	/** 上传通讯录特征码 */
	public boolean uploadContacts(Context context) {
		try {
			if (size() < 1)
				readContacts(context);
			JSONArray codes = new JSONArray();
			for (int i = 0; i < size(); i++)
				for (Object number : ((Group) get(i)).getItems())
					codes.put(codeOf((String) number));
			JSONObject params = new JSONObject();
			params.put("codes", codes);
			HttpHelper.requestJson("m=sns&a=uploadcontacts", params.toString());
			SdkConfig.markUpdateTime();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 是否需要先征得用户同意上传 */
	public boolean shouldShow(Context context) {
		return !prefs(context).getBoolean("agreed", false);
	}

	public void saveShownFlag(Context context, boolean agreed) {
		prefs(context).edit().putBoolean("agreed", agreed).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(ContactInviter.class.getName(), Context.MODE_PRIVATE);
	}
}
