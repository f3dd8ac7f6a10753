/*
 * Shows infrared devices as two-line rows, name above type, and lets the caller replace the whole
 * list.
 */
package com.ralnebex.zhiruixing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnebex.zhiruixing.vo.SmartControl;

import java.util.ArrayList;
import java.util.List;

/** 一行一个红外设备：名称和类型 */
public class SmartHongwaiChildAdapter extends ArrayAdapter<SmartControl> {

	public SmartHongwaiChildAdapter(Context context, List<SmartControl> smartControls) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, smartControls);
	}

	public void setDeviceInfos(List<SmartControl> smartControls) {
		// Copied first because ArrayAdapter keeps the constructor's list as its data, so if the
		// caller passes that same list, clear() would empty it before addAll.
		List<SmartControl> list = new ArrayList<SmartControl>(smartControls);
		clear();
		// addAll notifies the adapter's observers, so the list view redraws.
		addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		SmartControl smartControl = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(smartControl.getNAME());
		((TextView) view.findViewById(android.R.id.text2)).setText(smartControl.getTYPE());
		return view;
	}
}
