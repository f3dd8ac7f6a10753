/*
 * Stores and reads strings in the app-private "user" preferences file; saves use apply, which
 * writes to disk in the background, and the two getters differ only in what they return for an
 * absent key.
 */
package com.ralnebex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefrenceUtils {

	private static SharedPreferences user(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static void saveUser(String key, String value, Context context) {
		user(context).edit().putString(key, value).apply();
	}

	/** 没有时返回 null */
	public static String getStringUser(String key, Context context) {
		return user(context).getString(key, null);
	}

	/** 没有时返回 "" */
	public static String getStringUser_(String key, Context context) {
		return user(context).getString(key, "");
	}
}
