// Stand-in for the QQ sign-in SDK's Tencent (the SDK and the QQ app are not to be had here):
// it signs in one local QQ account, ACCOUNT_OPENID / ACCOUNT_NICKNAME, with a fresh token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	public static final String ACCOUNT_OPENID = "QQ-OPENID-0001";
	public static final String ACCOUNT_NICKNAME = "qq 张三";

	private String openId;
	private String accessToken;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		try {
			JSONObject answer = new JSONObject();
			answer.put("openid", ACCOUNT_OPENID);
			answer.put("access_token", UUID.randomUUID().toString());
			answer.put("expires_in", "7776000");
			listener.onComplete(answer);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
		return 0;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public QQToken getQQToken() {
		return new QQToken(openId, accessToken);
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
