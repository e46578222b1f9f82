// Stand-in for the app's API server: the account actions around codes (SMS, e-mail, password reset) and the line's mobile number.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.Store.put;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stubserver.ApiServer.Request;

/**
 * users/sendsmscaptcha {mobile, type} and users/sendemailcaptcha {email, type}: issue a 6-digit code to
 * the number or address and keep it in Store.captchas (what the SMS or mail would carry: tests read it
 * there); the actions that take a captcha accept that code. Type "pwd" (password reset) needs an existing
 * account. Reply data: where the code went.
 * users/modifypassword2 {account, password, captcha}: a new password for the account the code was sent to.
 * users/getmobile: the number of the mobile line the calling device is on, as the carrier's network
 * tells it ({@link #lines}, by deviceid); refused off a mobile line.
 */
public class AccountActions {

	/** deviceid -> the number of the mobile line that device is on (the carrier network's part: tests set it) */
	public static final Map<String, String> lines = new HashMap<String, String>();

	private static final SecureRandom random = new SecureRandom();

	static void register(ApiServer s) {
		s.on("users", "sendsmscaptcha", r -> sendCode(r, r.in.getString("mobile")));
		s.on("users", "sendemailcaptcha", r -> sendCode(r, r.in.getString("email")));
		s.on("users", "modifypassword2", r -> {
			String account = r.in.getString("account");
			JSONObject u = UserActions.account(r.store, account);
			if (u == null)
				throw fail(-110, "no such account");
			UserActions.checkCaptcha(r, account);
			put(u, "password", r.in.getString("password"));
			u.remove("firstpassword");
			return null;
		});
		s.on("users", "getmobile", r -> {
			String mobile = lines.get(r.query.get("deviceid"));
			if (mobile == null)
				throw fail(-130, "not on a mobile line");
			return mobile;
		});
	}

	private static String sendCode(Request r, String to) {
		if ("pwd".equals(r.in.optString("type")) && UserActions.account(r.store, to) == null)
			throw fail(-110, "no such account");
		r.store.captchas.put(to, String.format("%06d", random.nextInt(1000000)));
		return to;
	}
}
