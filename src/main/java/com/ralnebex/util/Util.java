/*
 * Keeps at most one progress dialog in a static field: showing a new one dismisses the previous
 * one, and dismissing clears the field so repeat calls do nothing.
 */
package com.ralnebex.util;

import android.app.ProgressDialog;
import android.content.Context;

public class Util {

	private static ProgressDialog loadDialog;

	public static void showLoadDialog(Context context, String msg) {
		dismissLoadDialog();
		loadDialog = ProgressDialog.show(context, null, msg);
	}

	public static void dismissLoadDialog() {
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
	}
}
