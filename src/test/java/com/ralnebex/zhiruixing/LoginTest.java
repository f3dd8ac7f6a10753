/*
 * Drives the login screen through its cases against the back end: restoring a remembered form,
 * forwarding an already logged-in user, the blank-field and wrong-password errors, a successful
 * login that stores the user's profile in preferences, the register and reset links, and the main
 * menu that opens each feature with the saved cell id. Tests start activities with AppTest's start
 * helper and wait on toasts and started intents with its await helpers, so the assertions run only
 * after asynchronous work has reported back.
 */
package com.ralnebex.zhiruixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnebex.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void launchFillsTheSavedFormAndALoggedInUserGoesOn() {
		PrefrenceUtils.saveUser("LOGIN_MOBILE", "13800000001", app);
		PrefrenceUtils.saveUser("LOGIN_PWD", "123456", app);
		Login_Activity login = start(Login_Activity.class, null);
		assertEquals("13800000001", ((TextView) login.findViewById(R.id.login_editText1)).getText().toString());
		assertEquals("123456", ((TextView) login.findViewById(R.id.login_editText2)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.ck_rember_pwd)).isChecked());
		// Saved credentials only fill the form and tick the remember box; without ISLOGIN no next
		// screen is started.
		assertNull(shadowOf(login).getNextStartedActivity());

		// With ISLOGIN set to "true", a fresh launch skips the form and starts Start_Main straight
		// away.
		PrefrenceUtils.saveUser("ISLOGIN", "true", app);
		login = start(Login_Activity.class, null);
		assertEquals(Start_Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordKeepTheLoginScreen() throws Exception {
		Login_Activity login = start(Login_Activity.class, null);
		// Blank fields are checked phone first, then password, and neither case opens any dialog,
		// as the null latest dialog below confirms.
		login.findViewById(R.id.login_textView04).performClick();
		awaitToast("用户名不能为空！");
		type(login, R.id.login_editText1, "13800000001");
		login.findViewById(R.id.login_textView04).performClick();
		awaitToast("密码不能为空！");
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.login_editText2, "000000");
		login.findViewById(R.id.login_textView04).performClick();
		// A complete form shows a dialog while the login request runs; it is closed once the back
		// end's 手机号或密码错误 answer arrives as a toast, and the screen neither finishes nor starts
		// another.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		awaitToast("手机号或密码错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theRightPasswordSavesTheUserAndHouseAndOpensTheMainScreen() throws Exception {
		Login_Activity login = start(Login_Activity.class, null);
		((CheckBox) login.findViewById(R.id.ck_rember_pwd)).setChecked(true);
		type(login, R.id.login_editText1, "13800000001");
		type(login, R.id.login_editText2, "123456");
		login.findViewById(R.id.login_textView04).performClick();
		awaitStarted(login, Start_Main.class);
		assertTrue(login.isFinishing());
		assertEquals("登录成功", awaitToast("登录成功"));
		// Key/value pairs laid flat: the loop steps by two, so i = 0 checks that ISLOGIN reads
		// "true" and i = 20 that LOGIN_PWD, written with the remember box ticked, reads 123456;
		// the key doubles as the assertion message.
		String[] saved = {"ISLOGIN", "true", "userId", "1001", "MOBILE", "13800000001", "USERNAME", "张三", "state", "3",
				"HOUSING", "示例社区1栋1单元101室", "HOUSINGBYNO", "C01011101", "CELLID", "L01", "INDOORUNITID", "IU01",
				"photo", "zhangsan.png", "LOGIN_PWD", "123456"};
		for (int i = 0; i < saved.length; i += 2) {
			assertEquals(saved[i], saved[i + 1], PrefrenceUtils.getStringUser(saved[i], app));
		}

		// The "user" preferences are cleared first so that values left by the first account cannot
		// satisfy the checks below; for the second account, state reads "1" and COMMUNITYID and
		// LOGIN_PWD read as empty strings.
		app.getSharedPreferences("user", 0).edit().clear().commit();
		login("13800000002", "654321");
		assertEquals("1", PrefrenceUtils.getStringUser("state", app));
		assertEquals("", PrefrenceUtils.getStringUser("COMMUNITYID", app));
		assertEquals("", PrefrenceUtils.getStringUser("LOGIN_PWD", app));
	}

	@Test
	public void linksOpenRegisterAndResetPassword() throws Exception {
		Login_Activity login = start(Login_Activity.class, null);
		// textView02 is expected to open registration and textView03 the reset-password screen.
		login.findViewById(R.id.login_textView02).performClick();
		awaitStarted(login, MyRegister_Activity.class);
		login.findViewById(R.id.login_textView03).performClick();
		awaitStarted(login, ResetPwd_Activity.class);
	}

	@Test
	public void theMainScreenOpensEachJob() throws Exception {
		PrefrenceUtils.saveUser("CELLID", "L01", app);
		Start_Main main = start(Start_Main.class, null);
		// The list has no id, so it is taken as the first child of the content view; clicking
		// position i must open screens[i], each intent carrying the CELLID saved above.
		ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		Class<?>[] screens = {MACDoorActivity.class, QrCodeDoorActivity.class, RecordActivity.class,
				SmartHomeQuYuActivity.class, SmartHomeHongwaiChildActivity.class};
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			assertEquals("L01", awaitStarted(main, screens[i]).getStringExtra("CELLID"));
		}

		// setClass(context, target) called on Start_Main starts the target itself, as the awaited
		// intent shows.
		main.setClass(main, RecordActivity.class);
		awaitStarted(main, RecordActivity.class);
		main.DisplayToast("显示");
		awaitToast("显示");
		// showToast is called from a background thread and must still produce the toast; the
		// worker is a daemon so it cannot keep the test JVM alive if it blocks.
		Thread worker = new Thread(() -> main.showToast("后台"));
		worker.setDaemon(true);
		worker.start();
		awaitToast("后台");
	}
}
