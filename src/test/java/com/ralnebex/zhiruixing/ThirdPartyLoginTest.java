/*
 * Tests WeChat and QQ sign-in from the login screen. For WeChat, the SDK's reply is built by hand
 * and delivered to WXEntryActivity. A code whose openid is bound to a user logs that user in; an
 * unbound one leads to WXRegister_Activity with the openid and nickname. For QQ, the test only
 * waits for the login screen to finish and then checks the stored user.
 */
package com.ralnebex.zhiruixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnebex.util.PrefrenceUtils;
import com.ralnebex.zhiruixing.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ThirdPartyLoginTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** WeChat's part, no more: it answers the auth request by starting WXEntryActivity with the code. */
	private static void weChatAnswers(Login_Activity login, String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = code;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = login.getPackageName();
		args.bundle = bundle;
		// MMessageActV2.send starts an activity from the login context; that intent is read back
		// from the login's shadow and handed to start as WXEntryActivity.
		MMessageActV2.send(login, args);
		start(WXEntryActivity.class, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void weChatLogsInABoundAccountAndSendsAnUnboundOneToRegister() throws Exception {
		Login_Activity login = start(Login_Activity.class, null);
		login.findViewById(R.id.wxlogin).performClick();
		// The click shows a loading dialog, which must stay up until the WeChat answer is handled.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// wx-code-li leads to an openid that no user has bound, so wxlogin.do answers 103 and the
		// app opens WXRegister_Activity with that openid and the WeChat nickname.
		weChatAnswers(login, "wx-code-li");
		Intent register = awaitStarted(login, WXRegister_Activity.class);
		assertEquals("wx-openid-li", register.getStringExtra("OPENID"));
		assertEquals("lisi", register.getStringExtra("USERNAME"));
		assertFalse(loading.isShowing());

		// wx-code-zhang's openid is bound to user 1001, so the same path logs in and finishes the
		// login screen with that user's id and mobile saved.
		weChatAnswers(login, "wx-code-zhang");
		await(login::isFinishing);
		assertEquals("1001", PrefrenceUtils.getStringUser("userId", app));
		assertEquals("13800000001", PrefrenceUtils.getStringUser("MOBILE", app));
	}

	@Test
	public void qqLogsInTheBoundAccount() throws Exception {
		Login_Activity login = start(Login_Activity.class, null);
		// Here the QQ sign-in answers within the click, so the test just waits for the login
		// screen to finish, then checks that the dialog is gone and user 1001 is stored as logged
		// in.
		login.findViewById(R.id.qqlogin).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		await(login::isFinishing);
		assertFalse(loading.isShowing());
		assertEquals("1001", PrefrenceUtils.getStringUser("userId", app));
		assertEquals("true", PrefrenceUtils.getStringUser("ISLOGIN", app));
	}
}
