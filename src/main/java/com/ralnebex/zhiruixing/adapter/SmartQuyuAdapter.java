/*
 * Shows areas as rows with an icon and the area name, choosing the icon by the number stored in
 * ICONURL.
 */
package com.ralnebex.zhiruixing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnebex.zhiruixing.R;
import com.ralnebex.zhiruixing.vo.SmartQuyu;

import java.util.ArrayList;
import java.util.List;

/** 一行一个区域：图标（按 ICONURL 序号）和名称 */
public class SmartQuyuAdapter extends ArrayAdapter<SmartQuyu> {

	/**
	 * AddSelectName also uses this array to build its icon picker, so a picked index i matches
	 * ICONS[i] here, e.g. ICONURL "2" shows area2.
	 */
	public static final int[] ICONS = {R.drawable.area0, R.drawable.area1, R.drawable.area2, R.drawable.area3};

	public SmartQuyuAdapter(Context context, List<SmartQuyu> deviceInfos) {
		super(context, android.R.layout.activity_list_item, android.R.id.text1, deviceInfos);
	}

	public void setDeviceInfos(List<SmartQuyu> deviceInfos) {
		List<SmartQuyu> list = new ArrayList<SmartQuyu>(deviceInfos);
		clear();
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		SmartQuyu.Master master = getItem(position).getMaster();
		((TextView) view.findViewById(android.R.id.text1)).setText(master.getSCENENAME());
		// ICONURL must be null, which shows area0, or a decimal 0-3; other text throws
		// NumberFormatException, and larger numbers run past the array.
		String icon = master.getICONURL();
		((ImageView) view.findViewById(android.R.id.icon)).setImageResource(ICONS[icon == null ? 0 : Integer.parseInt(icon)]);
		return view;
	}
}
