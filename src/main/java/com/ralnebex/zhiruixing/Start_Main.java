/*
 * Menu screen listing five feature names; tapping a row opens the matching screen and forwards the
 * stored CELLID as an extra.
 */
package com.ralnebex.zhiruixing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralnebex.util.PrefrenceUtils;

public class Start_Main extends MBaseActivity implements AdapterView.OnItemClickListener {

	private static final String[] NAMES = {"MAC门禁", "二维码开门", "充值记录", "智能家居区域", "红外设备"};
	/**
	 * Parallel to NAMES by index, e.g. row 2 "充值记录" opens RecordActivity; both arrays must keep
	 * the same length and order.
	 */
	private static final Class<?>[] SCREENS = {MACDoorActivity.class, QrCodeDoorActivity.class,
			RecordActivity.class, SmartHomeQuYuActivity.class, SmartHomeHongwaiChildActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SCREENS[position]);
		// Read fresh from the "user" preferences on each tap, so the extra is null until a CELLID
		// has been saved.
		intent.putExtra("CELLID", PrefrenceUtils.getStringUser("CELLID", this));
		startActivity(intent);
	}
}
