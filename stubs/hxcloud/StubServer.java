// Stand-in for the app's back end (hxcloud) and the WeChat web API, which cannot be had here:
// a small working replacement on the loopback (JDK HttpServer + Gson). Its state lives in memory,
// loaded from stubs/seed/seed.json; /images/NAME serves files of stubs/seed. start() runs one
// server per JVM, loads the seed afresh, and points the app's settings hxcloud.server and
// weixin.api at it.
package hxcloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {

	/** the field each call signs as FKEY = MD5(field + TIMESTAMP) */
	private static final Map<String, String> SIGNED = Map.ofEntries(Map.entry("login.do", "MOBILE"),
			Map.entry("wxlogin.do", "NICKNAME"), Map.entry("resetPassword.do", "MOBILE"),
			Map.entry("getLock.do", "COMMUNITYID"), Map.entry("getWalletAddRecord.do", "USERID"),
			Map.entry("getEt.do", "INDOORUNITID"), Map.entry("delEt.do", "INDOORUNITID"),
			Map.entry("getArea.do", "INDOORUNITID"), Map.entry("addArea.do", "INDOORUNITID"),
			Map.entry("delScene.do", "INDOORUNITID"), Map.entry("editScene.do", "RID"));
	private static final File SEED = new File("stubs/seed");
	private static StubServer running;

	private JsonObject state;
	private int nextRid = 100;

	/** Starts the server once per JVM, its state loaded from the seed again at each call. */
	public static synchronized void start() throws IOException {
		if (running == null) {
			running = new StubServer();
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", running);
			server.start();
			String address = "http://127.0.0.1:" + server.getAddress().getPort();
			System.setProperty("hxcloud.server", address);
			System.setProperty("weixin.api", address);
		}
		synchronized (running) {
			running.state = JsonParser.parseString(Files.readString(new File(SEED, "seed.json").toPath())).getAsJsonObject();
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.startsWith("/images/")) {
			File file = new File(SEED, new File(path).getName());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
		} else {
			Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
			params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
			synchronized (this) {
				body = answer(path, params).toString().getBytes(UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Map<String, String> params(String encoded) {
		Map<String, String> params = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return params;
	}

	private JsonObject answer(String path, Map<String, String> p) {
		if (path.startsWith("/sns/")) {
			return weixin(path, p);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		String signed = SIGNED.get(name);
		if (signed == null) {
			return fail("404", "没有这个接口");
		}
		if (!md5(p.get(signed) + p.get("TIMESTAMP")).equals(p.get("FKEY"))) {
			return fail("401", "签名错误");
		}
		JsonObject unit = state.getAsJsonObject("indoorUnits").getAsJsonObject(String.valueOf(p.get("INDOORUNITID")));
		if (signed.equals("INDOORUNITID") && unit == null) {
			return fail("106", "室内机不存在");
		}
		JsonObject user;
		switch (name) {
		case "login.do":
			user = user("MOBILE", p.get("MOBILE"));
			if (user == null || !user.get("PASSWORD").getAsString().equals(p.get("PASSWORD"))) {
				return fail("102", "手机号或密码错误");
			}
			return userAnswer(user);
		case "wxlogin.do":
			for (JsonElement bound : state.getAsJsonArray("users")) {
				if (bound.getAsJsonObject().getAsJsonArray("OPENIDS").contains(new JsonPrimitive(p.get("OPENID")))) {
					return userAnswer(bound.getAsJsonObject());
				}
			}
			return fail("103", "该账号尚未绑定手机号");
		case "resetPassword.do":
			user = user("MOBILE", p.get("MOBILE"));
			if (user == null) {
				return fail("104", "该手机号尚未注册");
			}
			user.addProperty("PASSWORD", p.get("NEWPASSWORD"));
			return ok("密码修改成功", null);
		case "getLock.do":
		case "getWalletAddRecord.do":
			user = user("RID", p.get("USERID"));
			if (user == null) {
				return fail("105", "用户不存在");
			}
			return ok("查询成功", user.get(name.equals("getLock.do") ? "locks" : "records"));
		case "getEt.do":
			JsonArray devices = new JsonArray();
			for (JsonElement device : unit.getAsJsonArray("devices")) {
				if (device.getAsJsonObject().get("CELLID").getAsString().equals(p.get("CELLID"))) {
					devices.add(device);
				}
			}
			return ok("查询成功", devices);
		case "delEt.do":
			remove(unit.getAsJsonArray("devices"), "UID", p.get("UID"), null);
			return ok("删除成功", null);
		case "getArea.do":
			JsonArray areas = new JsonArray();
			for (JsonElement area : unit.getAsJsonArray("areas")) {
				JsonObject scene = new JsonObject();
				scene.add("master", area);
				areas.add(scene);
			}
			return ok("查询成功", areas);
		case "addArea.do":
			JsonObject area = new JsonObject();
			area.addProperty("RID", String.valueOf(nextRid++));
			area.addProperty("SCENENAME", p.get("SCENENAME"));
			area.addProperty("ICONURL", p.get("ICONURL"));
			unit.getAsJsonArray("areas").add(area);
			return ok("添加成功", null);
		case "delScene.do":
			String sceneName = p.get("SCENENAME");
			String paired = sceneName.equals("布防") ? "撤防" : sceneName.equals("撤防") ? "布防" : null;
			remove(unit.getAsJsonArray("areas"), "SCENENAME", sceneName, paired);
			return ok("删除成功", null);
		default: // editScene.do
			for (Map.Entry<String, JsonElement> indoorUnit : state.getAsJsonObject("indoorUnits").entrySet()) {
				for (JsonElement edited : indoorUnit.getValue().getAsJsonObject().getAsJsonArray("areas")) {
					if (edited.getAsJsonObject().get("RID").getAsString().equals(p.get("RID"))) {
						edited.getAsJsonObject().addProperty("SCENENAME", p.get("SCENENAME"));
						edited.getAsJsonObject().addProperty("ICONURL", p.get("ICONURL"));
						return ok("修改成功", null);
					}
				}
			}
			return fail("107", "区域不存在");
		}
	}

	/** WeChat web API: code → access_token and openid; access_token and openid → nickname */
	private JsonObject weixin(String path, Map<String, String> p) {
		// Unlike the WeChat API, which also takes appid, secret and grant_type, this matches on
		// the code alone, accepts the same code again although WeChat codes are single-use, and
		// returns neither refresh_token nor scope.
		for (JsonElement element : state.getAsJsonArray("wechat")) {
			JsonObject account = element.getAsJsonObject();
			JsonObject answer = new JsonObject();
			if (path.equals("/sns/oauth2/access_token") && account.get("code").getAsString().equals(p.get("code"))) {
				answer.add("access_token", account.get("access_token"));
				answer.add("openid", account.get("openid"));
				answer.addProperty("expires_in", 7200);
				return answer;
			}
			// WeChat's userinfo also returns fields such as headimgurl, sex and privilege; this
			// gives only openid and nickname.
			if (path.equals("/sns/userinfo") && account.get("access_token").getAsString().equals(p.get("access_token"))
					&& account.get("openid").getAsString().equals(p.get("openid"))) {
				answer.add("openid", account.get("openid"));
				answer.add("nickname", account.get("nickname"));
				return answer;
			}
		}
		// Every failure, bad code or bad token alike, gives errcode 40029, which WeChat uses for
		// an invalid code; it reports a bad access token with other codes.
		JsonObject error = new JsonObject();
		error.addProperty("errcode", 40029);
		error.addProperty("errmsg", "invalid code or token");
		return error;
	}

	private JsonObject user(String key, String value) {
		for (JsonElement user : state.getAsJsonArray("users")) {
			JsonElement field = user.getAsJsonObject().getAsJsonObject("map").get(key);
			if (field != null && field.getAsString().equals(value)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject userAnswer(JsonObject user) {
		JsonObject answer = ok("登录成功", user.get("data"));
		answer.add("map", user.get("map"));
		answer.add("rid", user.getAsJsonObject("map").get("RID"));
		return answer;
	}

	private static void remove(JsonArray array, String key, String value, String alsoValue) {
		for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
			String field = it.next().getAsJsonObject().get(key).getAsString();
			if (field.equals(value) || field.equals(alsoValue)) {
				it.remove();
			}
		}
	}

	private static JsonObject ok(String msg, JsonElement data) {
		JsonObject answer = fail("101", msg);
		answer.add("data", data);
		return answer;
	}

	private static JsonObject fail(String code, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("msg", msg);
		return answer;
	}

	private static String md5(String value) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(value.getBytes(UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
