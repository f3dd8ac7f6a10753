/*
 * End-to-end checks of the lock list, QR door and top-up record screens against the stub server.
 * Each test logs in, starts a screen and waits for the adapter, image or toast that the answer
 * produces. It then changes the stored user data and runs again to cover the error paths.
 */
package com.ralnebex.zhiruixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnebex.chad4.VideoDoorActivity;
import com.ralnebex.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

public class DoorAndRecordTest extends AppTest {

	/**
	 * Builds a fresh row through the adapter with no recycled view, then reads one TextView from
	 * it, e.g. text1 of row 0.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void macDoorListsTheWLocksRefreshesAndOpensTheVideoDoor() throws Exception {
		login("13800000001", "123456");
		MACDoorActivity mac = start(MACDoorActivity.class, null);
		ListView list = mac.findViewById(R.id.lv_mac_door);
		// Waits for the adapter that the screen sets from the server's answer.
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		assertEquals("东门", text(list, 0, android.R.id.text1));
		// Tapping row 0 must open VideoDoorActivity with that row's name and MAC as extras.
		list.performItemClick(null, 0, 0);
		Intent door = awaitStarted(mac, VideoDoorActivity.class);
		assertEquals("东门", door.getStringExtra("MacName"));
		assertEquals("AABBCC001122", door.getStringExtra("MacId"));

		ListAdapter loaded = list.getAdapter();
		// SwipeRefreshLayout keeps its listener in a private field; calling onRefresh directly
		// runs the screen's refresh without a swipe gesture.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(mac.findViewById(R.id.refresh_mac_door))).onRefresh();
		// Advances the main looper two seconds of virtual time so that delayed posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A refresh must install a new adapter object, still holding two rows.
		await(() -> list.getAdapter() != loaded);
		assertEquals(2, list.getCount());
		mac.findViewById(R.id.mac_back).performClick();
		assertTrue(mac.isFinishing());

		// With a different stored userId, the next list request must end in the not-found toast.
		PrefrenceUtils.saveUser("userId", "9999", mac);
		start(MACDoorActivity.class, null);
		awaitToast("用户不存在");
	}

	@Test
	public void qrCodeDoorShowsTheUserAndCodeWithThePhotoAndRestoresBrightness() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Set to automatic first so that both the switch to manual and the restore on destroy can
		// be seen.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		login("13800000001", "123456");
		ActivityController<QrCodeDoorActivity> controller = Robolectric.buildActivity(QrCodeDoorActivity.class).setup();
		QrCodeDoorActivity qr = controller.get();
		assertEquals("张三", ((TextView) qr.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("示例社区1栋1单元101室", ((TextView) qr.findViewById(R.id.tv_address)).getText().toString());
		assertEquals(0xFF1E88E5, ((BitmapDrawable) qr.findViewById(R.id.iv_sex).getBackground()).getBitmap().getPixel(24, 24));
		// 1.0 is full window brightness, which is what setBrightness yields for 255.
		assertEquals(1f, qr.getWindow().getAttributes().screenBrightness, 0);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		Bitmap code = awaitCode(qr);
		// The centre pixel of the code must be this colour while a photo is stored.
		assertEquals(0xFFDC2828, code.getPixel(code.getWidth() / 2, code.getHeight() / 2));
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// Reads the QR content back from the bitmap's pixels with ZXing.
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertTrue(content, content.startsWith("C01011101/"));
		// Destroying the screen must set the mode back to automatic.
		controller.pause().stop().destroy();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));

		// An empty photo value, and then the value "seed.json", must each give a code without that
		// colour at its centre.
		PrefrenceUtils.saveUser("photo", "", qr);
		code = awaitCode(start(QrCodeDoorActivity.class, null));
		assertNotEquals(0xFFDC2828, code.getPixel(code.getWidth() / 2, code.getHeight() / 2));
		PrefrenceUtils.saveUser("photo", "seed.json", qr);
		code = awaitCode(start(QrCodeDoorActivity.class, null));
		assertNotEquals(0xFFDC2828, code.getPixel(code.getWidth() / 2, code.getHeight() / 2));
	}

	private static Bitmap awaitCode(QrCodeDoorActivity qr) throws InterruptedException {
		ImageView code = qr.findViewById(R.id.iv_qrcode);
		// The code image arrives asynchronously, so this waits until the view has a drawable.
		await(() -> code.getDrawable() != null);
		return ((BitmapDrawable) code.getDrawable()).getBitmap();
	}

	@Test
	public void recordListsTheTopUpsOrSaysThereAreNone() throws Exception {
		login("13800000001", "123456");
		ListView list = start(RecordActivity.class, null).findViewById(R.id.lv_record);
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		// The first line shows the amount inside the label; the second shows the time string as
		// received.
		assertEquals("充值 100.00 元", text(list, 0, android.R.id.text1));
		assertEquals("2026-11-02 10:20", text(list, 0, android.R.id.text2));

		// Clears the same "user" file that PrefrenceUtils writes, synchronously with commit,
		// before logging in as the second user.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
		login("13800000002", "654321");
		start(RecordActivity.class, null);
		// That user's answer must produce the no-records toast.
		awaitToast("您还没充值记录哦");
	}
}
