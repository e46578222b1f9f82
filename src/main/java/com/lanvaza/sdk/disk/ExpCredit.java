/*
 * Holds the credit and experience points that a server response adds, read from the addcredit and
 * addexp fields; each defaults to 0 when missing.
 */
package com.lanvaza.sdk.disk;

import org.json.JSONObject;

public class ExpCredit extends ApiObject {
	private int credit;
	private int exp;

	public ExpCredit() {
		this.credit = 0;
		this.exp = 0;
	}

	public ExpCredit(int credit, int exp) {
		this.credit = credit;
		this.exp = exp;
	}

	public static ExpCredit fromJson(JSONObject json) {
		ExpCredit ec = null;
		try {
			// A null json makes optInt throw, and the empty catch turns that into a null result.
			ec = new ExpCredit(json.optInt("addcredit"), json.optInt("addexp"));
		} catch (Exception exception) {
		}
		return ec;
	}

	public int getCredit() {
		return credit;
	}

	public void updateFromJson(JSONObject json) {
		try {
			credit = json.optInt("addcredit");
			exp = json.optInt("addexp");
		} catch (Exception exception) {
		}
	}
}
