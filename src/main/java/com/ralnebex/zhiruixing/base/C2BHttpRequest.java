/*
 * Runs each GET or form POST on a new thread and reads the body as UTF-8. On the main thread it
 * then dismisses the shared progress dialog and gives the text and request code to the listener;
 * any failure gives null instead. Also supplies base addresses that system properties can
 * override, plus an MD5 signature.
 */
package com.ralnebex.zhiruixing.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.ralnebex.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class C2BHttpRequest {

	private final HttpListener listener;
	/**
	 * Bound to the main looper so that listener callbacks can touch views, whichever thread
	 * finished the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public C2BHttpRequest(Context context, HttpListener listener) {
		this.listener = listener;
	}

	/** 服务器地址，可用系统属性 hxcloud.server 指定 */
	public static String getServer() {
		// The property, when set, takes priority over the built-in default.
		return System.getProperty("hxcloud.server", "http://203.0.113.10:8088");
	}

	/** 微信接口地址，可用系统属性 weixin.api 指定 */
	public static String getWeixinApi() {
		return System.getProperty("weixin.api", "https://api.weixin.qq.com");
	}

	public void getHttpResponse(String url, int requestCode) {
		request(url, null, requestCode);
	}

	public void postHttpResponse(String url, RequestParams params, int requestCode) {
		request(url, params, requestCode);
	}

	private void request(final String url, final RequestParams params, final int requestCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Allows 15 s for connecting and 15 s for every read.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					if (params != null) {
						StringBuilder body = new StringBuilder();
						// Joins URL-encoded key=value pairs with &, e.g. name "a b" and id "7"
						// give name=a+b&id=7; a null value throws, which ends in a null response.
						for (Map.Entry<String, String> param : params.getBodyParams().entrySet()) {
							body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
									.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
						}
						// setDoOutput makes the connection send a POST carrying this body.
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
					}
					// An HTTP error status makes this throw, so such answers also reach the
					// listener as null.
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
					in.close();
					response = out.toString("UTF-8");
				} catch (Exception e) {
					Log.e("C2BHttpRequest", url, e);
				}
				final String answer = response;
				handler.post(new Runnable() {
					@Override
					public void run() {
						Util.dismissLoadDialog();
						listener.OnResponse(answer, requestCode);
					}
				});
			}
		}).start();
	}

	/** 请求签名 FKEY：value + TIMESTAMP 的 MD5 */
	public String getKey(String value, String TIMESTAMP) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((value + TIMESTAMP).getBytes("UTF-8"));
			// %032x pads with leading zeros, so a digest whose first byte is 0x0a still gives 32
			// hex digits instead of 31.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
