/*
 * Checks that the app's launcher entry is Login_Activity, that the started login screen shows its
 * phone field and a 登录 button, then draws the whole window into a bitmap and writes it as a PNG.
 */
package com.ralnebex.zhiruixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

public class LaunchTest extends AppTest {

	/** The start command: the manifest's launcher activity, its screen saved as target/screen.png. */
	@Test
	public void appStartsAtLoginWithItsForm() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity declared in the manifest,
		// so this pins the start screen to Login_Activity.
		assertEquals(Login_Activity.class.getName(), launch.getComponent().getClassName());
		Activity activity = start(Login_Activity.class, launch);
		assertTrue(activity.findViewById(R.id.login_editText1).isShown());
		assertEquals("登录", ((TextView) activity.findViewById(R.id.login_textView04)).getText().toString());
		// Idles the main looper so pending layout and posted work run before drawing; otherwise
		// the decor view may still be zero-sized and Bitmap.createBitmap would throw.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
