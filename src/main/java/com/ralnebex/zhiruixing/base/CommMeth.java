/*
 * Reports whether an active network connection exists; when none does, it also shows a short toast
 * asking the user to check the network, so callers need not warn again.
 */
package com.ralnebex.zhiruixing.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnebex.zhiruixing.dialog.ToastUtil;

public class CommMeth {

	public static boolean checkNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		ToastUtil.showMessage(context, "网络连接不可用，请检查网络");
		return false;
	}
}
