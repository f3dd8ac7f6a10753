/*
 * Walks the reset-password screen from its validation errors to a completed reset, then proves the
 * change by logging in. As this test meets them, the checks come in this order: phone before
 * sending a code; then password length, a requested code, a non-empty and correct code, and a
 * matching confirmation before the new password is saved.
 */
package com.ralnebex.zhiruixing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class ResetPwdTest extends AppTest {

	@Test
	public void anSmsCodeLetsTheUserSetANewPassword() throws Exception {
		ResetPwd_Activity reset = start(ResetPwd_Activity.class, null);
		TextView verify = reset.findViewById(R.id.ctv_verify);
		TextView next = reset.findViewById(R.id.regis_next);
		verify.performClick();
		awaitToast("电话号码不能为空");
		type(reset, R.id.login_editText2, "12345");
		next.performClick();
		awaitToast("密码长度应为6-12位");
		type(reset, R.id.login_editText2, "abc1234");
		next.performClick();
		awaitToast("请获取验证码");

		type(reset, R.id.regis_putphone, "13800000002");
		verify.performClick();
		awaitToast("发送验证码成功");
		// Once a code is sent, the button is disabled and shows a countdown ending in 秒.
		assertFalse(verify.isClickable());
		assertTrue(verify.getText().toString().endsWith("秒"));
		next.performClick();
		awaitToast("验证码不能为空");
		type(reset, R.id.et_verification_code, "x");
		next.performClick();
		awaitToast("验证码错误");

		// The code is read from the newest log entry tagged SMSSDK, whose last four characters are
		// the code written as four zero-padded digits.
		List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
		String log = sms.get(sms.size() - 1).msg;
		type(reset, R.id.et_verification_code, log.substring(log.length() - 4));
		type(reset, R.id.login_editText3, "abc12345");
		next.performClick();
		awaitToast("两次密码输入不一样");
		type(reset, R.id.login_editText3, "abc1234");
		next.performClick();
		awaitToast("密码修改成功");
		await(reset::isFinishing);

		// The previous password 654321 is now refused, and the login helper then signs in with the
		// new one.
		Login_Activity login = start(Login_Activity.class, null);
		type(login, R.id.login_editText1, "13800000002");
		type(login, R.id.login_editText2, "654321");
		login.findViewById(R.id.login_textView04).performClick();
		awaitToast("手机号或密码错误");
		login("13800000002", "abc1234");

		reset = start(ResetPwd_Activity.class, null);
		// The back button just finishes the screen.
		reset.findViewById(R.id.regis_back).performClick();
		assertTrue(reset.isFinishing());
	}
}
