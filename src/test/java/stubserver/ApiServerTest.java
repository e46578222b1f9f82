package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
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
		return new JSONObject(new String(post(action, token, "application/x-www-form-urlencoded",
				("input=" + URLEncoder.encode(input, "UTF-8")).getBytes("UTF-8")), "UTF-8"));
	}

	static byte[] post(String action, String token, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18089/" + (action.startsWith("file/")
				? action : "api.php?" + action + "&appid=1&clienttype=android&source=official&deviceid=test&version=1.0"
				+ (token == null ? "" : "&v=" + token))).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			for (int b; (b = in.read()) >= 0;)
				reply.write(b);
		}
		return reply.toByteArray();
	}

	static String login(String account) throws Exception {
		ApiServer.store().addUser(account, "pw");
		return call("m=users&a=login", null, "{account:'" + account + "',password:'pw'}").getJSONObject("data")
				.getString("token");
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

	@Test
	public void searchPagesBySkipAndRowsNewestFirst() throws Exception {
		String token = login("dora");
		for (int i = 0; i < 25; i++)
			assertEquals(1, call("m=infos&a=addinfo", token, "{pid:'',eventid:'',title:'post " + i + "',brief:'',nsids:[],ft:4}")
					.getInt("status"));
		String uid = call("m=users&a=loginbytoken", null, "{token:'" + token + "'}").getJSONObject("data").getString("uid");
		String search = "{cateid:'126',uid:'" + uid + "',ft:0,rows:20,skip:";
		JSONArray first = call("m=common&a=qsearchinfo", null, search + "0}").getJSONObject("data").getJSONArray("infolist");
		JSONArray second = call("m=common&a=qsearchinfo", null, search + "20}").getJSONObject("data").getJSONArray("infolist");
		assertEquals(20, first.length());
		assertEquals("post 24", first.getJSONObject(0).getString("title"));
		assertEquals(5, second.length());
		assertEquals("post 0", second.getJSONObject(4).getString("title"));
	}

	@Test
	public void multipartUploadKeepsTheFileBytes() throws Exception {
		String token = login("emil");
		byte[] image = new byte[256];
		for (int i = 0; i < image.length; i++)
			image[i] = (byte) i;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write("--XyZ\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"image.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n".getBytes("UTF-8"));
		body.write(image);
		body.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		JSONObject reply = new JSONObject(new String(post("m=users&a=modifyavatar", token, "multipart/form-data; boundary=XyZ",
				body.toByteArray()), "UTF-8"));
		String url = reply.getJSONObject("data").getString("small_avatar");
		assertArrayEquals(image, post(url.substring(url.indexOf("file/")), null, null, null));
	}
}
