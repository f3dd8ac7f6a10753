/*
 * Drop-down list that appears under the anchor as soon as it is built; picking an entry starts
 * IREditActivity with that type code and the current cell id.
 */
package com.ralnebex.zhiruixing.popuwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnebex.zhiruixing.IREditActivity;
import com.ralnebex.zhiruixing.SmartHomeHongwaiChildActivity;

/** 添加红外设备：选类型（A 空调，D 电视）后打开 IREditActivity */
public class AddIRScenePopuWindow extends PopupWindow {

	/**
	 * Parallel to NAMES by index: row 0 "空调" sends "A", and row 1 "电视" sends "D".
	 */
	private static final String[] TYPES = {"A", "D"};
	private static final String[] NAMES = {"空调", "电视"};

	public AddIRScenePopuWindow(final Activity activity, View anchor) {
		// Width 400 px, height wrapping the list, focusable.
		super(new ListView(activity), 400, ListView.LayoutParams.WRAP_CONTENT, true);
		ListView listView = (ListView) getContentView();
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, NAMES));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, IREditActivity.class);
				intent.putExtra("TYPE", TYPES[position]);
				// The static field is read at tap time, so the extra carries whatever cell id it
				// holds at that moment.
				intent.putExtra("CELLID", SmartHomeHongwaiChildActivity.currentCellid);
				activity.startActivity(intent);
			}
		});
		showAsDropDown(anchor);
	}
}
