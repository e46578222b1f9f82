package stubserver;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server's rules that the app's jobs rest on, over plain HTTP as HttpHelper speaks it. */
public class ApiServerTest {

	@BeforeClass
	public static void startServer() {
		ApiServer.start();
	}

	static JSONObject call(String action, String token, String input) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18089/api.php?" + action
				+ "&appid=1&clienttype=android&source=official&deviceid=test&version=1.0"
				+ (token == null ? "" : "&v=" + token)).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("input=" + URLEncoder.encode(input, "UTF-8")).getBytes("UTF-8"));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			for (int b; (b = in.read()) >= 0;)
				body.write(b);
		}
		return new JSONObject(body.toString("UTF-8"));
	}

	@Test
	public void registeredUserLogsInAndTheTokenIdentifiesHim() throws Exception {
		assertEquals(1, call("m=users&a=register", null, "{account:'ann@x.org',accounttype:0,registermode:0,"
				+ "username:'ann',password:'pw',checkcaptcha:0}").getInt("status"));
		assertEquals(-111, call("m=users&a=login", null, "{account:'ann@x.org',password:'no'}").getInt("status"));
		JSONObject login = call("m=users&a=login", null, "{account:'ann@x.org',password:'pw'}");
		JSONObject user = login.getJSONObject("data");
		assertEquals("ann", user.getString("username"));
		assertEquals(5, user.getInt("addcredit"));

		String token = user.getString("token");
		assertEquals(-107, call("m=users&a=getnoteuids", null, "").getInt("status"));
		assertEquals(1, call("m=users&a=getnoteuids", token, "").getInt("status"));
		JSONObject again = call("m=users&a=loginbytoken", null, "{token:'" + token + "'}").getJSONObject("data");
		assertEquals(user.getString("uid"), again.getString("uid"));
		assertEquals(0, again.getInt("addcredit"));
		assertEquals(-107, call("m=users&a=loginbytoken", null, "{token:'forged'}").getInt("status"));
	}
}
