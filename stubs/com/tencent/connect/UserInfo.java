// Stand-in for the QQ sign-in SDK's UserInfo: answers the local account of the Tencent stand-in
// to a signed-in token, an error otherwise.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token.getAccessToken() == null || !Tencent.ACCOUNT_OPENID.equals(token.getOpenId())) {
			listener.onError(new UiError(100030, "未登录"));
			return;
		}
		try {
			JSONObject answer = new JSONObject();
			answer.put("nickname", Tencent.ACCOUNT_NICKNAME);
			answer.put("figureurl_qq_2", "");
			listener.onComplete(answer);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
	}
}
