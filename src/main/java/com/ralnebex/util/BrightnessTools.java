/*
 * Reads and changes screen brightness: the system-wide automatic mode and level through
 * Settings.System, and a per-window level through the window's layout parameters.
 */
package com.ralnebex.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessTools {

	public static boolean isAutoBrightness(ContentResolver resolver) {
		// An unset mode falls back to manual, so it reads as not automatic.
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static int getScreenBrightness(Context context) {
		// Returns 255 when no system level is stored.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static void stopAutoBrightness(Activity activity) {
		setBrightnessMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void startAutoBrightness(Activity activity) {
		setBrightnessMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	private static void setBrightnessMode(Activity activity, int mode) {
		try {
			// Needs write-settings permission; without it the SecurityException is swallowed and
			// the system mode stays unchanged.
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		} catch (SecurityException e) {
			// 没有 WRITE_SETTINGS 授权时只调本窗口亮度
		}
	}

	/** 本窗口亮度，0-255 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps 0-255 onto the 0-1 float scale, e.g. 255 gives 1.0 and 128 about 0.50.
		lp.screenBrightness = brightness / 255f;
		// The attributes object must be set back on the window for the new level to be applied.
		activity.getWindow().setAttributes(lp);
	}
}
