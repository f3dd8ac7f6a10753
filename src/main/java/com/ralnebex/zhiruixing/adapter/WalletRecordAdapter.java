/*
 * Shows top-up records as two-line rows, with the amount wrapped in a label above the time it was
 * added.
 */
package com.ralnebex.zhiruixing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnebex.zhiruixing.vo.RecordVo;

import java.util.List;

/** 一行一笔充值：金额和时间 */
public class WalletRecordAdapter extends ArrayAdapter<RecordVo.Record> {

	public WalletRecordAdapter(Context context, List<RecordVo.Record> records) {
		// text1 is named so that the base getView finds a TextView inside the two-line layout.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, records);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// E.g. AMOUNT "100.00" reads "充值 100.00 元"; a null amount prints as "null" inside the
		// label.
		RecordVo.Record record = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText("充值 " + record.getAMOUNT() + " 元");
		((TextView) view.findViewById(android.R.id.text2)).setText(record.getADDTIME());
		return view;
	}
}
