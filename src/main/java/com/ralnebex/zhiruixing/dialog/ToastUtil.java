/*
 * Shows toasts; showMessage uses the short duration, and showMessage1 takes any duration constant.
 */
package com.ralnebex.zhiruixing.dialog;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showMessage(Context context, String msg) {
		showMessage1(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage1(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
