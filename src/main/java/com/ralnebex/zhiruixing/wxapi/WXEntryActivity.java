/*
 * Invisible WeChat callback screen: it passes its launch intent to the WeChat SDK handler and
 * finishes at once, and it rebroadcasts a successful login authorisation together with its code.
 */
package com.ralnebex.zhiruixing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** 微信回调：授权成功后把 code 广播给 Login_Activity */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// Cancelled, failed and non-auth answers send nothing; the receiver must listen for
			// this exact action string.
			sendBroadcast(new Intent("BROADCASTVAR_WINXINLGGIN").putExtra("code", ((SendAuth.Resp) resp).code));
		}
	}
}
