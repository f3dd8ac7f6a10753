/*
 * Overrides BaseActivity helpers: setClass starts the given activity from the given context, and
 * both toast methods show short toasts, with showToast posted to the UI thread so any thread may
 * call it.
 */
package com.ralnebex.zhiruixing;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MBaseActivity extends BaseActivity {

	@Override
	protected void setClass(Context context, Class<?> mClass) {
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		startActivity(intent);
	}

	@Override
	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void DisplayToast(String str) {
		Toast.makeText(MBaseActivity.this, str, Toast.LENGTH_SHORT).show();
	}

}
