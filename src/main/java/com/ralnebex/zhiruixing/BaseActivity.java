/*
 * Base activity with shortcuts for starting other screens, with or without extras, for showing
 * short toasts and for opening the shared progress dialog.
 */
package com.ralnebex.zhiruixing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralnebex.util.Util;

public class BaseActivity extends Activity {

	protected void setClass(Context context, Class<?> mClass) {
		startActivity(new Intent(context, mClass));
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void DisplayToast(String str) {
		showToast(str);
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle starts the screen with no extras.
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	protected void showProgressDialog(Context context, String msg) {
		// Goes through Util's single static dialog, which C2BHttpRequest dismisses when an answer
		// reaches the main thread.
		Util.showLoadDialog(context, msg);
	}
}
