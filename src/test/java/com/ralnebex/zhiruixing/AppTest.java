/*
 * Base class for Robolectric tests that drive real screens. Each test starts the stub server
 * first. Helpers wait on the main looper for network answers, toasts and started screens, or log
 * in through the UI.
 */
package com.ralnebex.zhiruixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import hxcloud.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Runs the app against the stub server of stubs/ (one per JVM). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/** Idles the main looper, where the server's answers arrive, until the condition holds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// 15 s matches the client's connect and read timeouts, so a request that times out still
		// finishes inside this wait.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
			// Network threads post their answers to the main looper, which Robolectric runs only
			// when told to; without idling, the condition would never change.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		return text;
	}

	static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
		// A one-element array lets the lambda hand the intent out; getNextStartedActivity removes
		// that intent from the queue.
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		// setup runs create, start, resume and visible, so the views exist on return.
		return controller.setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Logs in through the login screen as a user does; answers the login screen. */
	static Login_Activity login(String mobile, String password) throws InterruptedException {
		Login_Activity login = start(Login_Activity.class, null);
		type(login, R.id.login_editText1, mobile);
		type(login, R.id.login_editText2, password);
		login.findViewById(R.id.login_textView04).performClick();
		// On success the login screen finishes and starts Start_Main; both outcomes are checked.
		await(login::isFinishing);
		awaitStarted(login, Start_Main.class);
		return login;
	}
}
